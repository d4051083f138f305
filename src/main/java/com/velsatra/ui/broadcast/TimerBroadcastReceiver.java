/*
 * Forwards minute ticks, clock changes and time zone changes to one weakly held ITimerCallback by
 * calling updateTimer; every other action, and an empty or missing action, is ignored.
 */
package com.velsatra.ui.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.lang.ref.WeakReference;

public class TimerBroadcastReceiver extends BroadcastReceiver {

    public WeakReference<ITimerCallback> mTimerCallback = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }

        switch (action) {
            // ACTION_TIME_TICK is delivered once a minute and only to receivers registered in
            // code; all three actions lead to the same updateTimer call.
            case Intent.ACTION_TIME_TICK:
            case Intent.ACTION_TIME_CHANGED:
            case Intent.ACTION_TIMEZONE_CHANGED:
                if (mTimerCallback == null || mTimerCallback.get() == null) {
                    return;
                }
                mTimerCallback.get().updateTimer();
                break;
        }
    }

    /**
     * Replaces any earlier callback, and null unregisters; the reference is weak, so the caller
     * must keep the callback alive or updates stop reaching it.
     */
    public void registerTimer(final ITimerCallback callback) {
        if (mTimerCallback != null) {
            mTimerCallback.clear();
        }
        mTimerCallback = null;
        if (callback != null) {
            mTimerCallback = new WeakReference<>(callback);
        }
    }

    public interface ITimerCallback {
        void updateTimer();
    }

}
