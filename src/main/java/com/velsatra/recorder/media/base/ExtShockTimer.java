/*
 * One-shot countdown for an external shock event: starting it cancels any previous countdown, arms
 * a new one, stores the callback and reports start at once, and when the countdown finishes it
 * reports stop. closeTimerTask cancels without reporting stop.
 */
package com.velsatra.recorder.media.base;

import android.os.CountDownTimer;
import android.util.Log;

public class ExtShockTimer {

    public static final String TAG = "ExtShockTimer";

    public ExtShockTimerCallBack mTimerCallBack = null;
    public CountDownTimer mTimerTask = null;

    public interface ExtShockTimerCallBack {
        void stopExtShockCallback();
        void startExtShockCallback();
    }

    public void closeTimerTask() {

        Log.d(TAG, "closeTimer function start");

        if (null != mTimerTask) {
            mTimerTask.cancel();
        }

        mTimerTask = null;
    }

    private void handleTimerOutEvent() {

        if (null != mTimerCallBack) {
            mTimerCallBack.stopExtShockCallback();
        }
    }

    public void startTimerToShockRecord(long delay, ExtShockTimerCallBack callback) {

        Log.d(TAG, "startTimerToShockRecord function start");

        closeTimerTask();
        if (null == mTimerTask) {
            // Ticks every second but onTick is empty; only onFinish has an effect.
            mTimerTask = new CountDownTimer(delay, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {

                    handleTimerOutEvent();
                }
            };
            mTimerTask.start();
            // The callback is replaced on each start, and a countdown cancelled by closeTimerTask
            // never calls stopExtShockCallback.
            mTimerCallBack = callback;
            if (null != mTimerCallBack) {
                mTimerCallBack.startExtShockCallback();
            }
        }
    }
}
