package com.velsatra.sdk.canbus.framework.commframe.cmdmanager;

import com.velsatra.sdk.canbus.framework.commframe.ICMDHandler;
import com.velsatra.sdk.canbus.protocol.ProtocolDefine;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one handler per command, keyed (fid << 8) + sid with both bytes unsigned; commands
 * without a handler of their own go to the one registered under FID_DEFAULT_CMD/0xFF.
 */
public abstract class SIDHandlerManagerBase {
    public static final int DEFAULT_CMD = ((ProtocolDefine.FID.FID_DEFAULT_CMD & 0xFF) << 8) + 0xFF;

    public Map<Integer, ICMDHandler> mHandlerMap = new HashMap<Integer, ICMDHandler>();

    public void addItem(int cmd, ICMDHandler handler) {
        mHandlerMap.put(cmd, handler);
    }

    public ICMDHandler getHandler(byte fid, byte sid) {
        ICMDHandler handler = mHandlerMap.get(((fid & 0xFF) << 8) + (sid & 0xFF));
        if (handler == null) {
            handler = mHandlerMap.get(DEFAULT_CMD);
        }
        return handler;
    }
}
