/*
 * Opens a single camera at the combined layout size instead of merging separate units, using the
 * same layout flag and mode check as the multi-unit path.
 */
package com.velsatra.hardware.camera;

import android.os.Build;
import android.util.Size;

public class Camera2InstanceXYAutoFull  extends Camera2InstanceXYAuto{

    public Camera2InstanceXYAutoFull(int cameraId, int layoutFlag, int pixelFormat) {
        super(cameraId, getFullSize(layoutFlag), pixelFormat);
        mCameraMask = layoutFlag;
    }

    public static Size getFullSize(int layoutFlag) {
        Size subSize = getUnitSize();
        // When the SDK level equals 30, the layout flag is ignored and only the unit size is used.
        if (30 == Build.VERSION.SDK_INT) {
            return getUnitSize();
        }
        if ((layoutFlag & 1) != 0) {
            return new Size(subSize.getWidth() * 2, subSize.getHeight() * 2);
        } else {
            return new Size(subSize.getWidth() * 2, subSize.getHeight());
        }
    }

    public static Size getUnitSize() {
        return is1080Mode() ? new Size(1920, 1080) : new Size(1280, 720);
    }
}
