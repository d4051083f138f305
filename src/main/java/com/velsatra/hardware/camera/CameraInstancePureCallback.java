/*
 * Opens the camera on its own HandlerThread and runs preview into a persistent MediaCodec input
 * surface set by reflection, while frames come back through a buffer-based preview callback. Each
 * frame is copied into every registered output Surface through its NativeBufferProducer, and a
 * pending picture request is served from that same frame. Callers must call open(), which returns
 * at once, then waitForOpened() before start(), since start() uses mCamera directly. takePicture
 * only registers a callback; the next frame seen while capturing fulfils it.
 */
package com.velsatra.hardware.camera;

import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.media.MediaCodec;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.RequiresApi;
import android.util.Size;
import android.view.Surface;

import com.velsatra.sdk.asyncimage.BitmapUtils;
import com.velsatra.support.LogUtil;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("deprecation")
public class CameraInstancePureCallback extends CameraInstance implements Camera.PreviewCallback {
    /**
     * Four reusable frame buffers of width*height*3/2 bytes, the NV21 size; at 1920x1080 that is
     * 2073600*3/2 = 3110400 bytes each.
     */
    public byte[][] mCallbackBuffer = new byte[4][];
    /**
     * Only surfaces added through addOutputSurface get a producer here; removeOutputSurface
     * releases and drops them.
     */
    public Map<Surface, NativeBufferProducer> mSurfaceMap = new HashMap<>();
    public Surface mDummySurface;

    public HandlerThread mWorkerThread;
    public Handler mWorkerHandler;
    /**
     * Volatile because the worker thread sets it and the thread in waitForOpened reads it.
     */
    private volatile boolean mOpenFailed;

    /**
     * Needs API 23 because MediaCodec.createPersistentInputSurface exists only from that level.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public CameraInstancePureCallback(int cameraId, Size captureSize) {
        super(cameraId, captureSize);

        // allocate Callback Buffer
        for (int i = 0 ; i < mCallbackBuffer.length; i ++){
            mCallbackBuffer[i] = new byte[mCaptureSize.getWidth() * mCaptureSize.getHeight() * 3 / 2];
        }
        mDummySurface = MediaCodec.createPersistentInputSurface();

        // Replaces the inherited tag with the runtime class name, so subclasses log under their
        // own name.
        TAG = getClass().getSimpleName();

        mWorkerThread = new HandlerThread(TAG);
        mWorkerThread.start();
        mWorkerHandler = new Handler(mWorkerThread.getLooper());
    }

    @Override
    public void addOutputSurface(Surface surface) {
        super.addOutputSurface(surface);
        NativeBufferProducer bufferProducer = new NativeBufferProducer();
        // Each producer is set to NV21 at the capture size, matching the byte layout of the
        // preview frames copied into it.
        bufferProducer.setupSurface(surface, mCaptureSize.getWidth(),
                mCaptureSize.getHeight(), ImageFormat.NV21);
        mSurfaceMap.put(surface, bufferProducer);
    }

    @Override
    public Object getNativeObject() {
        return this;
    }

    @Override
    public boolean isCameraAvailable() {
        return true;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Frames that arrive while not capturing are only returned to the camera below.
        if (isCapturing()) {
            // deliver buffer into surface, use native window.
            if (data != null) {
                for (Surface surface : mSurfaceMap.keySet()) {
                    ByteBuffer buffer = mSurfaceMap.get(surface).dequeueBuffer();
                    // A null buffer skips this frame for that surface only.
                    if (buffer != null) {
                        // The whole frame is written; put throws if the dequeued buffer has less
                        // room than the frame.
                        buffer.put(data);
                        mSurfaceMap.get(surface).queueBuffer();
                    }
                }

                // The same frame just copied to the surfaces also serves a pending picture
                // request, once per request.
                boolean state = mTakingPicture.compareAndSet(true, false);
                if (state) {
                    // If both callbacks are pending, the JPEG one wins and the raw one waits for a
                    // later frame.
                    if (mJpegCallback != null) {
                        mJpegCallback.onPictureTaken(I360CameraInterface.TAKEPICTURE_TYPE.JPEG, BitmapUtils.convertYuvToJpeg(data, ImageFormat.NV21, mCaptureSize.getWidth(),
                                mCaptureSize.getHeight()), ImageFormat.JPEG);
                        mJpegCallback = null;
                    } else if (mRawCallback != null) {
                        mRawCallback.onPictureTaken(I360CameraInterface.TAKEPICTURE_TYPE.RAW_DATA, data, ImageFormat.NV21);
                        mRawCallback = null;
                    }
                }
            }
        }
        // Handing the buffer back keeps frames flowing; with setPreviewCallbackWithBuffer, frames
        // stop once all four buffers are held.
        mCamera.addCallbackBuffer(data);
    }

    @Override
    public boolean open() {
        // 在工作线程中打开相机
        mOpenFailed = false;
        // The result is not known yet, so true is returned unconditionally; waitForOpened reports
        // the real outcome.
        mWorkerHandler.post(new Runnable() {
            @Override
            public void run() {
                boolean ok = false;
                try {
                    ok = CameraInstancePureCallback.super.open();
                } finally {
                    // Set in finally so an exception from super.open() still ends the polling in
                    // waitForOpened.
                    if (!ok) {
                        mOpenFailed = true;
                    }
                }
            }
        });
        return true;
    }

    @Override
    public boolean takePicture(I360CameraInterface.TAKEPICTURE_TYPE type, I360CameraInterface.ITakePictureCallback cb) {
        // Nothing is triggered here; the next frame seen by onPreviewFrame while capturing
        // completes the request.
        if (!checkTakePicture()) {
            return false;
        }

        if (type == I360CameraInterface.TAKEPICTURE_TYPE.JPEG) {
            mJpegCallback = cb;
        } else {
            mRawCallback = cb;
        }
        return true;
    }

    @Override
    public void removeOutputSurface(Surface surface) {
        super.removeOutputSurface(surface);
        // Surfaces without a producer are left to the base class alone.
        if (mSurfaceMap.containsKey(surface)) {
            mSurfaceMap.get(surface).releaseSurface();
            mSurfaceMap.remove(surface);
        }
    }

    @Override
    public void start() {
        // Calling start() again while capturing is a no-op.
        if (isCapturing()) {
            return;
        }

        LogUtil.d(TAG, "Start With Surfacec " + mTargetSurface.size());


        try {
            // Clears the preview display, then points preview at the dummy surface; any failure is
            // only printed and preview still starts.
            mCamera.setPreviewDisplay(null);
            Method method = mCamera.getClass().getMethod("setPreviewSurface", Surface.class);
            method.setAccessible(true);
            method.invoke(mCamera, mDummySurface);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Camera.Parameters params = mCamera.getParameters();
        params.setRecordingHint(true);
        params.setPreviewSize(mCaptureSize.getWidth(), mCaptureSize.getHeight());
        params.setPictureSize(mCaptureSize.getWidth(), mCaptureSize.getHeight());
        // Buffers are queued before the buffered callback is installed so the first frames have
        // somewhere to land.
        for (int i = 0 ; i < mCallbackBuffer.length; i ++){
            mCamera.addCallbackBuffer(mCallbackBuffer[i]);
        }
        mCamera.setPreviewCallbackWithBuffer(this);
        // Parameters are applied before startPreview, so preview size matches the buffer size
        // computed in the constructor.
        mCamera.setParameters(params);



        mCamera.startPreview();
        mCapturing = true;
    }

    @Override
    public boolean waitForOpened() {
        // Polls every 200 ms with no timeout; stops if opening fails or the thread is interrupted.
        while ((!mOpened || mCamera == null) && !mOpenFailed) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
                return false;
            }
        }
        // A failed open returns false even though the loop ended normally.
        if (mOpenFailed) {
            return false;
        }
        return mOpened;
    }
}
