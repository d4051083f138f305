/*
 * Drives the MCU upgrade exchange: each frame is decoded into an UpgradeMcuBaseBean tagged with
 * the package id, and its state byte picks the action. States 0 and 3 are answers and go to
 * handleRespondCmd. State 1 is acknowledged, and its frame length is stored in
 * CanBusUpgradeManager. State 2 passes the requested frame id to CanBusUpgradeManager.sendFrameId.
 * States 4 and 5 are only acknowledged.
 */
package com.velsatra.sdk.canbus.handle;

import android.util.Log;

import com.velsatra.sdk.canbus.beans.base.UpgradeMcuBaseBean;
import com.velsatra.sdk.canbus.framework.commframe.CmdHandlerBase;
import com.velsatra.sdk.canbus.framework.commframe.ICmdBeanBase;
import com.velsatra.sdk.canbus.manager.comm.UartManager;
import com.velsatra.sdk.canbus.manager.upgrade.CanBusUpgradeManager;
import com.velsatra.sdk.canbus.protocol.CmdBeanManager;

/**
 * <p>@DESCRIPTION: MCU升级指令处理 </p>
 */

public class UpgradeCmdHandler extends CmdHandlerBase {
    public static final String TAG = "UpgradeCmdHandler";

    public UpgradeCmdHandler(UartManager uartManager) {
        super(uartManager);
    }

    @Override
    public void handle(byte[] bytes, byte packageId) {
        // Decode failures, and a bean that is not an UpgradeMcuBaseBean, are caught and printed
        // rather than thrown.
        try {
            ICmdBeanBase cmdBeanBase = CmdBeanManager.createBean(bytes);
            cmdBeanBase.setbPackageid(packageId);
            handleUpgradeCmd(cmdBeanBase);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleUpgradeCmd(ICmdBeanBase beanBase) {
        UpgradeMcuBaseBean baseBean = (UpgradeMcuBaseBean) beanBase;
        byte state = baseBean.getbState();
        Log.d(TAG, "handleUpgradeCmd function start " + baseBean.toString());

        // Any state outside 0 to 5 falls through the switch with no action. This includes the
        // negative values of bytes above 0x7F.
        switch (state) {
            case 0:
            case 3:
                handleRespondCmd(beanBase);
                if (3 == state) {
                    baseBean.getbResult();
                }
                break;
            case 1:
                sendRespondCmd(baseBean);
                CanBusUpgradeManager.getInstance().setUpgradeFrameLen(baseBean.getFrameLen());
                break;
            // State 2 gets no sendRespondCmd reply; only the frame id is forwarded.
            case 2:
                CanBusUpgradeManager.getInstance().sendFrameId(baseBean.getFrameId());
                break;
            case 4:
            case 5:
                sendRespondCmd(baseBean);
                break;
        }
    }
}
