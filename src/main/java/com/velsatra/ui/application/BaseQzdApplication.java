/*
 * Shared layer for the QZD variants. It decides at wake-up whether to start the camera process or
 * open the 360 UI, seeds and resets default settings, prepares a preference and a system property
 * during product setup, and starts activities directly with NEW_TASK in its sendPendingIntent
 * override.
 */
package com.velsatra.ui.application;

import app.text.StringUtil;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.velsatra.sdk.constant.ConfigParamsConstant;
import com.velsatra.sdk.data.preference.SharePreferenceUtils;
import com.velsatra.support.AppUtils;
import com.velsatra.support.FilesHelper;
import com.velsatra.support.SystemUtils;

public class BaseQzdApplication extends BaseAvmApplication {

    @Override
    public void backgroundStarCamera() {
        boolean isInit = GlobalManager.checkInitTordeDex();
        boolean isFg = SystemUtils.isPackageForeGround(AppUtils.getApplicationContext());
        boolean isAutoTc = getConfigParam().getConfigValueInt(ConfigParamsConstant.ConfigItem.WakeupRotate) == 1;
        boolean isIgnor = SharePreferenceUtils.checkErrorCameraStatus();

        StringUtil.logBuilderBoolean(new StringBuilder().append("handler WakeUp Status init state:").append(isInit)
                .append(" FG state:").append(isFg).append(" and isAuto360 state:"), isAutoTc, TAG);

        // Acts only when the app is in the background and TordeDex is not initialised. Example:
        // WakeupRotate 1 with no camera error opens the 360 UI; WakeupRotate 0 or an error flag
        // starts the camera process instead.
        if (!isFg && !isInit) {
            if (isIgnor || !isAutoTc) {
                startCameraProcess();
            } else {
                toAvm360Ui();
            }
        }
    }

    @Override
    public void handlerWakeUpStatus() {
        backgroundStarCamera();
    }

    @Override
    public void initDefalutDBData() {
        // Calls the base initProductParams, not initDefalutDBData, so base defaults come first;
        // that step sets front and rear 3D to "0" and the lines below set "1".
        super.initProductParams();
        GlobalManager.getConfigParam().setDefaultValue(ConfigParamsConstant.ConfigItem.RecordStatus, "0");
        GlobalManager.getConfigParam().setDefaultValue(ConfigParamsConstant.ConfigItem.CalibExample, "1");
        GlobalManager.getConfigParam().setDefaultValue(ConfigParamsConstant.ConfigItem.CarLogo, "0");
        // With "-1", a radar signal alone does not open the 360 view in handlerCarSignalToMainUi.
        GlobalManager.getConfigParam().setDefaultValue(ConfigParamsConstant.ConfigItem.Radar_Enable, "-1");
        GlobalManager.getConfigParam().setDefaultValue(ConfigParamsConstant.ConfigItem.DefaultFront3D, "1");
        GlobalManager.getConfigParam().setDefaultValue(ConfigParamsConstant.ConfigItem.DefaultRear3D, "1");
    }

    public void initQzdConfig() {
        String val = SharePreferenceUtils.getSharedValueString(AppUtils.getApplicationContext(), "persist_mirror360_rear");
        // Writes "0" only when no value is stored, keeping an existing choice.
        if (TextUtils.isEmpty(val)) {
            //set default
            SharePreferenceUtils.setSharedValueString(AppUtils.getApplicationContext(), "persist_mirror360_rear", "0");
        }

        // Copies the IMEI of slot 0 into the property each time this runs.
        SystemUtils.setSystemProperty("persist.device.real.serialno", SystemUtils.getIMEI(0));
    }

    @Override
    public void initScreenSize2() {
        // Makes sure the config directory exists before the parent's screen setup.
        FilesHelper.isCheckDir("/extdata/variable/cfg/avm/");
        super.initScreenSize2();
    }

    @Override
    public void hasCarSignalOpenCamera() {
        super.hasCarSignalOpenCamera();
        // After the parent handling, the 360 UI opens only when no welcome thread exists.
        if (mWelcomeThread == null) {
            toAvm360Ui();
        }
    }

    @Override
    public void sendPendingIntent(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        // NEW_TASK is needed when starting an activity from a non-activity context such as the
        // application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void resetDefalutDBData() {
        // Replaces the parent reset without calling it, and also resets the record status.
        GlobalManager.getConfigParam().setConfigValue(ConfigParamsConstant.ConfigItem.RecordStatus, "0");
        GlobalManager.getConfigParam().setConfigValue(ConfigParamsConstant.ConfigItem.DefaultFlash, "2");
        GlobalManager.getConfigParam().setConfigValue(ConfigParamsConstant.ConfigItem.DefaultFront3D, "1");
        GlobalManager.getConfigParam().setConfigValue(ConfigParamsConstant.ConfigItem.DefaultRear3D, "1");
        GlobalManager.getConfigParam().setConfigValue(ConfigParamsConstant.ConfigItem.DefaultRight3D, "2");
        GlobalManager.getConfigParam().setConfigValue(ConfigParamsConstant.ConfigItem.DefaultLeft3D, "2");
    }

    @Override
    public void checkOutFGActivity() {
        boolean isFg = checkTopActivityRunning();
        StringUtil.logBoolean("checkout fore ground state:", isFg, TAG);
        // Opens the 360 UI when the top-activity check passes or a car signal is present at start.
        if (isFg || initHasCarSignal()) {
            toAvm360Ui();
        }
    }

    @Override
    public void restartMainActivity() {
        createServiceConnect();
    }

    @Override
    public void createConnectService() {

    }
}
