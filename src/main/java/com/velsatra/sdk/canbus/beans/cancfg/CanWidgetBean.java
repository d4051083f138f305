/*
 * Represents a header-only frame with FID 0x94 and CID 0xB0 and no payload; it takes nothing from
 * DBCarType and always reports false from isCheckSend.
 */
package com.velsatra.sdk.canbus.beans.cancfg;

import app.text.StringUtil;

import com.velsatra.sdk.canbus.beans.base.CanBaseBean;
import com.velsatra.sdk.canbus.framework.commframe.ICmdBeanBase;
import com.velsatra.sdk.data.db.DBCarType;

public class CanWidgetBean extends CanBaseBean {

	public CanWidgetBean() {
		setbFid((byte) 0x94);
		// 0xB0 does not fit a signed byte, so it is stored as -80, and toString prints it
		// sign-extended as ffffffb0.
		setbCid((byte) 0xB0);
		setiLength(2);
	}

	@Override
	public byte[] CmdBeanToByteArray() {
		byte[] data = null;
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
		// Arrays shorter than two bytes are ignored, and iLength keeps its value whatever the
		// received length.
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
		return StringUtil.startBuilder("CanWidgetBean FID:0x").append(Integer.toHexString(getbFid()))
				.append(" ,CID:0x").append(Integer.toHexString(getbCid()))
				.toString();
	}
}
