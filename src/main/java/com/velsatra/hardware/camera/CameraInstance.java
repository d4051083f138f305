/*
 * Wraps the legacy android.hardware.Camera API behind I360CameraInterface. open acquires the
 * device by id and records its preview format. start applies the capture size and routes preview
 * to the last target surface. takePicture requests one JPEG or raw frame at a time. Results come
 * back through two PictureCallback objects built in the constructor; each clears the in-progress
 * flag and hands data to the stored ITakePictureCallback once. Errors reach onError, which either
 * restarts the process on RK_MINIEYE and ROCKCHIP_HST, or forwards to a registered error callback,
 * falling back to an in-place stop, close, open, start recovery.
 */
package com.velsatra.hardware.camera;

import app.text.StringUtil;

import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.Size;
import android.view.Surface;

import com.velsatra.support.LogUtil;
import com.velsatra.support.SystemUtils;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class CameraInstance extends I360CameraInterface implements Camera.ErrorCallback {
    public int mCameraId;
    public Camera mCamera = null;
    /**
     * Built once in the constructor and reused for every capture. Each resets mTakingPicture
     * before dispatching, so a new takePicture can proceed.
     */
    public Camera.PictureCallback mCameraRawCallback;
    public Camera.PictureCallback mCameraJpegCallback;
    /**
     * Caller callbacks for the pending capture. Each is set by takePicture and cleared after one
     * delivery, so a later frame with no new request is dropped.
     */
    public I360CameraInterface.ITakePictureCallback mRawCallback = null;
    public I360CameraInterface.ITakePictureCallback mJpegCallback = null;
    /**
     * Allocated per raw request and registered with the camera by reflection; this array, not the
     * callback's bytes, is what the raw caller receives.
     */
    public byte[] mRawCallbackBuffer;
    /**
     * Guards handlerCameraError against re-entry. A failure inside the recovery's start calls
     * onError again, and this flag keeps that call from starting a nested recovery.
     */
    private boolean mRecovering = false;

    /**
     * Stores the id and size only; no camera is opened here. TAG comes from the runtime class, so
     * subclasses log under their own names.
     */
    public CameraInstance(int cameraId, Size capturesize) {
        TAG = getClass().getSimpleName();
        mCameraId = cameraId;
        mCaptureSize = capturesize;
        mCameraRawCallback = new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] bytes, Camera camera) {
                mTakingPicture.compareAndSet(true, false);
                handlerRawData(bytes, camera);
            }
        };
        mCameraJpegCallback = new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] bytes, Camera camera) {
                mTakingPicture.compareAndSet(true, false);
                handlerJpegData(bytes, camera);
            }
        };
    }

    /**
     * Only CAMERA_ERROR_SERVER_DIED, whose value is 100, triggers recovery. Recovery releases the
     * camera, reopens it and restarts preview, blocking on the wait methods between steps. The
     * finally block clears the flag even if a step throws.
     */
    private void handlerCameraError(int code) {
        LogUtil.d(TAG, "handler Camera Error code:" + code);
        if (code == Camera.CAMERA_ERROR_SERVER_DIED && !mRecovering) {
            mRecovering = true;
            try {
                stop();
                close();
                open();
                waitForOpened();
                start();
                waitForStarted();
            } finally {
                mRecovering = false;
            }
        }
    }

    @Override
    public void close() {
        // Preview is stopped and the callbacks cleared before release, so no error or frame
        // reaches this object once the handle is gone.
        if (mCamera != null) {
            stop();
            mCamera.setPreviewCallback(null);
            mCamera.setErrorCallback(null);
            mCamera.release();
        }
        // These are reset unconditionally, so closing an already closed instance is harmless and
        // the next open calls Camera.open again.
        mCamera = null;
        mOpened = false;
        LogUtil.d(TAG, StringUtil.startBuilder("running closed function end by open state:").append(mOpened).toString());
    }

    @Override
    public Object getNativeObject() {
        return mCamera;
    }

    @Override
    public Size[] getSupportedSize() {
        final ArrayList<Size> sizeArrayList = new ArrayList<>();
        // Opens the camera as a side effect when no handle exists, and leaves it open. If open
        // fails, the method returns null.
        final Camera camera = mCamera == null ? (open() ? mCamera : null) : mCamera;
        Size[] mSizeArray = null;
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            if (parameters != null) {
                List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
                if (sizes != null && !sizes.isEmpty()) {
                    for (Camera.Size s : sizes) {
                        sizeArrayList.add(new Size(s.width, s.height));
                    }
                    mSizeArray = sizeArrayList.toArray(new Size[0]);

                    // Exchange sort, largest width first: widths 640, 1920, 1280 end as 1920,
                    // 1280, 640. Sizes of equal width have no guaranteed order by height.
                    for (int i=0;i<mSizeArray.length;i++) {
                        for (int j=i+1;j<mSizeArray.length;j++){
                            if (mSizeArray[i].getWidth()<mSizeArray[j].getWidth()) {
                                Size tmp = mSizeArray[i];
                                mSizeArray[i] = mSizeArray[j];
                                mSizeArray[j] = tmp;
                            }
                        }


                    }
                }
            } else {
                // Null parameters are reported as a server-died error, which may start recovery;
                // the method still returns null.
                onError(Camera.CAMERA_ERROR_SERVER_DIED, camera);
            }
        }
        if (mSizeArray != null) {
            for (int i=0;i<mSizeArray.length; i++) {
                LogUtil.d(TAG, StringUtil.startBuilder("Supported Size ")
                        .append(mSizeArray[i].getWidth())
                        .append("x")
                        .append(mSizeArray[i].getHeight()).toString());
            }
        }
        return mSizeArray;
    }

    public void handlerJpegData(byte[] bytes, Camera camera) {
        LogUtil.i(TAG, "handlerJpegData camera:" + camera);
        // The callback is cleared after one delivery, so each takePicture request yields at most
        // one JPEG.
        if (mJpegCallback != null) {
            mJpegCallback.onPictureTaken(TAKEPICTURE_TYPE.JPEG, bytes, ImageFormat.JPEG);
            mJpegCallback = null;
        }
    }

    public void handlerRawData(byte[] bytes, Camera camera) {
        LogUtil.i(TAG, "handlerRawData camera:" + camera);
        if (mRawCallback != null) {
            // Passes mRawCallbackBuffer with the preview format recorded in open.
            mRawCallback.onPictureTaken(TAKEPICTURE_TYPE.RAW_DATA, mRawCallbackBuffer, mPixelFormat);
            mRawCallback = null;
            mRawCallbackBuffer = null;
        }
    }

    @Override
    public boolean isCameraAvailable() {
        return true;
    }

    @Override
    public void onError(int i, Camera camera) {
        // The incoming code is not forwarded; 100 is always passed on. Because 100 equals
        // CAMERA_ERROR_SERVER_DIED, the fallback path always attempts recovery.
        switch (SystemUtils.getPlatformType()) {
            case RK_MINIEYE:
            case ROCKCHIP_HST:
                SystemUtils.onExitToRestart();
                break;
            default:
                if (mCameraErrorCallback != null)
                    mCameraErrorCallback.onCameraError(100);
                else
                    handlerCameraError(100);
                break;
        }
    }

    @Override
    public boolean open() {
        StringUtil.logBuilderIntValue(StringUtil.startBuilder("Open mOpened:").append(mOpened).append(",cameraId:"), mCameraId, TAG);
        // An already opened instance returns true without touching the device. mPixelFormat is
        // captured here and later labels raw capture data.
        if (!mOpened) {
            mCamera = Camera.open(mCameraId);
            if (mCamera != null) {
                mOpened = true;
                mCamera.setErrorCallback(this);
                mPixelFormat = mCamera.getParameters().getPreviewFormat();
            }
        }
        return mOpened;
    }

    @Override
    public void start() {
        // Returns early while capturing, so repeated start calls do not restart preview.
        if (isCapturing()) {
            return;
        }

        LogUtil.d(TAG, StringUtil.startBuilder("Start With Surface ").append(mTargetSurface.size()).append(",cameraObject:").append(mCamera).toString());
        try {
            if (mCamera == null) {
                LogUtil.e(TAG, "start with surface get camera is null");
                // Any failure in this block, including these checks, is caught below and reported
                // through onError, so start never throws to its caller.
                throw new Exception();
            }
            if (mCamera.getParameters() == null) {
                LogUtil.e(TAG, "Start With Surface get parameters is null");
                throw new Exception();
            }
            if (SystemUtils.checkMiniEyeProduct()) {
                mCamera.getParameters().setPreviewSize(mCaptureSize.getWidth(), mCaptureSize.getHeight());
                mCamera.getParameters().setPictureSize(mCaptureSize.getWidth(), mCaptureSize.getHeight());
                mCamera.getParameters().setRecordingHint(true);
            } else {
                Camera.Parameters cParams = mCamera.getParameters();
                cParams.setPreviewSize(mCaptureSize.getWidth(), mCaptureSize.getHeight());
                cParams.setPictureSize(mCaptureSize.getWidth(), mCaptureSize.getHeight());
                cParams.setRecordingHint(true);
                mCamera.setParameters(cParams);
            }
            // Preview goes to the last target surface through the reflective setPreviewSurface call
            if (mTargetSurface.size() > 0) {
                try {
                    // The preview display is cleared before the surface is set by reflection. With
                    // no target surface, preview starts without one.
                    mCamera.setPreviewDisplay(null);
                    Method method = mCamera.getClass().getMethod("setPreviewSurface", Surface.class);
                    method.setAccessible(true);
                    method.invoke(mCamera, mTargetSurface.get(mTargetSurface.size() - 1));
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                    throw new Exception();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    throw new Exception();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                    throw new Exception();
                } catch (IOException e) {
                    e.printStackTrace();
                    throw new Exception();
                }
            }
            mCamera.startPreview();
            // Runs only after startPreview returns without throwing.
            super.start();
        } catch (Exception e) {
            e.printStackTrace();
            onError(Camera.CAMERA_ERROR_SERVER_DIED, mCamera);
        }
    }

    @Override
    public void stop() {
        // Does nothing unless capturing, so close can call it on an idle camera.
        if (isCapturing()) {
            if (mCamera != null) mCamera.stopPreview();
            super.stop();
        }
    }

    @Override
    public boolean takePicture(TAKEPICTURE_TYPE Type, ITakePictureCallback callback) {
        // Returns false when not capturing, when there is no camera handle, or when another
        // capture is still pending. Only the picture callbacks clear mTakingPicture.
        if (isCapturing() && (mCamera != null)) {
            if (mTakingPicture.compareAndSet(false, true)) {
                LogUtil.i(TAG, "real take picture type: " + Type);
                if (Type == TAKEPICTURE_TYPE.JPEG) {
                    mJpegCallback = callback;
                    mCamera.takePicture(null, null, mCameraJpegCallback);
                } else {
                    mRawCallback = callback;
                    // For a 1280x720 capture size this allocates 1280*720*3/2 = 1382400 bytes.
                    mRawCallbackBuffer = new byte[mCaptureSize.getWidth() * mCaptureSize.getHeight() * 3 / 2];
                   try {
                       // Registration goes through reflection and any failure is ignored;
                       // takePicture is still called.
                       Method method = mCamera.getClass().getMethod("addRawImageCallbackBuffer", byte[].class);
                       method.setAccessible(true);
                       method.invoke(mCamera, mRawCallbackBuffer);
                   } catch (Exception e) {

                   }
                    // Only the raw callback slot is filled, so no JPEG callback fires for this
                    // request.
                    mCamera.takePicture(null, mCameraRawCallback, null);
                }
                return true;
            } else {
                return false;
            }
        } else {
            LogUtil.i(TAG,StringUtil.startBuilder("take picture capture state:").append(isCapturing()).append(",camera:").append(mCamera).toString());
        }
        return false;
    }
}
