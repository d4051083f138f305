/*
 * Builds a NoSync camera whose preview size depends on a module id read by reflection during
 * construction. Ids 1 or 3 select 3840x2160, and other ids select 2560x1440. It overrides the
 * NoSync layout with its own eight values.
 */
package com.velsatra.hardware.camera;

import app.text.StringUtil;

import android.util.Size;

import com.velsatra.support.LogUtil;

import java.lang.reflect.Method;

public class Camera2InstanceMG extends Camera2InstanceNoSync {
    public Camera2InstanceMG(int cameraIndex, int direction) {
        super(cameraIndex, is1080Mode() ? new Size(3840, 2160) : new Size(2560, 1440), direction);
    }

    /**
     * readval is invoked statically to fill the four-int array. A missing class or a failed call
     * is printed and swallowed, which leaves output[0] at 0 and makes the method return false.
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
        if (output.length == 0) {
            LogUtil.e("Camera2InstanceMG", "get Support Camera length error");
            return false;
        }
        StringUtil.logHexAndString(output[0], StringUtil.startBuilder("get Support Camera Module Id:0x"), "Camera2InstanceMG");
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
