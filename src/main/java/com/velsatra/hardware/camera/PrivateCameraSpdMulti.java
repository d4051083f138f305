/*
 * Works like PrivateCameraSpd on the multi-unit parent, passing a tile size of 1920x1080 or
 * 1280x720 with the camera mask. It adds TP2815 types 0x10 and 0x11, uses a fixed stream order,
 * and can derive a sub camera from the mask. Its error handler notifies and closes but does not
 * restart the app.
 */
package com.velsatra.hardware.camera;

import app.text.StringUtil;

import android.provider.Settings;
import android.util.Size;

import com.velsatra.support.AppUtils;
import com.velsatra.support.LogUtil;

public class PrivateCameraSpdMulti extends PrivateCameraQComMulti {

    public static final String TAG_AVM_STATE = "HW_AVM_SURPPORT";

    public static final int AVM_HW_NOT_SUPPORT = 0x00;
    public static final int AVM_HW_8IN_720P = 0x01;

    public static final int AVM_HW_4IN_1080P_TWO_6864 = 0x02;
    public static final int AVM_HW_4IN_1080P_ONE_6864 = 0x03;
    public static final int AVM_HW_5IN_HDMI_IN_1080P = 0x04;

    public static final int AVM_HW_4IN_720P_ONE_6864 = 0x05;

    public static final int AVM_HW_5IN_LVDS_IN_720P = 0x06;
    public static final int AVM_HW_5IN_GC5025 = 0x07;
    public static final int AVM_HW_4IN_DWDVR_ONE_6864 = 0x08;
    public static final int AVM_HW_4IN_720P_CSI0_6864 = 0x09;

    public static final int AVM_HW_5IN_LVDS_IN_TP2815_720P = 0x0A;
    public static final int AVM_HW_5IN_LVDS_IN_TP2815_1080P = 0x0B;
    public static final int AVM_HW_4IN_TP2850 = 0x0C;
    public static final int AVM_HW_4IN_TP2863 = 0x0D;

    public static final int AVM_HW_4IN_TP2815_720P = 0x10;
    public static final int AVM_HW_4IN_TP2815_1080P = 0x11;

    public static final int REVERSE_FUNC_NONE = 255;


    public PrivateCameraSpdMulti(int mCameraMask) {
        super(mCameraMask, is1080Mode() ? new Size(1920, 1080) : new Size(1280, 720));
    }

    public static boolean is1080Mode(){
        int avmType = getAVMType();
        return avmType == AVM_HW_4IN_1080P_TWO_6864 || avmType == AVM_HW_4IN_1080P_ONE_6864
                || avmType == AVM_HW_5IN_LVDS_IN_TP2815_1080P;
    }

    public static int getAVMType() {
        return Settings.System.getInt(AppUtils.getApplicationContext().getContentResolver(), TAG_AVM_STATE, AVM_HW_NOT_SUPPORT);
    }

    @Override
    public int[] getCameraOrder() {
        // The same six-entry order is returned for every hardware type.
        return new int[]{0, 3, 1, 2, 2, 3};
    }

    @Override
    public int getInputType(int mCameraID) {
        switch (getAVMType()){
            case AVM_HW_4IN_1080P_ONE_6864:
                return mCameraID == 1 ? 27 : 2;
            case AVM_HW_4IN_720P_ONE_6864:
                return 28;
            case AVM_HW_4IN_TP2815_720P:
                // Type 0x10 gives code 0 for camera 0 and 16 for any other id.
                return mCameraID == 0 ? 0 : 16;
            default:
                return 0;
        }
    }

    @Override
    public int getSubCameraId() {
        int avmType = getAVMType();
        int subCamID = -1;
        if(avmType == AVM_HW_4IN_1080P_TWO_6864 || avmType == AVM_HW_4IN_1080P_ONE_6864) {
            subCamID = 1 - getMainCameraId();
        }
        // When the hardware type gives no sub camera, the mask decides: bit 0x10 means mode 3,
        // else bit 0x04 means mode 2, else mode 1, and only mode 3 adds a sub camera. For example,
        // mask 0x1F with type 0x10 gives main 0 and sub 1; with an unlisted type the main id is
        // -1, so the sub id becomes 2.
        if(subCamID < 0) {
            final int defaultMode = ((mCameraMask & 0x10)!=0)?3:(((mCameraMask & 4)!=0)?2:1);
            if(defaultMode == 3) {
                subCamID = 1 - getMainCameraId();
            }
        }
        return subCamID;
    }

    @Override
    public boolean reversedOpenOrder() {
        return getAVMType() == AVM_HW_4IN_1080P_ONE_6864;
    }

    @Override
    public int getMainCameraId() {
        int cameraId = -1;
        int avmType = getAVMType();
        LogUtil.d(TAG, "====================> HW_AVM_SURPPORT : " + avmType);
        switch (avmType){
            case AVM_HW_5IN_LVDS_IN_TP2815_720P:
            case AVM_HW_5IN_LVDS_IN_TP2815_1080P:
            case AVM_HW_4IN_720P_ONE_6864:
            case AVM_HW_5IN_LVDS_IN_720P:
            case AVM_HW_5IN_GC5025:
                cameraId = 1;
                break;
            case AVM_HW_8IN_720P:
            case AVM_HW_4IN_1080P_TWO_6864:
            case AVM_HW_4IN_1080P_ONE_6864:
            case AVM_HW_4IN_720P_CSI0_6864:
            // The two TP2815 four-input types 0x10 and 0x11 also take id 0 as main.
            case AVM_HW_4IN_TP2815_720P:
            case AVM_HW_4IN_TP2815_1080P:
                cameraId = 0;
                break;
        }
        return cameraId;
    }

    @Override
    public void onError(int errType, int errCode, byte[] errText, int csi, int channel) {
        StringUtil.logBuilderInt(StringUtil.buildMessageWithTwoInts("====================> onError: errType:", errType, " errCode:", errCode, " errText:").append(errText).append(" csiNum").append(csi).append(" channelNum"), channel, TAG);
        // Unlike PrivateCameraSpd, no app restart follows the close, and nothing happens without a
        // callback.
        if (errCode == -17 || errCode == -19 || errCode == -50) {
            if (mCameraErrorCallback != null) {
                mCameraErrorCallback.onCameraError(errCode);
                close();
            }
        }
    }
}
