/*
 * Background thread for a TordeDexEventManager. Once its looper is ready, it gives the manager a
 * Handler, and any non-null message reaching handlerSubMessage counts as handled without further
 * work.
 */
package app.tordedex.events;

import android.os.Handler;
import android.os.Message;

import com.velsatra.tordedex.event.TordeDexEventManager;
import com.velsatra.sdk.app.AbsBaseHandlerThread;
import com.velsatra.support.LogUtil;

public class TordeDexEventThread extends AbsBaseHandlerThread {

    public final TordeDexEventManager manager;

    @Override
    public void onLooperPrepared() {
        super.onLooperPrepared();
        // A Handler needs a prepared looper, so manager.handler is set here, inside the looper
        // callback, rather than in the constructor.
        manager.handler = new Handler(manager.workerThread.getLooper());
    }

    public TordeDexEventThread(TordeDexEventManager manager, String threadName) {
        super(threadName);
        this.manager = manager;
    }

    @Override
    public boolean handlerSubMessage(Message message) {
        if (message == null) {
            LogUtil.e(TAG, "get null message");
            // A null message returns false, meaning not handled; any other message returns true
            // with no action.
            return false;
        }

        return true;
    }

}
