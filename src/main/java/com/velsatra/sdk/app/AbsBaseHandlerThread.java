/*
 * Runs a looper thread whose worker Handler is created in onLooperPrepared with this object as its
 * callback, so each message goes to the subclass's handlerSubMessage. Until the looper is
 * prepared, mWorkerHandler is null and isReady is false, so sends and removals are silently
 * skipped. Each noticeChildThread call first removes queued messages with the same code, so at
 * most one message per code waits. quitSafely empties the queue and drops the handler before
 * stopping the looper.
 */
package com.velsatra.sdk.app;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

public abstract class AbsBaseHandlerThread extends HandlerThread implements Handler.Callback {
    public Handler mWorkerHandler = null;
    public String TAG;

    public AbsBaseHandlerThread(String name) {
        super(name);
        TAG = this.getClass().getSimpleName();
    }

    /**
     * TAG is set only by the one-argument constructor and stays null here.
     */
    public AbsBaseHandlerThread(String name, int priority) {
        super(name, priority);
    }

    public abstract boolean handlerSubMessage(Message msg);

    public void clear() {
        resetMessageQueue();
    }

    public boolean isReady() {
        return mWorkerHandler != null;
    }

    public void removeMessage(int what) {
        if (isReady()) {
            mWorkerHandler.removeMessages(what);
        }
    }

    public void resetMessageQueue() {
        if (isReady()) {
            mWorkerHandler.removeCallbacksAndMessages(null);
        }
    }

    public void noticeChildThread(int what) {
        if (isReady()) {
            // Coalesces by code: two calls with what 5 before the worker runs leave one queued
            // message, carrying the second call's data.
            mWorkerHandler.removeMessages(what);
            mWorkerHandler.obtainMessage(what).sendToTarget();
        }
    }

    public void noticeChildThread(int what, Object data) {
        if (isReady()) {
            mWorkerHandler.removeMessages(what);
            mWorkerHandler.obtainMessage(what, data).sendToTarget();
        }
    }

    public void noticeChildThread(int what, Object data, int arg1, int arg2) {
        if (isReady()) {
            mWorkerHandler.removeMessages(what);
            mWorkerHandler.obtainMessage(what, arg1, arg2, data).sendToTarget();
        }
    }

    @Override
    public void onLooperPrepared() {
        super.onLooperPrepared();
        // Runs on the new thread once its looper exists; from here on isReady is true.
        mWorkerHandler = new Handler(getLooper(), this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        return handlerSubMessage(msg);
    }

    @Override
    public boolean quitSafely() {
        clear();
        // Clearing the reference makes later sends no-ops instead of posting to a quitting looper.
        mWorkerHandler = null;
        return super.quitSafely();
    }

}
