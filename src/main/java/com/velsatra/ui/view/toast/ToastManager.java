package com.velsatra.ui.view.toast;

import android.content.Context;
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

    public void putMessage(Context context, String message) {
        ToastUtils.showToast(context, message, Toast.LENGTH_SHORT);
    }

    /** Like putMessage, at the top of the screen. */
    public void putMessageInTop(Context context, String message) {
        putMessage(context, message);
        if (ToastUtils.toast != null) {
            ToastUtils.toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }
}
