/*
 * Camera2InstanceFYT refines Camera2Instance7862 by publishing the capture size into system
 * properties when it is constructed, and by setting FYT_RECORDER to "1" before opening and to "0"
 * before closing. Sessions use the requested template. A still-capture session sends a single
 * request whose completion, through mTS18CaptureCallback, starts the repeating request and wakes
 * waiters. The image listeners let through only one image per picture request by using
 * mTakingPicture. The handlers then copy the image planes, deliver them to mJpegCallback or
 * mRawCallback, clear that callback, remove the reader surface and restart preview.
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
import android.util.Size;
import android.view.Surface;

import com.velsatra.sdk.asyncimage.BitmapUtils;
import com.velsatra.support.LogUtil;
import com.velsatra.support.SystemUtils;

import java.nio.ByteBuffer;
import java.util.List;

public class Camera2InstanceFYT extends Camera2Instance7862 {
    public static final String FYT_CVBS = "sys.fyt.cvbs_2.";
    public static final String FYT_PREVIEW = "sys.fyt.preview.array";
    public static final String FYT_RECORDER = "sys.fyt.recorder.array";

    public Camera2InstanceFYT(int cameraId, Size size, int pixelType) {
        super(cameraId, size, pixelType);
        mImageMax = 1;
        // The properties are written from the requested size when the instance is built, before
        // any session exists.
        fytSetCameraResution(String.valueOf(size.getWidth()), String.valueOf(size.getHeight()));
    }

    /**
     * All eight properties are written under the FYT_CVBS prefix. For 1280x720, width, trim_width
     * and scaler_trim.w each get "1280", the three height keys get "720", and scaler_trim.x and
     * scaler_trim.y get "0".
     */
    public static void fytSetCameraResution(String width, String height) {
        SystemUtils.setSystemProperty(FYT_CVBS + "width", width);
        SystemUtils.setSystemProperty(FYT_CVBS + "height", height);
        SystemUtils.setSystemProperty(FYT_CVBS + "trim_width", width);
        SystemUtils.setSystemProperty(FYT_CVBS + "trim_height", height);
        SystemUtils.setSystemProperty(FYT_CVBS + "scaler_trim.w", width);
        SystemUtils.setSystemProperty(FYT_CVBS + "scaler_trim.h", height);
        SystemUtils.setSystemProperty(FYT_CVBS + "scaler_trim.x", "0");
        SystemUtils.setSystemProperty(FYT_CVBS + "scaler_trim.y", "0");
    }

    @Override
    public void close() {
        // The recorder property is cleared before the base close runs; the log reads it back to
        // show the value that was stored.
        SystemUtils.setSystemProperty(FYT_RECORDER, "0");
        LogUtil.i(TAG,"camera close function start get Recorder:"+SystemUtils.getSystemProperty(FYT_RECORDER));
        super.close();
    }

    @Override
    public void createPreviewSession(final int templateType) {
        final List<Surface> surfaces = generateSurfaces(templateType);
        if (surfaces.isEmpty()) {
            LogUtil.e(TAG,"create PreviewSession startPreview failed devices "+mCameraDevice + " is null or not previewSurface size:"+surfaces.size());
            mIsCreating = false;
            return;
        }

        StringUtil.logBuilderBoolean(StringUtil.buildIntMessage("create preview session start for templateType:", templateType, ",opened:"), mOpened, TAG);
        mCameraLocker.lock();
        // If the device is not open, the lock is released here, because the unlock at the end is
        // not reached on this path.
        if (!mOpened) {
            mCameraLocker.unlock();
            LogUtil.i(TAG, "create preview session end");
            return;
        }
        try {
            // Unlike the parent, the request uses the given template, so a still-capture session
            // gets a still-capture request.
            mQuestBuidler = mCameraDevice.createCaptureRequest(templateType);
            for (Surface surface : surfaces) {
                LogUtil.i(TAG, "create preview session add target surface:" + surface);
                mQuestBuidler.addTarget(surface);
            }
            // This is set before the session is configured, so it also applies to the single
            // still-capture request.
            mQuestBuidler.set(CaptureRequest.STATISTICS_LENS_SHADING_MAP_MODE, CaptureRequest.STATISTICS_LENS_SHADING_MAP_MODE_ON);
            mCameraDevice.createCaptureSession(surfaces, new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(@NonNull CameraCaptureSession cameraCaptureSession) {
                    handlerSessionConfig(templateType, cameraCaptureSession);
                }

                @Override
                public void onConfigureFailed(@NonNull CameraCaptureSession cameraCaptureSession) {
                    LogUtil.e(TAG, "create PreviewSession onConfigureFailed session:" + cameraCaptureSession);
                    onFailedSessionConfig(cameraCaptureSession);
                }
            }, mBackgroundHandler);
        } catch (Exception e) {
            e.printStackTrace();
            mIsCreating = false;
        }
        mCameraLocker.unlock();
        LogUtil.i(TAG, "create preview session end");
    }

    @Override
    public float[] getCameraLayout() {
        return new float[]{
                0.0f, 0.5f,
                0.0f, 0.0f,
                0.0f, 0.75f,
                0.0f, 0.25f
        };
    }

    @Override
    public void handlerSessionConfig(int templateType, CameraCaptureSession cameraCaptureSession) {

        LogUtil.d(TAG, "on configured camera template type:" + templateType + ",camera devices:" + mCameraDevice + ",session:" + cameraCaptureSession);
        // Unlike the parent, this early return does not signal mWaitPreview.
        if (!mOpened || mQuestBuidler == null) {
            LogUtil.d(TAG, "create PreviewSession onConfigured end  templateType:" + templateType);
            return;
        }

        /* Still capture sends a single request; mTS18CaptureCallback then starts the repeating request */
        if (templateType == CameraDevice.TEMPLATE_STILL_CAPTURE) {
            try {
                // mCamSession is not stored on this path; onCaptureCompleted in
                // mTS18CaptureCallback stores it from its session argument.
                cameraCaptureSession.capture(mQuestBuidler.build(), mTS18CaptureCallback, mBackgroundHandler);
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
            return;
        }


        mCamSession = cameraCaptureSession;
        try {
            // This repeating request also reports to mTS18CaptureCallback. Its first completed
            // frame replaces the request with one that reports to mCaptureCallback and runs
            // baseStart and the signal a second time.
            mCamSession.setRepeatingRequest(mQuestBuidler.build(), mTS18CaptureCallback, mBackgroundHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
        mIsCreating = false;
        baseStart();
        mCameraLocker.lock();
        mWaitPreview.signalAll();
        mCameraLocker.unlock();

        LogUtil.d(TAG, "create PreviewSession onConfigured end  templateType:" + templateType);

    }

    @Override
    public void initCaptureCallback() {
        // Completion callbacks arrive on mBackgroundHandler. After the first one, the repeating
        // request reports to mCaptureCallback, so this callback fires only until that replacement
        // takes effect.
        mTS18CaptureCallback = new CameraCaptureSession.CaptureCallback() {
            @Override
            public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
                LogUtil.i(TAG, "on capture completed session:" + session + ",camera session:" + mCamSession);
                // The completing session becomes the current one, which is how the still-capture
                // path records its session.
                mCamSession = session;
                try {
                    mCamSession.setRepeatingRequest(mQuestBuidler.build(),
                            mCaptureCallback,
                            mBackgroundHandler);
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
    public void initImageCallback() {
        mRawAvailableListener = new ImageReader.OnImageAvailableListener() {
            @Override
            public void onImageAvailable(ImageReader reader) {
                // compareAndSet(true, false) lets only the first image after a picture request
                // through; later images are ignored until mTakingPicture is set again.
                if (mTakingPicture.compareAndSet(true, false)) {
                    LogUtil.d(TAG, "On Raw Image Available");
                    onRawImageAvailable(reader);
                }
            }
        };
        mJpegAvailableListener = new ImageReader.OnImageAvailableListener() {
            @Override
            public void onImageAvailable(ImageReader reader) {
                if (mTakingPicture.compareAndSet(true, false)) {
                    LogUtil.d(TAG, "On Jpeg Image Available");
                    onJpegImageAvailable(reader);
                }
            }
        };
    }

    @Override
    public boolean onJpegImageAvailable(ImageReader reader) {
        LogUtil.i(TAG, "on jpeg image available reader:" + reader + ",JpegCallback:" + mJpegCallback + ",RawCallback:" + mRawCallback);
        boolean isDiff = false;
        // acquireLatestImage skips older queued frames; if none is ready, false is returned and no
        // callback is consumed.
        Image image = reader.acquireLatestImage();
        if (image == null) {
            return false;
        }
        // Only one callback is served for each image, and a pending JPEG callback takes precedence
        // over a raw one.
        if (mJpegCallback != null) {

            // The preview session is closed and the reader surface removed before preview is
            // restarted, so the restarted session no longer feeds this reader.
            closePreviewSession(mCamSession);
            removeOutputSurface(reader.getSurface());
            baseStart();
            mBackgroundHandler.obtainMessage(11).sendToTarget();

            // All remaining bytes of plane 0 are copied, so the callback gets its own array and
            // does not depend on the image buffer.
            ByteBuffer buffer = image.getPlanes()[0].getBuffer();
            final int bufferSize = buffer.remaining();
            byte[] bytes = new byte[bufferSize];
            buffer.get(bytes, 0, bufferSize);
            mJpegCallback.onPictureTaken(I360CameraInterface.TAKEPICTURE_TYPE.JPEG, bytes, reader.getImageFormat());
            mJpegCallback = null;
            isDiff = true;
        } else if (mRawCallback != null) {
            closePreviewSession(mCamSession);
            removeOutputSurface(reader.getSurface());
            baseStart();
            mBackgroundHandler.obtainMessage(11).sendToTarget();

            ByteBuffer buffer = image.getPlanes()[0].getBuffer();
            final int bufferSize = buffer.remaining();
            byte[] bytes = new byte[bufferSize];
            buffer.get(bytes, 0, bufferSize);
            // The raw callback gets the JPEG bytes converted by BitmapUtils.jpgBufferToYuv and
            // labelled as NV21.
            mRawCallback.onPictureTaken(I360CameraInterface.TAKEPICTURE_TYPE.RAW_DATA, BitmapUtils.jpgBufferToYuv(bytes, bufferSize), ImageFormat.NV21);
            mRawCallback = null;
            isDiff = true;
        } else {
            return false;
        }
        // The image is closed only after a callback has been served.
        image.close();
        return isDiff;
    }

    @Override
    public boolean onRawImageAvailable(ImageReader reader) {
        Image image = reader.acquireLatestImage();
        if (image == null) {
            LogUtil.e(TAG, "onRaw ImageAvailable reader:" + reader + " and image null");
            return false;
        }
        // When no picture is requested, the image is released and the call still counts as
        // handled.
        if (mRawCallback == null && mJpegCallback == null) {
            image.close();
            return true;
        }

        LogUtil.i(TAG, "onRaw ImageAvailable reader imageForamt:" + reader.getImageFormat() + ",mRawCallback:" + mRawCallback + ",mJpegCallback:" + mJpegCallback);

        int bufferSizeY = 0;
        int bufferSizeU = 0;
        int bufferSizeV = 0;
        final byte[] rawDataY;
        byte[] rawDataU = null;
        byte[] rawDataV = null;
        // Plane 0 is always copied first and forms the start of rawData.
        ByteBuffer bufferY = image.getPlanes()[0].getBuffer();
        bufferSizeY = bufferY.remaining();
        rawDataY = new byte[bufferSizeY];
        bufferY.get(rawDataY, 0, bufferSizeY);
        int formatSize = 0;

        switch (reader.getImageFormat()) {
            case ImageFormat.YV12:
            // The three planes are joined in Y, U, V order. For example, plane sizes of 921600,
            // 230400 and 230400 give a 1382400-byte rawData.
            case ImageFormat.YUV_420_888: {
                ByteBuffer bufferU = image.getPlanes()[1].getBuffer();
                bufferSizeU = bufferU.remaining();
                rawDataU = new byte[bufferSizeU];
                bufferU.get(rawDataU, 0, bufferSizeU);

                ByteBuffer bufferV = image.getPlanes()[2].getBuffer();
                // The U buffer has been fully read by this point, so remaining() is 0 and the
                // fallback always gives V the same length as U.
                bufferSizeV = bufferU.remaining();
                if (bufferSizeV == 0) {
                    bufferSizeV = bufferSizeU;
                }
                rawDataV = new byte[bufferSizeV];
                bufferV.get(rawDataV, 0, bufferSizeV);
                formatSize = bufferSizeY + bufferSizeU + bufferSizeV;
                break;
            }
            case ImageFormat.NV21: {
                ByteBuffer bufferU = image.getPlanes()[1].getBuffer();
                bufferSizeU = bufferU.remaining();
                rawDataU = new byte[bufferSizeU];
                bufferU.get(rawDataU, 0, bufferSizeU);

                formatSize = bufferSizeY + 0;
                break;
            }
            default:
                // Other formats use only plane 0.
                formatSize = bufferSizeY;
                break;
        }

        final byte[] rawData = new byte[formatSize];

        // Y is copied at offset 0, U right after Y, and V after Y plus U; a plane with size 0 or
        // no array is skipped.
        System.arraycopy(rawDataY, 0, rawData, 0, bufferSizeY);
        if (bufferSizeU != 0 && rawDataU != null) {
            System.arraycopy(rawDataU, 0, rawData, bufferSizeY, bufferSizeU);
        }

        if (bufferSizeV != 0 && rawDataV != null) {
            System.arraycopy(rawDataV, 0, rawData, bufferSizeY + bufferSizeU, bufferSizeV);
        }

        StringUtil.logBuilderIntValue(StringUtil.buildMessageWithTwoInts("bufferSizeY: ", bufferSizeY, ",bufferSizeU:", bufferSizeU, ",bufferSizeV:"), bufferSizeV, TAG);
        // A raw request receives the joined planes with the reader's own format, and it takes
        // precedence over a JPEG request.
        if (mRawCallback != null) {
            mRawCallback.onPictureTaken(I360CameraInterface.TAKEPICTURE_TYPE.RAW_DATA, rawData, reader.getImageFormat());
            mRawCallback = null;
        } else if (mJpegCallback != null) {
            // JPEG is encoded as NV21 at mCaptureSize, whatever the reader format was.
            // Planar frames are first rearranged into NV21 at the image size.
            boolean planar = reader.getImageFormat() == ImageFormat.YV12 || reader.getImageFormat() == ImageFormat.YUV_420_888;
            byte[] nv21 = planar ? planarToNv21(image) : rawData;
            int jpegWidth = planar ? image.getWidth() : mCaptureSize.getWidth();
            int jpegHeight = planar ? image.getHeight() : mCaptureSize.getHeight();
            mJpegCallback.onPictureTaken(I360CameraInterface.TAKEPICTURE_TYPE.JPEG, BitmapUtils.convertYuvToJpeg(nv21, ImageFormat.NV21, jpegWidth, jpegHeight), reader.getImageFormat());
            mJpegCallback = null;
        }


        // Unlike the JPEG path, the preview session is not closed here; only the reader surface is
        // removed before preview restarts.
        removeOutputSurface(reader.getSurface());
        baseStart();
        mBackgroundHandler.obtainMessage(11).sendToTarget();
        image.close();
        return true;
    }

    @Override
    public void tryOpen() {
        // The recorder property is set before the base open, which is the reverse of close().
        SystemUtils.setSystemProperty(FYT_RECORDER, "1");
        LogUtil.i(TAG, "tryOpen " + SystemUtils.getSystemProperty(FYT_RECORDER));
        super.tryOpen();
    }
}
