/*
 * Decodes a security key frame, tags it with the package id, and hands it to encryptionProcess,
 * which logs it and casts it to SecurityKeyBean. No reply is sent through sendRespondCmd for this
 * frame.
 */
package com.velsatra.sdk.canbus.handle;

import android.util.Log;

import com.velsatra.sdk.canbus.beans.base.SecurityKeyBean;
import com.velsatra.sdk.canbus.framework.commframe.CmdHandlerBase;
import com.velsatra.sdk.canbus.framework.commframe.ICmdBeanBase;
import com.velsatra.sdk.canbus.manager.comm.UartManager;
import com.velsatra.sdk.canbus.protocol.CmdBeanManager;

public class SecurityKeyCmdHandler extends CmdHandlerBase {
    /**
     * This is an instance field, not static, so each handler carries its own copy.
     */
    public String TAG = "SecurityCmdHandler";

    public SecurityKeyCmdHandler(UartManager uartManager) {
        super(uartManager);
    }

    @Override
    public void handle(byte[] bytes, byte packageId) {
        ICmdBeanBase cmdBeanBase = CmdBeanManager.createBean(bytes);
        cmdBeanBase.setbPackageid(packageId);
        encryptionProcess(cmdBeanBase);
    }
    public void encryptionProcess(ICmdBeanBase cmdBeanBase){
        Log.d(TAG,"encryptionProcess function");
        // A bean of another type makes this cast throw ClassCastException. The exception is not
        // caught here and reaches the caller of handle.
        SecurityKeyBean securityKeyBean = (SecurityKeyBean) cmdBeanBase;
    }
}
