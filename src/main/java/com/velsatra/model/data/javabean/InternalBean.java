/*
 * A named bean holding an arbitrary value. Its listener is reached through a WeakReference, so it
 * is notified on every set only while something else still holds it.
 */
package com.velsatra.model.data.javabean;

import java.lang.ref.WeakReference;

public class InternalBean extends BeanDataBase {
	public String name;
	public Object value;
	public WeakReference<IValueChangeListener> listenerRef = null;
	public InternalBean() {
		super(ISubBeanDataTag.TAG_Internal);
	}
	/**
	 * Clears any previous reference before storing the new one; passing null leaves no listener.
	 */
	public void setValueChangeListener(IValueChangeListener listener) {
		if (listenerRef !=null && listenerRef.get() != null) {
			listenerRef.clear();
		}
		listenerRef=null;
		if (listener != null) {
			listenerRef = new WeakReference<IValueChangeListener>(listener);
		}
	}
	/**
	 * Notifies even when the new value equals the old one.
	 */
	public void setValue(Object newValue) {
		value = newValue;
		notifyListener();
	}
	public void setIntValue(int newValue){
		value = new Integer(newValue);
		notifyListener();		
	}
	public void setName(String name) {
		this.name = name;
	}

	public Object getValue() {
		return value;
	}
	public int getIntValue(){
    	if(value instanceof Integer){
    		return ((Integer)value).intValue();
    	}else
    		return 0;
	}
	/**
	 * Does nothing when no listener is set or the listener has been garbage collected.
	 */
	public final void notifyListener() {
		if (listenerRef != null && listenerRef.get() != null) {
			listenerRef.get().notifyValueChanged(name, value);
		}
	}
	public interface IValueChangeListener {
		void notifyValueChanged(String aKeyName, Object newValue);
	}
}
