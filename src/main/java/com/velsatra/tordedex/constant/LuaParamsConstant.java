/*
 * Resolves the file paths used for Lua resources, configuration, calibration, activation and
 * upgrade data, and does all of it once, when the class is first loaded. The constant paths are
 * plain string joins onto the ROM root from IBaseLuaConst. The static block then fills the mutable
 * static fields in a fixed order. It first picks the config directory from the AVM 360 check, then
 * uses a switch on the platform type to set the factory directory, the activation request and
 * license files, and the settings and calibration files with their temp copies. Last, it passes
 * the factory directory to FilesHelper.isCheckDir.
 */
package com.velsatra.tordedex.constant;

import android.util.Log;

import com.velsatra.recorder.storage.manager.StorageStateManager;
import com.velsatra.support.FilesHelper;
import com.velsatra.support.SystemUtils;

/**
 * This class holds the file system paths for the tordedex Lua resources, configuration,
 * calibration and activation files. The ROM paths are fixed, and the storage paths are chosen per
 * platform when the class loads.
 */
public class LuaParamsConstant implements IBaseLuaConst{
    /**
     * The static block below logs under the literal tag "StorageStateManager", not this one, so
     * filter on that tag to see the chosen config directory.
     */
    public static final String TAG = "LuaParamsConstant";
    /**
     * Every path below is built by plain concatenation with no separator added, so BVPARAMS_ROM
     * from IBaseLuaConst must end with "/". For example, with a root of "/r/", CFG_PATH becomes
     * "/r/tordedex/cfg/".
     */
    public static final String TORDEDEX_DIR_ROOT = BVPARAMS_ROM;
    /**
     * The cfg/ and cali/ directories are used only by the QUALCOMM_CHANMEI branch and by the
     * QUALCOMM_SPD branch when the AVM 360 check fails; every other branch puts settings and
     * calibration elsewhere.
     */
    public static final String TORDEDEX_DIR_CFG_PATH = TORDEDEX_DIR_ROOT + "tordedex/" + "cfg/";
    public static final String TORDEDEX_DIR_CALI_PATH = TORDEDEX_DIR_ROOT + "tordedex/" + "cali/";
    /**
     * The lens and sensor Lua sources are fixed under the ROM tree and do not change with the
     * platform switch.
     */
    public static final String LUA_LENS_SRC = TORDEDEX_DIR_ROOT + "tordedex/res/lens.lua";
    public static final String LUA_SENSOR_SRC = TORDEDEX_DIR_ROOT + "tordedex/res/sensor.lua";
    //车型资源默认路径
    public static final String CARMODEL_DIR = TORDEDEX_DIR_ROOT + "tordedex/" + "res/";
    /**
     * ADAS_DIR is built from EXTEND_DIR, so moving the extend directory also moves the adas
     * directory; with a root of "/r/" it is "/r/tordedex/extend/adas/".
     */
    public static final String EXTEND_DIR = TORDEDEX_DIR_ROOT + "tordedex/" + "extend/";
    public static final String ADAS_DIR = EXTEND_DIR + "adas/";
    //车型查询表存放位置
    public static final String TORDEDEX_CARTYPE_FILE = TORDEDEX_DIR_ROOT + "tordedex/res/cartype.lua";
    //车牌表
    public static final String CARLICENSE_DIR = CARMODEL_DIR;
    /**
     * These are bare file names with no directory; the LICENSEBG_* constants below join them onto
     * CARLICENSE_DIR.
     */
    public static final String LICENSE_DEFAULT = "license_grey.png";
    public static final String LICENSE_BLUE = "license_blue.png";
    public static final String LICENSE_GREEN = "license_green.png";
    public static final String LICENSE_BLACK = "license_black.png";
    public static final String LICENSE_TWWHITE = "license_twwhite.png";



    /**
     * The full background paths combine CARMODEL_DIR with the file names above. For example, with
     * a root of "/r/", LICENSEBG_BLUE is "/r/tordedex/res/license_blue.png".
     */
    public static final String LICENSEBG_DEFAULT = CARLICENSE_DIR + LICENSE_DEFAULT;
    public static final String LICENSEBG_BLUE = CARLICENSE_DIR + LICENSE_BLUE;
    public static final String LICENSEBG_GREEN = CARLICENSE_DIR + LICENSE_GREEN;
    public static final String LICENSEBG_BLACK = CARLICENSE_DIR + LICENSE_BLACK;
    public static final String LICENSEBG_TWWHATE = CARLICENSE_DIR + LICENSE_TWWHITE;

    //在线升级目录
    public static final String Local_Upgrade_Dir = TORDEDEX_DIR_ROOT + "upgrade/";

    //CanBus 文件
    public static final String CANBUS_DIRS = TORDEDEX_DIR_ROOT + "tordedex/" + "canbus/";
    /**
     * The CanBus binary sits in the canbus/ directory under the tordedex ROM tree.
     */
    public static final String CANBUS_FILENAME = CANBUS_DIRS + "CanBus_Baios.bin";

    /**
     * Holds the config directory chosen at the start of the static block. The default branch puts
     * its settings and calibration files here, and TORDEDEX_SETTING_UPGRADE_FILE always does,
     * whatever the platform.
     */
    public static String mBaiosConfDir = null;
    public static String mRequestFile = null;
    public static String mLicenseFile = null;
    /**
     * The factory directory for the current platform, and the only path that the static block
     * hands to FilesHelper.isCheckDir.
     */
    public static String CONFIGPARAMS = null;
    public static String TORDEDEX_SETTING_FILE = null;
    public static String TORDEDEX_SETTING_TEMP_FILE = null;
    /**
     * Declared final with no initializer, so Java requires the static block to assign it exactly
     * once; it cannot be changed per platform later.
     */
    public static final String TORDEDEX_SETTING_UPGRADE_FILE;
    public static String TORDEDEX_CALIB_FILE = null;
    public static String TORDEDEX_CALIB_TEMP_FILE = null;

    /**
     * Also a blank final, so it is set once in the static block; it depends only on the ROM root,
     * not on the platform.
     */
    public static final String TORDEDEX_FIXVIEW_FILE;

    static {
        // The storage subdirectory is the default, and it is kept only when the AVM 360 check
        // passes. Otherwise it is replaced by the system ROM real path plus ".config/"; for
        // example, a ROM path of "/s/" gives "/s/.config/".
        String configDir = StorageStateManager.getStorageSubDir(".config/");
        if (!SystemUtils.checkAvm360()) {
            configDir = SystemUtils.getSystemRomRealPath() + ".config/";
        }
        Log.i("StorageStateManager", "getLDFYConfigDir configDir:" + configDir);
        // This assignment must come before the switch, because the default branch and the upgrade
        // file path below both read mBaiosConfDir.
        mBaiosConfDir = configDir;
        // Every branch of the switch, default included, sets all seven of these path fields, so
        // these nulls last only until the switch runs.
        mRequestFile = null;
        mLicenseFile = null;
        CONFIGPARAMS = null;
        TORDEDEX_SETTING_FILE = null;
        TORDEDEX_SETTING_TEMP_FILE = null;
        // This path is built from the config directory chosen above and sits outside the switch,
        // so the upgrade settings file never follows the platform-specific directories.
        TORDEDEX_SETTING_UPGRADE_FILE = mBaiosConfDir + "temp_setting_upgrade.lua";
        TORDEDEX_CALIB_FILE = null;
        TORDEDEX_CALIB_TEMP_FILE = null;
        TORDEDEX_FIXVIEW_FILE = TORDEDEX_DIR_ROOT + "tordedex/scene/fixview.lua";
        //按平台选择配置文件路径
        switch (SystemUtils.getPlatformType()) {
            // Activation files sit at the ROM root, settings go in cfg/ and calibration goes in
            // cali/, while the factory directory lives in app storage; with a root of "/r/" the
            // settings file is "/r/tordedex/cfg/setting.lua".
            case QUALCOMM_CHANMEI:
                CONFIGPARAMS = StorageStateManager.getAppStorageDir() + ".factory/";
                mRequestFile = TORDEDEX_DIR_ROOT + "activate.req";
                mLicenseFile = TORDEDEX_DIR_ROOT + "activate.cod";
                TORDEDEX_SETTING_FILE = TORDEDEX_DIR_CFG_PATH + "setting.lua";
                TORDEDEX_SETTING_TEMP_FILE = TORDEDEX_DIR_CFG_PATH + "temp_setting.lua";
                TORDEDEX_CALIB_FILE = TORDEDEX_DIR_CALI_PATH + "calibinfo.lua";
                TORDEDEX_CALIB_TEMP_FILE = TORDEDEX_DIR_CALI_PATH + "temp_calibinfo.lua";
                break;
            // These five platform types all share the fixed /avm/ directory for every file.
            case QUALCOMM_CM_6125:
            case QUALCOMM_WITS:
            case QUALCOMM_QZD_6125:
            case QUALCOMM_QZD_8953:
            case QUALCOMM_DZT:
                CONFIGPARAMS = "/avm/";
                mRequestFile = "/avm/activate.req";
                mLicenseFile = "/avm/activate.cod";
                TORDEDEX_SETTING_FILE = "/avm/setting.lua";
                TORDEDEX_SETTING_TEMP_FILE = "/avm/temp_setting.lua";
                TORDEDEX_CALIB_FILE = "/avm/calibinfo.lua";
                TORDEDEX_CALIB_TEMP_FILE = "/avm/temp_calibinfo.lua";
                break;
            // On this platform the activation files and the factory directory are always under
            // /mnt/avm/, but settings and calibration depend on a second AVM 360 check.
            case QUALCOMM_SPD:
                CONFIGPARAMS = "/mnt/avm/";
                mRequestFile = "/mnt/avm/activate.req";
                mLicenseFile = "/mnt/avm/activate.cod";
                // When the check fails, settings and calibration use the ROM cfg/ and cali/
                // directories, not the ".config/" directory that the same failed check chose at
                // the top of the block.
                if (!SystemUtils.checkAvm360()) {
                    TORDEDEX_SETTING_FILE = TORDEDEX_DIR_CFG_PATH + "setting.lua";
                    TORDEDEX_SETTING_TEMP_FILE = TORDEDEX_DIR_CFG_PATH + "temp_setting.lua";
                    TORDEDEX_CALIB_FILE = TORDEDEX_DIR_CALI_PATH + "calibinfo.lua";
                    TORDEDEX_CALIB_TEMP_FILE = TORDEDEX_DIR_CALI_PATH + "temp_calibinfo.lua";
                } else {
                    TORDEDEX_SETTING_FILE = "/mnt/avm/setting.lua";
                    TORDEDEX_SETTING_TEMP_FILE = "/mnt/avm/temp_setting.lua";
                    TORDEDEX_CALIB_FILE = "/mnt/avm/calibinfo.lua";
                    TORDEDEX_CALIB_TEMP_FILE = "/mnt/avm/temp_calibinfo.lua";
                }
                break;
            case AC8257_JAN:
                CONFIGPARAMS = "/custom/";
                mRequestFile = "/custom/activate.req";
                mLicenseFile = "/custom/activate.cod";
                TORDEDEX_SETTING_FILE = "/custom/setting.lua";
                TORDEDEX_SETTING_TEMP_FILE = "/custom/temp_setting.lua";
                TORDEDEX_CALIB_FILE = "/custom/calibinfo.lua";
                TORDEDEX_CALIB_TEMP_FILE = "/custom/temp_calibinfo.lua";
                break;
            // The factory directory is in app storage, while the activation, settings and
            // calibration files use a fixed absolute external storage path.
            case AC8527:
                CONFIGPARAMS = StorageStateManager.getAppStorageDir() + ".factory/";
                mRequestFile = "/storage/emulated/0/.Baios360/activate.req";
                mLicenseFile = "/storage/emulated/0/.Baios360/activate.cod";
                TORDEDEX_SETTING_FILE = "/storage/emulated/0/.Baios360/setting.lua";
                TORDEDEX_SETTING_TEMP_FILE = "/storage/emulated/0/.Baios360/temp_setting.lua";
                TORDEDEX_CALIB_FILE = "/storage/emulated/0/.Baios360/calibinfo.lua";
                TORDEDEX_CALIB_TEMP_FILE = "/storage/emulated/0/.Baios360/temp_calibinfo.lua";
                break;
            case AC8527_SWEA:
                CONFIGPARAMS = "/lsecfs/";
                mRequestFile = "/lsecfs/activate.req";
                mLicenseFile = "/lsecfs/activate.cod";
                TORDEDEX_SETTING_FILE = "/lsecfs/setting.lua";
                TORDEDEX_SETTING_TEMP_FILE = "/lsecfs/temp_setting.lua";
                TORDEDEX_CALIB_FILE = "/lsecfs/calibinfo.lua";
                TORDEDEX_CALIB_TEMP_FILE = "/lsecfs/temp_calibinfo.lua";
                break;
            case AC8527_FLYAUDIO:
                CONFIGPARAMS = "/mnt/vendor/persist/OEM/";
                mRequestFile = "/mnt/vendor/persist/OEM/activate.req";
                mLicenseFile = "/mnt/vendor/persist/OEM/activate.cod";
                TORDEDEX_SETTING_FILE = "/mnt/vendor/persist/OEM/setting.lua";
                TORDEDEX_SETTING_TEMP_FILE = "/mnt/vendor/persist/OEM/temp_setting.lua";
                TORDEDEX_CALIB_FILE = "/mnt/vendor/persist/OEM/calibinfo.lua";
                TORDEDEX_CALIB_TEMP_FILE = "/mnt/vendor/persist/OEM/temp_calibinfo.lua";
                break;
            // These two platform types share the same persist directory for every file.
            case AC8527_MINGS:
            case REGLINK:
                CONFIGPARAMS = "/mnt/vendor/persist/svdata/";
                mRequestFile = "/mnt/vendor/persist/svdata/activate.req";
                mLicenseFile = "/mnt/vendor/persist/svdata/activate.cod";
                TORDEDEX_SETTING_FILE = "/mnt/vendor/persist/svdata/setting.lua";
                TORDEDEX_SETTING_TEMP_FILE = "/mnt/vendor/persist/svdata/temp_setting.lua";
                TORDEDEX_CALIB_FILE = "/mnt/vendor/persist/svdata/calibinfo.lua";
                TORDEDEX_CALIB_TEMP_FILE = "/mnt/vendor/persist/svdata/temp_calibinfo.lua";
                break;
            case WATERWARD:
                CONFIGPARAMS = "/spdstorage/avm/";
                mRequestFile = "/spdstorage/avm/activate.req";
                mLicenseFile = "/spdstorage/avm/activate.cod";
                TORDEDEX_SETTING_FILE = "/spdstorage/avm/setting.lua";
                TORDEDEX_SETTING_TEMP_FILE = "/spdstorage/avm/temp_setting.lua";
                TORDEDEX_CALIB_FILE = "/spdstorage/avm/calibinfo.lua";
                TORDEDEX_CALIB_TEMP_FILE = "/spdstorage/avm/temp_calibinfo.lua";
                break;
            case TS10:
                CONFIGPARAMS = "/cache/config/";
                mRequestFile = "/cache/config/activate.req";
                mLicenseFile = "/cache/config/activate.cod";
                TORDEDEX_SETTING_FILE = "/cache/config/setting.lua";
                TORDEDEX_SETTING_TEMP_FILE = "/cache/config/temp_setting.lua";
                TORDEDEX_CALIB_FILE = "/cache/config/calibinfo.lua";
                TORDEDEX_CALIB_TEMP_FILE = "/cache/config/temp_calibinfo.lua";
                break;
            // These two platform types share one directory for every file.
            case FYT_7862:
            case FORFAN:
                CONFIGPARAMS = "/extdata/variable/cfg/avm/";
                mRequestFile = "/extdata/variable/cfg/avm/activate.req";
                mLicenseFile = "/extdata/variable/cfg/avm/activate.cod";
                TORDEDEX_SETTING_FILE = "/extdata/variable/cfg/avm/setting.lua";
                TORDEDEX_SETTING_TEMP_FILE = "/extdata/variable/cfg/avm/temp_setting.lua";
                TORDEDEX_CALIB_FILE = "/extdata/variable/cfg/avm/calibinfo.lua";
                TORDEDEX_CALIB_TEMP_FILE = "/extdata/variable/cfg/avm/temp_calibinfo.lua";
                break;
            case T5_LENZ:
                CONFIGPARAMS = "/mnt/cfg/ldfy/";
                mRequestFile = "/mnt/cfg/ldfy/activate.req";
                mLicenseFile = "/mnt/cfg/ldfy/activate.cod";
                TORDEDEX_SETTING_FILE = "/mnt/cfg/ldfy/setting.lua";
                TORDEDEX_SETTING_TEMP_FILE = "/mnt/cfg/ldfy/temp_setting.lua";
                TORDEDEX_CALIB_FILE = "/mnt/cfg/ldfy/calibinfo.lua";
                TORDEDEX_CALIB_TEMP_FILE = "/mnt/cfg/ldfy/temp_calibinfo.lua";
                break;
            // These two platform types share the zq_factory directory.
            case T5_SINJET:
            case ZIQI_MTK:
                CONFIGPARAMS = "/data/zq_factory/";
                mRequestFile = "/data/zq_factory/activate.req";
                mLicenseFile = "/data/zq_factory/activate.cod";
                TORDEDEX_SETTING_FILE = "/data/zq_factory/setting.lua";
                TORDEDEX_SETTING_TEMP_FILE = "/data/zq_factory/temp_setting.lua";
                TORDEDEX_CALIB_FILE = "/data/zq_factory/calibinfo.lua";
                TORDEDEX_CALIB_TEMP_FILE = "/data/zq_factory/temp_calibinfo.lua";
                break;
            case ZIQI_UNISOC:
                CONFIGPARAMS = "/cust/";
                mRequestFile = "/cust/activate.req";
                mLicenseFile = "/cust/activate.cod";
                TORDEDEX_SETTING_FILE = "/cust/setting.lua";
                TORDEDEX_SETTING_TEMP_FILE = "/cust/temp_setting.lua";
                TORDEDEX_CALIB_FILE = "/cust/calibinfo.lua";
                TORDEDEX_CALIB_TEMP_FILE = "/cust/temp_calibinfo.lua";
                break;
            case RK_MINIEYE:
                CONFIGPARAMS = "/oem/avm/";
                mRequestFile = "/oem/avm/activate.req";
                mLicenseFile = "/oem/avm/activate.cod";
                TORDEDEX_SETTING_FILE = "/oem/avm/setting.lua";
                TORDEDEX_SETTING_TEMP_FILE = "/oem/avm/temp_setting.lua";
                TORDEDEX_CALIB_FILE = "/oem/avm/calibinfo.lua";
                TORDEDEX_CALIB_TEMP_FILE = "/oem/avm/temp_calibinfo.lua";
                break;
            case ROCKCHIP_HST:
                CONFIGPARAMS = "/lenz/";
                mRequestFile = "/lenz/activate.req";
                mLicenseFile = "/lenz/activate.cod";
                TORDEDEX_SETTING_FILE = "/lenz/setting.lua";
                TORDEDEX_SETTING_TEMP_FILE = "/lenz/temp_setting.lua";
                TORDEDEX_CALIB_FILE = "/lenz/calibinfo.lua";
                TORDEDEX_CALIB_TEMP_FILE = "/lenz/temp_calibinfo.lua";
                break;
                // The cases from here through SEMI_AIBAY follow the same pattern: one fixed
                // absolute directory holds the factory data, activation, settings and calibration
                // files.
                case HZX:
                    CONFIGPARAMS = "/Reserve0/";
                    mRequestFile = "/Reserve0/activate.req";
                    mLicenseFile = "/Reserve0/activate.cod";
                    TORDEDEX_SETTING_FILE = "/Reserve0/setting.lua";
                    TORDEDEX_SETTING_TEMP_FILE = "/Reserve0/temp_setting.lua";
                    TORDEDEX_CALIB_FILE = "/Reserve0/calibinfo.lua";
                    TORDEDEX_CALIB_TEMP_FILE = "/Reserve0/temp_calibinfo.lua";
                    break;
                case SEMI_AIBAY:
                    CONFIGPARAMS = "/share/";
                    mRequestFile =  "/share/activate.req";
                    mLicenseFile = "/share/activate.cod";
                    TORDEDEX_SETTING_FILE = "/share/setting.lua";
                    TORDEDEX_SETTING_TEMP_FILE = "/share/temp_setting.lua";
                    TORDEDEX_CALIB_FILE = "/share/calibinfo.lua";
                    TORDEDEX_CALIB_TEMP_FILE = "/share/temp_calibinfo.lua";
                    break;
            // Any platform type without its own label lands here. Activation files go to the ROM
            // root and settings and calibration go to the config directory chosen above; with a
            // config directory of "/c/.config/", the calibration file is
            // "/c/.config/calibinfo.lua".
            default:
                CONFIGPARAMS = StorageStateManager.getAppStorageDir() + ".factory/";
                mRequestFile = TORDEDEX_DIR_ROOT + "activate.req";
                mLicenseFile = TORDEDEX_DIR_ROOT + "activate.cod";
                TORDEDEX_SETTING_FILE = mBaiosConfDir + "setting.lua";
                TORDEDEX_SETTING_TEMP_FILE = mBaiosConfDir + "temp_setting.lua";
                TORDEDEX_CALIB_FILE = mBaiosConfDir + "calibinfo.lua";
                TORDEDEX_CALIB_TEMP_FILE = mBaiosConfDir + "temp_calibinfo.lua";
                break;
        }
        // This runs after the switch, so CONFIGPARAMS has already been assigned. Only that one
        // directory is passed; in the QUALCOMM_CHANMEI branch, the default branch, the
        // QUALCOMM_SPD branch when the AVM 360 check fails, and the AC8527 branch, the settings
        // and calibration files live in directories other than the one passed here.
        FilesHelper.isCheckDir(CONFIGPARAMS);
    }
}
