/*
 * Runs on the looper it is given and forwards app-level messages to the listener held by its
 * HandlerThreadApp owner. Codes 259, 260 and 8229 carry a nested Message, 8224 carries a
 * ConfigBean and 8226 carries an ActionBean. A message is delivered only when the listener is set
 * and the payload has the expected type; otherwise it is dropped silently.
 */
package app.tordedex.dispatch;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.velsatra.model.data.javabean.ActionBean;
import com.velsatra.model.data.javabean.ConfigBean;
import com.velsatra.pattern.HandlerThreadApp;

public class AppHandler extends Handler {
    /**
     * The owner's appListener is read again for each message, so a listener set later is used by
     * the next message.
     */
    public final HandlerThreadApp app;

    public AppHandler(HandlerThreadApp app, Looper looper) {
        super(looper);
        this.app = app;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg == null) {
            return;
        }

        int what = msg.what;
        switch (what) {
            case 259:
            case 260:
            case 8229:
                if (app.appListener != null && msg.obj instanceof Message) {
                    app.appListener.responseMessage((Message) msg.obj);
                }
                break;
            case 8224:
                if (app.appListener != null && msg.obj instanceof ConfigBean) {
                    app.appListener.generateConfigData((ConfigBean) msg.obj);
                }
                break;
            case 8226:
                if (app.appListener != null && msg.obj instanceof ActionBean) {
                    app.appListener.generateActionData((ActionBean) msg.obj);
                }
                break;
            default:
                break;
        }
    }
}
