/*
 * When a page rotation ends, posts the string "Event_Finish_Around" to the default EventBus and
 * then queues code 17 on presenter.handler.
 */
package app.tordedex.dispatch;

import com.velsatra.model.control.ShowPageCtrl;
import com.velsatra.pattern.TordeDexPresenter;

import org.greenrobot.eventbus.EventBus;

public class RotateEndListener implements ShowPageCtrl.IEndStartListener {
    public final TordeDexPresenter presenter;

    public RotateEndListener(TordeDexPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void endRotate() {
        EventBus.getDefault().post("Event_Finish_Around");
        presenter.handler.obtainMessage(17).sendToTarget();
    }
}
