/*
 * Camera2Instance7862 extends Camera2Instance to build capture sessions from the inherited target
 * surfaces, leaving out the recorder's PersistentSurface for still capture. Once a session is
 * configured it starts a repeating request. Every outcome of session creation clears mIsCreating
 * and wakes threads waiting on mWaitPreview while holding mCameraLocker. After the base class has
 * taken a picture from an ImageReader, preview is restarted through start(), baseStart() and a
 * message with code 11 posted to mBackgroundHandler. The methods share mOpened, mIsCreating,
 * mQuestBuidler and mCamSession, and most of them run on mBackgroundHandler.
 */
package com.velsatra.hardware.camera;

import app.text.StringUtil;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.media.ImageReader;
import android.support.annotation.NonNull;
import android.util.Size;
import android.view.Surface;

import com.velsatra.support.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class Camera2Instance7862 extends Camera2Instance
{

    public static final String TAG_SPEED = "persist.sys.globalspeed";
    public static final String TAG_TITUDE = "persist.sys.globalgps";

    /**
     * This class never assigns it, so it stays null unless an initCaptureCallback override sets
     * it.
     */
    public CameraCaptureSession.CaptureCallback mTS18CaptureCallback;

    public String mSaveWaterMarkState = "0";
    public float mSpeed = 0.f;
    public double mLongtitude = 0.0d;
    public double mLatitude = 0.0d;
    /**
     * getRecordSize returns this field, which starts at 1920x1080; it is public, so callers can
     * replace it to change the reported size.
     */
    public Size mRecorderSize = new Size(1920, 1080);

    public Camera2Instance7862(int cameraId, Size size, int type)
    {
        super(cameraId, size, type);
        DELAY_WAIT = 2000;
        // This call runs from the constructor. An override that assigns a field declared in a
        // subclass would have its value overwritten by that subclass's field initializer, which
        // runs afterwards.
        initCaptureCallback();
    }

    @Override
    public void close(CameraDevice cameraDevice)
    {
        StringUtil.logBuilderBoolean(new StringBuilder("close devices function start cameraDevice:" + cameraDevice + ",mOpened:"), mOpened, TAG);
        // Session and request builder are cleared first, so a configure callback that still runs
        // finds mQuestBuidler null and only wakes waiters.
        mCamSession = null;
        mQuestBuidler = null;

        // A null token removes every pending callback and message on the background handler,
        // including earlier message 11 posts and queued session callbacks.
        mBackgroundHandler.removeCallbacksAndMessages(null);


        // The device is closed only when this instance marked itself opened; otherwise
        // mCameraDevice is left as it is.
        if (mOpened)
        {
            if (cameraDevice != null)
            {
                cameraDevice.close();
                // This reassigns only the local parameter, so the closing log prints null once a
                // device has been closed.
                cameraDevice = null;
            }

            mOpened = false;
            mCameraDevice = null;
        }

        // Reset on every path, so a later createPreviewSession is not blocked by a creation that
        // was interrupted.
        mIsCreating = false;
        StringUtil.logBuilderBoolean(new StringBuilder("close devices function end cameraDevice:" + cameraDevice + ",mOpened:"), mOpened, TAG);
    }

    @Override
    public void createPreviewSession(final int templateType)
    {
        final List<Surface> surfaces = generateSurfaces(templateType);
        // When there are no surfaces, no session can be built, so creation ends here without
        // taking the lock.
        if (surfaces.isEmpty()) {
            LogUtil.e(TAG,"create PreviewSession startPreview failed devices "+mCameraDevice + " is null or not previewSurface size:"+surfaces.size());
            mIsCreating = false;
            return;
        }

        StringUtil.logBuilderBoolean(StringUtil.buildIntMessage("create PreviewSession start For templateType:", templateType, ",mOpened:"), mOpened, TAG);
        // The lock is held while the request is built and the session is requested; the configure
        // callbacks come later on mBackgroundHandler.
        mCameraLocker.lock();
        if (mOpened)
        {
            try
            {
                // The request is always built from the preview template; templateType only selects
                // the surfaces and is passed on to handlerSessionConfig.
                mQuestBuidler = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                for (Surface surface : surfaces)
                {
                    mQuestBuidler.addTarget(surface);
                }
                mCameraDevice.createCaptureSession(surfaces, new CameraCaptureSession.StateCallback()
                {

                    @Override
                    public void onConfigureFailed(@NonNull CameraCaptureSession cameraCaptureSession)
                    {
                        onFailedSessionConfig(cameraCaptureSession);
                    }

                    @Override
                    public void onConfigured(@NonNull CameraCaptureSession cameraCaptureSession)
                    {
                        handlerSessionConfig(templateType, cameraCaptureSession);
                    }
                }, mBackgroundHandler);
            } catch (Exception e)
            {
                // Any failure clears mIsCreating, and because the exception is caught, the unlock
                // below is still reached.
                e.printStackTrace();
                mIsCreating = false;
            }
        }
        mCameraLocker.unlock();

        StringUtil.logConcatInt("create PreviewSession end For templateType:", templateType, TAG);
    }

    @Override
    public List<Surface> generateSurfaces(int templateType)
    {
        // The list is copied so that callers and the filter below never change the inherited
        // mTargetSurface.
        List<Surface> srfs = new ArrayList<Surface>(mTargetSurface);
        List<Surface> stsf = new ArrayList<Surface>(mTargetSurface);
        // Still capture leaves out the recorder's persistent surface
        if (templateType == CameraDevice.TEMPLATE_STILL_CAPTURE)
        {
            srfs = new ArrayList<Surface>();
            for(Surface s:stsf)
            {
                // The match is on the simple class name. For example, [preview, PersistentSurface,
                // reader] becomes [preview, reader] for still capture, while other templates
                // return all three.
                if(s.getClass().getSimpleName().equals("PersistentSurface"))
                {
                    LogUtil.d(TAG,"Jump Record Surface");
                    continue;
                }
                srfs.add(s);
            }
        }
        return srfs;
    }

    @Override
    public int getCameraCount()
    {
        return super.getCameraCount();
    }

    @Override
    public Size getRecordSize()
    {
        return mRecorderSize;
    }

    @Override
    public void handlerSessionConfig(int templateType, CameraCaptureSession cameraCaptureSession)
    {
        StringUtil.logBuilderInt(new StringBuilder("create PreviewSession onConfigured CameraDevice:" + mCameraDevice
                + ",Session:" + cameraCaptureSession + ",templateType:"), templateType, TAG);

        // The device may have closed between the request and this callback, so waiters are woken
        // and no request is sent.
        if (!mOpened || mQuestBuidler == null)
        {
            LogUtil.d(TAG, "create PreviewSession onConfigured end  templateType:" + templateType);
            mCameraLocker.lock();
            mWaitPreview.signalAll();
            mCameraLocker.unlock();
            return;
        }
        mCamSession = cameraCaptureSession;
        // Lens shading map statistics are switched on in every repeating request that this class
        // starts.
        mQuestBuidler.set(CaptureRequest.STATISTICS_LENS_SHADING_MAP_MODE, CaptureRequest.STATISTICS_LENS_SHADING_MAP_MODE_ON);
        try
        {
            // A CameraAccessException is only printed; mIsCreating is still cleared and waiters
            // are still woken below.
            mCamSession.setRepeatingRequest(mQuestBuidler.build(), mCaptureCallback, mBackgroundHandler);
        } catch (CameraAccessException e)
        {
            e.printStackTrace();
        }
        mIsCreating = false;
        baseStart();
        LogUtil.d(TAG, "create PreviewSession onConfigured end  templateType:" + templateType);
        mCameraLocker.lock();
        mWaitPreview.signalAll();
        mCameraLocker.unlock();
    }

    @Override
    public void handlerStop()
    {
        boolean isCapturing = isCapturing();
        LogUtil.i(TAG, "handlerStop function start CameraDevice:"
                + mCameraDevice + ",CapturingState:" + isCapturing + ",CamSession:" + mCamSession);
        // baseStop runs only while a capture is in progress, so calling this twice is harmless.
        if (!isCapturing)
        {
            return;
        }
        baseStop();
    }

    public void initCaptureCallback()
    {
        // No callback is created here, so mTS18CaptureCallback stays null in this class.
        LogUtil.i(TAG, "init capture callback");
    }

    public void onFailedSessionConfig(CameraCaptureSession cameraCaptureSession)
    {
        LogUtil.e(TAG, "on failed config session:" + cameraCaptureSession);
        // The failure path clears the creating flag and wakes waiters, the same as success does,
        // so nothing is left blocked on mWaitPreview.
        mIsCreating = false;
        mCameraLocker.lock();
        mWaitPreview.signalAll();
        mCameraLocker.unlock();
    }

    @Override
    public boolean onJpegImageAvailable(ImageReader reader)
    {
        // Preview is restarted only when the base class reports that it handled the image;
        // otherwise false is passed on.
        if (super.onJpegImageAvailable(reader)) {
            start();
            baseStart();
            // The base handling runs first, then message code 11 is posted to the background
            // handler after the restart.
            mBackgroundHandler.obtainMessage(11).sendToTarget();
            return true;
        }
        return false;
    }

    @Override
    public boolean onRawImageAvailable(ImageReader reader)
    {
        if (super.onRawImageAvailable(reader)) {
            start();
            baseStart();
            mBackgroundHandler.obtainMessage(11).sendToTarget();
            return true;
        }
        return false;
    }

    public boolean realJpegImageAvailable(ImageReader reader)
    {
        // This calls the base handling directly, skipping the preview restart that the override
        // adds.
        return super.onJpegImageAvailable(reader);
    }

    public boolean realRawImageAvailable(ImageReader reader)
    {
        return super.onRawImageAvailable(reader);
    }
}
