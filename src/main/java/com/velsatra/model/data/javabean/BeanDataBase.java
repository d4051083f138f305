/*
 * The base for editor beans: a serializable record of editor type, title, current and default
 * string values, and a tag naming the subclass. Subclasses pass their tag through the constructor
 * and override reset to drop the transient state they hold.
 */
package com.velsatra.model.data.javabean;

import java.io.Serializable;

public class BeanDataBase implements Serializable,IBeanDataBase {
	public int editorType;
	public String title;
	public String[] values;
	public String[] defaultValues = null;
	public String tag;

	public BeanDataBase(String aTag){
		tag=aTag;
	}
	
	/**
	 * Does nothing here; ActionBean and ConfigActionBean override it to null their listeners.
	 */
	public void reset(){
	}
	
	public void setEditorType(int type) {
		editorType = type;
	}
	public void setTitle(String strTitle) {
		title = strTitle;
	}
	public void setValues(String[] values) {
		this.values = values;
	}
	public String getTag() {
		return tag;
	}
	public void setDefaultValues(String[] defaultValues) {
		this.defaultValues= defaultValues;
	}
	public int getEditorType() {
		return editorType;
	}
	public String[] getValues() {
		return values;
	}
	public String[] getDefaultValues() {
		return defaultValues;
	}
	public String getTitle() {
		return title;
	}
	@Override
	public String toString(){
		return  new StringBuilder().append("BeanDataBase title:").append(title).append(",editorType:").append(editorType).toString();
	}
}
