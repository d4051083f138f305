/*
 * Represents a header-only frame with FID 0x94 and CID 0x0F and no payload; it takes nothing from
 * DBCarType and always reports false from isCheckSend.
 */
package com.velsatra.sdk.canbus.beans.cancfg;

import app.text.StringUtil;

import com.velsatra.sdk.canbus.beans.base.CanBaseBean;
import com.velsatra.sdk.canbus.framework.commframe.ICmdBeanBase;
import com.velsatra.sdk.data.db.DBCarType;

public class CanVSCompatibleBean extends CanBaseBean {

	public CanVSCompatibleBean() {
		setbFid((byte) 0x94);
		setbCid((byte) 0x0F);
		setiLength(2);
	}

	@Override
	public byte[] CmdBeanToByteArray() {
		byte[] data = null;
		// The two-byte frame is just FID and CID, and an iLength below 2 returns null.
		if (getiLength() > 1) {
			data = new byte[getiLength()];
			data[0] = getbFid();
			data[1] = getbCid();
		}
		return data;
	}

	@Override
	public void DBCarTypeToCmdBean(DBCarType type) {
	}

	@Override
	public void byteArrayToCmdBean(byte[] data) {
		// Only the header is copied: iLength is not updated from the received length, and arrays
		// shorter than two bytes are ignored.
		if (data.length > 1) {
			setbFid(data[0]);
			setbCid(data[1]);
		}
	}

	@Override
	public boolean isCheckSend() {
		return false;
	}

	@Override
	public boolean isCheckEqual(ICmdBeanBase canBean) {
		return super.isCheckEqual(canBean);
	}

	@Override
	public String toString() {
		return StringUtil.startBuilder("CanVSCompatibleBean FID:0x").append(Integer.toHexString(getbFid()))
				.append(" ,CID:0x").append(Integer.toHexString(getbCid()))
				.toString();
	}
}
