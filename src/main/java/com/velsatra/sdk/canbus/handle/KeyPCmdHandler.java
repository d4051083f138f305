/*
 * Handles one incoming command frame type. The bytes are decoded into a bean by CmdBeanManager and
 * the bean is tagged with the package id. A reply is then sent through sendRespondCmd, and the
 * bean's status byte is logged.
 */
package com.velsatra.sdk.canbus.handle;

import android.util.Log;

import com.velsatra.sdk.canbus.beans.carsignal.CarKeyPCmdBean;
import com.velsatra.sdk.canbus.framework.commframe.CmdHandlerBase;
import com.velsatra.sdk.canbus.framework.commframe.ICmdBeanBase;
import com.velsatra.sdk.canbus.manager.comm.UartManager;
import com.velsatra.sdk.canbus.protocol.CmdBeanManager;

public class KeyPCmdHandler extends CmdHandlerBase {

    public KeyPCmdHandler(UartManager uartManager) {
        super(uartManager);
    }

    @Override
    public void handle(byte[] datas, byte packageId) {
        ICmdBeanBase beanBase = CmdBeanManager.createBean(datas);
        // The package id is set before sendRespondCmd, which receives this same bean.
        beanBase.setbPackageid(packageId);
        sendRespondCmd(beanBase);
        // This cast throws ClassCastException if CmdBeanManager built another bean type for these
        // bytes.
        CarKeyPCmdBean carKeyPCmdBean = (CarKeyPCmdBean) beanBase;
        handleCmdBean(carKeyPCmdBean.getbStatus());
    }

    private void handleCmdBean(byte state){
        Log.d(TAG, "handleCmdBean function start GET State:" + state);
    }
}
