/*
 * Builds and parses the five-byte CAN type frame (FID 0x94, CID 0x01), which holds a one-byte CAN
 * type and a two-byte baud rate. Values come from a DBCarType record through DBCarTypeToCmdBean or
 * from received bytes through byteArrayToCmdBean, and CmdBeanToByteArray lays them out for
 * sending.
 */
package com.velsatra.sdk.canbus.beans.cancfg;

import app.text.StringUtil;

import com.velsatra.sdk.canbus.beans.base.CanBaseBean;
import com.velsatra.sdk.canbus.framework.commframe.ICmdBeanBase;
import com.velsatra.sdk.canbus.framework.commframe.utils.ConvertTypeUtils;
import com.velsatra.sdk.data.db.DBCarType;

public class CanTypeBean extends CanBaseBean {
	/**
	 * Both fields start at -1 until filled, and toString prints them sign-extended, so -1 shows as
	 * ffffffff.
	 */
	public byte bCanType = -1;
	public short sBRate = -1;

	public CanTypeBean() {
		setbFid((byte) 0x94);
		setbCid((byte) 0x01);
		setiLength(5);
	}

	@Override
	public byte[] CmdBeanToByteArray() {
		byte[] data = null;
		// The frame is [FID, CID, type, rate low, rate high]; an iLength of 4 or less returns null
		// instead of a frame.
		if (getiLength() > 4) {
			data = new byte[getiLength()];
			data[0] = getbFid();
			data[1] = getbCid();
			data[2] = getbCanType();
			// baud rate, little-endian, from offset 3
			ConvertTypeUtils.shortToBytesLiter(getsBRate(), data, 3);
		}
		return data;
	}

	@Override
	public void DBCarTypeToCmdBean(DBCarType type) {
		if (type != null) {
			// Any exception is printed and swallowed, so if the baud rate conversion fails,
			// bCanType is already updated while sBRate keeps its old value.
			try {
				setbCanType(ConvertTypeUtils.getUnsignedByteFromInt(type.getnCanCodeMode()));
				setsBRate(ConvertTypeUtils.getUnsignedShortByteInt(type.getnCanBaudRate()));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void byteArrayToCmdBean(byte[] data) {
		if (data.length > 4) {
			setbFid(data[0]);
			setbCid(data[1]);
			setbCanType(data[2]);
			setsBRate(ConvertTypeUtils.bytesToShortLiterEnd(data, 3));
			setiLength(data.length);
		}
	}

	@Override
	public boolean isCheckSend() {
		return true;
	}

	@Override
	public boolean isCheckEqual(ICmdBeanBase canBean) {
		return super.isCheckEqual(canBean);
	}

	@Override
	public String toString() {
		return StringUtil.startBuilder("CanTypeBean FID:0x").append(Integer.toHexString(getbFid()))
				.append(" ,CID:0x").append(Integer.toHexString(getbCid()))
				.append(" ,bCanType:0x").append(Integer.toHexString(bCanType))
				.append(" ,sBRate:0x").append(Integer.toHexString(getsBRate()))
				.toString();
	}

	public byte getbCanType() {
		return bCanType;
	}
	public short getsBRate() {
		return sBRate;
	}

	public void setbCanType(byte bCanType) {
		this.bCanType = bCanType;
	}
	public void setsBRate(short sBRate) {
		this.sBRate = sBRate;
	}
}
