/*
 * Builds on the base camera by setting contrast and saturation to 0 after every successful open.
 * Pictures come from the next preview frame rather than Camera.takePicture: takePicture stores the
 * callback and registers a one-shot preview callback. That callback delivers only while
 * mTakingPicture is set, clearing it. It then sends either a JPEG converted from NV21 at the
 * capture size or the raw NV21 frame.
 */
package com.velsatra.hardware.camera;

import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.Size;

import com.velsatra.sdk.asyncimage.BitmapUtils;
import com.velsatra.support.LogUtil;

public class CameraInstanceMSM extends CameraInstance{
    public CameraInstanceMSM(int cameraId, Size captureSize) {
        super(cameraId, captureSize);
    }

    @Override
    public float[] getCameraLayout() {
        return new float[]{0.0f, 0.75f, 0.0f, 0.25f, 0.0f, 0.0f, 0.0f, 0.5f};
    }

    @Override
    public Size getRecordSize() {
        // Adds nothing to the inherited record size.
        return super.getRecordSize();
    }

    @Override
    public boolean open() {
        boolean opened = super.open();
        if (opened){
            // set contrast and saturation:
            Camera.Parameters params = mCamera.getParameters();
            // Keys are plain parameter strings; nothing changes until setParameters applies the
            // whole set.
            params.set("contrast", 0);
            params.set("saturation", 0);
            mCamera.setParameters(params);
        }
        return opened;
    }

    @Override
    public boolean takePicture(I360CameraInterface.TAKEPICTURE_TYPE type,
                               I360CameraInterface.ITakePictureCallback cb) {
        // When the base check fails, no callback is stored and no frame is requested.
        if (!checkTakePicture()) {
            return false;
        }
        if (type == I360CameraInterface.TAKEPICTURE_TYPE.JPEG) {
            LogUtil.d(TAG, "takePicture one short JPEG");
            mJpegCallback = cb;
        } else {
            LogUtil.d(TAG, "takePicture one short RAW");
            mRawCallback = cb;
        }
        // One-shot, so only the next preview frame reaches mPreviewCallback; each picture needs a
        // new call.
        mCamera.setOneShotPreviewCallback(mPreviewCallback);
        return true;
    }

    public final Camera.PreviewCallback mPreviewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            // The compare-and-set lets one frame serve a request; frames that arrive while the
            // flag is clear deliver nothing.
            if (mTakingPicture.compareAndSet(true, false)) {
                LogUtil.d(TAG, "onPreviewFrame");
                // If both callbacks are pending, the JPEG one is served and the raw one stays
                // stored for a later frame.
                if (mJpegCallback != null) {
                    LogUtil.d(TAG, "onPreviewFrame JPEG");
                    mJpegCallback.onPictureTaken(I360CameraInterface.TAKEPICTURE_TYPE.JPEG,
                            BitmapUtils.convertYuvToJpeg(data, ImageFormat.NV21, mCaptureSize.getWidth(),
                                    mCaptureSize.getHeight()),
                            ImageFormat.JPEG);
                    mJpegCallback = null;
                } else if (mRawCallback != null) {
                    LogUtil.d(TAG, "onPreviewFrame RAW");
                    mRawCallback.onPictureTaken(I360CameraInterface.TAKEPICTURE_TYPE.RAW_DATA, data,
                            ImageFormat.NV21);
                    mRawCallback = null;
                }
            }
        }
    };
}
