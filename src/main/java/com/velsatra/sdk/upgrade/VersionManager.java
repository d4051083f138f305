/*
 * Asks the server for the latest version of a package and reports an upgrade to the caller only
 * when that version differs from the current one in its last dot-separated segment alone. A single
 * lazily created instance holds the version-retrieve handler, which it looks up from the connector
 * singleton when it is built. `checkAppVersion` stores the current version in the shared
 * `mVersion` field and sends the request. The reply arrives in a callback, which compares segments
 * against `mVersion` as it stands at that moment. Calls that overlap therefore compare against the
 * latest stored version.
 */
package com.velsatra.sdk.upgrade;

import android.text.TextUtils;

import velsatra.VelsatraCommon;

import com.velsatra.sdk.data.JavaBean.VersionBean;
import com.velsatra.sdk.network.TordedexServerConnector;
import com.velsatra.sdk.proto.VersionRetrieveHandler;
import com.velsatra.support.LogUtil;

public class VersionManager {
    public static final String TAG = "VersionManager";
    /**
     * Read without locking in the fast path; `volatile` makes a fully built instance visible to
     * other threads once it is assigned inside the lock.
     */
    public volatile static VersionManager mInstance;
    public VersionRetrieveHandler mVersionHandler = null;
    public String mVersion;

    /**
     * The handler can be null if the connector returns none for this message type;
     * `checkAppVersion` then only logs an error.
     */
    public VersionManager() {
        mVersionHandler = (VersionRetrieveHandler) TordedexServerConnector.
                getInstance().getProtoHandler(VelsatraCommon.MESSAGE_TYPE.VERSION_RETRIEVE.getNumber());
    }

    public static VersionManager getInstance() {
        if (mInstance == null) {
            synchronized (VersionManager.class) {
                if (mInstance == null) {
                    mInstance = new VersionManager();
                }
            }
        }
        return mInstance;
    }

    public void checkAppVersion(String packageName, String curVersion, INoticeAppVersion callback) {
        LogUtil.i(TAG, "checkAppVersion.funtion.start packageName:" + packageName + ",curVersion:" + curVersion);
        mVersion = curVersion;
        if (mVersionHandler != null) {
            mVersionHandler.RetrieveVersion(packageName, curVersion, new VersionRetrieveHandler.VersionCallback() {
                @Override
                public void VersionResult(String latestVersion, String lastFileName) {
                    LogUtil.i(TAG, "checkAppVersion.srcVersion:" + curVersion
                            + ",latestVersion:" + latestVersion + ",latestFile:"
                            + lastFileName);
                    // If either the file name or the version is empty, nothing is reported and the
                    // callback is never called.
                    if (!TextUtils.isEmpty(lastFileName) && !TextUtils.isEmpty(latestVersion)) {
                        String[] srcVersion = mVersion.split("\\.");
                        String[] disVersion = latestVersion.split("\\.");
                        // Versions with a different number of segments, such as "1.2" against
                        // "1.2.3", never produce a notice.
                        if (srcVersion.length == disVersion.length) {
                            // Only versions that differ in the last segment are offered as upgrades
                            boolean isVersionSame = true;
                            // The last segment is skipped. "1.2.3" against "1.2.7" passes, "1.2.3"
                            // against "1.3.7" does not.
                            for (int i = 0; i < srcVersion.length - 1; i++) {
                                if (!srcVersion[i].equals(disVersion[i])) {
                                    // There is no break, so the loop runs over all leading
                                    // segments; the result is the same.
                                    isVersionSame = false;
                                }
                            }
                            // An equal or lower last segment is no upgrade: compared as numbers,
                            // or as text where one is not a number.
                            int last = srcVersion.length - 1;
                            boolean isNewer;
                            try {
                                // Numeric comparison makes "10" newer than "9", which a text
                                // comparison would reverse.
                                isNewer = Long.parseLong(disVersion[last]) > Long.parseLong(srcVersion[last]);
                            } catch (NumberFormatException e) {
                                // A non-numeric segment falls back to string order, so "3b"
                                // against "10" counts as newer because '3' sorts after '1'.
                                isNewer = disVersion[last].compareTo(srcVersion[last]) > 0;
                            }
                            if (isVersionSame && isNewer) {
                                // With a null callback the check still runs but the result is
                                // dropped.
                                if (callback != null) {
                                    VersionBean versionBean = new VersionBean();
                                    versionBean.setBase(curVersion);
                                    versionBean.setUpgrade(latestVersion);
                                    versionBean.setFilePath(lastFileName);
                                    callback.notice(versionBean);
                                }
                            }
                        }
                    }
                }
            });
        } else {
            LogUtil.e(TAG, "mVersionHandler is null");
        }
    }

    public interface INoticeAppVersion {
        void notice(VersionBean versionBean);
    }
}
