/*
 * Handles only event code 700: reads two strings, type then value, and posts them to onMiscEvent
 * on the shared handler thread; any other code is ignored.
 */
package com.jalvivo.halservice.misc;

import android.os.Parcel;

import com.jalvivo.halservice.IHalListener;

public abstract class OnMiscListener extends IHalListener 
{	
	private static final int GCODE_MISC = 700;

	public abstract void onMiscEvent(String type, String value);

	@Override
	public final void dispatchEvent(int code, Parcel data) 
	{
		if(code == GCODE_MISC)
		{
			final String type = data.readString();
			final String value = data.readString();
			handler.post(new Runnable() {
				@Override
				public void run() {
					onMiscEvent(type, value);
				}
			});
		}
	}
}
