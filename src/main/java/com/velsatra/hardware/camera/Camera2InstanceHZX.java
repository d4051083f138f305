/*
 * Camera2InstanceHZX is a Camera2InstanceTS18 with a fixed 2560x1440 capture size, its own layout
 * values and a 1280x720 record size.
 */
package com.velsatra.hardware.camera;

import android.util.Size;

public class Camera2InstanceHZX extends Camera2InstanceTS18 {
    public Camera2InstanceHZX(int cameraId, int pixelType) {
        // is1080Mode always returns false, so the 3840x2160 branch is never taken.
        super(cameraId, is1080Mode() ? new Size(3840,2160):new Size(2560, 1440), pixelType);
    }

    public static boolean is1080Mode()
    {
        return false;
    }


    @Override
    public float[] getCameraLayout() {
        return new float[]
                {
                    0.5f,0.5f,
                    0.0f,0.5f,
                    0.5f,0.0f,
                    0.0f,0.0f,
                };
    }

    @Override
    public Size getRecordSize()
    {
        return new Size(1280, 720);
    }
}
