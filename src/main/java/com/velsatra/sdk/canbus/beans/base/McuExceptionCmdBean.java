/*
 * Message with FID -96 and CID 15, the same FID as IRPowerCmdBean but a different CID. It carries
 * six payload bytes at offsets 2 to 7: power-down count, reboot count, date, hour, minute and
 * second. Both directions require more than 8 bytes, that is at least 9.
 */
package com.velsatra.sdk.canbus.beans.base;

import com.velsatra.sdk.canbus.framework.commframe.ICmdBeanBase;
import com.velsatra.sdk.canbus.protocol.CmdBeanBase;

/**
 * MCU下发异常中断信息
 */
public class McuExceptionCmdBean extends CmdBeanBase {

	public byte mPowerDownCount;    //MCU断电记录
	public byte mRebootCnt;        //MCU重启记录
	public byte mDate;             //MCU异常日期
	public byte mHour;             //发生异常的小时数
	public byte mMinute;           //分钟数
	public byte mSec;              //秒数

	/**
	 * Sets no length, so CmdBeanToByteArray gives null unless getiLength() is over 8, for example
	 * after parsing a buffer of 9 bytes or more.
	 */
	public McuExceptionCmdBean(){
		mPowerDownCount = 0;
		mRebootCnt = 0;
		mDate = 0;
		mHour = 0;
		mMinute = 0;
		mSec = 0;
		setbFid((byte) -96);
		setbCid((byte) 15);
	}

	@Override
	public byte[] CmdBeanToByteArray() {
		byte[] data = null;
		int dataLen = getiLength();
		// A length of 8 gives null. A length of 10 gives 10 bytes whose last two are zero.
		if(dataLen>8){
			data = new byte[dataLen];
			data[0] = getbFid();
			data[1] = getbCid();
			data[2] = getmPowerDownCount();
			data[3] = getmRebootCnt();
			data[4] = getmDate();
			data[5] = getmHour();
			data[6] = getmMinute();
			data[7] = getmSec();
		}
		return data;
	}

	@Override
	public void byteArrayToCmdBean(byte[] bytes) {
		int dataLen = 0;
		if(bytes==null) return;
		dataLen = bytes.length;
		// A buffer of 8 bytes or fewer is ignored. FID and CID keep their constructor values and
		// are not read from bytes 0 and 1.
		if (dataLen > 8) {
			setiLength(dataLen);
			setmPowerDownCount(bytes[2]);
			setmRebootCnt(bytes[3]);
			setmDate(bytes[4]);
			setmHour(bytes[5]);
			setmMinute(bytes[6]);
			setmSec(bytes[7]);
		}
	}

	public byte getmDate() {
		return mDate;
	}

	public byte getmHour() {
		return mHour;
	}

	public byte getmMinute() {
		return mMinute;
	}

	public byte getmPowerDownCount() {
		return mPowerDownCount;
	}

	public byte getmRebootCnt() {
		return mRebootCnt;
	}

	public byte getmSec() {
		return mSec;
	}

	@Override
	public boolean isCheckEqual(ICmdBeanBase cmdBeanBase) {
		return super.isCheckEqual(cmdBeanBase);
	}

	public void setmDate(byte mDate) {
		this.mDate = mDate;
	}

	public void setmHour(byte mHour) {
		this.mHour = mHour;
	}

	public void setmMinute(byte mMinute) {
		this.mMinute = mMinute;
	}

	public void setmPowerDownCount(byte mPowerDownCount) {
		this.mPowerDownCount = mPowerDownCount;
	}

	public void setmRebootCnt(byte mRebootCnt) {
		this.mRebootCnt = mRebootCnt;
	}

	public void setmSec(byte mSec) {
		this.mSec = mSec;
	}

	@Override
	public String toString() {
		// Prints signed decimals, so a stored byte of 200 shows as -56. The power-down count is
		// not included.
		return "UnusualCmdBean FID:" + getbFid() +
				" ,CID:" + getbCid() +
				" ,mRebootCount:" + getmRebootCnt() +
				" ,mDate:" + getmDate() +
				" ,mHour:" + getmHour() +
				" ,mMinute:" + getmMinute() +
				" ,mSec:" + getmSec();
	}
}
