/*
 * Self-rearming countdown run on the main looper: startTimerToShockRecord arms a CountDownTimer
 * for a delay, and on finish the stored callback runs and the timer starts again, once with a
 * lengthened delay if one is pending and otherwise with the backup delay from setBackDelay. Calls
 * made off the main thread are turned into handler messages for init, cancel and timeout, so the
 * timer fields are read and written on the main thread. Each posted message first clears any
 * queued ones, so only the latest request takes effect.
 */
package com.velsatra.recorder.media.base;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.velsatra.support.RefHandler;

public class BaseTimer {

    public static final String TAG = "BaseTimer";

    public BaseTimer() {
        // The handler is bound to the main looper, so initTimer, cancelTimer and timeout handling
        // run on the main thread whichever thread asked for them.
        mUiHandler = new RefHandler<BaseTimer>(this, Looper.getMainLooper()) {
            @Override
            public void callerMessage(Message msg) {
                switch (msg.what) {
                    case WHAT_INIT:
                        initTimer();
                        break;
                    case WHAT_CANCEL:
                        cancelTimer();
                        break;
                    case WHAT_TIMEOUT_EVENT:
                        handleTimerOutEvent();
                        break;
                }
            }
        };
    }

    public interface TimerCallBack {
        public void callback();
    }

    public TimerCallBack timerCallBack = null;
    public CountDownTimer mCountDownTimer = null;
    public long mDelay = 0;
    public long mBakDelay = 0;
    private static final int WHAT_INIT = 0;
    private static final int WHAT_CANCEL = 1;
    private static final int WHAT_TIMEOUT_EVENT = 2;
    public long mLengthenTime = 0;
    public boolean isLengthenTime = false;
    public Handler mUiHandler = null;

    /**
     * Compares thread ids to choose between acting directly and posting a message to the main
     * thread.
     */
    private boolean isMainThread() {
        return Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId();
    }

    private void cancelTimer() {
        if (null != mCountDownTimer) {
            mCountDownTimer.cancel();
        }
        mCountDownTimer = null;
    }

    private void initTimer() {
        // Cancelling first discards any running countdown, so the null check below always passes
        // and a restart replaces the old timer.
        cancelTimer();
        if (null == mCountDownTimer) {
            // The tick interval is one hundredth of the delay, e.g. 60000 ms ticks every 600 ms,
            // though onTick does nothing.
            mCountDownTimer = new CountDownTimer(mDelay, mDelay / 100) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    {
                        if (isMainThread()) {
                            handleTimerOutEvent();
                        } else {
                            // Clearing queued messages before posting the timeout drops any init
                            // or cancel that had not yet run.
                            mUiHandler.removeCallbacksAndMessages(null);
                            mUiHandler.obtainMessage(WHAT_TIMEOUT_EVENT).sendToTarget();
                        }
                    }
                }
            };
            mCountDownTimer.start();
        }
    }


    private void handleTimerOutEvent() {
        // After the callback the timer re-arms, e.g. after setBackDelay(180000) with no lengthened
        // delay pending, a new 180000 ms countdown starts.
        cancelTimer();
        if (null != timerCallBack) {
            timerCallBack.callback();
        }
        if (isLengthenTime) {
            startTimerToShockRecord(mLengthenTime, timerCallBack);
            // The flag is cleared only after re-arming, so the lengthened delay is used for
            // exactly one cycle.
            isLengthenTime = false;
        } else {
            startTimerToShockRecord(mBakDelay, timerCallBack);
        }
    }

    private void setDelayTime(long delayTime, boolean isLengthenTime) {
        // While a lengthened delay is pending, later requests are ignored, so the first one stays
        // until a timeout consumes it.
        if (this.isLengthenTime) {
            return;
        }
        mLengthenTime = delayTime;
        this.isLengthenTime = isLengthenTime;
    }

    /**
     * Cancels the countdown; from a background thread it also drops queued init or timeout
     * messages before posting the cancel.
     */
    public void closeTimerToSwitchRecord() {
        if (isMainThread()) {
            cancelTimer();
        } else {
            mUiHandler.removeCallbacksAndMessages(null);
            mUiHandler.obtainMessage(WHAT_CANCEL).sendToTarget();
        }
    }

    public void startTimerToShockRecord(long delayShockTime, TimerCallBack callback) {

        // Delay and callback are stored before arming so a posted WHAT_INIT reads them later on
        // the main thread; a second call before that message runs overwrites them and removes the
        // earlier message.
        mDelay = delayShockTime;
        timerCallBack = callback;
        if (isMainThread()) {
            initTimer();
        } else {
            mUiHandler.removeCallbacksAndMessages(null);
            mUiHandler.obtainMessage(WHAT_INIT).sendToTarget();
        }
    }

    /**
     * Delay used for every re-arm after a timeout unless a lengthened delay is pending.
     */
    public void setBackDelay(long delay) {
        mBakDelay = delay;
    }
}
