/*
 * Defines the base for 360 camera sources: abstract lifecycle methods, shared state flags, output
 * surface bookkeeping and a one-picture-at-a-time lock. Subclasses call super.start and super.stop
 * to keep mCapturing in step with their device, and the surface methods rely on this to stop and
 * restart capture around each change. checkTakePicture takes mTakingPicture, and the subclass has
 * to release it when its picture is delivered. The camera mask's set bits drive getCameraCount
 * and, through it, getCameraLayout.
 */
package com.velsatra.hardware.camera;

import android.util.Size;
import android.view.Surface;

import com.velsatra.sdk.data.preference.SharePreferenceUtils;
import com.velsatra.support.LogUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class I360CameraInterface {

    public interface ITakePictureCallback {
        void onPictureTaken(TAKEPICTURE_TYPE type, byte[] data, int format);
    }

    public enum TAKEPICTURE_TYPE {
        RAW_DATA,
        JPEG
    }

    public interface ICameraErrorCallback {
        void onCameraError(int errorCode);
    }

    public static final int MAX_CAMERA_CHANNEL = 16;

    /**
     * The default 0x000F sets the low four bits, so getCameraCount reports 4.
     */
    public int mCameraMask = 0x000F;

    /**
     * A copy-on-write list, so threads iterating it are not disturbed by adds and removes.
     */
    public volatile List<Surface> mTargetSurface = new CopyOnWriteArrayList<>();

    public volatile boolean mCapturing = false;
    public volatile boolean mOpened = false;

    public Size mCaptureSize;
    public int mPixelFormat;
    public int mFps;
    public ICameraErrorCallback mCameraErrorCallback;
    /**
     * Static, so all instances share the counter; every start resets it to 0.
     */
    public static int sCameraErrorCounter;

    public AtomicBoolean mTakingPicture = new AtomicBoolean(false);

    public int DELAY_WAIT = 2750;

    /**
     * Not final; CameraRKHst and CameraRKMiniEye replace it in their constructors.
     */
    public String TAG = getClass().getSimpleName();

    public abstract boolean open();

    public abstract boolean isCameraAvailable();

    public abstract void close();

    public boolean waitForStarted() {
        return isCapturing();
    }

    public boolean waitForOpened() {
        return isOpened();
    }

    public abstract Size[] getSupportedSize();

    public Size getCaptureSize() {
        return mCaptureSize;
    }

    public abstract Object getNativeObject();

    public int getPixelFormat() {
        return mPixelFormat;
    }

    public Size getRecordSize() {
        return mCaptureSize;
    }

    public boolean isOpened() {
        return mOpened;
    }

    public boolean isCapturing() {
        return mCapturing;
    }

    public void setLocationInfo(float h, double lantitude, double longtitude) {

    }

    public void setCameraErrorCallback(ICameraErrorCallback cb) {
        LogUtil.i(TAG, "set CameraError Callback: " + cb);
        mCameraErrorCallback = cb;
    }

    public void setFps(int fps) {
        if (mFps != fps) {
            mFps = fps;
        }
    }

    public void addOutputSurface(Surface surface) {
        // Duplicates are rejected without changing capture state; otherwise capture is stopped,
        // the surface is added, and capture restarts only if it was running.
        if (mTargetSurface.contains(surface)) {
            LogUtil.e(TAG, "addOutputSurface existed surface:" + surface);
            return;
        }
        // restart capturing around the surface change if it was running
        boolean start = false;
        if (isCapturing()) {
            stop();
            start = true;
        }
        mTargetSurface.add(surface);
        if (start && mTargetSurface.size() > 0) {
            start();
        }
        LogUtil.d(TAG, "addOutputSurface Size:" + mTargetSurface.size() + ",isCapture:"+isCapturing());
    }

    public void removeOutputSurface(Surface surface) {
        boolean start = false;
        if (isCapturing()) {
            start = true;
            stop();
        }
        // Capture resumes only while at least one surface remains; removing the last one leaves
        // capture stopped.
        mTargetSurface.remove(surface);
        LogUtil.i(TAG, "remove output surface start surface:" + surface + ",capture state:" + start+",started state:"+start);
        if (start && mTargetSurface.size() > 0) {
            LogUtil.i(TAG, "remove output surface end running start");
            start();
        }else{
            LogUtil.e(TAG, "remove output surface surface size:"+mTargetSurface.size() + ",capture state:" + isCapturing()+",started state:"+start);
        }
    }

    public int getCameraMask() {
        return mCameraMask;
    }

    public int getCameraCount() {
        int count = 0;
        // Counts set bits among the low 16, so mask 0x0016 gives 3.
        for (int i = 0; i < MAX_CAMERA_CHANNEL; i++) {
            if ((mCameraMask & (1 << i)) != 0) {
                count++;
            }
        }
        return count;
    }

    public float[] getCameraLayout() {
        int cameraCount = getCameraCount();
        float[] result = new float[]{
                0.0f, 0.0f, 0.0f, 0.5f,
                0.5f, 0.0f, 0.5f, 0.5f
        };
        // Counts of 2 and 6 get their own arrays; 4 and every other count keep the eight-value
        // default.
        switch (cameraCount) {
            case 2:
                result = new float[]{
                        0.0f, 0.0f,
                        0.0f, 0.0f,
                        0.0f, 0.5f
                };
                break;
            case 6:
                result = new float[]{
                        0.0f, 0.0f, 0.0f, 0.5f,
                        0.333333f, 0.0f, 0.333333f, 0.5f,
                        0.666667f, 0.0f, 0.666667f, 0.5f
                };
                break;
            case 4:
                break;
            default:
                break;
        }
        return result;
    }

    public boolean isMultiChannel() {
        return false;
    }

    public I360CameraInterface getSubChannel(int channel) {
        return null;
    }

    public void start() {
        mCapturing = true;
        // Besides setting mCapturing, stores device status "0" in preferences and clears the
        // shared error counter.
        SharePreferenceUtils.setCameraDevicesStatus("0");
        sCameraErrorCounter = 0;
    }

    public void stop() {
        mCapturing = false;
    }

    public boolean checkTakePicture() {
        // compareAndSet lets only one caller move the lock from false to true, so later requests
        // fail until the lock is reset.
        return isCapturing() && mTakingPicture.compareAndSet(false, true);
    }

    public boolean takePicture(TAKEPICTURE_TYPE type, ITakePictureCallback callback) {
        return checkTakePicture();
    }
}
