/*
 * Holds a light state for FID 0xA0 and CID 0x0D in a three-byte frame: FID, CID, state. A fresh
 * bean has length 3 and the LIGHT_IS_NORMAL state, so it encodes to [A0, 0D, normal state] at
 * once. Decoding copies the buffer length, which later sizes the encoded array.
 */
package com.velsatra.sdk.canbus.beans.carsignal;

import com.velsatra.sdk.canbus.config.CanBusConstants;
import com.velsatra.sdk.canbus.framework.commframe.ICmdBeanBase;
import com.velsatra.sdk.canbus.protocol.CmdBeanBase;

/**
 * 灯光控制
 */

public class CarLightsCmdBean extends CmdBeanBase {

    /**
     * Defaults to the state byte that the constant enum gives for LIGHT_IS_NORMAL.
     */
    public byte mState = CanBusConstants.LIGHTS_TYPE_e.LIGHT_IS_NORMAL.getLightState();

    public CarLightsCmdBean() {
        setbFid((byte) 0xA0);
        setbCid((byte) 0x0d);
        setiLength(3);
    }

    public byte getmState() {
        return mState;
    }

    public void setmState(byte mState) {
        this.mState = mState;
    }

    @Override
    public String toString() {
        return "CarLightsCmdBean FID:0x" + Integer.toHexString(getbFid()) + " ,CID:0x" + Integer.toHexString(getbCid()) + " ,bState:0x"
                + Integer.toHexString(getmState());
    }

    @Override
    public byte[] CmdBeanToByteArray() {
        int iLength = getiLength();
        byte[] bRet = null;

        // Greater than 2 means at least 3 bytes; shorter lengths give null.
        if (iLength > 2) {
            bRet = new byte[iLength];
            bRet[0] = getbFid();
            bRet[1] = getbCid();
            bRet[2] = getmState();
        }

        return bRet;
    }

    @Override
    public void byteArrayToCmdBean(byte[] bBuffer) {
        // No length check: a buffer under 3 bytes throws.
        setbFid(bBuffer[0]);
        setbCid(bBuffer[1]);
        setmState(bBuffer[2]);
        setiLength(bBuffer.length);

    }

    @Override
    public boolean isCheckEqual(ICmdBeanBase cmdBeanBase) {
        // The state byte is the only field compared after the base check.
        if (super.isCheckEqual(cmdBeanBase)){
            CarLightsCmdBean carLightsCmdBean = (CarLightsCmdBean) cmdBeanBase;
            return getmState() == carLightsCmdBean.getmState();
        }
        return false;
    }

}
