/*
 * Process-wide singleton that wraps one BaseRecorderManager, obtained from QuadRecorderManager
 * with the application context, and forwards the starting file number to it.
 */
package com.velsatra.recorder;

import android.text.TextUtils;

import com.velsatra.recorder.media.recoder.BaseRecorderManager;
import com.velsatra.recorder.media.recoder.QuadRecorderManager;
import com.velsatra.support.AppUtils;

public class RecorderManager {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    public static volatile RecorderManager instance = null;
    public BaseRecorderManager baseRecorderManager = null;

    public RecorderManager() {
        baseRecorderManager = QuadRecorderManager.getInstance(AppUtils.getApplicationContext());
    }

    public static RecorderManager getInstance() {
        if (null == instance) {
            synchronized (RecorderManager.class) {
                if (null == instance) {
                    instance = new RecorderManager();
                }
            }
        }
        return instance;
    }

    public BaseRecorderManager getBaseRecorderManager() {
        return baseRecorderManager;
    }

    public void setFileStartNum(String startFileName) {
        // A null or empty name is ignored, so the delegate keeps its current numbering.
        if (!TextUtils.isEmpty(startFileName)) {
            baseRecorderManager.setFileStartNum(startFileName);
        }
    }
}
