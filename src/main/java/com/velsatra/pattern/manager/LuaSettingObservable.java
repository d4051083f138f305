/*
 * Observable that runs a HandlerThreadSetting with the listener built by the base constructor, so
 * setting events reach its observers.
 */
package com.velsatra.pattern.manager;

import com.velsatra.pattern.HandlerThreadSetting;
import com.velsatra.pattern.lua.AbsLuaObservable;

public class LuaSettingObservable extends AbsLuaObservable {
    public LuaSettingObservable() {
        super();
    }

    @Override
    public void startThread() {
        luaThread = new HandlerThreadSetting(listener);
        luaThread.start();
    }

}
