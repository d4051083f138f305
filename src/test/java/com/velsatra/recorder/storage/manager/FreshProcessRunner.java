package com.velsatra.recorder.storage.manager;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.Sandbox;

import java.lang.reflect.Method;

/**
 * Runs each test's app with the camera model a new process gives it. Robolectric keeps class
 * statics from one test to the next, and the previous test's AVMApplication.onTerminate left the
 * CameraModelManager singleton destroyed (its UI handler gone).
 */
public class FreshProcessRunner extends RobolectricTestRunner {

    public FreshProcessRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        sandbox.getRobolectricClassLoader().loadClass("com.velsatra.sdk.media.CameraModelManager")
                .getField("mInstance").set(null, null);
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }
}
