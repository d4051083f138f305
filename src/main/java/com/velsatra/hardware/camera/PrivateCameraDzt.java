/*
 * Sets up a QCom-based private camera from values read through DztReversrSpUtils. A reverse value
 * of 8 or 10 selects the 3840x2160 full size, and any other value selects 2560x1440. The same
 * value is returned as the input type, the availability check also comes from there, and the main
 * camera id comes from a read-only property. For the three error codes, a registered error
 * callback is notified; without one the camera reopens.
 */
package com.velsatra.hardware.camera;

import android.util.Size;

import com.velsatra.support.DztReversrSpUtils;
import com.velsatra.support.LogUtil;
import com.velsatra.support.SystemUtils;

public class PrivateCameraDzt extends PrivateCameraQCom {
    public PrivateCameraDzt(int cameraId) {
        super(cameraId, is1080Mode() ? new Size(3840, 2160) : new Size(2560, 1440));
    }


    public static boolean is1080Mode() {
        int spReverse = DztReversrSpUtils.getDztSpReverse();
        LogUtil.i("PrivateCameraDztMulti", "get Dzt SpReverse id:" + spReverse);
        return spReverse == 8 || spReverse == 10;
    }

    @Override
    public Size[] getSupportedSize() {
        // No sizes are reported for this camera.
        return new Size[0];
    }

    @Override
    public boolean isCameraAvailable() {
        return DztReversrSpUtils.checkDztAvm360Config();
    }


    @Override
    public int getInputType(int index) {
        return DztReversrSpUtils.getDztSpReverse();
    }

    @Override
    public void onError(int errType, int errCode, byte[] errText, int csiType, int cameraChannelId) {
        LogUtil.i(TAG, "====================> onError: errType:" + errType + " errCode:" + errCode + " errText:" + errText + " csiNum" + csiType + " channelNum" + cameraChannelId);

        if (errCode == -17
                || errCode == -19
                || errCode == -50) {
            ICameraErrorCallback errorCallback = this.mCameraErrorCallback;
            if (errorCallback != null) {
                errorCallback.onCameraError(errCode);
            } else {
                reopen(errCode);
            }
        }
    }

    @Override
    public float[] getCameraLayout() {
        // Channel 0 is placed at the top-right, 1 at the bottom-right, 2 at the top-left and 3 at
        // the bottom-left.
        return new float[]{0.5f, 0,
                0.5f, 0.5f,
                0, 0,
                0, 0.5f};
    }

    @Override
    public Object getNativeObject() {
        // The native object is the mCameras entry at mMainCameraId.
        return mCameras[mMainCameraId];
    }

    @Override
    public int getMainCameraId() {
        // Uses camera 0 when the property is not set.
        return SystemUtils.getIntSystemProperty("ro.ais.camera.id", 0);
    }
}
