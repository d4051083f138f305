/*
 * Decodes power events 600, 601 and 602 into onPowerMode, onPowerState and onPowerLock, each
 * reading one int and posting the resulting boolean to the shared handler thread; other codes are
 * ignored.
 */
package com.jalvivo.halservice.power;

import android.os.Parcel;

import com.jalvivo.halservice.IHalListener;

public abstract class OnHPowerListener extends IHalListener 
{
	private static final int GCODE_POWER_MODE = 600;
	private static final int GCODE_POWER_STATE = 601;
	
	private static final int GCODE_POWER_LOCK = 602;
	
	public abstract void onPowerMode(boolean day);
	public abstract void onPowerState(boolean active);

	public abstract void onPowerLock(boolean lock);
			
	@Override
	public final void dispatchEvent(int code, Parcel data) 
	{
		switch(code)
		{
		case GCODE_POWER_MODE:
		{
			// Any non-zero int is true: 0 gives false, while 1 and -1 both give true.
			final boolean active = data.readInt() != 0;
			handler.post(new Runnable() {
				@Override
				public void run() {
					onPowerMode(active);
				}
			});

		}
		break;
		case GCODE_POWER_STATE:
		{
			final boolean active = data.readInt() != 0;
			handler.post(new Runnable() {
				@Override
				public void run() {
					onPowerState(active);
				}
			});

		}
		break;
		// As the final case it needs no break.
		case GCODE_POWER_LOCK:
		{
			final boolean lock = data.readInt() != 0;
			handler.post(new Runnable() {
				@Override
				public void run() {
					onPowerLock(lock);
				}
			});
		}
		}
	}

}
