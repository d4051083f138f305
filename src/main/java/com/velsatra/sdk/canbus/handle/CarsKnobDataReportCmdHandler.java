/*
 * Handles a car knob report by building its bean, stamping the received package id, acknowledging
 * it through the base class and then creating a key event from the knob id.
 */
package com.velsatra.sdk.canbus.handle;

import com.velsatra.sdk.canbus.beans.base.ReportCarKnobBean;
import com.velsatra.sdk.canbus.beans.event.IRKeyEvent;
import com.velsatra.sdk.canbus.framework.commframe.CmdHandlerBase;
import com.velsatra.sdk.canbus.framework.commframe.ICmdBeanBase;
import com.velsatra.sdk.canbus.manager.comm.UartManager;
import com.velsatra.sdk.canbus.protocol.CmdBeanManager;

public class CarsKnobDataReportCmdHandler extends CmdHandlerBase {

    public CarsKnobDataReportCmdHandler(UartManager manager) {
        super(manager);
    }

    private void handleCmdBean(ICmdBeanBase cmdBeanBase){
        // Assumes the factory returned a ReportCarKnobBean; any other type throws
        // ClassCastException before the acknowledgement.
        ReportCarKnobBean bean = (ReportCarKnobBean) cmdBeanBase;
        //响应
        sendRespondCmd(bean);
        byte bCarKnobKey = bean.getmKnobId();
        // The knob id becomes the key code, with -1, 0 and a fixed key type of 1 as the other
        // arguments.
        new IRKeyEvent(bCarKnobKey, (byte) -1,0,(byte) 1);
    }



    @Override
    public void handle(byte[] bytes, byte bPackageId) {
        //1.解析数据获取Bean
        ICmdBeanBase cmdBeanBase = CmdBeanManager.createBean(bytes);
        //2.设置包序列号
        cmdBeanBase.setbPackageid(bPackageId);
        //3.处理bean
        handleCmdBean(cmdBeanBase);

    }
}
