/*
 * Simulates a camera by cycling buffers through a NativeBufferProducer on a background thread,
 * with no device behind it. open and close only change mOpened, while start and stop run and join
 * the capture thread. One output surface at a time is bound to the producer at the capture size in
 * NV21. Picture requests are accepted only while capturing.
 */
package com.velsatra.hardware.camera;

import android.graphics.ImageFormat;
import android.util.Size;
import android.view.Surface;

import com.velsatra.support.LogUtil;

import java.nio.ByteBuffer;

public class FakeCameraInstance extends I360CameraInterface {
    public NativeBufferProducer mBufferProducer;
    public Thread mCaptureThread;
    private final Runnable mCaptureRunnable;

    public FakeCameraInstance(Size size) {
        mCaptureSize = size;
        mBufferProducer = new NativeBufferProducer();
        mCaptureRunnable = new Runnable() {
            @Override
            public void run() {
                ByteBuffer  buffer = null;
                // Each pass dequeues a buffer, queues it back and sleeps 40 ms, about 25 frames
                // per second; a buffer still held when the loop ends is queued before the thread
                // finishes.
                while (isCapturing()) {
                    try {
                        if(buffer == null) {
                            buffer = mBufferProducer.dequeueBuffer();
                        }
                        if(buffer != null) {
                            mBufferProducer.queueBuffer();
                            buffer = null;
                            Thread.sleep(40);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if(buffer != null) {
                    mBufferProducer.queueBuffer();
                }
                LogUtil.d(TAG, "Capture Thread Stopping");
            }
        };
        mCaptureThread = new Thread(mCaptureRunnable, "FakeCameraCapture");
    }

    @Override
    public boolean open() {
        LogUtil.d(TAG, "Open");
        mOpened = true;
        return mOpened;
    }

    @Override
    public Size[] getSupportedSize() {
        return new Size[]{mCaptureSize};
    }

    @Override
    public void stop() {
        if (!isCapturing()) {
            return;
        }
        // super.stop clears mCapturing first so the loop can exit; joining before that would wait
        // forever.
        super.stop();
        try {
            mCaptureThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void start() {
        if (isCapturing()) {
            return;
        }
        // mCapturing must be true before the thread starts, or the loop would end on its first
        // check.
        super.start();
        // A Thread can start only once, so a used thread is replaced by a fresh one.
        if (mCaptureThread.getState() != Thread.State.NEW) {
            mCaptureThread = new Thread(mCaptureRunnable, "FakeCameraCapture");
        }
        mCaptureThread.start();
    }

    @Override
    public void removeOutputSurface(Surface surface) {
        // Surfaces not in the list are ignored; the producer is released before super stops
        // capture and possibly restarts it.
        if (mTargetSurface.contains(surface)) {
            LogUtil.d(TAG, "removeOutputSurface" + surface);
            mBufferProducer.releaseSurface();
            super.removeOutputSurface(surface);
        }
    }

    @Override
    public void addOutputSurface(Surface surface) {
        // Only the first surface is accepted; later ones return with no effect until that one is
        // removed.
        if (mTargetSurface.size() > 0) {
            return;
        }
        LogUtil.d(TAG, "addOutputSurface" + surface);
        mBufferProducer.setupSurface(surface, mCaptureSize.getWidth(), mCaptureSize.getHeight(), ImageFormat.NV21);
        super.addOutputSurface(surface);
    }

    @Override
    public void close() {
        mOpened = false;
    }

    @Override
    public boolean isCameraAvailable() {
        return true;
    }

    @Override
    public Object getNativeObject() {
        return null;
    }

    @Override
    public boolean takePicture(TAKEPICTURE_TYPE type, ITakePictureCallback callback) {
        return isCapturing() && super.takePicture(type, callback);
    }
}
