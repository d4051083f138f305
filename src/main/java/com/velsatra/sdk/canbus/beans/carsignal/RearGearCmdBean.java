/*
 * Carries a rear-gear status byte for FID 0xA0 and CID 0x05, framed as FID, CID, status. Equality
 * goes to the base check alone, so the status byte is not compared.
 */
package com.velsatra.sdk.canbus.beans.carsignal;

import com.velsatra.sdk.canbus.framework.commframe.ICmdBeanBase;
import com.velsatra.sdk.canbus.protocol.CmdBeanBase;

public class RearGearCmdBean extends CmdBeanBase {

    public final static int ILENGTH = 3;
    public byte bStatus = -1;

    public RearGearCmdBean() {
        setbFid((byte) 0xA0);
        setbCid((byte) 0x05);
        // ILENGTH + 1 is 4, so a fresh bean encodes to [A0, 05, status, 0] with the last byte left
        // zero.
        setiLength(ILENGTH + 1);
    }

    public byte getbStatus() {
        return bStatus;
    }

    public void setbStatus(byte bStatus) {
        this.bStatus = bStatus;
    }

    @Override
    public String toString() {
        return "RearGearCmdBean FID:0x" + Integer.toHexString(getbFid()) + " ,CID:0x" + Integer.toHexString(getbCid()) + " ,bStatus:0x"
                + Integer.toHexString(getbStatus());
    }

    @Override
    public byte[] CmdBeanToByteArray() {
        byte[] bRet = null;
        // ILENGTH - 1 is 2, so any length of 3 or more is encoded and shorter lengths give null.
        if (getiLength() > ILENGTH - 1){
            bRet = new byte[getiLength()];
            bRet[0] = getbFid();
            bRet[1] = getbCid();
            bRet[2] = getbStatus();
        }
        return bRet;
    }

    @Override
    public void byteArrayToCmdBean(byte[] bBuffer) {
        // Null buffers or ones under 3 bytes are skipped, leaving the bean unchanged.
        if (bBuffer != null && bBuffer.length > ILENGTH - 1) {
            setbFid(bBuffer[0]);
            setbCid(bBuffer[1]);
            setbStatus(bBuffer[2]);
            setiLength(bBuffer.length);
        }
    }

    @Override
    public boolean isCheckEqual(ICmdBeanBase cmdBeanBase) {
        return super.isCheckEqual(cmdBeanBase);
    }
}
