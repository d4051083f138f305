/*
 * An AW camera that ignores the passed capture size, choosing 1920x1080 or 1280x720 from a system
 * check, and always reports itself available.
 */
package com.velsatra.hardware.camera;

import android.util.Size;

import com.velsatra.support.SystemUtils;

public class CameraInstanceLenz extends CameraInstanceAW {

    public CameraInstanceLenz(int cameraId, Size captureSize) {
        super (cameraId, is1080Mode() ? new Size(1920, 1080) : new Size(1280,720));
    }
    public static boolean is1080Mode(){
        return SystemUtils.checkZQCamera1080();
    }

    @Override
    public boolean isCameraAvailable() {
        return true;
    }
}
