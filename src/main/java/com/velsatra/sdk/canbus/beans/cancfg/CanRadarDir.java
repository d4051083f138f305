/*
 * Holds the radar direction configuration and converts it between a 16-byte command frame, a
 * DBCarType record and a log string, following the structure in the block comment above the class.
 * The constructor sets FID -108, CID 30 and length 16. Unlike the other fields, the front and rear
 * values are full 32-bit integers copied from the DB record without narrowing, and each takes four
 * bytes in the frame.
 */
package com.velsatra.sdk.canbus.beans.cancfg;

import app.text.StringUtil;

import com.velsatra.sdk.canbus.beans.base.CanBaseBean;
import com.velsatra.sdk.canbus.framework.commframe.ICmdBeanBase;
import com.velsatra.sdk.canbus.framework.commframe.utils.ConvertTypeUtils;
import com.velsatra.sdk.data.db.DBCarType;

/*
CID 0x1E
结构体大小 16
uint8_t 	bFId
uint8_t 	bCId
uint32_t	iCanId
uint8_t 	start_pos
uint8_t 	bit_len
uint32_t 	left_value
uint32_t 	right_value
*/

public class CanRadarDir extends CanBaseBean {

    /**
     * Equals the 16 passed to setiLength.
     */
    public final int CMDLENGTH = 16;

    //雷达方向CAN事件ID
    public int iCanID = 0;
    //起始位
    public byte bStartBit = (byte) -1;
    //位长度
    public byte bBitLen = (byte) -1;

    /**
     * Serialised at offsets 8 to 11, where the layout above calls it left_value.
     */
    public int iFront = 0;

    /**
     * Serialised at offsets 12 to 15, which the layout calls right_value.
     */
    public int iRear = 0;

    public CanRadarDir() {
        setbFid((byte) -108);
        setbCid((byte) 30);
        setiLength(16);
    }

    @Override
    public void byteArrayToCmdBean(byte[] nBuffer) {
        // Needs at least 16 bytes. Shorter input is ignored and the fields stay as they were.
        if (nBuffer.length > 15) {
            setbFid(nBuffer[0]);
            setbCid(nBuffer[1]);
            setiCanID(ConvertTypeUtils.bytesToIntLitter(nBuffer, 2));
            setbStartBit(nBuffer[6]);
            setbBitLen(nBuffer[7]);
            setiFront(ConvertTypeUtils.bytesToIntLitter(nBuffer, 8));
            setiRear(ConvertTypeUtils.bytesToIntLitter(nBuffer, 12));
        }
    }

    @Override
    public void DBCarTypeToCmdBean(DBCarType type) {
        if (null != type) {
            try {
                // Reads the public DBCarType fields directly rather than through getters, and only
                // the start bit and bit length are narrowed to bytes.
                setiCanID(type.nRadarDirID);
                setbStartBit(ConvertTypeUtils.getUnsignedByteFromInt(type.nRadarDirStartBit));
                setbBitLen(ConvertTypeUtils.getUnsignedByteFromInt(type.nRadarDirBitLen));
                iFront = type.nRadarDirFrontV;
                iRear = type.nRadarDirRearV;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public byte[] CmdBeanToByteArray() {
        byte[] temp = null;
        int length = getiLength();
        // Returns null unless the length is at least 16. For example, with start bit 3 and bit
        // length 2, the frame is the header, the ID at 2–5, bytes 3 and 2 at 6–7, then the two
        // 4-byte values.
        if (length > 15) {
            temp = new byte[length];
            temp[0] = getbFid();
            temp[1] = getbCid();
            ConvertTypeUtils.intToBytesLitters(getiCanID(), temp, 2);
            temp[6] = getbStartBit();
            temp[7] = getbBitLen();
            ConvertTypeUtils.intToBytesLitters(getiFront(), temp, 8);
            ConvertTypeUtils.intToBytesLitters(getiRear(), temp, 12);
        }
        return temp;
    }

    @Override
    public boolean isCheckSend() {
        // False while the CAN ID is still 0.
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

    public int getiFront() {
        return iFront;
    }

    public void setiFront(int iFront) {
        this.iFront = iFront;
    }

    public int getiRear() {
        return iRear;
    }

    public void setiRear(int iRear) {
        this.iRear = iRear;
    }

    @Override
    public String toString() {
        StringBuilder builder = StringUtil.startBuilder("CanRadarDir FID:0x")
                .append(Integer.toHexString(getbFid())).append(" ,CID:0x")
                .append(Integer.toHexString(getbCid())).append(" ,iCanID:0x");
        StringUtil.appendHexAndString(iCanID, builder, " ,bStartBit:0x");
        StringUtil.appendHexAndString(bStartBit, builder, " ,bBitLen:0x");
        // The labels print iFront as iLeft and iRear as iRight, matching left_value and
        // right_value in the layout.
        StringUtil.appendHexAndString(bBitLen, builder, " ,iLeft:0x");
        StringUtil.appendHexAndString(iFront, builder, " ,iRight:0x");
        return StringUtil.appendHex(iRear, builder);
    }
}
