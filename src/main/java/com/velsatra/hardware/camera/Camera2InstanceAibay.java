/*
 * Camera2InstanceAibay is a Camera2InstanceNoSync that overrides only the layout values and
 * reports a fixed 1280x720 record size.
 */
package com.velsatra.hardware.camera;

import android.util.Size;

public class Camera2InstanceAibay extends Camera2InstanceNoSync {

    public Camera2InstanceAibay(int cameraId, Size captureSize, int pixelType) {
        super(cameraId, captureSize, pixelType);
    }

    @Override
    public float[] getCameraLayout()
    {
        // A new array is built on each call, so a caller that changes it does not affect later
        // calls.
        return new float[]{
            0.0f, 0.5f,
            0.0f, 0.0f,
            0.0f, 0.75f,
            0.0f, 0.25f
        };
    }

    @Override
    public Size getRecordSize()
    {
        return new Size(1280, 720);
    }
}
