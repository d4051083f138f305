/*
 * Drives a camera built on QCarCamera channels and streams the main channel's merged second stream
 * into one output surface. open() creates and opens the main channel and an optional sub channel,
 * then sets the merged stream to the capture size in NV21. addOutputSurface() binds the
 * NativeBufferProducer to a surface, and start() begins the merged stream and runs a capture
 * thread that fills producer buffers frame by frame. A pending takePicture() diverts one frame
 * into a separate buffer for its callback. The calls run in the order open, addOutputSurface,
 * start; stop and close undo them, and reopen() replays that sequence.
 */
package com.velsatra.hardware.camera;

import android.graphics.ImageFormat;
import android.os.Build;
import android.util.Size;
import android.view.Surface;

import com.velsatra.sdk.asyncimage.BitmapUtils;
import com.velsatra.support.LogUtil;
import com.velsatra.support.SystemUtils;
import com.galrenex.qcarapi.stream.QCarCamera;
import com.galrenex.qcarapi.util.QCarError;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class PrivateCameraQCom extends I360CameraInterface implements QCarError.OnErrorCB {
    /**
     * Poll delays in milliseconds: DELAY_FG applies when checkStreamFG() returns true and DELAY_BG
     * otherwise, and in the background case DELAY_BG is also added after each delivered frame.
     */
    public final static int DELAY_FG = 10; //10ms
    public final static int DELAY_BG = 20; //20ms
    /**
     * The constructor sizes mCameras and mCameraOpened from this field while it still holds 4, so
     * a later change does not resize them and channel ids from getMainCameraId() and
     * getSubCameraId() must stay below 4.
     */
    public int MAX_CSI_CAMERA = 4;
    public int mMainCameraId = 0;

    public QCarCamera[] mCameras;
    public boolean[] mCameraOpened;
    public NativeBufferProducer mBufferProducer;
    /**
     * Created by start() and set to null by stop() once it has been joined.
     */
    public Thread mCaptureThread;
    /**
     * One-shot callbacks stored by takePicture(); the capture thread sets each to null right after
     * calling it.
     */
    public ITakePictureCallback mRawCallback;
    public ITakePictureCallback mJpegCallback;
    /**
     * Counts polls that returned no frame; a delivered frame does not reset it, only the periodic
     * log below does.
     */
    public int mFrameId;


    public abstract int getMainCameraId();

    /**
     * A negative id means there is no sub channel, and open() then opens only the main channel.
     */
    public int getSubCameraId() {
        return -1;
    }

    public abstract int getInputType(int ch);

    static {
        // platform ordinal 14 on Android 10 with a non-default CSI setting uses the 565 library
        if(SystemUtils.getPlatformType().ordinal() != 14 || Build.VERSION.SDK_INT != Build.VERSION_CODES.Q ||
                2 == SystemUtils.getIntSystemProperty("persist.bc.avmcam.csi", 2)){
            // An unset property reads as 2, so in that case this library is always the one loaded.
            System.loadLibrary("mmqcar_qcar_jni");
        } else {
            System.loadLibrary("mmqcar_qcar_jni_565");

        }

    }

    public PrivateCameraQCom(int cameraMask, Size outputSize) {
        mCameras = new QCarCamera[MAX_CSI_CAMERA];
        mCameraOpened = new boolean[MAX_CSI_CAMERA];
        mRawCallback = null;
        mJpegCallback = null;
        mFrameId = 0;
        this.mCaptureSize = outputSize;
        mCameraMask = cameraMask;
        mBufferProducer = new NativeBufferProducer();
        Arrays.fill(mCameraOpened, false);
    }

    @Override
    public Object getNativeObject() {
        // Null before open() and after close(), because close() releases and nulls each opened
        // channel.
        return mCameras[mMainCameraId];
    }

    @Override
    public void addOutputSurface(Surface size) {
        if(mTargetSurface.size()>0){ // only a single output surface is supported
            return;
        }
        LogUtil.d(TAG, "addOutputSurface" + size);
        // The producer is bound at the capture size and NV21, the same size and format open() sets
        // for the merged stream, so frames written into its buffers fit them.
        mBufferProducer.setupSurface(size, mCaptureSize.getWidth(),
                mCaptureSize.getHeight(), ImageFormat.NV21);
        super.addOutputSurface(size);
    }

    @Override
    public void removeOutputSurface(Surface size) {
        if(mTargetSurface.contains(size)) {
            LogUtil.d(TAG, "removeOutputSurface" + size);
            // Capture is stopped before the producer surface is released, so the capture thread
            // has exited and no longer dequeues from it.
            stop();
            mBufferProducer.releaseSurface();
            super.removeOutputSurface(size);
        }
    }

    @Override
    public boolean isCameraAvailable() {
        return true;
    }

    /**
     * Hook called at the start of each start(); here it only logs.
     */
    public void initMirrorConfig(){
        LogUtil.i(TAG,"init QCarCamera mirror config running");
    }

    @Override
    public boolean open() {
        mMainCameraId = getMainCameraId();
        int subCameraId = getSubCameraId();
        LogUtil.d(TAG, "====================> Open " + mOpened + " ,mainCameraId:"+mMainCameraId + " SubCameraId" + subCameraId);
        // Existing QCarCamera objects are reused; close() nulls them, so a fresh one is created
        // after a close.
        if (mCameras[mMainCameraId] == null)
        {
            mCameras[mMainCameraId] = new QCarCamera(mMainCameraId);
        }
        if (subCameraId >= 0)
        {
            if(mCameras[subCameraId] == null) {
                mCameras[subCameraId] = new QCarCamera(subCameraId);
            }
        }
        // mOpened starts true and a failed channel clears it, which also makes the loop skip every
        // channel after the failure.
        mOpened = true;
        int options[] = new int[2];
        options[0] = mMainCameraId;
        options[1] = subCameraId;
        // Example: main 0 and sub -1 give {0, -1}, reversed {-1, 0}; the -1 entry fails the
        // cameraIndex >= 0 check, so only channel 0 is opened.
        int reversedOptoins[] = {subCameraId, mMainCameraId};
        int idx[] = reversedOpenOrder() ? reversedOptoins : options;
        for (int cameraIndex : idx) {
            // A channel already marked open is skipped, so a second open() leaves it as it is.
            if (mOpened && cameraIndex >= 0 && mCameras[cameraIndex] != null && !mCameraOpened[cameraIndex]) {
                int inputType = getInputType(cameraIndex);
                LogUtil.d(TAG,"Channel " + cameraIndex + " Input Type "+ inputType);
                // A return of 0 from cameraOpen() counts as success, and only a channel that
                // opened gets this object as its error callback.
                mCameraOpened[cameraIndex] = (mCameras[cameraIndex].cameraOpen(4, inputType) == 0);
                LogUtil.d(TAG,"====================> Openning Camera " +  cameraIndex + " : " + mCameraOpened[cameraIndex]);
                if (!mCameraOpened[cameraIndex]) {
                    mOpened = false;
                    LogUtil.d(TAG,"====================> mOpened = false");
                } else {
                    LogUtil.d(TAG,"====================> mOpened = true"+" and register onErrorCB cameraIndex："+cameraIndex);
                    mCameras[cameraIndex].registerOnErrorCB(this);
                }
            }
        }
        LogUtil.d(TAG, "====================> open result mOpened: " + mOpened);
        // Channels that opened before a failure stay marked in mCameraOpened, and close() checks
        // that array, so it still releases them.
        if (!mOpened) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return false;
        } else {
            LogUtil.d(TAG, "====================> setMergeSecondStreamSize on camera  " + mMainCameraId);
            // The merged stream size and format are set only when no channel failed to open.
            mCameras[mMainCameraId].setMergeSecondStreamSize(mCaptureSize.getWidth(), mCaptureSize.getHeight());
            mCameras[mMainCameraId].setMergeSecondStreamColorFormat(QCarCamera.YUV420_NV21);
            return true;
        }
    }

    @Override
    public void start() {
        // start() needs a surface from addOutputSurface(), because the capture thread writes
        // frames into that surface's buffers.
        if (isCapturing() || mTargetSurface.size() == 0) {
            LogUtil.e(TAG,"start function error in "+" size:"+mTargetSurface.size()+",capture:"+isCapturing()+",OpenState:"+mOpened);
            return;
        }
        LogUtil.d(TAG, "====================> Start mergin " + mMainCameraId);
        initMirrorConfig();
        // The merged stream is started before the thread begins polling it.
        mCameras[mMainCameraId].startMergeSecondStream();
        mCaptureThread = new Thread(new Runnable() {
            @Override
            public void run() {
                ByteBuffer surfaceBuf = null;
                QCarCamera.FrameInfo info = null;
                while (isCapturing()) {
                    // A dequeued buffer is held across passes until a frame fills it; info is
                    // reset so a fresh buffer is not queued on an earlier result.
                    if (surfaceBuf == null) {
                        surfaceBuf = mBufferProducer.dequeueBuffer();
                        info = null;
                    }
                    if (surfaceBuf != null) {
                        // A picture frame goes into its own heap buffer rather than surfaceBuf, so
                        // the held surface buffer is kept for the next pass.
                        if (mTakingPicture.get()) {
                            //taking picture
                            ByteBuffer bb = ByteBuffer.allocate(mCaptureSize.getWidth()*mCaptureSize.getHeight()*3/2);
                            // bb holds one NV21 frame of width*height*3/2 bytes; for example,
                            // 1280x720 gives 1,382,400 bytes.
                            info = mCameras[mMainCameraId].getMergeSecondStreamFrameInfo(bb);
                            if(info!= null) {
                                // When both callbacks are set, only the raw one is called in this
                                // pass.
                                if (mRawCallback != null) {
                                    mRawCallback.onPictureTaken(TAKEPICTURE_TYPE.RAW_DATA, bb.array(), ImageFormat.NV21);
                                    mRawCallback = null;
                                } else if(mJpegCallback != null){
                                    byte[] data =  BitmapUtils.convertYuvToJpeg(bb.array(), ImageFormat.NV21, mCaptureSize.getWidth(), mCaptureSize.getHeight());
                                    mJpegCallback.onPictureTaken(TAKEPICTURE_TYPE.JPEG, data, ImageFormat.JPEG);
                                    mJpegCallback = null;
                                }
                                mTakingPicture.set(false);
                                // info is cleared so that the surface buffer, which received no
                                // frame, is not queued below.
                                info = null;
                            } else {
                                LogUtil.e(TAG, "001 To get frameInfo:" + info);
                            }
                        } else {
                            info = mCameras[mMainCameraId].getMergeSecondStreamFrameInfo(surfaceBuf);
                        }
                    }
                    if (info == null) {
                        if(checkStreamFG()){
                            // With post-increment, values 0 to 999 divide to 0, so the log fires
                            // when the counter reaches 1000, once per 1001 empty polls, and the
                            // counter then restarts.
                            if(mFrameId++ / 1000 == 1){
                                LogUtil.e(TAG, "002 To Sleep get frameInfo:" + info + ",buffer:" + surfaceBuf);
                                mFrameId = 0;
                            }
                        }
                        try {
                            // With no frame, the thread waits 10 ms in foreground mode or 20 ms
                            // otherwise before polling again.
                            Thread.sleep(checkStreamFG()?DELAY_FG:DELAY_BG);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (surfaceBuf != null) {
                            // A filled buffer goes back to the producer and surfaceBuf is cleared,
                            // so the next pass dequeues a new one.
                            mBufferProducer.queueBuffer();
                            if (!checkStreamFG()) {
                                try {
                                    Thread.sleep(DELAY_BG);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            surfaceBuf = null;
                        } else {
                            try {
                                Thread.sleep(checkStreamFG()?DELAY_FG:DELAY_BG);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // A buffer still held when capture ends is handed back to the producer rather than
                // kept.
                if(surfaceBuf!=null) {
                    mBufferProducer.queueBuffer();
                }
                LogUtil.d(TAG,"Capture Thread Stopping");
            }
        });
        mCaptureThread.setName("QComCapture");
        // The base start() is called before the thread starts, because the loop runs only while
        // isCapturing() is true.
        super.start();
        mCaptureThread.start();
    }

    @Override
    public void stop() {
        boolean captureStatus = isCapturing();
        LogUtil.d(TAG, "====================> stop merge " + mMainCameraId+",capture status:"+captureStatus);
        // Only an active capture is torn down: the merged stream is stopped and the base stop()
        // called first, and join() then returns once the loop has seen isCapturing() false.
        if (captureStatus) {
            mCameras[mMainCameraId].stopMergeSecondStream();
            super.stop();
            try {
                mCaptureThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            mCaptureThread = null;
            LogUtil.d(TAG, "====================> stop merge end");
        } else {
            LogUtil.d(TAG, "====================> already stop merge");
        }
    }

    @Override
    public boolean takePicture(TAKEPICTURE_TYPE type, ITakePictureCallback callback) {
        // The request is accepted only during capture and when the base class accepts it; the
        // callback is stored by type and served by the capture thread on a later pass.
        if (isCapturing() && super.takePicture(type, callback)) {
            if (type == TAKEPICTURE_TYPE.RAW_DATA) {
                mRawCallback = callback;
            } else {
                mJpegCallback = callback;
            }
            return true;
        }
        return false;
    }


    @Override
    public void close() {
        LogUtil.d(TAG, "Closing mOpened " + mOpened);
        boolean anyOpened = false;
        // close() goes ahead when mOpened is set or any channel is marked open, which covers a
        // failed open() that left some channels open.
        for (boolean opened : mCameraOpened) anyOpened |= opened;
        if (!mOpened && !anyOpened)
            return;
        // Capture stops first, so the thread no longer reads from a camera that is being closed.
        stop();
        for (int i = 0; i < MAX_CSI_CAMERA; i++) {
            if (mCameras[i] != null && mCameraOpened[i]) {
                LogUtil.d(TAG, "====================> Closing Camera " + i);
                mCameras[i].cameraClose();
                mCameraOpened[i] = false;
                // Each opened channel is closed, released and nulled, so the next open() builds
                // new QCarCamera objects.
                mCameras[i].release();
                mCameras[i] = null;
            }
        }
        mOpened = false;
        Arrays.fill(mCameraOpened, false);
    }

    public void reopen(int ch) {
        LogUtil.i(TAG,"camera on error in:"+ch+",callback:"+mCameraErrorCallback);
        // The reopen runs on a new single-thread executor so that reopen() returns at once; ch is
        // only logged.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(new Runnable() {
            @Override
            public void run() {
                LogUtil.d(TAG, "====================> Reopening Cameras");
                stop();
                close();

                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The first surface is remembered and removed, and addOutputSurface() ignores a
                // surface while one is registered, so the removal lets it be bound again.
                Surface taget = null;
                if (mTargetSurface.size() > 0) {
                    taget = mTargetSurface.get(0);
                }
                removeOutputSurface(taget);
                // open() runs before the surface is re-added and start() after it, the order
                // start() needs.
                open();
                waitForOpened();
                if (taget != null) {
                    addOutputSurface(taget);
                }
                start();
                waitForStarted();
            }
        });
    }

    /**
     * Returning true opens the sub channel before the main one.
     */
    public boolean reversedOpenOrder() {
        return false;
    }

    @Override
    public Size[] getSupportedSize() {
        Size[] size = new Size[1];
        size[0] = mCaptureSize;
        return size;
    }

    /**
     * Returning false switches the capture loop to the longer delays.
     */
    public boolean checkStreamFG(){
        return true;
    }

}
