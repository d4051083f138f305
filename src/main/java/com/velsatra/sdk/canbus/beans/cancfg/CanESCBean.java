/*
 * Builds and parses a bare two-byte frame with function ID 0x94 and command ID 0x60, carrying no
 * settings and nothing to map from a car-type record; isCheckSend always reports true.
 */
package com.velsatra.sdk.canbus.beans.cancfg;

import com.velsatra.sdk.canbus.beans.base.CanBaseBean;
import com.velsatra.sdk.canbus.framework.commframe.ICmdBeanBase;
import com.velsatra.sdk.data.db.DBCarType;

public class CanESCBean extends CanBaseBean {
    /****************
     * 初始化数据
     **************************/
    public CanESCBean() {
        setbFid((byte) 0x94);
        setbCid((byte) 0x60);
        setiLength(2);
    }

    /*********** Overridden from CanBaseBean **********************/
    @Override
    public byte[] CmdBeanToByteArray() {
        byte[] bytes = null;
        int iLen = getiLength();
        // Returns null when the configured length is below 2; a longer length yields zero bytes
        // after the two IDs.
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
            // Parsing adopts the input's length, so a later CmdBeanToByteArray produces an array
            // that long, with only the IDs copied and zeros after them.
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
        return new StringBuilder("CanESCBean FID:0x").append(Integer.toHexString(getbFid())).append(" ,CID:0x").append(Integer.toHexString(getbCid())).toString();
    }
}
