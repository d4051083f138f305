/*
 * Adapts the CAN bus service to the platform type, which it matches by the ordinal of
 * SystemUtils.getPlatformType(). onCreate installs an AVMCanBusBinder as mCanBinder and, for
 * ordinals 5 to 7, takes a wake lock that onDestroy releases for the same ordinals. The ACC and
 * forbid handlers write the shared AccSignalManager and ForbidSignalManager states, and
 * handlerForbid decides per platform whether openActivity runs. checkRunningInBackgrount combines
 * ACC state, foreground status and radar or forbid signals, and switchFrount either refreshes the
 * 360 view or brings it up.
 */
package com.velsatra.ui.service;

import app.text.StringUtil;

import android.app.Service;
import android.content.Intent;

import com.velsatra.tordedex.carsignal.EnumConstants;
import com.velsatra.tordedex.carsignal.IRadarsDoorsSignal;
import com.velsatra.manager.carsignal.AccSignalManager;
import com.velsatra.manager.carsignal.ForbidSignalManager;
import com.velsatra.pattern.TordeDexPresenter;
import com.velsatra.support.AppUtils;
import com.velsatra.support.LogUtil;
import com.velsatra.support.SystemUtils;
import com.velsatra.ui.activity.AVMBVActivity;
import com.velsatra.ui.application.GlobalManager;
import com.velsatra.ui.broadcast.BootBroadcastReceiver;
import com.velsatra.ui.broadcast.HomeReceiver;

import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;

public class AVMCanBusService extends CanBusService {
    /**
     * Used only by handlerForbid on ordinal 3; its value after each update becomes the forbid
     * state and decides whether the activity opens.
     */
    public AtomicBoolean mBackSight = new AtomicBoolean(false);

    @Override
    public void onCreate() {
        super.onCreate();
        // platform types are matched by their enum ordinal
        switch (SystemUtils.getPlatformType().ordinal()) {
            case 5:
            case 6:
            case 7:
                // The ordinal set here must match the one in onDestroy, or the wake lock is kept
                // or released unevenly.
                GlobalManager.acquireWakeLock();
                break;
        }
        // Created after super.onCreate(); checkRunningInBackgrount reads mCanBinder.isResume() on
        // ordinal 22, so this must be set before that check runs.
        mCanBinder = new AVMCanBusBinder(this);
    }

    @Override
    public boolean checkRunningInBackgrount() {
        switch (SystemUtils.getPlatformType().ordinal()) {
            case 3:
                // When the product check fails, the break drops through to the parent's answer.
                if (!GlobalManager.checkBaiosProduct()) {
                    break;
                }
                boolean isForeGroundBaios = SystemUtils.isPackageForeGround(AppUtils.getApplicationContext());
                boolean isAccBaios = BootBroadcastReceiver.getAccState();
                boolean isInitBaios = GlobalManager.getCameraModel().getDisplayProcessor().getInitialized();
                // A forbid state of ON counts as a car signal here, as an active radar does.
                boolean hasRadarBaios = TordeDexPresenter.getInstance().isRadarActive()
                        || EnumConstants.CarSignalState.STATE_ON.equals(ForbidSignalManager.getInstance().getState());
                LogUtil.i(TAG, "check running in back ground status:" + isForeGroundBaios
                        + ",accStatus:" + isAccBaios
                        + ",isInit:" + isInitBaios
                        + ",hasCarSignal:" + hasRadarBaios);
                // Example: ACC on, package not in front, radar inactive, forbid ON gives true; the
                // same inputs with the package in front give false.
                if (isAccBaios && !isForeGroundBaios) {
                    return hasRadarBaios;
                }
                return false;
            case 22:
                // The foreground test names WelcomeActivity by string, not the AVM view; resume
                // and isInit are only logged and do not affect the result.
                boolean isFGWel = GlobalManager.getApp().isActivityForeground("com.velsatra.ui.activity.WelcomeActivity");
                boolean resume = mCanBinder.isResume();
                boolean accStatus = BootBroadcastReceiver.getAccState();
                boolean isInit = GlobalManager.getCameraModel().getDisplayProcessor().getInitialized();
                boolean hasCarSignal = TordeDexPresenter.getInstance().isRadarActive();
                StringUtil.logBuilderBoolean(new StringBuilder().append("check running in back ground resume:")
                        .append(resume).append(",isFGWel:").append(isFGWel).
                        append(",accStatus:").append(accStatus).append(",isInit:").append(isInit).
                        append(",hasCarSignal:"), hasCarSignal, TAG);
                // Unlike ordinal 3, forbid must be OFF here, and only an active radar makes the
                // result true.
                if (EnumConstants.CarSignalState.STATE_OFF.equals(ForbidSignalManager.getInstance().getState())
                        && accStatus && !isFGWel) {
                    return hasCarSignal;
                }
                return false;
        }
        return super.checkRunningInBackgrount();
    }

    @Override
    public void handlerAccState(boolean state) {
        // The ACC state is recorded before the parent runs, so anything the parent triggers that
        // reads AccSignalManager sees the new value.
        AccSignalManager.getInstance().setState(state ? EnumConstants.CarSignalState.STATE_ON
                : EnumConstants.CarSignalState.STATE_OFF);
        super.handlerAccState(state);
    }

    @Override
    public void handlerForbid(boolean isForbid) {
        // The parent always runs first; after it, only ordinals 22 and 3 can reach openActivity.
        super.handlerForbid(isForbid);
        switch (SystemUtils.getPlatformType().ordinal()) {
            case 22:
                ForbidSignalManager.getInstance().setState(isForbid ? EnumConstants.CarSignalState.STATE_ON
                        : EnumConstants.CarSignalState.STATE_OFF);
                // On ordinal 22 only a forbid release (false) goes on to open the activity.
                if (isForbid) {
                    return;
                }
                break;
            case 3:
                if(!GlobalManager.checkBaiosProduct()){
                    return;
                }
                // Out of foreground the flag is forced true; in foreground it flips, false to true
                // or true to false. Example: two forbid events while in front open the activity on
                // the first and stop on the second.
                if(!SystemUtils.isPackageForeGround(AppUtils.getApplicationContext())){
                    ForbidSignalManager.getInstance().setState(EnumConstants.CarSignalState.STATE_OFF);
                    mBackSight.set(true);
                }else if(mBackSight.compareAndSet(false,true)){
                }else {
                    mBackSight.compareAndSet(true,false);
                }
                ForbidSignalManager.getInstance().setState(mBackSight.get()? EnumConstants.CarSignalState.STATE_ON
                        : EnumConstants.CarSignalState.STATE_OFF);
                if (!mBackSight.get()) {
                    return;
                }
                break;
            // On all other platforms the forbid signal never opens the activity.
            default:
                return;
        }
        openActivity();
    }

    @Override
    public void handlerRadar(IRadarsDoorsSignal.RadarType_e radarType, int[] dists) {
        // Only the WATERWARD platform with one of the two listed product codes takes the custom
        // path; every other case goes to the parent.
        if (!SystemUtils.PLATFORM_TYPE.WATERWARD.equals(SystemUtils.getPlatformType())
                || !("T7_Baios_App".equals(GlobalManager.getAvmProductCod())
                        ||  "T7_Topway-C".equals(GlobalManager.getAvmProductCod()))) {
            super.handlerRadar(radarType, dists);
            return;
        }
        EnumConstants.CarSignalState isOpen = EnumConstants.CarSignalState.STATE_OFF;
        // Example: dists {0, 2000, 800} gives ON because 800 lies in 1 to 1500; all zeros or all
        // values above 1500 give OFF.
        for (int dist : dists) {
            if (dist > 0 && dist <= 1500) {
                isOpen = EnumConstants.CarSignalState.STATE_ON;
            }
        }
        // If TordeDex is not initialized the reading is dropped and is not passed to the parent.
        if(GlobalManager.checkInitTordeDex()){
            mTordeDexPresenter.handlerRadarStates(radarType, dists);
            if (IRadarsDoorsSignal.RadarType_e.Radar_front.equals(radarType)) {
                userRadarDelay(radarType, isOpen);
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every platform returns START_NOT_STICKY; only ordinal 22 also reads the intent.
        switch (SystemUtils.getPlatformType().ordinal()) {
            default:
                return Service.START_NOT_STICKY;
            case 22:
                // A null intent leaves the previous sAutoStart value in place.
                if (null != intent) {
                    HomeReceiver.sAutoStart = intent.getBooleanExtra("show360", false); //记录自动跳转状态标识
                }
                return Service.START_NOT_STICKY;
        }
    }

    @Override
    public void onDestroy() {
        switch (SystemUtils.getPlatformType().ordinal()) {
            case 5:
            case 6:
            case 7:
                GlobalManager.releaseWakeLock();
                break;
        }
    }

    @Override
    public void switchFrount() {
        // When the 3D module check passes, nothing is switched.
        if (GlobalManager.check3DModule()) {
            return;
        }
        if (!GlobalManager.checkInitTordeDex()) {
            LogUtil.i(TAG, "switch front desk false by camera not init");
            // Without an initialized camera the app is asked to open it instead of switching
            // views.
            GlobalManager.getApp().hasCarSignalOpenCamera();
        } else {
            boolean isForeGround = GlobalManager.getApp().isActivityForeground(AVMBVActivity.class.getName());
            boolean hasRadar = TordeDexPresenter.getInstance().isRadarActive();
            LogUtil.i(TAG, "switch foreground start by state:" + isForeGround
                    + " and has car signal state:" + hasRadar);
            // The car-signal event is posted before the view request.
            if (hasRadar) {
                EventBus.getDefault().post("HAS_CAR_SIGNAL");
            }
            // If the view is already in front, only a default 360 touch event is posted; otherwise
            // the 360 UI is launched.
            if (isForeGround) {
                EventBus.getDefault().post(EnumConstants.TouchType.default_360.name());
            } else {
                GlobalManager.getApp().toAvm360Ui();
            }
        }
    }

}
