/*
 * Handles machine configuration frames. Each frame is decoded into a bean tagged with the package
 * id, and bytes[1] decides the path. A value of 0x01 gets a reply through sendRespondCmd and is
 * then inspected by handleMachineCmd. Any other value is treated as the device's answer to an
 * earlier request and goes to handleRespondCmd.
 */
package com.velsatra.sdk.canbus.handle;

import android.util.Log;

import com.velsatra.sdk.canbus.beans.base.DipSwitchBean;
import com.velsatra.sdk.canbus.framework.commframe.CmdHandlerBase;
import com.velsatra.sdk.canbus.framework.commframe.ICmdBeanBase;
import com.velsatra.sdk.canbus.framework.commframe.utils.ConvertTypeUtils;
import com.velsatra.sdk.canbus.manager.comm.UartManager;
import com.velsatra.sdk.canbus.protocol.CmdBeanManager;

/**
 * <p>@DESCRIPTION:机器配置  </p>
 */

public class MachineConfigHandler extends CmdHandlerBase {

    public MachineConfigHandler(UartManager uartManager) {
        super(uartManager);
    }

    @Override
    public void handle(byte[] bytes, byte packageid) {
        // Any exception is caught and printed instead of reaching the caller. This includes a
        // frame shorter than two bytes and a failed decode.
        try {
            // Integer.toHexString sign-extends, so a byte 0x80 is logged as 0xffffff80.
            Log.d("MachineConfigHandler", "handle function in bytes[0]:0x" + Integer.toHexString(bytes[0])+" ,bytes[1]:0x" + Integer.toHexString(bytes[1]));
            ICmdBeanBase iCmdBeanBase = CmdBeanManager.createBean(bytes);
            iCmdBeanBase.setbPackageid(packageid);
            if (bytes[1]==0x01){
                sendRespondCmd(iCmdBeanBase);
                handleMachineCmd(iCmdBeanBase);
            }else{
                handleRespondCmd(iCmdBeanBase);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleMachineCmd(ICmdBeanBase machineCmdBean) {
        // Beans of any other type pass through with no action.
        if (machineCmdBean instanceof DipSwitchBean) {
            DipSwitchBean dipSwitchBean = (DipSwitchBean) machineCmdBean;
            Log.d(TAG, "handleMachineCmd function start dipswitch: " + dipSwitchBean);
            ConvertTypeUtils.getUnsignedByteFromByte(dipSwitchBean.getmSwicthCarsId());
            ConvertTypeUtils.getUnsignedByteFromByte(dipSwitchBean.getmSwitchNo());
        }
    }
}
