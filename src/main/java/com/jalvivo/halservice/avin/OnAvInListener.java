/*
 * Decodes AV-input events from the HAL callback parcel and posts them to the shared handler
 * thread. Two code families, 400–402 and 430–432, feed the same three callbacks: auto-click codes
 * give a switch status, the plain codes give a signal, and manual-click codes give a level for a
 * channel. Values are read on the binder thread into final locals before posting, so the callbacks
 * never read the parcel.
 */
package com.jalvivo.halservice.avin;

import android.os.Parcel;

import com.jalvivo.halservice.IHalListener;

public abstract class OnAvInListener extends IHalListener 
{	
	public static final int GCODE_AVIN_STATUS_AVIN_MANUL_CLICK		= 400;
	public static final int GCODE_AVIN_STATUS_AVIN_AUTO_CLICK		= 401;
	public static final int GCODE_AVIN_STATUS_AVIN					= 402;
    
	public static final int GCODE_RADIO_STATUS_AVIN_MANUL_CLICK		= 430;
	public static final int GCODE_RADIO_STATUS_AVIN_AUTO_CLICK		= 431;
	public static final int GCODE_RADIO_STATUS_AVIN					= 432;
	
	public abstract void onAvInSwitch(int nAvInStatus);
	public abstract void onAvInSignal(int nAvInSignal);
	public abstract void onAvInLevel(int nChannel, int nAvInLevel);

	@Override
	public final void dispatchEvent(int code, Parcel data)
	{
        // Codes outside these six match no case and the parcel is left unread.
        switch(code)
        {
            case GCODE_AVIN_STATUS_AVIN_AUTO_CLICK:
            case GCODE_RADIO_STATUS_AVIN_AUTO_CLICK:
            {
                final int nAvInStatus = data.readInt();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onAvInSwitch(nAvInStatus);
                    }
                });
            }
                break;
            case GCODE_AVIN_STATUS_AVIN:
            case GCODE_RADIO_STATUS_AVIN:
            {
                final int nAvInSignal = data.readInt();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onAvInSignal(nAvInSignal);
                    }
                });
            }
                break;
            case GCODE_AVIN_STATUS_AVIN_MANUL_CLICK:
            case GCODE_RADIO_STATUS_AVIN_MANUL_CLICK:
            {
                // 通道由事件码相对400的偏移计算
                final int avInCHN = (code - GCODE_AVIN_STATUS_AVIN_MANUL_CLICK) / 30;
                // Worked: code 400 gives channel 0 and 430 gives channel 1; this first int is read
                // and discarded so the next one becomes the level.
                data.readInt();//保留字段
                final int avInSignal = data.readInt();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onAvInLevel(avInCHN, avInSignal);
                    }
                });
            }
                break;
        }
	}

}
