/*
 * Carries a G-sensor command or report for FID 0xA0 and CID 0x03, framed as FID, CID, GSID,
 * status, sensitivity, with an optional sixth ACC state byte. The constructor sets no length, so
 * encoding depends on a length set first or taken from a decode. The encoder writes five fields
 * and never writes bAccState, which is only filled by a six-byte decode. The nested enums list the
 * byte codes for state and sensitivity, but the fields are plain bytes, so callers pass the codes
 * through getGSensorState or getiGrade.
 */
package com.velsatra.sdk.canbus.beans.carsignal;

import com.velsatra.sdk.canbus.framework.commframe.ICmdBeanBase;
import com.velsatra.sdk.canbus.protocol.CmdBeanBase;

public class GSensorCmdBean extends CmdBeanBase{

    /**
     * All four bytes start at -1; bAccState keeps -1 until a six-byte frame is decoded.
     */
    public byte bGSID = -1;
    public byte bStatus = -1;
    public byte bSensitivity = -1;
    public byte bAccState = -1;

    public GSensorCmdBean() {
        setbFid((byte) 0xA0);
        setbCid((byte) 0x03);
    }

    public byte getbGSID() {
        return bGSID;
    }

    public byte getbStatus() {
        return bStatus;
    }

    public byte getbSensitivity() {
        return bSensitivity;
    }

    public byte getbAccState() {
        return bAccState;
    }

    public void setbGSID(byte bGSID) {
        this.bGSID = bGSID;
    }

    public void setbStatus(byte bStatus) {
        this.bStatus = bStatus;
    }

    public void setbSensitivity(byte bSensitivity) {
        this.bSensitivity = bSensitivity;
    }

    public void setbAccState(byte bAccState) {
        this.bAccState = bAccState;
    }

    @Override
    public String toString() {
        return "GSensorCmdBean FID:0x" + Integer.toHexString(getbFid()) + ", CID:0x" + Integer.toHexString(getbCid())
                + " ,setbStatus:0x" + Integer.toHexString(getbStatus())
                + ", Sensitivity:0x" + Integer.toHexString(getbSensitivity());
    }

    @Override
    public byte[] CmdBeanToByteArray() {
        int iLength = getiLength();
        byte[] bRet = null;
        // At least 5 bytes are needed or null is returned; index 5 onward stays zero, so bAccState
        // does not go out in the frame.
        if (iLength > 4){
            bRet = new byte[iLength];
            bRet[0] = getbFid();
            bRet[1] = getbCid();
            bRet[2] = getbGSID();
            bRet[3] = getbStatus();
            bRet[4] = getbSensitivity();
        }
        return bRet;
    }

    @Override
    public void byteArrayToCmdBean(byte[] bBuffer) {
        // At least 5 bytes are required; the ACC state byte is optional.
        if (bBuffer.length > 4) {
            setbFid(bBuffer[0]);
            setbCid(bBuffer[1]);
            setbGSID(bBuffer[2]);
            setbStatus(bBuffer[3]);
            setbSensitivity(bBuffer[4]);
            // Only a length of exactly 6 reads the ACC byte: a 5-byte frame leaves bAccState
            // unchanged, and so does a 7-byte one.
            if (bBuffer.length == 6){
                setbAccState(bBuffer[5]);
            }
            // The length is stored only for an accepted buffer; shorter ones leave the bean
            // untouched, while a null buffer throws on the length read.
            setiLength(bBuffer.length);
        }
    }

    @Override
    public boolean isCheckEqual(ICmdBeanBase cmdBeanBase) {
        // Only status is compared once the base check passes; GSID, sensitivity and ACC state are
        // ignored.
        if (super.isCheckEqual(cmdBeanBase)){
            GSensorCmdBean gSensorCmdBean = (GSensorCmdBean) cmdBeanBase;
            return getbStatus() == gSensorCmdBean.getbStatus();
        }
        return false;
    }


    /**
     * Byte codes 0 to 4 for the status field, read with getGSensorState.
     */
    public enum eGSensorState {
        E_GS_STATE_CLOSE((byte) 0),
        E_GS_STATE_OPEN((byte) 1),
        E_GS_STATE_SET((byte) 2),
        E_GS_STATE_REPORT((byte) 3),
        E_GS_STATE_QUERY((byte) 4);



        public byte bState;

        eGSensorState(byte bState) {
            this.bState = bState;
        }

        public byte getGSensorState() {
            return bState;
        }
    }

    /**
     * Byte codes 0x00 to 0x05 for the sensitivity field, read with getiGrade; this
     * E_GS_STATE_CLOSE belongs to a separate enum from the one in eGSensorState.
     */
    public enum eSensitivityGS {
        E_GS_STATE_CLOSE((byte) 0x00),
        E_GS_PHIGH((byte) 0x01),
        E_GS_HIGH((byte) 0x02),
        E_GS_MID((byte) 0x03),
        E_GS_LOW((byte) 0x04),
        E_GS_PLOW((byte) 0x05);

        public byte bGrade;

        eSensitivityGS(byte bGrade) {
            this.bGrade = bGrade;
        }

        public byte getiGrade() {
            return bGrade;
        }
    }
}
