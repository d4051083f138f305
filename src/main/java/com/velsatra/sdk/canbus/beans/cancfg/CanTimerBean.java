/*
 * Maps the clock layout of a CAN frame (where hour, minute and second start, and how many bits
 * each spans) between a DBCarType row and a 12-byte command. DBCarTypeToCmdBean and
 * byteArrayToCmdBean fill the same seven fields, and CmdBeanToByteArray writes them out in a fixed
 * order. isCheckSend requires a nonzero frame ID before sending.
 */
package com.velsatra.sdk.canbus.beans.cancfg;

import app.text.StringUtil;

import com.velsatra.sdk.canbus.beans.base.CanBaseBean;
import com.velsatra.sdk.canbus.framework.commframe.ICmdBeanBase;
import com.velsatra.sdk.canbus.framework.commframe.utils.ConvertTypeUtils;
import com.velsatra.sdk.data.db.DBCarType;

/**
 *@说明：时间所用
 */
public class CanTimerBean extends CanBaseBean{

    public int iCanID = 0;
    /**
     * bHour, bMinute and bSecond hold start bits, not time values; each is paired with the length
     * field declared after it.
     */
    public byte bHour = (byte) 0xFF;
    public byte bHourLen = (byte) 0xFF;
    public byte bMinute = (byte) 0xFF;
    public byte bMinLen = (byte) 0xFF;
    public byte bSecond = (byte) 0xFF;
    public byte bSecLen = (byte) 0xFF;


    public CanTimerBean() {
        setbFid((byte) 0x94);
        setbCid((byte) 0x0E);
        // 12 = FID, CID, four ID bytes, then six setting bytes at offsets 6 to 11.
        setiLength(12);
    }

    @Override
    public boolean isCheckEqual(ICmdBeanBase bean) {
        return super.isCheckEqual(bean);
    }

    @Override
    public void DBCarTypeToCmdBean(DBCarType carTypeBeam) {
        if(null != carTypeBeam){
            try {
                // Fields are assigned directly rather than through the setters; an exception part
                // way leaves earlier fields updated and later ones unchanged.
                iCanID = carTypeBeam.getnTimeID();
                bHour = ConvertTypeUtils.getUnsignedByteFromInt(carTypeBeam.getnHourStartBit());
                bHourLen = ConvertTypeUtils.getUnsignedByteFromInt(carTypeBeam.getnHourBitLen());
                bMinute = ConvertTypeUtils.getUnsignedByteFromInt(carTypeBeam.getnMinStartBit());
                bMinLen = ConvertTypeUtils.getUnsignedByteFromInt(carTypeBeam.getnMinBitLen());
                bSecond = ConvertTypeUtils.getUnsignedByteFromInt(carTypeBeam.getnSecStartBit());
                bSecLen = ConvertTypeUtils.getUnsignedByteFromInt(carTypeBeam.getnSecBitLen());
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
	@Override
    public byte[] CmdBeanToByteArray() {

        byte []  cmdData = null;
        int sumCmdLength = getiLength();
        // Same as length >= 12; shorter lengths make the method return null.
        if(sumCmdLength > 11){
            cmdData = new byte[sumCmdLength];
            cmdData[0] = getbFid();
            cmdData[1] = getbCid();
            int index = 2;
            ConvertTypeUtils.intToBytesLitters(getiCanID(),cmdData,index);
            index = 6;
            // Bytes go out as hour start, hour length, minute start, minute length, second start,
            // second length, the same order byteArrayToCmdBean reads them.
            cmdData[index++] = getbHour();
            cmdData[index++] = getbHourLen();
            cmdData[index++] = getbMinute();
            cmdData[index++] = getbMinLen();
            cmdData[index++] = getbSecond();
            cmdData[index++] = getbSecLen();
        }

        return cmdData;
    }

    @Override
    public void byteArrayToCmdBean(byte[] rawCmd) {

        // Buffers of 11 bytes or fewer are ignored entirely and the old values remain.
        if(rawCmd.length > 11){
            setbFid(rawCmd[0]);
            setbCid(rawCmd[1]);
            setiCanID(ConvertTypeUtils.bytesToIntLitter(rawCmd,2));
            int index = 6;
            setbHour(rawCmd[index++]);
            setbHourLen(rawCmd[index++]);
            setbMinute(rawCmd[index++]);
            setbMinLen(rawCmd[index++]);
            setbSecond(rawCmd[index++]);
            setbSecLen(rawCmd[index++]);
        }

    }

    @Override
    public boolean isCheckSend() {
        // Returns false until an ID has been set, for example from a row whose time ID is nonzero.
        return getiCanID() != 0;
    }
    public int getiCanID() {
        return iCanID;
    }

    public void setiCanID(int iCanID) {
        this.iCanID = iCanID;
    }

    public byte getbHour() {
        return bHour;
    }

    public void setbHour(byte bHour) {
        this.bHour = bHour;
    }

    public byte getbHourLen() {
        return bHourLen;
    }

    public void setbHourLen(byte bHourLen) {
        this.bHourLen = bHourLen;
    }

    public byte getbMinute() {
        return bMinute;
    }

    public void setbMinute(byte bMinute) {
        this.bMinute = bMinute;
    }

    public byte getbMinLen() {
        return bMinLen;
    }

    public void setbMinLen(byte bMinLen) {
        this.bMinLen = bMinLen;
    }

    public byte getbSecond() {
        return bSecond;
    }

    public void setbSecond(byte bSecond) {
        this.bSecond = bSecond;
    }

    public byte getbSecLen() {
        return bSecLen;
    }

    public void setbSecLen(byte bSecLen) {
        this.bSecLen = bSecLen;
    }
	@Override
    public String toString() {
        StringBuilder builder = StringUtil.startBuilder("CanTimerBean FID:0x");
        builder
                .append(Integer.toHexString(getbFid()))
                .append(" ,CID:0x")
                .append(Integer.toHexString(getbCid()))
                .append(" ,iCanID:0x");
        // Each call appends one value and then the label for the next field, so the last value,
        // bSecLen, is closed with appendHex.
        StringUtil.appendHexAndString(iCanID, builder, " ,bHour:0x");
        StringUtil.appendHexAndString(bHour, builder, " ,bHourLen:0x");
        StringUtil.appendHexAndString(bHourLen, builder, " ,bMinute:0x");
        StringUtil.appendHexAndString(bMinute, builder, " ,bMinLen:0x");
        StringUtil.appendHexAndString(bMinLen, builder, " ,bSecond:0x");
        StringUtil.appendHexAndString(bSecond, builder, " ,bSecLen:0x");
        return StringUtil.appendHex(bSecLen, builder);
    }
}
