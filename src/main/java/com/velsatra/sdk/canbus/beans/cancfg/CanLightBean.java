/*
 * Converts one vehicle light signal configuration between a 15-byte command frame, a DBCarType
 * record and a log string. The constructor sets the header to FID -108 and CID 8 with a length of
 * 15. byteArrayToCmdBean and CmdBeanToByteArray read and write the same layout, while
 * DBCarTypeToCmdBean loads the values from the car-type database. Bytes 0–1 are the header, 2–5
 * the CAN ID, 6 the start bit and 7 the bit length, followed by one byte each at offsets 8 to 14
 * for the normal, long, little, short, auto, front fog and rear fog values.
 */
package com.velsatra.sdk.canbus.beans.cancfg;

import app.text.StringUtil;

import com.velsatra.sdk.canbus.beans.base.CanBaseBean;
import com.velsatra.sdk.canbus.framework.commframe.ICmdBeanBase;
import com.velsatra.sdk.canbus.framework.commframe.utils.ConvertTypeUtils;
import com.velsatra.sdk.data.db.DBCarType;

/**
 * 车灯
 */
public class CanLightBean extends CanBaseBean {

    //车灯CAN事件ID
    public int iCanID = 0;
    //起始位
    public byte bStartBit = -1;
    //位长度
    public byte bBitLen = -1;
    //普通光照明
    public byte bNormal = -1;
    //远光灯
    public byte bLongLight = -1;
    //小灯
    public byte bLittleLight = -1;
    //近光灯
    public byte bShortLight = -1;
    //自动光照
    public byte bAutoLight = -1;
    //前雾灯
    public byte bFrontLight = -1;
    //后雾灯
    public byte bRearLight = -1;

    public CanLightBean() {
        setbFid((byte) -108);
        setbCid((byte) 8);
        // Must stay at least 15 for CmdBeanToByteArray to build a frame.
        setiLength(15);
    }

    @Override
    public void byteArrayToCmdBean(byte[] nBuffer) {
        // Requires at least 15 bytes. A shorter buffer is skipped with no error, and all fields
        // keep their previous values.
        if(nBuffer.length > 14) {
            setbFid(nBuffer[0]);
            setbCid(nBuffer[1]);
            // The four bytes at offsets 2 to 5 hold the CAN ID.
            setiCanID(ConvertTypeUtils.bytesToIntLitter(nBuffer, 2));
            setbStartBit(nBuffer[6]);
            setbBitLen(nBuffer[7]);
            // The seven light bytes follow in a fixed order that CmdBeanToByteArray must match.
            // For example, offset 9 is always the long light and offset 13 the front fog light.
            setbNormal(nBuffer[8]);
            setbLongLight(nBuffer[9]);
            setbLittleLight(nBuffer[10]);
            setbShortLight(nBuffer[11]);
            setbAutoLight(nBuffer[12]);
            setbFrontLight(nBuffer[13]);
            setbRearLight(nBuffer[14]);
        }
    }

    @Override
    public void DBCarTypeToCmdBean(DBCarType type) {
        if (type != null) {
            // If any getter or conversion throws, the values set before it stay and the rest keep
            // their earlier state, because the exception is only printed.
            try {
                setiCanID(type.getnLightID());
                setbStartBit(ConvertTypeUtils.getUnsignedByteFromInt(type.getnLightStartID()));
                setbBitLen(ConvertTypeUtils.getUnsignedByteFromInt(type.getnLightIDLen()));
                setbNormal(ConvertTypeUtils.getUnsignedByteFromInt(type.getnLightNormal()));
                setbLongLight(ConvertTypeUtils.getUnsignedByteFromInt(type.getnLightLong()));
                setbLittleLight(ConvertTypeUtils.getUnsignedByteFromInt(type.getnLightLittle()));
                setbShortLight(ConvertTypeUtils.getUnsignedByteFromInt(type.getnLightShort()));
                setbAutoLight(ConvertTypeUtils.getUnsignedByteFromInt(type.getnLightAuto()));
                // The DB fog light values feed bFrontLight and bRearLight.
                setbFrontLight(ConvertTypeUtils.getUnsignedByteFromInt(type.getnLightFogFront()));
                setbRearLight(ConvertTypeUtils.getUnsignedByteFromInt(type.getnLightFogRear()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public byte[] CmdBeanToByteArray() {
        byte[] temp = null;
        int length = getiLength();
        // Returns null when the length is 14 or less. Otherwise it allocates exactly getiLength()
        // bytes, leaving any extra trailing bytes zero.
        if(length > 14) {
            temp = new byte[length];
            temp[0] = getbFid();
            temp[1] = getbCid();
            ConvertTypeUtils.intToBytesLitters(getiCanID(), temp, 2);
            temp[6] = getbStartBit();
            temp[7] = getbBitLen();
            temp[8] = getbNormal();
            temp[9] = getbLongLight();
            temp[10] = getbLittleLight();
            temp[11] = getbShortLight();
            temp[12] = getbAutoLight();
            temp[13] = getbFrontLight();
            temp[14] = getbRearLight();
        }
        return temp;
    }

    @Override
    public boolean isCheckSend() {
        // False while the CAN ID is 0, which is both its default and the value after loading a
        // record whose light ID is 0.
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

    public byte getbNormal() {
        return bNormal;
    }

    public void setbNormal(byte bNormal) {
        this.bNormal = bNormal;
    }

    public byte getbLongLight() {
        return bLongLight;
    }

    public void setbLongLight(byte bLongLight) {
        this.bLongLight = bLongLight;
    }

    public byte getbLittleLight() {
        return bLittleLight;
    }

    public void setbLittleLight(byte bLittleLight) {
        this.bLittleLight = bLittleLight;
    }

    public byte getbShortLight() {
        return bShortLight;
    }

    public void setbShortLight(byte bShortLight) {
        this.bShortLight = bShortLight;
    }

    public byte getbAutoLight() {
        return bAutoLight;
    }

    public void setbAutoLight(byte bAutoLight) {
        this.bAutoLight = bAutoLight;
    }

    public byte getbFrontLight() {
        return bFrontLight;
    }

    public void setbFrontLight(byte bFrontLight) {
        this.bFrontLight = bFrontLight;
    }

    public byte getbRearLight() {
        return bRearLight;
    }

    public void setbRearLight(byte bRearLight) {
        this.bRearLight = bRearLight;
    }

    @Override
    public String toString() {
        StringBuilder builder = StringUtil.startBuilder("CanLightBean FID:0x")
                .append(Integer.toHexString(getbFid())).append(" ,CID:0x")
                .append(Integer.toHexString(getbCid())).append(" ,iCanID:0x");
        // Each call takes one field plus the next field's label, ending with appendHex for
        // bRearLight. Bytes go through Integer.toHexString with sign extension, so -108 prints as
        // ffffff94.
        StringUtil.appendHexAndString(iCanID, builder, " ,bStartBit:0x");
        StringUtil.appendHexAndString(bStartBit, builder, " ,bBitLen:0x");
        StringUtil.appendHexAndString(bBitLen, builder, " ,bNormal:0x");
        StringUtil.appendHexAndString(bNormal, builder, " ,bLongLight:0x");
        StringUtil.appendHexAndString(bLongLight, builder, " ,bLittleLight:0x");
        StringUtil.appendHexAndString(bLittleLight, builder, " ,bShortLight:0x");
        StringUtil.appendHexAndString(bShortLight, builder, " ,bAutoLight:0x");
        StringUtil.appendHexAndString(bAutoLight, builder, " ,bFrontLight:0x");
        StringUtil.appendHexAndString(bFrontLight, builder, " ,bRearLight:0x");
        return StringUtil.appendHex(bRearLight, builder);
    }
}
