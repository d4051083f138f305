/*
 * A Handler that holds its owner weakly. Each message reaches the overridable callerMessage only
 * while the owner is still reachable; otherwise it is dropped.
 */
package com.velsatra.support;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class RefHandler<T> extends Handler {

    public final WeakReference<T> mCaller;
    public RefHandler(T caller, Looper looper) {
        super(looper);
        mCaller = new WeakReference<>(caller);
    }

    public T getCaller(){
        return mCaller.get();
    }

    @Override
    public void handleMessage(Message msg) {
        if (mCaller != null && getCaller() != null) {
            callerMessage(msg);
        }
    }

    /**
     * Runs on the looper's thread given to the constructor. The base version ignores the message.
     */
    public void callerMessage(Message msg) {

    }
}
