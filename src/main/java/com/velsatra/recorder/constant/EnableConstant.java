/*
 * Enumerates single, double and quad camera layouts.
 */
package com.velsatra.recorder.constant;

public class EnableConstant {

    public enum HDCAMERA_TYPE_e {
        CAMERA_SIGNAL,
        CAMERA_DOUBLE,
        CAMERA_QUAD,
    }

    static {
        HDCAMERA_TYPE_e hdCameraType = HDCAMERA_TYPE_e.CAMERA_QUAD;
    }
}
