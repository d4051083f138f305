/*
 * Carries a light type and status for FID 0xA0 and CID 0x04 in a four-byte frame: FID, CID, light
 * type, status. A fresh bean has length 4, so it encodes right away, and decoding keeps whatever
 * buffer length it accepts. Equality goes to the base check alone, so neither the light type nor
 * the status is compared here.
 */
package com.velsatra.sdk.canbus.beans.carsignal;

import com.velsatra.sdk.canbus.framework.commframe.ICmdBeanBase;
import com.velsatra.sdk.canbus.protocol.CmdBeanBase;

public class LightsFlashCmdBean extends CmdBeanBase {
    /**
     * Static, so shared by all instances; it seeds the default length.
     */
    public final static int ILENGTH = 4;

    /**
     * Light type starts at 0 and status at -1.
     */
    public byte bLightType = 0;
    public byte bStatus = -1;

    public LightsFlashCmdBean() {
        setbFid((byte) 0xA0);
        setbCid((byte) 0x04);
        setiLength(ILENGTH);
    }

    public byte getbLightType() {
        return bLightType;
    }

    public byte getbStatus() {
        return bStatus;
    }

    public void setbLightType(byte bLightType) {
        this.bLightType = bLightType;
    }

    public void setbStatus(byte bStatus) {
        this.bStatus = bStatus;
    }

    @Override
    public String toString() {
        return "LightsFlashCmdBean FID:0x" + Integer.toHexString(getbFid()) + " ,CID:0x" + Integer.toHexString(getbCid()) + " ,bLightType:0x"
                + Integer.toHexString(getbLightType()) + " ,bStatus:0x"
                + Integer.toHexString(getbStatus());
    }

    @Override
    public byte[] CmdBeanToByteArray() {
        int iLength = getiLength();
        byte[] bRet = null;
        // Greater than 3 means at least 4 bytes; shorter lengths give null and extra bytes stay
        // zero.
        if (iLength > 3){
            bRet = new byte[iLength];
            bRet[0] = getbFid();
            bRet[1] = getbCid();
            bRet[2] = getbLightType();
            bRet[3] = getbStatus();
        }
        return bRet;
    }

    @Override
    public void byteArrayToCmdBean(byte[] bBuffer) {
        int iLength = bBuffer.length;

        // Buffers under 4 bytes are ignored with the fields unchanged; a null buffer throws on the
        // length read above.
        if (iLength > 3) {
            setbFid(bBuffer[0]);
            setbCid(bBuffer[1]);
            setbLightType(bBuffer[2]);
            setbStatus(bBuffer[3]);
            setiLength(iLength);
        }
    }

    @Override
    public boolean isCheckEqual(ICmdBeanBase cmdBeanBase) {
        // No field comparison is added beyond the base check.
        return super.isCheckEqual(cmdBeanBase);
    }
}
