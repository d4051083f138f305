/*
 * Carries a CAN frame ID plus the start bit and bit length of the year, month and day fields, as a
 * 12-byte command with function ID 0x94 and command ID 0x0D. DBCarTypeToCmdBean fills the fields
 * from a car-type record, CmdBeanToByteArray lays them out at fixed offsets, and
 * byteArrayToCmdBean reads the same offsets back, so the two must keep an identical layout.
 * isCheckSend reports true only once a nonzero CAN ID has been set.
 */
package com.velsatra.sdk.canbus.beans.cancfg;

import com.velsatra.sdk.canbus.beans.base.CanBaseBean;
import com.velsatra.sdk.canbus.framework.commframe.ICmdBeanBase;
import com.velsatra.sdk.canbus.framework.commframe.utils.ConvertTypeUtils;
import com.velsatra.sdk.data.db.DBCarType;

public class CanDateBean extends CanBaseBean {
    public final String TAG = CanDateBean.class.getName();

    /***************CAN命令参数*****/
    public int iCanID = 0;
    /**
     * Each bit-position byte starts at 0xFF until it is mapped from a record or parsed from a
     * frame.
     */
    public byte bYear = (byte) 0xFF;
    public byte bYLen = (byte) 0xFF;
    public byte bMonth = (byte) 0xFF;
    public byte bMLen = (byte) 0xFF;
    public byte bDate = (byte) 0xFF;
    public byte bDLen = (byte) 0xFF;

    public CanDateBean() {
        setbFid((byte) 0x94);
        setbCid((byte) 0x0D);
        setiLength(12);
    }

    @Override
    public byte[] CmdBeanToByteArray() {
        byte[] bytes = null;
        int iLen = getiLength();
        // Needs at least 12 bytes to reach offset 11, else null is returned; offsets 2 to 5 are
        // left to the CAN ID because the year start bit follows at 6.
        if (iLen > 11) {
            bytes = new byte[iLen];
            bytes[0] = getbFid();
            bytes[1] = getbCid();
            ConvertTypeUtils.intToBytesLitters(getiCanID(), bytes, 2);
            bytes[6] = getbYear();
            bytes[7] = getbYLen();
            bytes[8] = getbMonth();
            bytes[9] = getbMLen();
            bytes[10] = getbDate();
            bytes[11] = getbDLen();
        }
        return bytes;
    }

    @Override
    public void DBCarTypeToCmdBean(DBCarType dbCarType) {
        if (null != dbCarType) {
            try {
                // The CAN ID is stored as a full int; only the six bit-position values below are
                // narrowed to bytes.
                setiCanID(dbCarType.getnDateID());
                /*************** 此处对dbCarType的对应数值进行转换到byte ***************/
                setbYear(ConvertTypeUtils.getUnsignedByteFromInt(dbCarType.getnYearStartBit()));
                setbYLen(ConvertTypeUtils.getUnsignedByteFromInt(dbCarType.getnYearBitLen()));
                setbMonth(ConvertTypeUtils.getUnsignedByteFromInt(dbCarType.getnMonthStartBit()));
                setbMLen(ConvertTypeUtils.getUnsignedByteFromInt(dbCarType.getnMonthBitLen()));
                setbDate(ConvertTypeUtils.getUnsignedByteFromInt(dbCarType.getnDayStartBit()));
                setbDLen(ConvertTypeUtils.getUnsignedByteFromInt(dbCarType.getnDayBitLen()));
            } catch (Exception e) {
                // If a getter or conversion throws, the setters that already ran keep their new
                // values and the remaining fields keep their old ones; nothing is rethrown.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void byteArrayToCmdBean(byte[] datas) {
        // Input of 11 bytes or fewer is skipped entirely with every field unchanged, and the
        // stored length stays 12 whatever the input length.
        if (datas.length > 11) {
            /*************** 装包处理的时候不设置包长长度，以传递过来的长度为准确没有任何校验 ***************/
            setbFid(datas[0]);
            setbCid(datas[1]);
            setiCanID(ConvertTypeUtils.bytesToIntLitter(datas, 2));
            setbYear(datas[6]);
            setbYLen(datas[7]);
            setbMonth(datas[8]);
            setbMLen(datas[9]);
            setbDate(datas[10]);
            setbDLen(datas[11]);
        }
    }

    @Override
    public boolean isCheckEqual(ICmdBeanBase Bean) {
        return super.isCheckEqual(Bean);
    }

    @Override
    public boolean isCheckSend() {
        return (this.getiCanID() != 0);
    }

    /***********************
     * getter/setter
     *****************/
    public int getiCanID() {
        return iCanID;
    }

    public void setiCanID(int iCanID) {
        this.iCanID = iCanID;
    }

    public byte getbYear() {
        return bYear;
    }

    public void setbYear(byte bYear) {
        this.bYear = bYear;
    }

    public byte getbYLen() {
        return bYLen;
    }

    public void setbYLen(byte bYLen) {
        this.bYLen = bYLen;
    }

    public byte getbMonth() {
        return bMonth;
    }

    public void setbMonth(byte bMonth) {
        this.bMonth = bMonth;
    }

    public byte getbMLen() {
        return bMLen;
    }

    public void setbMLen(byte bMLen) {
        this.bMLen = bMLen;
    }

    public byte getbDate() {
        return bDate;
    }

    public void setbDate(byte bDate) {
        this.bDate = bDate;
    }

    public byte getbDLen() {
        return bDLen;
    }

    public void setbDLen(byte bDLen) {
        this.bDLen = bDLen;
    }

    @Override
    public String toString() {
        // Integer.toHexString sign-extends a byte, so a field still at its default 0xFF prints as
        // ffffffff rather than ff.
        StringBuilder builder = new StringBuilder("CanDateBean FID:0x");
        builder.append(Integer.toHexString(getbFid()));
        builder.append(" ,CID:0x");
        builder.append(Integer.toHexString(getbCid()));
        builder.append(" ,iCanID:0x");
        builder.append(Integer.toHexString(iCanID));
        builder.append(" ,bYear:0x");
        builder.append(Integer.toHexString(bYear));
        builder.append(" ,bYLen:0x");
        builder.append(Integer.toHexString(bYLen));
        builder.append(" ,bMonth:0x");
        builder.append(Integer.toHexString(bMonth));
        builder.append(" ,bMLen:0x");
        builder.append(Integer.toHexString(bMLen));
        builder.append(" ,bDate:0x");
        builder.append(Integer.toHexString(bDate));
        builder.append(" ,bDLen:0x");
        builder.append(Integer.toHexString(bDLen));
        return builder.toString();
    }
}
