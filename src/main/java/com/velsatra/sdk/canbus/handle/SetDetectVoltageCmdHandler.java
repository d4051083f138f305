/*
 * Treats each detect voltage frame as the device's answer. The bytes are decoded and passed to
 * handleRespondCmd, with no reply sent.
 */
package com.velsatra.sdk.canbus.handle;

import com.velsatra.sdk.canbus.framework.commframe.CmdHandlerBase;
import com.velsatra.sdk.canbus.manager.comm.UartManager;
import com.velsatra.sdk.canbus.protocol.CmdBeanManager;

/**
 * <p>@DESCRIPTION: 设置监测电压处理 </p>
 */

public class SetDetectVoltageCmdHandler extends CmdHandlerBase {
    public SetDetectVoltageCmdHandler(UartManager uartManager) {
        super(uartManager);
    }

    /**
     * 检查电压
     */
    @Override
    public void handle(byte[] data, byte packageId) {
        // packageId is not applied to the bean before it is handed to handleRespondCmd.
        handleRespondCmd(CmdBeanManager.createBean(data));
    }
}
