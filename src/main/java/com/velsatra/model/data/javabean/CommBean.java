/*
 * An empty serializable class with no fields or methods.
 */
package com.velsatra.model.data.javabean;

import java.io.Serializable;

@SuppressWarnings("serial")
public class CommBean implements Serializable {
}
