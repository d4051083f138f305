/*
 * Builds one shared manager that creates and starts the app's five handler threads and routes
 * request messages to them. The constructor starts the app, setting, calibration, backstage and
 * upgrade threads in that order, then calls CarTypesManager.getInstance. getInstance uses
 * double-checked locking on a volatile field, so callers racing on first use get a single manager.
 * The requestApp, requestCalib and requestSetting overloads pass a message id, and optionally an
 * object and two ints, to the matching thread's noticeChildThread. They do nothing when that
 * thread reference is null.
 */
package com.velsatra.pattern;

import com.velsatra.pattern.cartype.CarTypesManager;
import com.velsatra.sdk.app.AbsBaseHandlerThread;

public class HandlerThreadAppManager implements ISendSettingHander, ISendCalibHandler, ISendAppHandler {
    /**
     * volatile is needed for the double-checked locking in getInstance, so no caller sees a
     * reference to a manager that is not fully built.
     */
    public volatile static HandlerThreadAppManager instance = null;

    public HandlerThreadSetting settingThread = null;
    public HandlerThreadCalibration calibrationThread = null;
    public HandlerThreadApp appThread = null;
    public HandlerThreadBackstage backstageThread = null;
    public HandlerThreadUpgrade upgradeThread = null;

    public HandlerThreadAppManager() {
        appThread = new HandlerThreadApp();
        appThread.start();

        settingThread = new HandlerThreadSetting();
        settingThread.start();
        calibrationThread = new HandlerThreadCalibration();
        calibrationThread.start();
        backstageThread = new HandlerThreadBackstage();
        backstageThread.start();
        upgradeThread = new HandlerThreadUpgrade();
        upgradeThread.start();
        // Called only to create the car-type singleton when the threads start; its return value is
        // discarded.
        CarTypesManager.getInstance();
    }

    public static HandlerThreadAppManager getInstance() {
        if (instance == null) {
            synchronized (HandlerThreadAppManager.class) {
                // The second check inside the lock stops a caller that waited on the lock from
                // building a second manager after another caller has already built one.
                if (instance == null) {
                    instance = new HandlerThreadAppManager();
                }
            }
        }
        return instance;
    }

    public HandlerThreadApp getAppThread() {
        return appThread;
    }

    public void setUpgradeMode(int mode) {
        if (upgradeThread != null) {
            // Passes the mode to the upgrade thread's postUiNotice.
            upgradeThread.postUiNotice(mode);
        }
    }

    public void noticeUpgradeThread(int what, Object obj, int arg0, int arg1){
        // The field is copied to a local, so the null check and the call use the same reference.
        AbsBaseHandlerThread thread = upgradeThread;
        if(thread != null){
            thread.noticeChildThread(what, obj, arg0, arg1);
        }
    }

    public void addUpgradeListener(HandlerThreadUpgrade.IUpgradeApp listener) {
        if (upgradeThread != null) {
            // Registers the listener on the upgrade thread; nothing is registered when that thread
            // is null.
            upgradeThread.setUpgradeApp(listener);
        }
    }

    public HandlerThreadBackstage getBackstageThread() {
        return backstageThread;
    }

    public void removeUpgradeListener(HandlerThreadUpgrade.IUpgradeApp listener) {
        if (upgradeThread != null) {
            upgradeThread.removeUpgradeApp(listener);
        }
    }

    public HandlerThreadCalibration getCalibrationThread() {
        return calibrationThread;
    }

    public HandlerThreadSetting getSettingThread() {
        return settingThread;
    }

    public void stopUpgrade() {
        if (upgradeThread != null) {
            upgradeThread.startCheckUpdate();
        }
    }

    public void startUpgrade() {
        if (upgradeThread != null) {
            upgradeThread.cancelDownload();
        }
    }

    // ===========================App============================
    @Override
    public void requestApp(int what) {
        // Each requestApp overload passes its arguments unchanged to the app thread, where
        // handlerSubMessage handles them on the worker thread.
        if (appThread != null) {
            appThread.noticeChildThread(what);
        }
    }

    @Override
    public void requestApp(int what, Object obj) {
        if (appThread != null) {
            appThread.noticeChildThread(what, obj);
        }

    }

    @Override
    public void requestApp(int what, Object obj, int arg0, int arg1) {
        if (appThread != null) {
            appThread.noticeChildThread(what, obj, arg0, arg1);
        }
    }
    // ==========================Calibration==========================

    @Override
    public void requestCalib(int what) {
        // Calibration requests are routed the same way, to the calibration thread.
        if (calibrationThread != null) {
            calibrationThread.noticeChildThread(what);
        }
    }

    @Override
    public void requestCalib(int what, Object obj) {
        if (calibrationThread != null) {
            calibrationThread.noticeChildThread(what, obj);
        }
    }

    @Override
    public void requestCalib(int what, Object obj, int arg0, int arg1) {
        if (calibrationThread != null) {
            calibrationThread.noticeChildThread(what, obj, arg0, arg1);
        }
    }
    //==========================Setting========================

    @Override
    public void requestSetting(int what) {
        // Setting requests are routed the same way, to the setting thread.
        if (settingThread != null) {
            settingThread.noticeChildThread(what);
        }
    }

    @Override
    public void requestSetting(int what, Object obj) {
        if (settingThread != null) {
            settingThread.noticeChildThread(what, obj);
        }
    }

    @Override
    public void requestSetting(int what, Object obj, int arg0, int arg1) {
        if (settingThread != null) {
            settingThread.noticeChildThread(what, obj, arg0, arg1);
        }
    }
    //==========================Setting End======================
}
