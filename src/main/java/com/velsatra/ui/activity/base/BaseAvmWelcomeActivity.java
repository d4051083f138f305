/*
 * Welcome-screen base that reacts to licence activation and to the screen stopping. After SUC or
 * EXISTED it hides the splash, marks the app authorized, unregisters the network receiver, and
 * then either restarts for factory resources or checks the backup licence. hasCheckLauncher then
 * decides whether to switch to the launcher or restore the bird view. onStop stops the SDK and
 * finishes the activity.
 */
package com.velsatra.ui.activity.base;

import app.text.StringUtil;

import android.text.TextUtils;
import android.view.View;

import com.velsatra.avm360.R;
import com.velsatra.pattern.TordeDexPresenter;
import com.velsatra.sdk.activate.ActivateManager;
import com.velsatra.sdk.data.preference.SharePreferenceUtils;
import com.velsatra.sdk.manager.FactoryCustom;
import com.velsatra.support.LogUtil;
import com.velsatra.support.SystemUtils;
import com.velsatra.ui.application.GlobalManager;

public abstract class BaseAvmWelcomeActivity extends BaseWelcomeActivity {
    /**
     * Delay in milliseconds before the quit runnable that showDisplaySurface schedules.
     */
    public int QUIT_DELAY = 10 * 1000; //10 sec

    public BaseAvmWelcomeActivity() {
    }

    /**
     * Stops the SDK only if it is open, moves to the background display state only if
     * checkActivityInApp is also true, and then finishes the activity unless it is already
     * finishing.
     */
    private void handlerActivityStopState() {
        boolean isTordeDexState = checkOpenTordeDexSDK();
        boolean isForeground = checkActivityInApp();
        LogUtil.i(TAG, "handler activity stop State bv state:"
                + isTordeDexState + " and fg state:" + isForeground);
        if (isTordeDexState) {
            TordeDexPresenter.getInstance().stopTordeDex();
            if (isForeground) {
                setDisplayLayer(getBackGroundState());
            }
        }
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    public boolean checkCameraConfig() {
        // Because this returns true, showDisplaySurface does not schedule the quit timer unless a
        // subclass overrides it.
        return true;
    }

    @Override
    public boolean checkrepeatActivate() {
        LogUtil.i(TAG, "check repeat Activate function start");
        return false;
    }

    @Override
    public void handlerActivateSuccess(ActivateManager.ACTIVATE_RESULT re) {
        // Runs for every result, including the ones that return at the default case.
        GlobalManager.getCameraModel().getDisplayProcessor().displayAboveLayer(getPackageName() + "/" + getClass().getName());
        // SUC also hides the retry button and EXISTED leaves it as is; any other result returns
        // here, so the splash stays visible and mAuthorized is not set.
        switch (re) {
            case SUC:
                setVisibility(mRetryView, View.GONE);
                break;
            case EXISTED:
                break;
            default:
                return;
        }
        setVisibility(mWelCome, View.GONE);
        setVisibility(mTVChip, View.GONE);
        mAuthorized = true;
        // mFinishFlag becomes true only when a network receiver was registered, which makes
        // hasCheckLauncher switch to the launcher.
        if (null != mNetReceiver) {
            unregisterReceiver(mNetReceiver);
            mNetReceiver = null;
            mFinishFlag = true;
        }
        if (re == ActivateManager.ACTIVATE_RESULT.SUC) {
            // Custom factory resources need a restart: a toast is shown, the app leaves the
            // foreground, a restart runs after 1000 ms, and mFinishFlag is cleared so
            // hasCheckLauncher does not switch to the launcher through that flag.
            if (FactoryCustom.loadCustomResource(GlobalManager.getContent())) {
                GlobalManager.getToast().putMessage(GlobalManager.getContent(), getString(R.string.str_reboot_for_factory));
                exitFGOperation();
                mUiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SystemUtils.onExitToRestart();
                    }
                }, 1000);
                mFinishFlag = false;
            }
        } else {
            ActivateManager.getInstance().checkBackLicenseFile();
        }
        hasCheckLauncher();
    }

    @Override
    public void handlerResourceDone(boolean is) {
        super.handlerResourceDone(is);
        if (mAuthorized) {
            setVisibility(mRetryView, View.GONE);
            setVisibility(mWelCome, View.GONE);
            GlobalManager.getCameraModel().getDisplayProcessor().displayAboveLayer(getPackageName() + "/" + getClass().getName());
        }
    }

    /**
     * The product-name preference is checked first and switches to the launcher at once when it
     * matches; otherwise mFinishFlag switches to the launcher, or after a pause the initial BV
     * state is restored when isFrontDest is true and back-press handling runs when it is false.
     */
    public void hasCheckLauncher() {
        String productName = SharePreferenceUtils.getSharedValueString(this, "LDFY_PRODUCT");
        if (!TextUtils.isEmpty(productName) && ("LDFY_AI_STREAM_MEDIA".equals(productName) || "LDFY_SL_AI_DVR".equals(productName))) {
            switchLauncher();
            return;
        }
        boolean isFront = isFrontDest();
        LogUtil.i(TAG, StringUtil.startBuilder("has CheckLauncher mFinishFlag:")
                .append(mFinishFlag).append(",HasPaused:").append(mHasPaused)
                .append(",isFront:").append(isFront).toString());
        if (mFinishFlag) {
            switchLauncher();
        } else {
            if (mHasPaused) {
                if (isFront) {
                    GlobalManager.getCameraModel().getDisplayProcessor().setBVState(GlobalManager.getInitBVStatus());
                } else {
                    handlerOnBackPressed();
                }
                // Cleared so the paused branch runs only once per pause.
                mHasPaused = false;
            }
        }
    }

    @Override
    public void onBackPressed() {
        handlerOnBackPressed();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Runs after super.onStop, so the SDK is stopped and the activity finished once the base
        // stop work is done.
        handlerActivityStopState();
    }

    @Override
    public void showDisplaySurface() {
        super.showDisplaySurface();
        if (!checkCameraConfig()) {
            checkCreateQuit();
            // Removing any pending quit before posting keeps only one quit scheduled.
            mUiHandler.removeCallbacks(mQuit);
            mUiHandler.postDelayed(mQuit, QUIT_DELAY);
        }
    }
}
