/*
 * Holds a device-setup command with function ID 0x94, command ID 0x31 and a declared length of 15
 * bytes, of which only the first seven carry values. Five single-byte settings follow the two IDs:
 * mapping from a car-type record forces the first two to zero and takes the other three from the
 * record. CmdBeanToByteArray and byteArrayToCmdBean share the same offsets, and isCheckSend always
 * reports true.
 */
package com.velsatra.sdk.canbus.beans.cancfg;

import com.velsatra.sdk.canbus.beans.base.CanBaseBean;
import com.velsatra.sdk.canbus.framework.commframe.ICmdBeanBase;
import com.velsatra.sdk.canbus.framework.commframe.utils.ConvertTypeUtils;
import com.velsatra.sdk.data.db.DBCarType;

public class CanDeviceBean extends CanBaseBean {
    /*******************
     * CAN命令参数
     ******************************/
    public byte mCanNum = 0;
    public byte mCanMoDE = 0;
    public byte mCanFrameMode = 0;
    public byte mCanCarType = 0;
    public byte mCanCarNumber = 0;

    /*********** 初始化数据 **************************/
    public CanDeviceBean() {
        setbFid((byte) 0x94);
        setbCid((byte) 0x31);
        setiLength(15);
    }

    /*********** Overridden from CanBaseBean **********************/
    @Override
    public byte[] CmdBeanToByteArray() {
        byte[] bytes = null;
        int iLen = getiLength();
        // The check only asks for 11 bytes, but with the default length the array has 15 entries;
        // offsets 7 onward are never written and stay zero.
        if (iLen > 10) {
            bytes = new byte[iLen];
            bytes[0] = getbFid();
            bytes[1] = getbCid();
            bytes[2] = getmCanNum();
            bytes[3] = getmCanMoDE();
            bytes[4] = getmCanFrameMode();
            bytes[5] = getmCanCarType();
            bytes[6] = getmCanCarNumber();
        }
        return bytes;
    }

    @Override
    public void DBCarTypeToCmdBean(DBCarType dbCarType) {
        if (null != dbCarType) {
            try {
                /*************** 此处对dbCarType的对应数值进行转换到byte ***************/
                setmCanNum((byte) 0);
                setmCanMoDE((byte) 0);
                setmCanFrameMode(ConvertTypeUtils.getUnsignedByteFromInt(dbCarType.getnCanFrameMode()));
                // The car type byte takes the record's getCarDepartID value and the car number
                // byte its getCarTypeID value, each narrowed through the helper.
                setmCanCarType(ConvertTypeUtils.getUnsignedByteFromInt(dbCarType.getCarDepartID()));
                setmCanCarNumber(ConvertTypeUtils.getUnsignedByteFromInt(dbCarType.getCarTypeID()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void byteArrayToCmdBean(byte[] datas) {
        // Input needs at least 11 bytes even though only offsets 0 to 6 are read; shorter input
        // leaves every field untouched, and the length stays as configured.
        if (datas.length > 10) {
            /*************** 装包处理的时候不设置包长长度，以传递过来的长度为准确没有任何校验 ***************/
            setbFid(datas[0]);
            setbCid(datas[1]);
            setmCanNum(datas[2]);
            setmCanMoDE(datas[3]);
            setmCanFrameMode(datas[4]);
            setmCanCarType(datas[5]);
            setmCanCarNumber(datas[6]);
        }
    }

    @Override
    public boolean isCheckEqual(ICmdBeanBase Bean) {
        return super.isCheckEqual(Bean);
    }

    @Override
    public boolean isCheckSend() {
        return true;
    }

    public byte getmCanNum() {
        return mCanNum;
    }

    public void setmCanNum(byte mCanNum) {
        this.mCanNum = mCanNum;
    }

    public byte getmCanMoDE() {
        return mCanMoDE;
    }

    public void setmCanMoDE(byte mCanMoDE) {
        this.mCanMoDE = mCanMoDE;
    }

    public byte getmCanFrameMode() {
        return mCanFrameMode;
    }

    public void setmCanFrameMode(byte mCanFrameMode) {
        this.mCanFrameMode = mCanFrameMode;
    }

    public byte getmCanCarType() {
        return mCanCarType;
    }

    public void setmCanCarType(byte mCanCarType) {
        this.mCanCarType = mCanCarType;
    }

    public byte getmCanCarNumber() {
        return mCanCarNumber;
    }

    public void setmCanCarNumber(byte mCanCarNumber) {
        this.mCanCarNumber = mCanCarNumber;
    }

    @Override
    public String toString() {
        // The label CanID here prints mCanNum, and the frame mode is not printed at all.
        return new StringBuilder("CanDeviceBean FID:0x").append(Integer.toHexString(getbFid())).append(" ,CID:0x").append(Integer.toHexString(getbCid())).append(" ,CanID:0x").append(Integer.toHexString(getmCanNum())).append(" ,CanMoDE:0x").append(Integer.toHexString(getmCanMoDE())).append(" ,CanCarType:0x").append(Integer.toHexString(getmCanCarType())).append(" ,CanCarNumber:0x").append(Integer.toHexString(getmCanCarNumber())).append(" ,Length:").append(getiLength()).toString();
    }
}
