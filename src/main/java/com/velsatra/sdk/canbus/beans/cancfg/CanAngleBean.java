/*
 * Holds the steering-angle parsing settings for one vehicle type and converts them between a
 * DBCarType record, a 23-byte command array and a received array. The array starts with the frame
 * and command IDs, then the CAN ID, bit position and bit length. A left-turn block and a
 * right-turn block follow, each with start, maximum, subtract flag and step, and the function ID
 * comes last at index 22. Both array conversions work in blocks gated by length, so a short array
 * only covers the leading blocks.
 */
package com.velsatra.sdk.canbus.beans.cancfg;

import com.velsatra.sdk.canbus.beans.base.CanBaseBean;
import com.velsatra.sdk.canbus.framework.commframe.ICmdBeanBase;
import com.velsatra.sdk.canbus.framework.commframe.utils.ConvertTypeUtils;
import com.velsatra.sdk.data.db.DBCarType;

/**
 * ClassName: CanAngleBean
 * Description:  Can设置 方向角 结构命令数据
 * 角度的解析配置
 */

public class CanAngleBean extends CanBaseBean {
    /**
     * Total array size: 2 ID bytes, 4 for the CAN ID, 2 for bit position and length, two 7-byte
     * turn blocks and 1 function byte.
     */
    public final int CMDLENGTH = 23;
    public int iCanID = 0;//转角角度CANID
    /**
     * Each setting below starts at 0xFF or -1 (the same bit pattern), so a field that neither the
     * config nor a received array sets keeps that value when serialized.
     */
    public byte bStartBit = (byte) 0XFF;//转角角度数据起始位
    public byte bBitLen = (byte) 0XFF;//转角角度数据长度
    public byte bFuncId = (byte) 0XFF;//转角使用参数标识 true false
    public short sLeftStart = -1;//左转向起始值
    public short sLeftMax = -1;//左转向最大角度
    public byte bLeftSub = (byte) 0XFF;//左转向减 true 是  false 否
    public short sLeftStep = -1;//左转向角度步进值

    public short sRightStart = -1;//右转向起始值
    public short sRightMax = -1;//右转向最大角度
    public byte bRightSub = (byte) 0XFF;//右转向减 true 是  false 否
    public short sRightStep = -1;//右转向角度步进值

    public CanAngleBean() {
        setbFid((byte) -108);
        setbCid((byte) 9);
        setiLength(CMDLENGTH);
    }

    @Override
    public byte[] CmdBeanToByteArray() {
        byte[] nArray = null;
        // The header block covers indexes 0 to 7; the CAN ID fills bytes 2 to 5, the gap between
        // the IDs and the bit fields.
        if (getiLength() > 7) {
            nArray = new byte[getiLength()];
            nArray[0] = getbFid();
            nArray[1] = getbCid();
            ConvertTypeUtils.intToBytesLitters(getiCanID(), nArray, 2);
            nArray[6] = getbStartBit();
            nArray[7] = getbBitLen();
        }
        // Each later block is written only when the length reaches past its last index: the
        // left-turn block needs 15 bytes (indexes 8 to 14), the right-turn block 22 and the
        // function byte 23.
        if (getiLength() > 14) {
            ConvertTypeUtils.shortToBytesLiter(getsLeftStart(), nArray, 8);
            ConvertTypeUtils.shortToBytesLiter(getsLeftMax(), nArray, 10);
            nArray[12] = getbLeftSub();
            ConvertTypeUtils.shortToBytesLiter(getLeftStep(), nArray, 13);
        }
        if (getiLength() > 21) {
            ConvertTypeUtils.shortToBytesLiter(getsRightStart(), nArray, 15);
            ConvertTypeUtils.shortToBytesLiter(getsRightMax(), nArray, 17);
            nArray[19] = getbRightSub();
            ConvertTypeUtils.shortToBytesLiter(getRightStep(), nArray, 20);
        }
        if (getiLength() > 22) {
            nArray[22] = getbFuncId();
        }
        return nArray;
    }

    @Override
    public void DBCarTypeToCmdBean(DBCarType nCarCongfig) {
        // A null record leaves every field unchanged; otherwise each record value is narrowed to a
        // byte or short through ConvertTypeUtils, and the CAN ID is copied as a full int.
        if (nCarCongfig != null) {
            setiCanID(nCarCongfig.getnWheelAngleID());
            setbStartBit(ConvertTypeUtils.getUnsignedByteFromInt(nCarCongfig.getnWheelAngleStartID()));
            setbBitLen(ConvertTypeUtils.getUnsignedByteFromInt(nCarCongfig.getnWheelAngleIDLen()));
            setsLeftStart(ConvertTypeUtils.getUnsignedShortByteInt(nCarCongfig.nWheelAngleLeftStart));
            setsLeftMax(ConvertTypeUtils.getUnsignedShortByteInt(nCarCongfig.nWheelAngleLeftMax));
            setbLeftSub(ConvertTypeUtils.getUnsignedByteFromInt(nCarCongfig.nWheelAngleLeftSub));
            setLeftStep(ConvertTypeUtils.getUnsignedShortByteInt(nCarCongfig.nWheelAngleLeftStep));
            setsRightStart(ConvertTypeUtils.getUnsignedShortByteInt(nCarCongfig.nWheelAngleRightStart));
            setsRightMax(ConvertTypeUtils.getUnsignedShortByteInt(nCarCongfig.nWheelAngleRightMax));
            setbRightSub(ConvertTypeUtils.getUnsignedByteFromInt(nCarCongfig.nWheelAngleRightSub));
            setRightStep(ConvertTypeUtils.getUnsignedShortByteInt(nCarCongfig.nWheelAngleRightStep));
            setbFuncId(ConvertTypeUtils.getUnsignedByteFromInt(nCarCongfig.nWheelAngleFun));
        }
    }

    @Override
    public void byteArrayToCmdBean(byte[] nData) {
        // Unlike the sibling beans, a null array is tolerated here and simply ignored.
        if (nData == null) {
            return;
        }
        int nLen = nData.length;
        // Uses the same length gates as the serializer: a 15-byte array, for example, updates the
        // header and the left-turn block, while the right-turn values and the function ID keep
        // what they held before.
        if (nLen > 7) {
            setbFid(nData[0]);
            setbCid(nData[1]);
            setiCanID(ConvertTypeUtils.bytesToIntLitter(nData, 2));
            setbStartBit(nData[6]);
            setbBitLen(nData[7]);
        }
        if (nLen > 14) {
            setsLeftStart(ConvertTypeUtils.bytesToShortLiterEnd(nData, 8));
            setsLeftMax(ConvertTypeUtils.bytesToShortLiterEnd(nData, 10));
            setbLeftSub(nData[12]);
            setLeftStep(ConvertTypeUtils.bytesToShortLiterEnd(nData, 13));
        }
        if (nLen > 21) {
            setsRightStart(ConvertTypeUtils.bytesToShortLiterEnd(nData, 15));
            setsRightMax(ConvertTypeUtils.bytesToShortLiterEnd(nData, 17));
            setbRightSub(nData[19]);
            setRightStep(ConvertTypeUtils.bytesToShortLiterEnd(nData, 20));
        }
        if (nLen > 22) {
            setbFuncId(nData[22]);
        }
    }

    @Override
    public boolean isCheckEqual(ICmdBeanBase iCmdBeanBase) {
        return super.isCheckEqual(iCmdBeanBase);
    }

    @Override
    public boolean isCheckSend() {
        // True only once a nonzero CAN ID is present, so a bean still holding its default of 0
        // answers false.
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

    public byte getbFuncId() {
        return bFuncId;
    }

    public void setbFuncId(byte bFuncId) {
        this.bFuncId = bFuncId;
    }

    public short getsLeftStart() {
        return sLeftStart;
    }

    public void setsLeftStart(short sLeftStart) {
        this.sLeftStart = sLeftStart;
    }

    public short getsLeftMax() {
        return sLeftMax;
    }

    public void setsLeftMax(short sLeftMax) {
        this.sLeftMax = sLeftMax;
    }

    public byte getbLeftSub() {
        return bLeftSub;
    }

    public void setbLeftSub(byte bLeftSub) {
        this.bLeftSub = bLeftSub;
    }

    public short getLeftStep() {
        return sLeftStep;
    }

    public void setLeftStep(short sLeftStep) {
        this.sLeftStep = sLeftStep;
    }

    public short getsRightStart() {
        return sRightStart;
    }

    public void setsRightStart(short sRightStart) {
        this.sRightStart = sRightStart;
    }

    public short getsRightMax() {
        return sRightMax;
    }

    public void setsRightMax(short sRightMax) {
        this.sRightMax = sRightMax;
    }

    public byte getbRightSub() {
        return bRightSub;
    }

    public void setbRightSub(byte bRightSub) {
        this.bRightSub = bRightSub;
    }

    public short getRightStep() {
        return sRightStep;
    }

    public void setRightStep(short sRightStep) {
        this.sRightStep = sRightStep;
    }

    @Override
    public String toString() {
        // Byte and short fields are sign-extended by Integer.toHexString, so a default 0xFF or -1
        // field prints as ffffffff. Of the two turn blocks, only the step values are printed.
        return "CanAngleBean" +
                " FID:0x" + Integer.toHexString(getbFid()) +
                " ,CID:0x" + Integer.toHexString(getbCid()) +
                " ,CanID:0x" + Integer.toHexString(getiCanID()) +
                " ,startBit:0x" + Integer.toHexString(getbStartBit()) +
                " ,BitLen:0x" + Integer.toHexString(getbBitLen()) +
                " ,FuncId:0x" + Integer.toHexString(getbFuncId()) +
                " ,sLeftStep:0x" + Integer.toHexString(getLeftStep()) +
                " ,sRightStep:0x" + Integer.toHexString(getRightStep())
                ;
    }
}
