/*
 * Decodes each touch data report frame with CmdBeanManager. handle sends no reply and does not
 * apply the package id.
 */
package com.velsatra.sdk.canbus.handle;

import com.velsatra.sdk.canbus.framework.commframe.CmdHandlerBase;
import com.velsatra.sdk.canbus.manager.comm.UartManager;
import com.velsatra.sdk.canbus.protocol.CmdBeanManager;

/**
 * <p>@DESCRIPTION: 上报触控数据 </p>
 */

public class TouchDataReportCmdHandler extends CmdHandlerBase {


    public TouchDataReportCmdHandler(UartManager uartManager) {
        super(uartManager);
    }

    @Override
    public void handle(byte[] data, byte packageId) {
        CmdBeanManager.createBean(data);
    }
}
