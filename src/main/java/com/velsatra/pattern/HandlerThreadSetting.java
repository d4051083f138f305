/*
 * Ties the Lua worker to one fixed setting file and temp file pair, and pushes each set to the
 * display processor. After every set the worker handles, onValueSaved hands the temp path to the
 * display processor on a separate executor thread and then posts UI code 1. It adds message 8202,
 * which applies the main setting file. All other codes fall through to the base worker.
 */
package com.velsatra.pattern;

import app.text.StringUtil;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;

import com.velsatra.tordedex.constant.LuaParamsConstant;
import com.velsatra.ui.application.GlobalManager;

import java.util.concurrent.Executors;

public class HandlerThreadSetting extends HandlerThreadLua implements IHandlerMsgConstant.IBlindMessage {
    // 方法注释：构造函数
    public HandlerThreadSetting() {
        super("HandlerThreadSetting", LuaParamsConstant.TORDEDEX_SETTING_FILE, LuaParamsConstant.TORDEDEX_SETTING_TEMP_FILE);    }

    /**
     * Registers the listener right away, so results from the init and the first requests are not
     * missed.
     */
    public HandlerThreadSetting(ILuaSettingListener settingCallback) {
        super("HandlerThreadSetting", LuaParamsConstant.TORDEDEX_SETTING_FILE, LuaParamsConstant.TORDEDEX_SETTING_TEMP_FILE);
        setSettingCallback(settingCallback);
    }

    /**
     * Static accessor that the executor task uses to reach the handler field inherited from the
     * base class.
     */
    public static Handler getUiHandler(HandlerThreadSetting setting) {
        return setting.mUiHandler;
    }

    // 方法注释：外部通知保存
    public void saveSetting(boolean restore) {
        // Both messages go to the same queue, so the 8194 reload finishes before the 8202 apply
        // when restore is true.
        noticeChildThread(8194);
        if (restore) {
            noticeChildThread(8202);
        }
    }

    // 方法注释：复写Lua处理类，主要是需要进行外部通知
    @Override
    public void onValueSaved(final String fullKey, final Object value) {
        // An empty tempPath skips both the display update and the code 1 notice, and only the log
        // line runs.
        if (!TextUtils.isEmpty(tempPath)) {
            try {
                // A new single-thread executor is made on each call, so updateSetting never blocks
                // the Lua worker.
                Executors.newSingleThreadExecutor().submit(new Runnable() {
                    @Override
                    public void run() {
                        GlobalManager.getCameraModel().getTordeDexSDK().getDisplayProcessor().updateSetting(tempPath);
                        StringUtil.logBuilderString(new StringBuilder().append("Real updateSetting end filePath:"), tempPath, "HandlerThreadSetting");
                        // Posted only after updateSetting returns, so the listener hears of the
                        // change once the display processor has the temp file.
                        getUiHandler(HandlerThreadSetting.this).obtainMessage(1, new Pair<>(fullKey, value)).sendToTarget();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        StringUtil.logBuilderString(new StringBuilder().append("postUpdate end fullKey:").append(fullKey).append(",value:").append(value).append(",mTempPath:"), tempPath, "HandlerThreadSetting");
    }

    // 方法注释：复写子线程消息处理
    @Override
    public boolean handlerSubMessage(Message msg) {
        if (msg == null) {
            return false;
        }
        int action = msg.what;
        // Only 8202 is handled here. It applies the main setting file, not the temp file.
        if (action != 8202) {
            return super.handlerSubMessage(msg);
        }
        GlobalManager.getCameraModel().getTordeDexSDK().getDisplayProcessor().updateSetting(LuaParamsConstant.TORDEDEX_SETTING_FILE);
        return true;
    }
}
