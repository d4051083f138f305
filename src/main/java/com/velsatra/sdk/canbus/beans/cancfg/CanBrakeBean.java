/*
 * Holds the parking-brake signal settings for one vehicle type: the CAN ID carrying the signal,
 * its bit position and length, and the released and pressed values. DBCarTypeToCmdBean loads them
 * from a DBCarType record, CmdBeanToByteArray packs them after the frame and command IDs into a
 * 10-byte array, and byteArrayToCmdBean unpacks the same layout.
 */
package com.velsatra.sdk.canbus.beans.cancfg;

import com.velsatra.sdk.canbus.beans.base.CanBaseBean;
import com.velsatra.sdk.canbus.framework.commframe.ICmdBeanBase;
import com.velsatra.sdk.canbus.framework.commframe.utils.ConvertTypeUtils;
import com.velsatra.sdk.data.db.DBCarType;

/**
 * ClassName: CanBrakeBean
 * Description: 驻车制动
 */

public class CanBrakeBean extends CanBaseBean {
    public int  iCanID = 0 ;	//驻车CANID
    public byte bStartBit=(byte)0XFF;	//驻车信号起始位
    public byte bBitLen=(byte)0XFF;	//驻车信号位长
    public byte bRelease=(byte)0XFF;	//松开驻车 true 是  false 否
    public byte bDown=(byte)0XFF;	//按下驻车 制动值
    public CanBrakeBean() {
        setbFid((byte) -108);
        setbCid((byte) 11);
        setiLength(10);
    }

    @Override
    public byte[] CmdBeanToByteArray() {
        byte[] nArray = null ;
        // All ten bytes are written together or not at all: with a length of 9 or less the method
        // returns null. The layout is the IDs at 0 and 1, the CAN ID at 2 to 5, then start bit,
        // bit length, release and pressed values at 6 to 9.
        if (getiLength()>9){
            nArray = new byte[getiLength()];
            nArray[0]=getbFid();
            nArray[1]=getbCid();
            ConvertTypeUtils.intToBytesLitters(getiCanID(),nArray,2);
            nArray[6]=getbStartBit();
            nArray[7]=getbBitLen();
            nArray[8]=getbRelease();
            nArray[9]=getbDown();
        }
        return nArray;
    }

    @Override
    public void DBCarTypeToCmdBean(DBCarType nCarCongfig) {
        // Only the signal settings are narrowed to bytes; the CAN ID keeps its full int width and
        // fills four bytes when serialized.
        if (nCarCongfig!=null){
            setiCanID(nCarCongfig.getnBrakeID());
            setbStartBit(ConvertTypeUtils.getUnsignedByteFromInt(nCarCongfig.getnBrakeStartBit()));
            setbBitLen(ConvertTypeUtils.getUnsignedByteFromInt(nCarCongfig.getnBrakeBitLen()));
            setbRelease(ConvertTypeUtils.getUnsignedByteFromInt(nCarCongfig.getnBrakeRelease()));
            setbDown(ConvertTypeUtils.getUnsignedByteFromInt(nCarCongfig.getnBrakeDown()));
        }
    }

    @Override
    public void byteArrayToCmdBean(byte[] nData) {
        // Arrays of fewer than 10 bytes change nothing, not even the frame and command IDs;
        // anything past index 9 is ignored.
        if (nData.length>9){
            setbFid(nData[0]);
            setbCid(nData[1]);
            setiCanID(ConvertTypeUtils.bytesToIntLitter(nData,2));
            setbStartBit(nData[6]);
            setbBitLen(nData[7]);
            setbRelease(nData[8]);
            setbDown(nData[9]);
        }

    }

    @Override
    public boolean isCheckEqual(ICmdBeanBase iCmdBeanBase) {
        return super.isCheckEqual(iCmdBeanBase);
    }

    @Override
    public boolean isCheckSend() {
        // Returns false while the CAN ID is still its default of 0, whatever the other fields
        // hold.
        return getiCanID() != 0;
    }

    public int getiCanID() {
        return iCanID;
    }

    public void setiCanID(int iCanID) {
        this.iCanID = iCanID;
    }

    public byte getbStartBit() {
        return bStartBit;
    }

    public void setbStartBit(byte bStartBit) {
        this.bStartBit = bStartBit;
    }

    public byte getbBitLen() {
        return bBitLen;
    }

    public void setbBitLen(byte bBitLen) {
        this.bBitLen = bBitLen;
    }

    public byte getbRelease() {
        return bRelease;
    }

    public void setbRelease(byte bRelease) {
        this.bRelease = bRelease;
    }

    public byte getbDown() {
        return bDown;
    }

    public void setbDown(byte bDown) {
        this.bDown = bDown;
    }

    @Override
    public String toString() {
        // Byte fields print sign-extended, so an unset 0xFF value appears as ffffffff.
        return "CanASVersionBean" +
                " FID:0x" + Integer.toHexString(getbFid()) +
                " ,CID:0x" + Integer.toHexString(getbCid()) +
                " ,CanID:0x" + Integer.toHexString(getiCanID()) +
                " ,startBit:0x" + Integer.toHexString(getbStartBit()) +
                " ,BitLen:0x" + Integer.toHexString(getbBitLen()) +
                " ,Release:0x" + Integer.toHexString(getbRelease()) +
                " ,bDown:0x" + Integer.toHexString(getbDown());
    }
}
