/*
 * Base screen-control activity that keeps one view-state counter per camera view and turns each
 * counter into an EnumConstants.TouchType. Most views are mapped through ViewUtils, but left and
 * right use a local switch when more than four cameras are calibrated. onStart sets mHideHolder
 * and the default state, and onStop marks the screen STOPPED and stops the car signal. Back and
 * close events both go to syncClosed360. switchWelcome decides whether to show the bird view
 * through the subclass's showTordedex or to return to the welcome screen. releaseSurface moves the
 * display to the background layer when the screen leaves.
 */
package com.velsatra.ui.activity;

import app.text.StringUtil;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.velsatra.tordedex.BVDisplayManager;
import com.velsatra.tordedex.carsignal.EnumConstants;
import com.velsatra.recorder.module.storage.IStorageConstant;
import com.velsatra.sdk.activate.ActivateManager;
import com.velsatra.sdk.constant.ConfigParamsConstant;
import com.velsatra.sdk.data.ConfigParam.ConfigParam;
import com.velsatra.support.AppUtils;
import com.velsatra.support.FilesHelper;
import com.velsatra.support.LogUtil;
import com.velsatra.support.SystemUtils;
import com.velsatra.ui.activity.base.BaseTordedexActivity;
import com.velsatra.ui.application.GlobalManager;
import com.velsatra.ui.broadcast.BootBroadcastReceiver;
import com.velsatra.ui.broadcast.HomeReceiver;
import com.velsatra.ui.listener.IScreenCtrl;
import com.velsatra.ui.resource.EnumConstant;
import com.velsatra.ui.resource.TPSetting;
import com.velsatra.ui.view.FloatingController;
import com.velsatra.ui.view.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Base for single bird-view screens. It keeps one view-state counter per camera view (front, rear,
 * left, right and others); subclasses supply showTordedex.
 */
public abstract class SingleTordeDexActivity extends BaseTordedexActivity
        implements IScreenCtrl {
    public static final int REQUEST_CODE_PERMISSIONS = 0x66;
    /**
     * View-state indexes stored in the mState* counters; VIEW_MAX has the same value (3) as
     * VIEW_ROTATE, and VIEW_3D and VIEW_MAX are passed to the ViewUtils mappers as bounds.
     */
    public static final int VIEW_ORIGINAL = 0;
    public static final int VIEW_CORRECTION = 1;
    public static final int VIEW_3D = 2;
    public static final int VIEW_ROTATE = 3;
    public static final int VIEW_MAX = 3;
    public static int DelayMillis = 12;
    public boolean isVoiceControl = false;
    /**
     * Every counter starts at VIEW_ORIGINAL; in this class only mStateDVR is advanced, while the
     * others are only read by the get*Type methods.
     */
    public int mStateF = VIEW_ORIGINAL;
    public int mStateB = VIEW_ORIGINAL;
    public int mStateR = VIEW_ORIGINAL;
    public int mStateL = VIEW_ORIGINAL;
    public int mStateE = VIEW_ORIGINAL;
    public int mStateA = VIEW_ORIGINAL;
    public int mStateDVR = VIEW_ORIGINAL;
    public int mStateRR = VIEW_ORIGINAL;
    public int mStateRL = VIEW_ORIGINAL;

    /**
     * Stays -1 until assigned elsewhere; checkMoreCalibCameras treats only values above 4 as the
     * extra-camera layout, so -1 selects the ViewUtils mappings.
     */
    public int mCalibCameraNumber = -1;
    public int mSubCameraNumber = -1;

    @Override
    public boolean checkActivityInApp() {
        // True only when none of the six listed activities is in the foreground and no home
        // display window is flagged; releaseSurface needs this before it changes the display
        // layer.
        return !GlobalManager.getApp().isActivityForeground(WelcomeActivity.class.getName())
                && !GlobalManager.getApp().isActivityForeground(CalibrationCameraActivity.class.getName())
                && !GlobalManager.getApp().isActivityForeground(CarShopActivity.class.getName())
                && !GlobalManager.getApp().isActivityForeground(ManualCalibActivity.class.getName())
                && !GlobalManager.getApp().isActivityForeground(PlayVideoActivity.class.getName())
                && !GlobalManager.getApp().isActivityForeground(SideDockActivity.class.getName())
                && !HomeReceiver.displayWindow;
    }

    public boolean checkMoreCalibCameras() {
        return mCalibCameraNumber > 4;
    }

    /**
     * Cycles the DVR counter 0 → 1 → 2 → 0, so VIEW_ROTATE is never reached; when checkCarSingle
     * is true it returns false and leaves the counter unchanged.
     */
    public boolean clickTordeDexDVR() {
        boolean mb_click = true;
        if (checkCarSingle()) {
            return false;
        }

        mStateDVR++;
        if (mStateDVR > VIEW_3D) {
            mStateDVR = VIEW_ORIGINAL;
        }
        return mb_click;
    }

    public EnumConstants.TouchType getTordeDexDVR() {
        return ViewUtils.getTouchDVR(mStateDVR);
    }

    /**
     * Returns the index of the first element equal to which, or 0 when nothing matches or the
     * array is empty; for example, which=5 with {3,5,5} gives 1.
     */
    public int getClickIndex(int which, int[] valArr) {
        int index = 0;
        for (int i = 0; i < valArr.length; i++) {
            if (which == valArr[i]) {
                index = i;
                break;
            }
        }
        return index;
    }

    public BVDisplayManager.BV_state getDefaultState() {
        return ConfigParam.getInstance().getDefaultState();
    }

    public EnumConstants.TouchType getEmengencyType() {
        return ViewUtils.getTouchEmengency(mStateE);
    }

    public EnumConstants.TouchType getFrontType() {
        return ViewUtils.getTouchFront(mStateF, VIEW_3D, VIEW_MAX);
    }

    public EnumConstants.TouchType getLeftType() {
        if (checkMoreCalibCameras()) {
            // with extra cameras the left view cycles through its own set of views
            EnumConstants.TouchType type = EnumConstants.TouchType.left;
            // In the extra-camera layout, state 1 maps to dvr_rear_left and not to a correction
            // view; state 0 or any value outside 1..3 keeps plain left.
            switch (mStateL) {
                case VIEW_CORRECTION:
                    type = EnumConstants.TouchType.dvr_rear_left;
                    break;
                case VIEW_3D:
                    type = EnumConstants.TouchType.left_3d;
                    break;
                case VIEW_ROTATE:
                    type = EnumConstants.TouchType.rotate_left;
                    break;
            }
            return type;
        }
        return ViewUtils.getTouchLeft(mStateL, VIEW_3D, VIEW_MAX);
    }

    /**
     * Tries each mount path in order and builds rootPath + "/" + customDefaultSrc; the first file
     * that exists is the only candidate handed to FilesHelper.getNewFiles, and a null mount-path
     * array returns null.
     */
    public String getLogoSrc(String defaultSrc, String customDefaultSrc) {
        LogUtil.i(TAG, "getLogoSrc function sdcar:"
                + defaultSrc + ",CustomLogoPath:" + customDefaultSrc);
        String[] mountPath = GlobalManager.getStorageDevice().getMountPaths(GlobalManager.getContent());
        if (mountPath == null || mountPath.length < 0) {
            LogUtil.e(TAG, "getLogoSrc mount paths:" + mountPath);
            return null;
        }
        List<String> files = new ArrayList<>();
        for (String path : mountPath) {
            String srcPath = StringUtil.concatThreeStrings(IStorageConstant.getRootPath(path), "/", customDefaultSrc);
            if (!FilesHelper.isCheckExist(srcPath)) {
                continue;
            }
            files.add(srcPath);
            // Stops at the first hit, so files holds at most one path and earlier mount paths win.
            break;
        }
        String getPath = FilesHelper.getNewFiles(files);
        StringUtil.logConcatStrings("getLogoSrc files:", getPath, TAG);
        return getPath;
    }

    public EnumConstants.TouchType getRearLeft() {
        return EnumConstants.TouchType.dvr_rear_left;
    }

    public EnumConstants.TouchType getRearRight() {
        return EnumConstants.TouchType.dvr_rear_right;
    }

    public EnumConstants.TouchType getRearType() {
        return ViewUtils.getTouchRear(mStateB, VIEW_3D, VIEW_MAX);
    }

    public EnumConstants.TouchType getRightType() {
        if (checkMoreCalibCameras()) {
            // with extra cameras the right view cycles through its own set of views
            EnumConstants.TouchType type = EnumConstants.TouchType.right;
            // Same layout as getLeftType: state 1 maps to dvr_rear_right, and an unmatched state
            // stays right.
            switch (mStateR) {
                case VIEW_CORRECTION:
                    type = EnumConstants.TouchType.dvr_rear_right;
                    break;
                case VIEW_3D:
                    type = EnumConstants.TouchType.right_3d;
                    break;
                case VIEW_ROTATE:
                    type = EnumConstants.TouchType.rotate_right;
                    break;
            }
            return type;
        }
        return ViewUtils.getTouchRight(mStateR, VIEW_3D, VIEW_MAX);
    }

    public EnumConstants.TouchType getWideAngle() {
        return ViewUtils.getTouchWideAngle(mStateA);
    }

    /**
     * Called by switchWelcome when the bird-view SDK is already open; subclasses put the view on
     * screen here.
     */
    public abstract void showTordedex();

    @Override
    public void handlePhotograph(View v) {
        // Re-applies the current scene before the photo is taken.
        restartTimerTask();
        super.handlePhotograph(v);
    }

    @Override
    public void handlerClosed() {
        LogUtil.i(TAG, "handlerClosed function start");
        syncClosed360();
    }

    @Override
    public void handlerState(BVDisplayManager.BV_state state) {
        ctrlScreen(state);
    }

    @Override
    public void handlerTakePicture() {
        // The view argument is null because this call does not come from a click.
        handlePhotograph(null);
    }

    /**
     * Hides any floating window, chooses CAR_SIGNAL_START when the radar is active and
     * NORMAL_START otherwise, and caches the configured default state.
     */
    public void initHideHolder() {
        FloatingController.getInstance(GlobalManager.getContent()).hideFloating();
        mHideHolder = mTordeDexPresenter.isRadarActive() ? EnumConstant.SCREEN_HOLDER.CAR_SIGNAL_START
                : EnumConstant.SCREEN_HOLDER.NORMAL_START;
        mDefaultState = getDefaultState();
    }

    @Override
    public void onBackPressed() {
        LogUtil.i(TAG, "onBackPressed function start");
        syncClosed360();
    }

    @Override
    public void onClickDefault() {
        super.onClickDefault();
        switchWelcome();
    }

    @Override
    public void onStart() {
        super.onStart();
        initHideHolder();
    }

    @Override
    public void onStop() {
        // Set before super.onStop runs, so anything in the superclass stop path already sees
        // STOPPED; the car signal is stopped afterwards.
        mHideHolder = EnumConstant.SCREEN_HOLDER.STOPPED;
        super.onStop();
        mTordeDexPresenter.stopCarSignal();
    }

    /**
     * Acts only when the SDK is open and checkActivityInApp is true; it then switches to the
     * background display state, and shows the floating window only if the package is not in the
     * foreground and the FloatWindow config equals 1.
     */
    public void releaseSurface() {
        boolean isBird = checkOpenTordeDexSDK();
        boolean isForeground = checkActivityInApp();
        Context context = AppUtils.getApplicationContext();
        boolean isFG = SystemUtils.isPackageForeGround(context);
        boolean isFloat = GlobalManager.getConfigParam()
                .getConfigValueInt(ConfigParamsConstant.ConfigItem.FloatWindow)
                == 1;
        LogUtil.i(TAG, "release surface bird view state:"
                + isBird + ",check app state:" + isForeground
                + ",isFG:" + isFG + ",float window:" + isFloat);
        if (isBird) {
            if (isForeground) {
                setDisplayLayer(getBackGroundState());
                if (!isFG && isFloat) {
                    FloatingController.getInstance(GlobalManager.getContent()).showFloating(this);
                }
            }
        }
    }

    public void restartTimerTask() {
        // Reads the SDK's current scene, converts it to a BV_state and passes it to ctrlScreen,
        // the same path that handlerState takes.
        ctrlScreen(BVDisplayManager.getState(GlobalManager.getCameraModel().getTordeDexSDK().getDisplayProcessor().getCurrentScene(),
                BVDisplayManager.BV_state.class));
    }

    /**
     * Returns true whenever the radar is active, whatever the launcher check finds; it resets
     * mHideHolder to NORMAL_START only when playback has ended and the second task is a launcher
     * package.
     */
    public boolean resumeCarSingleTask() {
        if (mTordeDexPresenter.isRadarActive()) {
            Pair topPair = SystemUtils.getSecondTaskName(GlobalManager.getContent());
            if (null != topPair && !TextUtils.isEmpty((CharSequence) topPair.first)) {
                if (TPSetting.isEndPlaying && ("com.android.launcher".equals(topPair.first)
                        || (SystemUtils.checkXYAutoProduct() && "com.xygala.launcherall".equals(topPair.first)))) {
                    mHideHolder = EnumConstant.SCREEN_HOLDER.NORMAL_START;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public void switchWelcome() {
        boolean isForeground = GlobalManager.getApp().isActivityForeground(WelcomeActivity.class.getName());
        boolean accState = BootBroadcastReceiver.getAccState();
        boolean isInit = mCameraModelManager.getDisplayProcessor().getInitialized();
        boolean isActivated = ActivateManager.getInstance().getActivated();
        LogUtil.i(TAG, "isCheckWelcome isForeground:" + isForeground
                + ",accState:" + accState + ",isInit:" + isInit
                + ",isActivated:" + isActivated);
        // Does nothing while the ACC state is off.
        if (!accState) {
            return;
        }
        if (checkOpenTordeDexSDK()) {
            showTordedex();
        } else {
            // With the SDK closed, the welcome screen is opened only if the display processor is
            // uninitialized or the app is not activated, and the welcome screen is not already in
            // front; the storage-init event is posted after it opens.
            if (!isInit || !isActivated) {
                if (!isForeground) {
                    checkOutWelcome();
                    EventBus.getDefault().post("EventBus_InitStorage");
                }
            }
        }
    }

}
