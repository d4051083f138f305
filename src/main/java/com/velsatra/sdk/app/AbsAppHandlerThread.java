/*
 * Extends the worker thread with a UI-side handler, so worker code can send results back by
 * message code. mUiHandler must be assigned before the thread starts, because onLooperPrepared
 * throws otherwise. quitSafely drops pending UI messages and detaches that handler before stopping
 * the looper.
 */
package com.velsatra.sdk.app;

import android.os.Handler;

/**
 * UI Handler Define
 * Thread Handler Method
 */
public abstract class AbsAppHandlerThread extends AbsBaseHandlerThread {

    public Handler mUiHandler = null;
    public String TAG = getClass().getSimpleName();

    public AbsAppHandlerThread(String name) {
        super(name);
    }

    public void notifyUiThread(int what) {
        // Without a UI handler the notification is silently dropped.
        if (mUiHandler != null) {
            mUiHandler.obtainMessage(what).sendToTarget();
        }
    }

    public void notifyUiThread(int what, Object data) {
        if (mUiHandler != null) {
            mUiHandler.obtainMessage(what, data).sendToTarget();
        }
    }

    public void notifyUiThread(int what, Object data, int arg1, int arg2) {
        if (mUiHandler != null) {
            mUiHandler.obtainMessage(what, arg1, arg2, data).sendToTarget();
        }
    }

    @Override
    public void onLooperPrepared() {
        super.onLooperPrepared();
        // This check runs after the superclass has created the worker handler, on the new thread,
        // so the exception is raised there and not from start().
        if (mUiHandler == null)
            throw new IllegalArgumentException("Not set UIHandler!");
    }

    @Override
    public boolean quitSafely() {
        // Pending UI messages are removed first, so none arrive after the thread is asked to quit.
        releaseHandler();
        mUiHandler = null;
        return super.quitSafely();
    }

    public void releaseHandler() {
        if (mUiHandler != null) {
            mUiHandler.removeCallbacksAndMessages(null);
        }
    }

}
