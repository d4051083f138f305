package app.tordedex.dispatch;

import com.velsatra.pattern.HandlerThreadUpgrade;
import com.velsatra.sdk.proto.FileTransferHandler;
import com.velsatra.support.LogUtil;

/**
 * Download of the upgrade apk: progress goes to the UI as 2306, a finished file to the worker
 * (2305 installs it) and to the UI (2305 result 1), a failure to the UI (2304 result 0).
 */
public class UpgradeFileCallback implements FileTransferHandler.FileCallback {

    public final HandlerThreadUpgrade upgrade;

    public UpgradeFileCallback(HandlerThreadUpgrade upgrade) {
        this.upgrade = upgrade;
    }

    @Override
    public void onFileTransfering(boolean value, String dst, String progress) {
        upgrade.notifyUiThread(2306, progress);
    }

    @Override
    public void onFileTransferDone(String serviceId, String dst) {
        LogUtil.i("HandlerThreadUpgrade", "upgrade file download done " + dst);
        upgrade.noticeChildThread(2305, dst);
        upgrade.notifyUiThread(2305);
    }

    @Override
    public void onFileTransferFaieled(String serviceId, String src) {
        LogUtil.e("HandlerThreadUpgrade", "upgrade file download failed " + serviceId + " -> " + src);
        upgrade.notifyUiThread(2304);
    }
}
