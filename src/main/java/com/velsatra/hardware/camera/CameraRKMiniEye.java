/*
 * Combines up to four RK units like the base class, with mask bit i opening camera id i directly;
 * SystemUtils checks decide 1080 mode and availability.
 */
package com.velsatra.hardware.camera;

import android.util.Size;

import com.velsatra.support.SystemUtils;

public class CameraRKMiniEye extends CameraCombinedRK {
    public CameraRKMiniEye(int mask) {
        TAG = CameraRKMiniEye.class.getSimpleName();
        mCameraMask = mask;
        // In 1080 mode each unit is 1920x1080 and the combined capture is 3840x2160; otherwise the
        // sizes are 1280x720 and 2560x1440.
        mCaptureSize = is1080Mode() ? new Size(3840, 2160) : new Size(2560, 1440);
        Size cameraSize = is1080Mode() ? new Size(1920, 1080) : new Size(1280, 720);
        int[] cameraIds = new int[]{0, 1, 2, 3};
        for (int i = 0; i < 4; i++) {
            if ((mask & (0x1 << i)) != 0) {
                mCameraUnits[i] = new CameraRKInstance(cameraIds[i], cameraSize);
                mSubUnits[i] = mCameraUnits[i];
                mCameraCount++;
            }
        }
    }

    public static boolean is1080Mode() {
        return SystemUtils.checkZQCamera1080();
    }

    @Override
    public boolean isCameraAvailable() {
        return SystemUtils.checkZQCameraType();
    }

    @Override
    public Size[] getSupportedSize() {
        return is1080Mode() ? new Size[]{new Size(3840, 2160)} : new Size[]{new Size(2560, 1440)};
    }
}
