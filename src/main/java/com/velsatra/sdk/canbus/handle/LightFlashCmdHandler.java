/*
 * Decodes a lights flash command, acknowledges it, and forwards turn or warning light changes to
 * BaiosCanBusManager. mLight and mState keep the last light type and status that were pushed. A
 * repeat of the same pair is logged but not pushed again. The reply is sent before the light type
 * and status are examined.
 */
package com.velsatra.sdk.canbus.handle;

import android.util.Log;

import com.velsatra.tordedex.carsignal.EnumConstants;
import com.velsatra.sdk.canbus.BaiosCanBusManager;
import com.velsatra.sdk.canbus.beans.carsignal.LightsFlashCmdBean;
import com.velsatra.sdk.canbus.framework.commframe.CmdHandlerBase;
import com.velsatra.sdk.canbus.framework.commframe.ICmdBeanBase;
import com.velsatra.sdk.canbus.manager.comm.UartManager;
import com.velsatra.sdk.canbus.protocol.CmdBeanManager;

/**
 * <p>@DESCRIPTION:车灯闪烁  </p>
 */

public class LightFlashCmdHandler extends CmdHandlerBase {
    public static final String TAG = "LightFlashCmdHandler";
    /**
     * Last light type pushed. Both fields start at 0, so a first frame with type 0 and state 0
     * pushes nothing.
     */
    public int mLight = 0;
    public int mState = 0;

    public LightFlashCmdHandler(UartManager uartManager) {
        super(uartManager);
    }

    @Override
    public void handle(byte[] bytes, byte packageId) {
        ICmdBeanBase cmdBeanBase = CmdBeanManager.createBean(bytes);
        cmdBeanBase.setbPackageid(packageId);
        sendRespondCmd(cmdBeanBase);
        LightsFlashCmdBean lightsFlashCmdBean = (LightsFlashCmdBean)cmdBeanBase;
        handleCarLightCmd(lightsFlashCmdBean.getbLightType(), lightsFlashCmdBean.getbStatus());
    }

    private void handleCarLightCmd(byte lighttype,byte state){
        Log.d(TAG,"handleCarLightCmd function start lighttype:"+lighttype+",state:"+state);

        // Only a change in either value pushes. For example, left (0x01) with state 1, followed by
        // left with state 1 again, pushes once.
        if (mState != state || lighttype != mLight) {
            mState = state;
            mLight = lighttype;
            // Light types other than 0x01, 0x02 and 0x03 still push, with CarSignalType.none.
            EnumConstants.CarSignalType carType  = EnumConstants.CarSignalType.none;
            switch (lighttype) {
                case 0x01:
                    carType = EnumConstants.CarSignalType.left;
                    break;
                case 0x02:
                    carType = EnumConstants.CarSignalType.right;
                    break;
                case 0x03:
                    carType = EnumConstants.CarSignalType.warnning;
                    break;
            }
            // The raw signed byte status is passed, so a status above 0x7F arrives negative.
            BaiosCanBusManager.getInstance().onPushCarSingle(carType, state);
        }
    }
}
