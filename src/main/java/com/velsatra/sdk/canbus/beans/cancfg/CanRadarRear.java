/*
 * Builds and parses a fixed 14-byte configuration command that gives a CAN ID plus a start bit and
 * bit length for each of four rear radar positions. DBCarTypeToCmdBean fills these from a
 * DBCarType row and byteArrayToCmdBean fills them from a received buffer. CmdBeanToByteArray
 * writes them back out in that same layout. All three methods share the four RadarparamsItem
 * objects created in the constructor, and isCheckSend allows the command only once the ID is
 * nonzero.
 */
package com.velsatra.sdk.canbus.beans.cancfg;

import app.text.StringUtil;

import com.velsatra.sdk.canbus.beans.base.CanBaseBean;
import com.velsatra.sdk.canbus.beans.item.RadarparamsItem;
import com.velsatra.sdk.canbus.framework.commframe.ICmdBeanBase;
import com.velsatra.sdk.canbus.framework.commframe.utils.ConvertTypeUtils;
import com.velsatra.sdk.data.db.DBCarType;

/**
 *@说明：雷达参数 后雷达
 */
public class CanRadarRear extends CanBaseBean{
    /**
     * Layout: byte 0 FID, byte 1 CID, bytes 2 to 5 the CAN ID, bytes 6 to 13 four
     * start-bit/bit-length pairs, so 2 + 4 + 8 = 14.
     */
    public final int CMDLENGTH = 14;
    public int iCanID = 0;
    public RadarparamsItem mRearLeftItem = null;
    public RadarparamsItem mRearLeftMidItem = null;
    public RadarparamsItem mRearRightItem = null;
    public RadarparamsItem mRearRightMidItem = null;


    public CanRadarRear() {
        setbFid((byte) 0x94);
        setbCid((byte) 0x15);
        mRearLeftItem = new RadarparamsItem();
        mRearLeftMidItem = new RadarparamsItem();
        mRearRightItem = new RadarparamsItem();
        mRearRightMidItem = new RadarparamsItem();
        // CmdBeanToByteArray reads this length back, so setting it below 14 makes that method
        // return null.
        setiLength(CMDLENGTH );
    }

    /**
     * Adds no check of its own; equality is whatever CanBaseBean decides.
     */
    @Override
    public boolean isCheckEqual(ICmdBeanBase bean) {
        return super.isCheckEqual(bean);
    }

    @Override
    public void DBCarTypeToCmdBean(DBCarType carTypeBeam) {
        // A null row changes nothing; an exception part way keeps every value assigned before it,
        // leaving a mix of old and new settings.
        if(null != carTypeBeam){
            try {
                setiCanID(carTypeBeam.nRearRadarID);
                mRearLeftItem.setbBitLen(ConvertTypeUtils.getUnsignedByteFromInt(carTypeBeam.nLeftForRearBitLen));
                mRearLeftItem.setbStartBit(ConvertTypeUtils.getUnsignedByteFromInt(carTypeBeam.nLeftForRearStartBit));

                mRearLeftMidItem.setbBitLen(ConvertTypeUtils.getUnsignedByteFromInt(carTypeBeam.nLeftOfCenterForRearBitLen));
                mRearLeftMidItem.setbStartBit(ConvertTypeUtils.getUnsignedByteFromInt(carTypeBeam.nLeftOfCenterForRearStartBit));
                mRearRightItem.setbBitLen(ConvertTypeUtils.getUnsignedByteFromInt(carTypeBeam.nRightRearBitLen));
                mRearRightItem.setbStartBit(ConvertTypeUtils.getUnsignedByteFromInt(carTypeBeam.nRightRearStartBit));
                mRearRightMidItem.setbBitLen(ConvertTypeUtils.getUnsignedByteFromInt(carTypeBeam.nRightOfCenterForRearBitLen));
                mRearRightMidItem.setbStartBit(ConvertTypeUtils.getUnsignedByteFromInt(carTypeBeam.nRightOfCenterForRearStartBit));
            }catch (Exception e){

                e.printStackTrace();
            }
        }
    }

    @Override
    public byte[] CmdBeanToByteArray() {
        byte[] cmdData = null;
        int sumCmdLength = getiLength();
        // Same as length >= 14; a larger length leaves the extra trailing bytes at zero.
        if(sumCmdLength > CMDLENGTH -1){
            cmdData = new byte[sumCmdLength];
            cmdData[0] = getbFid();
            cmdData[1] = getbCid();
            ConvertTypeUtils.intToBytesLitters(iCanID,cmdData,2);
            // Pairs go out as left, left-mid, right-mid, right, which differs from the order
            // DBCarTypeToCmdBean fills them; each pair is start bit first, then bit length.
            int index = 6;
            cmdData[index++] = mRearLeftItem.getbStartBit();
            cmdData[index++] = mRearLeftItem.getbBitLen();

            cmdData[index++] = mRearLeftMidItem.getbStartBit();
            cmdData[index++] = mRearLeftMidItem.getbBitLen();

            cmdData[index++] = mRearRightMidItem.getbStartBit();
            cmdData[index++] = mRearRightMidItem.getbBitLen();

            cmdData[index++] = mRearRightItem.getbStartBit();
            cmdData[index++] = mRearRightItem.getbBitLen();
        }
        return cmdData;
    }

    @Override
    public void byteArrayToCmdBean(byte[] rawCmd) {
        // Buffers shorter than 14 bytes are ignored and every field keeps its value; bytes past
        // offset 13 are never read.
        if(rawCmd.length > CMDLENGTH - 1){
            setbFid(rawCmd[0]);
            setbCid(rawCmd[1]);
            int index = 6;
            iCanID = ConvertTypeUtils.bytesToIntLitter(rawCmd,2);
            mRearLeftItem.setbStartBit(rawCmd[index++]);
            mRearLeftItem.setbBitLen(rawCmd[index++]);

            mRearLeftMidItem.setbStartBit(rawCmd[index++]);
            mRearLeftMidItem.setbBitLen(rawCmd[index++]);

            mRearRightMidItem.setbStartBit(rawCmd[index++]);
            mRearRightMidItem.setbBitLen(rawCmd[index++]);

            mRearRightItem.setbStartBit(rawCmd[index++]);
            mRearRightItem.setbBitLen(rawCmd[index++]);
        }
    }


    /**
     * Returns true only when an ID is set; for example, a row with nRearRadarID 0 yields false.
     */
    @Override
    public boolean isCheckSend() {
        return getiCanID() != 0;
    }

    public int getiCanID() {
        return iCanID;
    }

    public void setiCanID(int iCanID) {
        this.iCanID = iCanID;
    }

    public RadarparamsItem getmRearLeftItem() {
        return mRearLeftItem;
    }

    public RadarparamsItem getmRearLeftMidItem() {
        return mRearLeftMidItem;
    }

    public RadarparamsItem getmRearRightItem() {
        return mRearRightItem;
    }

    public RadarparamsItem getmRearRightMidItem() {
        return mRearRightMidItem;
    }

    /**
     * Replacing any item with null makes both CmdBeanToByteArray and byteArrayToCmdBean throw
     * NullPointerException when they reach that item.
     */
    public void setmRearLeftItem(RadarparamsItem mRearLeftItem) {
        this.mRearLeftItem = mRearLeftItem;
    }

    public void setmRearLeftMidItem(RadarparamsItem mRearLeftMidItem) {
        this.mRearLeftMidItem = mRearLeftMidItem;
    }

    public void setmRearRightItem(RadarparamsItem mRearRightItem) {
        this.mRearRightItem = mRearRightItem;
    }

    public void setmRearRightMidItem(RadarparamsItem mRearRightMidItem) {
        this.mRearRightMidItem = mRearRightMidItem;
    }

    @Override
    public String toString() {
        // Prints only FID, CID and the ID, not the four items; Integer.toHexString sign-extends
        // the byte, so FID 0x94 prints as ffffff94.
        StringBuilder builder = StringUtil.startBuilder("CanRadarDir FID:0x");
        builder
                .append(Integer.toHexString(getbFid()))
                .append(" ,CID:0x")
                .append(Integer.toHexString(getbCid()))
                .append(" ,iCanID:0x");
        return StringUtil.appendHex(iCanID, builder);
    }
}
