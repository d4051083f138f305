/*
 * Handler for timestamp frames. Its handle method ignores both the frame bytes and the package id.
 */
package com.velsatra.sdk.canbus.handle;

import com.velsatra.sdk.canbus.framework.commframe.CmdHandlerBase;
import com.velsatra.sdk.canbus.manager.comm.UartManager;

public class SetTimeStampCmdHandler extends CmdHandlerBase {


    public SetTimeStampCmdHandler(UartManager uartManager) {
        super(uartManager);
    }

    @Override
    public void handle(byte[] data, byte packageId) {
    }


}
