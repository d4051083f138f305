/*
 * Carries a 16-bit mask of door and window states for FID 0xA0 and CID 18 (0x12), framed as FID,
 * CID, then mState from offset 2. Encoding and decoding both go through ConvertTypeUtils at that
 * offset. Each eDoorWindowState constant holds one bit, and isMask tests a mask, such as the one
 * from getState, for that bit.
 */
package com.velsatra.sdk.canbus.beans.carsignal;

import com.velsatra.sdk.canbus.framework.commframe.ICmdBeanBase;
import com.velsatra.sdk.canbus.framework.commframe.utils.ConvertTypeUtils;
import com.velsatra.sdk.canbus.protocol.CmdBeanBase;

/**
 * 车门车门玻璃状态
 */

public class DoorWindowStateBean extends CmdBeanBase {
    public short mState;
    /**
     * Four bytes: the FID and CID header plus two for the short state.
     */
    public final int Length = 4;

    public DoorWindowStateBean() {
        setbFid((byte) 0xA0);
        setbCid((byte) 18);
        setiLength(Length);
    }

    @Override
    public String toString() {
        return "DipSwitchBean FID:" + Integer.toHexString(getbFid()) + ", CID:" + Integer.toHexString(getbCid())
                + ", Length:" + Integer.toHexString(getiLength()) + ", mState:"+mState;
    }

    @Override
    public byte[] CmdBeanToByteArray() {
        int iLength = getiLength();
        byte[] bRet = null;
        if (iLength >= Length){
            bRet = new byte[iLength];
            bRet[0] = getbFid();
            bRet[1] = getbCid();
            // mState fills the two bytes after the header, starting at offset 2.
            ConvertTypeUtils.shortToBytesLiter(mState,bRet,2);
        }
        return bRet;
    }

    @Override
    public void byteArrayToCmdBean(byte[] bBuffer) {
        // Null or buffers under 4 bytes are ignored and leave the fields as they were; the stored
        // length is never updated from the buffer here.
        if (bBuffer != null && bBuffer.length >= Length){
            setbFid(bBuffer[0]);
            setbCid(bBuffer[1]);
            mState = ConvertTypeUtils.bytesToShortLiterEnd(bBuffer,2);
        }
    }

    @Override
    public boolean isCheckEqual(ICmdBeanBase cmdBeanBase) {
        return super.isCheckEqual(cmdBeanBase);
    }

    public short getState() {
        return mState;
    }

    /**
     * Each open constant is a single bit, so several can be set in one mask at once.
     */
    public enum eDoorWindowState{
        e_close((short) 0),
        e_front_left_open((short) 0x01),
        e_front_right_open((short) 0x02),
        e_rear_left_open((short) 0x04),
        e_rear_right_open((short) 0x08);

        public short bState;
        eDoorWindowState(short bState) {
            this.bState = bState;
        }

        public short getDoorState(){
            return bState;
        }

        public boolean isMask(short sMask){
            // Mask 0x05 gives true for e_front_left_open (0x01) and e_rear_left_open (0x04) and
            // false for e_front_right_open; e_close is 0, so it always gives false.
            return (sMask & getDoorState()) > 0;
        }
    }

}
