/*
 * Holds the steering-wheel CAN settings (frame ID, start bit, bit length, and the left and right
 * values) and converts them between a DBCarType row and a fixed 10-byte command.
 * DBCarTypeToCmdBean and byteArrayToCmdBean fill the same five fields that CmdBeanToByteArray
 * writes out. isCheckSend allows sending only once the ID is nonzero.
 */
package com.velsatra.sdk.canbus.beans.cancfg;

import app.text.StringUtil;

import com.velsatra.sdk.canbus.beans.base.CanBaseBean;
import com.velsatra.sdk.canbus.framework.commframe.ICmdBeanBase;
import com.velsatra.sdk.canbus.framework.commframe.utils.ConvertTypeUtils;
import com.velsatra.sdk.data.db.DBCarType;

/**
 *@说明：方向盘所用
 */
public class CanSWheelBean extends CanBaseBean{

    public int iCanID = 0;
    /**
     * 0xFF is the value these bytes keep until a DBCarType row or a received buffer overwrites
     * them.
     */
    public byte bStartBit = (byte) 0xFF;
    public byte bBitLen = (byte) 0xFF;
    public byte bLeft = (byte) 0xFF;
    public byte bRight = (byte) 0xFF;


    public CanSWheelBean() {
        setbFid((byte) 0x94);
        setbCid((byte) 0x0C);
        // 10 = FID, CID, four ID bytes, then start bit, bit length, left and right at offsets 6 to
        // 9.
        setiLength(10);
    }

    @Override
    public boolean isCheckEqual(ICmdBeanBase bean) {
        return super.isCheckEqual(bean);
    }

    @Override
    public void DBCarTypeToCmdBean(DBCarType carTypeBeam) {
         // A null row leaves every field as it was; if a conversion throws, the values set before
         // it stay and the rest keep their old values.
         if(null != carTypeBeam){
             try {
                 setiCanID(carTypeBeam.getnWheelAngleDirID());
                 setbStartBit(ConvertTypeUtils.getUnsignedByteFromInt(carTypeBeam.getnWheelAngleDirStartBit()));
                 setbBitLen(ConvertTypeUtils.getUnsignedByteFromInt(carTypeBeam.getnWheelAngleDirBitLen()));
                 setbLeft(ConvertTypeUtils.getUnsignedByteFromInt(carTypeBeam.getnWheelAngleDirLeft()));
                 setbRight(ConvertTypeUtils.getUnsignedByteFromInt(carTypeBeam.getnWheelAngleDirRight()));
             }catch (Exception e){
                 e.printStackTrace();
             }
         }
    }


    @Override
    public byte[] CmdBeanToByteArray() {

        byte []  cmdData = null;
        int sumCmdLength = getiLength();
        // Same as length >= 10; with a shorter length the method returns null rather than a
        // partial frame.
        if(sumCmdLength > 9){
            cmdData = new byte[sumCmdLength];
            cmdData[0] = getbFid();
            cmdData[1] = getbCid();
            int index = 2;
            ConvertTypeUtils.intToBytesLitters(getiCanID(),cmdData,index);
            // Jumps past the four ID bytes at offsets 2 to 5 to the first setting byte.
            index = 6;
            cmdData[index++] = getbStartBit();
            cmdData[index++] = getbBitLen();
            cmdData[index++] = getbLeft();
            cmdData[index++] = getbRight();
        }

        return cmdData;
    }

    @Override
    public void byteArrayToCmdBean(byte[] rawCmd) {

        // Buffers of 9 bytes or fewer are skipped silently, so every field keeps its previous
        // value.
        if(rawCmd.length > 9){
            setbFid(rawCmd[0]);
            setbCid(rawCmd[1]);
            setiCanID(ConvertTypeUtils.bytesToIntLitter(rawCmd,2));
            int index = 6;
            setbStartBit(rawCmd[index++]);
            setbBitLen(rawCmd[index++]);
            setbLeft(rawCmd[index++]);
            setbRight(rawCmd[index++]);

        }

    }

    @Override
    public boolean isCheckSend() {
        // A fresh bean, or one loaded from a row whose ID is 0, returns false.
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

    public byte getbLeft() {
        return bLeft;
    }

    public void setbLeft(byte bLeft) {
        this.bLeft = bLeft;
    }

    public byte getbRight() {
        return bRight;
    }

    public void setbRight(byte bRight) {
        this.bRight = bRight;
    }
	@Override
    public String toString() {
        StringBuilder builder = StringUtil.startBuilder("CanSWheelBean FID:0x");
        builder
                .append(Integer.toHexString(getbFid()))
                .append(" ,CID:0x")
                .append(Integer.toHexString(getbCid()))
                .append(" ,iCanID:0x");
        // Each helper call appends one value followed by the label of the next field, which is why
        // the last value, bRight, goes through appendHex alone.
        StringUtil.appendHexAndString(iCanID, builder, " ,bStartBit:0x");
        StringUtil.appendHexAndString(bStartBit, builder, " ,bBitLen:0x");
        StringUtil.appendHexAndString(bBitLen, builder, " ,bLeft:0x");
        StringUtil.appendHexAndString(bLeft, builder, " ,bRight:0x");
        return StringUtil.appendHex(bRight, builder);
    }

}
