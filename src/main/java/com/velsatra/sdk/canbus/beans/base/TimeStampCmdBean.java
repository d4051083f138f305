/*
 * Exchanges a date-time between MCU and host as an 8-byte frame: FID and CID, then year, month,
 * day, hour, minute and second, one byte each, held in the shared DateTimeItem. Encoding reads
 * from that item and decoding writes into it field by field, so getDat returns the same object
 * that will be encoded or was last decoded.
 */
package com.velsatra.sdk.canbus.beans.base;

import com.velsatra.sdk.canbus.beans.item.DateTimeItem;
import com.velsatra.sdk.canbus.framework.commframe.ICmdBeanBase;
import com.velsatra.sdk.canbus.protocol.CmdBeanBase;

/**
 *MCU与host同步时间
 */
public class TimeStampCmdBean extends CmdBeanBase {
	public DateTimeItem mDateItem;

	public TimeStampCmdBean() {
		// The FID field is assigned directly and no CID is set, so the CID written by
		// CmdBeanToByteArray is whatever getbCid returns at that time.
		bFid = (byte) 0xA0;
		mDateItem = new DateTimeItem();
		setiLength(8);
	}

	@Override
	public byte[] CmdBeanToByteArray() {
		byte[] arrDataSend = null;
		int length = getiLength();

		if(length > 7)
		{
			arrDataSend = new byte[length];
			arrDataSend[0] = getbFid();
			arrDataSend[1] = getbCid();

			arrDataSend[2] = mDateItem.getmYear();
			arrDataSend[3] = mDateItem.getmMonth();
			arrDataSend[4] = mDateItem.getmDay();
			arrDataSend[5] = mDateItem.getmHour();
			arrDataSend[6] = mDateItem.getmMinute();
			arrDataSend[7] = mDateItem.getmSecond();
		}

		return arrDataSend;
	}

	@Override
	public void byteArrayToCmdBean(byte[] arrbData) {
		if(arrbData != null)
		{
			int length = arrbData.length;
			// The length is recorded before the size check. A 5-byte input therefore sets length 5
			// while keeping the old date fields, and a later CmdBeanToByteArray then returns null.
			setiLength(length);

			if(length > 7)
			{
				setbFid(arrbData[0]);
				setbCid(arrbData[1]);

				mDateItem.setmYear(arrbData[2]);
				mDateItem.setmMonth(arrbData[3]);
				mDateItem.setmDay(arrbData[4]);
				mDateItem.setmHour(arrbData[5]);
				mDateItem.setmMinute(arrbData[6]);
				mDateItem.setmSecond(arrbData[7]);

			}
		}
	}

	public DateTimeItem getDat()
	{
		return mDateItem;
	}

	@Override
	public boolean isCheckEqual(ICmdBeanBase cmd) {
		return super.isCheckEqual(cmd);
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder("TimeStampCmdBean");
		builder.append(" FID:").append(getbFid());
		builder.append(" ,CID:").append(getbCid());
		builder.append(" ,mYear:").append(mDateItem.getmYear());
		builder.append(" ,mMon:").append(mDateItem.getmMonth());
		builder.append(" ,mDay:").append(mDateItem.getmDay());
		builder.append(" ,mHour:").append(mDateItem.getmHour());
		builder.append(" ,mMin:").append(mDateItem.getmMinute());
		builder.append(" ,mSec:").append(mDateItem.getmSecond());

		return builder.toString();
	}

}
