/*
 * Builds a two-byte command that carries only the frame ID and command ID set in the constructor.
 * CmdBeanToByteArray writes those two bytes out, byteArrayToCmdBean reads them back from an array
 * of at least two bytes, and isCheckSend always answers false.
 */
package com.velsatra.sdk.canbus.beans.cancfg;

import com.velsatra.sdk.canbus.beans.base.CanBaseBean;
import com.velsatra.sdk.canbus.framework.commframe.ICmdBeanBase;
import com.velsatra.sdk.data.db.DBCarType;

/**
 * ClassName: CanAIRFormatBean
 * Description: 空调格式的命令
 */
public class CanAIRFormatBean extends CanBaseBean {
    public CanAIRFormatBean() {
        setbFid((byte) -108);
        setbCid((byte) -79);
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
        return "CanAIRFormatBean" +
                " FID:0x" + Integer.toHexString(getbFid()) +
                " ,CID:0x" + Integer.toHexString(getbCid())
                ;
    }
}
