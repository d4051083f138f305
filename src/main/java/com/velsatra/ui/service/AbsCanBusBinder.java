/*
 * Base class for CAN bus binders: subclasses implement create, destroy, pause and resume and keep
 * mOnResume current, which isResume reports. The voice callbacks by default only log the value
 * they receive, and the reconnect, test and camera hooks do nothing unless overridden.
 */
package com.velsatra.ui.service;

import app.text.StringUtil;

import android.os.Binder;

import com.velsatra.tordedex.carsignal.EnumConstants;
import com.velsatra.support.AppUtils;
import com.velsatra.support.CommTimer;
import com.velsatra.support.LogUtil;
import com.velsatra.support.SystemUtils;

public abstract class AbsCanBusBinder extends Binder {
    public final String TAG = getClass().getSimpleName();
    /**
     * Declared volatile so a change made on one thread is seen by a thread that calls isResume.
     */
    public volatile boolean mOnResume = false;

    public abstract void onPause();

    public abstract void onResume();

    public boolean isResume() {
        return mOnResume;
    }

    public abstract void onCreate();

    public abstract void onDestroy();

    /**
     * No-op by default; subclasses override it when they must act on a reconnect.
     */
    public void onReconnect() {
    }

    /**
     * Logs the reverse state together with whether the package is in the foreground at that
     * moment.
     */
    public void voiceReverseState(int state) {
        LogUtil.i(TAG, "Broadcast Receiver Reverse State:" + state
                + " get foreground state:" +
                SystemUtils.isPackageForeGround(AppUtils.getApplicationContext()));
    }

    public void voiceForbidState(int state) {
        StringUtil.logConcatInt("Broadcast Forbid Change State:", state, TAG);
    }

    /**
     * Same logging as voiceReverseState, but for the left/right reverse signal.
     */
    public void voiceLRReverseState(int state) {
        LogUtil.i(TAG, "Broadcast Receiver LRReverse State:" + state
                + " get foreground state:" +
                SystemUtils.isPackageForeGround(AppUtils.getApplicationContext()));
    }

    public void voiceSpeedValue(int speedValue) {
        StringUtil.logConcatInt("voice speed value speed:", speedValue, TAG);

    }

    public void voiceAccState(int state) {
        StringUtil.logConcatInt("Broadcast Receiver Acc State:",state,TAG);
    }

    public void voiceCameraStateChange(int state) {
        StringUtil.logConcatInt("Broadcast Receiver Camera Change State:", state, TAG);
    }

    /**
     * Empty test hooks that subclasses can override; the timer argument is not used here.
     */
    public void userTestCode(int value, CommTimer mTimer) {
    }

    public void userTestCode() {
    }

    public void handlerCameraState(EnumConstants.TouchType state) {
    }
}
