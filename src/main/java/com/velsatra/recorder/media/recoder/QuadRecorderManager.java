/*
 * Keeps one lazily created recorder manager whose recording model is loaded by class name through
 * reflection. The model is built with the application context and the manager itself as its
 * listener. Construction then starts the inherited mRecordRunnable on a background thread.
 */
package com.velsatra.recorder.media.recoder;

import android.content.Context;

import com.velsatra.recorder.media.recoder.model.BaseRecoderModel;
import com.velsatra.recorder.media.recoder.model.IBVRecoderListener;
import com.velsatra.support.AppUtils;

import java.util.concurrent.Executors;

public class QuadRecorderManager extends BaseRecorderManager {
    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    public static volatile QuadRecorderManager mInstance = null;

    public QuadRecorderManager() {
        Class<?> cls = null;
        // If the lookup fails, the stack trace is printed and cls stays null.
        try {
            cls = Class.forName("com.velsatra.recorder.media.recoder.model.QCarRecorderModel");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // Lookup and construction failures are only printed, so the constructor still completes
        // and the runnable below is still submitted.
        try {
            mRecorderModel = (BaseRecoderModel) cls.getConstructor(Context.class, IBVRecoderListener.class).newInstance(AppUtils.getApplicationContext(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each construction makes a new single-thread executor, which is not kept in a field.
        Executors.newSingleThreadExecutor().submit(mRecordRunnable);
    }

    /**
     * Without holding the lock, the first check skips locking once the instance exists. The second
     * check, under the class lock, stops two threads from both constructing one.
     */
    public static QuadRecorderManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (QuadRecorderManager.class) {
                if (mInstance == null) {
                    mInstance = new QuadRecorderManager();
                }
            }
        }
        return mInstance;
    }
}
