/*
 * Handles only event code 200: reads one int and posts it, split into four bytes, to onGpioBytes
 * on the shared handler thread.
 */
package com.jalvivo.halservice.gpio;

import android.os.Parcel;

import com.jalvivo.halservice.IHalListener;

public abstract class OnGpioListener extends IHalListener 
{
	private static final int GCODE_GPIO = 200;
	
	public abstract void onGpioBytes(byte byte0, byte byte1, byte byte2, byte byte3);
	
	@Override
	public final void dispatchEvent(int code, Parcel data) 
	{
		if(code == GCODE_GPIO)
		{
			final int gpio = data.readInt();
			handler.post(new Runnable() {
				@Override
				public void run() {
					// Most significant byte comes first: 0x11223344 gives 0x11, 0x22, 0x33, 0x44.
					onGpioBytes((byte)((gpio >> 24 & 0xff)),(byte)((gpio >> 16 & 0xff)),(byte)((gpio >> 8 & 0xff)),(byte)((gpio & 0xff)));
				}
			});
		}
	}
}
