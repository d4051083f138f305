/*
 * Builds and parses a bare two-byte frame with function ID 0x94 and command ID 0x10, with no
 * payload and nothing to map from a car-type record; isCheckSend always reports true.
 */
package com.velsatra.sdk.canbus.beans.cancfg;

import com.velsatra.sdk.canbus.beans.base.CanBaseBean;
import com.velsatra.sdk.canbus.framework.commframe.ICmdBeanBase;
import com.velsatra.sdk.data.db.DBCarType;

public class CanEnterBean extends CanBaseBean {
    /**********************
     * 用于进入配置,只需要FID，CID，长度为2
     *************************************/
    public CanEnterBean() {
        setbFid((byte) 0x94);
        setbCid((byte) 0x10);
        setiLength(2);
    }

    @Override
    public byte[] CmdBeanToByteArray() {
        byte[] bytes = null;
        int iLen = getiLength();
        // A configured length below 2 gives null; a longer one gives zero bytes after the two IDs.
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
        if (datas.length > 1) {
            /*************** 装包处理的时候不设置包长长度，以传递过来的长度为准确没有任何校验 ***************/
            setbFid(datas[0]);
            setbCid(datas[1]);
            // Parsing replaces the length with the input's, so serialising again yields an array
            // of the received size, with only the IDs copied and zeros after them.
            setiLength(datas.length);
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

    @Override
    public String toString() {
        return new StringBuilder("CanEnterBean FID:0x").append(Integer.toHexString(getbFid())).append(" ,CID:0x").append(Integer.toHexString(getbCid())).toString();
    }
}
