/*
 * Handles the timestamp command by building a bean from the frame, stamping the received package
 * id on it and passing it to the base class's response handling.
 */
package com.velsatra.sdk.canbus.handle;

import com.velsatra.sdk.canbus.framework.commframe.CmdHandlerBase;
import com.velsatra.sdk.canbus.framework.commframe.ICmdBeanBase;
import com.velsatra.sdk.canbus.manager.comm.UartManager;
import com.velsatra.sdk.canbus.protocol.CmdBeanManager;

/**
 * 获取时间戳命令的处理器
 */
public class GetTimeStampCmdHandler extends CmdHandlerBase {

    public GetTimeStampCmdHandler(UartManager manager) {
        super(manager);
    }

    @Override
    public void handle(byte[] bytes, byte bPackageId) {
        //解析数据获取Bean，设置包序列号
        ICmdBeanBase iCmdBeanBase = CmdBeanManager.createBean(bytes);
        // createBean must return non-null here; a null result throws before any response handling.
        iCmdBeanBase.setbPackageid(bPackageId);
        //处理响应
        handleRespondCmd(iCmdBeanBase);
    }
}
