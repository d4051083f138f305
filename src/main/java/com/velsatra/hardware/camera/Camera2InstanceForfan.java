/*
 * Camera2InstanceForfan is a Camera2InstanceNoSync with a fixed capture size and layout and a
 * 1920x1080 record size. On a disconnect or a device error it calls
 * SystemUtils.rebootCanBusServer.
 */
package com.velsatra.hardware.camera;

import android.hardware.camera2.CameraDevice;
import android.util.Size;

import com.velsatra.support.LogUtil;
import com.velsatra.support.SystemUtils;

public class Camera2InstanceForfan extends Camera2InstanceNoSync
{
    public Camera2InstanceForfan(int cameraId, int type)
    {
        // is1080Mode always returns false, so the capture size is always 2560x1440.
        super(cameraId, is1080Mode() ? new Size(3840,2160):new Size(2560, 1440), type);
    }

    public static boolean is1080Mode()
    {
        return false;
    }

    @Override
    public float[] getCameraLayout()
    {
        return new float[]{
                0.0f, 0.0f,
                0.5f, 0.5f,
                0.5f, 0.0f,
                0.0f, 0.5f
        };
    }

    @Override
    public Size getRecordSize()
    {
        return new Size(1920, 1080);
    }

    @Override
    public void handlerDisconnected(CameraDevice cameraDevice)
    {
        super.handlerDisconnected(cameraDevice);
        // The base disconnect handling runs before the restart.
        SystemUtils.rebootCanBusServer();
    }

    @Override
    public void onCameraDeviceError(final CameraDevice cameraDevice, int error)
    {
        LogUtil.i(TAG, "on camera device error: " + error);
        // The base error handler is not called; the error is only logged before the restart.
        SystemUtils.rebootCanBusServer();
    }
}
