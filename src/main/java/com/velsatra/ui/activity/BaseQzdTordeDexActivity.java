/*
 * Panorama-specific layer over PublicTordeDexActivity. It shortens the delay values, routes 3D
 * touches to the presenter and pushes the current SvBv value after returning to the side view. On
 * show it syncs the record path and record state, and it treats the app as not in foreground while
 * NaviActivity is.
 */
package com.velsatra.ui.activity;

import android.util.Pair;
import android.view.MotionEvent;

import com.velsatra.sdk.constant.ConfigParamsConstant;
import com.velsatra.sdk.data.preference.SharePreferenceUtils;
import com.velsatra.sdk.media.CameraModelManager;
import com.velsatra.support.AppUtils;
import com.velsatra.support.SystemUtils;
import com.velsatra.ui.application.GlobalManager;
import com.velsatra.ui.broadcast.HomeReceiver;

/**
 * 全景Activity的基类
 */
public abstract class BaseQzdTordeDexActivity extends PublicTordeDexActivity {

    @Override
    public void initDatas() {
        super.initDatas();

        /**全景独有属性*/
        SingleTordeDexActivity.DelayMillis = 5;
        Default_Delay_Timer = 50;
    }

    @Override
    public void syncClosed360() {
        hideBarView();
        hideInTimerOut();
    }

    @Override
    public boolean handlerTouch3DView(MotionEvent event) {
        return  mTordeDexPresenter.onTouchEvent(event);
    }

    @Override
    public void backSideView() {
        super.backSideView();
        // Runs after the base behaviour and sends the current HomeReceiver.sBVSV as the
        // "Common.SvBv" setting.
        mEventThread.getSettingThread().requestSet(new Pair<String, Object>("Common.SvBv", HomeReceiver.sBVSV));
    }

    @Override
    public void autoUpdateLogo() {
        checkModifyLogo();
    }

    /**
     * 同步录像存储路径，并恢复全景录像的状态
     */
    @Override
    public void showTordedex() {
        super.showTordedex();

        int cPath = SystemUtils.updateRecordRootPath();
        // The config is written and the record SDK switched only when the detected path differs,
        // so repeated showing with an unchanged path does neither.
        if (cPath != GlobalManager.getConfigParam().getConfigValueInt(ConfigParamsConstant.ConfigItem.RecordPath)) {
            GlobalManager.getConfigParam().setConfigValue(ConfigParamsConstant.ConfigItem.RecordPath, cPath);
            mCameraModelManager.switchRecordSDK(cPath);
        }

        // The last panorama record state is restored from the shared-preference key each time the
        // view is shown.
        CameraModelManager.getInstance().postRecordState(
                SharePreferenceUtils.getSharedValueInt(AppUtils.getApplicationContext(), "UPDATE_RECORD_STATE_PANORAMA"));
    }

    @Override
    public boolean checkActivityInApp() {

        // Reports false whenever NaviActivity is in the foreground, even if the base check passes.
        return super.checkActivityInApp() && !GlobalManager.getApp().isActivityForeground("com.velsatra.ui.activity.NaviActivity");
    }
}
