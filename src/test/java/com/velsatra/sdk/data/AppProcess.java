package com.velsatra.sdk.data;

import com.velsatra.sdk.media.CameraModelManager;

/**
 * Each Robolectric test is a new app process on the head unit, but the JVM keeps the app's
 * singletons: Application.onTerminate (which Robolectric calls after every test) releases the
 * camera model manager for good, so the next test's app would find it released. Call end() from
 * an @After so the released manager is not carried into the next test.
 */
public final class AppProcess {
    private AppProcess() {
    }

    public static void end() {
        CameraModelManager.mInstance = null;
    }
}
