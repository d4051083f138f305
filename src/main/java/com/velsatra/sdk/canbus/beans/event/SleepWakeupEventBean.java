/*
 * Holds a sleep or wakeup event code plus a wakeup style and a state byte. The constructor sets
 * only the event, so style and state stay 0 until their setters run.
 */
package com.velsatra.sdk.canbus.beans.event;

public class SleepWakeupEventBean {
	public byte mEvent = 0;
	public byte mWakeupStyle = 0;
	public byte mState = 0;

	public SleepWakeupEventBean(byte event) {
		setEvent(event);
	}

	public byte getEvent() {
		return mEvent;
	}

	public byte getState() {
		return mState;
	}

	public byte getWaketype() {
		return mWakeupStyle;
	}

	public void setEvent(byte mEvent) {
		this.mEvent = mEvent;
	}


	public void setState(byte mState) {
		this.mState = mState;
	}


	public void setWaketype(byte mWakeupStyle) {
		this.mWakeupStyle = mWakeupStyle;
	}
	
}
