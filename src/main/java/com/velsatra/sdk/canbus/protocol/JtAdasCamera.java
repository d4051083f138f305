/*
 * Pairs the configuration bean and the poll request bean for one camera id; both are built once
 * here, so JtDetectionProtoHandler reuses the same instances.
 */
package com.velsatra.sdk.canbus.protocol;

public class JtAdasCamera {
    public AdasConfigBean mCameraConfig;
    public AdasDataBean mRequestBean;

    public JtAdasCamera(int cameraId) {
        mCameraConfig = new AdasConfigBean(cameraId);
        mRequestBean = new AdasDataBean(cameraId);
    }

    public AdasConfigBean getConfig() {
        return mCameraConfig;
    }

    public AdasDataBean getRequest() {
        return mRequestBean;
    }
}
