/*
 * Passes every message on the given looper to the handleUiMessage method of the caller that
 * RefHandler returns.
 */
package app.tordedex.dispatch;

import android.os.Looper;
import android.os.Message;

import com.velsatra.pattern.HandlerThreadLua;
import com.velsatra.support.RefHandler;

public class LuaHandler extends RefHandler<HandlerThreadLua> {

    public LuaHandler(HandlerThreadLua lua, HandlerThreadLua caller, Looper looper) {
        super(caller, looper);
    }

    @Override
    public void callerMessage(Message msg) {
        getCaller().handleUiMessage(msg);
    }
}
