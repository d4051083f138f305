/*
 * Receives detection notifications and only logs them at debug level under the
 * "TordeDexEventManager" tag, keeping no state.
 */
package app.tordedex.events;

import com.velsatra.tordedex.IAdasNotifier;
import com.velsatra.tordedex.event.TordeDexEventManager;
import com.velsatra.support.LogUtil;

import app.text.StringUtil;

public class TordeDexAdasListener implements IAdasNotifier {

    /**
     * The manager argument is accepted but not stored.
     */
    public TordeDexAdasListener(TordeDexEventManager manager) {
    }

    @Override
    public void onJtDetectionListener(int onJtDetectionListener, int nObjectNumber, int nEventType, int nDangerLevel) {
        // The four ints are logged in order, e.g. "on JtDetection Listener
        // func:1,nObjectNumber:2,nEventType:3,nDangerLevel:4".
        LogUtil.d("TordeDexEventManager", StringUtil.buildMessageWithTwoInts("on JtDetection Listener func:", onJtDetectionListener, ",nObjectNumber:", nObjectNumber, ",nEventType:").append(nEventType).append(",nDangerLevel:").append(nDangerLevel).toString());
    }

}
