/*
 * Carries the gear CAN frame ID, its start bit and bit length, and six value bytes (the P, R, N
 * and D values plus bD1 and bD2), as a 14-byte command with function ID 0x94 and command ID 0x05.
 * DBCarTypeToCmdBean maps a car-type record into the fields, CmdBeanToByteArray writes them at
 * offsets 0 to 13, and byteArrayToCmdBean reads the same offsets back, so any change to the layout
 * must be made in both methods. isCheckSend reports true only once a nonzero CAN ID is present.
 */
package com.velsatra.sdk.canbus.beans.cancfg;

import android.util.Log;

import com.velsatra.sdk.canbus.beans.base.CanBaseBean;
import com.velsatra.sdk.canbus.framework.commframe.ICmdBeanBase;
import com.velsatra.sdk.canbus.framework.commframe.utils.ConvertTypeUtils;
import com.velsatra.sdk.data.db.DBCarType;

public class CanGearBean extends CanBaseBean {
    /**
     * Static and not final; it serves as the log tag when mapping from a record fails.
     */
    public static String TAG = "CanGearBean";
    /**
     * Zero keeps isCheckSend false; every byte field below starts at 0xFF until it is mapped or
     * parsed.
     */
    public int iCanID = 0;
    public byte bStartBit = (byte) 0xFF;
    public byte bBitLen = (byte) 0xFF;
    public byte bStalls_P = (byte) 0xFF;
    public byte bStalls_R = (byte) 0xFF;
    public byte bStalls_N = (byte) 0xFF;
    public byte bStalls_D = (byte) 0xFF;
    public byte bD1 = (byte) 0xFF;
    public byte bD2 = (byte) 0xFF;

    public CanGearBean() {
        setbFid((byte) 0x94);
        setbCid((byte) 0x05);
        setiLength(14);
    }

    @Override
    public byte[] CmdBeanToByteArray() {
        byte[] bytes = null;
        int iLen = getiLength();
        // All 14 offsets are written, so the length must be at least 14 or null is returned;
        // offsets 2 to 5 hold the CAN ID because the start bit follows at 6.
        if (iLen > 13) {
            bytes = new byte[iLen];
            bytes[0] = getbFid();
            bytes[1] = getbCid();
            // Resulting layout: FID at 0, CID at 1, CAN ID at 2 to 5, start bit at 6, bit length
            // at 7, then P, R, N and D at 8 to 11 and bD1, bD2 at 12 and 13.
            ConvertTypeUtils.intToBytesLitters(this.getiCanID(), bytes, 2);
            bytes[6] = getbStartBit();
            bytes[7] = getbBitLen();
            bytes[8] = getbStalls_P();
            bytes[9] = getbStalls_R();
            bytes[10] = getbStalls_N();
            bytes[11] = getbStalls_D();
            bytes[12] = getbD1();
            bytes[13] = getbD2();
        }
        return bytes;
    }

    @Override
    public void DBCarTypeToCmdBean(DBCarType dbCarType) {
        if (null != dbCarType) {
            try {
                // The gear CAN ID is copied as an int; only the eight bit and value fields below
                // are narrowed to bytes.
                setiCanID(dbCarType.getnGearID());
                /*************** 此处对dbCarType的对应数值进行转换到byte ***************/
                setbStartBit(ConvertTypeUtils.getUnsignedByteFromInt(dbCarType.getnGearStartID()));
                setbBitLen(ConvertTypeUtils.getUnsignedByteFromInt(dbCarType.getnGearIDLen()));
                setbStalls_P(ConvertTypeUtils.getUnsignedByteFromInt(dbCarType.getnGearP()));
                setbStalls_R(ConvertTypeUtils.getUnsignedByteFromInt(dbCarType.getnGearR()));
                setbStalls_N(ConvertTypeUtils.getUnsignedByteFromInt(dbCarType.getnGearN()));
                setbStalls_D(ConvertTypeUtils.getUnsignedByteFromInt(dbCarType.getnGearD()));
                setbD1(ConvertTypeUtils.getUnsignedByteFromInt(dbCarType.getnGearD1()));
                setbD2(ConvertTypeUtils.getUnsignedByteFromInt(dbCarType.getnGearD2()));
            } catch (Exception e) {
                // A failure part way through leaves earlier fields updated and later ones at their
                // previous values; the error is printed and logged, not rethrown.
                e.printStackTrace();
                Log.e(TAG, "DBCarTypeToCmdBean error");
            }
        }
    }

    @Override
    public void byteArrayToCmdBean(byte[] datas) {
        // Input of 13 bytes or fewer is ignored with no field changed, and the length stays 14
        // whatever the input size.
        if (datas.length > 13) {
            /*************** 装包处理的时候不设置包长长度，以传递过来的长度为准确没有任何校验 ***************/
            setbFid(datas[0]);
            setbCid(datas[1]);
            setiCanID(ConvertTypeUtils.bytesToIntLitter(datas, 2));
            setbStartBit(datas[6]);
            setbBitLen(datas[7]);
            setbStalls_P(datas[8]);
            setbStalls_R(datas[9]);
            setbStalls_N(datas[10]);
            setbStalls_D(datas[11]);
            setbD1(datas[12]);
            setbD2(datas[13]);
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

    /*********************** getter/setter *****************/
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

    public byte getbStalls_P() {
        return bStalls_P;
    }

    public void setbStalls_P(byte bStalls_P) {
        this.bStalls_P = bStalls_P;
    }

    public byte getbStalls_R() {
        return bStalls_R;
    }

    public void setbStalls_R(byte bStalls_R) {
        this.bStalls_R = bStalls_R;
    }

    public byte getbStalls_N() {
        return bStalls_N;
    }

    public void setbStalls_N(byte bStalls_N) {
        this.bStalls_N = bStalls_N;
    }

    public byte getbStalls_D() {
        return bStalls_D;
    }

    public void setbStalls_D(byte bStalls_D) {
        this.bStalls_D = bStalls_D;
    }

    public byte getbD1() {
        return bD1;
    }

    public void setbD1(byte bD1) {
        this.bD1 = bD1;
    }

    public byte getbD2() {
        return bD2;
    }

    public void setbD2(byte bD2) {
        this.bD2 = bD2;
    }

    @Override
    public String toString() {
        // Integer.toHexString sign-extends each byte, so an unset 0xFF field shows as ffffffff,
        // while the CAN ID prints as a full int.
        StringBuilder builder = new StringBuilder("CanGearBean FID:0x");
        builder.append(Integer.toHexString(getbFid()));
        builder.append(" ,CID:0x");
        builder.append(Integer.toHexString(getbCid()));
        builder.append(" ,iCanID:0x");
        builder.append(Integer.toHexString(iCanID));
        builder.append(" ,bStartBit:0x");
        builder.append(Integer.toHexString(bStartBit));
        builder.append(" ,bBitLen:0x");
        builder.append(Integer.toHexString(bBitLen));
        builder.append(" ,bStalls_P:0x");
        builder.append(Integer.toHexString(bStalls_P));
        builder.append(" ,bStalls_R:0x");
        builder.append(Integer.toHexString(bStalls_R));
        builder.append(" ,bStalls_N:0x");
        builder.append(Integer.toHexString(bStalls_N));
        builder.append(" ,bStalls_D:0x");
        builder.append(Integer.toHexString(bStalls_D));
        builder.append(" ,bD1:0x");
        builder.append(Integer.toHexString(bD1));
        builder.append(" ,bD2:0x");
        builder.append(Integer.toHexString(bD2));
        return builder.toString();
    }
}
