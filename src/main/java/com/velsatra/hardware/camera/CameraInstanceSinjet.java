/*
 * An AW camera that ignores the passed capture size, picking 1920x1080 or 1280x720 from a system
 * property, and always reports itself available.
 */
package com.velsatra.hardware.camera;

import android.util.Size;

import com.velsatra.support.SystemUtils;

public class CameraInstanceSinjet extends CameraInstanceAW {

    public CameraInstanceSinjet(int cameraId, Size captureSize) {
        super(cameraId, is1080Mode() ? new Size(1920, 1080) : new Size(1280, 720));
    }

    @Override
    public boolean isCameraAvailable() {
        return true;
    }

    /**
     * 检测是否是1080P
     */
    public static boolean is1080Mode(){
        // An unset property defaults to "720P", so only another value selects 1080.
        return  !"720P".equals(SystemUtils.getSystemProperty("ro.product.360.camera", "720P"));
    }
}
