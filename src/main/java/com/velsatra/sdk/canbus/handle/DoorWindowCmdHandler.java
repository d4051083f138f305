/*
 * Handles a door and window state frame by building its bean, stamping the received package id and
 * acknowledging it through the base class.
 */
package com.velsatra.sdk.canbus.handle;

import com.velsatra.sdk.canbus.beans.carsignal.DoorWindowStateBean;
import com.velsatra.sdk.canbus.framework.commframe.CmdHandlerBase;
import com.velsatra.sdk.canbus.framework.commframe.ICmdBeanBase;
import com.velsatra.sdk.canbus.manager.comm.UartManager;
import com.velsatra.sdk.canbus.protocol.CmdBeanManager;

public class DoorWindowCmdHandler extends CmdHandlerBase {

    public DoorWindowCmdHandler(UartManager manager) {
        super(manager);
    }

    @Override
    public void handle(byte[] bytes, byte bPackageId) {
        ICmdBeanBase iCmdBeanBase = CmdBeanManager.createBean(bytes);
        // A null bean from the factory throws here; unlike the config and version handlers, this
        // one replies through sendRespondCmd rather than handleRespondCmd.
        iCmdBeanBase.setbPackageid(bPackageId);
        sendRespondCmd(iCmdBeanBase);

        if(iCmdBeanBase instanceof DoorWindowStateBean){
            DoorWindowStateBean bean = (DoorWindowStateBean) iCmdBeanBase;

        }



    }
}
