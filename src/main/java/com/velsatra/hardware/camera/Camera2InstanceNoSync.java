/*
 * Opens a camera2 preview session for a template type. generateSurfaces supplies the targets, and
 * a request with auto control mode is built under mCameraLocker. The session callbacks run on
 * mBackgroundHandler and send success to handlerSessionConfig and failure to
 * handlerConfigureFailed. handlerStop calls baseStop only while capturing. Subclasses mostly
 * choose the preview size and layout.
 */
package com.velsatra.hardware.camera;

import app.text.StringUtil;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.support.annotation.NonNull;
import android.util.Size;
import android.view.Surface;

import com.velsatra.support.LogUtil;

import java.util.List;

public class Camera2InstanceNoSync extends Camera2Instance {
    public Camera2InstanceNoSync(int cameraIndex, Size previewSize, int cameraType) {
        super(cameraIndex, previewSize, cameraType);
    }

    @Override
    public float[] getCameraLayout() {
        return new float[]{
                0.0f, 0.0f, 0.5f, 0.5f,
                0.5f, 0.0f, 0.0f, 0.5f
        };
    }


    @Override
    public void createPreviewSession(final int templateType) {
        LogUtil.i(TAG, "createCameraPreviewSession For templateType:" + templateType);
        List<Surface> previewSurface = generateSurfaces(templateType);
        // With no surfaces, the method posts message 11 and returns before taking the lock, so no
        // request is built.
        if (previewSurface.isEmpty()) {
            LogUtil.e(TAG, StringUtil.startBuilder("startPreview failed devices ").append(mCameraDevice).append(" is null or not previewSurface size:").append(previewSurface.size()).toString());
            mBackgroundHandler.obtainMessage(11).sendToTarget();
            return;
        }
        // The lock is held while the request builder is replaced and the session is requested. If
        // mOpened is false, nothing is created and the lock is simply released.
        mCameraLocker.lock();

        if (mOpened) {
            try {
                mQuestBuidler = mCameraDevice.createCaptureRequest(templateType);
                for (Surface item : previewSurface) {
                    mQuestBuidler.addTarget(item);
                }

                mQuestBuidler.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO);

                // These callbacks run later on mBackgroundHandler, after this method has already
                // unlocked.
                mCameraDevice.createCaptureSession(previewSurface, new CameraCaptureSession.StateCallback() {
                    @Override
                    public void onConfigured(@NonNull CameraCaptureSession cameraCaptureSession) {
                        handlerSessionConfig(templateType, cameraCaptureSession);
                    }

                    @Override
                    public void onConfigureFailed(@NonNull CameraCaptureSession cameraCaptureSession) {
                        // No retry is scheduled here; the creating flag is cleared and waiters are signalled.
                        handlerConfigureFailed();
                    }
                }, mBackgroundHandler);
            } catch (Exception e) {
                // A failure while building the request or creating the session posts
                // SESSION_CONFIG_DONE, and execution still falls through to the unlock below.
                e.printStackTrace();
                mBackgroundHandler.obtainMessage(SESSION_CONFIG_DONE).sendToTarget();
            }
        }

        mCameraLocker.unlock();
    }

    @Override
    public void handlerStop() {
        // Stopping is skipped when nothing is capturing, but the device is logged either way.
        if (isCapturing()) {
            baseStop();
        }
        LogUtil.i(TAG, StringUtil.startBuilder("handler Stop function end cameraDevice:").append(mCameraDevice).toString());
    }
}
