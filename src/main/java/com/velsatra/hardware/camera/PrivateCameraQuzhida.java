/*
 * Sets up a four-channel camera source on a board whose wiring is read from system properties:
 * "ro.gen.product.hwid" gives the hardware type and "sys.gen.rv.format" gives the resolution mode.
 * The static probes re-read the properties on every call, so each answer follows the current
 * values rather than a cached one. The overrides turn those probes into the input-type code for
 * each camera id, which ids are main and sub, where each stream sits in the merged frame, and
 * which driver errors reopen the camera.
 */
package com.velsatra.hardware.camera;

import app.text.StringUtil;

import android.util.Size;

import com.velsatra.sdk.data.preference.SharePreferenceUtils;
import com.velsatra.support.AppUtils;
import com.velsatra.support.SystemUtils;
import com.galrenex.qcarapi.util.QCarError;

public class PrivateCameraQuzhida extends PrivateCameraQCom {

    public static final int GT_HW_TYPE_6864_6864 = 0;
    public static final int GT_HW_TYPE_6864_6864_2 = 1;
    public static final int GT_HW_TYPE_HDMI_6864 = 2;
    public static final int GT_HW_TYPE_NULL_6864 = 3;
    public static final int GT_HW_TYPE_NULL_6864_2 = 4;
    public static final int GT_HW_TYPE_TP2815_NULL = 6;
    public static final int GT_HW_TYPE_TP2815_TP9963 = 7;
    public static final int GT_HW_TYPE_NULL_TP9963 = 8;

    public static final int CSI0_TP2815_CH0123_AHD1080P30 = 503;
    public static final int CSI0_TP2815_CH0123_AHD1080P25 = 502;
    public static final int CSI0_TP2815_CH0123_AHD720P30 = 501;
    public static final int CSI0_TP2815_CH0123_AHD720P25 = 500;

    public static final int INPUT_TYPE_CSI0_CH0CH1CH2CH3_720P = 0;
    public static final int INPUT_TYPE_CSI0_1_2MIPI_CH0VC2_CH2VC3_1080P = -4;
    public static final int INPUT_TYPE_CSI0_CH2CH3_1080P = -1;
    public static final int INPUT_TYPE_CSI1_CH0CH1CH2CH3_720P = 1;
    public static final int INPUT_TYPE_CSI1_CH0CH1_1080P = 13;
    public static final int INPUT_TYPE_CSI1_1_2MIPI_CH1VC1_CH3VC3_1080P = 24;
    public PrivateCameraQuzhida(int mCameraID) {
        // Formats 5 and 6 select 3840x2160, a 2x2 grid of 1920x1080 tiles matching the 0.5 offsets
        // in getCameraLayout; an unset property reads as 3 and gives 2560x1440, a 2x2 grid of
        // 1280x720.
        super(mCameraID, (SystemUtils.getIntSystemProperty("sys.gen.rv.format", 3) == 5
                || SystemUtils.getIntSystemProperty("sys.gen.rv.format", 3) == 6) ?
                new Size(3840, 2160) : new Size(2560, 1440));
    }

    public static boolean is1080PCamera(){
        return (SystemUtils.getIntSystemProperty("sys.gen.rv.format", 3) == 5
                || SystemUtils.getIntSystemProperty("sys.gen.rv.format", 3) == 6);
    }

    /**
     * Both conditions must hold, so a dual-6864 board is never 720P here even in format 3 or 4;
     * since an unset format reads as 3, a single-6864 board with no format set counts as 720P.
     */
    public static boolean is720PCamera(){
        return (SystemUtils.getIntSystemProperty("sys.gen.rv.format", 3) == 3
                || SystemUtils.getIntSystemProperty("sys.gen.rv.format", 3) == 4) && isSingle6864();
    }

    /**
     * Hardware types 0, 1, 3 and 4 count; the HDMI type 2 and the TP2815/TP9963 types 6 to 8 do
     * not.
     */
    public static boolean isRN6864(){
        return getGtHwType() == GT_HW_TYPE_6864_6864 || getGtHwType() == GT_HW_TYPE_6864_6864_2
                || getGtHwType() == GT_HW_TYPE_NULL_6864 || getGtHwType() == GT_HW_TYPE_NULL_6864_2;
    }
    public static boolean isSingle6864(){
        return getGtHwType() == GT_HW_TYPE_NULL_6864 || getGtHwType() == GT_HW_TYPE_NULL_6864_2;
    }

    /**
     * A missing property yields 0, which is GT_HW_TYPE_6864_6864, so an unconfigured board is
     * treated as a dual-6864 board.
     */
    public static int getGtHwType(){
        return SystemUtils.getIntSystemProperty("ro.gen.product.hwid", 0);
    }

    public static boolean isTP2815_CSI0(){
        return getGtHwType() == GT_HW_TYPE_TP2815_NULL
                || getGtHwType() == GT_HW_TYPE_TP2815_TP9963;
    }

    @Override
    public boolean checkStreamFG() {
        //全景影像可叠加层开启则认为是前台
        boolean overlay = "1".equals(SharePreferenceUtils.getSharedValueString(AppUtils.getApplicationContext(), "ConfigParamsConstant.ConfigItem.FloatWindow"));
        if (overlay) {
            return true;
        }
        return SystemUtils.isPackageForeGround(AppUtils.getApplicationContext());
    }

    @Override
    public float[] getCameraLayout() {
        // Holds one pair of fractional offsets per stream index, with stream i at [2i] and [2i+1];
        // by default stream 0 is at 0,0, stream 1 at 0.5,0.5, stream 2 at 0.5,0 and stream 3 at
        // 0,0.5.
        float[] cameraLayout = new float[]{
                0f, 0f,
                0.5f, 0.5f,
                0.5f, 0f,
                0f, 0.5f};
        // Maps each digit in the property to a stream index: '0' to 0, '1' to 2, '2' to 3 and '3'
        // to 1.
        int[] defrosterOrder = new int[]{0, 2, 3, 1};
        byte[] orderSettings = SystemUtils.getSystemProperty("persist.sys.car.cameraOrder").getBytes();
        // A property shorter than four characters keeps the default layout; each of the first four
        // characters must be '0' to '3' to index defrosterOrder.
        if(orderSettings.length < 4){
            return cameraLayout;
        }
        // 每位数字字符选出一个画面，并放到固定的四分之一区域
        cameraLayout[defrosterOrder[orderSettings[0]-48]*2] = 0f;
        cameraLayout[defrosterOrder[orderSettings[0]-48]*2+1] = 0f;
        cameraLayout[defrosterOrder[orderSettings[1]-48]*2] = 0.5f;
        cameraLayout[defrosterOrder[orderSettings[1]-48]*2+1] = 0f;
        cameraLayout[defrosterOrder[orderSettings[2]-48]*2] = 0f;
        cameraLayout[defrosterOrder[orderSettings[2]-48]*2+1] = 0.5f;
        cameraLayout[defrosterOrder[orderSettings[3]-48]*2] = 0.5f;
        cameraLayout[defrosterOrder[orderSettings[3]-48]*2+1] = 0.5f;
        return cameraLayout;
    }

    @Override
    public int getInputType(int mCameraID) {
        // TP2815 boards use one code for every camera id because all four channels come in on
        // CSI0; other boards map camera 0 to CSI0 and any other id to CSI1.
        if (isTP2815_CSI0()){
            //输入接口CSI0
            if(is1080PCamera()){
                return CSI0_TP2815_CH0123_AHD1080P25;
            } else {
                return CSI0_TP2815_CH0123_AHD720P25;
            }
        } else {
            if (mCameraID == 0){
                if(is1080PCamera()){
                    if(isSingle6864()) {
                        return INPUT_TYPE_CSI0_1_2MIPI_CH0VC2_CH2VC3_1080P;
                    }
                    return INPUT_TYPE_CSI0_CH2CH3_1080P;
                }
                return INPUT_TYPE_CSI0_CH0CH1CH2CH3_720P;
            } else {
                if (is1080PCamera()) {
                    if(isSingle6864()) {
                        return INPUT_TYPE_CSI1_1_2MIPI_CH1VC1_CH3VC3_1080P;
                    }
                    return INPUT_TYPE_CSI1_CH0CH1_1080P;
                } else if (is720PCamera()){
                    return INPUT_TYPE_CSI1_CH0CH1CH2CH3_720P;
                } else {
                    return INPUT_TYPE_CSI1_CH0CH1CH2CH3_720P;
                }
            }
        }
    }

    @Override
    public int getSubCameraId() {
        // A second camera is used only for the 2160-high merged frame on a 6864 board, and it is
        // the other of ids 0 and 1. For example, a dual-6864 board in format 5 has main 0 and sub
        // 1; -1 means there is none.
        if(mCaptureSize.getHeight() == 2160 && isRN6864()) {
            return 1 - getMainCameraId();
        }
        return -1;
    }

    @Override
    public int getMainCameraId() {
        if (isRN6864()){
            // On a single-6864 board in 720P mode the streams come from CSI1, so id 1 is main;
            // otherwise id 0 is main.
            return is720PCamera()?1:0;
        } else if (getGtHwType() == GT_HW_TYPE_NULL_TP9963) {
            return is720PCamera()?1:0;
        } else {
            return 0;
        }
    }

    @Override
    public void initMirrorConfig() {
        super.initMirrorConfig();
        // The main camera slot may be empty, so the mirror preference is applied only when it
        // exists; the value "1" for "persist_mirror360_rear" turns mirroring on for merged stream
        // 3.
        if (mCameras[mMainCameraId] != null) {
            boolean rearMirror = "1".equals(SharePreferenceUtils.getSharedValueString(AppUtils.getApplicationContext(), "persist_mirror360_rear"));
            StringUtil.logBoolean("init Mirror Config rearMirror state:", rearMirror, TAG);
            mCameras[mMainCameraId].setMergeSecondStreamMirror(3, rearMirror);
        }
    }

    @Override
    public void onError(int errType, int errCode, byte[] errText, int csi, int channel) {
        StringUtil.logBuilderInt(StringUtil.buildMessageWithTwoInts("====================> onError: errType:", errType, " errCode:", errCode, " errText:").append(errText).append(" csiNum").append(csi).append(" channelNum"), channel, TAG);
        // Error -17 triggers a reopen only when it comes from the AIS server; from any other
        // source it reaches neither branch and is only logged.
        if (errType == QCarError.QCAR_ERROR_TYPE_AIS_SERVER && errCode == -17) {
            boolean shouldRestart = false;
            if(isTP2815_CSI0()) {
                shouldRestart = csi == 0;
            } else if(is1080PCamera()){
                // In 1080P mode only CSI0 channels 2 and 3 and CSI1 channels 1 and 3 carry
                // streams, matching the input-type codes, so csi 1 with channel 2 does not reopen.
                shouldRestart = (csi == 0 && (channel == 2 || channel == 3)) || (csi == 1&& (channel == 1 || channel == 3));
            } else if(is720PCamera()){
                shouldRestart = csi == 1;
            } else {
                shouldRestart = csi == 0;
            }
            if(shouldRestart) {
                reopen(errCode);
            }
        } else if (errCode == -19 || errCode == -50) {
            reopen(errCode);
        }
    }
}
