/*
 * A button-type bean tagged TAG_Action that carries one click listener, which reset discards.
 */
package com.velsatra.model.data.javabean;

import android.view.View;

public class ActionBean extends BeanDataBase {
	public View.OnClickListener clickListener;
	public ActionBean() {
		super(ISubBeanDataTag.TAG_Action);
		editorType =IBeanDataBase.EDITOR_TYPE_BUTTON;
	}
	@Override
	public void reset(){
		clickListener= null;
	}
	public void setClickListener(View.OnClickListener listen){
		if(clickListener!= listen){
			clickListener=listen;
		}
	}
	public View.OnClickListener getClickListener(){
		return clickListener;
	}
}
