/*
 * Holds the seat-belt warning signal settings for one vehicle type: the CAN ID, the bit position
 * and length of the signal, and the values for no reminder and belt unfastened. The settings come
 * from a DBCarType record or a received array and are packed into a 10-byte array after the frame
 * and command IDs. isCheckSend reports true only for a nonzero CAN ID.
 */
package com.velsatra.sdk.canbus.beans.cancfg;

import com.velsatra.sdk.canbus.beans.base.CanBaseBean;
import com.velsatra.sdk.canbus.framework.commframe.ICmdBeanBase;
import com.velsatra.sdk.canbus.framework.commframe.utils.ConvertTypeUtils;
import com.velsatra.sdk.data.db.DBCarType;

/**
 * ClassName: CanCaveatBean
 * Description: 安全带
 */

public class CanCaveatBean extends CanBaseBean {
    public int  iCanID = 0 ;	//开关CANID
    public byte bStartBit =(byte) 0XFF;	//信号起始位
    public byte bBitLen =(byte) 0XFF;	//信号数据长度
    public byte bNormal =(byte) 0XFF;	//不提醒 状态值
    public byte bWarr=(byte) 0XFF;	//未系安全带值
    public CanCaveatBean() {
        setbFid((byte) -108);
        setbCid((byte) 7);
        setiLength(10);
    }

    @Override
    public byte[] CmdBeanToByteArray() {
        byte[] nArray = null;
        // Builds nothing unless the length is at least 10; bytes 2 to 5 take the CAN ID, and bytes
        // 6 to 9 take the start bit, bit length, normal value and warning value.
        if (getiLength()>9){
            nArray = new byte[getiLength()];
            nArray[0]=getbFid();
            nArray[1]=getbCid();
            ConvertTypeUtils.intToBytesLitters(getiCanID(),nArray,2);
            nArray[6]=getbStartBit();
            nArray[7]=getbBitLen();
            nArray[8]=getbNormal();
            nArray[9]=getbWarr();
        }
        return nArray;
    }

    @Override
    public void DBCarTypeToCmdBean(DBCarType nCarCongfig) {
        // A null record is skipped; the start bit, length and both state values are narrowed to
        // bytes, while the CAN ID is copied as an int.
        if (nCarCongfig!=null){
            setiCanID(nCarCongfig.getnWarringID());
            setbStartBit(ConvertTypeUtils.getUnsignedByteFromInt(nCarCongfig.getnWarringStartID()));
            setbBitLen(ConvertTypeUtils.getUnsignedByteFromInt(nCarCongfig.getnWarringIDLen()));
            setbNormal(ConvertTypeUtils.getUnsignedByteFromInt(nCarCongfig.getnWarringNormal()));
            setbWarr(ConvertTypeUtils.getUnsignedByteFromInt(nCarCongfig.getnWarning()));
        }
    }

    @Override
    public void byteArrayToCmdBean(byte[] nData) {
        // Needs at least 10 bytes; otherwise no field changes, not even the IDs at 0 and 1.
        if (nData.length>9){
            setbFid(nData[0]);
            setbCid(nData[1]);
            // The CAN ID is read little-endian, matching the serializer.
            setiCanID(ConvertTypeUtils.bytesToIntLitter(nData,2));
            setbStartBit(nData[6]);
            setbBitLen(nData[7]);
            setbNormal(nData[8]);
            setbWarr(nData[9]);
        }

    }

    @Override
    public boolean isCheckEqual(ICmdBeanBase iCmdBeanBase) {
        return super.isCheckEqual(iCmdBeanBase);
    }

    @Override
    public boolean isCheckSend() {
        // A bean whose CAN ID was never set, or was loaded as 0, answers false.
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

    public byte getbNormal() {
        return bNormal;
    }

    public void setbNormal(byte bNormal) {
        this.bNormal = bNormal;
    }

    public byte getbWarr() {
        return bWarr;
    }

    public void setbWarr(byte bWarr) {
        this.bWarr = bWarr;
    }

    @Override
    public String toString() {
        // Prints every field in hex; byte values are sign-extended, so 0xFF shows as ffffffff.
        return "CanCaveatBean" +
                " FID:0x" + Integer.toHexString(getbFid()) +
                " ,CID:0x" + Integer.toHexString(getbCid()) +
                " ,CanID:0x" + Integer.toHexString(getiCanID()) +
                " ,startBit:0x" + Integer.toHexString(getbStartBit()) +
                " ,BitLen:0x" + Integer.toHexString(getbBitLen()) +
                " ,bNormal:0x" + Integer.toHexString(getbNormal()) +
                " ,bWarr:0x" + Integer.toHexString(getbWarr());
    }
}
