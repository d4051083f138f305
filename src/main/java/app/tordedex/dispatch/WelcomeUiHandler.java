package app.tordedex.dispatch;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.velsatra.pattern.HandlerWelcome;
import com.velsatra.ui.resource.IHandlerLoadingMsg;

/**
 * Hands the welcome worker's results to its IInitLoad360Listener on the given looper; nothing is
 * delivered once the listener has been cleared.
 */
public class WelcomeUiHandler extends Handler implements IHandlerLoadingMsg {
    public final HandlerWelcome welcome;

    public WelcomeUiHandler(HandlerWelcome welcome, Looper looper) {
        super(looper);
        this.welcome = welcome;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg == null) {
            return;
        }
        HandlerWelcome.IInitLoad360Listener listener = welcome.initListener;
        if (listener == null) {
            return;
        }
        Object obj = msg.obj;
        switch (msg.what) {
            case Key_ReplyActivate:
                // obj is the ActivateManager.ACTIVATE_RESULT
                listener.onReplyActivate(obj);
                break;
            case Key_Request_Permissions:
                listener.onRequestPermissions();
                break;
            case Key_Reply_Resource_Done:
                listener.onResourceInitDone(obj instanceof Boolean && (Boolean) obj);
                break;
            case Key_Order_Created: {
                // obj is "<order id>|<pay url>", arg1 the pay type
                String text = obj instanceof String ? (String) obj : "";
                int split = text.indexOf('|');
                String sn = split >= 0 ? text.substring(0, split) : text;
                String orderNo = split >= 0 ? text.substring(split + 1) : "";
                listener.onOrderCreated(sn, orderNo, msg.arg1);
                break;
            }
            default:
                break;
        }
    }
}
