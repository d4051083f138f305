/*
 * Collects string constants for building file-system paths: absolute storage roots for various
 * boards, relative directory names, and the file names of Lua settings, calibration, license,
 * model, CAN bus and logo resources. The values are plain names; callers concatenate them into
 * full paths.
 */
package com.velsatra.tordedex.constant;

import com.velsatra.support.SystemUtils;

public interface IBaseLuaConst {
    /**
     * Every root here starts and ends with "/", so a relative directory such as TORDEDEX_DIR_BIRD
     * can be appended directly.
     */
    String BVPARAMS_ALLWINNER = "/data/bvparam/";
    String RK_MINIEYE = "/oem/avm/";
    String RK_HST = "/cust/";
    String MTK_FORFAN = "/mnt/avm/";
    String T5_LENZ = "/lenz/";
    String SP_ZIQI = "/data/zq_factory/";
    String QUALCOMM_DZT = "/mnt/cfg/ldfy/";
    String QUALCOMM_QZD = "/extdata/variable/cfg/avm/";
    String QUALCOMM_WITS_YC = "/mnt/vendor/persist/OEM/";
    String QUALCOMM_CHANMEI = "/mnt/vendor/persist/svdata/";
    String UNISOC_HZX = "/cache/config/";
    String QUALCOMM_SPD = "/spdstorage/avm/";
    String SEMI_AIBAY = "/share/";
    String AUTOCHIP_WATERWARD = "/custom/";
    String AUTOCHIP_REGLINK = "/storage/emulated/0/.Baios360/";
    String AUTOCHIP_AVM = "/avm/";
    String SP7862_FYT = "/lsecfs/";
    String Sinjet_Rom = "/Reserve0/";

    /**
     * This is the only value computed at run time, so reading it first initializes the interface
     * and runs the SystemUtils call once; the literal constants are compile-time values and do not
     * trigger this.
     */
    String BVPARAMS_ROM = SystemUtils.getSystemRomRealPath();
    /**
     * These names, like PACKAGE_MODULE_DIR, have no trailing "/".
     */
    String MARKET_DIR = "market";
    String PREVIEW_DIR = "preview";

    /*资源文件目录名称*/
    String ASSETS_DIR_APP = "application/";

    /*BirdView在主板内部的资源文件目录名称*/
    String TORDEDEX_DIR_BIRD = "tordedex/";
    /**
     * These four names have no trailing "/", unlike the other tordedex directory names, so a
     * separator must be added before appending a file name.
     */
    String TORDEDEX_DIR_BIRD_THEME = "tordedex_theme";
    String TORDEDEX_DIR_32 = "tordedex32";
    String TORDEDEX_DIR_64 = "tordedex64";
    String TORDEDEX_DIR_BIRD_Large = "tordedex_l/";
    String TORDEDEX_DIR_BIRD_PORTRAIT = "tordedex_v/";
    String TORDEDEX_DIR_RES = "res/";
    String TORDEDEX_DIR_CALI = "cali/";
    String TORDEDEX_DIR_CFG = "cfg/";
    String TORDEDEX_DIR_ADAS = "adas/";
    String TORDEDEX_DIR_SHADERS = "shaders/";
    String TORDEDEX_DIR_SCENE = "scene/";
    String TORDEDEX_DIR_SCRIPTS = "scripts/";
    String TORDEDEX_DIR_EXTENDS = "extend/";

    String CARTYPE_LUA = "cartype.lua";
    String CARTYPE_SYS = "cartype.sys";

    String FIXVIEW = "fixview.lua";

    /*Cali在主板内部的CaliInfo目录名称*/
    String TORDEDEX_LENS = "lens.lua";
    String TORDEDEX_SENSOR = "sensor.lua";
    String TORDEDEX_CALI_FAC = "temp_calibinfo.lua"; //工厂标定文件
    String TORDEDEX_CALI = "calibinfo.lua";
    String TORDEDEX_SETTING = "setting.lua";
    String TORDEDEX_SETTING_FAC = "temp_setting.lua"; //工厂
    String TORDEDEX_SETTING_UPGRADE = "temp_setting_upgrade.lua"; //升级工厂

    String CERT_FILE = "activator.cert"; //授权的证书
    String REQ_FILE = "activate.req"; //授权
    String LICENSEFILE = "activate.cod";  // 授权信息存储文件 .cod
    /**
     * This is an absolute path, unlike the bare LICENSEFILE name, but it ends in the same file
     * name.
     */
    String mLicenseBackup = "/mnt/sdcard/activateData/activate.cod";

    String CPUINFO_DIR = "cpuinfo/";
    String Upgrade_Dir = "upgrade/";        // 需要OTA升级文件存放目录
    String PACKAGE_MODULE_DIR = "module";

    /*VMD模型文件*/
    String VMD_SedanA = "SedanA.vmd";
    String VMD_SuvA = "SuvA.vmd";
    String VMD_HatchbackA = "HatchbackA.vmd";

    String CanBus_Dir = "canbus/";          // CanBus Dir
    String CanBus_FileName = "CanBus_Baios.bin";

    /**
     * These extensions have no leading dot.
     */
    String FILE_TYPE_ZIP = "zip";
    String FILE_TYPE_VMD = "vmd";
    String FILE_TYPE_PNG = "png";

    /*欢迎语资源文件名称*/
    String LOGO_WELCOME_CN = "h_welcom.png";
    String LOGO_WELCOME_EN = "h_welcom_en.png";
    /**
     * This relative path already includes its "fonts/" subdirectory.
     */
    String LICENSE_FONTS = "fonts/license_area.otf";
}
