/*
 * Turns each reported CAN data frame into a ReportedCanDataCmdBean and pushes it to the
 * CanDataManager singleton; no acknowledgement is sent for these frames.
 */
package com.velsatra.sdk.canbus.handle;

import com.velsatra.sdk.canbus.beans.base.ReportedCanDataCmdBean;
import com.velsatra.sdk.canbus.framework.commframe.CmdHandlerBase;
import com.velsatra.sdk.canbus.manager.canalgo.CanDataManager;
import com.velsatra.sdk.canbus.manager.comm.UartManager;
import com.velsatra.sdk.canbus.protocol.CmdBeanManager;

public class CanDataReportCmdHandler extends CmdHandlerBase {



    public CanDataReportCmdHandler(UartManager manager) {
        super(manager);
    }


    /**
     * bPackageId is not used, and a bean of another type throws ClassCastException before anything
     * is pushed.
     */
    @Override
    public void handle(byte[] bytes, byte bPackageId) {

        //强转
        ReportedCanDataCmdBean iCmdBeanBase = (ReportedCanDataCmdBean) CmdBeanManager.createBean(bytes);
        //推送给算法
        CanDataManager.getInstance().pushData(iCmdBeanBase);
    }
}
