/*
 * Wraps a raw CAN payload under FID 0xa4 / CID 0x06. Decoding copies every incoming byte into
 * mCanData and records its length. Encoding copies that payload back into an array sized by the
 * recorded length, and this class adds no FID/CID header bytes of its own.
 */
package com.velsatra.sdk.canbus.beans.base;

import com.velsatra.sdk.canbus.framework.commframe.ICmdBeanBase;
import com.velsatra.sdk.canbus.protocol.CmdBeanBase;

/*
 * 传输的CAN总线数据
 */
public class ReportedCanDataCmdBean extends CmdBeanBase {
	public byte mCanData[];			// CAN数据
	/**
	 * Neither byte conversion reads or writes this field; callers set it separately.
	 */
	public long mTimeStamp = 0;		// CAN数据的时间戳

	public ReportedCanDataCmdBean() {
		setbFid((byte) 0xa4);
		setbCid((byte) 0x06);
	}

	@Override
	public byte[] CmdBeanToByteArray() {
		byte [] arr = null;
		
		try {
			// The output is sized from getiLength, not from mCanData, so after byteArrayToCmdBean
			// of a 12-byte frame this yields those same 12 bytes. If mCanData is longer or null,
			// the copy throws, the exception is printed, and the zero-filled array is returned.
			arr = new byte[getiLength()];
			System.arraycopy(mCanData, 0, arr, 0, mCanData.length);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return arr;
	}

	@Override
	public void byteArrayToCmdBean(byte[] arrbData) {
		try {
			int byLength = arrbData.length;
			
			byte [] byData = new byte [byLength];
			System.arraycopy(arrbData, 0, byData, 0, byLength);
			setmCanData(byData);
			setiLength(arrbData.length);			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public byte[] getmCanData() {
		return mCanData;
	}

	public void setmCanData(byte[] mCanData) {
		this.mCanData = mCanData;
	}

	public long getmTimeStamp() {
		return mTimeStamp;
	}

	public void setmTimeStamp(long mTimeStamp) {
		this.mTimeStamp = mTimeStamp;
	}

	@Override
	public boolean isCheckEqual(ICmdBeanBase cmd) {
		return super.isCheckEqual(cmd);
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder("ReportedCanDataCmdBean");
		builder.append(" FID:0x").append(Integer.toHexString(getbFid()));
		builder.append(" ,CID:0x").append(Integer.toHexString(getbCid()));
		builder.append(" ,Length:0x").append(Integer.toHexString(getiLength()));
		return builder.toString();
	}


}
