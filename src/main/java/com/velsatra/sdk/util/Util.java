/*
 * Small unrelated helpers for the UI. They pick a spinner dropdown layout, tell whether the app's
 * package appears in a running task, show or hide the soft keyboard for a view, and clear view
 * references held by the system `InputMethodManager`. The keyboard and leak helpers use system
 * services obtained from the given context.
 */
package com.velsatra.sdk.util;

import android.app.ActivityManager;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.velsatra.sdk.R;

import java.lang.reflect.Field;
import java.util.List;

public class Util {
    public static final String TAG = "Util";
    public static boolean reverseBoolean(boolean b) {
        if (b) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Type 1 and type 2 pick the red and orange layouts; any other value, including 0, falls back
     * to the default dropdown layout.
     */
    public static int getSpinnerDropdownRes(int type) {
        switch (type) {
            case 1:
                return R.layout.item_red_custom_spinner_dropdown;
            case 2:
                return R.layout.item_org_custom_spinner_dropdown;
        }
        return R.layout.item_custom_spinner_dropdown;
    }

    /**
     * This returns true when the app's package is either the base or the top activity of any of up
     * to 50 running tasks. On newer Android versions `getRunningTasks` may return only the
     * caller's own tasks.
     */
    public static boolean getCurrentTask(Context context) {
        ActivityManager mActivityManager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> mRunningTasks = mActivityManager.getRunningTasks(50);
        for (int i = 0; i < mRunningTasks.size(); i++) {
            //遍历查找监听的包名是否在启动的Activity中
            ActivityManager.RunningTaskInfo info = mRunningTasks.get(i);
            if (info.baseActivity.getPackageName().equals(context.getPackageName())
                    || info.topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }

        }
        return false;
    }

    public static void hideSoftInputMethod(Context context, View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // If the view is not attached to a window, its window token is null.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showSoftInputMethod(Context context, View view){
        InputMethodManager inputMethodManager = (InputMethodManager) context.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(view,InputMethodManager.SHOW_FORCED);
    }
    /**
     * This nulls the `InputMethodManager` fields named below when they hold a view created with
     * exactly this context. The manager then no longer keeps that context reachable.
     */
    public static void fixInputMethodManagerLeak(Context context) {
        if (context == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        String [] arr = new String[]{"mCurRootView", "mNextServedView", "mServedView"};
        Field field = null;
        Object obj_get = null;
        for (String param : arr) {
            // A field that is missing on a given platform version throws; the catch covers that
            // one name only, so the loop goes on to the next field.
            try {
                field = imm.getClass().getDeclaredField(param);
                if (field == null) {
                    continue;
                }
                field.setAccessible(true);
                obj_get = field.get(imm);
                if (obj_get == null || !(obj_get instanceof View)) {
                    continue;
                }
                View v_get = (View) obj_get;
                // Identity comparison: views of other contexts, including the application context,
                // are left alone.
                if (v_get.getContext() == context) {
                    field.set(imm, null);
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }
}
