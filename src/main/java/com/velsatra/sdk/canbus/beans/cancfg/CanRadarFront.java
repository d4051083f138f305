/*
 * Carries the front radar configuration: one CAN ID plus a start bit and bit length for each of
 * four front sensors, held in RadarparamsItem objects. It converts this between a 14-byte command
 * frame, a DBCarType record and a short log string. The constructor sets FID -108, CID 20 and
 * length 14 and creates the four items. The frame holds the header at bytes 0–1 and the CAN ID at
 * 2–5, then start-bit and bit-length pairs at 6–7 for left, 8–9 for left-mid, 10–11 for right-mid
 * and 12–13 for right.
 */
package com.velsatra.sdk.canbus.beans.cancfg;

import app.text.StringUtil;

import com.velsatra.sdk.canbus.beans.base.CanBaseBean;
import com.velsatra.sdk.canbus.beans.item.RadarparamsItem;
import com.velsatra.sdk.canbus.framework.commframe.ICmdBeanBase;
import com.velsatra.sdk.canbus.framework.commframe.utils.ConvertTypeUtils;
import com.velsatra.sdk.data.db.DBCarType;

public class CanRadarFront extends CanBaseBean {
    /**
     * Serves as the minimum length in parsing and serialising, so it must match the layout and the
     * 14 given to setiLength.
     */
    public final int CMDLENGTH = 14;
    public int iCanID = 0;
    public RadarparamsItem mFrontLeftItem = null;//前左雷达
    public RadarparamsItem mFrontLeftMidItem = null;//前左中雷达
    /**
     * These item fields must stay non-null. Each conversion method dereferences them without a
     * check, so passing null to a setter makes the next parse or serialise throw.
     */
    public RadarparamsItem mFrontRightItem = null;
    public RadarparamsItem mFrontRightMidItem = null;

    public CanRadarFront() {
        setbFid((byte) -108);
        setbCid((byte) 20);
        mFrontLeftItem = new RadarparamsItem();
        mFrontLeftMidItem = new RadarparamsItem();
        mFrontRightItem = new RadarparamsItem();
        mFrontRightMidItem = new RadarparamsItem();
        setiLength(14);
    }

    @Override
    public void byteArrayToCmdBean(byte[] nBuffer) {
        // Accepts buffers of 14 bytes or more. Anything shorter is ignored and the items keep
        // their values.
        if (nBuffer.length >= CMDLENGTH) {
            setbFid(nBuffer[0]);
            setbCid(nBuffer[1]);
            iCanID = ConvertTypeUtils.bytesToIntLitter(nBuffer, 2);
            mFrontLeftItem.setbStartBit(nBuffer[6]);
            mFrontLeftItem.setbBitLen(nBuffer[7]);
            mFrontLeftMidItem.setbStartBit(nBuffer[8]);
            mFrontLeftMidItem.setbBitLen(nBuffer[9]);
            // Right-mid comes before right in the frame, the reverse of field declaration order,
            // and CmdBeanToByteArray also writes it at offsets 10–11.
            mFrontRightMidItem.setbStartBit(nBuffer[10]);
            mFrontRightMidItem.setbBitLen(nBuffer[11]);
            mFrontRightItem.setbStartBit(nBuffer[12]);
            mFrontRightItem.setbBitLen(nBuffer[13]);
        }
    }

    @Override
    public void DBCarTypeToCmdBean(DBCarType type) {
        if (null != type) {
            try {
                // Each sensor's start bit and bit length come from separate DB fields. An
                // exception partway through leaves earlier items updated and later ones unchanged,
                // since it is only printed.
                setiCanID(type.nFrontRadarID);
                mFrontLeftItem.setbBitLen(ConvertTypeUtils.getUnsignedByteFromInt(type.nLeftForFrontBitLen));
                mFrontLeftItem.setbStartBit(ConvertTypeUtils.getUnsignedByteFromInt(type.nLeftForFrontStartBit));
                mFrontLeftMidItem.setbBitLen(ConvertTypeUtils.getUnsignedByteFromInt(type.nLeftOfCenterForFrontBitLen));
                mFrontLeftMidItem.setbStartBit(ConvertTypeUtils.getUnsignedByteFromInt(type.nLeftOfCenterForFrontStartBit));
                mFrontRightItem.setbBitLen(ConvertTypeUtils.getUnsignedByteFromInt(type.nRightFrontBitLen));
                mFrontRightItem.setbStartBit(ConvertTypeUtils.getUnsignedByteFromInt(type.nRightFrontStartBit));
                mFrontRightMidItem.setbBitLen(ConvertTypeUtils.getUnsignedByteFromInt(type.nRightOfCenterForFrontBitLen));
                mFrontRightMidItem.setbStartBit(ConvertTypeUtils.getUnsignedByteFromInt(type.nRightOfCenterForFrontStartBit));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public byte[] CmdBeanToByteArray() {
        byte[] temp = null;
        int length = getiLength();
        // The same as length >= 14, and a shorter configured length yields null.
        if (length > CMDLENGTH-1) {
            temp = new byte[length];
            temp[0] = getbFid();
            temp[1] = getbCid();
            // Writes the field directly, the same value getiCanID returns.
            ConvertTypeUtils.intToBytesLitters(iCanID, temp, 2);
            temp[6] = mFrontLeftItem.getbStartBit();
            temp[7] = mFrontLeftItem.getbBitLen();
            temp[8] = mFrontLeftMidItem.getbStartBit();
            temp[9] = mFrontLeftMidItem.getbBitLen();
            temp[10] = mFrontRightMidItem.getbStartBit();
            temp[11] = mFrontRightMidItem.getbBitLen();
            temp[12] = mFrontRightItem.getbStartBit();
            temp[13] = mFrontRightItem.getbBitLen();
        }
        return temp;
    }

    @Override
    public boolean isCheckSend() {
        // False while the CAN ID is 0.
        return getiCanID() != 0;
    }

    @Override
    public boolean isCheckEqual(ICmdBeanBase other) {
        return super.isCheckEqual(other);
    }

    public int getiCanID() {
        return iCanID;
    }

    public void setiCanID(int iCanID) {
        this.iCanID = iCanID;
    }

    public RadarparamsItem getmFrontLeftItem() {
        return mFrontLeftItem;
    }

    public void setmFrontLeftItem(RadarparamsItem mFrontLeftItem) {
        this.mFrontLeftItem = mFrontLeftItem;
    }

    public RadarparamsItem getmFrontLeftMidItem() {
        return mFrontLeftMidItem;
    }

    public void setmFrontLeftMidItem(RadarparamsItem mFrontLeftMidItem) {
        this.mFrontLeftMidItem = mFrontLeftMidItem;
    }

    public RadarparamsItem getmFrontRightItem() {
        return mFrontRightItem;
    }

    public void setmFrontRightItem(RadarparamsItem mFrontRightItem) {
        this.mFrontRightItem = mFrontRightItem;
    }

    public RadarparamsItem getmFrontRightMidItem() {
        return mFrontRightMidItem;
    }

    public void setmFrontRightMidItem(RadarparamsItem mFrontRightMidItem) {
        this.mFrontRightMidItem = mFrontRightMidItem;
    }

    @Override
    public String toString() {
        // Prints only FID, CID and the CAN ID, not the four sensor items. Negative bytes print
        // sign-extended, so FID -108 appears as ffffff94.
        StringBuilder builder = StringUtil.startBuilder("CanRadarDir FID:0x")
                .append(Integer.toHexString(getbFid())).append(" ,CID:0x")
                .append(Integer.toHexString(getbCid())).append(" ,iCanID:0x");
        return StringUtil.appendHex(iCanID, builder);
    }
}
