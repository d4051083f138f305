// Stand-in for the NativeBufferProducer_jni library behind com.velsatra.hardware.camera.NativeBufferProducer (Robolectric shadow).
package com.velsatra.stubs;

import android.graphics.ImageFormat;
import android.view.Surface;

import com.velsatra.hardware.camera.NativeBufferProducer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A window producer without a screen: setting up a surface gives a handle with one frame buffer of
 * the surface's size and format; dequeue hands that buffer out empty, queue takes it back.
 */
@Implements(NativeBufferProducer.class)
public class ShadowNativeBufferProducer {
    private static final Map<Long, ByteBuffer> buffers = new ConcurrentHashMap<>();
    private static final AtomicLong lastHandle = new AtomicLong();

    @Implementation
    protected static long nativeSetupSurface(Surface surface, int w, int h, int format) {
        if (surface == null || w <= 0 || h <= 0) {
            return 0L;
        }
        long handle = lastHandle.incrementAndGet();
        buffers.put(handle, ByteBuffer.allocateDirect(w * h * ImageFormat.getBitsPerPixel(format) / 8));
        return handle;
    }

    @Implementation
    protected static void nativeReleaseSurface(long object) {
        buffers.remove(object);
    }

    @Implementation
    protected static ByteBuffer nativeDequeueBuffer(long object) {
        ByteBuffer buffer = buffers.get(object);
        if (buffer != null) {
            buffer.clear();
        }
        return buffer;
    }

    @Implementation
    protected static void nativeQueueBuffer(long object) {
    }
}
