/*
 * Answers heartbeat frames: each one becomes a HeartbeatCmdBean that is acknowledged through the
 * base class, with no further processing.
 */
package com.velsatra.sdk.canbus.handle;

import com.velsatra.sdk.canbus.beans.base.HeartbeatCmdBean;
import com.velsatra.sdk.canbus.framework.commframe.CmdHandlerBase;
import com.velsatra.sdk.canbus.manager.comm.UartManager;
import com.velsatra.sdk.canbus.protocol.CmdBeanManager;

public class HeartbeatCMDHandler extends CmdHandlerBase {
    public HeartbeatCMDHandler(UartManager manager) {
        super(manager);
    }

    @Override
    public void handle(byte[] bytes, byte bPackageId) {
        //强转
        HeartbeatCmdBean heartbeatCmdBean = (HeartbeatCmdBean) CmdBeanManager.createBean(bytes);
        // bPackageId is not copied onto the bean before the reply, unlike the door-window and
        // headlights handlers.
        sendRespondCmd(heartbeatCmdBean);
    }
}
