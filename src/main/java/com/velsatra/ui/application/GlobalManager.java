/*
 * Central static access point for the running application and for product-code checks. Most checks
 * fetch the product code or build config from the application object returned by getApp and
 * compare it with fixed strings, so their results follow whatever that object reports.
 * getAvmProductCod also has side effects: it sets SystemUtils.isLowVersion, may reset a theme
 * preference, and stores the code in shared preferences. Other methods forward to services held by
 * the application, or derive a short product name (getDefaultP) and its encoded form (getChipId).
 */
package com.velsatra.ui.application;

import app.text.StringUtil;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.velsatra.tordedex.BVDisplayManager;
import com.velsatra.pattern.HandlerThreadAppManager;
import com.velsatra.recorder.storage.manager.StorageStateManager;
import com.velsatra.sdk.activate.ActivateManager;
import com.velsatra.sdk.constant.ConfigParamsConstant;
import com.velsatra.sdk.data.ConfigParam.ConfigParam;
import com.velsatra.sdk.data.preference.SharePreferenceUtils;
import com.velsatra.sdk.media.CameraModelManager;
import com.velsatra.support.AppUtils;
import com.velsatra.support.LogUtil;
import com.velsatra.support.SystemUtils;
import com.velsatra.ui.view.toast.ToastManager;

import java.util.Base64;

public final class GlobalManager {
    public static final String TAG = StringUtil.startBuilder("TAG_").append(GlobalManager.class.getSimpleName()).toString();
    /**
     * Candidate substrings for checkCustomCalibRanges; it is public and mutable, so any change
     * alters that check.
     */
    public static String[] products = { "T7_Topway-C", "T7_Baios_App", "ADAS_AVM", "HEX_PRODUCT", "SEMI_AIBAY", "LENZ_AW"};
    /**
     * Static cache filled lazily by getUserPwd; while it stays empty, the next call reads the
     * config again.
     */
    public static String UserPwd = "";

    public static final boolean userSystemRecorder = false;
    /**
     * The switch must run before checkWindowProduct, because that check reads the isLowVersion
     * value set here. Codes outside the switch leave isLowVersion unchanged. When the window check
     * fails, the bird-view theme preference is forced to "0". The code is then persisted through
     * checkToWriteProduct.
     */
    public static String getAvmProductCod() {
        String _ProductCode = getApp().getProductCode();
        switch (_ProductCode) {
            case "Forfan_Foreign":
            case "T7_Topway-C":
            case "T7_EChannel":
            case "ADAS_AVM":
            case "MTK_FLY_AVM":
            case "HEX_PRODUCT":
            case "SEMI_AIBAY":
                SystemUtils.isLowVersion = false;
                break;
            case "TS10_SL":
                SystemUtils.isLowVersion = isIndiaTs();
                break;
        }
        if (!checkWindowProduct()) SharePreferenceUtils.setSharedValueString(AppUtils.getApplicationContext(), "TAG_LDFY_BIRD_VIEW_THEMES", "0");
        checkToWriteProduct(_ProductCode);
        StringUtil.logConcatStrings("get avm product code:", _ProductCode, TAG);
        return _ProductCode;
    }

    /**
     * Writes the code only when it is non-empty and differs from the stored value, so repeated
     * calls with the same code skip the preference write.
     */
    public static void checkToWriteProduct(String _ProductCode) {
        if(TextUtils.isEmpty(_ProductCode)) return;
        if(_ProductCode.equals(SharePreferenceUtils.getSharedValueString(getApp(), "PRODUCT_ADAS_ENABL"))) return;
        SharePreferenceUtils.setSharedValueString(getApp(), "PRODUCT_ADAS_ENABL", _ProductCode);
    }

    public static boolean checkValidProduct() {
        return isHex6Bus() || isExcavatorProductCode();
    }

    /**
     * Passes when the device is not flagged low-version, or when the build config is one of the
     * two accepted by isIndiaTs.
     */
    public static boolean checkWindowProduct() {
        return !SystemUtils.isLowVersion || isIndiaTs();
    }

    public static boolean isIndiaTs() {
        LogUtil.i(TAG,StringUtil.startBuilder("get build config:").append(getApp().getBuildConfig()).toString());
        return "TS10_ZESTECH".equals(getApp().getBuildConfig()) || "TS10_INDIA".equals(getApp().getBuildConfig());
    }

    public static boolean isExcavatorProductCode() {
        return "T7_Topway-C".equals(getApp().getProductCode()) && "Excavator".equals(getApp().getBuildConfig());
    }

    public static boolean isHex6Bus() {
        return "HEX_PRODUCT".equals(getApp().getProductCode()) || "SEMI_AIBAY".equals(getApp().getProductCode()) || "LENZ_AW".equals(getApp().getProductCode());
    }

    /**
     * Same as isHex6Bus, plus the T7 code, which isHex6Bus accepts only through
     * isExcavatorProductCode when the build config is also Excavator.
     */
    public static boolean isHexBusProductCode() {
        String productCode = getApp().getProductCode();
        return "T7_Topway-C".equals(productCode) || "HEX_PRODUCT".equals(productCode) || "SEMI_AIBAY".equals(productCode) || "LENZ_AW".equals(productCode);
    }

    public static boolean checkDVRAdas() {
        return "ADAS_AVM".equals(getApp().getProductCode()) && SystemUtils.checkDVRProduct();
    }

    /**
     * Uses substring matching, so a code such as "X_HEX_PRODUCT_2" still counts; an empty or null
     * code returns false.
     */
    public static boolean checkCustomCalibRanges() {
        String _ProductCode = getApp().getProductCode();

        if (TextUtils.isEmpty(_ProductCode)) return false;

        for(String v: products) {
            if(_ProductCode.contains(v)) return true;
        }

        return false;
    }

    /**
     * True unless the code matches one of the U70, U65 or E70 variants; the U variants also need
     * the matching build config.
     */
    public static boolean isNotFrontCustom() {
        return !(checkU70Prucode() || checkU65Prucode() || checkE70Product());
    }

    public static boolean checkSinjetPrucode() {
        return "SINJET_AW".equals(getApp().getProductCode());
    }

    public static boolean checkE70Product() {
        return "MTK_WW_E70".equals(getApp().getProductCode());
    }

    public static boolean checkLenovoPrucode() {
        return "XYAUTO_LENOVO".equals(getApp().getProductCode());
    }

    public static boolean checkUWCPrucode() {
        return "T5_Topway_U70D".equals(getApp().getProductCode());
    }

    public static boolean checkU65Prucode() {
        LogUtil.i(TAG, StringUtil.startBuilder("check U65 Prucode:").append(getApp().getProductCode()).append(",buildConfig:").append(getApp().getBuildConfig()).toString());
        return checkUWCPrucode() && "T5_U65D".equals(getApp().getBuildConfig());
    }

    public static boolean checkU70Prucode() {
        return checkUWCPrucode() && "T5_U70D".equals(getApp().getBuildConfig());
    }

    public static boolean checkZestechProduct() {
        return SystemUtils.checkZiQiProduct() && "TS10_SL".equals(getApp().getProductCode());
    }

    public static boolean checkBaiosProduct() {
        return "T7_Baios_App".equals(getApp().getProductCode());
    }

    public static boolean check3DModule() {
        return "MODULE3D_ADAS".equals(getApp().getProductCode());
    }

    /**
     * Needs both the camera display processor to be initialized and the activation state to be
     * set.
     */
    public static boolean checkInitTordeDex() {
        return CameraModelManager.getInstance().getDisplayProcessor().getInitialized() && ActivateManager.getInstance().getActivated();
    }

    public static boolean checkLenzAW() {
        return "LENZ_AW".equals(GlobalManager.getApp().getProductCode());
    }

    /**
     * Covers exactly three product codes; every other code returns false.
     */
    public static boolean checkGBWaterWard() {
        String productCode = getApp().getProductCode();
        boolean bRet = false;
        switch (productCode) {
            case "MTK_WW_AVM":
            case "HEX_PRODUCT":
            case "T7_Topway-C":
                bRet = true;
                break;
        }

        return bRet;
    }

    public static StorageStateManager getStorageDevice() {
        return getApp().getStorageStateManager();
    }

    public static ConfigParam getConfigParam() {
        return getApp().getConfigParam();
    }

    public static int getTordeDexThemeId() {
        return getApp().getThemeTordeDex();
    }

    public static CameraModelManager getCameraModel() {
        return getApp().getCameraModel();
    }

    public static void exitFGRunning() {
        getApp().checkExitFGOperation();
    }

    public static void acquireWakeLock() {
        getApp().acquireWakeLocker();
    }

    public static void releaseWakeLock() {
        getApp().releaseWakeLocker();
    }

    /**
     * Assumes the application context is a TordeDexApplication; the cast throws ClassCastException
     * otherwise.
     */
    public static TordeDexApplication getApp() {
        return (TordeDexApplication) AppUtils.getApplicationContext();
    }

    public  static Context getContent() {
        return AppUtils.getApplicationContext();
    }

    /**
     * Keeps BV_START only when the WakeupRotate config item equals 1; any other value uses the
     * default state from the ConfigParam singleton.
     */
    public static BVDisplayManager.BV_state getInitBVStatus() {
        BVDisplayManager.BV_state _CurState = BVDisplayManager.BV_state.BV_START;
        _CurState = GlobalManager.getConfigParam().getConfigValueInt(ConfigParamsConstant.ConfigItem.WakeupRotate) == 1 ? _CurState : ConfigParam.getInstance().getDefaultState();

        return _CurState;
    }

    /**
     * Checks run in order and the first match wins. Three codes map to "Train"; any code
     * containing "Foreign" becomes "Foreign". Known prefixes are then stripped, for example
     * "MTK_WW_AVM" gives "WW_AVM" and "TS10_SL" gives "SL". The "_8953" test comes before "8953"
     * so the underscore goes too ("ABC_8953" gives "ABC"). An empty or null code is returned
     * unchanged.
     */
    public static String getDefaultP() {
        String productCode = GlobalManager.getApp().getProductCode();
        String product = productCode;

        if (!TextUtils.isEmpty(productCode)) {
            if (productCode.equals("T7_Topway-C") || productCode.equals("SEMI_AIBAY") || productCode.equals("LENZ_AW")) product = "Train";
            else if (productCode.contains("Foreign")) product = "Foreign";
            else if (productCode.startsWith("T7_")) product = productCode.substring(3);
            else if (productCode.startsWith("MTK_")) product = productCode.substring(4);
            else if (productCode.startsWith("T5_")) product = productCode.substring(3);
            else if (productCode.startsWith("TS10_")) product = productCode.substring(5);
            else if (productCode.contains("_8953")) product = productCode.replaceAll("_8953","");
            else if (productCode.contains("8953")) product = productCode.replaceAll("8953","");
        }

        return product;
    }

    public static ToastManager getToast() {
        return ToastManager.getInstance();
    }

    public static HandlerThreadAppManager getEventThread() {
        return getApp().getAppEventThread();
    }

    public static boolean isCloudCarProductCode() {
        return "CAR_CLOUD".equals(getApp().getProductCode());
    }

    /**
     * An empty config value is never cached, so the config is read again on each call until a
     * non-empty password appears.
     */
    public static String getUserPwd() {
        if (TextUtils.isEmpty(UserPwd)) {
            UserPwd = GlobalManager.getConfigParam().getConfigValueString(ConfigParamsConstant.ConfigItem.UserPsw);
        }

        return UserPwd;
    }

    /**
     * java.util.Base64 exists only from API 26 (O), so older devices get the plain getDefaultP
     * value. Newer devices get it Base64-encoded in the platform default charset, for example "SL"
     * becomes "U0w=".
     */
    public static String getChipId() {
        String chipId = GlobalManager.getDefaultP();

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return chipId;

        byte[] encode = chipId.getBytes();
        return Base64.getEncoder().encodeToString(encode);
    }
}
