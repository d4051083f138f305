/*
 * Wraps android.util.Log so that debug and info messages are written only while Enable is true,
 * while error messages are always written.
 */
package com.velsatra.support;

import android.util.Log;

import java.util.Locale;

public class LogUtil {
    public static final Boolean Enable = true; //调试使用
    public static final boolean LeakEnable = false; //详细调试使用

    public static void d(String tag, String msg){
        if(Enable){
            Log.d(tag,msg);
        }
    }
    public static void e(String tag, String msg){
        Log.e(tag,msg);
    }

    public static void d(String tag, String msg, Object ...args){
        if(Enable){
            // Formats with the device's default locale, so digits and separators follow the device
            // settings.
            msg = String.format(Locale.getDefault(),msg,args);
            d(tag,msg);
        }
    }
    public static void i(String tag, String msg){
        if(Enable){
            Log.i(tag,msg);
        }
    }
}
