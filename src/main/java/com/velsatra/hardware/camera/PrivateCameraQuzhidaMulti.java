/*
 * Handles the same boards as PrivateCameraQuzhida, with the same property probes, input-type
 * codes, main and sub choice, and error handling, but it builds on the multi-unit parent. That
 * parent takes a camera mask and one tile's size (1920x1080 or 1280x720) instead of the merged
 * frame. It adds a stream order and applies the rear mirror preference directly to unit 2's native
 * camera once open succeeds.
 */
package com.velsatra.hardware.camera;

import app.text.StringUtil;

import android.util.Size;

import com.velsatra.sdk.data.preference.SharePreferenceUtils;
import com.velsatra.support.AppUtils;
import com.velsatra.support.SystemUtils;
import com.galrenex.qcarapi.stream.QCarCamera;
import com.galrenex.qcarapi.util.QCarError;

public class PrivateCameraQuzhidaMulti extends PrivateCameraQComMulti {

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
    public PrivateCameraQuzhidaMulti(int mCameraMask) {
        // The size passed is a single tile, a quarter of the area of the 3840x2160 or 2560x1440
        // frame that the single-camera variant passes.
        super(mCameraMask, (SystemUtils.getIntSystemProperty("sys.gen.rv.format", 3) == 5
                || SystemUtils.getIntSystemProperty("sys.gen.rv.format", 3) == 6) ?
                new Size(1920, 1080) : new Size(1280, 720));
    }

    public static boolean is1080PCamera(){
        return (SystemUtils.getIntSystemProperty("sys.gen.rv.format", 3) == 5
                || SystemUtils.getIntSystemProperty("sys.gen.rv.format", 3) == 6);
    }

    public static boolean is720PCamera(){
        return (SystemUtils.getIntSystemProperty("sys.gen.rv.format", 3) == 3
                || SystemUtils.getIntSystemProperty("sys.gen.rv.format", 3) == 4) && isSingle6864();
    }

    public static boolean isRN6864(){
        return getGtHwType() == GT_HW_TYPE_6864_6864 || getGtHwType() == GT_HW_TYPE_6864_6864_2
                || getGtHwType() == GT_HW_TYPE_NULL_6864 || getGtHwType() == GT_HW_TYPE_NULL_6864_2;
    }
    public static boolean isSingle6864(){
        return getGtHwType() == GT_HW_TYPE_NULL_6864 || getGtHwType() == GT_HW_TYPE_NULL_6864_2;
    }

    public static int getGtHwType(){
        return SystemUtils.getIntSystemProperty("ro.gen.product.hwid", 0);
    }

    public static boolean isTP2815_CSI0(){
        return getGtHwType() == GT_HW_TYPE_TP2815_NULL
                || getGtHwType() == GT_HW_TYPE_TP2815_TP9963;
    }

    @Override
    public int[] getCameraOrder() {
        // 1080P on a 6864 board yields four entries, while every other case yields six, so the
        // array length depends on the hardware.
        if ((is1080PCamera()) && isRN6864()) {
            return new int[]{1, 3, 3, 2};
        } else {
            return new int[]{1, 2, 3, 0, 1, 3};
        }
    }

    @Override
    public int getInputType(int mCameraID) {
        if (isTP2815_CSI0()){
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
        // The && binds tighter than ||, so any mask bit above the low four gives a sub camera on
        // any board. For example, mask 0x1F on a TP2815 board gives 1 - 0 = 1; otherwise a
        // 1080-high input on a 6864 board is needed.
        if(mCameraMask > 0x0F || mInputSize.getHeight() == 1080 && isRN6864()) {
            return 1 - getMainCameraId();
        }
        return -1;
    }

    @Override
    public int getMainCameraId() {
        if (isRN6864()){
            return is720PCamera()?1:0;
        } else if (getGtHwType() == GT_HW_TYPE_NULL_TP9963) {
            return is720PCamera()?1:0;
        } else {
            return 0;
        }
    }

    @Override
    public void onError(int errType, int errCode, byte[] errText, int csi, int channel) {
        StringUtil.logBuilderInt(StringUtil.buildMessageWithTwoInts("====================> onError: errType:", errType, " errCode:", errCode, " errText:").append(errText).append(" csiNum").append(csi).append(" channelNum"), channel, TAG);
        // Uses the same restart rules as the single-camera variant, but the reopen call carries no
        // error code.
        if (errType == QCarError.QCAR_ERROR_TYPE_AIS_SERVER && errCode == -17) {
            boolean shouldRestart = false;
            if(isTP2815_CSI0()) {
                shouldRestart = csi == 0;
            } else if(is1080PCamera()){
                shouldRestart = (csi == 0 && (channel == 2 || channel == 3)) || (csi == 1&& (channel == 1 || channel == 3));
            } else if(is720PCamera()){
                shouldRestart = csi == 1;
            } else {
                shouldRestart = csi == 0;
            }
            if(shouldRestart) {
                reopen();
            }
        } else if (errCode == -19 || errCode == -50) {
            reopen();
        }
    }

    @Override
    public boolean open() {
        // The mirror is set only after the parent open succeeds; mCameraUnits must have at least
        // three entries, and instanceof is false for null, so a missing native object skips the
        // step.
        boolean result = super.open();
        if(result && mCameraUnits[2].getNativeObject() instanceof QCarCamera) {
            boolean rearMirror = "1".equals(SharePreferenceUtils.getSharedValueString(AppUtils.getApplicationContext(), "persist_mirror360_rear"));
            StringUtil.logBoolean("init Mirror Config rearMirror state:", rearMirror, TAG);
            ((QCarCamera)mCameraUnits[2].getNativeObject()).setPreviewMirror(3, rearMirror);
        }
        return result;
    }
}
