/*
 * Process-wide uncaught-exception handler. Any non-null throwable posts an "APP_CRASH" event, is
 * logged with the thread id, and leads to SystemUtils.killAppToRestart. The previously installed
 * default handler, captured at construction, is used only when the throwable is null.
 */
package com.velsatra.ui.application;

import android.content.Context;

import com.velsatra.support.LogUtil;
import com.velsatra.support.SystemUtils;

import org.greenrobot.eventbus.EventBus;

public class UnCeHandler implements Thread.UncaughtExceptionHandler {
    public static final String TAG = "UnCeHandler";

    public Thread.UncaughtExceptionHandler mDefaultHandler = null;

    /**
     * Must be built before this handler replaces the default one, otherwise it captures itself.
     */
    public UnCeHandler(Context context) {
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if ((!haveException(ex)) && mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        } else {
            EventBus.getDefault().post("APP_CRASH");
            LogUtil.i(TAG,"uncaughtException tid:"+thread.getId()+",msg:"+ex.toString());

            //退出程序
            SystemUtils.killAppToRestart();
        }
    }

    private boolean haveException(final Throwable ex) {
        return ex != null;
    }


}
