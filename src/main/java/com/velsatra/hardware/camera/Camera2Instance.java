/*
 * Drives one Camera2 device through a single background HandlerThread: opening it, building
 * preview and still-capture sessions, delivering captured frames, and closing it. Public calls
 * such as open, start and takePicture only post message codes, and handlerBackground dispatches
 * them to tryOpen, syncHandlerPreView, syncHandlerTakePicture or close; device, session and image
 * callbacks are delivered on that same handler. A ReentrantLock with one Condition guards the
 * opened flag and wakes waitForOpened and waitForStarted after an open, a session configuration or
 * a failure. While mIsCreating is set, new session requests are re-posted until
 * SESSION_CONFIG_DONE clears it.
 */
package com.velsatra.hardware.camera;

import app.text.StringUtil;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Size;
import android.view.Surface;

import com.velsatra.sdk.asyncimage.BitmapUtils;
import com.velsatra.support.AppUtils;
import com.velsatra.support.LogUtil;
import com.velsatra.support.SystemUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.greenrobot.eventbus.EventBus;

/**
 * Open, session and capture work all runs on mWorkerThread, so the lock taken in tryOpen and
 * released in onOpened or errorSignalAll is held and released by the same thread.
 */
public class Camera2Instance extends I360CameraInterface {
    public CameraDevice mCameraDevice;
    public CameraCaptureSession mCamSession = null;
    /**
     * Guards mOpened, mCameraDevice and mQuestBuidler across the caller and handler threads;
     * mWaitPreview must be signalled or awaited while holding it.
     */
    public Lock mCameraLocker;
    public Condition mWaitPreview = null;
    public StreamConfigurationMap mConfigMap = null;
    public ITakePictureCallback mRawCallback = null;
    public ITakePictureCallback mJpegCallback = null;
    public Handler mBackgroundHandler = null;
    public HandlerThread mWorkerThread = null;
    public CameraDevice.StateCallback mDeviceCallback;
    public CameraCaptureSession.CaptureCallback mCaptureCallback;

    public String mCameraId;

    public ImageReader mRawImageReader = null;
    public ImageReader mJpegImageReader = null;
    public ImageReader.OnImageAvailableListener mRawAvailableListener = null;
    public ImageReader.OnImageAvailableListener mJpegAvailableListener = null;

    /**
     * Each ImageReader may hold up to this many images at once, here 2.
     */
    public int mImageMax = 2;

    // handler must run background
    public static final int DEVICE_OPEN = 0x0010;
    public static final int DEVICE_CLOSE = 0x0011;
    public static final int SESSION_CREATE_PREVIEW = 0x0001;
    public static final int SESSION_CREATE_TAKE_PICTURE = 0x0006;
    public static final int SESSION_FINISH_TAKE_PICTURE = 0x0007;
    public static final int SESSION_FINISH_NOTICE = 0x0008;
    public static final int SESSION_CONFIG_DONE = 0x000B;

    public static final int SURFACE_REMOVE = 0x000A;
    public static final int SURFACE_ADD = 0x0004;
    public static final int RECORD_CALLBACK_REMOVE = 0x0005;
    public static final int IMAGE_CALLBACK_ADD = 0x0009;


    /**
     * Set on the handler thread when a session build starts; cleared by SESSION_CONFIG_DONE or
     * close(), so a second preview or capture request meanwhile is re-posted.
     */
    public boolean mIsCreating = false;
    public CaptureRequest.Builder mQuestBuidler = null;

    public Camera2Instance(int cameraId, Size mCaptureSize, int mPixelFormat) {
        TAG = getClass().getSimpleName();
        mCameraLocker = new ReentrantLock();
        mWaitPreview = mCameraLocker.newCondition();
        mCameraId = String.valueOf(cameraId);

        // Starts the worker thread and handler before the other fields are set, so any later call
        // can post messages.
        createHandlerAndCallback();

        this.mPixelFormat = mPixelFormat;
        this.mCaptureSize = mCaptureSize;
    }

    @Override
    public boolean isCameraAvailable() {
        return true;
    }


    public final void baseStop() {
        super.stop();
    }

    public final void baseStart() {
        super.start();
    }

    public void handlerStop() {
        LogUtil.i(TAG, StringUtil.startBuilder("handler Stop function start ").append("cameraDevice:").append(mCameraDevice).append(",mCamSession:").append(mCamSession).toString());
        if (isCapturing()) {
            baseStop();
        }
    }

    @Override
    public boolean open() {
        // Drops every pending message first, so a queued preview or capture request cannot run
        // before the device is opened again.
        mBackgroundHandler.removeCallbacksAndMessages(null);
        // Returns at once; the device opens asynchronously, and callers use waitForOpened to learn
        // the result.
        mBackgroundHandler.obtainMessage(DEVICE_OPEN).sendToTarget();
        return true;
    }

    /**
     * Used when a session is still being built: waits 10 ms on the handler thread, then posts a
     * copy, because the Message being handled is still in use by its dispatch and cannot be sent
     * again.
     */
    public void resendMessage(Message msg) {
        try {
            Thread.currentThread().sleep(10);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Message fMsg = new Message();
        fMsg.what = msg.what;
        fMsg.arg1 = msg.arg1;
        fMsg.arg2 = msg.arg2;
        fMsg.obj = msg.obj;
        mBackgroundHandler.sendMessage(fMsg);
    }

    public void tryOpen() {
        LogUtil.d(TAG, StringUtil.startBuilder("Openning Camera ").append(mCameraId).toString());
        mOpened = false;
        boolean locked = false;
        try {
            // The lock stays held after this method returns and is only released by onOpened or
            // errorSignalAll; if tryLock times out, locked stays false and no unlock is tried.
            if (!mCameraLocker.tryLock(2500, TimeUnit.MILLISECONDS))
                throw new RuntimeException("Time out waiting to lock camera opening.");
            locked = true;
            CameraManager manager = (CameraManager) AppUtils.getApplicationContext().getSystemService(Context.CAMERA_SERVICE);
            if (manager == null)
                throw new RuntimeException("Cannot get camera server");
            CameraCharacteristics chars = manager.getCameraCharacteristics(mCameraId);
            if (chars == null)
                throw new RuntimeException("Cannot get available preview/video sizes");
            mConfigMap = chars.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            if (mConfigMap == null) {
                throw new RuntimeException("Cannot get config map sizes");
            }
            // Passing mBackgroundHandler delivers onOpened, onError and onDisconnected on this
            // same thread, which owns the lock taken above.
            manager.openCamera(mCameraId, mDeviceCallback, mBackgroundHandler);
        } catch (Exception e) {
            LogUtil.i(TAG, "Interrupted while trying to lock camera opening.");
            // Any failure after the lock is held releases it and wakes waiters, so waitForOpened
            // returns false instead of waiting the full delay.
            if (locked) {
                errorSignalAll();
            }
            e.printStackTrace();
        }
    }

    public void openException() {
        LogUtil.i(TAG, "open Exception ");
        SystemUtils.rebootCanBusServer();
    }


    public void createHandlerAndCallback() {
        mDeviceCallback = new CameraDevice.StateCallback() {
            @Override
            public void onError(@NonNull CameraDevice cameraDevice, int error) {
                errorSignalAll();
                onCameraDeviceError(cameraDevice, error);
            }

            @Override
            public void onDisconnected(@NonNull CameraDevice cameraDevice) {
                handlerDisconnected(cameraDevice);
            }

            @Override
            public void onOpened(@NonNull CameraDevice cameraDevice) {
                LogUtil.d(TAG, "onOpened cameraDevice：" + cameraDevice + ",mOpened:" + mOpened);
                // The flag is set before signalling, so a woken waitForOpened sees the device as
                // open.
                mOpened = true;
                mCameraDevice = cameraDevice;
                try {
                    mWaitPreview.signalAll();
                    mCameraLocker.unlock();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The readers are rebuilt on every open, at the capture size current at that
                // moment.
                initImageReader();
            }
        };
        mWorkerThread = new HandlerThread(TAG);
        mWorkerThread.start();
        mBackgroundHandler = new Handler(mWorkerThread.getLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                handlerBackground(msg);
            }
        };
    }

    /**
     * Releases the open lock only while the device is not yet marked open, since only then does
     * the handler thread still hold it from tryOpen; an unlock by a thread that does not hold the
     * lock throws, and that exception is caught.
     */
    public void errorSignalAll() {
        if (!mOpened) {
            try {
                mWaitPreview.signalAll();
                mCameraLocker.unlock();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mOpened = false;
        mCameraDevice = null;
    }

    public void handlerDisconnected(CameraDevice cameraDevice) {
        LogUtil.d(TAG, "On Camera Device Disconnected");
        errorSignalAll();
        close(cameraDevice);
    }

    /**
     * Posts a string event on the default EventBus, then stops capturing and closes the device.
     */
    public void onCameraDeviceError(CameraDevice cameraDevice, int error) {
        LogUtil.d(TAG, StringUtil.buildIntMessage("On Camera Device error:", error, ",CameraErrorCallback:").append(mCameraErrorCallback).toString());
        EventBus.getDefault().post("EventBus_CameraError");
        restartCamera(cameraDevice);
    }

    public void restartCamera(CameraDevice cameraDevice) {
        handlerStop();
        close(cameraDevice);
    }

    public void handlerBackground(Message msg) {
        int action = msg.what;
        StringBuilder builder = StringUtil.startBuilder("handleMessage function start action:0x");
        StringUtil.appendHexAndString(action, builder, ",mIsCreating:");
        StringUtil.logBuilderBoolean(builder, mIsCreating, TAG);
        // Only five codes do work; finish, surface and callback codes are accepted but ignored,
        // and 0x1000 runs the same error path as a camera-service error.
        switch (action) {
            case DEVICE_OPEN:
                tryOpen();
                break;
            case DEVICE_CLOSE:
                close();
                break;
            case SESSION_CREATE_PREVIEW:
                syncHandlerPreView(msg);
                break;
            case SESSION_CONFIG_DONE:
                mIsCreating = false;
                break;
            case SESSION_CREATE_TAKE_PICTURE:
                syncHandlerTakePicture(msg);
                break;
            case SESSION_FINISH_TAKE_PICTURE:
            case SESSION_FINISH_NOTICE:
                break;
            case SURFACE_REMOVE:
            case SURFACE_ADD:
            case RECORD_CALLBACK_REMOVE:
            case IMAGE_CALLBACK_ADD:
            default:
                break;
            case 0x1000:
                onCameraDeviceError(mCameraDevice, CameraDevice.StateCallback.ERROR_CAMERA_SERVICE);
                break;
        }
    }

    /**
     * Reads mOpened under the lock so it sees the value written by onOpened or close; when the
     * device is closed the request is dropped silently.
     */
    public void syncHandlerPreView(Message msg) {
        mCameraLocker.lock();
        boolean toSend = mOpened;
        mCameraLocker.unlock();
        StringUtil.logBuilderBoolean(new StringBuilder().append("syncHandlerPreView toSend:").append(toSend).append(",mIsCreating:"), mIsCreating, TAG);
        if (toSend) {
            if (!mIsCreating) {
                mIsCreating = true;
                createPreviewSession(CameraDevice.TEMPLATE_PREVIEW);
            } else {
                resendMessage(msg);
            }
        }
    }

    public void syncHandlerTakePicture(final Message msg) {
        // Stops the running preview, adds the chosen reader's surface as an extra output, and
        // rebuilds the session with the still-capture template so the next frame reaches that
        // reader.
        if (!mIsCreating) {
            stop();
            mIsCreating = true;
            // TAKEPICTURE_TYPE
            switch ((TAKEPICTURE_TYPE) msg.obj) {
                case RAW_DATA:
                    addOutputSurface(mRawImageReader.getSurface());
                    break;
                case JPEG:
                    addOutputSurface(mJpegImageReader.getSurface());
                    break;
                default:
                    break;
            }
            createPreviewSession(CameraDevice.TEMPLATE_STILL_CAPTURE);
        } else {
            resendMessage(msg);
        }
    }

    /**
     * On success, mIsCreating is cleared later by handlerSessionConfig or handlerConfigureFailed
     * through a SESSION_CONFIG_DONE message.
     */
    public void createPreviewSession(final int templateType) {
        LogUtil.i(TAG, "createCameraPreviewSession For " + "templateType:" + templateType);
        final List<Surface> previewSurfaces = generateSurfaces(templateType);
        // With no target surfaces no session can be built, so only SESSION_CONFIG_DONE is posted
        // to clear mIsCreating.
        if (previewSurfaces.isEmpty()) {
            LogUtil.e(TAG, StringUtil.startBuilder("startPreview failed devices ").append(mCameraDevice).append(" is null or not previewSurface size:").append(previewSurfaces.size()).toString());
            mBackgroundHandler.obtainMessage(SESSION_CONFIG_DONE).sendToTarget();
            return;
        }
        mCameraLocker.lock();
        if (mOpened) {
            try {
                mQuestBuidler = mCameraDevice.createCaptureRequest(templateType);
                for (Surface surface : previewSurfaces) {
                    mQuestBuidler.addTarget(surface);
                }
                // Preview requests use the automatic control mode, while still-capture requests
                // set continuous-picture autofocus instead.
                if (templateType != CameraDevice.TEMPLATE_STILL_CAPTURE) {
                    mQuestBuidler.set(CaptureRequest.CONTROL_MODE, CaptureRequest.CONTROL_MODE_AUTO);
                } else {
                    mQuestBuidler.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
                }
                mCameraDevice.createCaptureSession(previewSurfaces, new CameraCaptureSession.StateCallback() {
                    @Override
                    public void onConfigured(@NonNull CameraCaptureSession session) {
                        handlerSessionConfig(templateType, session);
                    }

                    @Override
                    public void onConfigureFailed(@NonNull CameraCaptureSession session) {
                        handlerConfigureFailed();
                    }
                }, mBackgroundHandler);
            } catch (Exception e) {
                e.printStackTrace();
                mBackgroundHandler.obtainMessage(SESSION_CONFIG_DONE).sendToTarget();
            }
        }
        mCameraLocker.unlock();
    }

    public void handlerSessionConfig(final int templateType, CameraCaptureSession session) {
        StringUtil.logBuilderInt(StringUtil.startBuilder("create PreviewSession onConfigured ").append(
                "CameraDevice:").append(mCameraDevice).append(",Session:").append(session).append(",templateType:"), templateType, TAG);
        // close() clears the builder and the opened flag under the lock, so a session configured
        // after a close is torn down here instead of being started.
        if (!mOpened || mQuestBuidler == null) {
            handlerStop();
            close();
        } else {
            mCamSession = session;
            try {
                // The repeating request keeps frames flowing to every target, including a reader
                // surface added for a capture.
                mCamSession.setRepeatingRequest(mQuestBuidler.build(), mCaptureCallback, mBackgroundHandler);
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
            mBackgroundHandler.obtainMessage(SESSION_CONFIG_DONE).sendToTarget();
            if (templateType == CameraDevice.TEMPLATE_STILL_CAPTURE) {
                mBackgroundHandler.obtainMessage(SESSION_FINISH_NOTICE).sendToTarget();
            }
            LogUtil.d(TAG, "onConfigured end:" + ",templateType:" + templateType);
            baseStart();
        }
        // Waiters in waitForStarted are woken in both branches, so they re-check isCapturing
        // instead of waiting out DELAY_WAIT.
        mCameraLocker.lock();
        mWaitPreview.signalAll();
        mCameraLocker.unlock();
    }

    /**
     * Only clears mIsCreating and wakes waiters; the device stays open and no session is kept.
     */
    public void handlerConfigureFailed() {
        LogUtil.d(TAG, "onConfigureFailed function end");
        mBackgroundHandler.obtainMessage(SESSION_CONFIG_DONE).sendToTarget();
        mCameraLocker.lock();
        mWaitPreview.signalAll();
        mCameraLocker.unlock();
    }

    /**
     * Copies Y row by row using its strides, then interleaves V and U per 2x2 block; for a 4x2
     * image the 12-byte result holds 8 Y bytes followed by V,U,V,U. The V plane is read with the U
     * plane's strides.
     */
    protected static byte[] planarToNv21(Image image) {
        int width = image.getWidth();
        int height = image.getHeight();
        byte[] nv21 = new byte[width * height * 3 / 2];
        Image.Plane[] planes = image.getPlanes();
        ByteBuffer y = planes[0].getBuffer();
        int yRowStride = planes[0].getRowStride();
        int yPixelStride = planes[0].getPixelStride();
        int pos = 0;
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                nv21[pos++] = y.get(row * yRowStride + col * yPixelStride);
            }
        }
        ByteBuffer u = planes[1].getBuffer();
        ByteBuffer v = planes[2].getBuffer();
        int cRowStride = planes[1].getRowStride();
        int cPixelStride = planes[1].getPixelStride();
        for (int row = 0; row < height / 2; row++) {
            for (int col = 0; col < width / 2; col++) {
                int index = row * cRowStride + col * cPixelStride;
                nv21[pos++] = v.get(index);
                nv21[pos++] = u.get(index);
            }
        }
        return nv21;
    }

    public List<Surface> generateSurfaces(int templateType) {
        // Returns a copy, so a surface removed after a session is built does not change that
        // session's list.
        return new ArrayList<>(mTargetSurface);
    }

    /**
     * Stops the repeating request and pending captures before closing; errors are swallowed and
     * null is always returned.
     */
    public CameraCaptureSession closePreviewSession(CameraCaptureSession session) {
        LogUtil.i(TAG, "close Preview Session " + "session:" + session + ",mCamSession:" + mCamSession);
        try {
            if (session != null) {
                session.stopRepeating();
                session.abortCaptures();
                session.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Object getNativeObject() {
        return mCameraDevice;
    }

    @Override
    public void close() {
        close(mCameraDevice);
    }

    public void close(CameraDevice cameraDevice) {
        // Clears queued work first, so no pending open or session request runs against the device
        // being closed.
        mBackgroundHandler.removeCallbacksAndMessages(null);
        if (cameraDevice != null) {
            mCameraLocker.lock();
            // A null builder tells a later onConfigured that the device went away while the
            // session was being built.
            mQuestBuidler = null;
            StringUtil.logBuilderBoolean(new StringBuilder().append("close devices function start cameraDevice:").append(cameraDevice).append(",openV:"), mOpened, TAG);
            if (mOpened) {
                mOpened = false;
                closePreviewSession(mCamSession);
            }
            cameraDevice.close();
            mCameraDevice = null;
            mCameraLocker.unlock();
        }
        // Reset even with no device, so the next preview request is not re-posted forever.
        mIsCreating = false;
    }

    @Override
    public void start() {
        // Before onOpened sets the device there is nothing to stream; removeMessages keeps at most
        // one preview request queued.
        if (mCameraDevice != null) {
            LogUtil.d(TAG, StringUtil.startBuilder("Starting Camera Streaming ").append(mCameraId).toString());
            mBackgroundHandler.removeMessages(SESSION_CREATE_PREVIEW);
            mBackgroundHandler.obtainMessage(SESSION_CREATE_PREVIEW).sendToTarget();
        } else {
            LogUtil.d(TAG, "Camera Device Is Null");
        }
    }

    @Override
    public void stop() {
        handlerStop();
    }

    @Override
    public boolean waitForStarted() {
        // Waits at most DELAY_WAIT ms, for one signal only, then reports the capture state as it
        // is at that point.
        if (!isCapturing()) {
            mCameraLocker.lock();
            try {
                mWaitPreview.await(DELAY_WAIT, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                mCameraLocker.unlock();
            }
        }
        return isCapturing();
    }

    @Override
    public boolean waitForOpened() {
        // Woken by onOpened or by errorSignalAll on failure; a timeout simply returns the current
        // opened state.
        if (!isOpened()) {
            mCameraLocker.lock();
            try {
                mWaitPreview.await(DELAY_WAIT, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                mCameraLocker.unlock();
            }
        }
        return isOpened();
    }


    @Override
    public Size[] getSupportedSize() {
        Size[] supportedSize = null;
        try {
            CameraManager manager = (CameraManager) AppUtils.getApplicationContext().getSystemService(Context.CAMERA_SERVICE);
            // Any failure along this chain is caught and leaves the result null.
            supportedSize = manager.getCameraCharacteristics(String.valueOf(mCameraId)).get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP).getOutputSizes(mPixelFormat);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (supportedSize != null) {
            // Swaps so that after each outer pass the widest remaining size is at index i, giving
            // the array sorted by width, widest first; sizes are logged as they stand before each
            // pass.
            for (int i = 0; i < supportedSize.length; i += 1) {
                LogUtil.i(TAG, StringUtil.startBuilder("supportedSize ").append("SizeW:").append(supportedSize[i].getWidth()).append(",SizeH:").append(supportedSize[i].getHeight()).toString());
                for (int j = i + 1; j < supportedSize.length; j += 1) {
                    if (supportedSize[i].getWidth() < supportedSize[j].getWidth()) {
                        Size tmp = supportedSize[i];
                        supportedSize[i] = supportedSize[j];
                        supportedSize[j] = tmp;
                    }
                }
            }
        } else {
            LogUtil.e(TAG, "Get Supported Size Failed ");
        }
        return supportedSize;
    }

    public void initImageReader() {
        Size captureSize = getCaptureSize();
        initImageCallback();
        // Both readers use the same capture size; the raw one delivers YUV_420_888 frames and the
        // other JPEG, with listeners run on the background handler.
        mRawImageReader = ImageReader.newInstance(captureSize.getWidth(), captureSize.getHeight(), ImageFormat.YUV_420_888, mImageMax);
        mRawImageReader.setOnImageAvailableListener(mRawAvailableListener, mBackgroundHandler);
        mJpegImageReader = ImageReader.newInstance(captureSize.getWidth(), captureSize.getHeight(), ImageFormat.JPEG, mImageMax);
        mJpegImageReader.setOnImageAvailableListener(mJpegAvailableListener, mBackgroundHandler);
    }

    @Override
    public boolean takePicture(TAKEPICTURE_TYPE takePictureType, ITakePictureCallback callback) {
        // Accepted only when no session is being built, a preview is running and no other capture
        // is in flight; mTakingPicture is claimed atomically and is released by the reader
        // listeners.
        if (!mIsCreating && isCapturing() && mTakingPicture.compareAndSet(false, true)) {
            switch (takePictureType) {
                case RAW_DATA:
                    mRawCallback = callback;
                    break;
                case JPEG:
                    mJpegCallback = callback;
                    break;
                default:
                    break;
            }
            mBackgroundHandler.obtainMessage(SESSION_CREATE_TAKE_PICTURE, takePictureType).sendToTarget();
            return true;
        }
        return false;
    }

    public void initImageCallback() {
        mRawAvailableListener = new ImageReader.OnImageAvailableListener() {

            @Override
            public void onImageAvailable(ImageReader reader) {
                LogUtil.d(TAG, "On Raw Image Available");
                // The in-flight flag is released before the frame is handled, so a new capture can
                // be accepted even if no callback is waiting.
                mTakingPicture.compareAndSet(true, false);
                onRawImageAvailable(reader);
            }
        };
        mJpegAvailableListener = new ImageReader.OnImageAvailableListener() {

            @Override
            public void onImageAvailable(ImageReader reader) {
                LogUtil.d(TAG, "On Jpeg Image Available");
                mTakingPicture.compareAndSet(true, false);
                onJpegImageAvailable(reader);
            }
        };
    }

    public boolean onJpegImageAvailable(ImageReader reader) {
        // acquireLatestImage discards older queued frames; with no stored callback the frame is
        // closed and dropped.
        Image image = reader.acquireLatestImage();
        if (image == null) return false;
        if (mJpegCallback != null) {
            // Removing the reader's surface keeps it out of the next session, so later frames stop
            // reaching this reader.
            removeOutputSurface(reader.getSurface());

            ByteBuffer buffer = image.getPlanes()[0].getBuffer();
            byte[] data = new byte[buffer.remaining()];
            buffer.get(data, 0, data.length);

            mJpegCallback.onPictureTaken(TAKEPICTURE_TYPE.JPEG, data, reader.getImageFormat());
            mJpegCallback = null;
        }
        image.close();
        return true;
    }

    public boolean onRawImageAvailable(ImageReader reader) {
        Image image = reader.acquireLatestImage();
        if (image == null) {
            LogUtil.e(TAG, "onRaw ImageAvailable reader:" + reader + " and image null");
            return false;
        }
        // Frames from the raw reader serve both kinds of request: a raw callback gets the plane
        // bytes, and a JPEG callback gets them encoded.
        if (mRawCallback != null || mJpegCallback != null) {
            LogUtil.i(TAG, StringUtil.startBuilder("onRaw ImageAvailable ").append("reader imageForamt:").append(reader.getImageFormat()).append(",mRawCallback:").append(mRawCallback).append(",mJpegCallback:").append(mJpegCallback).toString());
            removeOutputSurface(reader.getSurface());
            ByteBuffer bufferY = image.getPlanes()[0].getBuffer();
            int bufferSizeY = bufferY.remaining();
            byte[] dataY = new byte[bufferSizeY];
            bufferY.get(dataY, 0, bufferSizeY);
            byte[] dataU = null;
            byte[] dataV = null;
            int bufferSizeU = 0;
            int bufferSizeV = 0;
            int bufferSize = bufferSizeY;
            switch (reader.getImageFormat()) {
                case ImageFormat.NV21: {
                    ByteBuffer bufferU = image.getPlanes()[1].getBuffer();
                    bufferSizeU = bufferU.remaining();
                    dataU = new byte[bufferSizeU];
                    bufferU.get(dataU, 0, bufferSizeU);
                    break;
                }
                case ImageFormat.YUV_420_888:
                case ImageFormat.YV12: {
                    ByteBuffer bufferU = image.getPlanes()[1].getBuffer();
                    bufferSizeU = bufferU.remaining();
                    dataU = new byte[bufferSizeU];
                    bufferU.get(dataU, 0, bufferSizeU);
                    ByteBuffer bufferV = image.getPlanes()[2].getBuffer();
                    // size of the V plane falls back to the size of the U plane
                    bufferSizeV = bufferU.remaining();
                    if (bufferSizeV == 0) {
                        bufferSizeV = bufferSizeU;
                    }
                    dataV = new byte[bufferSizeV];
                    bufferV.get(dataV, 0, bufferSizeV);
                    // For example, with planes of 307200, 76800 and 76800 bytes the buffer is
                    // 460800 bytes, with U copied at offset 307200 and V at 384000.
                    bufferSize = bufferSizeY + bufferSizeU + bufferSizeV;
                    break;
                }
                default:
                    break;
            }
            byte[] buffer = new byte[bufferSize];
            System.arraycopy(dataY, 0, buffer, 0, bufferSizeY);
            if (bufferSizeU != 0 && dataU != null) {
                System.arraycopy(dataU, 0, buffer, bufferSizeY, bufferSizeU);
            }
            if (bufferSizeV != 0 && dataV != null) {
                System.arraycopy(dataV, 0, buffer, bufferSizeY + bufferSizeU, bufferSizeV);
            }
            StringUtil.logBuilderIntValue(StringUtil.buildMessageWithTwoInts("bufferSizeY: ", bufferSizeY, ",bufferSizeU:", bufferSizeU, ",bufferSizeV:"), bufferSizeV, TAG);
            // A raw callback takes precedence; each callback is cleared after one use.
            if (mRawCallback != null) {
                mRawCallback.onPictureTaken(TAKEPICTURE_TYPE.RAW_DATA, buffer, reader.getImageFormat());
                mRawCallback = null;
            } else if (mJpegCallback != null) {
                // Planar frames are first rearranged into NV21 at the image size.
                boolean planar = reader.getImageFormat() == ImageFormat.YV12 || reader.getImageFormat() == ImageFormat.YUV_420_888;
                // The raw reader is built as YUV_420_888 in initImageReader, so for its frames the
                // planar branch applies and the image's own width and height are used.
                byte[] nv21 = planar ? planarToNv21(image) : buffer;
                int jpegWidth = planar ? image.getWidth() : mCaptureSize.getWidth();
                int jpegHeight = planar ? image.getHeight() : mCaptureSize.getHeight();
                mJpegCallback.onPictureTaken(TAKEPICTURE_TYPE.JPEG, BitmapUtils.convertYuvToJpeg(nv21, ImageFormat.NV21, jpegWidth, jpegHeight), reader.getImageFormat());
                mJpegCallback = null;
            }
        }
        // Closing returns the image to the reader, which holds at most mImageMax images.
        image.close();
        return true;
    }

    /**
     * Appends the given raw image data to a file in the download folder.
     */
    public void toSaveRawImage(final byte[] data) {
        if (data == null) return;
        LogUtil.i(TAG, "toSaveRawImage start");
        File f = new File("/storage/emulated/0/Download/123.yuv");
        try {
            // The stream below opens in append mode, so each call adds data after any bytes
            // already written.
            if (!f.exists()) {
                f.createNewFile();
            }
            FileOutputStream out = new FileOutputStream(f, true);
            out.write(data);
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
