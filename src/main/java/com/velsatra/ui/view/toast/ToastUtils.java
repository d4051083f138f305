/*
 * Shows one styled toast at a time and guards it against exceptions from the toast's internal
 * handler. The static block uses reflection to open Toast's hidden mTN field and that object's
 * mHandler field. hook replaces the handler with a SafelyHandlerWarpper that delegates to the
 * original but swallows exceptions during dispatch. showToast cancels the previous toast, builds
 * and styles a new one, hooks it, then shows it.
 */
package com.velsatra.ui.view.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.velsatra.sdk.R;
import com.velsatra.sdk.util.FontParam;

import java.lang.reflect.Field;

public class ToastUtils {
    public static Toast toast;
    /**
     * Both fields stay null if the static block's reflection failed; hook then throws inside its
     * own try and leaves the toast unchanged.
     */
    public static Field sField_TN;
    public static Field sField_TN_Handler;
    static {
        try {
            sField_TN = Toast.class.getDeclaredField("mTN");
            sField_TN.setAccessible(true);
            sField_TN_Handler = sField_TN.getType().getDeclaredField("mHandler");
            sField_TN_Handler.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void hook(Toast toast) {
        try {
            Object tn = sField_TN.get(toast);
            Handler preHandler = (Handler) sField_TN_Handler.get(tn);
            sField_TN_Handler.set(tn, new SafelyHandlerWarpper(preHandler));
        } catch (Exception e) {
        }

    }

    public static class SafelyHandlerWarpper extends Handler {

        public Handler impl;

        public SafelyHandlerWarpper(Handler impl) {
            this.impl = impl;
        }

        @Override
        public void dispatchMessage(Message msg) {
            // Handler.dispatchMessage ends in handleMessage, so exceptions from the original
            // handler are caught here and dropped.
            try {
                super.dispatchMessage(msg);
            } catch (Exception e) {

            }
        }

        @Override
        public void handleMessage(Message msg) {
            impl.handleMessage(msg);// 需要委托给原Handler执行
        }
    }

    /**
     * 显示Toast
     * @param context
     * @param message
     * @param length
     */
    public static void showToast(Context context, CharSequence message, int length) {
        if (context == null) {
            return;
        }
        // Only the latest toast is kept, and the previous one is cancelled before a new one is
        // made.
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context.getApplicationContext(), message, length);
        // Restyles the standard message TextView only if the toast's view contains one.
        TextView textView = toast.getView().findViewById(android.R.id.message);
        if (textView != null) {
            textView.setTextColor(context.getResources().getColor(R.color.black));
            textView.setTextSize(FontParam.getSubSmallSize());
            textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            textView.getPaint().setAntiAlias(true);
            textView.getPaint().setFakeBoldText(true);
        }
        // 包装Toast内部Handler，吞掉其抛出的异常
        hook(toast);
        toast.show();
    }
}
