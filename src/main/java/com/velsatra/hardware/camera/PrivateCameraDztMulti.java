/*
 * Multi-channel Dzt variant with a per-channel size of 1920x1080 when the reverse value is 8 or
 * 10, and 1280x720 otherwise. The input type and availability come from DztReversrSpUtils and the
 * main camera id from a read-only property, with no sub-camera. For error codes -17, -19 and -50,
 * a registered error callback is notified and the camera is closed; without one the camera
 * reopens. It uses a fixed channel order and keeps the normal open order.
 */
package com.velsatra.hardware.camera;

import android.util.Size;

import com.velsatra.support.DztReversrSpUtils;
import com.velsatra.support.LogUtil;
import com.velsatra.support.SystemUtils;

public class PrivateCameraDztMulti extends PrivateCameraQComMulti {


    public PrivateCameraDztMulti(int cameraID) {
        super(cameraID, is1080Mode() ? new Size(1920, 1080) : new Size(1280, 720));
    }

    public static boolean is1080Mode() {
        int spReverse = DztReversrSpUtils.getDztSpReverse();
        LogUtil.i("PrivateCameraDztMulti", "get Dzt SpReverse id:" + spReverse);
        return spReverse == 8 || spReverse == 10;
    }

    @Override
    public boolean isCameraAvailable() {
        return DztReversrSpUtils.checkDztAvm360Config();
    }

    @Override
    public int getInputType(int camera) {
        LogUtil.i(TAG, "getInputType channel:" + camera);
        return DztReversrSpUtils.getDztSpReverse();
    }

    @Override
    public int getMainCameraId() {
        int camId = SystemUtils.getIntSystemProperty("ro.ais.camera.id", 0);
        LogUtil.i(TAG, "getMainCameraId:" + camId);
        return camId;
    }

    @Override
    public int getSubCameraId() {
        // A value of -1 reports that there is no sub-camera.
        return -1;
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
                // With a callback registered, the camera closes after reporting the error and does
                // not reopen.
                close();
            } else {
                reopen();
            }
        }
    }

    @Override
    public boolean reversedOpenOrder() {
        return false;
    }

    @Override
    public int[] getCameraOrder() {
        // Gives the camera order as 1, 3, 0, 2.
        return new int[]{1, 3, 0, 2};
    }

}
