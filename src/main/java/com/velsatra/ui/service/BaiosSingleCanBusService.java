/*
 * Narrows the parent's left/right reverse reaction so the activity opens only for signal types
 * that have a configured delay. switchFrount follows the same flow as in AVMCanBusService but
 * skips the 3D module check. When the view is not in front on the WATERWARD platform with the
 * product check passing, it launches the view through a pending intent.
 */
package com.velsatra.ui.service;

import com.velsatra.tordedex.carsignal.EnumConstants;
import com.velsatra.pattern.TordeDexPresenter;
import com.velsatra.sdk.app.IntentUtils;
import com.velsatra.sdk.constant.ConfigParamsConstant;
import com.velsatra.support.LogUtil;
import com.velsatra.support.SystemUtils;
import com.velsatra.ui.activity.AVMBVActivity;
import com.velsatra.ui.application.GlobalManager;

import org.greenrobot.eventbus.EventBus;

public class BaiosSingleCanBusService extends BaiosCanBusService {
    @Override
    public void userLRReverse(EnumConstants.CarSignalType carSignalType, int state) {
        if (state != 0) {
            // -1 marks "no delay configured". Ordinal 2 reads EmengenDelay, ordinals 3 and 4 read
            // TurnDelay, and every other type keeps -1 and never opens.
            int signalDelay = -1;
            // signal types are matched by their enum ordinal
            switch (carSignalType.ordinal()) {
                case 2:
                    signalDelay = GlobalManager.getConfigParam()
                            .getConfigValueInt(ConfigParamsConstant.ConfigItem.EmengenDelay);
                    break;
                case 3:
                case 4:
                    signalDelay = GlobalManager.getConfigParam()
                            .getConfigValueInt(ConfigParamsConstant.ConfigItem.TurnDelay);
                    break;
            }
            // The delay is only compared here, not waited for. Example: TurnDelay 0 opens the
            // activity at once, and a negative configured value suppresses it.
            if (signalDelay >= 0) {
                openActivity();
            }
        }
    }

    @Override
    public void switchFrount() {
        if (!GlobalManager.checkInitTordeDex()) {
            LogUtil.i(TAG, "switch front desk false by camera not init");
            GlobalManager.getApp().hasCarSignalOpenCamera();
        } else {
            boolean isForeGround = GlobalManager.getApp().isActivityForeground(AVMBVActivity.class.getName());
            boolean hasRadar = TordeDexPresenter.getInstance().isRadarActive();
            LogUtil.i(TAG, "switch foreground start by state:" + isForeGround
                    + " and has car signal state:" + hasRadar);
            if (hasRadar) {
                EventBus.getDefault().post("HAS_CAR_SIGNAL");
            }
            if (isForeGround) {
                EventBus.getDefault().post(EnumConstants.TouchType.default_360.name());
            } else if (SystemUtils.PLATFORM_TYPE.WATERWARD.equals(SystemUtils.getPlatformType())
                    && GlobalManager.checkBaiosProduct()) {
                // On this platform and product the view is started through a pending intent built
                // by IntentUtils rather than toAvm360Ui.
                GlobalManager.getApp().sendPendingIntent(IntentUtils.createIntentWW(AVMBVActivity.class));
            } else {
                GlobalManager.getApp().toAvm360Ui();
            }
        }
    }

}
