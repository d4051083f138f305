/*
 * Builds a two-byte command made of the frame and command IDs from the constructor and nothing
 * else. It serializes to and parses from the same two bytes, takes nothing from the vehicle
 * config, and isCheckSend answers false in every case.
 */
package com.velsatra.sdk.canbus.beans.cancfg;

import com.velsatra.sdk.canbus.beans.base.CanBaseBean;
import com.velsatra.sdk.canbus.framework.commframe.ICmdBeanBase;
import com.velsatra.sdk.data.db.DBCarType;

/**
 * ClassName: CanASVersionBean
 * Description: AS版本号命令
 */
public class CanASVersionBean extends CanBaseBean {
    public CanASVersionBean() {
        setbFid((byte) -108);
        setbCid((byte) -65);
        setiLength(2);
    }

    @Override
    public byte[] CmdBeanToByteArray() {
        byte[] nArray = null;
        if (getiLength() > 1) {
            nArray = new byte[getiLength()];
            nArray[0] = getbFid();
            nArray[1] = getbCid();
        }
        return nArray;
    }

    @Override
    public void DBCarTypeToCmdBean(DBCarType nCarCongfig) {
    }

    @Override
    public void byteArrayToCmdBean(byte[] nData) {
        // Arrays shorter than two bytes are ignored, so the constructor's IDs stay in place; bytes
        // beyond the first two are never read.
        if (nData.length > 1) {
            setbFid(nData[0]);
            setbCid(nData[1]);
        }
    }

    @Override
    public boolean isCheckEqual(ICmdBeanBase iCmdBeanBase) {
        return super.isCheckEqual(iCmdBeanBase);
    }

    @Override
    public boolean isCheckSend() {
        return false;
    }

    @Override
    public String toString() {
        return "CanASVersionBean" +
                " FID:0x" + Integer.toHexString(getbFid()) +
                " ,CID:0x" + Integer.toHexString(getbCid())
                ;
    }
}
