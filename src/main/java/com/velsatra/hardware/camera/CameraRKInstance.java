/*
 * Builds a CameraInstance from a camera id and per-camera size, and adds nothing else.
 */
package com.velsatra.hardware.camera;

import android.util.Size;

public class CameraRKInstance extends CameraInstance {
    public CameraRKInstance(int id, Size captureSize) {
        super(id, captureSize);
    }
}
