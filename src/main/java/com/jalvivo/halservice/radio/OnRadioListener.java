/*
 * Decodes radio events from the HAL callback parcel into typed callbacks run on the shared handler
 * thread. Codes 500–505 carry tuner state as fixed runs of ints, some turned into booleans; codes
 * 550–555 carry RDS text, label, station id, audio mode, volume and presets. Every case reads its
 * values in a fixed order on the binder thread, captures them in final locals and only then posts
 * the callback.
 */
package com.jalvivo.halservice.radio;

import android.os.Parcel;

import com.jalvivo.halservice.IHalListener;

public abstract class OnRadioListener extends IHalListener
{
	// static_code
		private static final int GCODE_FREQUENCY = 500;
		private static final int GCODE_SIGNAL_LEVEL = 501;
		private static final int GCODE_BAND = 502;
		private static final int GCODE_STATUS_FLAGS = 503;
		private static final int GCODE_RDS_DATA = 504;
		private static final int GCODE_POWER_STATE = 505;

		// notify_code
		private static final int GCODE_RDS_NAME_TEXT = 550;
		private static final int GCODE_RDS_LABEL = 551;
		private static final int GCODE_STATION_ID = 552;
		private static final int GCODE_AUDIO_MODE = 553;
		private static final int GCODE_VOLUME = 554;
		private static final int GCODE_PRESETS = 555;	
	
	/**
	 * Like onRadioLabel, receives null when the event's presence flag is not above zero.
	 */
	public abstract void onRadioNameText(String data);
	
	public abstract void onRadioPowerChanged(boolean isPowerOn);
	
	public abstract void onRadioBandChanged(boolean isPowerOn, int nSignal, boolean nStType);
	
	public abstract void onRadioStatusFlags(boolean isPowerOn, int nSignal, int nBand);
	
	public abstract void onRadioRdsUpdate(boolean isPowerOn, int rdsflag, int nSignal, boolean nStType);
	
	public abstract void onRadioStationId(int data);
	
	/**
	 * Receives null when the preset count is zero or negative.
	 */
	public abstract void onRadioPresets(short[] data);
	
	public abstract void onRadioLabel(String data);
	
	public abstract void onRadioVolume(int data);
	
	public abstract void onRadioAudioMode(int data);
	
	public abstract void onRadioFrequency(int type, int data);
	
	public abstract void onRadioSignalLevel(int data);
	
	@Override
	public final void dispatchEvent(int code, Parcel data)
	{
		// Unlisted codes match no case, so nothing is read or posted.
		switch(code)
		{
		/**
		 * 
		 * 收音机内核
		 * **/
			case GCODE_FREQUENCY:	
			{
				// Parcel reads are sequential, so swapping these two reads would swap the values
				// passed on.
				final int type = data.readInt();
				final int frequency = data.readInt();
				handler.post(new Runnable() {
					@Override
					public void run() {
						onRadioFrequency(type, frequency);
					}
				});
			}
			break;
			case GCODE_SIGNAL_LEVEL:		
			{
				final int level = data.readInt();
				handler.post(new Runnable() {
					@Override
					public void run() {
						onRadioSignalLevel(level);
					}
				});
			}
			break;
			case GCODE_BAND:
			{
				// Booleans in these tuner cases use > 0, so a negative int counts as false.
				final boolean isPowerOn = data.readInt() > 0;
				final int nSignal = data.readInt();
				final boolean nStType = data.readInt() > 0;
				handler.post(new Runnable() {
					@Override
					public void run() {
						onRadioBandChanged(isPowerOn, nSignal, nStType);
					}
				});
			}
			break;
			case GCODE_STATUS_FLAGS:
			{
				final boolean isPowerOn = data.readInt() > 0;
				final int nSignal = data.readInt();
				// nBand is passed through as a raw int, unlike the boolean first value.
				final int nBand = data.readInt();
				handler.post(new Runnable() {
					@Override
					public void run() {
						onRadioStatusFlags(isPowerOn, nSignal, nBand);
					}
				});
			}
			break;
			case GCODE_RDS_DATA:
			{
				final boolean isPowerOn = data.readInt() > 0;
				final int rdsflag = data.readInt();
				final int nSignal = data.readInt();
				final boolean nStType = data.readInt() > 0;
				handler.post(new Runnable() {
					@Override
					public void run() {
						onRadioRdsUpdate(isPowerOn, rdsflag, nSignal, nStType);
					}
				});
			}
			break;
			case GCODE_POWER_STATE:
			{
				final boolean isPowerOn = data.readInt() > 0;
				handler.post(new Runnable() {
					@Override
					public void run() {
						onRadioPowerChanged(isPowerOn);
					}
				});
			}
			break;
		/**
		 * 
		 * hal_interface
		 * **/
			case GCODE_RDS_NAME_TEXT:
			{
				// The leading int is a presence flag: above zero means a string follows; otherwise
				// nothing more is read and the callback gets null.
				final String mRdsNameText = data.readInt() > 0 ? data.readString() : null;
				handler.post(new Runnable() {
					@Override
					public void run() {
						onRadioNameText(mRdsNameText);
					}
				});
			}
			break;
			case GCODE_RDS_LABEL:
			{
				final String mRdsLabel = data.readInt() > 0 ? data.readString() : null;
				handler.post(new Runnable() {
					@Override
					public void run() {
						onRadioLabel(mRdsLabel);
					}
				});
			}
			break;
			case GCODE_STATION_ID:
			{
				// Station id, audio mode and volume each pass one raw int straight through.
				final int data_id = data.readInt();
				handler.post(new Runnable() {

					@Override
					public void run() {
						onRadioStationId(data_id);
					}
				});
			}
			break;
			case GCODE_AUDIO_MODE:
			{
				final int data_id = data.readInt();
				handler.post(new Runnable() {
					@Override
					public void run() {
						onRadioAudioMode(data_id);
					}
				});
			}
			break;
			case GCODE_VOLUME:
			{
				final int data_id = data.readInt();
				handler.post(new Runnable() {
					@Override
					public void run() {
						onRadioVolume(data_id);
					}
				});
			}
			break;
			case GCODE_PRESETS:
			{
				// Example: size 3 then ints 875, 900, 1080 yields a three-element array; a size of
				// 0 or less yields null and reads nothing further.
				final int size = data.readInt();
				final short[] mPresets;
				if (size > 0) {
					mPresets = new short[size];
					for (int i = 0; i < size; i++) {
						// The cast keeps only the low 16 bits, so 70000 would become 4464.
						mPresets[i] = (short) data.readInt();
					}
				}else{
					mPresets = null;
				}
				
				handler.post(new Runnable() {
					@Override
					public void run() {
						onRadioPresets(mPresets);
					}
				});
				
			}
			break;
		}
	}

}
