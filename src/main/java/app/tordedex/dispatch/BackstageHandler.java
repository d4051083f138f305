/*
 * Delivers backstage results to listeners held by reference, on the handler's looper. Order and
 * payment events go to orderPayListener, and vehicle-model events go to vehicleModelListener. Each
 * branch checks both the reference and its target, so a message is dropped when either is null.
 * Code 8238 also removes a certificate file with a shell command before it reports payment
 * success. Code 8237 hands its payload to HandlerThreadBackstage.dispatchOrderSuccess.
 */
package app.tordedex.dispatch;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.velsatra.tordedex.constant.LuaParamsConstant;
import com.velsatra.model.data.javabean.CarModelBean;
import com.velsatra.pattern.HandlerThreadBackstage;
import com.velsatra.support.FilesHelper;
import com.velsatra.support.ShellUtils;

public class BackstageHandler extends Handler {
    /**
     * Owner holding both listener references; they are read again on every message.
     */
    public final HandlerThreadBackstage backstage;

    public BackstageHandler(HandlerThreadBackstage backstage, Looper looper) {
        super(looper);
        this.backstage = backstage;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg == null) {
            return;
        }

        int what = msg.what;
        switch (what) {
            case 8238:
                // payment done: drop the bulk sale certificate
                String path = new String(LuaParamsConstant.CARMODEL_DIR + "/bulksale.cert");
                // The shell removal runs only when FilesHelper.isCheckVaild accepts the path, but
                // onPaySuccess below fires either way.
                if (FilesHelper.isCheckVaild(path)) {
                    String cmd = "exec /system/bin/rm -rf " + path;
                    ShellUtils.execCommand(cmd, false);
                }

                if (backstage.orderPayListener != null && backstage.orderPayListener.get() != null) {
                    backstage.orderPayListener.get().onPaySuccess();
                }
                break;
            case 8237:
                // The payload is passed on without a type check;
                // HandlerThreadBackstage.dispatchOrderSuccess decides how to read it.
                HandlerThreadBackstage.dispatchOrderSuccess(backstage, msg.obj);
                break;
            case 8240:
                if (msg.obj instanceof String) {
                    if (backstage.orderPayListener != null && backstage.orderPayListener.get() != null) {
                        backstage.orderPayListener.get().onDownloadProcess((String) msg.obj);
                    }
                }
                break;
            case 8250: {
                if (backstage.vehicleModelListener != null && backstage.vehicleModelListener.get() != null) {
                    // The payload is cast without a type check. A null obj reaches onUpdatePreview
                    // as null, and an object that is not a String throws ClassCastException on
                    // this looper.
                    backstage.vehicleModelListener.get().onUpdatePreview((String) msg.obj);
                }
            }
            break;
            case 8249: {
                if (backstage.vehicleModelListener != null && backstage.vehicleModelListener.get() != null) {
                    // The same unchecked cast applies here: a null obj reaches onNewModel as null,
                    // and any object that is not a CarModelBean throws ClassCastException.
                    backstage.vehicleModelListener.get().onNewModel((CarModelBean) msg.obj);
                }
            }
            break;
            case 8251:
                if (backstage.vehicleModelListener != null && backstage.vehicleModelListener.get() != null) {
                    backstage.vehicleModelListener.get().onModelReloaded();
                }
                break;
            case 8236:
                if (backstage.orderPayListener != null && backstage.orderPayListener.get() != null) {
                    // The payload type is checked after the listener checks, so a non-String obj
                    // is dropped silently.
                    if (msg.obj instanceof String) {
                        backstage.orderPayListener.get().onDownloadSuccess((String) msg.obj);
                    }
                }
                break;
            default:
                break;
        }
    }
}
