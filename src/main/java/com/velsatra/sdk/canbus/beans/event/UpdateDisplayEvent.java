/*
 * Bundles a steering angle, a speed and a RadarDataBean for one display update, and toString joins
 * all three for logs. The constructor creates the RadarDataBean with no car type, so its readings
 * are stored raw until setmDBCartype supplies one.
 */
package com.velsatra.sdk.canbus.beans.event;

import app.text.StringUtil;

import com.velsatra.sdk.data.db.DBCarType;

public class UpdateDisplayEvent  {
	public RadarDataBean mRadarStates = null;
    public float mfAngle = 0.0f;
    public float mfSpeed = 0.0f;

	public float getMfAngle() {
		return mfAngle;
	}
	public float getMfSpeed() {
		return mfSpeed;
	}

	public void setMfAngle(float mfAngle) {
		this.mfAngle = mfAngle;
	}

	public void setMfSpeed(float mfSpeed) {
		this.mfSpeed = mfSpeed;
	}

	public RadarDataBean getmRadarStates() {
		return mRadarStates;
	}

	/**
	 * Delegates to the held RadarDataBean, so this throws NullPointerException after
	 * setmRadarStates(null).
	 */
	public void setmDBCartype(DBCarType mDBCarTypes) {
		this.mRadarStates.setmDBCarType(mDBCarTypes);
	}

	public void setmRadarStates(RadarDataBean mRadarStates) {
		this.mRadarStates = mRadarStates;
	}

	public UpdateDisplayEvent() {
		this.mfAngle = 0.0f;
		this.mfSpeed = 0.0f;
		this.mRadarStates = new RadarDataBean(null);
	}
    
    @Override
    public String toString() {
        // This also throws NullPointerException if mRadarStates has been set to null.
        return StringUtil.startBuilder("UpdateDisplayEvent mfAngle:").append(mfAngle).append(" ,mfSpeed:").append(mfSpeed).append(" ,").append(mRadarStates
            .toString()).toString();
    }
}
