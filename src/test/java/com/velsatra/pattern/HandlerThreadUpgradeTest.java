package com.velsatra.pattern;

import static com.velsatra.sdk.network.CloudHost.bytes;
import static com.velsatra.sdk.network.CloudHost.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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

/** App upgrade: the version check against the packages the cloud holds, then the download. */
@RunWith(RobolectricTestRunner.class)
public class HandlerThreadUpgradeTest {

    static class Listener implements HandlerThreadUpgrade.IUpgradeApp {
        volatile int offers;
        volatile int result = -1;

        @Override
        public void noticeNewApp() {
            offers++;
        }

        @Override
        public void noticeNetworkState(int state) {
        }

        @Override
        public void noticeDownloadProgress(String progress) {
        }

        @Override
        public void noticeDownloadResult(int downRet) {
            result = downRet;
        }
    }

    @After
    public void tearDown() throws Exception {
        CloudHost.stop();
    }

    @Test
    public void anUpgradeIsOfferedOnlyForANewerPackageAndThenDownloaded() throws Exception {
        String product = GlobalManager.getAvmProductCod();
        String version = VersionUtil.getAppVersionNum();
        CloudHost.serve("apps/" + product + "_" + version + ".apk", bytes(1000));
        Listener listener = new Listener();
        HandlerThreadAppManager events = GlobalManager.getEventThread();
        events.addUpgradeListener(listener);

        events.stopUpgrade(); // starts the check, as the settings page does
        assertFalse("the running version is not offered", waitFor(() -> listener.offers > 0, 3000));

        String[] parts = version.split("\\.");
        parts[parts.length - 1] = String.valueOf(Integer.parseInt(parts[parts.length - 1]) + 1);
        byte[] apk = bytes(200_000);
        CloudHost.serve("apps/" + product + "_" + String.join(".", parts) + ".apk", apk);
        events.stopUpgrade();
        assertTrue(waitFor(() -> listener.offers > 0, 10000));

        File dir = new File(StorageStateManager.getCacheDir());
        events.noticeUpgradeThread(8243, dir.getPath() + "/", 0, 0); // the user accepts the offer
        assertTrue(waitFor(() -> listener.result >= 0, 15000));
        assertEquals(1, listener.result);
        File[] saved = dir.listFiles((d, name) -> name.startsWith(product + "_" + String.join(".", parts)));
        assertEquals(1, saved.length);
        assertArrayEquals(apk, Files.readAllBytes(saved[0].toPath()));
    }
}
