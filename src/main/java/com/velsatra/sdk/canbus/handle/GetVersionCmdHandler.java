/*
 * Handles the protocol version command by building a bean from the frame and passing it to the
 * base class's response handling.
 */
package com.velsatra.sdk.canbus.handle;

import com.velsatra.sdk.canbus.framework.commframe.CmdHandlerBase;
import com.velsatra.sdk.canbus.framework.commframe.ICmdBeanBase;
import com.velsatra.sdk.canbus.manager.comm.UartManager;
import com.velsatra.sdk.canbus.protocol.CmdBeanManager;

/**
 * 命令处理步骤封装为类：获取协议版本号命令的处理器
 */
public class GetVersionCmdHandler  extends CmdHandlerBase {

    public GetVersionCmdHandler(UartManager manager) {
        super(manager);
    }

    @Override
    public void handle(byte[] bytes, byte bPackageId) {
        //解析数据获取Bean
        ICmdBeanBase iCmdBeanBase = CmdBeanManager.createBean(bytes);
        // Unlike the timestamp handler, the package id is not copied onto the bean before handing
        // it on.
        handleRespondCmd(iCmdBeanBase);
    }
}
