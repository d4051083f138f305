/*
 * Handles the device's reply to a sleep or wake request. The bytes are decoded and the bean is
 * passed to handleRespondCmd, with no acknowledgement sent.
 */
package com.velsatra.sdk.canbus.handle;

import com.velsatra.sdk.canbus.framework.commframe.CmdHandlerBase;
import com.velsatra.sdk.canbus.manager.comm.UartManager;
import com.velsatra.sdk.canbus.protocol.CmdBeanManager;

/**
 * <p>@DESCRIPTION: 休眠唤醒回复 </p>
 */

public class SleepCmdHandler extends CmdHandlerBase {

    public SleepCmdHandler(UartManager uartManager) {
        super(uartManager);
    }


    /**
     * 收到 Mcu回复
     */
    @Override
    public void handle(byte[] data, byte packageId) {
        // packageId is not applied to the bean here, unlike the handlers that reply.
        handleRespondCmd(CmdBeanManager.createBean(data));
    }
}
