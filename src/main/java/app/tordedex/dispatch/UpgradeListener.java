/*
 * Forwards each version response to the upgrade thread as code 8242 carrying the VersionBean,
 * without checking it here.
 */
package app.tordedex.dispatch;

import com.velsatra.pattern.HandlerThreadUpgrade;
import com.velsatra.sdk.data.JavaBean.VersionBean;
import com.velsatra.sdk.listener.INoticeUpdateListener;

public class UpgradeListener implements INoticeUpdateListener {

    public final HandlerThreadUpgrade upgrade;

    public UpgradeListener(HandlerThreadUpgrade upgrade) {
        this.upgrade = upgrade;
    }

    @Override
    public void responseVersion(VersionBean verBean) {
        upgrade.noticeChildThread(8242, verBean);
    }
}
