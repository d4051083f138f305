/*
 * Passes YUV_420_888 as the image format to Camera2InstanceNoSync with the caller's id and size;
 * nothing else is overridden.
 */
package com.velsatra.hardware.camera;

import android.graphics.ImageFormat;
import android.util.Size;

public class Camera2RKInstance extends Camera2InstanceNoSync {

    public Camera2RKInstance(int cameraId, Size captureSize) {
        super(cameraId, captureSize, ImageFormat.YUV_420_888);
    }
}
