/*
 * Holds one vehicle motion sample as public mutable fields with plain getters and setters: a time
 * value, speed, wheel angle, three wheel pulse counts, a frame id, a gear and an angle-id length.
 * The two floats and the frame id start at zero like the other fields. toString renders the floats
 * in decimal and the integer fields in hex for logging.
 */
package com.velsatra.sdk.canbus.beans.event;

import app.text.StringUtil;

public class AlgoDataBean {

	public long mTime;
	public int mAngleIDLen;
	public float mSpeed = 0.0f ;
	public float mWheelAngle = 0.0f;
	public int mWheelPulse;
	public int mFrontWheelPulse;
	public int mRearWheelPulse;
	public int mFrameId = 0;
	public int mGear;

	public int getFrameId() {
		return mFrameId;
	}

	public int getmAngleIDLen() {
		return mAngleIDLen;
	}

	public int getmFrontWheelPulse() {
		return mFrontWheelPulse;
	}

	public int getmGear() {
		return mGear;
	}

	public int getmRearWheelPulse() {
		return mRearWheelPulse;
	}

	public float getmSpeed() {
		return mSpeed;
	}

	public long getmTime() {
		return mTime;
	}

	public float getmWheelAngle() {
		return mWheelAngle;
	}

	/**
	 * Returns the int field widened to long, so its value and sign are unchanged.
	 */
	public long getmWheelPulse() {
		return mWheelPulse;
	}

	public void setFrameId(int frameId) {
		this.mFrameId = frameId;
	}

	public void setmAngleIDLen(int mAngleIDLen) {
		this.mAngleIDLen = mAngleIDLen;
	}

	public void setmFrontWheelPulse(int mFrontWheelPulse1) {
		this.mFrontWheelPulse = mFrontWheelPulse1;
	}

	public void setmGear(int mGear) {
		this.mGear = mGear;
	}

	public void setmRearWheelPulse(int mRearWheelPulse1) {
		this.mRearWheelPulse = mRearWheelPulse1;
	}

	public void setmSpeed(float mSpeed) {
		this.mSpeed = mSpeed;
	}

	public void setmTime(long mTime) {
		this.mTime = mTime;
	}

	public void setmWheelAngle(float mWheelAngle) {
		this.mWheelAngle = mWheelAngle;
	}

	public void setmWheelPulse(int mWheelPulse) {
		this.mWheelPulse = mWheelPulse;
	}

	@Override
	public String toString() {
		// Long.toHexString widens each int with sign extension first, so a negative field such as
		// -1 prints as ffffffffffffffff rather than ffffffff. mGear is not part of the output, and
		// the speed value follows its label with no colon.
		return StringUtil.startBuilder("AlgoDataBean: mSpeed").append(mSpeed).append(" ,mWheelAngle:").append(mWheelAngle).append(" ,mWheelPulse:0x"
		).append(Long.toHexString(mWheelPulse)).append(" ,mFrontWheelPulse:0x").append(Long.toHexString(mFrontWheelPulse)).append(" ,mRearWheelPulse:0x").append(Long.toHexString(mRearWheelPulse)).append(" ,mFrameId:0x"
		).append(Long.toHexString(mFrameId)).append(" ,mTime:0x").append(Long.toHexString(mTime)).append(" ,mAngleIDLen:0x").append(Long.toHexString(mAngleIDLen)).append(" \n").toString();
	}

}
