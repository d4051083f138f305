/*
 * Sets up the camera source from an AVM hardware type stored in Settings.System under
 * "HW_AVM_SURPPORT", which defaults to 0 (not supported) when absent. Every method re-reads that
 * setting, so the capture size, input-type code, main and sub ids and open order follow its
 * current value. The layout is fixed. Errors -17, -19 and -50 notify the error callback, close the
 * camera and restart the app, but only when a callback is set.
 */
package com.velsatra.hardware.camera;

import app.text.StringUtil;

import android.provider.Settings;
import android.util.Size;

import com.velsatra.support.AppUtils;
import com.velsatra.support.LogUtil;
import com.velsatra.support.SystemUtils;

public class PrivateCameraSpd extends PrivateCameraQCom {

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

    public static final int REVERSE_FUNC_NONE = 255;


    public PrivateCameraSpd(int mCameraID) {
        // Only types 0x02, 0x03 and 0x0B select the 3840x2160 merged frame; all others, including
        // 0, get 2560x1440.
        super(mCameraID, is1080Mode() ? new Size(3840, 2160) : new Size(2560, 1440));
    }

    public static boolean is1080Mode(){
        int avmType = getAVMType();
        return avmType == AVM_HW_4IN_1080P_TWO_6864 || avmType == AVM_HW_4IN_1080P_ONE_6864 || avmType == AVM_HW_5IN_LVDS_IN_TP2815_1080P;
    }

    public static int getAVMType() {
        return Settings.System.getInt(AppUtils.getApplicationContext().getContentResolver(), TAG_AVM_STATE, AVM_HW_NOT_SUPPORT);
    }

    @Override
    public float[] getCameraLayout() {
        return new float[]{
                0f, 0f,
                0.5f, 0.5f,
                0.5f, 0f,
                0f, 0.5f};
    }

    /**
     * Type 0x03 gives code 27 for camera 1 and 2 for any other id, type 0x05 gives 28 for every
     * id, and all other types give 0.
     */
    @Override
    public int getInputType(int mCameraID) {
        switch (getAVMType()){
            case AVM_HW_4IN_1080P_ONE_6864:
                return mCameraID == 1 ? 27 : 2;
            case AVM_HW_4IN_720P_ONE_6864:
                return 28;
            default:
                return 0;
        }
    }

    @Override
    public int getSubCameraId() {
        int avmType = getAVMType();
        int subCamID = -1;
        // Only the two 1080P 6864 types have a second camera; for type 0x02 the main id is 0, so
        // the sub id is 1.
        if(avmType == AVM_HW_4IN_1080P_TWO_6864 || avmType == AVM_HW_4IN_1080P_ONE_6864) {
            subCamID = 1 - getMainCameraId();
        }
        return subCamID;
    }

    @Override
    public boolean reversedOpenOrder() {
        // Only type 0x03 reports a reversed open order.
        return getAVMType() == AVM_HW_4IN_1080P_ONE_6864;
    }

    @Override
    public int getMainCameraId() {
        int cameraId = -1;
        int avmType = getAVMType();
        LogUtil.d(TAG, "HW_AVM_SURPPORT : " + avmType);
        // Types not listed, such as 0x00, 0x04, 0x08, 0x0C and 0x0D, leave the main id at -1.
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
                cameraId = 0;
                break;
        }
        return cameraId;
    }

    @Override
    public void onError(int errType, int errCode, byte[] errText, int csi, int channel) {
        StringUtil.logBuilderInt(StringUtil.buildMessageWithTwoInts("====================> onError: errType:", errType, " errCode:", errCode, " errText:").append(errText).append(" csiNum").append(csi).append(" channelNum"), channel, TAG);
        // The three codes are handled the same way whatever the CSI or channel. The callback is
        // told before close runs and the app restart comes last; with no callback set, nothing
        // happens.
        if (errCode == -17 || errCode == -19 || errCode == -50) {
            if (mCameraErrorCallback != null) {
                mCameraErrorCallback.onCameraError(errCode);
                close();
                SystemUtils.onExitToRestart();
            }
        }
    }
}
