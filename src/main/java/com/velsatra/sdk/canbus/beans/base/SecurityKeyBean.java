/*
 * Carries two ints exchanged under FID 0xa0 / CID 0x0e in an 11-byte frame: FID, CID, then
 * mEncryptionNum at offset 2 and mAntiEncryption at offset 6, both converted through
 * ConvertTypeUtils. Encoding and decoding mirror each other, and each does nothing unless the
 * length is at least 10.
 */
package com.velsatra.sdk.canbus.beans.base;

import com.velsatra.sdk.canbus.framework.commframe.ICmdBeanBase;
import com.velsatra.sdk.canbus.framework.commframe.utils.ConvertTypeUtils;
import com.velsatra.sdk.canbus.protocol.CmdBeanBase;

/*
 * 安全密匙
 */
public class SecurityKeyBean extends CmdBeanBase {
	public int mEncryptionNum = 0;		// 加密数
	public int mAntiEncryption = 0;	// 反加密后的数据

	public SecurityKeyBean() {
		setbFid((byte) 0xa0);
		setbCid((byte) 0x0e);
		// 11 bytes in all. The two ints fill offsets 2 to 9, so CmdBeanToByteArray leaves index 10
		// at zero.
		setiLength(3 + 4 + 4);
	}

	@Override
	public byte[] CmdBeanToByteArray() {
		byte[] arr = null;
		
		try {
			int len = getiLength();
			
			// A length of 9 or less returns null rather than a short frame. The decoder applies
			// the same >9 test, so a truncated input leaves every field and the length unchanged.
			if (len > 9) {
				arr = new byte[len];
				
				arr[0] = getbFid();
				arr[1] = getbCid();
				
				ConvertTypeUtils.intToBytesLitters(getmEncryptionNum(), arr, 2);
				ConvertTypeUtils.intToBytesLitters(getmAntiEncryption(), arr, 6);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return arr;
	}

	@Override
	public void byteArrayToCmdBean(byte[] arrbData) {
		if (arrbData.length > 9) {			
			setbFid(arrbData[0]);
			setbCid(arrbData[1]);
			
			setmEncryptionNum(ConvertTypeUtils.bytesToIntLitter(arrbData, 2));
			setmAntiEncryption(ConvertTypeUtils.bytesToIntLitter(arrbData, 6));
			
			setiLength(arrbData.length);
		}
	}

	public int getmEncryptionNum() {
		return mEncryptionNum;
	}

	public void setmEncryptionNum(int mEncryptionNum) {
		this.mEncryptionNum = mEncryptionNum;
	}

	public int getmAntiEncryption() {
		return mAntiEncryption;
	}

	public void setmAntiEncryption(int mAntiEncryption) {
		this.mAntiEncryption = mAntiEncryption;
	}

	@Override
	public boolean isCheckEqual(ICmdBeanBase cmd) {
		return super.isCheckEqual(cmd);
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder("EncryptionCmdBean");
		builder.append(" FID:").append(getbFid());
		builder.append(" ,CID:").append(getbCid());
		builder.append(" ,AntiEncryption:").append(getmAntiEncryption());
		builder.append(" ,EncryptionNum:").append(getmEncryptionNum());

		return builder.toString();
	}

}
