/*
 * Sizes a TS18-based camera at 3840x2160 or 2560x1440, using the same camtype check as the TS10
 * class.
 */
package com.velsatra.hardware.camera;

import android.util.Size;

import com.velsatra.support.FilesHelper;
import com.velsatra.support.SystemUtils;

public class Camera2InstanceTS12 extends Camera2InstanceTS18 {
    public Camera2InstanceTS12(int id) {
        super(1, is1080Mode() ? new Size(3840, 2160) : new Size(2560, 1440), id);
    }

    /**
     * Returns true only on a TS10 platform where checkTS8581 fails and camtype is 2 or 3.
     */
    public static boolean is1080Mode() {
        if (SystemUtils.PLATFORM_TYPE.TS10.equals(SystemUtils.getPlatformType()) && !SystemUtils.checkTS8581()) {
            int camType = FilesHelper.getSysClassNode("/sys/class/car_reverse/camtype");
            return camType == 0x02 || camType == 0x03;
        } else {
            return false;
        }
    }
}
