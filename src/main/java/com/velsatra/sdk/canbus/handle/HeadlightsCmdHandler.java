/*
 * Handles a headlights frame by building its bean, stamping the received package id and
 * acknowledging it through the base class.
 */
package com.velsatra.sdk.canbus.handle;

import com.velsatra.sdk.canbus.framework.commframe.CmdHandlerBase;
import com.velsatra.sdk.canbus.framework.commframe.ICmdBeanBase;
import com.velsatra.sdk.canbus.manager.comm.UartManager;
import com.velsatra.sdk.canbus.protocol.CmdBeanManager;

public class HeadlightsCmdHandler  extends CmdHandlerBase{
    public static final String TAG = "HeadlightsCmdHandler";

    public HeadlightsCmdHandler(UartManager manager) {
        super(manager);
    }

    private void handleHeadlightsCmd(byte bPackageId){


    }

    @Override
    public void handle(byte[] bytes, byte bPackageId) {
        // The bean type is not checked, so whatever bean the factory returns for these bytes is
        // acknowledged.
        ICmdBeanBase iCmdBeanBase = CmdBeanManager.createBean(bytes);
        iCmdBeanBase.setbPackageid(bPackageId);
        sendRespondCmd(iCmdBeanBase);
    }
}
