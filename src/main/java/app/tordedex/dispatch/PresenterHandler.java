/*
 * Runs presenter work on its looper. Code 16 applies presenter.bvState through modifyStateScenes
 * once the display processor is initialized, and code 17 backs up settings. Codes 96, 97 and 98
 * forward tap, drag and scale input to the display processor. Codes 16 and 17 match what
 * BvStateCallback and RotateEndListener post to presenter.handler.
 */
package app.tordedex.dispatch;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.velsatra.tordedex.BVDisplayManager;
import com.velsatra.pattern.TordeDexPresenter;
import com.velsatra.sdk.manager.TordeDexPackageManager;
import com.velsatra.sdk.media.CameraModelManager;
import com.velsatra.support.LogUtil;
import com.velsatra.support.Point;

public class PresenterHandler extends Handler {
    public final TordeDexPresenter presenter;

    public PresenterHandler(TordeDexPresenter presenter, Looper looper) {
        super(looper);
        this.presenter = presenter;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg == null) {
            return;
        }

        int what = msg.what;
        LogUtil.i("LDFY_TordeDexPresenter", "initChangeState handleMessage what:0x" + Integer.toHexString(what));
        switch (what) {
            case 17:
                // back up settings once the bird view has started
                if (CameraModelManager.getInstance().getDisplayProcessor().getCurrentScene() > BVDisplayManager.BV_state.BV_START.getValue()) {
                    TordeDexPackageManager.getInstance().backupSettings();
                }
                break;
            case 16:
                // apply the state requested through switchBv
                boolean is = CameraModelManager.getInstance().getDisplayProcessor().getInitialized();
                LogUtil.i("LDFY_TordeDexPresenter", "initChangeState isInitial:" + is + ",state:" + presenter.modifyStateScenes);
                // If the processor is not yet initialized, the request is dropped and not retried;
                // a later 16 is needed to apply the state.
                if (presenter.modifyStateScenes != null && is) {
                    presenter.modifyStateScenes.onSwitchBvState(presenter.bvState);
                }
                break;
            case 96:
                // A payload of the wrong type ends handling with return, which has the same effect
                // as break because nothing follows the switch.
                if (!(msg.obj instanceof Point)) {
                    return;
                }

                Point tabPoint = (Point) msg.obj;
                // The int cast truncates toward zero; for example, (12.9, -3.7) becomes (12, -3).
                presenter.tordeDexEvent.getDisplayProcessor().tabControl((int) tabPoint.x, (int) tabPoint.y);
                break;
            case 97:
                if (!(msg.obj instanceof Point)) {
                    return;
                }

                Point dragPoint = (Point) msg.obj;
                presenter.tordeDexEvent.getDisplayProcessor().dragControl((int) dragPoint.x, (int) dragPoint.y);

                break;
            case 98:
                if (!(msg.obj instanceof Integer)) {
                    return;
                }
                // The boxed scale value is unboxed and passed to scaleControl as it is.
                presenter.tordeDexEvent.getDisplayProcessor().scaleControl((Integer) msg.obj);
                break;
            default:
                break;
        }
    }
}
