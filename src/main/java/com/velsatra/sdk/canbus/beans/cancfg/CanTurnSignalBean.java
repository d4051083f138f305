/*
 * Converts the turn-signal CAN setting between a DBCarType row, the bean's fields and an 11-byte
 * command. The setting is a frame ID, a start bit, a bit length, and values for the normal, left
 * and right cases. The two input paths fill the same six fields that CmdBeanToByteArray
 * serializes, and isCheckSend lets the command go out only once the ID is nonzero.
 */
package com.velsatra.sdk.canbus.beans.cancfg;

import app.text.StringUtil;

import com.velsatra.sdk.canbus.beans.base.CanBaseBean;
import com.velsatra.sdk.canbus.framework.commframe.ICmdBeanBase;
import com.velsatra.sdk.canbus.framework.commframe.utils.ConvertTypeUtils;
import com.velsatra.sdk.data.db.DBCarType;

/**
 *@说明: 转向灯信号所用
 */
public class CanTurnSignalBean extends CanBaseBean{
    public int iCanID = 0;
    public byte bStartBit = (byte) 0xFF;
    public byte bBitLen = (byte) 0xFF;
    /**
     * bNormal, bLeft and bRight are the values for the normal, left and right cases; all stay 0xFF
     * until filled.
     */
    public byte bNormal = (byte) 0xFF;
    public byte bLeft = (byte) 0xFF;
    public byte bRight = (byte) 0xFF;


    public CanTurnSignalBean() {
        setbFid((byte) 0x94);
        setbCid((byte) 0x06);
        // 11 = FID, CID, four ID bytes, then start bit, bit length, normal, left and right at
        // offsets 6 to 10.
        setiLength(11);
    }

    @Override
    public boolean isCheckEqual(ICmdBeanBase bean) {
        return super.isCheckEqual(bean);
    }

    @Override
    public void DBCarTypeToCmdBean(DBCarType carTypeBeam) {
        // A null row changes nothing; an exception keeps whatever was set before it and leaves
        // later fields at their old values.
        if(null != carTypeBeam){
            try {
                setiCanID(carTypeBeam.getnLampTurnID());
                setbStartBit(ConvertTypeUtils.getUnsignedByteFromInt(carTypeBeam.getnLampTurnStartID()));
                setbBitLen(ConvertTypeUtils.getUnsignedByteFromInt(carTypeBeam.getnLampTurnIDLen()));
                setbNormal(ConvertTypeUtils.getUnsignedByteFromInt(carTypeBeam.getnTurnNormal()));
                setbLeft(ConvertTypeUtils.getUnsignedByteFromInt(carTypeBeam.getnTurnLeft()));
                setbRight(ConvertTypeUtils.getUnsignedByteFromInt(carTypeBeam.getnTurnRight()));

            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }


    @Override
    public byte[] CmdBeanToByteArray() {

        byte []  cmdData = null;
        int sumCmdLength = getiLength();
        // Same as length >= 11; otherwise the method returns null rather than a short frame.
        if(sumCmdLength > 10){
            cmdData = new byte[sumCmdLength];
            cmdData[0] = getbFid();
            cmdData[1] = getbCid();
            int index = 2;
            ConvertTypeUtils.intToBytesLitters(getiCanID(),cmdData,index);
            // Skips the ID bytes at offsets 2 to 5; the five setting bytes follow in the same
            // order byteArrayToCmdBean reads them.
            index = 6;
            cmdData[index++] = getbStartBit();
            cmdData[index++] = getbBitLen();
            cmdData[index++] = getbNormal();
            cmdData[index++] = getbLeft();
            cmdData[index++] = getbRight();
        }

        return cmdData;
    }

    @Override
    public void byteArrayToCmdBean(byte[] rawCmd) {

        // Buffers of 10 bytes or fewer are ignored and the fields keep their old values.
        if(rawCmd.length > 10){

            setbFid(rawCmd[0]);
            setbCid(rawCmd[1]);

            setiCanID(ConvertTypeUtils.bytesToIntLitter(rawCmd,2));
            int index = 6;

            setbStartBit(rawCmd[index++]);
            setbBitLen(rawCmd[index++]);
            setbNormal(rawCmd[index++]);
            setbLeft(rawCmd[index++]);
            setbRight(rawCmd[index++]);

        }

    }

    @Override
    public boolean isCheckSend() {
        // A zero ID means nothing is configured; for example, a bean built with the default
        // constructor returns false.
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
        StringBuilder builder = StringUtil.startBuilder("CanTurnSignalBean FID:0x");
        builder
                .append(Integer.toHexString(getbFid()))
                .append(" ,CID:0x")
                .append(Integer.toHexString(getbCid()))
                .append(" ,iCanID:0x");
        // Labels run one call ahead of values, so the final value, bRight, goes through appendHex
        // alone.
        StringUtil.appendHexAndString(iCanID, builder, " ,bStartBit:0x");
        StringUtil.appendHexAndString(bStartBit, builder, " ,bBitLen:0x");
        StringUtil.appendHexAndString(bBitLen, builder, " ,bNormal:0x");
        StringUtil.appendHexAndString(bNormal, builder, " ,bLeft:0x");
        StringUtil.appendHexAndString(bLeft, builder, " ,bRight:0x");
        return StringUtil.appendHex(bRight, builder);
    }
}
