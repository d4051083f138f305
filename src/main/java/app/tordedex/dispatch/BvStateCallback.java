/*
 * Receives bird-view state changes, stores the new state on the presenter, and posts code 16 to
 * presenter.handler so the state is applied on that handler's looper.
 */
package app.tordedex.dispatch;

import com.velsatra.tordedex.BVDisplayManager;
import com.velsatra.tordedex.carsignal.IStateChangeCallback;
import com.velsatra.pattern.TordeDexPresenter;
import com.velsatra.support.LogUtil;

public class BvStateCallback implements IStateChangeCallback {
    public final TordeDexPresenter presenter;

    public BvStateCallback(TordeDexPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * 切换360运行状态
     *
     * @param state BV状态
     */
    @Override
    public void switchBv(BVDisplayManager.BV_state state) {
        LogUtil.i("LDFY_TordeDexPresenter", "switchBv function start bv_state:" + state);
        presenter.bvState = state;
        // Removing pending 16 messages first collapses rapid switches into one queued apply. That
        // message reads presenter.bvState when it is handled, so the latest state wins.
        presenter.handler.removeMessages(16);
        presenter.handler.obtainMessage(16).sendToTarget();
    }
}
