/*
 * Encodes a 4-byte frame under FID 0xa5 / CID 0x02. Byte 2 carries a configuration number and byte
 * 3 a reserved byte; both are 0xFF (-1) until set or decoded.
 */
package com.velsatra.sdk.canbus.beans.base;

import com.velsatra.sdk.canbus.framework.commframe.ICmdBeanBase;
import com.velsatra.sdk.canbus.protocol.CmdBeanBase;

public class TandemDeviceBean extends CmdBeanBase {
   
	public final int Length = 4;
	
	public byte  mConfigNo = -1;
	public byte  mReserved = -1;
	
	
	public TandemDeviceBean() {
		setbFid((byte) 0xa5);
		setbCid((byte) 0x02);
		setiLength(Length);
	}

	@Override
	public byte[] CmdBeanToByteArray() {
		int len = getiLength();
		byte[] byAuData = null;
		// Lengths above 4 give a longer array whose extra bytes stay zero; below 4 the result is
		// null.
		if(len >= Length){
			byAuData = new byte[len];
			byAuData[0] = getbFid();
			byAuData[1] = getbCid();
			byAuData[2] = mConfigNo;
			byAuData[3] = mReserved;
			
		}
		return byAuData;
	}

	@Override
	public void byteArrayToCmdBean(byte[] arrbData) {
		
		// Null or short input is ignored. The recorded length is never updated here, so it stays 4
		// unless set elsewhere.
		if(arrbData == null || arrbData.length < Length){
			return;
		}
		setbFid(arrbData[0]);
		setbCid(arrbData[1]);
		mConfigNo = arrbData[2];
		mReserved = arrbData[3];
	
	}

	public byte getmConfigNo() {
		return mConfigNo;
	}

	public void setmConfigNo(byte mConfigNo) {
		this.mConfigNo = mConfigNo;
	}

	

	@Override
	public boolean isCheckEqual(ICmdBeanBase cmd) {
		return super.isCheckEqual(cmd);
	}

}
