package com.velsatra.ui.view.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

/**
 * The application's toasts: one at a time, shown through ToastUtils.
 */
public class ToastManager {
    private static ToastManager sInstance;

    public static synchronized ToastManager getInstance() {
        if (sInstance == null) {
            sInstance = new ToastManager();
        }
        return sInstance;
    }

    private ToastManager() {
    }

    /** Called from another thread, the call is posted to the main looper and false returned. */
    private boolean onMainThread(Runnable call) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return true;
        }
        new Handler(Looper.getMainLooper()).post(call);
        return false;
    }

    public void putMessage(Context context, String message) {
        if (!onMainThread(() -> putMessage(context, message))) {
            return;
        }
        ToastUtils.showToast(context, message, Toast.LENGTH_SHORT);
    }

    /** Like putMessage, at the top of the screen. */
    public void putMessageInTop(Context context, String message) {
        if (!onMainThread(() -> putMessageInTop(context, message))) {
            return;
        }
        putMessage(context, message);
        if (ToastUtils.toast != null) {
            ToastUtils.toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }
}
