/*
 * Drives one Camera2 device at 3840x2160 or 2560x1440, chosen by a system check, and takes raw or
 * JPEG stills from an image reader. mZQSurface gathers every surface the device uses, including
 * the raw reader's, so a new capture session is created over all of them. createPreviewSession
 * builds a preview request and either creates that session or reuses the current one.
 * handlerSessionConfig then starts the repeating request and wakes threads waiting on
 * mWaitPreview. takePicture stores a callback and posts a handler message, and onRawImageAvailable
 * packs the frame's planes into one array, delivers it, and restarts preview.
 */
package com.velsatra.hardware.camera;

import app.text.StringUtil;

import android.graphics.ImageFormat;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.media.Image;
import android.media.ImageReader;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.Size;
import android.view.Surface;

import com.velsatra.sdk.asyncimage.BitmapUtils;
import com.velsatra.support.FilesHelper;
import com.velsatra.support.LogUtil;
import com.velsatra.support.SystemUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class Camera2InstanceZQ extends Camera2Instance7862 {
    /**
     * Holds each surface once, collected across preview sessions and the raw reader;
     * close(CameraDevice) empties it.
     */
    public List<Surface> mZQSurface = new ArrayList<Surface>();

    public Camera2InstanceZQ(int cameraId, int mPixelFormat) {
        super(cameraId, is1080Mode() ? new Size(3840, 2160) : new Size(2560,1440), mPixelFormat);
    }

    @Override
    public float[] getCameraLayout() {
        // Eight-value layout; when the SDK level equals 31 its two four-value groups are swapped
        // compared with every other level.
        if (Build.VERSION.SDK_INT == 31) {
            return new float[]{
                    0.5F, 0, 0, 0.5F,
                    0, 0, 0.5F, 0.5F
            };
        }
        return new float[]{
                0, 0, 0.5F, 0.5F,
                0.5F, 0, 0, 0.5F
        };
    }

    @Override
    public Size getRecordSize() {
        // Fixed at 1920x1080 in both capture modes.
        return new Size(1920,1080);
    }

    public static boolean is1080Mode() {
        return SystemUtils.checkZQCamera1080();
    }

    @Override
    public boolean isCameraAvailable() {
        // The device-node check always runs and is logged, but the camera counts as available only
        // when the rear-camera system check also passes.
        boolean available = FilesHelper.isCheckExist("/dev/sprd_sensor");
        LogUtil.i(TAG, "camera available state:" + available);
        return SystemUtils.checkZQRearCamera() && available;
    }

    @Override
    public void handlerSessionConfig(int templateType, CameraCaptureSession camSession) {
        StringUtil.logBuilderIntValue(StringUtil.startBuilder("create PreviewSession onConfigured CameraDevice:")
                .append(mCameraDevice).append(",Session:").append(camSession).append(",templateType:"),
                templateType, TAG);
        // The session is used only while the device is open and a request builder exists. The
        // signal below is sent in every case, so waiters wake even when nothing was started.
        if (mOpened && mQuestBuidler != null) {
            mCamSession = camSession;
            try {
                mCamSession.setRepeatingRequest(mQuestBuidler.build(), mCaptureCallback, mBackgroundHandler);
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
            mIsCreating = false;
            baseStart();
        }
        LogUtil.d(TAG, "create PreviewSession onConfigured end "+" templateType:" + templateType);
        mCameraLocker.lock();
        mWaitPreview.signalAll();
        mCameraLocker.unlock();
    }

    @Override
    public void createPreviewSession(final int templateType) {
        final List<Surface> previewSurface = generateSurfaces(templateType);
        // An empty surface list clears mIsCreating and returns before the lock is taken.
        if (previewSurface.isEmpty()) {
            LogUtil.e(TAG, StringUtil.startBuilder("create PreviewSession startPreview failed devices ").append(mCameraDevice).append(" is null or not previewSurface size:").append(previewSurface.size()).toString());
            mIsCreating = false;
            return;
        }
        mCameraLocker.lock();
        if (mOpened) {
            try {
                // On the first session, each preview surface is added to the request and to
                // mZQSurface. The session is then built over all of mZQSurface, so it can contain
                // the raw reader surface even though the request does not target it.
                if (mCamSession == null) {
                    mQuestBuidler = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                    for (final Surface surface : previewSurface) {
                        LogUtil.i(TAG, "create capture request surface:" + surface + ",size:" + mZQSurface.size());
                        if (!mZQSurface.contains(surface)) {
                            mZQSurface.add(surface);
                        }
                        mQuestBuidler.addTarget(surface);
                    }
                    mQuestBuidler.set(CaptureRequest.CONTROL_AF_MODE,
                            CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
                    mCameraDevice.createCaptureSession(mZQSurface,
                            new CameraCaptureSession.StateCallback() {
                                @Override
                                public void onConfigureFailed(@NonNull CameraCaptureSession cameraCaptureSession) {
                                    LogUtil.e(TAG, "create PreviewSession onConfigureFailed session:" + cameraCaptureSession);
                                }

                                @Override
                                public void onConfigured(@NonNull CameraCaptureSession session) {
                                    handlerSessionConfig(templateType, session);
                                }
                            }, mBackgroundHandler);
                }else {
                    // With a session already present, the request is rebuilt without the autofocus
                    // setting, repeating stops, and handlerSessionConfig runs at once on this
                    // thread instead of from a session callback.
                    mQuestBuidler = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                    for (final Surface surface : previewSurface) {
                        mQuestBuidler.addTarget(surface);
                    }
                    mCamSession.stopRepeating();
                    handlerSessionConfig(templateType, mCamSession);
                }
            } catch (Exception e) {
                e.printStackTrace();
                mIsCreating = false;
            }
        }
        mCameraLocker.unlock();
        StringUtil.logConcatInt("create PreviewSession end For templateType:", templateType, TAG);
    }

    @Override
    public void initImageReader() {
        super.initImageReader();
        // The reader surface is added once, so the next created session includes it.
        if (!mZQSurface.contains(mRawImageReader.getSurface())) {
            mZQSurface.add(mRawImageReader.getSurface());
        }
    }

    @Override
    public void close(CameraDevice camera) {
        super.close(camera);
        // The list is cleared only after the base close, so a reopened device builds its session
        // from new surfaces.
        mZQSurface.clear();
    }

    @Override
    public void onFailedSessionConfig(CameraCaptureSession s) {
        super.onFailedSessionConfig(s);
        SystemUtils.onExitToRestart();
    }

    @Override
    public boolean onRawImageAvailable(ImageReader imageReader) {
        LogUtil.i(TAG, "on Raw Image Available reader:" + imageReader+",mJpegCallback:"
                +mJpegCallback+",mRawCallback:"+mRawCallback);
        // acquireLatestImage skips any older queued frames; a null image returns false without
        // restarting preview.
        Image image = imageReader.acquireLatestImage();
        if (image == null) {
            LogUtil.e(TAG,"onRaw ImageAvailable reader:" + imageReader + " and image null");
            return false;
        }
        // Frames arriving with no pending callback skip delivery but still go through the restart
        // below. With a callback pending, base capture is stopped and the reader surface is
        // detached first.
        if(mRawCallback!=null || mJpegCallback != null) {
            super.stop();
            removeOutputSurface(imageReader.getSurface());
            ByteBuffer bufferY = image.getPlanes()[0].getBuffer();
            ByteBuffer bufferU = null, bufferV = null;
            int bufferSizeY = bufferY.remaining();
            byte[] yBytes = new byte[bufferSizeY];
            bufferY.get(yBytes, 0, bufferSizeY);
            int bufferSizeU = 0;
            int bufferSizeV = 0;
            byte[] uBytes = null;
            byte[] vBytes = null;
            int yuvSize = 0;
            // The packed array is Y, then U, then V. The planar cases read the V plane before U;
            // NV21 appends only plane 1, leaving the V size zero; other formats keep only Y. E.g.
            // Y 2073600 bytes plus U and V of 518400 each gives yuvSize 3110400.
            switch (imageReader.getImageFormat()) {
                case ImageFormat.YUV_420_888:
                case 0x32315659:
                    bufferV = image.getPlanes()[2].getBuffer();
                    bufferSizeV = bufferV.remaining();
                    vBytes = new byte[bufferSizeV];
                    bufferV.get(vBytes, 0, bufferSizeV);

                    bufferU = image.getPlanes()[1].getBuffer();
                    // the V buffer is drained at this point, so the V plane size is used
                    bufferSizeU = bufferV.remaining();
                    if (bufferSizeU == 0) {
                        bufferSizeU = bufferSizeV;
                    }
                    uBytes = new byte[bufferSizeU];
                    bufferU.get(uBytes, 0, bufferSizeU);
                    yuvSize = bufferSizeY + bufferSizeU + bufferSizeV;
                    break;
                case ImageFormat.NV21:
                    bufferU = image.getPlanes()[1].getBuffer();
                    bufferSizeU = bufferU.remaining();
                    uBytes = new byte[bufferSizeU];
                    bufferU.get(uBytes, 0, bufferSizeU);
                    yuvSize = bufferSizeY + bufferSizeU + bufferSizeV;
                    break;
                default:
                    yuvSize = bufferSizeY;
                    break;
            }

            byte[] yuvBytes = new byte[yuvSize];
            System.arraycopy(yBytes, 0, yuvBytes, 0, bufferSizeY);
            // Each chroma copy runs only when that plane was read and is non-empty, so Y-only
            // formats copy just the first block.
            if (bufferSizeU != 0 && uBytes != null) {
                System.arraycopy(uBytes, 0, yuvBytes, bufferSizeY, bufferSizeU);
            }
            if (bufferSizeV != 0 && vBytes != null) {
                System.arraycopy(vBytes, 0, yuvBytes, bufferSizeY + bufferSizeU, bufferSizeV);
            }

            StringUtil.logBuilderIntValue(StringUtil.buildMessageWithTwoInts("bufferSizeY: ", bufferSizeY, ",bufferSizeU:",
                    bufferSizeU, ",bufferSizeV:"), bufferSizeV, TAG);
            // Raw delivery takes precedence. Only the callback that fires is cleared, so at most
            // one callback is delivered per frame.
            if(mRawCallback != null){
                mRawCallback.onPictureTaken(I360CameraInterface.TAKEPICTURE_TYPE.RAW_DATA, yuvBytes, imageReader.getImageFormat());
                mRawCallback = null;
            }else
            if (mJpegCallback != null) {
                // Planar frames are first rearranged into NV21 at the image size; other packed
                // bytes are encoded as NV21 at the capture size.
                boolean planar = imageReader.getImageFormat() == ImageFormat.YV12 || imageReader.getImageFormat() == ImageFormat.YUV_420_888;
                byte[] jpegBytes = BitmapUtils.convertYuvToJpeg(planar ? planarToNv21(image) : yuvBytes, ImageFormat.NV21,
                        planar ? image.getWidth() : mCaptureSize.getWidth(), planar ? image.getHeight() : mCaptureSize.getHeight());
                 mJpegCallback.onPictureTaken(I360CameraInterface.TAKEPICTURE_TYPE.JPEG, jpegBytes, imageReader.getImageFormat());
                mJpegCallback = null;
            }
        }
        // Runs after every non-null frame: the image is released, preview restarts, and message 11
        // is posted to the background handler.
        image.close();
        start();
        baseStart();
        mBackgroundHandler.obtainMessage(11).sendToTarget();
        return true;
    }

    @Override
    public boolean takePicture(I360CameraInterface.TAKEPICTURE_TYPE type, I360CameraInterface.ITakePictureCallback callback) {
        LogUtil.i(TAG, StringUtil.startBuilder("takePicture mTakingPicture:").append(mTakingPicture).append(",mIsCreating:")
                .append(mIsCreating).append(" isCapturing:").append(isCapturing()).toString());
        // Refuses while a session is being created, while not capturing, or while another picture
        // is pending. compareAndSet marks the picture as pending in the same step, and nothing in
        // this method clears the flag.
        if (mIsCreating || !isCapturing() || !mTakingPicture.compareAndSet(false, true)) {
            return false;
        }
        // Types other than RAW_DATA and JPEG store no callback but still post the request and
        // return true.
        switch (type) {
            case RAW_DATA:
                mRawCallback = callback;
                break;
            case JPEG:
                mJpegCallback = callback;
                break;
        }
        // The request always asks for RAW_DATA; a JPEG is encoded from that raw frame in
        // onRawImageAvailable.
        mBackgroundHandler.obtainMessage(6, I360CameraInterface.TAKEPICTURE_TYPE.RAW_DATA).sendToTarget();
        return true;
    }
}
