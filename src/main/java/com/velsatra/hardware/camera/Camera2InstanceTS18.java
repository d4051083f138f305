/*
 * Runs one camera2 camera through preview and single-picture capture, and also handles device
 * errors and location updates. createPreviewSession builds a capture request on mQuestBuidler and
 * opens a session. For still-capture templates handlerSessionConfig fires one capture, and
 * mTS18CaptureCallback then turns the same builder into the repeating preview. Other templates
 * start the repeating preview directly. takePicture arms mTakingPicture, re-registers both image
 * listeners and posts a message to mBackgroundHandler. The first listener to clear the flag hands
 * the image bytes to the stored callback. Waiters on mWaitPreview are signalled under
 * mCameraLocker once preview is running or configuration ends.
 */
package com.velsatra.hardware.camera;

import app.text.StringUtil;

import android.graphics.ImageFormat;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.media.Image;
import android.media.ImageReader;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Size;
import android.view.Surface;

import com.velsatra.recorder.RecorderManager;
import com.velsatra.sdk.asyncimage.BitmapUtils;
import com.velsatra.support.CommTimer;
import com.velsatra.support.LogUtil;
import com.velsatra.support.SupportUtil;
import com.velsatra.support.SystemUtils;

import java.nio.ByteBuffer;
import java.util.List;

public class Camera2InstanceTS18 extends Camera2Instance7862 {
    /**
     * Each time start is called the timer fires onTimeOut once after the given delay.
     * onCameraDeviceError stops it before restarting it, so repeated errors push the deadline back
     * instead of stacking reboots.
     */
    public CommTimer mCommTimer = new CommTimer() {
        @Override
        public void onTimeOut() {
            handlerTimeout();
        }
    };

    private void handlerTimeout() {
        SystemUtils.rebootCanBusServer();
    }

    public Camera2InstanceTS18(int mCameraId, Size mCaptureSize, int mIconId) {
        super(mCameraId, mCaptureSize, mIconId);
    }

    @Override
    public void createPreviewSession(final int templateType) {
        // An empty surface list clears mIsCreating before returning, so takePicture, which refuses
        // while that flag is set, is not left blocked.
        final List<Surface> preivewSurfaces = generateSurfaces(templateType);
        if (preivewSurfaces.isEmpty()) {
            LogUtil.e(TAG, StringUtil.startBuilder("create PreviewSession startPreview failed devices ")
                    .append(mCameraDevice)
                    .append(" is null or not previewSurface size:").append(preivewSurfaces.size())
                    .toString());
            mIsCreating = false;
            return;
        }
        StringUtil.logBuilderBoolean(StringUtil.buildIntMessage("create PreviewSession start For templateType:", templateType, ",mOpened:"),
                mOpened, TAG);
        // The lock is held while the request is built and the session is requested. The session
        // callbacks run on mBackgroundHandler and take the same lock to signal mWaitPreview.
        mCameraLocker.lock();
        if (mOpened) {
            try {
                // mQuestBuidler is shared state. handlerSessionConfig and mTS18CaptureCallback
                // later build the repeating preview request from this same builder and its
                // targets.
                mQuestBuidler = mCameraDevice.createCaptureRequest(templateType);
                for (Surface preivewSurface : preivewSurfaces) {
                    LogUtil.i(TAG, "create Preview Session surface:" + preivewSurface);
                    mQuestBuidler.addTarget(preivewSurface);
                }
                mCameraDevice.createCaptureSession(preivewSurfaces, new CameraCaptureSession.StateCallback() {
                    @Override
                    public void onConfigured(@NonNull CameraCaptureSession mCamSession) {
                        handlerSessionConfig(templateType, mCamSession);
                    }

                    @Override
                    public void onConfigureFailed(@NonNull CameraCaptureSession session) {
                        LogUtil.e(TAG, "create PreviewSession onConfigureFailed session:" + session);
                        onFailedSessionConfig(session);
                    }
                }, mBackgroundHandler);
            } catch (Exception ex) {
                ex.printStackTrace();
                // Any failure while building the request or session resets the flag. The catch
                // does not rethrow, so the unlock below still runs.
                mIsCreating = false;
            }
        }
        mCameraLocker.unlock();
        StringUtil.logConcatInt("create PreviewSession end For templateType:", templateType, TAG);
    }

    @Override
    public void handlerSessionConfig(int templateType, CameraCaptureSession mCamSession) {
        StringUtil.logBuilderInt(StringUtil.startBuilder("create PreviewSession onConfigured CameraDevice:")
                .append(mCameraDevice).append(",Session:").append(mCamSession).append(",templateType:"), templateType, TAG);
        if (mOpened && mQuestBuidler != null) {
            // A still-capture session gets one capture and returns early, so the waiters are not
            // signalled here. mTS18CaptureCallback signals them once the capture completes.
            if (templateType == CameraDevice.TEMPLATE_STILL_CAPTURE) {
                try {
                    mCamSession.capture(mQuestBuidler.build(), mTS18CaptureCallback, mBackgroundHandler);
                } catch (CameraAccessException e) {
                    e.printStackTrace();
                }
                return;
            } else {
                // The session is kept so that onJpegImageAvailable can close it after a picture.
                this.mCamSession = mCamSession;
                mQuestBuidler.set(CaptureRequest.CONTROL_MODE, CaptureRequest.CONTROL_MODE_AUTO);
                try {
                    mCamSession.setRepeatingRequest(mQuestBuidler.build(), mCaptureCallback,
                            mBackgroundHandler);
                } catch (CameraAccessException e) {
                    e.printStackTrace();
                }
                mIsCreating = false;
                baseStart();
            }
        }
        LogUtil.d(TAG, "create PreviewSession onConfigured end  templateType:" + templateType);
        // Waiters are woken even when the device is closed or the builder is missing, so they do
        // not wait forever.
        mCameraLocker.lock();
        mWaitPreview.signalAll();
        mCameraLocker.unlock();
    }

    @Override
    public void initCaptureCallback() {
        mTS18CaptureCallback = new CameraCaptureSession.CaptureCallback() {
            @Override
            public void onCaptureCompleted(CameraCaptureSession mCamSession,
                                           CaptureRequest request,
                                           TotalCaptureResult result) {
                LogUtil.i(TAG, "on capture completed session:" + mCamSession
                        + ",camsession:" + Camera2InstanceTS18.this.mCamSession);
                // The session that ran the still capture becomes the current one. Its
                // still-capture builder is then reused as the repeating request, with
                // continuous-picture autofocus added.
                Camera2InstanceTS18.this.mCamSession = mCamSession;
                mQuestBuidler.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
                try {
                    Camera2InstanceTS18.this.mCamSession.setRepeatingRequest(mQuestBuidler.build(),
                            mCaptureCallback, mBackgroundHandler);
                } catch (CameraAccessException e) {
                    e.printStackTrace();
                }
                mIsCreating = false;
                baseStart();
                mCameraLocker.lock();
                mWaitPreview.signalAll();
                mCameraLocker.unlock();
            }

        };
    }

    @Override
    public void initImageReader() {
        Size size = getCaptureSize();
        mRawAvailableListener = new ImageReader.OnImageAvailableListener() {
            @Override
            public void onImageAvailable(ImageReader reader) {
                // compareAndSet lets only one of the two listeners handle each picture. The first
                // to fire clears the flag, and the other then ignores its image. Each listener
                // unregisters itself afterwards, and takePicture registers it again.
                if (mTakingPicture.compareAndSet(true, false)) {
                    LogUtil.d(TAG, "On Raw Image Available");
                    onRawImageAvailable(reader);
                    mRawImageReader.setOnImageAvailableListener(null, mBackgroundHandler);
                }
            }
        };
        mJpegAvailableListener = new ImageReader.OnImageAvailableListener() {
            @Override
            public void onImageAvailable(ImageReader reader) {
                if (mTakingPicture.compareAndSet(true, false)) {
                    LogUtil.d(TAG, "On Jpeg Image Available");
                    onJpegImageAvailable(reader);
                    mJpegImageReader.setOnImageAvailableListener(null, mBackgroundHandler);
                }
            }
        };
        // Both readers use the capture size and hold at most mImageMax images each.
        mRawImageReader = ImageReader
                .newInstance(size.getWidth(), size.getHeight(), ImageFormat.YUV_420_888, mImageMax);
        mJpegImageReader = ImageReader
                .newInstance(size.getWidth(), size.getHeight(), ImageFormat.JPEG, mImageMax);
        mRawImageReader.setOnImageAvailableListener(mRawAvailableListener, mBackgroundHandler);
        mJpegImageReader.setOnImageAvailableListener(mJpegAvailableListener, mBackgroundHandler);
    }

    @Override
    public void onCameraDeviceError(CameraDevice camera, int error) {
        StringUtil.logConcatInt("onCamera device error:", error, TAG);
        // Recording is stopped at once, and the server reboot in handlerTimeout runs only after
        // 250 ms without another error.
        mCommTimer.stop();
        RecorderManager.getInstance().getBaseRecorderManager().fastStopRecording(true);
        mCommTimer.start(250L);
    }

    @Override
    public boolean onJpegImageAvailable(ImageReader reader) {
        LogUtil.i(TAG, "on jpeg image available reader:" + reader + ",JpegCallback:" + mJpegCallback
                + ",RawCallback:" + mRawCallback);
        // If no image is ready, false is returned and there is nothing to close.
        Image image = reader.acquireLatestImage();
        if (image == null) {
            return false;
        }
        // This restores the watermark state that takePicture saved and switched to "0" during
        // capture.
        if ("1".equals(mSaveWaterMarkState)) {
            SystemUtils.setWaterMarkStateTS(mSaveWaterMarkState);//needs recover the water mark.
        }
        // The preview session is closed and this reader's surface removed before baseStart and
        // message 11. The callback is cleared after use, so a later image finds no JPEG callback.
        if (mJpegCallback != null) {
            closePreviewSession(mCamSession);
            removeOutputSurface(reader.getSurface());
            baseStart();
            mBackgroundHandler.obtainMessage(11).sendToTarget();
            // JPEG data sits entirely in plane 0, and remaining() gives its byte count. For
            // example, a 250000-byte JPEG yields a 250000-byte array.
            ByteBuffer buffer = image.getPlanes()[0].getBuffer();
            int len = buffer.remaining();
            byte[] imageData = new byte[len];
            buffer.get(imageData, 0, imageData.length);
            mJpegCallback.onPictureTaken(I360CameraInterface.TAKEPICTURE_TYPE.JPEG, imageData,
                    reader.getImageFormat());
            mJpegCallback = null;
        } else if (mRawCallback != null) {
            closePreviewSession(mCamSession);
            removeOutputSurface(reader.getSurface());
            baseStart();
            mBackgroundHandler.obtainMessage(11).sendToTarget();
            ByteBuffer buffer = image.getPlanes()[0].getBuffer();
            int len = buffer.remaining();
            byte[] imageData = new byte[len];
            buffer.get(imageData, 0, imageData.length);
            mRawCallback
                    .onPictureTaken(I360CameraInterface.TAKEPICTURE_TYPE.RAW_DATA, BitmapUtils.jpgBufferToYuv(imageData, len),
                            ImageFormat.NV21);
            mRawCallback = null;
        } else {
            return false;
        }
        image.close();
        return true;
    }

    @Override
    public void setLocationInfo(float speed, double longtitude, double latitude) {
        // The string stays empty unless the coordinates changed and both pass the range check.
        String mLocationInfo = "";
        boolean changed = false;
        if (mLongtitude != longtitude) {
            mLongtitude = longtitude;
            changed = true;
        }
        if (mLatitude != latitude) {
            mLatitude = latitude;
            changed = true;
        }
        if (changed) {
            // Hemisphere letters default to W and S, and only strictly positive values switch
            // them, so 0 prints W or S. The sign is kept in the number. For example, 116.4 and
            // -33.9 give "116.400E -33.900S".
            String checkLongStr = "W";
            String checkLalStr = "S";
            if (SupportUtil.checkRange(mLongtitude, -180.0, 180.0)
                    && SupportUtil.checkRange(mLatitude, -90.0, 90.0)) {
                if (mLongtitude > 0) {
                    checkLongStr = "E";
                }
                if (mLatitude > 0) {
                    checkLalStr = "N";
                }
                mLocationInfo = String.format("%.3f%s %.3f%s", mLongtitude, checkLongStr, mLatitude, checkLalStr);
            }
            LogUtil.i(TAG, "set Location Info speed:" + speed + ",longtitude:" + longtitude + ",latitude:" + latitude
                    + ",latitudeInfo:" + mLocationInfo);
            // Out-of-range coordinates write an empty string to the property.
            SystemUtils.setSystemProperty("persist.sys.globalgps", mLocationInfo);
        }
        // When no location string was built during this call, speed is treated as 0. For example,
        // out-of-range coordinates write an empty location and a speed of 0.
        if (TextUtils.isEmpty(mLocationInfo)) {
            speed = 0F;
        }
        if (mSpeed != speed) {
            mSpeed = speed;
            // The property is written only on a change, and the cast truncates. For example, 57.8
            // becomes "57kmh".
            SystemUtils.setSystemProperty("persist.sys.globalspeed", String.format("%dkmh", (int) mSpeed));
        }
    }

    @Override
    public boolean takePicture(I360CameraInterface.TAKEPICTURE_TYPE type, I360CameraInterface.ITakePictureCallback mJpegCallback) {
        LogUtil.i(TAG, StringUtil.startBuilder("takePicture mTakingPicture:")
                .append(mTakingPicture)
                .append(",mIsCreating:").append(mIsCreating)
                .append(" isCapturing:").append(isCapturing()).toString());
        // Pictures are refused while a session is being created or when no capture is running.
        if (mIsCreating || !isCapturing()) {
            return false;
        }
        // The flag allows only one picture in flight. A second call returns false until an image
        // listener clears the flag.
        if (mTakingPicture.compareAndSet(false, true)) {
            //re-register the image listeners.
            mRawImageReader.setOnImageAvailableListener(null, mBackgroundHandler);
            mJpegImageReader.setOnImageAvailableListener(null, mBackgroundHandler);
            mRawImageReader.setOnImageAvailableListener(mRawAvailableListener, mBackgroundHandler);
            mJpegImageReader.setOnImageAvailableListener(mJpegAvailableListener, mBackgroundHandler);
            // The current watermark state is saved before it is switched off, so
            // onJpegImageAvailable can restore it.
            mSaveWaterMarkState = SystemUtils.getWaterMarkStateTS();
            // Any other type leaves both callbacks as they were.
            switch (type) {
                case RAW_DATA:
                    mRawCallback = mJpegCallback;
                    break;
                case JPEG:
                    this.mJpegCallback = mJpegCallback;
                    break;
            }
            if ("1".equals(mSaveWaterMarkState)) {
                SystemUtils.setWaterMarkStateTS("0");
            }
            // Message 6 always carries the JPEG type, even for raw requests. The raw conversion
            // happens later in onJpegImageAvailable.
            mBackgroundHandler.obtainMessage(6, I360CameraInterface.TAKEPICTURE_TYPE.JPEG)
                    .sendToTarget();
            return true;
        }
        return false;
    }
}
