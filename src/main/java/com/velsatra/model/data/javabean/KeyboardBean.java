/*
 * A plain label and value pair of strings with getters and setters.
 */
package com.velsatra.model.data.javabean;

public class KeyboardBean {
    public String label;
    public String value;

    public String getLabel() {
        return label;
    }

    public void setLabel(String aLabel) {
        this.label = aLabel;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String aValue) {
        this.value = aValue;
    }

}
