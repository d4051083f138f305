/*
 * Converts the vehicle-speed CAN setting (frame ID, start bit and bit length) between a DBCarType
 * row, the bean's fields and an 8-byte command. The database mapping and byteArrayToCmdBean both
 * write the same three fields that CmdBeanToByteArray reads back. isCheckSend holds the command
 * back while the ID is zero.
 */
package com.velsatra.sdk.canbus.beans.cancfg;

import app.text.StringUtil;

import com.velsatra.sdk.canbus.beans.base.CanBaseBean;
import com.velsatra.sdk.canbus.framework.commframe.ICmdBeanBase;
import com.velsatra.sdk.canbus.framework.commframe.utils.ConvertTypeUtils;
import com.velsatra.sdk.data.db.DBCarType;

/**
 *@说明：车速所用
 */
public class CanSpeedBean extends CanBaseBean{

    public int iCanID = 0;
    public byte bStartBit = (byte) 0xFF;
    public byte bBitLen = (byte) 0xFF;


    public CanSpeedBean() {
        setbFid((byte) 0x94);
        setbCid((byte) 0x02);
        // 8 = FID, CID, four ID bytes at offsets 2 to 5, start bit at 6, bit length at 7.
        setiLength(8);
    }

    @Override
    public boolean isCheckEqual(ICmdBeanBase bean) {
        return super.isCheckEqual(bean);
    }

    @Override
    public void DBCarTypeToCmdBean(DBCarType carTypeBeam) {
         // A null row changes nothing; an exception part way keeps whatever was assigned before
         // it.
         if(null != carTypeBeam){
             try {
                 setiCanID(carTypeBeam.getnSpeedID());
                 // The row's start value goes into bStartBit; each int passes through
                 // getUnsignedByteFromInt to fit in one byte.
                 setbStartBit(ConvertTypeUtils.getUnsignedByteFromInt(carTypeBeam.getnSpeedStartID()));
                 setbBitLen(ConvertTypeUtils.getUnsignedByteFromInt(carTypeBeam.getnSpeedIDLen()));
             }catch (Exception e){
                 e.printStackTrace();
             }
         }
    }


    @Override
    public byte[] CmdBeanToByteArray() {

        byte []  cmdData = null;
        int sumCmdLength = getiLength();
        // Same as length >= 8; any shorter length makes the method return null.
        if(sumCmdLength > 7){
            cmdData = new byte[sumCmdLength];
            cmdData[0] = getbFid();
            cmdData[1] = getbCid();
            int index = 2;
            ConvertTypeUtils.intToBytesLitters(getiCanID(),cmdData,index);
            index = 6;
            cmdData[index++] = getbStartBit();
            cmdData[index++] = getbBitLen();
        }

        return cmdData;
    }

    @Override
    public void byteArrayToCmdBean(byte[] rawCmd) {

        // A buffer of 7 bytes or fewer is ignored and leaves the previous settings in place.
        if(rawCmd.length > 7){
            setbFid(rawCmd[0]);
            setbCid(rawCmd[1]);
            setiCanID(ConvertTypeUtils.bytesToIntLitter(rawCmd,2));
            int index = 6;
            setbStartBit(rawCmd[index++]);
            setbBitLen(rawCmd[index++]);

        }

    }

    @Override
    public boolean isCheckSend() {
        // A zero ID counts as unset; for example, a newly constructed bean returns false.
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

	@Override
    public String toString() {
        StringBuilder builder = StringUtil.startBuilder("CanSpeedBean FID:0x");
        builder
                .append(Integer.toHexString(getbFid()))
                .append(" ,CID:0x")
                .append(Integer.toHexString(getbCid()))
                .append(" ,iCanID:");
        StringUtil.appendHexAndString(iCanID, builder, " ,bStartBit:");
        StringUtil.appendHexAndString(bStartBit, builder, " ,bBitLen:");
        return StringUtil.appendHex(bBitLen, builder);
    }
}
