/*
 * Keeps the MSM camera behaviour but swaps in its own eight layout values and always records at
 * 1920x1080, whatever capture size is given.
 */
package com.velsatra.hardware.camera;

import android.util.Size;

/**
 * 定制相机布局，录像尺寸 1920x1080
 */

public class CameraInstanceForfan extends CameraInstanceMSM {

    public CameraInstanceForfan(int cameraId, Size captureSize) {
        super(cameraId, captureSize);
    }

    @Override
    public float[] getCameraLayout() {
        return new float[]{
                0.0f, 0.0f, 0.5f, 0.5f,
                0.5f, 0.0f, 0.0f, 0.5f,
                };
    }

    @Override  public Size getRecordSize() {
        return new Size(1920, 1080);
    }
}
