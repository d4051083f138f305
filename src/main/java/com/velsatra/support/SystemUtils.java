/*
 * Works out which device platform the app runs on from system properties, Build fields and one
 * file check, and derives platform-specific storage paths, timings, launcher flags and restart
 * behaviour from that result. getPlatformType is the hub: many methods call it again on each use,
 * so none of them cache a platform. The rest wraps the hidden SystemProperties API through
 * reflection, queries ActivityManager for process, task and foreground state, and restarts the app
 * by scheduling a one-shot PendingIntent with AlarmManager and then killing the current process.
 * Shared state is held in public mutable statics, of which sPairAppInfo is written by
 * updateTaskAppInfo.
 */
package com.velsatra.support;

import app.text.StringUtil;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Pair;

import com.velsatra.sdk.data.preference.SharePreferenceUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Method;
import java.util.List;

public final class SystemUtils {

    public static final String TAG = "SystemUtils";
    /**
     * 记录根目录属性值
     */
    public final static String RECORD_ROOT_PATH = "sys.record.rootPath";
    /**
     * 动态水印属性
     */
    public final static String ENABLE_WATERMARK = "persist.camera.watermark.enable";

    /**
     * 动态水印属性变量
     */
    public final static String ENABLE_TS_WATERMARK = "persist.sys.watermark";
    public final static String ENABLE_TOPWAY_FLOATING_BUTTON = "";
    //全景图名字
    public static final String AI_AVM360 = "LDFY_AI_AVM360";
    //全景图厂家名字
    public static final String AI_AVM360_QZD = "LDFY_AI_AVM360_QZD";
    public static final String AI_AVM360_FYT = "LDFY_AI_AVM360_FYT";
    public static final String AI_AVM360_FORFAN = "LDFY_AI_AVM360_FORFAN";
    public static final String AI_AVM360_BUS = "LDFY_AI_AVM360_BUS";
    public static final String AI_AVM360_SWEA = "LDFY_AI_AVM360_SWEA";
    public static final String AI_AVM360_REGLINK = "LDFY_AI_AVM360_REGLINK";
    public static final String AI_AVM360_BAIOS = "LDFY_AI_AVM360_BAIOS";
    public static final String AI_AVM360_LENOVO = "LDFY_AI_AVM360_LENOVO";
    public static final String AI_ALLWINNER360_FL = "LDFY_AI_AVM360_FL";
    public static final String AI_ALLWINNER360_TW = "LDFY_AI_AVM360_TOPWAY";
    public static final String AI_AVM360_KY = "LDFY_AI_AVM360_KY";
    public static final String AI_AVM360_E70 = "LDFY_AI_AVM360_E70";
    public static final String AI_AVM360_ENJOY = "LDFY_AI_AVM360_ENJOY";
    public static final String AI_AVM360_U70D = "LDFY_AI_AVM360_U70D";
    public static final String AI_XYTAVM360 = "LDFY_AI_XYTAVM360";
    public static final String AI_XKAVM360 = "LDFY_AI_XKAVM360";
    public static final String AI_AVM360_WW = "LDFY_AI_WWAVM360";
    public static final String AI_AVM360_WW_BUS = "LDFY_AI_WWBUS360";
    public static final String AI_STREAM_MEDIA = "LDFY_AI_STREAM_MEDIA";
    public static final String SL_AI_DVR = "LDFY_SL_AI_DVR";
    /**
     * Preference key read by checkDVRProduct, which passes only when the stored value equals
     * SL_AI_DVR.
     */
    public static final String SPECIAL_PRODUCT = "LDFY_PRODUCT";
    public static final int ROM_1G = 1024 + 512;
    /**
     * Preference key read by checkAdasProduct, which passes only when the stored value is exactly
     * "ADAS_AVM".
     */
    public final static String ADAS_CODE = "PRODUCT_ADAS_ENABL";
    /**
     * The manufacturer constants are compared case-sensitively against Build.MANUFACTURER in the
     * final switch of getPlatformType, so a value that differs only in letter case falls through
     * to DEFAULT_CHIP.
     */
    public final static String MANUFACTURER_QUALCOM = "QUALCOMM";
    public final static String MANUFACTURER_ALLWINNER = "Allwinner";
    public final static String MANUFACTURER_SPRD = "sprd";
    public final static String MANUFACTURER_ALPS = "alps";
    public final static String MANUFACTURER_AUTOCHIPS = "autochips";
    public final static String MANUFACTURER_WATERWARD = "";
    /**
     * Prefixes matched against ro.product.name in getPlatformType: TAG_QZD_6125_G6 selects
     * QUALCOMM_QZD_6125, while TAG_QZD_8952_G1 and TAG_QZD_8952_G2 both select QUALCOMM_QZD_8953.
     */
    public final static String TAG_QZD_6125_G6 = "QZD_G6";
    public final static String TAG_QZD_8952_G1 = "QZD_G1";
    public final static String TAG_QZD_8952_G2 = "QZD_G2";

    public static final String ALPS_MODULE_WIFI_7260 = "7260";
    public static final String ALPS_MODULE_WIFI_0110 = "ch010";
    public static final String ALPS_MODULE_4G_5760 = "5760";
    /**
     * The eight accepted values of persist.car.camera_format: checkZQCameraType accepts all eight,
     * checkZQCamera1080 only the four 1080 ones.
     */
    public static final String AHD720_30HZ = "AHD_720p_30";
    public static final String TVI720_30HZ = "TVI_720p_30";
    public static final String AHD1080_30HZ = "AHD_1080p_30";
    public static final String TVI1080_30HZ = "TVI_1080p_30";
    public static final String AHD720_25HZ = "AHD_720p_25";
    public static final String TVI720_25HZ = "TVI_720p_25";
    public static final String AHD1080_25HZ = "AHD_1080p_25";
    public static final String TVI1080_25HZ = "TVI_1080p_25";
    /**
     * Broadcast actions used by roundTordeDex and roundOverTordeDex; the second one is sent only
     * when the platform is AC8527.
     */
    public final static String ACTION_BAIOS_360_RENDER_READY = "com.baios.avm360.readyok";
    public final static String ACTION_XYAUTO_360_RENDER_READY = "com.xyauto.roundadas.readyok";
    public static boolean isLowVersion = true;
    public static final String DEVICE_9930 = "/sys/devices/tp9930/half1080";
    public static final String PERSIST_FLUENCY = "persist.velsatra360.half1080";
    public static boolean isClosedMarket;
    /**
     * Mutable ints shared across the process; nothing in this class assigns them, so they hold 0
     * until a caller sets them.
     */
    public static int THEME_COLOR;//主题色id
    public static int THEME_TORDEDEX;//鸟瞰图 主题id
    /**
     * 默认360环视图
     */
    public static final String TORDEDEX_THEME_ID = "TAG_LDFY_BIRD_VIEW_THEMES";

    /**
     * 默认窗口视图
     */
    public static final String WINDOW_VIEW_ID = "TAG_LDFY_WINDOW_VIEW_THEMES";

    public final static String WW_MIRROR_FRONT = "persist_mirror360_front";
    public final static String WW_MIRROR_REAR = "persist_mirror360_rear";
    public final static String WW_MIRROR_LEFT = "persist_mirror360_left";
    public final static String WW_MIRROR_RIGHT = "persist_mirror360_right";

    /**
     * 顶部任务的包名和类名
     */
    public static Pair<String, String> sPairAppInfo;


    /**
     * 平台类型
     */
    public enum PLATFORM_TYPE {
        /**
         * Result of getPlatformType when no marker rule matches and Build.MANUFACTURER is none of
         * the manufacturer constants handled in its final switch.
         */
        DEFAULT_CHIP,
        ALLWINNER,
        TS10,
        AC8527,
        AC8527_SWEA,
        AC8527_FLYAUDIO,
        AC8257_JAN,
        AC8527_MINGS,
        FORFAN,
        WATERWARD,
        REGLINK,
        FYT_7862,
        QUALCOMM_WITS,
        QUALCOMM_CHANMEI,
        QUALCOMM_CM_6125,
        QUALCOMM_SPD,
        HZX,
        QUALCOMM_QZD_8953,
        QUALCOMM_QZD_6125,
        QUALCOMM_DZT,
        ZIQI_UNISOC,
        ZIQI_MTK,
        ROCKCHIP_HST,
        RK_MINIEYE,
        T5_LENZ,
        T5_SINJET,
        SEMI_AIBAY,
    }

    /**
     * 验证数组索引是否越界返回0索引值，超出0返回0
     */
    public static int checkArrayIndex(int[] values, int index) {
        // Both out-of-range sides map to 0, not to the nearest bound: with a length of 4, index 7
        // and index -3 both give 0. An empty array still gives 0, so getArrayValue then throws
        // ArrayIndexOutOfBoundsException; callers must pass a non-empty array.
        if (index < 0) {
            index = 0;
        }
        if (index >= values.length) {
            index = 0;
        }
        return index;
    }

    /**
     * 是否是AVM360 项目
     */
    public static boolean checkAvm360() {
        // Only these two exact package names count; every other package, including the model3d
        // package tested in checkSyntheticCamera, returns false.
        String packageName = AppUtils.getApplicationContext().getPackageName();
        boolean isAvm360 = false;
        switch (packageName) {
            case "com.velsatra.avm360":
            case "com.velsatra.tw360":
                isAvm360 = true;
                break;
        }
        return isAvm360;
    }

    /**
     * 获取当前运行应用的进程名称
     */
    public static String getProcessName(Context context) {
        // Scans every running process for this process id and keeps the matching name; if nothing
        // matches, the result stays null.
        int mPid = android.os.Process.myPid();
        String processName = null;
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            try {
                if (info.pid == mPid) {
                    processName = info.processName;
                }
            } catch (Exception ignored) {
            }
        }
        return processName;
    }

    /**
     * Compares case-insensitively, so "Com.A" matches "com.a"; a null name from getProcessName
     * gives false instead of throwing.
     */
    @SuppressWarnings("ConstantConditions")
    public static boolean checkRunningProcessName(Context context, String processName) {
        String topProcessName = getProcessName(context);
        return topProcessName != null && topProcessName.equalsIgnoreCase(processName);
    }

    /**
     * Rules are tried in a fixed order and the first hit wins, so moving a branch changes the
     * result on devices that carry several markers: a build with Build.USER "xq" and
     * ro.fyt.platform "6316" is T5_LENZ, not FYT_7862. Nothing is cached, and every call re-reads
     * all properties through reflection.
     */
    public static PLATFORM_TYPE getPlatformType() {
        String wtDvrMark = getSystemProperty("ro.wtDVR");
        String productName = getSystemProperty("ro.product.name");
        String buildUser = Build.USER;
        String platformFytMark = getSystemProperty("ro.fyt.platform");
        String twVersionInfo = getSystemProperty("ro.tw.version");
        String remarkTypeId = getSystemProperty("persist.vendor.reversing.type");
        String productInfo = getSystemProperty("persist.hc.company");
        String hardName = getSystemProperty("ro.product.model");
        String carName = getSystemProperty("car.hw_name");
        String provider = getSystemProperty("persist.manufacturers");
        String productManufacturer = getSystemProperty("ro.product.manufacturer");
        String buildDisplay = Build.DISPLAY;
        String buildHost = Build.HOST;
        // Manufacturer, user, provider and hardware-name markers come before the board, platform,
        // display, model and host markers below, and every equals test here is case-sensitive.
        if (!TextUtils.isEmpty(productManufacturer) && "aibay".equals(productManufacturer)) {
            return PLATFORM_TYPE.SEMI_AIBAY;
        } else if (!TextUtils.isEmpty(productManufacturer) && "Sinjet".equals(productManufacturer)) {
            return PLATFORM_TYPE.T5_SINJET;
        } else if (!TextUtils.isEmpty(buildUser) && "xq".equals(buildUser)) {
            return PLATFORM_TYPE.T5_LENZ;
        } else if (!TextUtils.isEmpty(provider) && "dzt".equals(provider)) {
            return PLATFORM_TYPE.QUALCOMM_DZT;
        } else if (!TextUtils.isEmpty(carName) && carName.startsWith("a007_")) {
            return PLATFORM_TYPE.ZIQI_UNISOC;
        } else if (!TextUtils.isEmpty(carName) && carName.startsWith("mtk")) {
            return PLATFORM_TYPE.ZIQI_MTK;
        } else if (!TextUtils.isEmpty(remarkTypeId) && "hzx360".equals(remarkTypeId)) {
            return PLATFORM_TYPE.HZX;
        } else if (!TextUtils.isEmpty(wtDvrMark) && "true".equals(wtDvrMark)) {
            return PLATFORM_TYPE.WATERWARD;
        } else if (!TextUtils.isEmpty(buildUser) && "autoai".equals(buildUser)) {
            return PLATFORM_TYPE.AC8527_SWEA;
        } else if (!TextUtils.isEmpty(Build.BOARD) && "spm8667p1_64".equals(Build.BOARD)) {
            return PLATFORM_TYPE.FORFAN;
        } else if (!TextUtils.isEmpty(platformFytMark)
                && ("6315".equals(platformFytMark) || "6316".equals(platformFytMark))) {
            return PLATFORM_TYPE.FYT_7862;
        } else if (!TextUtils.isEmpty(buildDisplay) && (buildDisplay.contains("CN.Design") || buildDisplay.contains("AICT"))) {
            return PLATFORM_TYPE.AC8527_FLYAUDIO;
        } else if (!TextUtils.isEmpty(hardName) && hardName.startsWith("UJC")) {
            return PLATFORM_TYPE.AC8257_JAN;
        } else if (!TextUtils.isEmpty(buildHost) && "BHDS08".equals(buildHost)) {
            return PLATFORM_TYPE.AC8527_MINGS;
        }
        // Product-name prefixes are tried only after every marker above has failed; for example
        // "QZD_G2_V1" yields QUALCOMM_QZD_8953.
        if (!TextUtils.isEmpty(productName)) {
            if (productName.contains(TAG_QZD_6125_G6) && productName.startsWith(TAG_QZD_6125_G6)) {
                return PLATFORM_TYPE.QUALCOMM_QZD_6125;
            } else if (productName.contains(TAG_QZD_8952_G1) && productName.startsWith(TAG_QZD_8952_G1)) {
                return PLATFORM_TYPE.QUALCOMM_QZD_8953;
            } else if (productName.contains(TAG_QZD_8952_G2) && productName.startsWith(TAG_QZD_8952_G2)) {
                return PLATFORM_TYPE.QUALCOMM_QZD_8953;
            }
        }
        // The company marker needs a second property: a display id starting with "SC60A_" gives
        // QUALCOMM_CHANMEI, and any other or missing display id gives QUALCOMM_CM_6125.
        if (!TextUtils.isEmpty(productInfo) && "charme".equals(productInfo)) {
            String product = getSystemProperty("ro.build.display.id");
            if (!TextUtils.isEmpty(product) && product.startsWith("SC60A_")) {
                return PLATFORM_TYPE.QUALCOMM_CHANMEI;
            }
            return PLATFORM_TYPE.QUALCOMM_CM_6125;
        } else if (!TextUtils.isEmpty(twVersionInfo) && twVersionInfo.contains("TS")) {
            return PLATFORM_TYPE.TS10;
        } else if ("HST_Q_BT30".equals(Build.BRAND)) {
            return PLATFORM_TYPE.ROCKCHIP_HST;
        } else if ("rockchip".equals(Build.BRAND)) {
            return PLATFORM_TYPE.RK_MINIEYE;
        }
        // The /spdstorage check outranks the manufacturer switch, so such a device becomes
        // QUALCOMM_SPD even when Build.MANUFACTURER would match a case below.
        if (checkSpdProperty()) {
            return PLATFORM_TYPE.QUALCOMM_SPD;
        }
        // Last resort, an exact match on Build.MANUFACTURER: MANUFACTURER_QUALCOM gives
        // QUALCOMM_WITS and MANUFACTURER_ALLWINNER gives ALLWINNER. For MANUFACTURER_AUTOCHIPS and
        // MANUFACTURER_ALPS, a display string containing "R62" selects REGLINK and anything else
        // AC8527.
        switch (Build.MANUFACTURER) {
            case MANUFACTURER_QUALCOM:
                return PLATFORM_TYPE.QUALCOMM_WITS;
            case MANUFACTURER_ALLWINNER:
                return PLATFORM_TYPE.ALLWINNER;
            case MANUFACTURER_AUTOCHIPS:
            case MANUFACTURER_ALPS:
                if (Build.DISPLAY.contains("R62")) {
                    return PLATFORM_TYPE.REGLINK;
                }
                return PLATFORM_TYPE.AC8527;
            default:
                return PLATFORM_TYPE.DEFAULT_CHIP;
        }
    }

    /*是否存在 /spdstorage 目录*/
    public static boolean checkSpdProperty() {
        // True when a file or directory exists at /spdstorage.
        File cloudData = new File("/spdstorage");
        boolean isJudgeCloud = cloudData.exists() || cloudData.isDirectory();
        return isJudgeCloud;
    }

    public static boolean checkAllWinnerChip() {
        return getPlatformType() == PLATFORM_TYPE.ALLWINNER;
    }

    /**
     * The default label is written first but applies only when no case matches, so DEFAULT_CHIP
     * and every unlisted type get "/sdcard/" while the listed types get "/storage/emulated/0/".
     */
    public static String getSystemRomDevPath() {
        switch (getPlatformType()) {
            default:
                return "/sdcard/";
            case ALLWINNER:
            case TS10:
            case FORFAN:
            case FYT_7862:
            case QUALCOMM_CHANMEI:
            case QUALCOMM_CM_6125:
            case HZX:
            case QUALCOMM_QZD_8953:
            case QUALCOMM_QZD_6125:
            case ZIQI_UNISOC:
            case ZIQI_MTK:
            case ROCKCHIP_HST:
            case RK_MINIEYE:
            case T5_LENZ:
            case T5_SINJET:
            case SEMI_AIBAY:
                return "/storage/emulated/0/";
        }
    }

    /**
     * FORFAN is the only type whose folder also depends on the package: with checkAvm360 true it
     * shares the folder of the listed group, otherwise it gets a separate ".model3d" folder.
     * ALLWINNER and TS10 use a directory under /data, and unlisted types use a hidden folder under
     * /sdcard/.
     */
    public static String getSystemRomRealPath() {
        switch (getPlatformType()) {
            default:
                return "/sdcard/.Baios360/";
            case ALLWINNER:
            case TS10:
                return "/data/bvparam/";
            case FYT_7862:
            case QUALCOMM_CHANMEI:
            case QUALCOMM_CM_6125:
            case HZX:
            case QUALCOMM_QZD_8953:
            case QUALCOMM_QZD_6125:
            case ZIQI_UNISOC:
            case ZIQI_MTK:
            case ROCKCHIP_HST:
            case RK_MINIEYE:
            case T5_LENZ:
            case T5_SINJET:
            case SEMI_AIBAY:
                return "/storage/emulated/0/.Baios360/";
            case FORFAN:
                if (checkAvm360()) {
                    return "/storage/emulated/0/.Baios360/";
                }
                return "/storage/emulated/0/.model3d/";
        }
    }

    /**
     * 获取雷达类型
     */
    public static int[] getRadarTypes() {
        // A fixed list that does not depend on the platform; read entries through getArrayValue so
        // that a stored index that is out of range still gives a value.
        return new int[]{1, 2, 3};
    }

    /**
     * 获取当前轨迹类型
     */
    public static int[] getTrackTypes() {
        // WATERWARD offers only the first four track types while every other platform offers
        // eleven, so an index of 6 valid elsewhere is out of range here and getArrayValue turns it
        // into index 0.
        if (getPlatformType() != PLATFORM_TYPE.WATERWARD) {
            return new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11};
        } else {
            return new int[]{1, 2, 3, 4};
        }
    }

    /**
     * 获取数组中索引对应的值
     */
    public static int getArrayValue(int[] values, int index) {
        // An out-of-range index reads the first element: getArrayValue(getTrackTypes(), 20)
        // returns 1 on any platform.
        index = checkArrayIndex(values, index);
        return values[index];
    }

    /**
     * 是否使用自带录像
     */
    public static boolean checkUserBaiosRecorder() {
        // The five types in the false group never use the built-in recorder, and unlisted types
        // return true at the default label; AC8527 and FORFAN break out and get their answer from
        // the test after the switch.
        switch (getPlatformType()) {
            default:
                return true;
            case AC8527:
            case FORFAN:
                break;
            case QUALCOMM_SPD:
            case T5_SINJET:
            case WATERWARD:
            case QUALCOMM_QZD_8953:
            case QUALCOMM_QZD_6125:
                return false;
        }
        String company = "";
        return TextUtils.isEmpty(company);
    }

    /**
     * 默认录像时长
     */
    public static int getDefaultRecorderTimer() {
        // Only QUALCOMM_CHANMEI, QUALCOMM_CM_6125 and QUALCOMM_DZT get the shorter value 120200;
        // every other type gets 180200.
        switch (getPlatformType()) {
            case QUALCOMM_CHANMEI:
            case QUALCOMM_CM_6125:
            case QUALCOMM_DZT:
                return 120200;
            default:
                return 180200;
        }
    }

    /**
     * 按平台返回默认窗口视图
     */
    public static String getDefaultWindowView(String productName, int width) {
        // ALLWINNER and TS10 always get "1". The two ZIQI types depend on the arguments:
        // productName "TS10_SL" with width 0 gives "2", and with any other width "1"; any other
        // product name breaks out and, like every remaining platform, gets "0".
        switch (getPlatformType()) {
            case ALLWINNER:
            case TS10:
                return "1";
            case ZIQI_UNISOC:
            case ZIQI_MTK:
                if ("TS10_SL".equals(productName)) {
                    if (width == 0) {
                        return "2";
                    }
                    return "1";
                }
                break;
            default:
                break;
        }
        return "0";
    }

    /**
     * 是否支持Adas
     */
    public static boolean supportAdas() {
        // Decided by platform alone, unlike checkAdasProduct, which looks at a stored preference
        // value; only FORFAN and QUALCOMM_QZD_6125 pass here.
        return getPlatformType() == PLATFORM_TYPE.FORFAN || getPlatformType() == PLATFORM_TYPE.QUALCOMM_QZD_6125;
    }

    /**
     * 检查是否 ADAS 产品
     */
    public static boolean checkAdasProduct() {
        // The literal is the receiver of equals, so a missing preference value gives false instead
        // of throwing.
        String productName = SharePreferenceUtils.getSharedValueString(
                AppUtils.getApplicationContext(), SystemUtils.ADAS_CODE);
        return "ADAS_AVM".equals(productName);
    }

    /**
     * 检查是否 DVR 产品
     */
    public static boolean checkDVRProduct() {
        String productName = SharePreferenceUtils.getSharedValueString(
                AppUtils.getApplicationContext(), SystemUtils.SPECIAL_PRODUCT);
        return SL_AI_DVR.equals(productName);
    }

    public static boolean checkSyntheticCamera() {
        // The model3d package always counts. Otherwise persist.factory.camtype decides, and
        // because its default is 2, an unset property or a failed reflective read also gives true;
        // only a stored value other than 2 gives false.
        if ("com.velsatra.model3d".equals(AppUtils.getApplicationContext().getPackageName())) {
            return true;
        }

        int mDefaultType = getIntSystemProperty("persist.factory.camtype", 2);
        if (2 == mDefaultType) {
            return true;
        }
        return false;
    }

    /**
     * 是否支持录像最大时长
     */
    public static boolean checkRecorderMaxDuration() {
        switch (getPlatformType()) {
            case TS10:
                // UIS8581A builds qualify whatever their version date.
                if (checkTS8581()) {
                    return true;
                }
                // The version is expected to hold an 8-digit date right after its first "_". If
                // there is no "_", indexOf gives -1, so start becomes 0 and the first 8 characters
                // are read. A string shorter than start + 8 gives a shorter target, which cannot
                // pass the date check. Only dates after 20230501 enable the maximum
                // duration.
                String strVer = getSystemProperty("ro.tw.version");
                if (!TextUtils.isEmpty(strVer)) {
                    int start = strVer.indexOf("_") + 1;
                    String target = strVer.substring(start, Math.min(start + 8, strVer.length()));
                    LogUtil.i(TAG, "subS:" + target);
                    if (SupportUtil.isNumeric(target) && Integer.parseInt(target) > 20230501) {
                        return true;
                    }
                }
            // A TS10 device that passed neither test falls through into this label and returns
            // false, the same as every other platform.
            default:
                return false;
        }
    }

    /**
     * UIS8581A 平台
     */
    public static boolean checkTS8581() {
        String strVer = getSystemProperty("ro.fota.platform");
        return "UIS8581A".equals(strVer);
    }

    public static boolean checkZiQiProduct() {
        switch (getPlatformType()) {
            case ZIQI_UNISOC:
            case ZIQI_MTK:
                return true;
            default:
                return false;
        }
    }


    /**
     * QUALCOMM_SPD is the type getPlatformType picks when /spdstorage exists and no earlier marker
     * matched.
     */
    public static boolean checkXZChip() {
        return PLATFORM_TYPE.QUALCOMM_SPD.equals(getPlatformType());
    }

    public static boolean checkHstProduct() {
        switch (getPlatformType()) {
            case ROCKCHIP_HST:
                return true;
            default:
                return false;
        }
    }

    public static boolean checkT5Sinjet() {
        return PLATFORM_TYPE.T5_SINJET.equals(getPlatformType());
    }

    public static boolean checkSemiAiBay() {
        return PLATFORM_TYPE.SEMI_AIBAY.equals(getPlatformType());
    }

    public static boolean checkMiniEyeProduct() {
        switch (getPlatformType()) {
            case RK_MINIEYE:
                return true;
            default:
                return false;
        }
    }

    /**
     * Returns the class name of the top activity in the most recent task, not a package name.
     * Element 0 is read without a size check, so an empty task list throws
     * IndexOutOfBoundsException.
     */
    public static String getHigherPackageName(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        ActivityManager.RunningTaskInfo topTask = runningTaskInfos.get(0);
        ComponentName component = topTask.topActivity;
        String topActivityName = component.getClassName();
        return topActivityName;
    }

    /**
     * 指定的 activity 是否为本应用的前台页面
     */
    public static boolean checkTopActivity(String activityName) {
        // Compares the given name only with a fixed list and never asks the system what is in
        // front. ALLWINNER and TS10 swap the first entry for a different activity class; the
        // welcome activity is accepted on every platform.
        LogUtil.i(TAG, "check  activity name:" + activityName + " fore ground");
        if (TextUtils.isEmpty(activityName)) {
            return false;
        }
        String[] activityNames = {"com.velsatra.ui.activity.AVMBVActivity", "com.velsatra.ui.activity.WelcomeActivity"};
        switch (getPlatformType()) {
            case ALLWINNER:
            case TS10:
                activityNames = new String[]{"com.velsatra.ui.activity.TopwayBVActivity",
                        "com.velsatra.ui.activity.WelcomeActivity"};
                break;
            default:
                break;
        }
        for (String name : activityNames) {
            if (name.equals(activityName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * On API 25 and lower, the top task is read directly. On newer releases the package must first
     * pass isPackageForeGround, which also needs the screen on, before the top activity class is
     * compared, so with the screen off the result there is false.
     */
    public static boolean isActivityForeground(Context context, String activityName) {
        if (context == null || TextUtils.isEmpty(activityName)) {
            return false;
        }

        if (Build.VERSION.SDK_INT <= 25) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
            if (runningTaskInfos != null && runningTaskInfos.size() > 0) {
                ActivityManager.RunningTaskInfo topTask = runningTaskInfos.get(0);
                ComponentName component = topTask.topActivity;
                String topActivityName = component.getClassName();
                return activityName.equals(topActivityName);
            }
        } else if (isPackageForeGround(context)) {
            String topActivityName = getHigherPackageName(context);
            return activityName.equals(topActivityName);
        }
        return false;
    }

    /**
     * Unlike checkRunningProcessName, this compares process names exactly and case-sensitively,
     * and it stops at the first match.
     */
    public static boolean isProcessRunning(Context context, String serviceName) {
        ActivityManager actManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> listTask = actManager.getRunningAppProcesses();
        boolean isRun = false;
        for (ActivityManager.RunningAppProcessInfo task : listTask) {
            try {
                if (serviceName.equals(task.processName)) {
                    isRun = true;
                    break;
                }
            } catch (Exception ex) {

            }

        }
        return isRun;
    }

    /**
     * QUALCOMM_QZD_6125 has its own 1800. Unlisted platforms get 1500 only when the stored camera
     * error status is set, and otherwise keep -1.
     */
    public static int getOpenCameraDelayTimer() {
        int delay = -1;
        switch (getPlatformType()) {
            case FORFAN:
            case QUALCOMM_WITS:
            case QUALCOMM_SPD:
            case ROCKCHIP_HST:
            case QUALCOMM_QZD_8953:
            case QUALCOMM_DZT:
                delay = 1500;
                break;
            case QUALCOMM_QZD_6125:
                delay = 1800;
                break;
            default:
                if (SharePreferenceUtils.checkErrorCameraStatus()) {
                    delay = 1500;
                }
                break;
        }
        StringUtil.logConcatInt("getOpenCameraDelayTimer delay:", delay, TAG);
        return delay;
    }

    public static int getStartCameraDelayTimer() {
        // Unlisted platforms return -1, the same value getOpenCameraDelayTimer uses when no delay
        // is chosen.
        int delay = -1;
        switch (getPlatformType()) {
            case FORFAN:
            case FYT_7862:
            case QUALCOMM_QZD_8953:
            case QUALCOMM_QZD_6125:
                delay = 500;
                break;
            case ZIQI_UNISOC:
            case ZIQI_MTK:
                delay = 1000;
                break;
            default:
                break;
        }
        return delay;
    }

    /**
     * Adds both delays plus 200, with -1 values included: FORFAN gives 1500 + 500 + 200 = 2200,
     * QUALCOMM_QZD_6125 gives 1800 + 500 + 200 = 2500, and an unlisted platform without the error
     * status gives -1 + -1 + 200 = 198.
     */
    public static int getDelayCarSignal() {
        int delay = getOpenCameraDelayTimer();
        delay += getStartCameraDelayTimer();
        delay += 200;
        return delay;
    }

    public static void alarmRebootBGService() {
        // Milliseconds between now and the alarm; ALLWINNER and TS10 cut it from 50 to 10.
        int delay = 50;
        String animation;
        switch (getPlatformType()) {
            default:
                animation = "com.velsatra.ui.service.AVMCanBusService";
                break;
            case ALLWINNER:
            case TS10:
                animation = "com.velsatra.ui.service.TWSingleCanBusService";
                delay = 10;
                break;
        }
        LogUtil.i(TAG, "reboot can bus server name:" + animation);
        // The package's launcher intent is preferred, and the class chosen above is used only when
        // the package has no launcher intent.
        Intent launchIntent = AppUtils.getApplicationContext().getPackageManager().getLaunchIntentForPackage(
                AppUtils.getApplicationContext().getPackageName());
        if (launchIntent == null) {
            launchIntent = new Intent();
            launchIntent.setClassName(AppUtils.getApplicationContext().getPackageName(), animation);
        }
        launchIntent.putExtra("REBOOT", "reboot");
        PendingIntent restartIntent = PendingIntent.getActivity(AppUtils.getApplicationContext(), 0, launchIntent,
                PendingIntent.FLAG_ONE_SHOT);
        AlarmManager mgr2 = (AlarmManager) AppUtils.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        // RTC counts wall-clock time and does not wake a sleeping device. The alarm must be set
        // before killProcess, which ends this process, so any statement placed after that call
        // does not run.
        mgr2.set(AlarmManager.RTC,
                System.currentTimeMillis() + delay, restartIntent);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Same sequence as alarmRebootBGService, with the fallback class and delay supplied by the
     * caller; handlerRebootAvm360 passes 10 ms for ALLWINNER and TS10.
     */
    public static void alarmRebootMainActivity(String aniName, int delay) {
        Intent launchIntent = AppUtils.getApplicationContext().getPackageManager().getLaunchIntentForPackage(
                AppUtils.getApplicationContext().getPackageName());
        if (launchIntent == null) {
            launchIntent = new Intent();
            launchIntent.setClassName(AppUtils.getApplicationContext().getPackageName(), aniName);
        }
        launchIntent.putExtra("REBOOT", "reboot");
        PendingIntent restartIntent = PendingIntent.getActivity(AppUtils.getApplicationContext(), 0, launchIntent,
                PendingIntent.FLAG_ONE_SHOT);
        AlarmManager mgr2 = (AlarmManager) AppUtils.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        mgr2.set(AlarmManager.RTC,
                System.currentTimeMillis() + delay, restartIntent);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Both watermark getters return "0" when the property is unset or the reflective read fails;
     * the setters only print failures, so reading back is the only way to confirm a write.
     */
    public static String getWaterMarkStateTS() {
        return getSystemProperty(ENABLE_TS_WATERMARK, "0");
    }

    public static String getWaterMarkStateT5() {
        return getSystemProperty(ENABLE_WATERMARK, "0");
    }

    public static void setWaterMarkStateTS(String state) {
        setSystemProperty(ENABLE_TS_WATERMARK, state);
    }

    public static void setWaterMarkStateT5(String state) {
        setSystemProperty(ENABLE_WATERMARK, state);
    }

    public static boolean checkXYAutoProduct() {
        return getPlatformType() == PLATFORM_TYPE.AC8527;
    }

    public static boolean checkJANProduct() {
        return PLATFORM_TYPE.AC8257_JAN.equals(getPlatformType());
    }

    public static boolean checkQZDChip() {
        switch (getPlatformType()) {
            case QUALCOMM_QZD_8953:
            case QUALCOMM_QZD_6125:
                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * kill 当前进程
     */
    public static void killAppToRestart() {
        LogUtil.i(TAG, "kill AppTo Restart");
        // Whether the process really ends depends on the platform: handlerRebootAvm360 does
        // nothing for the types it does not list.
        handlerRebootAvm360();
    }

    /**
     * 构造返回桌面的 Intent
     */
    public static Intent createLauncher() {
        // Only builds the home intent; starting it is up to the caller.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // NO_ANIMATION, SINGLE_TOP and CLEAR_TOP are all kept. NEW_TASK is added only for the
        // listed platforms.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        switch (getPlatformType()) {
            case TS10:
            case FORFAN:
            case HZX:
            case QUALCOMM_QZD_8953:
            case QUALCOMM_QZD_6125:
            case QUALCOMM_DZT:
            case ZIQI_UNISOC:
            case ZIQI_MTK:
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            default:
                break;
        }
        return intent;
    }

    /**
     * 启动LaunchUI
     */
    public static void switchToLauncherUI() {
        Intent mHomeIntent = new Intent(Intent.ACTION_MAIN);
        mHomeIntent.addCategory(Intent.CATEGORY_HOME);
        mHomeIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        mHomeIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        mHomeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent restartIntent = PendingIntent.getActivity(
                AppUtils.getApplicationContext(), 0, mHomeIntent,
                PendingIntent.FLAG_ONE_SHOT);
        AlarmManager mgr = (AlarmManager) AppUtils.getApplicationContext().getSystemService(
                Context.ALARM_SERVICE);
        // Goes home through a one-shot alarm set to the current time instead of starting the
        // intent directly, so the launch happens when the alarm is delivered and not inside this
        // call.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis(),
                restartIntent);
    }

    /**
     * 切到后台并重启
     */
    public static void onExitToRestart() {
        // The app is sent to the background first, then the platform-specific restart runs; on
        // types that handlerRebootAvm360 ignores, only the first step takes effect.
        AppUtils.switchBGRunning();
        handlerRebootAvm360();
    }

    public static boolean checkFlyProduct() {
        return PLATFORM_TYPE.AC8527_FLYAUDIO.equals(getPlatformType());
    }

    public static boolean checkMingShangProduct() {
        return PLATFORM_TYPE.AC8527_MINGS.equals(getPlatformType());
    }

    public static boolean checkWWProduct() {
        return PLATFORM_TYPE.WATERWARD.equals(getPlatformType());
    }

    public static String getZQCameraModule() {
        String type = getSystemProperty("persist.car.camera_model");
        // An unset property does not equal "avm_360", so checkZQRearCamera reports false for it.
        StringUtil.logConcatStrings("rear camera module type:", type, TAG);
        return type;
    }

    public static String getZQCameraType() {
        String cameraType = getSystemProperty("persist.car.camera_format");
        StringUtil.logConcatStrings("camera module type ", cameraType, TAG);
        return cameraType;
    }

    public static boolean checkZQCameraType() {
        boolean isSandard = false;
        // Only these eight exact format strings count as standard; any other value, including an
        // unset property, leaves the result false.
        switch (getZQCameraType()) {
            case AHD720_30HZ:
            case TVI720_30HZ:
            case AHD1080_30HZ:
            case TVI1080_30HZ:
            case AHD720_25HZ:
            case TVI720_25HZ:
            case AHD1080_25HZ:
            case TVI1080_25HZ:
                isSandard = true;
                break;
        }
        return isSandard;
    }

    public static boolean checkZQRearCamera() {
        String rearCameraType = getZQCameraModule();
        boolean isAVM = false;
        // Module and format must both pass: a module of "avm_360" with an unlisted format still
        // gives false.
        if ("avm_360".equals(rearCameraType) && checkZQCameraType()) {
            isAVM = true;
        }
        return isAVM;
    }

    public static boolean checkZQCamera1080() {
        boolean is1080 = false;
        switch (getZQCameraType()) {
            case AHD1080_30HZ:
            case TVI1080_30HZ:
            case AHD1080_25HZ:
            case TVI1080_25HZ:
                is1080 = true;
                break;
        }
        return is1080;
    }

    /**
     * Reads an unset property as an empty string, which the TextUtils.isEmpty guards in
     * getPlatformType treat as no marker.
     */
    public static String getSystemProperty(String propName) {
        return getSystemProperty(propName, "");
    }

    public static String getSystemProperty(String propName, String defaultValue) {
        try {
            // android.os.SystemProperties is not part of the public SDK, so it is reached by
            // reflection. Any failure along the way (class lookup, method lookup, access or
            // invocation) prints the stack trace and returns defaultValue.
            Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
            Method method = SystemProperties.getMethod("get", String.class, String.class);
            method.setAccessible(true);
            return (String) method.invoke(null, propName, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    public static int getIntSystemProperty(String propName, int defaultValue) {
        try {
            Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
            // Same reflective route through getInt. If the reflective call fails, defaultValue
            // comes back, so updateRecordRootPath then yields 1 and checkSyntheticCamera yields
            // true.
            Method method = SystemProperties.getMethod("getInt", String.class, int.class);
            method.setAccessible(true);
            return (int) method.invoke(null, propName, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    public static void setSystemProperty(String propName, String value) {
        try {
            Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
            // Failures are only printed and the caller gets no signal, so a rejected write leaves
            // the previous value in place without notice.
            Method method = SystemProperties.getMethod("set", String.class, String.class);
            method.setAccessible(true);
            method.invoke(null, propName, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取设备 IMEI，未取到 15 位时每秒重试
     */
    public static String getIMEI(int slotIndex) {
        StringUtil.logConcatInt("get 6125 IMEI start index:", slotIndex, TAG);
        String imei = "";
        // Loops until a value of at least 15 characters is read, sleeping one second between tries
        // with no retry limit, so the calling thread can block for as long as no IMEI is
        // available. An interrupt is printed and the loop continues.
        while (imei.length() < 15) {
            TelephonyManager telephonyManager = (TelephonyManager) AppUtils.getApplicationContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                if (!TextUtils.isEmpty(telephonyManager.getImei(slotIndex))) {
                    imei = telephonyManager.getImei(slotIndex);
                } else if (getPlatformType() == PLATFORM_TYPE.QUALCOMM_DZT
                        && !TextUtils.isEmpty(telephonyManager.getDeviceId())) {
                    imei = telephonyManager.getDeviceId();
                }
                StringUtil.logConcatStrings("get 6125 IMEI 000 info:", imei, TAG);
            }
            if (imei.length() < 15) {
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        return imei;
    }

    /**
     * 获取内存总大小(MB)
     */
    public static long getRomMemerySize() {
        long size = 0L;
        // ALLWINNER reads the total through an internal reader class by reflection, and every
        // other platform uses ActivityManager.MemoryInfo.totalMem. Both are byte counts divided by
        // 1048576, so 2147483648 bytes become 2048; a reflective failure leaves 0.
        if (PLATFORM_TYPE.ALLWINNER.equals(getPlatformType())) {
            try {
                Class<?> readerClass = Class.forName("com.android.internal.util.MemInfoReader");
                Object reader = readerClass.newInstance();
                Method readMethod = readerClass.getMethod("readMemInfo");
                readMethod.setAccessible(true);
                readMethod.invoke(reader);
                Method totalMethod = readerClass.getMethod("getTotalSize");
                totalMethod.setAccessible(true);
                size = (Long) totalMethod.invoke(reader) / 1048576L;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ActivityManager am = (ActivityManager) AppUtils.getApplicationContext()
                    .getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(memoryInfo);
            size = memoryInfo.totalMem / 1048576L;
        }
        LogUtil.i(TAG, "get Rom Memery Size:" + size);
        return size;
    }

    public static boolean checkDZTProduct() {
        switch (getPlatformType()) {
            case QUALCOMM_DZT:
                return true;
        }
        return false;
    }

    public static void roundTordeDex() {
        // AC8527 gets two extra broadcasts first, and every platform gets the final readiness
        // broadcast.
        if (checkXYAutoProduct()) {
            AppUtils.sendBroadcastMessage(ACTION_XYAUTO_360_RENDER_READY, "msg",
                    "360ready");
            AppUtils.sendBroadcastMessage("com.percherry.roundadas",
                    "msg", "render is ready");
        }
        AppUtils.sendBroadcastMessage(ACTION_BAIOS_360_RENDER_READY, "msg",
                "360ready");
    }

    public static void roundOverTordeDex() {
        if (checkXYAutoProduct()) {
            AppUtils.sendBroadcastMessage(ACTION_XYAUTO_360_RENDER_READY, "msg",
                    "360roundover");
        }
        AppUtils.sendBroadcastMessage(ACTION_BAIOS_360_RENDER_READY, "msg",
                "360roundover");
    }

    public static boolean isPackageForeGround(Context context) {
        // AC8527_FLYAUDIO skips the screen check and uses appOnForeground, which also accepts
        // foreground-service importance.
        if (getPlatformType() == PLATFORM_TYPE.AC8527_FLYAUDIO) {
            String mPackageName = context.getPackageName();
            return appOnForeground(mPackageName);
        }
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        boolean isInForground = false;
        boolean isInFrontEx;
        // Above API 25, a process named exactly like the package with IMPORTANCE_FOREGROUND
        // counts; at API 25 or below, the top task's package must match. Every path also needs the
        // screen on, and because isInForground stays false, the empty-list and no-match paths
        // always return false.
        if (Build.VERSION.SDK_INT > 25) {
            List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
            String packageName = context.getApplicationContext().getPackageName();
            if (processInfos == null || processInfos.isEmpty()) {
                isInFrontEx = isInForground;
                PowerManager mgr = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                return isInFrontEx && mgr.isScreenOn() ? true : false;
            }

            for (ActivityManager.RunningAppProcessInfo appInfo : processInfos) {
                if (appInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appInfo.processName.equals(packageName)) {
                    isInFrontEx = true;
                    PowerManager mgr = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                    return isInFrontEx && mgr.isScreenOn() ? true : false;
                }

            }
        } else {
            List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(1);
            if (!runningTasks.isEmpty()
                    && runningTasks.get(0).topActivity.getPackageName().equals(context.getPackageName())) {
                isInFrontEx = true;
                PowerManager mgr = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                return isInFrontEx && mgr.isScreenOn() ? true : false;
            }
        }

        isInFrontEx = isInForground;
        PowerManager mgr = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return isInFrontEx && mgr.isScreenOn() ? true : false;

    }

    public static boolean isAuxForeGround(String packageName) {
        boolean inFore = false;
        if (!TextUtils.isEmpty(packageName)) {
            ActivityManager am = (ActivityManager) AppUtils.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            // At least two tasks must come back even though only the top one is compared, so with
            // a single running task the result is false.
            List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(2);
            if (runningTasks != null && runningTasks.size() > 1) {
                ActivityManager.RunningTaskInfo topInfo = runningTasks.get(0);
                final String topName = topInfo.topActivity.getPackageName();
                if (!TextUtils.isEmpty(topName)) {
                    if (packageName.equals(topName)) {
                        inFore = true;
                    }
                }
            }
        }
        return inFore;
    }

    /**
     * 桌面是否处于前台
     */
    public static boolean isLauncherForeGround() {
        ActivityManager am = (ActivityManager) AppUtils.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Needs two tasks like isAuxForeGround. The generic launcher package counts on every
        // platform; three more names, one of them matched by prefix, count only on AC8527.
        List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(2);
        if (runningTasks != null && runningTasks.size() > 1) {
            final String topName = runningTasks.get(0).topActivity.getPackageName();
            if (!TextUtils.isEmpty(topName)) {
                if ("com.android.launcher".equals(topName)) {
                    return true;
                }
                if (checkXYAutoProduct()) {
                    if ("com.xygala.launcherall".equals(topName)) {
                        return true;
                    }
                    if ("com.xyauto.threescreenlauncher".equals(topName)) {
                        return true;
                    }
                    if (topName.startsWith("com.xyauto.launcher")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 获取第二个任务的包名和类名
     */
    public static Pair<String, String> getSecondTaskName(Context context) {
        // Index 1 is the task behind the top one; with fewer than two tasks the method returns
        // null, which callers have to handle.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(2);
        if (runningTasks != null && runningTasks.size() > 1) {
            ComponentName secondActivity = runningTasks.get(1).topActivity;
            LogUtil.i(TAG, StringUtil.startBuilder("getSecondTaskName packageName:")
                    .append(secondActivity.getPackageName())
                    .append(",className:")
                    .append(secondActivity.getClassName())
                    .toString());
            return new Pair<>(secondActivity.getPackageName(), secondActivity.getClassName());
        }
        return null;
    }

    public static boolean appOnForeground(String packageName) {

        // An empty package name, a missing or empty process list, or no process with that exact
        // name all give false; a match with any importance other than the two foreground values
        // also gives false.
        if (!TextUtils.isEmpty(packageName)) {
            ActivityManager am = (ActivityManager) AppUtils.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
            if (processInfos == null || processInfos.isEmpty()) {
                LogUtil.e(TAG, "app on foreground get process info is empty!");
                return false;
            }
            for (ActivityManager.RunningAppProcessInfo processInfo : processInfos) {
                if (packageName.equals(processInfo.processName)) {
                    StringUtil.logBuilderIntValue(StringUtil.startBuilder("app on foreground get process info:")
                                    .append(processInfo.processName).append(",state:"),
                            processInfo.importance, TAG);
                    switch (processInfo.importance) {
                        case ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND:
                        case ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND_SERVICE:
                            return true;
                        default:
                            break;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 判断service 是否处于存活的状态
     */
    public static boolean isServiceRunning(Context mContext, String className) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager)
                mContext.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList
                = activityManager.getRunningServices(50);
        if (!(serviceList.size() > 0)) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            LogUtil.d(TAG, StringUtil.startBuilder("Running Service ").append(serviceList.get(i).service.getClassName().toString()).toString());
            if (serviceList.get(i).service.getClassName().toString().equals(className)) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }


    /**
     * 写入 sys 节点
     */
    public static void setSysClassNode(String pathInput, String s) {
        // Writes the string as given, with no newline added, replacing the file's contents. Open
        // and write failures are only printed, and the finally block closes the writer in every
        // case.
        BufferedWriter writer = null;
        try {
            writer = new BufferedWriter(new FileWriter(pathInput));
            writer.write(s);
            writer.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (writer != null) {
                    writer.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 按平台重启应用
     */
    public static void handlerRebootAvm360() {
        // ALLWINNER and TS10 relaunch one activity after 10 ms, and the next four types restart
        // through alarmRebootBGService. The large group only kills the process without scheduling
        // anything. DEFAULT_CHIP, WATERWARD, REGLINK, QUALCOMM_WITS and SEMI_AIBAY reach the
        // default label, where nothing happens.
        switch (getPlatformType()) {
            case ALLWINNER:
            case TS10:
                alarmRebootMainActivity("com.velsatra.ui.activity.TopwayBVActivity", 10);
                break;
            case AC8527:
            case AC8257_JAN:
            case ZIQI_UNISOC:
            case ZIQI_MTK:
                alarmRebootBGService();
                break;
            case AC8527_SWEA:
            case AC8527_FLYAUDIO:
            case AC8527_MINGS:
            case FORFAN:
            case FYT_7862:
            case QUALCOMM_CHANMEI:
            case QUALCOMM_CM_6125:
            case QUALCOMM_SPD:
            case HZX:
            case QUALCOMM_QZD_8953:
            case QUALCOMM_QZD_6125:
            case QUALCOMM_DZT:
            case ROCKCHIP_HST:
            case RK_MINIEYE:
            case T5_LENZ:
            case T5_SINJET:
                android.os.Process.killProcess(android.os.Process.myPid());
                break;
            default:
                break;
        }
    }

    /**
     * 读取录像根目录属性，默认1
     */
    public static int updateRecordRootPath() {
        // An unset or unreadable property gives 1; nothing in this method stores the result.
        return getIntSystemProperty(RECORD_ROOT_PATH, 1);
    }

    /**
     * 记录顶部任务信息，仅保留指定导航应用
     */
    public static void updateTaskAppInfo() {
        try {
            // Cleared first so that any exception below, such as an empty task list, leaves null
            // rather than the previous pair.
            sPairAppInfo = null;
            ActivityManager am = (ActivityManager) AppUtils.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            ComponentName topActivity = am.getRunningTasks(1).get(0).topActivity;
            sPairAppInfo = new Pair<>(topActivity.getPackageName(), topActivity.getClassName());
            LogUtil.i(TAG, "001 updateTaskAppInfo packageName:" + sPairAppInfo.first
                    + ",className:" + sPairAppInfo.second);
            // Only the one listed package keeps the pair; for any other top app it is reset to
            // null, so readers of sPairAppInfo see either that app's activity or null.
            switch (sPairAppInfo.first) {
                case "com.kingwaytek.naviking3d.google.std":
                    break;
                default:
                    sPairAppInfo = null;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (sPairAppInfo == null) {
            LogUtil.i(TAG, "001 updateTaskAppInfo null info");
        }
    }

    /**
     * 重启CAN BUS 服务
     */
    public static void rebootCanBusServer() {
        //重置rear开关关闭状态
        SharePreferenceUtils.setCameraDevicesStatus("1");
        // Must come after the preference write, because alarmRebootBGService ends the process and
        // nothing placed after it would run.
        SystemUtils.alarmRebootBGService();
    }

    public static boolean checkTwTs() {
        return getPlatformType() == PLATFORM_TYPE.TS10;
    }

    public static int getRecorderRateId() {
        // 25 for every platform except AC8527, which gets 15.
        int rateId = 25;
        switch (SystemUtils.getPlatformType()) {
            case AC8527:
                rateId = 15;
                break;
        }
        return rateId;
    }

    public static int getPackageTask(Context ctx, String name) {
        int taskid = -1;
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        // Scans at most 100 tasks and returns the id of the first whose top activity belongs to
        // the package, or -1 when none does.
        List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(100);
        for (ActivityManager.RunningTaskInfo info : taskInfoList) {
            if (info.topActivity.getPackageName().equals(name)) {
                taskid = info.id;
                break;
            }
        }
        return taskid;
    }

}
