/*
 * Runs app-upgrade work on its own worker thread. UpgradeAppCtrl is given a file callback and a
 * notice listener that are built around this thread. The worker runs codes 8244 to check version,
 * 8243 to download a URL, 8242 to forward a version notice to the UI, 2305 to install and 8245 to
 * reset the control's timer. The UI-side IUpgradeApp is held weakly and can be swapped or removed
 * from outside.
 */
package com.velsatra.pattern;

import app.tordedex.dispatch.UpgradeFileCallback;
import app.tordedex.dispatch.UpgradeHandler;
import app.tordedex.dispatch.UpgradeListener;

import android.os.Looper;
import android.os.Message;

import com.velsatra.model.control.UpgradeAppCtrl;
import com.velsatra.sdk.app.AbsAppHandlerThread;
import com.velsatra.sdk.data.JavaBean.VersionBean;
import com.velsatra.sdk.listener.INoticeUpdateListener;
import com.velsatra.sdk.proto.FileTransferHandler;

import java.lang.ref.WeakReference;

public class HandlerThreadUpgrade extends AbsAppHandlerThread implements IHandlerMsgConstant {
    public UpgradeAppCtrl upgradeCtrl = null;
    public FileTransferHandler.FileCallback fileCallback = null;
    public INoticeUpdateListener noticeListener = null;
    /**
     * Weak, so the upgrade thread does not keep a UI component alive.
     */
    public WeakReference<IUpgradeApp> upgradeAppRef = null;

    public HandlerThreadUpgrade() {
        super("HandlerThreadUpgrade");
        mUiHandler = new UpgradeHandler(this, Looper.getMainLooper());
        noticeListener = new UpgradeListener(this);
        fileCallback = new UpgradeFileCallback(this);
        // The callback and listener must exist before the control is built, because the control
        // receives them in its constructor.
        upgradeCtrl = new UpgradeAppCtrl(fileCallback, noticeListener);
    }

    // 方法注释：重写退出方法：确保退出时释放相关资源
    @Override
    public boolean quitSafely() {
        // Pending UI messages are dropped and the control is released before the looper quits.
        if (mUiHandler != null) {
            mUiHandler.removeCallbacksAndMessages(null);
        }
        if (upgradeCtrl != null) {
            upgradeCtrl.release();
        }
        mUiHandler = null;
        return super.quitSafely();
    }


    // 方法注释：请求子线程处理消息
    @Override
    public boolean handlerSubMessage(Message msg) {
        if (msg == null) {
            return false;
        }
        // 获取消息参数
        int action = msg.what;
        Object obj = msg.obj;
        switch (action) {
            case 8244:
                upgradeCtrl.checkVersion();
                break;
            case 8243:
                // Only a String URL starts a download, and any other payload is ignored.
                if (obj != null && obj instanceof String) {
                    String fileUrl = (String) obj;
                    upgradeCtrl.downloadApp(fileUrl);
                }
                break;
            case 8242: {
                if (obj != null && obj instanceof VersionBean) {
                    VersionBean bean = (VersionBean) obj;
                    // Only the action code reaches the UI, and the VersionBean itself is not
                    // forwarded.
                    notifyUiThread(action);
                }
                break;
            }
            case 2305: {
                // The payload is passed to the control without a type check.
                upgradeCtrl.installApk2(obj);
                break;
            }
            case 8245:
                upgradeCtrl.resetTimer();
                break;
            default:
                break;
        }
        return true;
    }

    public void setUpgradeApp(IUpgradeApp upgrade) {
        upgradeAppRef = new WeakReference<>(upgrade);
    }

    public void removeUpgradeApp(IUpgradeApp upgrade) {
        if (upgradeAppRef != null) {
            // Clears only when the given object is the live referent. If it has already been
            // collected, the reference is left as it is.
            if (upgradeAppRef != null && upgradeAppRef.get() != null) {
                if (upgrade == upgradeAppRef.get()) {
                    upgradeAppRef.clear();
                    upgradeAppRef = null;
                }
            }
        }
    }

    public interface IUpgradeApp {
        void noticeNewApp();
        void noticeNetworkState(int result);
        void noticeDownloadProgress(String progress);
        void noticeDownloadResult(int downRet);
    }

    // 方法注释：外部通知开始检测
    public void startCheckUpdate() {
        noticeChildThread(8244);
    }

    // 方法注释：通知UI线程
    public void postUiNotice(int action) {
        // Posts straight to the main-thread handler without going through the worker queue.
        notifyUiThread(action);
    }

    // 方法注释：外部通知取消下载
    public void cancelDownload() {
        // Cancelling is handled on the worker as a reset of the control's timer.
        noticeChildThread(8245);
    }
}
