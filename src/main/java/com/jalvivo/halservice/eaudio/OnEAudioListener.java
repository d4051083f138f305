/*
 * Handles only event code 100: reads an int state then a string, and posts both to onEAudioEvent
 * on the shared handler thread; other codes are ignored.
 */
package com.jalvivo.halservice.eaudio;

import android.os.Parcel;

import com.jalvivo.halservice.IHalListener;

public abstract class OnEAudioListener extends IHalListener 
{	
	private static final int GCODE_IMAGE = 100;

	public abstract void onEAudioEvent(int state, String value);

	@Override
	public final void dispatchEvent(int code, Parcel data) 
	{
		if(code == GCODE_IMAGE)
		{
			final int state = data.readInt();
			final String value = data.readString();
			handler.post(new Runnable() {
				@Override
				public void run() {
					onEAudioEvent(state, value);
				}
			});
		}
	}
}
