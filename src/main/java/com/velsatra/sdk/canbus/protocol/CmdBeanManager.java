package com.velsatra.sdk.canbus.protocol;

import com.velsatra.sdk.canbus.config.CommBeanConfig;
import com.velsatra.sdk.canbus.framework.commframe.ICmdBeanBase;
import com.velsatra.support.LogUtil;

/**
 * Turns received command bytes (FID, SID, data) into the bean class CommBeanConfig lists for
 * that FID/SID.
 */
public class CmdBeanManager {
    public static final String TAG = "CmdBeanManager";

    /**
     * Returns null when no bean class is listed for the command or it cannot be built.
     */
    public static ICmdBeanBase createBean(byte[] data) {
        String clzName = CommBeanConfig.getClassName(data[0], data[1]);
        if (clzName == null) {
            LogUtil.e(TAG, "createBean no bean for fid:0x" + Integer.toHexString(data[0] & 0xFF)
                    + " ,sid:0x" + Integer.toHexString(data[1] & 0xFF));
            return null;
        }
        try {
            ICmdBeanBase bean = (ICmdBeanBase) Class.forName(clzName).newInstance();
            bean.byteArrayToCmdBean(data);
            return bean;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
