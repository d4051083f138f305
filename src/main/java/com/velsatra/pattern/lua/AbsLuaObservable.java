/*
 * Turns callbacks from a Lua settings thread into java.util.Observable notifications. The
 * constructor builds the listener first and then calls the subclass's startThread, which creates
 * luaThread. Each callback wraps its event in a LuaData, with an action string of LUA_SAVE,
 * LUA_GET, LUA_UPDATE or LUA_GET_ALL, and passes it to every registered observer.
 */
package com.velsatra.pattern.lua;

import android.util.Pair;

import com.velsatra.pattern.HandlerThreadLua;

import java.util.List;
import java.util.Observable;

public abstract class AbsLuaObservable extends Observable {
    public HandlerThreadLua luaThread;
    public HandlerThreadLua.ILuaSettingListener listener;

    /**
     * Order matters: startThread in LuaSettingObservable hands the listener to the thread, so it
     * must exist first. startThread also runs before any subclass field initializers.
     */
    public AbsLuaObservable() {
        luaThread = null;
        listener = null;
        getClass().getSimpleName();
        createListener();
        startThread();
    }

    public abstract void startThread();

    public void createListener() {
        listener = new HandlerThreadLua.ILuaSettingListener() {
            @Override
            public void onLuaSaved() {
                LuaData data = new LuaData();
                data.action = "LUA_SAVE";
                notifyLuaData(data);
            }

            @Override
            public void onValueRetrieved(String tail, Object value) {
                LuaData data = new LuaData();
                data.action = "LUA_GET";
                data.keyId = tail;
                data.datas = new Pair<>(tail, value);
                notifyLuaData(data);
            }

            @Override
            public void onValueUpdated(String tail, Object value) {
                LuaData data = new LuaData();
                data.action = "LUA_UPDATE";
                data.keyId = tail;
                data.datas = new Pair<>(tail, value);
                notifyLuaData(data);
            }

            // The int is stored as text, so a tail of 5 gives keyId "5", and datas holds the whole
            // list.
            @Override
            public void onValuesRetrieved(List<Pair<String, Object>> pairs, int tail) {
                LuaData data = new LuaData();
                data.action = "LUA_GET_ALL";
                data.keyId = String.valueOf(tail);
                data.datas = pairs;
                notifyLuaData(data);
            }
        };
    }

    /**
     * notifyObservers sends nothing unless the changed flag is set first, and it clears the flag
     * afterwards, so every event needs both calls.
     */
    public void notifyLuaData(Object object) {
        setChanged();
        notifyObservers(object);
    }
}
