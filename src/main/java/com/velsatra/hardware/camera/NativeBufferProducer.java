/*
 * Holds a handle to a native buffer producer bound to a Surface. setupSurface stores the handle,
 * dequeueBuffer and queueBuffer pass it to the native calls, and releaseSurface frees it and sets
 * it back to 0.
 */
package com.velsatra.hardware.camera;

import android.os.Build;
import android.view.Surface;

import java.nio.ByteBuffer;

public class NativeBufferProducer {
    static {
        // On API level 31 a separate native library is loaded in place of the default one.
        String mod = Build.VERSION.SDK_INT == 31 ? "NativeBufferProducer_jni_31" : "NativeBufferProducer_jni";
        System.loadLibrary(mod);
    }

    /**
     * A value of 0 means no native object; setupSurface must run before the dequeue or queue
     * calls.
     */
    public long mNativeObject = 0L;

    public native static long nativeSetupSurface(Surface surface, int w, int h, int format);

    public native static void nativeReleaseSurface(long object);

    public native static ByteBuffer nativeDequeueBuffer(long object);

    public native static void nativeQueueBuffer(long object);

    public void setupSurface(Surface surface, int w, int h, int format) {
        this.mNativeObject = nativeSetupSurface(surface, w, h, format);
    }

    public void releaseSurface() {
        nativeReleaseSurface(mNativeObject);
        mNativeObject = 0L;
    }

    public ByteBuffer dequeueBuffer() {
        return nativeDequeueBuffer(mNativeObject);
    }

    public void queueBuffer() {
        nativeQueueBuffer(mNativeObject);
    }
}
