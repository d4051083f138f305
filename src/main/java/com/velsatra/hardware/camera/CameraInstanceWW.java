/*
 * Drives a combined camera through a JNI library picked by Android version, and fits its
 * open/start/stop/close and picture requests to the I360CameraInterface contract. The constructor
 * sets the capture size from a system property and the camera mask, and fills in four mirror
 * preferences that are empty. Lifecycle calls go straight to static native methods, guarded by the
 * inherited mOpened and mCapturing flags. takePicture allocates an NV21-sized buffer and stores
 * one callback. postEventFromNative then delivers raw or JPEG data, clears the buffer and
 * callbacks, and releases the mTakingPicture lock so another capture can begin.
 */
package com.velsatra.hardware.camera;

import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Build;
import android.text.TextUtils;
import android.util.Size;
import android.view.Surface;

import com.velsatra.sdk.asyncimage.BitmapUtils;
import com.velsatra.sdk.data.preference.SharePreferenceUtils;
import com.velsatra.support.AppUtils;
import com.velsatra.support.FilesHelper;
import com.velsatra.support.LogUtil;
import com.velsatra.support.SystemUtils;

public class CameraInstanceWW extends I360CameraInterface {

    static {
        String SYSTEM_32BIT = "PrivateCameraWW_jni";
        String SYSTEM_64BIT = "PrivateCameraWW_jni_30";
        // Runs once when the class loads, before any native method is used; releases newer than
        // Android Q (API 29) load the library name ending in _30, and Q and older load the other
        // one.
        System.loadLibrary(Build.VERSION.SDK_INT > Build.VERSION_CODES.Q ? SYSTEM_64BIT : SYSTEM_32BIT);
    }

    /**
     * Built in the constructor; each callback clears mTakingPicture before passing the data to
     * handlerRawData or handlerJpegData.
     */
    public Camera.PictureCallback mCameraRawCallback;
    public Camera.PictureCallback mCameraJpegCallback;
    public ITakePictureCallback mRawCallback = null;
    public ITakePictureCallback mJpegCallback = null;
    /**
     * Allocated on each takePicture call at the full capture size, and set back to null after
     * delivery.
     */
    public byte[] mRawCallbackBuffer;
    /**
     * Fixed at 1280x720 and returned by getRecordSize, whatever the 1080 property and the mask
     * are.
     */
    public final Size mCameraS;

    public CameraInstanceWW(int mask) {
        String force1080Res = SystemUtils.getSystemProperty("persist.avm360.1080p.force", "0");
        // Only the exact value "1" turns on 1080 mode; a missing property falls back to "0" and
        // gives 1280x720.
        boolean is1080 = !TextUtils.isEmpty(force1080Res) && "1".equals(force1080Res);
        resetDeviceProperty();
        Size size = is1080 ? new Size(1920, 1080) : new Size(1280, 720);
        mCameraMask = mask;
        int width = size.getWidth();
        int height = size.getHeight();
        // Mask bits scale the base size; for example, mask 0x0006 on 1280x720 doubles both sides
        // to 2560x1440.
        if ((mask & 0x0002) != 0) {
            height *= 2;
        }
        if ((mask & 0x0004) != 0) {
            width *= 2;
        }
        // Bit 0x0010 replaces any doubling from 0x0004 with three base widths, so 1280 becomes
        // 3840, while the height rule still applies.
        if ((mask & 0x0010) != 0) {
            width = size.getWidth() * 3;
        }
        mCaptureSize = new Size(width, height);
        LogUtil.d(TAG, "Capture Size " + width + " " + height);
        mCameraRawCallback = new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                mTakingPicture.compareAndSet(true, false);
                handlerRawData(data, camera);
            }
        };

        mCameraJpegCallback = new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                mTakingPicture.compareAndSet(true, false);
                handlerJpegData(data, camera);
            }
        };
        mCameraS = new Size(1280, 720);
    }

    /**
     * Writes "0" into each of the four mirror preferences only when that preference is empty, so
     * values already stored are kept.
     */
    private void resetDeviceProperty() {
        String front = SharePreferenceUtils.getSharedValueString(AppUtils.getApplicationContext(), "persist_mirror360_front");
        if (TextUtils.isEmpty(front)) {
            SharePreferenceUtils.setSharedValueString(AppUtils.getApplicationContext(), "persist_mirror360_front", "0");
        }
        String back = SharePreferenceUtils.getSharedValueString(AppUtils.getApplicationContext(), "persist_mirror360_rear");
        if (TextUtils.isEmpty(back)) {
            SharePreferenceUtils.setSharedValueString(AppUtils.getApplicationContext(), "persist_mirror360_rear", "0");
        }
        String left = SharePreferenceUtils.getSharedValueString(AppUtils.getApplicationContext(), "persist_mirror360_left");
        if (TextUtils.isEmpty(left)) {
            SharePreferenceUtils.setSharedValueString(AppUtils.getApplicationContext(), "persist_mirror360_left", "0");
        }
        String right = SharePreferenceUtils.getSharedValueString(AppUtils.getApplicationContext(), "persist_mirror360_right");
        if (TextUtils.isEmpty(right)) {
            SharePreferenceUtils.setSharedValueString(AppUtils.getApplicationContext(), "persist_mirror360_right", "0");
        }
    }

    @Override
    public void addOutputSurface(Surface surface) {
        LogUtil.i(TAG, "addOutputSurface surface:" + surface);
        if (surface == null) {
            return;
        }
        // Surfaces whose runtime class simple name is PersistentSurface are skipped; any other
        // becomes the single native preview surface, and mTargetSurface is not changed because
        // super is not called.
        if (!surface.getClass().getSimpleName().equals("PersistentSurface")) {
            nativeSetPreviewSurface(surface);
        }
    }

    @Override
    public boolean isCameraAvailable() {
        boolean avaiable = FilesHelper.isCheckExist("/dev/wwc2_camera_combine");
        LogUtil.i(TAG, "isCameraAvailable combine:" + avaiable);
        return avaiable;
    }

    @Override
    public void close() {
        LogUtil.i(TAG, "====================> nativeClose opened: " + isOpened() + " ,isCapturing:" + isCapturing());
        if (!isOpened()) {
            return;
        }
        // Capture is stopped before nativeClose, so the native stop runs while the device is still
        // open.
        stop();
        nativeClose();
        mOpened = false;
        LogUtil.i(TAG, "====================> nativeClose end opened: " + isOpened() + " ,isCapturing:" + isCapturing());
    }

    @Override
    public boolean open() {
        LogUtil.i(TAG, "====================> nativeOpen opened: " + isOpened() + " ,isCapturing:" + isCapturing());
        // this is passed as the object argument, which is the type postEventFromNative casts its
        // object to.
        mOpened = nativeOpen(this, mCameraMask);
        if (!isOpened()) {
            // On failure the caller is blocked for one second before false is returned.
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        LogUtil.i(TAG, "====================> nativeOpen end opened: " + isOpened() + " ,isCapturing:" + isCapturing());
        return isOpened();
    }

    @Override
    public Object getNativeObject() {
        return this;
    }

    @Override
    public Size getRecordSize() {
        return mCameraS;
    }

    @Override
    public void removeOutputSurface(Surface surface) {
        if (surface == null) {
            return;
        }
        // Any surface that is not a PersistentSurface clears the native preview surface, whichever
        // one was set, and then stops capture.
        if (!surface.getClass().getSimpleName().equals("PersistentSurface")) {
            LogUtil.i(TAG, "removeOutputSurface surface:" + surface + " ,isCapturing:" + isCapturing() + " ,opened:" + isOpened());
            nativeSetPreviewSurface(null);
            LogUtil.i(TAG, "removeOutputSurface end surface:" + surface + " ,isCapturing:" + isCapturing() + " ,opened:" + isOpened());
            stop();
        }
    }

    @Override
    public void start() {
        LogUtil.i(TAG, "====================> nativeStart opened: " + isOpened() + ",isCapturing:" + isCapturing());
        // Does nothing while already capturing or before open succeeds; nativeStart runs before
        // super.start sets mCapturing.
        if (isCapturing() || !isOpened()) {
            return;
        }
        nativeStart();
        super.start();
        LogUtil.i(TAG, "====================> nativeStart end opened: " + isOpened() + " ,isCapturing:" + isCapturing());
    }

    @Override
    public void stop() {
        LogUtil.i(TAG, "====================> native stop opened:" + isOpened() + " ,isCapturing:" + isCapturing());
        // The native stop runs only while capturing, so repeated stop calls, including the one
        // from close, do nothing.
        if (isCapturing()) {
            nativeStop();
            super.stop();
        }
        LogUtil.i(TAG, "====================> native stop end opened:" + isOpened() + " ,isCapturing:" + isCapturing());
    }

    public static native boolean nativeOpen(Object object, int mask);

    public static native void nativeClose();

    public static native void nativeStart();

    public static native void nativeStop();

    public static native void nativeSetPreviewSurface(Surface surface);

    public static native void nativeSetRecordSurface(Surface surface);

    public native static void nativeTakePicture(byte[] buffer);

    @Override
    public Size[] getSupportedSize() {
        return new Size[]{mCaptureSize};
    }

    @SuppressWarnings("unused")
    public static void postEventFromNative(Object object, int what, int arg1, int arg2, Object obj) {
        LogUtil.i("CameraInstanceWW", "postEventFromNative what:" + what + ",arg1:" + arg1 + ",arg2:" + arg2);
        CameraInstanceWW camera = (CameraInstanceWW) object;
        if (camera.mRawCallback != null) {
            camera.mRawCallback.onPictureTaken(TAKEPICTURE_TYPE.RAW_DATA,
                    camera.mRawCallbackBuffer, ImageFormat.NV21);
            camera.mRawCallback = null;
        }
        if (camera.mJpegCallback != null) {
            Size size = camera.getCaptureSize();
            camera.mJpegCallback.onPictureTaken(TAKEPICTURE_TYPE.JPEG,
                    BitmapUtils.convertYuvToJpeg(camera.mRawCallbackBuffer, ImageFormat.NV21,
                            size.getWidth(), size.getHeight()), ImageFormat.JPEG);
            camera.mJpegCallback = null;
        }
        // The buffer and the delivered callbacks are dropped after delivery.
        camera.mRawCallbackBuffer = null;
        // Clearing mTakingPicture lets the next checkTakePicture succeed.
        camera.resumeTakePicture();
    }

    @Override
    public boolean takePicture(TAKEPICTURE_TYPE type, ITakePictureCallback callback) {
        if (!checkTakePicture()) {
            return false;
        }
        Size size = mCaptureSize;
        int width = size.getWidth();
        // NV21 takes 1.5 bytes per pixel: 1280x720 gives 1382400 bytes, and 2560x1440 gives
        // 5529600.
        int len = width * size.getHeight() * 3 / 2;
        mRawCallbackBuffer = new byte[len];
        // Only one callback is stored per request, chosen by type; the lock taken in
        // checkTakePicture stops a second request from overwriting it while one is pending.
        if (type == TAKEPICTURE_TYPE.JPEG) {
            mJpegCallback = callback;
        } else {
            mRawCallback = callback;
        }
        // The array stays in mRawCallbackBuffer, where postEventFromNative and handlerRawData read
        // it later.
        nativeTakePicture(mRawCallbackBuffer);
        return true;
    }

    public void resumeTakePicture() {
        mTakingPicture.compareAndSet(true, false);
    }

    public void handlerRawData(byte[] data, Camera camera) {
        LogUtil.i(TAG, "handlerRawData camera:" + camera);
        if (mRawCallback != null) {
            // Delivers mRawCallbackBuffer with mPixelFormat instead of the data argument, then
            // drops both the callback and the buffer.
            mRawCallback.onPictureTaken(TAKEPICTURE_TYPE.RAW_DATA, mRawCallbackBuffer, mPixelFormat);
            mRawCallback = null;
            mRawCallbackBuffer = null;
        }
    }

    public void handlerJpegData(byte[] data, Camera camera) {
        LogUtil.i(TAG, "handlerJpegData camera:" + camera);
        if (mJpegCallback != null) {
            // Passes the data argument through unchanged as JPEG; does nothing if no JPEG request
            // is pending.
            mJpegCallback.onPictureTaken(TAKEPICTURE_TYPE.JPEG, data, ImageFormat.JPEG);
            mJpegCallback = null;
        }
    }

}
