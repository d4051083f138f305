// Stand-in for the vendor camera SDK's com.galrenex.qcarapi.util.QCarLog (not served): writes to android.util.Log.
package com.galrenex.qcarapi.util;

import android.util.Log;

public class QCarLog {
    public static final int LOG_MODULE_RECORDER = 1;
    public static final int LOG_MODULE_COLLISION = 2;
    public static final int LOG_MODULE_TAK_PIC = 3;

    private static final String DEFAULT_TAG = "QCar";

    private static String tag(int module, String tag) {
        return tag == null ? DEFAULT_TAG : tag;
    }

    public static void d(int module, String tag, String msg) {
        Log.d(tag(module, tag), String.valueOf(msg));
    }

    public static void d(int module, String msg) {
        d(module, null, msg);
    }

    public static void i(int module, String tag, String msg) {
        Log.i(tag(module, tag), String.valueOf(msg));
    }

    public static void i(int module, String msg) {
        i(module, null, msg);
    }

    public static void w(int module, String tag, String msg) {
        Log.w(tag(module, tag), String.valueOf(msg));
    }

    public static void w(int module, String msg) {
        w(module, null, msg);
    }

    public static void e(int module, String tag, String msg) {
        Log.e(tag(module, tag), String.valueOf(msg));
    }

    public static void e(int module, String msg) {
        e(module, null, msg);
    }
}
