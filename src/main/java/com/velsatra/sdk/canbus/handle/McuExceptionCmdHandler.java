/*
 * Decodes an MCU exception frame, tags it with the package id, and passes the bean to the public
 * overload handle(ICmdBeanBase). That overload casts the bean to McuExceptionCmdBean and renders
 * it with toString. No reply is sent for this frame.
 */
package com.velsatra.sdk.canbus.handle;

import com.velsatra.sdk.canbus.beans.base.McuExceptionCmdBean;
import com.velsatra.sdk.canbus.framework.commframe.CmdHandlerBase;
import com.velsatra.sdk.canbus.framework.commframe.ICmdBeanBase;
import com.velsatra.sdk.canbus.manager.comm.UartManager;
import com.velsatra.sdk.canbus.protocol.CmdBeanManager;

public class McuExceptionCmdHandler extends CmdHandlerBase {

    public McuExceptionCmdHandler(UartManager uartManager) {
        super(uartManager);
    }

    @Override
    public void handle(byte[] bytes, byte packageid) {
        ICmdBeanBase iCmdBeanBase = CmdBeanManager.createBean(bytes);
        iCmdBeanBase.setbPackageid(packageid);
        // The overload is public, so an already decoded bean can also be passed in directly.
        handle(iCmdBeanBase);
    }

    public void handle(ICmdBeanBase iCmdBeanBase) {
        // A bean of another type makes the cast throw. The ClassCastException is caught and
        // printed here.
        try {
            McuExceptionCmdBean exceptionCmdBean = (McuExceptionCmdBean) iCmdBeanBase;
            String[] messages = new String[2];
            messages[0] = exceptionCmdBean.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
