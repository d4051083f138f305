package com.velsatra.recorder.storage.manager;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.Sandbox;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Runs each test's app with the camera model a new process gives it. Robolectric keeps class
 * statics from one test to the next, and the previous test's AVMApplication.onTerminate left the
 * CameraModelManager singleton destroyed (its UI handler gone), the application the app's helpers
 * cached, the ignition state (a new boot starts with the ignition off) and the event bus that still
 * holds the earlier app's subscribers.
 */
public class FreshProcessRunner extends RobolectricTestRunner {

    public FreshProcessRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        String[][] fields = {{"com.velsatra.sdk.media.CameraModelManager", "mInstance"},
                {"com.velsatra.support.AppUtils", "sApplication"}, {"com.velsatra.manager.carsignal.AccSignalManager", "mInstance"},
                {"org.greenrobot.eventbus.EventBus", "defaultInstance"}};
        for (String[] field : fields) {
            Field singleton = sandbox.getRobolectricClassLoader().loadClass(field[0]).getDeclaredField(field[1]);
            singleton.setAccessible(true);
            singleton.set(null, null);
        }
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }
}
