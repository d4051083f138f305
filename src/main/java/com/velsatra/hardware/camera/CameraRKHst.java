/*
 * Combines up to four CameraRKInstance units into one capture that is two by two of the per-camera
 * size, 2560x1440 from 1280x720 units. The 1080 sizes are never used because is1080Mode always
 * returns false.
 */
package com.velsatra.hardware.camera;

import android.util.Size;

import com.velsatra.support.CameraUtils;

import java.util.concurrent.Executors;

public class CameraRKHst extends CameraCombinedRK {
    public static final String CAMERA_TYPE = "/sys/class/car_reverse/camtype";

    public CameraRKHst(int mask) {
        TAG = CameraRKHst.class.getSimpleName();
        mCameraMask = mask;
        mCaptureSize = is1080Mode() ? new Size(3840, 2160) : new Size(2560, 1440);
        Size cameraSize = is1080Mode() ? new Size(1920, 1080) : new Size(1280, 720);
        // Mask bit i fills slot i with camera id cameraIds[i], so mask 0x0005 puts id 0 in slot 0
        // and id 1 in slot 2, giving a count of 2; bits above 3 are ignored.
        int[] cameraIds = new int[]{0, 3, 1, 2};
        for (int i = 0; i < 4; i++) {
            if ((mask & (0x1 << i)) != 0) {
                mCameraUnits[i] = new CameraRKInstance(cameraIds[i], cameraSize);
                mSubUnits[i] = mCameraUnits[i];
                mCameraCount++;
            }
        }
    }

    private void checkCameraService() {
        Executors.newSingleThreadExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // Polls CameraUtils.getCameraServerIsRun every second on its own executor thread;
                // exceptions are printed and the loop never ends.
                do {
                    try {
                        Thread.currentThread().sleep(1000);
                        CameraUtils.getCameraServerIsRun();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } while (true);
            }
        });
    }

    @Override
    public boolean isCameraAvailable() {
        return true;
    }

    public static boolean is1080Mode() {
        return false;
    }

    @Override
    public Size[] getSupportedSize() {
        return is1080Mode() ? new Size[]{new Size(3840, 2160)} : new Size[]{new Size(2560, 1440)};
    }
}
