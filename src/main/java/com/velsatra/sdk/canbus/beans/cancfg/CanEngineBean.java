/*
 * Carries the CAN frame ID plus the start bit and bit length of one engine signal, as an 8-byte
 * command with function ID 0x94 and command ID 0x03. DBCarTypeToCmdBean fills the fields from a
 * car-type record, CmdBeanToByteArray writes them at fixed offsets, and byteArrayToCmdBean reads
 * the same offsets back. isCheckSend is true only after a nonzero CAN ID is set.
 */
package com.velsatra.sdk.canbus.beans.cancfg;

import com.velsatra.sdk.canbus.beans.base.CanBaseBean;
import com.velsatra.sdk.canbus.framework.commframe.ICmdBeanBase;
import com.velsatra.sdk.canbus.framework.commframe.utils.ConvertTypeUtils;
import com.velsatra.sdk.data.db.DBCarType;

public class CanEngineBean extends CanBaseBean {
    /**
     * Zero keeps isCheckSend false, and the two bit bytes below start at 0xFF until they are set.
     */
    public int iCanID = 0;
    public byte bStartBit = (byte) 0xFF;
    public byte bBitLen = (byte) 0xFF;

    /**********************
     * constructor
     *************************************/
    public CanEngineBean() {
        setbFid((byte) 0x94);
        setbCid((byte) 0x03);
        setiLength(8);
    }

    @Override
    public byte[] CmdBeanToByteArray() {
        byte[] bytes = null;
        int iLen = getiLength();
        // Needs at least 8 bytes, else null is returned; offsets 2 to 5 are left to the CAN ID
        // because the start bit goes at 6.
        if (iLen > 7) {
            bytes = new byte[iLen];
            bytes[0] = getbFid();
            bytes[1] = getbCid();
            ConvertTypeUtils.intToBytesLitters(this.getiCanID(), bytes, 2);
            bytes[6] = getbStartBit();
            bytes[7] = getbBitLen();
        }
        return bytes;
    }

    @Override
    public void DBCarTypeToCmdBean(DBCarType dbCarType) {
        // This mapping has no try/catch, so an exception from the record getters or the conversion
        // helper reaches the caller, unlike in the date and gear beans.
        if (null != dbCarType) {
            setiCanID(dbCarType.getnEngineID());
            setbStartBit(ConvertTypeUtils.getUnsignedByteFromInt(dbCarType.getnEngineStartID()));
            setbBitLen(ConvertTypeUtils.getUnsignedByteFromInt(dbCarType.getnEngineIDLen()));
        }
    }

    @Override
    public void byteArrayToCmdBean(byte[] datas) {
        // Shorter input is skipped with no field changed, and the stored length keeps its
        // configured value of 8.
        if (datas.length > 7) {
            /*************** 装包处理的时候不设置包长长度，以传递过来的长度为准确没有任何校验 ***************/
            setbFid(datas[0]);
            setbCid(datas[1]);
            setiCanID(ConvertTypeUtils.bytesToIntLitter(datas, 2));
            setbStartBit(datas[6]);
            setbBitLen(datas[7]);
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

    @Override
    public String toString() {
        return new StringBuilder("CanEngineBean FID:0x").append(Integer.toHexString(getbFid())).append(" ,CID:0x").append(Integer.toHexString(getbCid())).append(" ,CANID:0x").append(Integer.toHexString(getiCanID())).append(" ,bStartBit:0x").append(Integer.toHexString(getbStartBit())).append(" ,bBitLen:0x").append(Integer.toHexString(getbBitLen())).toString();
    }
}
