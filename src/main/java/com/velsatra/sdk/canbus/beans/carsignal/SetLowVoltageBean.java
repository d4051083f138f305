/*
 * Builds and parses the low-voltage setting frame for FID 0xA0 and CID 0x07, with the status at
 * index 2 and the voltage at index 3. The constructor sets no length, so a length must be set or
 * decoded before encoding.
 */
package com.velsatra.sdk.canbus.beans.carsignal;

import com.velsatra.sdk.canbus.framework.commframe.ICmdBeanBase;
import com.velsatra.sdk.canbus.protocol.CmdBeanBase;

/**
 * fid cid 设置状态 电压值
 */

public class SetLowVoltageBean extends CmdBeanBase {
    public byte bStatus = -1;
    public byte bVoltage = -1;

    public SetLowVoltageBean() {
        setbFid((byte) 0xA0);
        setbCid((byte) 0x07);
    }

    public byte getbStatus() {
        return bStatus;
    }

    public byte getbVoltage() {
        return bVoltage;
    }

    public void setbStatus(byte bStatus) {
        this.bStatus = bStatus;
    }

    public void setbVoltage(byte bVoltage) {
        this.bVoltage = bVoltage;
    }

    @Override
    public byte[] CmdBeanToByteArray() {
        // No guard here: the length must be at least 4 or the writes below throw.
        byte[] bRet = new byte[getiLength()];
        bRet[0] = getbFid();
        bRet[1] = getbCid();
        bRet[2] = getbStatus();
        bRet[3] = getbVoltage();
        return bRet;
    }

    @Override
    public void byteArrayToCmdBean(byte[] bBuffer) {
        // Indices 0 to 3 are read unchecked, so a buffer under 4 bytes throws.
        setbFid(bBuffer[0]);
        setbCid(bBuffer[1]);
        setbStatus(bBuffer[2]);
        setbVoltage(bBuffer[3]);
        setiLength(bBuffer.length);
    }

    @Override
    public boolean isCheckEqual(ICmdBeanBase cmdBeanBase) {
        // Status and voltage are not compared, only the base check is.
        return super.isCheckEqual(cmdBeanBase);
    }
}
