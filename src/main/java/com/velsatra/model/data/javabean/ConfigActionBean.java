/*
 * A config bean with click and long-click listeners and a new-version flag. reset drops both
 * listeners.
 */
package com.velsatra.model.data.javabean;

import android.view.View;

public class ConfigActionBean extends ConfigBean{
	public View.OnClickListener clickListener;
	public View.OnLongClickListener longClickListener;
	public boolean newVersion =false;
	public ConfigActionBean() {
		// Overrides the TAG_Config set by ConfigBean's constructor, so getTag returns the same
		// string as TAG_ConfAction.
		tag=ConfigActionBean.class.getName();
	}

	@Override
	public void reset(){
		clickListener= null;
		longClickListener=null;
	}
	public void setClickListener(View.OnClickListener listener){
		if(clickListener!= listener){
			clickListener=listener;
		}
	}
	public void setNewVersion(boolean isNewVersion){
		this.newVersion=isNewVersion;
	}
	public View.OnClickListener getClickListener(){
		return clickListener;
	}
	public View.OnLongClickListener getLongClickListener(){
		return longClickListener;
	}
	public boolean isNewVersion(){
		return newVersion;
	}
	@Override
	public String toString(){
		return super.toString()+ " :isNewV:"+newVersion;
	}
}
