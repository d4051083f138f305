/*
 * Picks a 3840x2160 or 2560x1440 preview for a NoSync camera from a camera mode returned by a
 * platform utility class. It keeps the NoSync layout.
 */
package com.velsatra.hardware.camera;

import android.util.Size;

import java.lang.reflect.Method;

public class Camera2InstanceSWea extends Camera2InstanceNoSync {
    public Camera2InstanceSWea(int cameraIndex, int direction) {
        super(cameraIndex, is1080Mode() ? new Size(3840, 2160) : new Size(2560, 1440), direction);
    }

    /**
     * Modes 5 and 6 return true. If the class is absent or the static call fails, the exception is
     * printed and cameraModel stays 0, which gives false.
     */
    public static boolean is1080Mode() {
        Class<?> metaZoneClass = null;
        try {
            metaZoneClass = Class.forName("com.autoai.libavm.AVMCameraUtil");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        int cameraModel = 0;
        try {
            Method method = metaZoneClass.getMethod("getAVMCameraMode");
            cameraModel = (Integer) method.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cameraModel == 5 || cameraModel == 6;
    }
}
