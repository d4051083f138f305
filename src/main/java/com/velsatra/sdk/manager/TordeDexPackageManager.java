/*
 * Prepares the on-device tordedex resource tree and its Lua setting and calibration files at
 * startup, through a lazily created singleton. initializeAsserts waits for storage mounts and, on
 * some platforms, a boot property. It then derives a reset flag from SystemInitialized and a
 * version match from ProductVersion, and passes both to resetTordeDexLua. That method either
 * reinstalls everything from assets on background executors and merges the earlier, factory and
 * caller-supplied values back in, or only validates the live files and restores them from the _bak
 * copies that backupSettings writes, or from assets. generateAssertPath picks the asset folder
 * from screen rotation and theme, and the copy helpers share it.
 */
package com.velsatra.sdk.manager;

import app.text.StringUtil;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;

import com.velsatra.tordedex.LuaSettingManager;
import com.velsatra.tordedex.constant.LuaParamsConstant;
import com.velsatra.tordedex.utils.ScreenParam;
import com.velsatra.sdk.constant.ConfigParamsConstant;
import com.velsatra.sdk.constant.VersionUtil;
import com.velsatra.sdk.data.ConfigParam.ConfigParam;
import com.velsatra.sdk.data.preference.SharePreferenceUtils;
import com.velsatra.sdk.manager.assets.BaseAssetManager;
import com.velsatra.support.AppUtils;
import com.velsatra.support.CPUHelper;
import com.velsatra.support.FilesHelper;
import com.velsatra.support.LogUtil;
import com.velsatra.support.ShellUtils;
import com.velsatra.support.SystemUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;

public class TordeDexPackageManager extends BaseAssetManager {
    public static final String TAG = "TordeDexPackageManager";

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly built
     * instance to another thread.
     */
    public static volatile TordeDexPackageManager mInstance;

    /**
     * Cached by getTypefaceLicenseArea after the first load, so the font asset is read only once
     * per instance.
     */
    public Typeface sTypefaceLicense_Area = null;

    /**
     * Retry counter shared by checkCameraNote and checkMountDevices; each resets it before or
     * after its own wait loop, so the two loops must not run at the same time.
     */
    public int unMountSDCardCount = 0;
    /**
     * Upper bound of retries for the wait loops; at 25 ms per try in checkCameraNote, 30 tries
     * sleep about 750 ms in total.
     */
    public int MAX_COUNT = 30;

    /**
     * The value is padded with spaces because it is concatenated directly between "chmod -R" and a
     * path, with no other separator.
     */
    public static String CONFIG_PERMISSION = " 777 ";
    public static String RESOURCE_PERMISSION = " 777 ";
    /**
     * Appended to the live setting and calibration paths to name the backup copies that
     * backupSettings writes and resetTordeDexLua restores from.
     */
    public static String CFG_SUBFIX = "_bak";

    /**
     * The first check skips locking once the instance exists; the second check inside the lock
     * stops two racing threads from each creating one.
     */
    public static TordeDexPackageManager getInstance() {
        if (mInstance == null) {
            synchronized (TordeDexPackageManager.class) {
                if (mInstance == null) {
                    mInstance = new TordeDexPackageManager();
                }
            }
        }
        return mInstance;
    }

    public TordeDexPackageManager() {
        this.unMountSDCardCount = 0;
    }

    /**
     * Returns false for an empty path, otherwise the negation of FilesHelper.existNotNullFile on
     * dstpath plus "scripts/". The path is joined without a separator, so dstpath must already end
     * in '/'. A false result makes resetTordeDexLua force a full reset.
     */
    private boolean checkDefaultParams(String dstpath) {
        if (TextUtils.isEmpty(dstpath)) {
            LogUtil.e(TAG, "check Default Params error dstpath:" + dstpath);
            return false;
        }
        String userDir = StringUtil.concatStrings(dstpath, "scripts/");
        File checkfile = new File(userDir);
        boolean isNull = FilesHelper.existNotNullFile(checkfile);
        LogUtil.i(TAG, "check Default Params dstpath:" + dstpath + ",isNull:" + isNull);
        return !isNull;
    }

    /**
     * Waits on a platform-specific system property, chosen by platform ordinal, before assets are
     * touched; other platforms return at once.
     */
    private void checkCameraNote() {
        switch (SystemUtils.getPlatformType().ordinal()) {
            case 13: {
                // Ordinal 13 loops for as long as sys.boot_completed reads 1, sleeping 25 ms each
                // pass, and gives up after MAX_COUNT passes.
                this.unMountSDCardCount = 0;
                while (true) {
                    if(1 != SystemUtils.getIntSystemProperty("sys.boot_completed", 0)){
                        break;
                    }

                    LogUtil.d(TAG, StringUtil.startBuilder("check Camera Note get Note")
                            .append(SystemUtils.getIntSystemProperty("sys.boot_completed", 0)).toString());

                    try {
                        Thread.sleep(25);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // After 30 passes of 25 ms, about 750 ms of sleep, the loop logs the
                    // early-preview property and stops waiting.
                    this.unMountSDCardCount += 1;
                    if (this.unMountSDCardCount >= this.MAX_COUNT) {
                        LogUtil.e(TAG, StringUtil.startBuilder("check Camera Note error with Note id:")
                                .append(SystemUtils.getIntSystemProperty("service.early_preview.exit", 0)).toString());
                        break;
                    }
                }
                break;
            }
            case 14: {
                this.unMountSDCardCount = 0;
                // Ordinal 14 waits only on SDK level 33; on other levels this case returns without
                // polling.
                if (Build.VERSION.SDK_INT != 33) {
                    //do nothing
                } else {
                    while (true) {
                        // Polls until service.early_preview.exit reads 1, which ends the wait
                        // before the MAX_COUNT limit is reached.
                        if(1 == SystemUtils.getIntSystemProperty("service.early_preview.exit", 0)){
                            break;
                        }

                        LogUtil.d(TAG, StringUtil.startBuilder("check Camera Note get Note id:")
                                .append(SystemUtils.getIntSystemProperty("service.early_preview.exit", 0)).toString());

                        try {
                            Thread.sleep(25);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        this.unMountSDCardCount += 1;
                        if (this.unMountSDCardCount >= this.MAX_COUNT) {
                            LogUtil.e(TAG, StringUtil.startBuilder("check Camera Note error with Note id:")
                                    .append(SystemUtils.getIntSystemProperty("service.early_preview.exit", 0)).toString());
                            break;
                        }
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Blocks until FilesHelper.isCheckExistInfo reports the path, polling every 50 ms. The loop
     * has no retry limit, so a path that never appears keeps the caller here.
     */
    private void checkMountDevices(String dstpath) {
        while (true) {
            if (FilesHelper.isCheckExistInfo(dstpath, true)) {
                break;
            }

            LogUtil.d(TAG, "Wait for storage emulated 0 mounted path:" + dstpath);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }


            // Only on ALLWINNER does the counter grow. Once it reaches MAX_COUNT, after about 1.5
            // s, the event is posted again on every later pass, because the counter is not reset
            // inside the loop.
            if (SystemUtils.getPlatformType().equals(SystemUtils.PLATFORM_TYPE.ALLWINNER)) {
                this.unMountSDCardCount += 1;
                if (this.unMountSDCardCount >= this.MAX_COUNT) {
                    EventBus.getDefault().post("UN_MOUNT_SDCARD_ALLWINNER");
                }
            }
        }
        // Cleared on success so the next wait loop starts counting from zero.
        this.unMountSDCardCount = 0;
    }

    /**
     * Repairs VehicleModel.ModelFile in the live setting file. If the path it names fails
     * isCheckVaild, the value from the given default setting file is copied in.
     */
    private void checkRestoreCarModule(String defaultSettingPath) {
        boolean changeFlag = false;
        LuaSettingManager vehicleModelCfg = new LuaSettingManager(LuaParamsConstant.TORDEDEX_SETTING_FILE);
        if (vehicleModelCfg.beginTable("VehicleModel", 0, false)) {
            String ref = vehicleModelCfg.getString("ModelFile", 0, "");
            if (!FilesHelper.isCheckVaild(ref)) {
                LuaSettingManager defaultCfg = new LuaSettingManager(defaultSettingPath);
                if (defaultCfg.beginTable("VehicleModel", 0, false)) {
                    String defaultRef = defaultCfg.getString("ModelFile", 0, "");
                    // The default value is copied as is, without checking it, so it may also be
                    // empty when the default file has no ModelFile.
                    vehicleModelCfg.setString("ModelFile", 0, defaultRef);
                    defaultCfg.endTable();
                    changeFlag = true;
                }
            }
            vehicleModelCfg.endTable();

            // The file is rewritten only when a value was replaced, which leaves a valid live file
            // untouched.
            if (changeFlag) {
                vehicleModelCfg.saveSettingFile(LuaParamsConstant.TORDEDEX_SETTING_FILE);
            }
        }
    }

    /**
     * Theme 1 is used only when the tordedex_theme1 asset folder has entries. Otherwise the path
     * falls back to tordedex/ and the theme default is set to 0.
     */
    private String handlerTheme1(String assertPath, int theme) {
        // Any theme other than 1 returns the incoming path unchanged, so the caller's "tordedex/"
        // default stays.
        if (theme == 1) {
            String theme1AssetPath = "tordedex_theme" + theme;
            try {
                String[] assets = AppUtils.getApplicationContext().getAssets().list(theme1AssetPath);
                // An empty or missing listing falls back to the base folder and also stores 0 as
                // the theme default, so later reads no longer ask for theme 1.
                if (null == assets || 0 >= assets.length) {
                    assertPath = "tordedex/";
                    ConfigParam.getInstance().setDefaultValue(ConfigParamsConstant.ConfigItem.AVM360THEME, "0");
                } else {
                    // For theme 1 with assets present this gives "tordedex_theme1/".
                    assertPath = theme1AssetPath + "/";
                }
            } catch (IOException ioException) {
                assertPath = "tordedex/";
                ioException.printStackTrace();
                ConfigParam.getInstance().setDefaultValue(ConfigParamsConstant.ConfigItem.AVM360THEME, "0");
            }
        }
        return assertPath;
    }

    /**
     * Picks the asset folder by screen rotation: 1 is vertical, 2 is tordedex_l, and any other
     * value uses the theme. DEFAULT_CHIP always uses the base theme.
     */
    private String generateAssertPath() {
        String assertPath = "tordedex/";
        // Reads the static rotation set elsewhere; the result therefore depends on when
        // ScreenParam was last updated.
        switch (ScreenParam.screenRotation) {
            case 1: {
                assertPath = "tordedex_v/";
                break;
            }
            case 2: {
                assertPath = "tordedex_l/";
                break;
            }
            default: {
                SystemUtils.PLATFORM_TYPE platform =
                        SystemUtils.getPlatformType();
                int theme = ConfigParam.getInstance().getConfigValueInt(ConfigParamsConstant.ConfigItem.AVM360THEME);
                // On DEFAULT_CHIP the stored theme is ignored, and its default is also set to 0 as
                // a side effect.
                if (platform == SystemUtils.PLATFORM_TYPE.DEFAULT_CHIP) {
                    assertPath = "tordedex/";
                    ConfigParam.getInstance().setDefaultValue(ConfigParamsConstant.ConfigItem.AVM360THEME, "0");
                } else {
                    assertPath = handlerTheme1(assertPath, theme);
                }
                break;
            }
        }

        // Strips the trailing '/'. For example, "tordedex_v/" becomes "tordedex_v".
        if (!TextUtils.isEmpty(assertPath) && assertPath.endsWith("/")) {
            assertPath = assertPath.substring(0, assertPath.length() - 1);
        }
        return assertPath;
    }

    /**
     * Counts finished copy tasks in resetTordeDexLua; the waiting thread expects items.length + 1,
     * that is 4, increments before it goes on.
     */
    public AtomicInteger mThreadCounter = new AtomicInteger(0);

    /**
     * Installs or repairs the tordedex resource and config files. It does a full copy when bReset
     * is set or the version changed; otherwise it only checks and restores the setting and
     * calibration files. It returns true when any file was rewritten.
     */
    private boolean resetTordeDexLua(float[] params, boolean bReset, boolean bSameVersion) {
        String userDir;
        // Set whenever a shell cp ran, so that a single filesystem sync is done at the end.
        boolean isAsync = false;
        boolean isBackDir = false;
        // Also called from the version-match check in initializeAsserts; the returned flag tells
        // callers that at least one config file was replaced.
        LogUtil.i(TAG, "reset tordedex resetState:" + bReset + ",sameState:" + bSameVersion + ",layout:" + params);
        long timer = System.currentTimeMillis();

        LuaSettingManager settingCfg = null;

        //Check Resource
        userDir = LuaParamsConstant.TORDEDEX_DIR_ROOT + "tordedex/";
        String cpuABI = CPUHelper.getArchType();
        String assertscpu = null;
        // The ABI string is matched only against "64" and "32"; any other value leaves assertscpu
        // null.
        if ("64".equals(cpuABI)) {
            assertscpu = StringUtil.startBuilder("cpuinfo/").append("tordedex64").toString();
        } else if ("32".equals(cpuABI)) {
            assertscpu = StringUtil.startBuilder("cpuinfo/").append("tordedex32").toString();
        }

        String publicPathRoot = "application/tordedex/";
        if (!TextUtils.isEmpty(publicPathRoot)) {
            // Trims the trailing '/', giving "application/tordedex". copyFilesFromAssets is passed
            // asset paths without a trailing slash.
            publicPathRoot = publicPathRoot.substring(0, "application/tordedex/".length() - 1);
        }
        if (!TextUtils.isEmpty(assertscpu) && assertscpu.endsWith("/")) {
            assertscpu = assertscpu.substring(0, assertscpu.length() - 1);
        }
        // A false result from checkDefaultParams for the installed tree turns this run into a full
        // reset, whatever the caller passed.
        bReset = checkDefaultParams(userDir) ? bReset : true;

        // The folder name comes without a trailing slash, as copyFilesFromAssets expects.
        String assertPath = generateAssertPath();

        StringUtil.logBuilderIntValue(new StringBuilder().append("initialize Asserts function start bReset:").append(bReset)
                .append(",bSameVersion:").append(bSameVersion).append(", assertPath ").append(assertPath).append(",publicPath:").append(publicPathRoot)
                .append(",dstpath:").append(userDir).append(",sdk_int:"), Build.VERSION.SDK_INT, TAG);

        //Update Resource
        if (bReset || !bSameVersion) {
            // Only a real reset reloads factory custom resources and parameters and clears the
            // camera preferences; a bare version change skips this.
            if (bReset) {
                //Factory Reset
                FactoryCustom.loadCustomResource(AppUtils.getApplicationContext());
                FactoryCustom.loadFactoryParams(AppUtils.getApplicationContext());
                if (SystemUtils.checkTwTs()) {
                    SystemUtils.setWaterMarkStateTS("0");
                }
                SharePreferenceUtils.resetJtCameraConfig();
            }

            LogUtil.d(TAG, StringUtil.startBuilder("Need To Update Or Reinstall The Tordedex Resources")
                    .append(" CALIB:").append(LuaParamsConstant.TORDEDEX_CALIB_FILE)
                    .append(",Setting:").append(LuaParamsConstant.TORDEDEX_SETTING_FILE)
                    .toString());

            // These flags remember which old files existed before the new package overwrites them,
            // so the old values can be merged back later.
            int isBackCalibinfoInfo = 0;
            int isUpgradeSetting = 0;
            LogUtil.d(TAG, "Backing up previous settings....");
            // The current calibration is copied to the temp file first, because the copy from the
            // package below overwrites the live calibration.
            if (FilesHelper.isCheckVaild(LuaParamsConstant.TORDEDEX_CALIB_FILE)) {
                isBackCalibinfoInfo = 1;
                isAsync = true;
                String exec = StringUtil.startBuilder("exec /system/bin/cp -rf ").append(LuaParamsConstant.TORDEDEX_CALIB_FILE)
                        .append(" ").append(LuaParamsConstant.TORDEDEX_CALIB_TEMP_FILE).toString();
                ShellUtils.execCommand(exec, false );
            }
            // The current settings are expanded into the upgrade file before reinstall, so they
            // can be replayed over the new defaults later.
            if (FilesHelper.isCheckVaild(LuaParamsConstant.TORDEDEX_SETTING_FILE)) {
                isUpgradeSetting = 1;
                settingCfg = new LuaSettingManager(LuaParamsConstant.TORDEDEX_SETTING_FILE);
                FilesHelper.isCheckFile(LuaParamsConstant.TORDEDEX_SETTING_UPGRADE_FILE);
                String copyChminCommand = "exec /system/bin/chmod -R" + CONFIG_PERMISSION + LuaParamsConstant.TORDEDEX_SETTING_UPGRADE_FILE;
                ShellUtils.execCommand(copyChminCommand, false );
                settingCfg.expandSettingFile(LuaParamsConstant.TORDEDEX_SETTING_UPGRADE_FILE);
            }
            LogUtil.d(TAG, "Copying New Resources..." + "assertPath:" + assertPath + ",publicPath:" + publicPathRoot + ",dstpath:" + userDir);
            // Old .vmd files under res are deleted so that model files not shipped in the new
            // assets do not linger.
            String copyrmCommand = "exec /system/bin/rm -rf " + userDir + "/res/*.vmd";
            ShellUtils.execCommand(copyrmCommand, false );

            // publicPathRoot is reassigned above and so cannot be captured by the anonymous
            // Runnable; these locals are captured instead.
            String publicPath = publicPathRoot;
            String dstPath = userDir;

            LogUtil.d(TAG, "000 timer:" + (System.currentTimeMillis() - timer));
            // The counter is cleared before the four tasks are submitted so that the wait below
            // counts only this run's tasks.
            mThreadCounter.set(0);
            // One task copies the public tree and then the theme tree into the same target, in
            // that order, so the theme copy runs last.
            Executors.newSingleThreadExecutor().submit(new Runnable() {

                @Override
                public void run() {
                    copyFilesFromAssets(publicPath, dstPath);
                    copyFilesFromAssets(assertPath, dstPath);
                    mThreadCounter.incrementAndGet();
                }
            });
            // Each of the three folders is copied on its own single-thread executor into res/, in
            // parallel with the main copy.
            final String items[] = {"module", "preview", "market"};
            for (String item : items) {
                Executors.newSingleThreadExecutor().submit(new Runnable() {

                    @Override
                    public void run() {
                        copyFilesFromAssets(item, dstPath + "/res/");
                        mThreadCounter.incrementAndGet();
                    }
                });
            }
            // Polls every 5 ms until all four tasks have incremented the counter, then sets it
            // back to 0 in the same atomic step. An interrupt ends the wait early, even if copies
            // are still running.
            while (!mThreadCounter.compareAndSet(items.length + 1, 0)) {
                try {
                    Thread.currentThread().sleep(5);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
            }
            LogUtil.d(TAG, StringUtil.startBuilder("001 timer:").append(System.currentTimeMillis() - timer).toString());

            // The setting.lua and calibinfo.lua from the freshly copied tree become the live
            // files; the earlier values are merged back below.
            String exec = StringUtil.startBuilder("exec /system/bin/cp -rf ").append(dstPath)
                    .append("/cfg/setting.lua").append(" ").append(LuaParamsConstant.TORDEDEX_SETTING_FILE).toString();
            ShellUtils.execCommand(exec, false );
            exec = StringUtil.startBuilder("exec /system/bin/cp -rf ").append(dstPath)
                    .append("/cali/calibinfo.lua").append(" ").append(LuaParamsConstant.TORDEDEX_CALIB_FILE).toString();
            ShellUtils.execCommand(exec, false );
            // Sync is called before chmod and before the Lua files are reopened, so the copied
            // data is flushed first.
            ShellUtils.sync();
            exec = StringUtil.startBuilder("exec /system/bin/chmod -R").append(CONFIG_PERMISSION)
                    .append(LuaParamsConstant.TORDEDEX_SETTING_FILE).toString();
            ShellUtils.execCommand(exec, false );
            exec = StringUtil.startBuilder("exec /system/bin/chmod -R").append(CONFIG_PERMISSION)
                    .append(LuaParamsConstant.TORDEDEX_CALIB_FILE).toString();
            ShellUtils.execCommand(exec, false );

            // When factory scene files exist, they overlay the installed scene folder and then get
            // their directory permissions set.
            if (FilesHelper.isCheckExist(FactoryCustom.FACTORY_SCENE_FILES)) {
                exec = StringUtil.startBuilder("exec /system/bin/cp -rf ")
                        .append(FactoryCustom.FACTORY_SCENE_FILES).append("* ").append(LuaParamsConstant.TORDEDEX_DIR_ROOT)
                        .append("tordedex/").append("/scene/").toString();

                ShellUtils.execCommand(exec, false );
                isAsync = true;

                ShellUtils.chmodDirLimits(LuaParamsConstant.TORDEDEX_DIR_ROOT + "tordedex/" + "/scene/");
            }

            // When factory car module files exist, they are copied over the installed res folder,
            // which is then chmodded recursively.
            if (FilesHelper.isCheckExist(FactoryCustom.FACTORY_CARMODULE_FILES)) {
                String target = StringUtil.appendThreeStrings(new StringBuilder(), LuaParamsConstant.TORDEDEX_DIR_ROOT, "tordedex/", "res/");
                exec = StringUtil.startBuilder("exec /system/bin/cp -rf ").append(FactoryCustom.FACTORY_CARMODULE_FILES)
                        .append("* ").append(target).toString();

                ShellUtils.execCommand(exec, false );
                isAsync = true;

                exec = StringUtil.startBuilder("exec /system/bin/chmod -R").append(CONFIG_PERMISSION)
                        .append(target).toString();
                ShellUtils.execCommand(exec, false );
            }

            // Runs the new calibration, then the saved previous calibration, then the factory
            // calibration, in that order, before saving, so each later file is applied on top of
            // the one before.
            if (FilesHelper.isCheckVaild(LuaParamsConstant.TORDEDEX_CALIB_FILE)) {
                LogUtil.d(TAG, "Restoring Previous Calibinfos");
                LuaSettingManager calibCfg = new LuaSettingManager(LuaParamsConstant.TORDEDEX_CALIB_FILE);
                if (isBackCalibinfoInfo != 0) {
                    calibCfg.doFile(LuaParamsConstant.TORDEDEX_CALIB_TEMP_FILE);
                    isAsync = true;
                }
                if (FilesHelper.isCheckVaild(FactoryCustom.FACTORY_CALIBINFO_FILE)) {
                    LogUtil.d(TAG, "Restoring Factory CalibInfos");
                    calibCfg.doFile(FactoryCustom.FACTORY_CALIBINFO_FILE);
                }
                // Both tables must open for the offsets to be written, and the two endTable calls
                // below close them in reverse order.
                if (calibCfg.beginTable("CalibInfos", 0, false)
                        && calibCfg.beginTable("CameraOffsets", 0, false)) {
                    if (params != null && params.length > 0) {
                        // params holds x,y pairs per camera. For params of length 8, cameras 1 to
                        // 4 get entries 1 and 2 from params[0..1], [2..3], [4..5] and [6..7]. An
                        // odd trailing value is ignored, because length / 2 rounds down.
                        for (int i = 0; i < params.length / 2; i++) {
                            if (calibCfg.beginTable("", i + 1, false)) {
                                calibCfg.setNumber("", 1, params[i * 2]);
                                calibCfg.setNumber("", 2, params[i * 2 + 1]);
                                calibCfg.endTable();
                            }
                        }
                    }
                    calibCfg.endTable();
                    calibCfg.endTable();
                }
                calibCfg.saveSettingFile(LuaParamsConstant.TORDEDEX_CALIB_FILE);
                // The MD5 of the saved calibration is stored in ConfigParam, so it always matches
                // the file as written here.
                String md5 = FilesHelper.getFileMd5(LuaParamsConstant.TORDEDEX_CALIB_FILE);
                ConfigParam.getInstance().setConfigValue(ConfigParamsConstant.ConfigItem.CalibFileMd5, md5);
            }
            if (FilesHelper.isCheckVaild(LuaParamsConstant.TORDEDEX_SETTING_FILE)) {
                settingCfg = new LuaSettingManager(LuaParamsConstant.TORDEDEX_SETTING_FILE);

                // The Sources part of the new setting file is saved to temp_2 before other files
                // run, and is replayed last, so the new package's Sources list is the one that
                // stays.
                String fileName = StringUtil.appendTwoStrings(new StringBuilder(), LuaParamsConstant.TORDEDEX_SETTING_TEMP_FILE, "_2");
                settingCfg.savePart(fileName, "Sources", 0);
                if (FilesHelper.isCheckVaild(FactoryCustom.FACTORY_SETTING_FILE)) {
                    LogUtil.d(TAG, "Restoring Factory SETTINGS");
                    settingCfg.doFile(FactoryCustom.FACTORY_SETTING_FILE);
                }

                if (isUpgradeSetting != 0) {
                    LogUtil.d(TAG, "Restoring Previous Setting");
                    settingCfg.doFile(LuaParamsConstant.TORDEDEX_SETTING_UPGRADE_FILE);
                }
                settingCfg.doFile(LuaParamsConstant.TORDEDEX_SETTING_TEMP_FILE + "_2");
                settingCfg.saveSettingFile(LuaParamsConstant.TORDEDEX_SETTING_FILE);
            }

            // Reopened from disk so that Common.CalibFile points at the live calibration path,
            // whichever branch above ran.
            settingCfg = new LuaSettingManager(LuaParamsConstant.TORDEDEX_SETTING_FILE);
            if (settingCfg.beginTable("Common", 0, false)) {
                settingCfg.setString("CalibFile", 0, LuaParamsConstant.TORDEDEX_CALIB_FILE);
                settingCfg.endTable();
            }
            settingCfg.saveSettingFile(LuaParamsConstant.TORDEDEX_SETTING_FILE);

            // Low-memory pruning runs after all merges, because the merges above could bring the
            // pruned modules back.
            removeLowMemoryAdas();
            isBackDir = true;
        } else {//check file
            String ref_str;

            // Check-only path: the files are validated and repaired, and nothing is copied from
            // the package unless a file is bad.
            if (FilesHelper.isCheckVaild(LuaParamsConstant.TORDEDEX_SETTING_FILE)) {
                LuaSettingManager mSettingCfg = new LuaSettingManager(LuaParamsConstant.TORDEDEX_SETTING_FILE);
                // A ZZZFileEnd table is used as an end marker; a setting file without it counts as
                // corrupt and is deleted, so the next check treats it as missing.
                if (!mSettingCfg.beginTable("ZZZFileEnd", 0, false)) {
                    LogUtil.d(TAG, "Setting File Corrupt, Restoring");
                    String exec = StringUtil.startBuilder("exec /system/bin/rm -r ").append(LuaParamsConstant.TORDEDEX_SETTING_FILE)
                            .toString();
                    ShellUtils.execCommand(exec, false );
                    mSettingCfg.endTable();
                }
            }

            if (!FilesHelper.isCheckVaild(LuaParamsConstant.TORDEDEX_SETTING_FILE)) {
                LogUtil.d(TAG, "Invalid Setting File, Restoring...");
                // The _bak copy is used only if it also has the end marker; otherwise it is
                // deleted and the setting comes from assets.
                if (FilesHelper.isCheckVaild(LuaParamsConstant.TORDEDEX_SETTING_FILE + CFG_SUBFIX)) {
                    settingCfg = new LuaSettingManager(LuaParamsConstant.TORDEDEX_SETTING_FILE + CFG_SUBFIX);
                    if (settingCfg.beginTable("ZZZFileEnd", 0, false)) {
                        isAsync = true;

                        String exec = StringUtil.startBuilder("exec /system/bin/cp -rf ").append(LuaParamsConstant.TORDEDEX_SETTING_FILE).append(CFG_SUBFIX)
                                .append(" ").append(LuaParamsConstant.TORDEDEX_SETTING_FILE).toString();

                        ShellUtils.execCommand(exec, false );
                    } else {
                        LogUtil.d(TAG, "Setting File Corrupt, Restoring");
                        String rmTarged = LuaParamsConstant.TORDEDEX_SETTING_FILE + CFG_SUBFIX;

                        String exec = "exec /system/bin/rm -r " + rmTarged;
                        ShellUtils.execCommand(exec, false );
                        resumeSettingFromAsset(publicPathRoot, assertPath);
                    }
                } else {
                    resumeSettingFromAsset(publicPathRoot, assertPath);
                }

                String cmdChmod = "exec /system/bin/chmod -R" + CONFIG_PERMISSION + LuaParamsConstant.TORDEDEX_SETTING_FILE;
                ShellUtils.execCommand(cmdChmod, false);
                isBackDir = true;

                removeLowMemoryAdas();
            }

            // An empty string, as here, matches neither newline nor carriage return, so a file
            // without a closing brace fails the check below.
            ref_str = new String("");
            if (FilesHelper.isCheckVaild(LuaParamsConstant.TORDEDEX_CALIB_FILE)) {
                byte[] byteArray = FilesHelper.getBytesFromFile(LuaParamsConstant.TORDEDEX_CALIB_FILE);
                String fileContent = new String(byteArray);
                int pos = fileContent.lastIndexOf('}');
                // A file without a closing brace stays marked as invalid
                if (pos >= 1) {
                    // Takes the single character just before the last '}'. For "...\n}" this is
                    // "\n" and the file passes; for "...0}" it is "0" and the file is restored.
                    ref_str = fileContent.substring(pos - 1, pos);
                }
            }
            if (!FilesHelper.isCheckVaild(LuaParamsConstant.TORDEDEX_CALIB_FILE)
                    || ((!ref_str.equals("\n") && !ref_str.equals("\r")))) {
                LogUtil.d(TAG, "Invalid Calib File, Restoring...");

                // The calibration backup is copied back without checking its content, unlike the
                // setting backup, which must have the end marker.
                if (FilesHelper.isCheckVaild(LuaParamsConstant.TORDEDEX_CALIB_FILE + CFG_SUBFIX)) {
                    String exec = StringUtil.startBuilder("exec /system/bin/cp -rf ").append(LuaParamsConstant.TORDEDEX_CALIB_FILE)
                            .append(CFG_SUBFIX).append(" ").append(LuaParamsConstant.TORDEDEX_CALIB_FILE).toString();
                    ShellUtils.execCommand(exec, false );
                    isAsync = true;
                } else {
                    resumeCalibFromAsset(publicPathRoot, assertPath);
                }

                String cmdChmod = "exec /system/bin/chmod -R" + CONFIG_PERMISSION + LuaParamsConstant.TORDEDEX_CALIB_FILE;
                ShellUtils.execCommand(cmdChmod, false );
                isBackDir = true;
            }
        }
        // The sync runs only when a shell copy ran; files written through LuaSettingManager alone
        // do not set isAsync.
        if (isAsync) {
            ShellUtils.sync();
        }
        String defaultPath = userDir + "/cfg/setting.lua";
        LogUtil.i(TAG, "initialize Asserts function end isAsync:" + isAsync + ",defaultPath:" + defaultPath + ",timer:" + (System.currentTimeMillis() - timer));

        // Runs on both branches, so a broken VehicleModel path is repaired even when nothing else
        // changed.
        checkRestoreCarModule(defaultPath);
        return isBackDir;
    }

    /**
     * True only when both the live setting file and the live calibration file pass isCheckVaild.
     */
    public boolean isCheckBridViewCfg() {
        boolean isBackDir = false;
        String deviceSetting = LuaParamsConstant.TORDEDEX_SETTING_FILE;
        String deviceCalib = LuaParamsConstant.TORDEDEX_CALIB_FILE;
        isBackDir = FilesHelper.isCheckVaild(deviceSetting) && FilesHelper.isCheckVaild(deviceCalib);
        return isBackDir;
    }

    /**
     * Removes the dow_module.lua and bsd_module.lua entries from Sources on devices reporting a
     * ROM size under 1536 (1024 + 512), except for the LDFY_AI_STREAM_MEDIA product.
     */
    private void removeLowMemoryAdas() {
        String product_ver = SharePreferenceUtils.getSharedValueString(AppUtils.getApplicationContext(), "LDFY_PRODUCT");
        if (!TextUtils.isEmpty(product_ver)) {
            if ("LDFY_AI_STREAM_MEDIA".equals(product_ver)) {
                return;
            }
        }
        if (SystemUtils.getRomMemerySize() >= 1024 + 512) {//>=1.5G
            return;
        }
        LuaSettingManager mSettingCfg;
        mSettingCfg = new LuaSettingManager(LuaParamsConstant.TORDEDEX_SETTING_FILE);
        if (mSettingCfg.beginTable("Sources", 0, false)) {
            int tabLen = mSettingCfg.getTableArraySize();

            int[] removeIdxs = new int[tabLen];
            int rmCnt = 0;
            // Lua arrays are 1-based, so the scan runs from 1 to tabLen inclusive and records each
            // index it clears.
            for (int n = 1; n <= tabLen; n++) {
                String line = mSettingCfg.getString("", n, "");
                if (line.contains("dow_module.lua") || line.contains("bsd_module.lua")) {
                    mSettingCfg.setNil("", n);
                    removeIdxs[rmCnt++] = n;
                }
            }

            // Compaction starts at the first cleared index and pulls the next non-empty entry into
            // each gap. For {a, dow, b, bsd, c}: b moves to 2, c moves to 3, and slots 4 and 5 end
            // up nil, giving {a, b, c}.
            if (rmCnt > 0) {
                int curIdx = removeIdxs[0];
                for (int p = curIdx; p <= tabLen; p++) {
                    String line = mSettingCfg.getString("", p, "");
                    if (line == null || line.length() == 0) {
                        for (int q = p + 1; q <= tabLen; q++) {
                            line = mSettingCfg.getString("", q, "");
                            if (line != null && line.length() > 0) {
                                mSettingCfg.setString("", p, line);
                                mSettingCfg.setNil("", q);
                                break;
                            }
                        }
                    }
                }
            }
            mSettingCfg.endTable();
            mSettingCfg.saveSettingFile(LuaParamsConstant.TORDEDEX_SETTING_FILE);
        }
    }

    /**
     * Copies cfg/setting.lua from each non-empty root in turn; both copies write the same target,
     * so when both exist the second root's file is the one kept.
     */
    private void resumeSettingFromAsset(String assertPath, String assetsPublic) {
        InputStream fin;

        String srcFile = null;
        String dstFile = null;

        LogUtil.i(TAG, "resumeCalibFromAsset assetsPublic:" + assertPath + ",asserts:" + assetsPublic);

        if (!TextUtils.isEmpty(assertPath)) {
            srcFile = assertPath + "/cfg/setting.lua";
            dstFile = LuaParamsConstant.TORDEDEX_SETTING_FILE;

            // A classpath lookup under /assets/ is used only to test that the file exists before
            // copyFilesFromAssets runs.
            fin = TordeDexPackageManager.class.getResourceAsStream("/assets/" + srcFile);

            if (fin != null) {
                LogUtil.d(TAG, "copyFilesFromAssets: " + srcFile + " => " + dstFile);
                copyFilesFromAssets(srcFile, dstFile);
            }
        }

        if (!TextUtils.isEmpty(assetsPublic)) {
            srcFile = assetsPublic + "/cfg/setting.lua";
            dstFile = LuaParamsConstant.TORDEDEX_SETTING_FILE;

            fin = TordeDexPackageManager.class.getResourceAsStream("/assets/" + srcFile);

            if (fin != null) {
                LogUtil.d(TAG, "copyFilesFromAssets: " + srcFile + " => " + dstFile);
                copyFilesFromAssets(srcFile, dstFile);
            }
        }
    }

    /**
     * Same pattern as resumeSettingFromAsset, but for cali/calibinfo.lua into the live calibration
     * path; when both roots have the file, the second one's copy is kept.
     */
    private void resumeCalibFromAsset(String assertPath, String assetsPublic) {
        InputStream fin;

        String srcFile = null;
        String dstFile = null;

        LogUtil.i(TAG, "resumeCalibFromAsset assetsPublic:" + assertPath + ",asserts:" + assetsPublic);

        if (!TextUtils.isEmpty(assertPath)) {
            srcFile = assertPath + "/cali/calibinfo.lua";
            dstFile = LuaParamsConstant.TORDEDEX_CALIB_FILE;

            fin = TordeDexPackageManager.class.getResourceAsStream("/assets/" + srcFile);

            if (fin != null) {
                copyFilesFromAssets(srcFile, dstFile);
            }
        }

        if (!TextUtils.isEmpty(assetsPublic)) {
            srcFile = assetsPublic + "/cali/calibinfo.lua";
            dstFile = LuaParamsConstant.TORDEDEX_CALIB_FILE;

            fin = TordeDexPackageManager.class.getResourceAsStream("/assets/" + srcFile);

            if (fin != null) {
                copyFilesFromAssets(srcFile, dstFile);
            }
        }
    }

    /**
     * Writes the _bak copies that resetTordeDexLua restores from when the live files are invalid.
     */
    public void backupSettings() {
        // Backups are written only when checkAvm360 is true; otherwise the _bak files are left as
        // they are.
        if (SystemUtils.checkAvm360()) {
            String cmdChmod = "exec /system/bin/pwd";
            ShellUtils.execCommand(cmdChmod, false );

            cmdChmod = StringUtil.startBuilder("exec /system/bin/cp -rf ").append(LuaParamsConstant.TORDEDEX_CALIB_FILE)
                    .append(" ").append(LuaParamsConstant.TORDEDEX_CALIB_FILE).append(CFG_SUBFIX).toString();
            ShellUtils.execCommand(cmdChmod, false );
            cmdChmod = StringUtil.startBuilder("exec /system/bin/cp -rf ").append(LuaParamsConstant.TORDEDEX_SETTING_FILE)
                    .append(" ").append(LuaParamsConstant.TORDEDEX_SETTING_FILE).append(CFG_SUBFIX).toString();
            ShellUtils.execCommand(cmdChmod, false );
        }
    }

    /**
     * Makes the same ProductVersion comparison that initializeAsserts uses to set bSameVersion.
     */
    public boolean checkSameVersion() {
        String sysVersion = VersionUtil.getAppVersionName();
        String configValue = ConfigParam.getInstance().getConfigValueString(ConfigParamsConstant.ConfigItem.ProductVersion);
        return sysVersion.equals(configValue);
    }

    /**
     * Order matters here: both mount waits and the camera wait come before any file access, so the
     * reset logic runs only once storage is ready.
     */
    public boolean initializeAsserts(Context context, float[] params) {
        int initParam = 0;
        boolean bReset = false;
        boolean bSameVersion = false;

        checkMountDevices(SystemUtils.getSystemRomDevPath());
        checkMountDevices(LuaParamsConstant.CONFIGPARAMS);
        checkCameraNote();

        // For platform ordinals 3 to 7, stale .bin files under /avm are deleted before the reset
        // logic runs.
        switch (SystemUtils.getPlatformType().ordinal()) {
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                String exec = "exec /system/bin/rm -rf /avm/*.bin";
                ShellUtils.execCommand(exec, false );
                break;

            default:
                break;
        }

        // The value comes from the config store that checkMountDevices waited on above.
        initParam = ConfigParam.getInstance().getConfigValueInt(ConfigParamsConstant.ConfigItem.SystemInitialized);
        // A SystemInitialized value of 0 means first boot or a factory reset, which triggers a
        // full reset in resetTordeDexLua.
        bReset = initParam == 0 ? true:false;
        String versionName = VersionUtil.getAppVersionName();
        LogUtil.i(TAG, "initialize Asserts versionName:" + versionName);
        String record = ConfigParam.getInstance().getConfigValueString(ConfigParamsConstant.ConfigItem.ProductVersion);
        // Any difference from the stored ProductVersion, including a missing one, counts as a
        // version change and triggers a reinstall.
        bSameVersion = versionName.equals(record);

        return resetTordeDexLua(params, bReset, bSameVersion);
    }

    /**
     * Loaded from the app assets on first call and cached in sTypefaceLicense_Area afterwards.
     */
    public Typeface getTypefaceLicenseArea() {
        if (sTypefaceLicense_Area == null) {
            sTypefaceLicense_Area = Typeface.createFromAsset(AppUtils.getApplicationContext().getAssets(), "fonts/license_area.otf");
        }
        return sTypefaceLicense_Area;
    }

    /**
     * Copies the public scene assets and then the scene assets of the current rotation folder into
     * the installed scene directory, and syncs afterwards.
     */
    public void rotateViewPort() {
        String resource = StringUtil.appendThreeStrings(new StringBuilder(), LuaParamsConstant.TORDEDEX_DIR_ROOT, "tordedex/", "scene/");
        // generateAssertPath returns no trailing slash, so "/scene/" is appended; for rotation 1
        // this gives "tordedex_v/scene/".
        String assetScene = StringUtil.appendTwoStrings(new StringBuilder(), generateAssertPath(), "/scene/");

        copyFilesFromAssets("application/tordedex/scene/", resource);
        copyFilesFromAssets(assetScene, resource);

        ShellUtils.sync();
    }

    public void copyCarmodelFiles() {
        String dstPath_Res = LuaParamsConstant.CARMODEL_DIR;
        // Builds the theme res path and then drops its trailing '/'. For example, "tordedex"
        // becomes "tordedex/res/" and then "tordedex/res". The public path is copied second and
        // overwrites the theme files.
        String assertPath_Res = StringUtil.concatStrings(generateAssertPath(), "/");
        assertPath_Res = StringUtil.concatStrings(assertPath_Res, "res/");
        String publicPath_Res = "application/tordedex/res/";
        if (!TextUtils.isEmpty(assertPath_Res)) {
            assertPath_Res = assertPath_Res.substring(0, assertPath_Res.length() - 1);
        }
        if (!TextUtils.isEmpty(publicPath_Res)) {
            // Cuts the fixed public path to "application/tordedex/res", the form with no trailing
            // slash that copyFilesFromAssets is given.
            publicPath_Res = publicPath_Res.substring(0, "application/tordedex/res/".length() - 1);
        }
        LogUtil.i(TAG, "copyCarmodelFiles assertPath:" + assertPath_Res + ",publicPathRes:" + publicPath_Res);
        copyFilesFromAssets(assertPath_Res, dstPath_Res);
        copyFilesFromAssets(publicPath_Res, dstPath_Res);
    }
}
