/*
 * Fallback command handler whose handle() only writes an empty debug log line; the frame and
 * package id are not processed and nothing is acknowledged.
 */
package com.velsatra.sdk.canbus.handle;

import android.util.Log;

import com.velsatra.sdk.canbus.framework.commframe.CmdHandlerBase;
import com.velsatra.sdk.canbus.manager.comm.UartManager;

/**
 * 默认的处理类：新命令的处理器
 */
public class DefaultCmdHandler extends CmdHandlerBase {
    public String TAG = "DefaultCmdHandler";
    public DefaultCmdHandler(UartManager manager) {
        super(manager);
    }

    @Override
    public void handle(byte[] bytes, byte bPackageId) {
        Log.d(TAG, "");
    }
}
