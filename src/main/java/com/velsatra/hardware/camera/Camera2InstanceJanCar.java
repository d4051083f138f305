/*
 * Chooses the preview size for a NoSync camera from a module id read by reflection each time one
 * is built. Ids 1 and 3 give 3840x2160, and any other id gives 2560x1440. The layout array
 * replaces the NoSync one.
 */
package com.velsatra.hardware.camera;

import app.text.StringUtil;

import android.util.Size;

import com.velsatra.support.LogUtil;

import java.lang.reflect.Method;

public class Camera2InstanceJanCar extends Camera2InstanceNoSync {
    public Camera2InstanceJanCar(int cameraIndex, int direction) {
        super(cameraIndex, is1080Mode() ? new Size(3840, 2160) : new Size(2560, 1440), direction);
    }

    /**
     * A platform class is looked up by name, and its static readval fills the four-slot array. If
     * the class or the call is unavailable, the exceptions are only printed and output keeps its
     * zeros, so the result is false.
     */
    public static boolean is1080Mode() {
        Class<?> metaZoneClass = null;
        try {
            metaZoneClass = Class.forName("com.autochips.metazone.AtcMetazone");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        int[] output = new int[4];
        try {
            Method method = metaZoneClass.getMethod("readval", int.class, int[].class);
            method.invoke(null, 66018, output);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (output.length == 0){
            LogUtil.e("Camera2InstanceJanCar","get Support Camera length error");
            return false;
        }
        // The id is logged in hex before the test.
        StringUtil.logHexAndString(output[0], StringUtil.startBuilder("get Support Camera Module Id:0x"), "Camera2InstanceJanCar");
        return output[0] == 0x01 || output[0] == 0x03;
    }

    @Override
    public float[] getCameraLayout() {
        return new float[]{
                0.0f, 0.0f, 0.5f, 0.0f,
                0.0f, 0.5f, 0.5f, 0.5f
        };
    }
}
