package com.velsatra.pattern;

import static com.velsatra.sdk.network.CloudHost.bytes;
import static com.velsatra.sdk.network.CloudHost.waitFor;
import static org.junit.Assert.*;

import com.velsatra.recorder.storage.manager.StorageStateManager;
import com.velsatra.sdk.constant.VersionUtil;
import com.velsatra.sdk.network.CloudHost;
import com.velsatra.ui.application.GlobalManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/** App upgrade: the version check against the packages in the cloud stand-in's folder, then the download. */
@RunWith(RobolectricTestRunner.class)
public class HandlerThreadUpgradeTest {
    volatile int offers;
    volatile int result = -1;
    final HandlerThreadUpgrade.IUpgradeApp listener = new HandlerThreadUpgrade.IUpgradeApp() {
        public void noticeNewApp() {
            offers++;
        }

        public void noticeNetworkState(int state) {
        }

        public void noticeDownloadProgress(String progress) {
        }

        public void noticeDownloadResult(int downRet) {
            result = downRet;
        }
    };

    @After
    public void tearDown() throws Exception {
        CloudHost.stop();
    }

    @Test
    public void anUpgradeIsOfferedOnlyForANewerPackageAndThenDownloaded() throws Exception {
        String product = GlobalManager.getAvmProductCod();
        String version = VersionUtil.getAppVersionNum();
        CloudHost.serve("apps/" + product + "_" + version + ".apk", bytes(1000));
        HandlerThreadAppManager events = GlobalManager.getEventThread();
        events.addUpgradeListener(listener);
        events.stopUpgrade(); // starts the check, as the settings page does
        assertFalse("the running version is not offered", waitFor(() -> offers > 0, 3000));

        String newer = product + "_" + version + "1"; // 1.0.01: a greater last segment
        byte[] apk = bytes(200_000);
        CloudHost.serve("apps/" + newer + ".apk", apk);
        events.stopUpgrade();
        assertTrue(waitFor(() -> offers > 0, 10000));

        File dir = new File(StorageStateManager.getCacheDir());
        events.noticeUpgradeThread(8243, dir.getPath() + "/", 0, 0); // the user accepts the offer
        assertTrue(waitFor(() -> result >= 0, 15000));
        assertEquals(1, result);
        File[] saved = dir.listFiles((d, name) -> name.startsWith(newer + "-"));
        assertArrayEquals(apk, Files.readAllBytes(saved[0].toPath()));
    }
}
