/*
 * Handles an ACC command frame by building its bean from the raw bytes, sending the
 * acknowledgement through the base class and then logging the reported status.
 */
package com.velsatra.sdk.canbus.handle;

import android.util.Log;

import com.velsatra.sdk.canbus.beans.carsignal.AccCmdBean;
import com.velsatra.sdk.canbus.framework.commframe.CmdHandlerBase;
import com.velsatra.sdk.canbus.manager.comm.UartManager;
import com.velsatra.sdk.canbus.protocol.CmdBeanManager;

public class AccCmdHandler extends CmdHandlerBase {
    public final String TAG = AccCmdHandler.class.getName();
    public AccCmdHandler(UartManager manager) {
        super(manager);
    }

    /**
     * The cast assumes the factory returns an AccCmdBean for these bytes; any other type throws
     * ClassCastException before the acknowledgement is sent.
     */
    @Override
    public void handle(byte[] bytes, byte bPackageId) {
        //强转
        AccCmdBean zwAccCmdBean = (AccCmdBean) CmdBeanManager.createBean(bytes);
        // 响应
        sendRespondCmd(zwAccCmdBean);

        //获得ACC状态通知
        Log.d(TAG,  "handle function start GET State:"+zwAccCmdBean.getbStatus());
        zwAccCmdBean.getbStatus();
    }
}
