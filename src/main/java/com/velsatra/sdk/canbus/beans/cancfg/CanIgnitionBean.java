/*
 * Maps one ignition signal configuration between three forms: a 12-byte command frame, a DBCarType
 * record and a log string. The constructor fixes the header to FID -108, CID 4 and length 12.
 * byteArrayToCmdBean parses a received frame into the fields, DBCarTypeToCmdBean fills them from
 * the car-type database, and CmdBeanToByteArray writes them back in the same layout. In that
 * layout bytes 0–1 are the header and bytes 2–5 the CAN ID, followed by one byte each for start
 * bit, bit length, OFF, ACC, ON and Crank at offsets 6 to 11.
 */
package com.velsatra.sdk.canbus.beans.cancfg;

import app.text.StringUtil;

import com.velsatra.sdk.canbus.beans.base.CanBaseBean;
import com.velsatra.sdk.canbus.framework.commframe.ICmdBeanBase;
import com.velsatra.sdk.canbus.framework.commframe.utils.ConvertTypeUtils;
import com.velsatra.sdk.data.db.DBCarType;

/**
 * 点火
 */
public class CanIgnitionBean extends CanBaseBean {
    //CAN事件ID
    public int iCanID = 0;
    //起始位
    public byte bStartBit = -1;
    //位长度
    public byte bBitLen = -1;
    //OFF
    public byte bOFF = -1;
    //ACC
    public byte bACC = -1;
    //ON
    public byte bON = -1;
    //Crank
    public byte bCrank = -1;

    public CanIgnitionBean() {
        setbFid((byte) -108);
        setbCid((byte) 4);
        // The length must stay at least 12, otherwise CmdBeanToByteArray returns null.
        setiLength(12);
    }

    @Override
    public void byteArrayToCmdBean(byte[] nBuffer) {
        // Buffers shorter than 12 bytes are ignored and leave every field unchanged, while longer
        // ones are read only up to byte 11. The header bytes come from the buffer and overwrite
        // the constructor defaults.
        if (nBuffer.length > 11) {
            setbFid(nBuffer[0]);
            setbCid(nBuffer[1]);
            // The CAN ID fills offsets 2 to 5, which is why the next field starts at 6.
            setiCanID(ConvertTypeUtils.bytesToIntLitter(nBuffer, 2));
            setbStartBit(nBuffer[6]);
            setbBitLen(nBuffer[7]);
            setbOFF(nBuffer[8]);
            setbACC(nBuffer[9]);
            setbON(nBuffer[10]);
            setbCrank(nBuffer[11]);
        }
    }

    @Override
    public void DBCarTypeToCmdBean(DBCarType type) {
        if (null != type) {
            // Fields are set in order, so if a conversion throws, the ones already set keep their
            // new values and the rest keep their old ones, because the exception is only printed.
            try {
                setiCanID(type.getnIGNID());
                setbStartBit(ConvertTypeUtils.getUnsignedByteFromInt(type.getnIGNStartID()));
                setbBitLen(ConvertTypeUtils.getUnsignedByteFromInt(type.getnIGNIDLen()));
                setbOFF(ConvertTypeUtils.getUnsignedByteFromInt(type.getnIGNOFF()));
                setbACC(ConvertTypeUtils.getUnsignedByteFromInt(type.getnIGNACC()));
                setbON(ConvertTypeUtils.getUnsignedByteFromInt(type.getnIGNON()));
                setbCrank(ConvertTypeUtils.getUnsignedByteFromInt(type.getnIGNCPANK()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public byte[] CmdBeanToByteArray() {
        byte[] temp = null;
        int length = getiLength();
        // Allocates exactly getiLength() bytes, and any bytes past offset 11 stay zero.
        if (length > 11) {
            temp = new byte[length];
            temp[0] = getbFid();
            temp[1] = getbCid();
            ConvertTypeUtils.intToBytesLitters(getiCanID(), temp, 2);
            temp[6] = getbStartBit();
            temp[7] = getbBitLen();
            temp[8] = getbOFF();
            temp[9] = getbACC();
            temp[10] = getbON();
            temp[11] = getbCrank();
        }
        return temp;
    }

    @Override
    public boolean isCheckSend() {
        // False while the CAN ID is still its default 0 or was loaded as 0 from the DB record.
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

    public byte getbOFF() {
        return bOFF;
    }

    public void setbOFF(byte bOFF) {
        this.bOFF = bOFF;
    }

    public byte getbACC() {
        return bACC;
    }

    public void setbACC(byte bACC) {
        this.bACC = bACC;
    }

    public byte getbON() {
        return bON;
    }

    public void setbON(byte bON) {
        this.bON = bON;
    }

    public byte getbCrank() {
        return bCrank;
    }

    public void setbCrank(byte bCrank) {
        this.bCrank = bCrank;
    }

    @Override
    public String toString() {
        StringBuilder builder = StringUtil.startBuilder("CanIgnitionBean FID:0x")
                .append(Integer.toHexString(getbFid())).append(" ,CID:0x")
                .append(Integer.toHexString(getbCid())).append(" ,iCanID:0x");
        // Each call is given one field and the label of the field after it, so the chain ends with
        // appendHex for bCrank. Integer.toHexString sign-extends a byte, so the FID -108 prints as
        // ffffff94.
        StringUtil.appendHexAndString(iCanID, builder, " ,bStartBit:0x");
        StringUtil.appendHexAndString(bStartBit, builder, " ,bBitLen:0x");
        StringUtil.appendHexAndString(bBitLen, builder, " ,bOFF:0x");
        StringUtil.appendHexAndString(bOFF, builder, " ,bACC:0x");
        StringUtil.appendHexAndString(bACC, builder, " ,bON:0x");
        StringUtil.appendHexAndString(bON, builder, " ,bCrank:0x");
        return StringUtil.appendHex(bCrank, builder);
    }
}
