/*
 * Adds product default settings, voice-command broadcast handling, foreground checks against the
 * bird-view activity, the choice of whether car signals open the 360 view, theme selection from a
 * stored preference, and navigation hooks. onCreate runs the parent setup, then initProductParams,
 * then registers the voice receiver once, and onTerminate unregisters it. A voice command either
 * launches the bird-view activity through a pending intent or is posted as a string on the default
 * EventBus for the visible UI to handle.
 */
package com.velsatra.ui.application;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;

import com.velsatra.tordedex.carsignal.EnumConstants;
import com.velsatra.pattern.TordeDexPresenter;
import com.velsatra.recorder.constant.RecorderSDKConstant;
import com.velsatra.sdk.app.IntentUtils;
import com.velsatra.sdk.constant.ConfigParamsConstant;
import com.velsatra.sdk.data.ConfigParam.ConfigParam;
import com.velsatra.sdk.data.preference.SharePreferenceUtils;
import com.velsatra.support.AppUtils;
import com.velsatra.support.LogUtil;
import com.velsatra.support.SystemUtils;
import com.velsatra.ui.activity.AVMBVActivity;
import com.velsatra.ui.broadcast.BaseVoiceReceiver;
import com.velsatra.ui.broadcast.IVoiceState;
import com.velsatra.ui.broadcast.VoiceBroadcastReceiver;
import com.velsatra.ui.service.AVMCanBusService;
import com.velsatra.ui.view.ViewUtils;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseAvmApplication extends TordeDexApplication {
    /**
     * Also serves as the registration flag: non-null means registered, which onCreate and
     * onTerminate both check.
     */
    public VoiceBroadcastReceiver mVoiceBroadcast = null;
    public IntentFilter mVoiceFilter = null;
    public BaseVoiceReceiver.IVoiceCheckOutEvent mCheckOutEvent = null;
    public PowerManager.WakeLock mWakeLock;

    private void initVoiceEvent() {
        mCheckOutEvent = new BaseVoiceReceiver.IVoiceCheckOutEvent() {

            @Override
            public void handelrVideo(EnumConstants.TouchType type) {
                // With the bird-view activity not in front, any command except close_360 opens it
                // with that command attached. Otherwise the enum name is posted, e.g. close_360 in
                // the background posts "close_360".
                if (!isRunningActivityForeground() && !EnumConstants.TouchType.close_360.equals(type)) {
                    voiceCtrl360FG(type);
                } else {
                    EventBus.getDefault().post(type.name());
                }
            }

            @Override
            public void handlerTakePicture() {
                // Subscribers must match this exact string.
                EventBus.getDefault().post("takepicturevoice");
            }
        };
        mVoiceFilter = new IntentFilter();
        // One filter collects every voice action, so a single receiver handles them all.
        for (String voiceAction : IVoiceState.mActions) {
            mVoiceFilter.addAction(voiceAction);
        }

        mVoiceBroadcast = new VoiceBroadcastReceiver();
        mVoiceBroadcast.registerVoiceEvent(mCheckOutEvent);
        registerReceiver(mVoiceBroadcast, mVoiceFilter);
    }

    /**
     * Seeds base defaults; BaseQzdApplication reaches this through super.initProductParams inside
     * initDefalutDBData and then sets some of the same keys again.
     */
    public void initProductParams() {
        // Stored as the decimal string of the USB2 constant's ordinal, so reordering that enum
        // changes what a stored value means.
        GlobalManager.getConfigParam().setDefaultValue(ConfigParamsConstant.ConfigItem.RecordPath, RecorderSDKConstant.RecordDevice.USB2.ordinal() + "");
        GlobalManager.getConfigParam().setDefaultValue(ConfigParamsConstant.ConfigItem.RearDelay, "5");
        GlobalManager.getConfigParam().setDefaultValue(ConfigParamsConstant.ConfigItem.EmengenDelay, "5");
        GlobalManager.getConfigParam().setDefaultValue(ConfigParamsConstant.ConfigItem.DefaultFront3D, "0");
        GlobalManager.getConfigParam().setDefaultValue(ConfigParamsConstant.ConfigItem.DefaultRear3D, "0");
        GlobalManager.getConfigParam().setDefaultValue(ConfigParamsConstant.ConfigItem.DefaultFlash, "2");

        // The vehicle type default is set only when GlobalManager reports the hex bus product
        // code.
        if (GlobalManager.isHexBusProductCode()) {
            GlobalManager.getConfigParam().setDefaultValue(ConfigParamsConstant.ConfigItem.VehicleType, "Bus_Light");
        }
    }

    @Override
    public boolean isActivityForeground(String ActivityCls) {
        // True only when the package is in the foreground and the named class is the top activity.
        return SystemUtils.isPackageForeGround(GlobalManager.getContent()) &&
                ActivityCls.equals(GlobalManager.getApp().getTopActivity());
    }

    @Override
    public boolean isRunningActivityForeground() {
        boolean packFG = SystemUtils.isPackageForeGround(GlobalManager.getContent());

        String activity = getTopActivity();

        LogUtil.i(TAG, "isRunning Activity Foreground state:" + packFG + ",TopActivity:" + activity);
        // Only AVMBVActivity counts; any other activity of this package on top gives false.
        return (packFG && (AVMBVActivity.class.getName().equals(activity)));
    }

    @Override
    public void bindTPCanService() {
        mTWCanBusIntent = new Intent(this, AVMCanBusService.class);
        // The service is always started but bound only when checkAppHasAPackage returns true, so
        // otherwise mConnection gets no callbacks.
        start360Service(mTWCanBusIntent);
        if (checkAppHasAPackage()) {
            bindService(mTWCanBusIntent, mConnection, BIND_AUTO_CREATE);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs after parent setup; variants override initProductParams, so this dispatches to the
        // variant's version.
        initProductParams();

        // Prevents a second registration of the same receiver.
        if (mVoiceBroadcast == null) {
            initVoiceEvent();
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        if (mVoiceBroadcast != null) {
            unregisterReceiver(mVoiceBroadcast);
        }
        // Cleared so later checks see the receiver as unregistered.
        mVoiceBroadcast = null;
    }

    public void check360View(EnumConstants.TouchType Type) {
        Intent intent = IntentUtils.createIntent(AVMBVActivity.class);
        // The bundle carries the touch type so the activity opens on the view the command names.
        Bundle bundle = ViewUtils.createTouchBundle(Type);
        intent.putExtras(bundle);
        sendPendingIntent(intent);
    }

    public void voiceCtrl360FG(EnumConstants.TouchType Type) {
        check360View(Type);
    }

    /**
     * A rear signal opens the 360 UI at once. Otherwise only the first matching signal group
     * decides: left or right uses TurnDelay, else warning uses EmengenDelay, else radar needs
     * Radar_Enable; a value of -1 disables that group. Example: left on with TurnDelay -1 opens
     * nothing, even if radar is also on.
     */
    public void handlerCarSignalToMainUi() {
        boolean isOpenCamera = TordeDexPresenter.getInstance().hasCarSignal(EnumConstants.CarSignalType.rear);

        if (isOpenCamera) {
            toAvm360Ui();
            return;
        }

        if (TordeDexPresenter.getInstance().hasCarSignal(EnumConstants.CarSignalType.left)
                || TordeDexPresenter.getInstance().hasCarSignal(EnumConstants.CarSignalType.right)) {
            isOpenCamera = getConfigParam().getConfigValueInt(ConfigParamsConstant.ConfigItem.TurnDelay) != -1;
        } else if (TordeDexPresenter.getInstance().hasCarSignal(EnumConstants.CarSignalType.warnning)) {
            isOpenCamera = getConfigParam().getConfigValueInt(ConfigParamsConstant.ConfigItem.EmengenDelay) != -1;
        } else
            isOpenCamera = TordeDexPresenter.getInstance().hasCarSignal(EnumConstants.CarSignalType.radar) &&
                    (getConfigParam().getConfigValueInt(ConfigParamsConstant.ConfigItem.Radar_Enable) != -1);

        if (isOpenCamera)
            toAvm360Ui();
    }

    @Override
    public void initAvmThemeId() {
        // Stored theme strings "1" to "7" map to TordeDex themes 1 to 7; themes 3 and 4 use color
        // 1 and the rest use color 0. An empty or unknown value falls back to the parent theme.
        String themes = SharePreferenceUtils.getSharedValueString(AppUtils.getApplicationContext(), "TAG_LDFY_BIRD_VIEW_THEMES");
        if (!TextUtils.isEmpty(themes)) {
            int themeId = -1;
            switch (themes) {
                case "1":
                    themeId = 0;
                    break;
                case "2":
                    themeId = 1;
                    break;
                case "3":
                    themeId = 2;
                    break;
                case "4":
                    themeId = 3;
                    break;
                case "5":
                    themeId = 4;
                    break;
                case "6":
                    themeId = 5;
                    break;
                case "7":
                    themeId = 6;
                    break;
            }
            // Each matched case returns, so the parent method runs only when nothing matched; e.g.
            // "3" gives index 2, which sets THEME_TORDEDEX 3 and THEME_COLOR 1.
            switch (themeId) {
                case 0:
                    SystemUtils.THEME_TORDEDEX = 1;
                    SystemUtils.THEME_COLOR = 0;
                    return;
                case 1:
                    SystemUtils.THEME_TORDEDEX = 2;
                    SystemUtils.THEME_COLOR = 0;
                    return;
                case 2:
                    SystemUtils.THEME_TORDEDEX = 3;
                    SystemUtils.THEME_COLOR = 1;
                    return;
                case 3:
                    SystemUtils.THEME_TORDEDEX = 4;
                    SystemUtils.THEME_COLOR = 1;
                    return;
                case 4:
                    SystemUtils.THEME_TORDEDEX = 5;
                    SystemUtils.THEME_COLOR = 0;
                    return;
                case 5:
                    SystemUtils.THEME_TORDEDEX = 6;
                    SystemUtils.THEME_COLOR = 0;
                    return;
                case 6:
                    SystemUtils.THEME_TORDEDEX = 7;
                    SystemUtils.THEME_COLOR = 0;
                    return;

            }
        }
        super.initAvmThemeId();
    }

    @Override
    public String getProductCode() {
        return "Forfan_Foreign";
    }

    @Override
    public void restartWelcome() {
        toActivateUi();
    }

    @Override
    public void checkoutHomePage() {
        check360View(EnumConstants.TouchType.front);
    }

    @Override
    public void restartAppInCrash() {
        sendPendingIntent(IntentUtils.createIntent(AVMBVActivity.class));
    }

    @Override
    public void switchHomePage() {
        // Acts as a toggle: with the bird-view activity in front it goes to the activation UI,
        // otherwise it opens the 360 UI.
        if (isRunningActivityForeground()) {
            toActivateUi();
        } else {
            toAvm360Ui();
        }
    }

    /**
     * Writes current values rather than defaults; BaseQzdApplication replaces this without calling
     * it and uses "1" for front and rear.
     */
    public void resetDefalutDBData() {
        ConfigParam.getInstance().setConfigValue(ConfigParamsConstant.ConfigItem.DefaultFlash, "2");
        ConfigParam.getInstance().setConfigValue(ConfigParamsConstant.ConfigItem.DefaultFront3D, "0");
        ConfigParam.getInstance().setConfigValue(ConfigParamsConstant.ConfigItem.DefaultRear3D, "0");
        ConfigParam.getInstance().setConfigValue(ConfigParamsConstant.ConfigItem.DefaultRight3D, "2");
        ConfigParam.getInstance().setConfigValue(ConfigParamsConstant.ConfigItem.DefaultLeft3D, "2");
    }

    public void restore360() {
        String clearStatus = SharePreferenceUtils.getSharedValueString(AppUtils.getApplicationContext(), "CALIB_PARAMS_CLEAR");
        // Runs once: an empty or "0" flag clears the records and stores "1", so later calls do
        // nothing until the flag changes.
        if (TextUtils.isEmpty(clearStatus) || "0".equals(clearStatus)) {
            clearOtherRecords();
            SharePreferenceUtils.setSharedValueString(AppUtils.getApplicationContext(), "CALIB_PARAMS_CLEAR", "1");
        }
    }
}
