/*
 * Message with FID -96 and CID 1, laid out as FID, CID, key code, key type. Unlike the other beans
 * here, neither direction checks any lengths.
 */
package com.velsatra.sdk.canbus.beans.base;

import com.velsatra.sdk.canbus.framework.commframe.ICmdBeanBase;
import com.velsatra.sdk.canbus.protocol.CmdBeanBase;

/**
 * 红外遥控器通信协议
 */
public class IRPowerCmdBean extends CmdBeanBase {
    public byte bKeyCode = -1;      //键值
    /**
     * Type defaults to 1, while the key code starts at -1.
     */
    public byte bkeyType = 1;



    public IRPowerCmdBean(){
        setbFid((byte) -96);
        setbCid((byte) 1);
        setiLength(4);
    }

    @Override
    public byte[] CmdBeanToByteArray() {
        // Sized from getiLength(). Below 4, writing the key type throws
        // ArrayIndexOutOfBoundsException. Above 4, the extra bytes stay zero.
        byte[] data = new byte[getiLength()];
        data[0] = getbFid();
        data[1] = getbCid();
        data[2] = getbKeyCode();
        data[3] = getBkeyType();
        return data;
    }

    @Override
    public void byteArrayToCmdBean(byte[] bytes) {
        // A null buffer, or one under 4 bytes, throws. The stored length becomes the buffer size,
        // so parsing 6 bytes and serializing again gives 6 bytes with the last two zero.
        setbFid(bytes[0]);
        setbCid(bytes[1]);
        setbKeyCode(bytes[2]);
        setBkeyType(bytes[3]);
        setiLength(bytes.length);
    }

    public byte getBkeyType() {
        return bkeyType;
    }

    public byte getbKeyCode() {
        return bKeyCode;
    }

    @Override
    public boolean isCheckEqual(ICmdBeanBase cmdBeanBase) {
        return super.isCheckEqual(cmdBeanBase);
    }

    public void setBkeyType(byte bkeyType) {
        this.bkeyType = bkeyType;
    }

    public void setbKeyCode(byte bKeyCode) {
        this.bKeyCode = bKeyCode;
    }

    @Override
    public String toString() {
        // Negative bytes print sign-extended, so the default key code -1 shows as 0xffffffff.
        return "IRPowerCmdBean FID:0x" + Integer.toHexString(getbFid()) +
                " ,CID:0x" + Integer.toHexString(getbCid()) +
                " ,bKeyCode:0x" + Integer.toHexString(getbKeyCode()) +
                " ,bKeyType:0x" + Integer.toHexString(getBkeyType());
    }
}
