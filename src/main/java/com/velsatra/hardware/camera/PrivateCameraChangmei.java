/*
 * Configures a QCom-based private camera from system properties. The camera-type property sets the
 * full capture size. The chip, camera and csi properties choose the input type id, and the
 * platform type and csi property choose the main camera id. A 2x2 layout places four channels.
 * Three error codes start a reopen, and any other code is only logged.
 */
package com.velsatra.hardware.camera;

import android.os.Build;
import android.util.Size;

import com.velsatra.sdk.data.preference.SharePreferenceUtils;
import com.velsatra.support.AppUtils;
import com.velsatra.support.LogUtil;
import com.velsatra.support.SystemUtils;

public class PrivateCameraChangmei extends PrivateCameraQCom {

    public final static String CAMERA_TYPE = "persist.bc.avmcam.type";
    public final static String CHIP_TYPE = "persist.bc.avmchip.type";


    public enum CM_CAMERA_TYPE {
        CSI0_CH0CH1CH2CH3_720P(0),
        CSI1_CH0CH1CH2CH3_720P(1),
        CSI2_CH0CH1CH2CH3_720P(2),

        CSI1_CH0CH1CH2CH3_1080P_N4(3),
        CSI1_CH0CH1CH2CH3_720P_N4(4),

        CSI1_CH0CH1CH2CH3_1080P_PR2000(5),
        CSI1_CH0CH1CH2CH3_720P_PR2000(6),

        CSI1_CH0CH1CH2CH3_720P30_PR2000(7),
        CSI1_CH0CH1CH2CH3_1080P25CH1_PR2000(8),
        CSI1_CH0CH1CH2CH3_720P25CH1_PR2000(9),
        CSI1_CH0CH1CH2CH3_720P30CH1_PR2000(10),
        CSI0_CH0CH1CH2CH3_720P_TP2815(11),
        CSI0_CH0CH1CH2CH3_1080P_TP2815(12),
        CSI1_CH0CH1CH2CH3_720P_TP2815(13),
        /**
         * The ids are not contiguous: 14 is skipped, so use getId() and not ordinal().
         */
        CSI1_CH0CH1CH2CH3_1080P_TP2815(15);

        public final int id;

        CM_CAMERA_TYPE(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    public PrivateCameraChangmei(int cameraID) {
        // The full frame is a 2x2 grid of channel frames: 1920x1080 tiles in 1080 mode, 1280x720
        // tiles otherwise.
        super(cameraID, is1080Mode() ? new Size(3840, 2160) : new Size(2560, 1440));
        LogUtil.i(TAG, " start ");
    }

    public static boolean is1080Mode() {
        // Only the value 1 means 1080 mode; when the property is missing it reads as 0.
        return 1 == SystemUtils.getIntSystemProperty(CAMERA_TYPE, 0);
    }


    @Override
    public boolean checkStreamFG() {
        // If the float-window preference is "1", the stream counts as foreground whatever the
        // app's state.
        if ("1".equals(SharePreferenceUtils.getSharedValueString(AppUtils.getApplicationContext(), "ConfigParamsConstant.ConfigItem.FloatWindow"))) {
            return true;
        }
        return SystemUtils.isPackageForeGround(AppUtils.getApplicationContext());
    }

    @Override
    public float[] getCameraLayout() {
        // The x,y fractions put channel 0 at the top-left, 1 at the bottom-left, 2 at the
        // top-right and 3 at the bottom-right.
        return new float[]{0, 0,
                0, 0.5f,
                0.5f, 0,
                0.5f, 0.5f};
    }

    @Override
    public int getInputType(int index) {

        int chipType = SystemUtils.getIntSystemProperty(CHIP_TYPE, 0);
        int camType = SystemUtils.getIntSystemProperty(CAMERA_TYPE, 0);
        int csiType = SystemUtils.getIntSystemProperty("persist.bc.avmcam.csi", 2);

        LogUtil.i(TAG, "get input type channel:" + index + ",chip_type:" + chipType + ",camera_type:" + camType + ",csi_type:" + csiType);

        CM_CAMERA_TYPE type = CM_CAMERA_TYPE.CSI1_CH0CH1CH2CH3_720P_TP2815;

        // For chip type 1, camera type 0 gives the 720P N4 id 4, camera type 1 gives the 1080P N4
        // id 3, and any other value gives TP2815 CSI0 720P.
        if (chipType == 1) {
            if (camType == 0) {
                type = CM_CAMERA_TYPE.CSI1_CH0CH1CH2CH3_720P_N4;
            } else if (1 == camType) {
                type = CM_CAMERA_TYPE.CSI1_CH0CH1CH2CH3_1080P_N4;
            } else {
                type = CM_CAMERA_TYPE.CSI0_CH0CH1CH2CH3_720P_TP2815;
            }
        } else {
            if (2 == csiType) {//CSI0环视
                type = (1 == camType) ? CM_CAMERA_TYPE.CSI0_CH0CH1CH2CH3_1080P_TP2815 : CM_CAMERA_TYPE.CSI0_CH0CH1CH2CH3_720P_TP2815;
            } else if (1 == csiType) {//CSI1环视
                if (Build.VERSION.SDK_INT == 29) {
                    type = (1 == camType) ? CM_CAMERA_TYPE.CSI1_CH0CH1CH2CH3_1080P_TP2815 : CM_CAMERA_TYPE.CSI1_CH0CH1CH2CH3_720P_TP2815;
                } else {
                    // On SDK levels other than 29 the enum is bypassed: camera type 1 gives 7 and
                    // any other camera type gives 8.
                    return (1 == camType) ? 7 : 8;
                }
            } else {
                type = (1 == camType) ? CM_CAMERA_TYPE.CSI1_CH0CH1CH2CH3_1080P_TP2815 : CM_CAMERA_TYPE.CSI1_CH0CH1CH2CH3_720P_TP2815;
            }
        }
        return type.getId();
    }

    @Override
    public int getMainCameraId() {
        int id = -1;
        // Any other platform type returns -1.
        switch (SystemUtils.getPlatformType()) {
            case QUALCOMM_CM_6125:
                id = 0;
                break;
            case QUALCOMM_CHANMEI:
                id = SystemUtils.getIntSystemProperty("persist.bc.avmcam.csi", 2);
                break;
            default:
                break;
        }
        return id;
    }


    @Override
    public void onError(int errType, int errCode, byte[] errText, int csiType, int cameraChannelId) {
        LogUtil.i(TAG, "====================> onError: errType:" + errType + " errCode:" + errCode + " errText:" + errText + " csiNum" + csiType + " channelNum" + cameraChannelId);

        // Only -17, -19 and -50 start a reopen; other codes are only logged.
        if (errCode == -17 || errCode == -19 || errCode == -50) {
            reopen(errCode);
        }
    }


}
