/*
 * Builds and parses the 4-byte host/MCU sleep-wake frame (FID 0xa0, CID 0x08): byte 2 is a state
 * code taken from the ordinal of SleepCmd, and byte 3 is a result flag. The set...Cmd helpers fill
 * both fields for one step, after which CmdBeanToByteArray emits the frame; byteArrayToCmdBean
 * fills them back from received bytes. Matching a reply to a request compares the state byte on
 * top of the base check.
 */
package com.velsatra.sdk.canbus.beans.base;

import com.velsatra.sdk.canbus.framework.commframe.ICmdBeanBase;
import com.velsatra.sdk.canbus.protocol.CmdBeanBase;

/**
 *MCU与host休眠/唤醒命令
 */
public class SleepBean extends CmdBeanBase {
	public static final byte mbResult_failed = 0x00;		//0表示执行失败
	public static final byte mbResult_success = 0x01;		//1表示执行成功

	public byte mbSleepState = 0;
	public byte mbSleepResult = mbResult_success;		//body数据域
	/**
	 * The wire value is the ordinal, so ShutDown=0, ReBoot=1, SleepStart=2, SleepEnd=3,
	 * WakeupStart=4, WakeupEnd=5 and PowerEnd=6. Reordering or inserting constants changes the
	 * bytes sent.
	 */
	public enum SleepCmd {
		ShutDown,		//宿主请求MCU断电
		ReBoot,			//宿主请求MCU重启
		SleepStart,		//宿主可以休眠标志
		SleepEnd,		//宿主彻底进入休眠，MCU可以断电
		WakeupStart,	//MCU请求宿主唤醒
		WakeupEnd,		//宿主完成唤醒
		PowerEnd;		//MCU断电
	}

	public static final byte bImmediately = 0;		//立即睡眠或者唤醒
	public static final byte bLater = 1;		//后续通知模块睡眠或者唤醒

	public SleepBean() {
		setbFid((byte) 0xa0);
		setbCid((byte) 0x08);
		setiLength(4);
	}

	@Override
	public byte[] CmdBeanToByteArray() {
		byte[] arrDataSend = null;
		int length = getiLength();
		// Any length above 3 gives an array of that length; bytes past index 3 stay zero. A length
		// of 3 or less returns null.
		if(length > 3)
		{
			arrDataSend = new byte[length];
			arrDataSend[0] = getbFid();
			arrDataSend[1] = getbCid();

			arrDataSend[2] = getmSleepState();
			arrDataSend[3] = getmSleepResult();
		}
		return arrDataSend;
	}

	@Override
	public void byteArrayToCmdBean(byte[] arrbData) {
		// Inputs of 3 bytes or fewer are ignored entirely, leaving the previous state, result and
		// length.
		if(arrbData.length > 3)
		{
			setbFid(arrbData[0]);
			setbCid(arrbData[1]);

			setmSleepState(arrbData[2]);
			setmSleepResult(arrbData[3]);

			setiLength(arrbData.length);
		}

	}

	public void setSleepStartCmd()
	{
		setmSleepState((byte) SleepCmd.SleepStart.ordinal());
		setmSleepResult(mbResult_success);
	}
	public void setStartWakeupCmd()
	{
		setmSleepState((byte) SleepCmd.WakeupStart.ordinal());
		setmSleepResult(mbResult_success);
	}
	public void setSleepEndCmd()
	{
		setmSleepState((byte) SleepCmd.SleepEnd.ordinal());
		setmSleepResult(mbResult_success);
	}

	public void setEndWakeupCmd(byte result)
	{
		setmSleepState((byte) SleepCmd.WakeupEnd.ordinal());
		setmSleepResult(result);
	}
	public void setRebootCmd()
	{
		setmSleepState((byte) SleepCmd.ReBoot.ordinal());
		// -1 goes out as 0xFF, which is distinct from both mbResult_failed and mbResult_success.
		setmSleepResult((byte) -1);
	}

	public void setEndPoweronCmd()
	{
		// Uses the WakeupEnd state, so the frame is identical to
		// setEndWakeupCmd(mbResult_success).
		setmSleepState((byte) SleepCmd.WakeupEnd.ordinal());
		setmSleepResult((byte) mbResult_success);
	}

	public byte getmSleepState() {
		return mbSleepState;
	}

	public void setmSleepState(byte sleepstate) {
		this.mbSleepState = sleepstate;
	}

	public byte getmSleepResult() {
		return mbSleepResult;
	}

	public void setmSleepResult(byte sleepresult) {
		this.mbSleepResult = sleepresult;
	}


	@Override
	public boolean isCheckEqual(ICmdBeanBase cmd) {

		if (super.isCheckEqual(cmd) == false)
			return false;

		SleepBean scmd = (SleepBean) cmd;

		// The result byte is not compared, so a reply with state WakeupEnd matches a WakeupEnd
		// request whether it reports success or failure.
		if (getmSleepState() != scmd.getmSleepState())
			return false;

		return true;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder("SleepBean");
		builder.append(" FID:0x" + Integer.toHexString(getbFid()));
		builder.append(", CID:0x" + Integer.toHexString(getbCid()));
		// toHexString sign-extends the byte, so a result of -1 prints as ffffffff.
		builder.append(" ,state:0x" + Integer.toHexString(getmSleepState()));
		builder.append(", result:0x" + Integer.toHexString(getmSleepResult()));
		return builder.toString();
	}
}
