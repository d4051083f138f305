/*
 * Describes where a pulse value sits in CAN traffic: a CAN ID plus a start bit and a bit length,
 * with accessors and a readable dump.
 */
package com.velsatra.sdk.canbus.beans.item;

public class WheelPulseItem {
	/**
	 * Defaults to 0 until set. It is an int, so IDs above the byte range fit without a cast.
	 */
	public int mCanID = 0x000;
	public byte mStartBit = 0x00;
	public byte mBitLen = 0x00;

	public byte getmBitLen() {
		return mBitLen;
	}

	public int getmCanID() {
		return mCanID;
	}

	public byte getmStartBit() {
		return mStartBit;
	}

	public void setmBitLen(byte bitLen) {
		this.mBitLen = bitLen;
	}

	public void setmCanID(int mCanID) {
		this.mCanID = mCanID;
	}

	public void setmStartBit(byte mStartBit) {
		this.mStartBit = mStartBit;
	}
	
	@Override
	public String toString() {
		// The bit fields print as signed decimals, so (byte) 0x90 shows as -112.
		return new StringBuilder("PulseParams mCanID:").append(getmCanID())
		.append(" ,mStartBit:").append(Integer.toString(mStartBit))
		.append(" ,mBitLen:").append(Integer.toString(mBitLen))
		.toString();
	}
}
