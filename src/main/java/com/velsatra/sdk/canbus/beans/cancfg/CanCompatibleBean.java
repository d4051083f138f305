/*
 * Builds and parses a bare two-byte frame made of function ID 0x94 and command ID 0x0A, with no
 * payload fields of its own. CmdBeanToByteArray writes the two IDs, byteArrayToCmdBean reads them
 * back, and the car-type mapping does nothing.
 */
package com.velsatra.sdk.canbus.beans.cancfg;

import com.velsatra.sdk.canbus.beans.base.CanBaseBean;
import com.velsatra.sdk.canbus.framework.commframe.ICmdBeanBase;
import com.velsatra.sdk.data.db.DBCarType;

public class CanCompatibleBean extends CanBaseBean {
    /****************
     * 初始化数据
     **************************/
    public CanCompatibleBean() {
        setbFid((byte) 0x94);
        setbCid((byte) 0x0A);
        setiLength(2);
    }

    /*********** Overridden from CanBaseBean **********************/
    @Override
    public byte[] CmdBeanToByteArray() {
        // Returns null instead of a short array when the configured length drops below 2, because
        // both ID bytes must fit.
        byte[] bytes = null;
        int iLen = getiLength();
        if (iLen > 1) {
            bytes = new byte[iLen];
            bytes[0] = getbFid();
            bytes[1] = getbCid();
        }
        return bytes;
    }

    @Override
    public void DBCarTypeToCmdBean(DBCarType dbCarType) {
    }

    @Override
    public void byteArrayToCmdBean(byte[] datas) {
        // Input shorter than two bytes is ignored and leaves the IDs as they were; the stored
        // length is never taken from the input here.
        if (datas.length > 1) {
            /*************** 装包处理的时候不设置包长长度，以传递过来的长度为准确没有任何校验 ***************/
            setbFid(datas[0]);
            setbCid(datas[1]);
        }

    }

    @Override
    public boolean isCheckEqual(ICmdBeanBase Bean) {
        return super.isCheckEqual(Bean);
    }

    @Override
    public boolean isCheckSend() {
        return false;
    }

    @Override
    public String toString() {
        return new StringBuilder("CanCompatibleBean FID:0x").append(Integer.toHexString(getbFid())).append(" ,CID:0x").append(Integer.toHexString(getbCid())).toString();
    }
}
