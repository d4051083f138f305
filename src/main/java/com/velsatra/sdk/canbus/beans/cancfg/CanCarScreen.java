/*
 * Holds the touch-screen position settings for one vehicle type: the CAN ID carrying the touch
 * data, the bit position and length of the X and Y coordinates and of the touch state, and the
 * state values for pressed and released. The fields are filled from a DBCarType record or from a
 * received array. They serialize into a 14-byte array that starts with the frame and command IDs,
 * then the CAN ID, then the eight single-byte settings in declaration order.
 */
package com.velsatra.sdk.canbus.beans.cancfg;

import com.velsatra.sdk.canbus.beans.base.CanBaseBean;
import com.velsatra.sdk.canbus.framework.commframe.ICmdBeanBase;
import com.velsatra.sdk.canbus.framework.commframe.utils.ConvertTypeUtils;
import com.velsatra.sdk.data.db.DBCarType;

/**
 * ClassName: CanCarScreen
 * Description: 中控屏幕点击
 */

public class CanCarScreen extends CanBaseBean {
    /**
     * Also the minimum array size that both conversions accept, since each checks against
     * CMDLENGTH - 1.
     */
    public final int CMDLENGTH = 14;    //长度
    public int            iCanID         = 0;//屏幕坐标CANID
    /**
     * Every byte setting defaults to -1, so one that is never filled is serialized as 0xFF.
     */
    public byte
            bXStartBit    = -1;//X坐标起始位
    public byte
            bXBitLen      = -1;//X坐标数据长度
    public byte
            bYStartBit    = -1;//Y坐标起始位
    public byte
            bYBitLen      = -1;//Y坐标数据长度
    public byte
            bTouchStartBit    = -1;//触屏点击键起始位
    public byte
            bTouchLen      = -1;//触屏点击测长度
    public byte
            bTouchDown      = -1;//触屏点击标识位

    public byte
            bTouchUp      = -1;//触屏角键点击结束标识

    public CanCarScreen() {
        setbFid((byte) -108);
        setbCid((byte) 25);
        setiLength(CMDLENGTH);
    }

    @Override
    public byte[] CmdBeanToByteArray() {
        byte[] nArray = null;
        // Requires at least 14 bytes; a shorter inherited length yields null, and a longer one
        // leaves the extra bytes at zero.
        if (getiLength() > CMDLENGTH - 1) {
            nArray = new byte[getiLength()];
            nArray[0] = getbFid();
            nArray[1] = getbCid();
            ConvertTypeUtils.intToBytesLitters(getiCanID(), nArray, 2);
            nArray[6] = getbXStartBit();
            nArray[7] = getbXBitLen();
            nArray[8] = getbYStartBit();
            nArray[9] = getbYBitLen();
            // The four touch settings have no accessors and are read and written directly as
            // fields.
            nArray[10] = bTouchStartBit;
            nArray[11] = bTouchLen;
            nArray[12] = bTouchDown;
            nArray[13] = bTouchUp;
        }
        return nArray;
    }

    @Override
    public void DBCarTypeToCmdBean(DBCarType nCarCongfig) {
        // An exception partway through is printed and swallowed, so fields assigned before it keep
        // their new values and the rest stay unchanged.
        try {
            if (nCarCongfig != null) {
                setiCanID(nCarCongfig.nScreenPosID);
                bXStartBit = ConvertTypeUtils.getUnsignedByteFromInt(nCarCongfig.nScreenXPosStartID);
                bXBitLen = ConvertTypeUtils.getUnsignedByteFromInt(nCarCongfig.nScreenXPosIDLen);
                bYStartBit = ConvertTypeUtils.getUnsignedByteFromInt(nCarCongfig.nScreenYPosStartID);
                bYBitLen = ConvertTypeUtils.getUnsignedByteFromInt(nCarCongfig.nScreenYPosIDLen);
                bTouchStartBit = ConvertTypeUtils.getUnsignedByteFromInt(nCarCongfig.nScreenStateStartID);
                bTouchLen = ConvertTypeUtils.getUnsignedByteFromInt(nCarCongfig.nScreenStateLen);
                bTouchDown = ConvertTypeUtils.getUnsignedByteFromInt(nCarCongfig.nScreenDownV);
                bTouchUp = ConvertTypeUtils.getUnsignedByteFromInt(nCarCongfig.nScreenUpV);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void byteArrayToCmdBean(byte[] nData) {
        // Arrays of 13 bytes or fewer are ignored entirely; indexes 10 to 13 map to the touch
        // start bit, length, pressed value and released value.
        if (nData.length > CMDLENGTH - 1) {
            setbFid(nData[0]);
            setbCid(nData[1]);
            setiCanID(ConvertTypeUtils.bytesToIntLitter(nData, 2));
            setbXStartBit(nData[6]);
            setbXBitLen(nData[7]);
            setbYStartBit(nData[8]);
            setbYBitLen(nData[9]);
            bTouchStartBit = nData[10];
            bTouchLen = nData[11];
            bTouchDown = nData[12];
            bTouchUp = nData[13];
        }

    }

    @Override
    public boolean isCheckEqual(ICmdBeanBase iCmdBeanBase) {
        return super.isCheckEqual(iCmdBeanBase);
    }

    @Override
    public boolean isCheckSend() {
        // False until a nonzero CAN ID has been set.
        return getiCanID() != 0;
    }

    public int getiCanID() {
        return iCanID;
    }

    public void setiCanID(int iCanID) {
        this.iCanID = iCanID;
    }

    public byte getbXStartBit() {
        return bXStartBit;
    }

    public void setbXStartBit(byte bXStartBit) {
        this.bXStartBit = bXStartBit;
    }

    public byte getbXBitLen() {
        return bXBitLen;
    }

    public void setbXBitLen(byte bXBitLen) {
        this.bXBitLen = bXBitLen;
    }

    public byte getbYStartBit() {
        return bYStartBit;
    }

    public void setbYStartBit(byte bYStartBit) {
        this.bYStartBit = bYStartBit;
    }

    public byte getbYBitLen() {
        return bYBitLen;
    }

    public void setbYBitLen(byte bYBitLen) {
        this.bYBitLen = bYBitLen;
    }

    public int getCMDLENGTH() {
        return CMDLENGTH;
    }

    @Override
    public String toString() {
        // Prints the IDs and coordinate settings only; the touch settings are left out, and
        // negative bytes print sign-extended as eight hex digits.
        return "CanRadarDir" +
                " FID:0x" + Integer.toHexString(getbFid()) +
                " ,CID:0x" + Integer.toHexString(getbCid())+
                " ,iCanID:0x" + Integer.toHexString(iCanID) +
                " ,bXStartBit:0x" + Integer.toHexString(bXStartBit) +
                " ,bXBitLen:0x" + Integer.toHexString(bXBitLen) +
                " ,bYStartBit:0x" + Integer.toHexString(bYStartBit) +
                " ,bYBitLen:0x" + Integer.toHexString(bYBitLen) ;
    }


}
