/*
 * Routes system and camera-control broadcasts for the surround-view app. The two camera-control
 * actions carry an integer command that handlerVoiceEvent maps to an EnumConstants.TouchType and
 * passes to the mCheckOut target inherited from BaseVoiceReceiver. Screen, lock, app-switch,
 * rotation, power and storage actions update FloatingController, ScreenParam or GlobalManager, or
 * post plain string events on the default EventBus. The static toLauncher flag and
 * HomeReceiver.isTouchHome are shared with other classes. The app-switch and launcher branches
 * reset isTouchHome, so a recorded home press affects only the next such broadcast.
 */
package com.velsatra.ui.broadcast;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.velsatra.tordedex.carsignal.EnumConstants;
import com.velsatra.tordedex.utils.ScreenParam;
import com.velsatra.manager.carsignal.ForbidSignalManager;
import com.velsatra.sdk.constant.ConfigParamsConstant;
import com.velsatra.support.AppUtils;
import com.velsatra.support.LogUtil;
import com.velsatra.support.SystemUtils;
import com.velsatra.ui.application.GlobalManager;
import com.velsatra.ui.view.FloatingController;

import org.greenrobot.eventbus.EventBus;

public class VoiceBroadcastReceiver extends BaseVoiceReceiver {

    /**
     * Set true by the launcher-switch broadcast and false by the app-switch broadcast. Other
     * components can read it statically to learn where the last switch went.
     */
    public static boolean toLauncher = false;
    private static final String TAG = "VoiceBroadcastReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        LogUtil.i(TAG, "onReceive action:" + action);
        switch (action) {
            case "com.xyauto.car360ctrl.action":
            case "com.ldfy.car360ctrl.action":
                // The value is -1 when the extra is missing, which handlerVoiceEvent treats as the
                // default case, so the view does not change.
                int mEvent = intent.getIntExtra("car360cmd", -1);
                handlerVoiceEvent(mEvent);
                break;
            case "xy.android.setScreenState":
                int screenstate = intent.getIntExtra("screenstate", 0);
                // Only state 2 hides the floating window. A missing extra reads as 0 and does
                // nothing.
                if (2 == screenstate) {
                    FloatingController.getInstance(GlobalManager.getContent()).hideFloating();
                }
                break;
            case "xy.android.lock.screen":
                FloatingController.getInstance(GlobalManager.getContent()).setLockStatus(true);
                break;
            case "xy.android.unlock.screen":
                FloatingController.getInstance(GlobalManager.getContent()).setLockStatus(false);
                break;
            case "xy.android.to.apps":
                toLauncher = false;
                // A home press recorded by HomeReceiver skips the hide once. The flag is then
                // cleared either way.
                if (!HomeReceiver.isTouchHome) {
                    FloatingController.getInstance(GlobalManager.getContent()).hideFloating();
                }
                HomeReceiver.isTouchHome = false;
                break;
            case "xy.android.to.launchers":
                toLauncher = true;
                // Subscribers get the plain string event, and the home-touch flag is reset as in
                // the app-switch branch.
                EventBus.getDefault().post("Action_Key_Home");
                HomeReceiver.isTouchHome = false;
                break;
            case "xy.android.system.srceens.rotate":
                // Reads the current orientation from the application resources and stores
                // landscape as 1 and portrait as 0. Any other orientation returns early, so no
                // rotation event is posted.
                int orientation = AppUtils.getApplicationContext().getResources().getConfiguration().orientation;
                LogUtil.i("VoiceBroadcastReceiver", "mConfigurationIO.orientation:" + orientation);
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    ScreenParam.screenRotation = 1;
                } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    ScreenParam.screenRotation = 0;
                } else {
                    return;
                }
                EventBus.getDefault().post("EVENT_ANGLE_ROTATION");
                break;
            case "autochips.intent.action.QB_POWERON":
                // The power-on action acquires the global wake lock and the power-off action
                // releases it.
                GlobalManager.acquireWakeLock();
                break;
            case "autochips.intent.action.QB_POWEROFF":
                GlobalManager.releaseWakeLock();
                break;
            case "STORAGE_DEVICE_HARM":
                // The config value RecordStatus is set to "0" before SDK recording stops, so the
                // configuration also shows recording off.
                GlobalManager.getConfigParam().setConfigValue(ConfigParamsConstant.ConfigItem.RecordStatus, "0");
                GlobalManager.getCameraModel().stopRecordSDK();
                break;
        }
    }

    /**
     * Codes 50 to 57 each select a TouchType and keep is360View true. Codes 58 and 60, and any
     * other code, clear it so that no view switch follows. For example, 55 selects rear and calls
     * handelrVideo(rear) unless the forbid check below blocks it.
     */
    private void handlerVoiceEvent(int event) {
        boolean is360View = true;
        // Every path that leaves is360View true overwrites this starting value.
        EnumConstants.TouchType mTouchEvent = EnumConstants.TouchType.front;
        switch (event) {
            case 50:
                mTouchEvent = EnumConstants.TouchType.default_360;
                break;
            case 51:
                mTouchEvent = EnumConstants.TouchType.close_360;
                break;
            case 52:
                mTouchEvent = EnumConstants.TouchType.left_3d;
                break;
            case 53:
                mTouchEvent = EnumConstants.TouchType.right_3d;
                break;
            case 54:
                mTouchEvent = EnumConstants.TouchType.voice_front;
                break;
            case 55:
                mTouchEvent = EnumConstants.TouchType.rear;
                break;
            case 56:
                mTouchEvent = EnumConstants.TouchType.emengency;
                break;
            case 57:
                mTouchEvent = EnumConstants.TouchType.coolplay_3d;
                break;
            case 58:
                // When checkHstProduct is true and the forbid signal is off, 58 also posts the
                // P-key state event. Otherwise it only suppresses the view switch.
                if (SystemUtils.checkHstProduct() && EnumConstants.CarSignalState.STATE_OFF.equals(ForbidSignalManager.getInstance().getState())) {
                    is360View = false;
                    EventBus.getDefault().post("com_action_p_key_state_modify");
                } else {
                    is360View = false;
                }
                break;
            case 60:
                is360View = false;
                // Code 60 takes a picture through checkoutTakePicture instead of changing the
                // view.
                checkoutTakePicture();
                break;
            default:
                is360View = false;
                break;
        }
        // When checkHstProduct is true and the forbid signal is on, this overrides the switch
        // above for every code. For example, 50 then logs is360View as false.
        is360View = (SystemUtils.checkHstProduct() && EnumConstants.CarSignalState.STATE_ON.equals(ForbidSignalManager.getInstance().getState())) ? false : is360View;
        LogUtil.i(TAG, "handler VoiceEvent event:" + event + ",is360View:" + is360View);
        // The view switches only when mCheckOut is set and get() returns a target.
        if (is360View && mCheckOut != null && mCheckOut.get() != null) {
            mCheckOut.get().handelrVideo(mTouchEvent);
        }
    }
}
