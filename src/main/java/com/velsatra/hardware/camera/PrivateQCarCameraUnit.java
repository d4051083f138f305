/*
 * Presents one channel of a shared QCarCamera as a camera of its own, with a mask holding only bit
 * 1 << cameraId. Open and close only flip a flag. Start and stop drive preview for this channel id
 * on the shared object, and takePicture copies one NV21 frame into a buffer allocated once at
 * construction.
 */
package com.velsatra.hardware.camera;

import app.text.StringUtil;

import android.graphics.ImageFormat;
import android.util.Size;

import com.velsatra.support.LogUtil;
import com.galrenex.qcarapi.stream.QCarCamera;

import java.nio.ByteBuffer;

public class PrivateQCarCameraUnit extends I360CameraInterface {

    public int mCameraId = 0;
    public QCarCamera mCamera;
    public ByteBuffer mTakePictureBuffer = null;
    /**
     * The picture buffer is sized once from the capture size, for example 1280x720 gives 1382400
     * bytes, so the size must not change afterwards.
     */
    public PrivateQCarCameraUnit(int cameraId, QCarCamera mCamera, Size mCaptureSize) {
        LogUtil.d(TAG, "Init Sub Channel  " + mCamera + " " + cameraId + " With Size " + mCaptureSize.toString());
        this.mCamera = mCamera;
        this.mCaptureSize = mCaptureSize;
        this.mCameraId = cameraId;
        this.mCameraMask = 1 << cameraId;
        // NV21 帧大小：宽 * 高 * 3 / 2
        mTakePictureBuffer = ByteBuffer.allocate(mCaptureSize.getWidth()
                * mCaptureSize.getHeight() * 3 / 2);

    }

    @Override
    public boolean open() {
        // No hardware call is made here because the shared QCarCamera is opened and closed by its
        // owner.
        mOpened = true;
        return mOpened;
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
        return mCamera;
    }

    @Override
    public void start() {
        // Preview needs at least one target surface and must not already be running; only the
        // first surface is used, and the video size and NV21 format are set after preview starts.
        if (!isCapturing() && mTargetSurface.size() != 0) {
            StringUtil.logBuilderInt(StringUtil.startBuilder("Sub Channel Start Preview "), mCameraId, TAG);
            mCamera.startPreview(mCameraId, mTargetSurface.get(0), mCaptureSize.getWidth(), mCaptureSize.getHeight(), QCarCamera.YUV420_NV21);
            mCamera.setVideoSize(mCameraId, mCaptureSize.getWidth(), mCaptureSize.getHeight());
            mCamera.setVideoColorFormat(mCameraId, QCarCamera.YUV420_NV21);
            super.start();
        } else {
            LogUtil.e(TAG, StringUtil.startBuilder("start function error in ").append(" size:").append(mTargetSurface.size()).append(",capture:").append(isCapturing()).append(",OpenState:").append(mOpened).toString());
        }

    }

    @Override
    public void stop() {
        if (isCapturing()) {
            StringUtil.logBuilderInt(StringUtil.startBuilder("Sub Channel Stop Preview "), mCameraId, TAG);
            mCamera.stopPreview(mCameraId);
            super.stop();
        }
    }

    @Override
    public void setFps(int mFps) {
        if (this.mFps != mFps) {
            this.mFps = mFps;
            // The native call is made only when the rate changes, and it passes -1 rather than
            // this channel's id.
            mCamera.setFps(-1, mFps);
        }
    }

    @Override
    public Size[] getSupportedSize() {
        // Only the size given at construction is reported.
        return new Size[]{mCaptureSize};
    }

    @Override
    public boolean takePicture(TAKEPICTURE_TYPE type,
                               ITakePictureCallback callback) {
        // Once the parent accepts the request, the video stream runs just long enough to copy one
        // frame. The callback gets the buffer's backing array, which the next capture overwrites,
        // so a callback that keeps the data must copy it.
        if (super.takePicture(type, callback)) {
            mCamera.startVideoStream(mCameraId);
            mCamera.getVideoFrameInfo(mCameraId, mTakePictureBuffer);
            mCamera.stopVideoStream(mCameraId);
            callback.onPictureTaken(TAKEPICTURE_TYPE.RAW_DATA, mTakePictureBuffer.array(), ImageFormat.NV21);
            mTakingPicture.set(false);
            return true;
        }
        return false;
    }
}
