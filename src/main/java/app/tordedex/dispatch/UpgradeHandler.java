/*
 * Passes upgrade events to the listener behind upgradeAppRef on its looper. Code 8242 announces a
 * new app, 2304 and 2305 report download results 0 and 1, 2306 carries progress text, and 4097 to
 * 4099 forward the network code itself. Messages are dropped while the reference or its target is
 * null, and codes not listed have no effect.
 */
package app.tordedex.dispatch;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.velsatra.pattern.HandlerThreadUpgrade;

public class UpgradeHandler extends Handler {
    public final HandlerThreadUpgrade upgrade;

    public UpgradeHandler(HandlerThreadUpgrade upgrade, Looper looper) {
        super(looper);
        this.upgrade = upgrade;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg == null) {
            return;
        }

        int what = msg.what;
        Object obj = msg.obj;
        switch (what) {
            case 8242:
                if (upgrade.upgradeAppRef != null && upgrade.upgradeAppRef.get() != null) {
                    upgrade.upgradeAppRef.get().noticeNewApp();
                }
                break;
            case 2304:
                if (upgrade.upgradeAppRef != null && upgrade.upgradeAppRef.get() != null) {
                    upgrade.upgradeAppRef.get().noticeDownloadResult(0);
                }
                break;
            case 2306:
                // Progress needs a non-null String payload; a payload of any other type is
                // ignored.
                if (upgrade.upgradeAppRef != null && upgrade.upgradeAppRef.get() != null && obj != null) {
                    if (obj instanceof String) {
                        upgrade.upgradeAppRef.get().noticeDownloadProgress((String) obj);
                    }
                }
                break;
            case 2305:
                if (upgrade.upgradeAppRef != null && upgrade.upgradeAppRef.get() != null) {
                    upgrade.upgradeAppRef.get().noticeDownloadResult(1);
                }
                break;
            case 4097:
            case 4098:
            case 4099:
                if (upgrade.upgradeAppRef != null && upgrade.upgradeAppRef.get() != null) {
                    // The message code itself is passed, so the receiver sees 4097, 4098 or 4099
                    // unchanged.
                    upgrade.upgradeAppRef.get().noticeNetworkState(what);
                }
                break;

        }
    }
}
