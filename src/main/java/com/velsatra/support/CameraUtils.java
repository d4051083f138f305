package com.velsatra.support;

/**
 * 相机服务状态
 */
public class CameraUtils {
    public static final String TAG = "CameraUtils";
    /** init 为 cameraserver 服务维护的状态属性 */
    public static final String PROP_CAMERA_SERVER = "init.svc.cameraserver";

    /**
     * @return cameraserver 服务处于 running 状态时为 true
     */
    public static boolean getCameraServerIsRun() {
        String state = SystemUtils.getSystemProperty(PROP_CAMERA_SERVER);
        LogUtil.d(TAG, "camera server state:" + state);
        return "running".equals(state);
    }
}
