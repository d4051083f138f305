/*
 * Picks the camera implementation for the running hardware platform. getCameraInstance reads the
 * platform type from SystemUtils, switches on it, and builds the matching I360CameraInterface.
 * Some cases refine the choice using the cameraId argument, system properties or the Android
 * version. Some implementations are constructed directly and others are loaded by class name
 * through reflection. Every path that finds no implementation, or fails while loading one, returns
 * null, so callers must check the result.
 */
package com.velsatra.hardware.camera;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Size;

import com.velsatra.support.FilesHelper;
import com.velsatra.support.LogUtil;
import com.velsatra.support.SystemUtils;

/**
 * 摄像头工厂类用于创建不同类型的摄像头
 */

public class CameraFactory {
    /**
     * Returns null for any platform type without a case below, and for cases whose own checks or
     * reflective loading fail. Only some cases pass cameraId through; the others ignore it and use
     * fixed constructor arguments.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static I360CameraInterface getCameraInstance(int cameraId) {
        SystemUtils.PLATFORM_TYPE platformType = SystemUtils.getPlatformType();
        LogUtil.d("CameraFactory", "I360CameraInterface platform_type:" + platformType + " Mask:" + cameraId);
        switch (platformType) {
            case ALLWINNER:
                // The device property is reset on every call for this platform, before the
                // constructor runs.
                CameraCombined.resetDeviceProperty();
                return new CameraCombined(cameraId);
            case AC8527:
                // Only camera ids 15 and 5 map to an implementation on this platform; any other id
                // falls through to null.
                if (cameraId == 15) {
                    return new Camera2InstanceXYAutoFull(12, cameraId, 35);
                }
                if (cameraId == 5) {
                    return new Camera2InstanceXYAutoCombine(12, cameraId, 35);
                }
                return null;
            case REGLINK:
                Class<?> RlCamera = null;
                try {
                    // The class is loaded by name and built with its no-argument constructor, so
                    // cameraId is not used. If the lookup fails, RlCamera stays null and the
                    // newInstance call throws. The second catch prints that exception and the
                    // method returns null.
                    RlCamera = Class.forName("com.velsatra.hardware.camera.ReglinkCamera");
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                try {
                    return (I360CameraInterface) RlCamera.newInstance();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            case HZX:
                return new Camera2InstanceHZX(0, 35);
            case AC8527_MINGS:
                return new Camera2InstanceMG(12, 35);
            case FORFAN:
                // A negative id selects a fake camera reporting 1280x720. Otherwise the
                // synthetic-camera check chooses between a fixed id of 2 and the caller's id.
                if (cameraId < 0) {
                    return new FakeCameraInstance(new Size(1280, 720));
                } else if (SystemUtils.checkSyntheticCamera()) {
                    return new Camera2InstanceForfan(2, 35);
                } else {
                    return new Camera2InstanceForfanCombine(cameraId, 35);
                }
            case AC8257_JAN:
                return new Camera2InstanceJanCar(12, 35);
            case QUALCOMM_QZD_6125:
            case QUALCOMM_QZD_8953:
                Class<?> CameraQzdInstance = null;
                try {
                    // Both Qualcomm variants share one class, built through its int constructor
                    // with cameraId. A lookup or construction failure is printed and yields null.
                    CameraQzdInstance = Class.forName("com.velsatra.hardware.camera.PrivateCameraQuzhidaMulti");
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                try {
                    return (I360CameraInterface) CameraQzdInstance.getConstructor(int.class).newInstance(cameraId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            case QUALCOMM_DZT:
                Class<?> CameraDztInstance = null;
                try {
                    // Same reflective pattern as the previous case, with a different class name
                    // and the same int constructor.
                    CameraDztInstance = Class.forName("com.velsatra.hardware.camera.PrivateCameraDztMulti");
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                try {
                    return (I360CameraInterface) CameraDztInstance.getConstructor(int.class).newInstance(cameraId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            case WATERWARD:
                return new CameraInstanceWW(cameraId);
            case QUALCOMM_WITS:
                // 根据360尺寸写入配置文件后创建摄像头
                int mSize_360 = SystemUtils.getIntSystemProperty("type_360_size", 2);
                // The property defaults to 2, which selects 896x3616 with config value "9". Any
                // other value gives 1280x2880 with "8".
                boolean bigSize_360 = mSize_360 == 2;
                int mWidth_360 = 1280;
                int mHeight_360 = 2880;

                if (bigSize_360) {
                    mWidth_360 = 896;
                    mHeight_360 = 3616;
                }
                String cfgContent = bigSize_360 ? "9" : "8";
                FilesHelper.getFile(cfgContent.getBytes(), "/sys/kernel/mhl_camera_config/", "mhl_camera_config");
                return new CameraInstanceMSM(0, new Size(mWidth_360, mHeight_360));
            case QUALCOMM_CHANMEI:
            case QUALCOMM_CM_6125:
                Class<?> CCC = null;
                try {
                    // Both variants share one class, loaded and built like the other reflective
                    // cases with cameraId.
                    CCC = Class.forName("com.velsatra.hardware.camera.PrivateCameraChangmei");
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                try {
                    return (I360CameraInterface) CCC.getConstructor(int.class).newInstance(cameraId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            case QUALCOMM_SPD:
                Class<?> CameraSPDC = null;
                try {
                    CameraSPDC = Class.forName("com.velsatra.hardware.camera.PrivateCameraSpdMulti");
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                try {
                    return (I360CameraInterface) CameraSPDC.getConstructor(int.class).newInstance(cameraId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            case AC8527_SWEA:
                return new Camera2InstanceSWea(12, 35);
            case ZIQI_UNISOC: {
                // On API level S the camera id is 1; on every other level it is 0.
                boolean isAndroidS = Build.VERSION.SDK_INT == Build.VERSION_CODES.S;
                return new Camera2InstanceZQTS(isAndroidS ? 1 : 0, 35);
            }
            case ZIQI_MTK: {
                return new Camera2InstanceZQMTK(0, 35);
            }
            case AC8527_FLYAUDIO:
                Class<?> CameraFlyAudio = null;
                try {
                    CameraFlyAudio = Class.forName("com.velsatra.hardware.camera.Camera2InstanceFlyAudio");
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                try {
                    // This class is built through a two-int constructor filled with 12 and 35,
                    // rather than cameraId.
                    return (I360CameraInterface) CameraFlyAudio.getConstructor(int.class, int.class).newInstance(12, 35);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            case TS10: {
                // The TS8581 check takes precedence: when it passes, a 2560x1440 TS18 instance is
                // returned regardless of Android version.
                if (SystemUtils.checkTS8581()) {
                    return new Camera2InstanceTS18(0, new Size(2560, 1440), 35);
                }
                // Without TS8581, API level S selects TS12 and every other level selects TS10.
                return Build.VERSION.SDK_INT == Build.VERSION_CODES.S ? new Camera2InstanceTS12(35) : new Camera2InstanceTS10(35);
            }
            case SEMI_AIBAY:
                return new Camera2InstanceAibay(0, new Size(1280, 2880), 35);
            case FYT_7862:
                String sysValue = SystemUtils.getSystemProperty("ro.fyt.platform");
                int mSize = SystemUtils.getIntSystemProperty("persist.syu.camera360.format", 2);
                // Format property values 6 and 7 select 1920x4320; any other value, including the
                // default 2, selects 1280x2880. Separately, a platform property of "6315" sets the
                // id to 2, and anything else sets it to 0.
                boolean isOrigin = (mSize == 6 || mSize == 7 ? true : false);
                return isOrigin ? new Camera2InstanceFYT(sysValue.equals("6315") ? 2 : 0, new Size(1920, 4320), 35) :
                        new Camera2InstanceFYT(sysValue.equals("6315") ? 2 : 0, new Size(1280, 2880), 35);
            case RK_MINIEYE:
                return new CameraRKMiniEye(15);
            case ROCKCHIP_HST:
                return new CameraRKHst(15);
            case T5_LENZ:
                return new CameraInstanceLenz(2, new Size(1280, 720));
            case T5_SINJET:
                return new CameraInstanceSinjet(0, new Size(1280, 720));
        }
        // Reached for platform types with no case above.
        return null;
    }
}
