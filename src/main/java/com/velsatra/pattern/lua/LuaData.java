/*
 * Carrier for one Lua event: action names its kind, keyId the key, and datas the value or list.
 */
package com.velsatra.pattern.lua;

import app.text.StringUtil;

public class LuaData {
    public String keyId;
    public Object datas;
    public String action;


    /**
     * Gives, for example, LuaData{keyId='x', datas=..., action='LUA_GET'}.
     */
    @Override
    public String toString() {
        return StringUtil.startBuilder("LuaData{keyId='")
                .append(keyId).append('\'')
                .append(", datas=").append(datas)
                .append(", action='").append(action).append('\'')
                .append('}').toString();
    }
}
