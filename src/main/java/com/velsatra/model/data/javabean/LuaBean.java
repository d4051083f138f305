/*
 * A bean bound to a Lua thread. A changed value is stored and sent to HandlerThreadLua as a
 * (fullKey, value) request. A null thread is logged at construction, and later sets then only
 * update the local value.
 */
package com.velsatra.model.data.javabean;

import android.util.Pair;

import com.velsatra.pattern.HandlerThreadLua;
import com.velsatra.support.LogUtil;

public class LuaBean extends BeanDataBase {
	public String fullKey = null;
	public Object value = null;
	public HandlerThreadLua luaThread;

	public LuaBean(HandlerThreadLua lua, Object aValue) {
		super(ISubBeanDataTag.TAG_Lua);
		value = aValue;
		if (lua != null) {
			luaThread = lua;
		} else {
			LogUtil.e("LuaBean", "create LuaBean input HandlerThreadLua is null");
		}
	}

	public void setLuaValue(Object newValue) {
		LogUtil.i("LuaBean", new StringBuilder().append("setLuaValue fullkey:").append(fullKey).append(",value:").append(value).append(",newV:").append(newValue).toString());
		// Equal values are not resent. A null current value always sends, and so does a null
		// newValue when the current value is not null.
		if (value == null || !value.equals(newValue)) {
			value = newValue;
			if (luaThread != null) {
				// fullKey is sent as it is, so setFullKey should be called first or the request
				// carries a null key.
				luaThread.requestSet(new Pair<String, Object>(fullKey, value));
			} else {
				LogUtil.e("LuaBean", "setValue mLuaSetting is null");
			}
		}

	}

	public void setFullKey(String fullKey) {
		this.fullKey = fullKey;
	}

	public String getFullKey() {
		return fullKey;
	}

	public Object getValue() {
		return value;
	}

	@Override
	public String toString() {
		return new StringBuilder().append("fullKey:").append(fullKey).append("; value:").append(value).append(" ").append(super.toString()).toString();

	}
}
