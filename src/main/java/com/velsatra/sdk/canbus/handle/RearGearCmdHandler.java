/*
 * Decodes a reverse gear frame, acknowledges it, and pushes the gear state to BaiosCanBusManager
 * as CarSignalType.rear only when it changes. mState holds the last pushed value as an int.
 * Repeated frames with the same status are logged but not forwarded.
 */
package com.velsatra.sdk.canbus.handle;

import android.util.Log;

import com.velsatra.tordedex.carsignal.EnumConstants;
import com.velsatra.sdk.canbus.BaiosCanBusManager;
import com.velsatra.sdk.canbus.beans.carsignal.RearGearCmdBean;
import com.velsatra.sdk.canbus.framework.commframe.CmdHandlerBase;
import com.velsatra.sdk.canbus.framework.commframe.ICmdBeanBase;
import com.velsatra.sdk.canbus.framework.commframe.utils.ConvertTypeUtils;
import com.velsatra.sdk.canbus.manager.comm.UartManager;
import com.velsatra.sdk.canbus.protocol.CmdBeanManager;

/**
 * <p>@DESCRIPTION:倒车档  </p>
 */

public class RearGearCmdHandler extends CmdHandlerBase {
    public static final String TAG = "RearGearCmdHandler";
    /**
     * Starts at 0, so a first frame whose status converts to 0 pushes nothing.
     */
    public int mState = 0;

    public RearGearCmdHandler(UartManager uartManager) {
        super(uartManager);
    }

    @Override
    public void handle(byte[] bytes, byte packageId) {
        ICmdBeanBase cmdBeanBase = CmdBeanManager.createBean(bytes);
        cmdBeanBase.setbPackageid(packageId);
        sendRespondCmd(cmdBeanBase);
        RearGearCmdBean rearGearCmdBean = (RearGearCmdBean)cmdBeanBase;
        handleCmdBean(rearGearCmdBean.getbStatus());
    }

    private void handleCmdBean(byte state){
        Log.d(TAG,"handleCmdBean function start state:"+state);

        // Both sides use the ConvertTypeUtils.byteToInt value, so they are compared in the same
        // form. For example, with mState 0, a status of 1 pushes 1, and a second status of 1 is
        // skipped.
        if (mState != ConvertTypeUtils.byteToInt(state)){
            mState = ConvertTypeUtils.byteToInt(state);
            BaiosCanBusManager.getInstance().onPushCarSingle(EnumConstants.CarSignalType.rear, mState);
        }
    }

}
