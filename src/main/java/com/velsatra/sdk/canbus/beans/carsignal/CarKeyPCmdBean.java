/*
 * Carries one status byte for FID 0xA0 and CID 17 (0x11), framed as FID, CID, status. The
 * constructor fixes the length at 3, so a fresh bean encodes right away, while decoding replaces
 * that length with the buffer's.
 */
package com.velsatra.sdk.canbus.beans.carsignal;

import com.velsatra.sdk.canbus.framework.commframe.ICmdBeanBase;
import com.velsatra.sdk.canbus.protocol.CmdBeanBase;

public class CarKeyPCmdBean extends CmdBeanBase {
    public byte bStatus = -1;
    /**
     * Instance field, not static; it only seeds the length in the constructor.
     */
    public final int mLength = 3;

    public CarKeyPCmdBean(){
        setbFid((byte) 0xA0);
        setbCid((byte) 17);
        setiLength(mLength);
    }

    public byte getbStatus() {
        return bStatus;
    }

    public void setbStatus(byte bStatus) {
        this.bStatus = bStatus;
    }

    @Override
    public String toString() {
        return "CarKeyPCmdBean FID:0x" + Integer.toHexString(getbFid()) + " ,CID:0x" + Integer.toHexString(getbCid()) + " ,bState:0x"
                + Integer.toHexString(getbStatus());
    }

    @Override
    public byte[] CmdBeanToByteArray() {
        int iLength = getiLength();
        byte[] bRet = null;
        // Length 3 or more is accepted and any extra bytes stay zero; below 3 the result is null.
        if (iLength >= 3){
            bRet = new byte[iLength];
            bRet[0] = getbFid();
            bRet[1] = getbCid();
            bRet[2] = getbStatus();
        }
        return bRet;
    }

    @Override
    public void byteArrayToCmdBean(byte[] bBuffer) {
        // Indices 0 to 2 are read unchecked, so a buffer under 3 bytes throws.
        setbFid(bBuffer[0]);
        setbCid(bBuffer[1]);
        setbStatus(bBuffer[2]);
        setiLength(bBuffer.length);
    }

    @Override
    public boolean isCheckEqual(ICmdBeanBase cmdBeanBase) {
        // After the base check passes, equality rests on the status byte alone.
        if (super.isCheckEqual(cmdBeanBase)){
            CarKeyPCmdBean carKeyPCmdBean = (CarKeyPCmdBean) cmdBeanBase;
            return getbStatus() == carKeyPCmdBean.getbStatus();
        }
        return false;
    }
}
