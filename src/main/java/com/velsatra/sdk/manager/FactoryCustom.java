/*
 * Imports factory customisation from a factory360 folder on a mounted storage volume into the
 * app's storage directories, and loads key=value config entries from config.ini files.
 * getValidPath locates the folder. loadCustomResource then copies its cache, params, scene and
 * carmodule subfolders with shell cp and rm commands, and resets SystemInitialized after a params,
 * scene or carmodule import. readConfigFiles parses a properties file and pushes each recognised
 * entry into ConfigParam as a default, a current value, or both. checkSaveInitConfig reads
 * config.ini straight from the factory folder, while loadFactoryParams reads it from the
 * CONFIGPARAMS location that params are copied into.
 */
package com.velsatra.sdk.manager;

import app.text.StringUtil;

import android.content.Context;
import android.text.TextUtils;

import com.velsatra.tordedex.constant.LuaParamsConstant;
import com.velsatra.recorder.module.storage.IStorageConstant;
import com.velsatra.recorder.storage.manager.StorageStateManager;
import com.velsatra.sdk.constant.ConfigParamsConstant;
import com.velsatra.sdk.data.ConfigParam.ConfigParam;
import com.velsatra.support.AppUtils;
import com.velsatra.support.FilesHelper;
import com.velsatra.support.LogUtil;
import com.velsatra.support.ShellUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.Set;

public class FactoryCustom {
    public static final String TAG = "FactoryCustom";
    public static final String USB_FACTORY_CUSTOM = "factory360";
    public static final String SOURCE_CONFIG = "params";           //配置文件
    public static final String SOURCE_CACHE = "cache";        //缓存资源文件
    public static final String SOURCE_SCENE = "scene";             //场景文件
    public static final String SOURCE_CARMODULES = "carmodule";             //视角文件
    public static final String FACTORY_DB = "config.ini";
    public static final String FACTORY_SETTING = "setting.lua";
    public static final String FACTORY_CALIBINFO = "calibinfo.lua";
    public static final String TARGET_CONFIG = ".factory";
    public static final String TARGET_CACHE = ".cache";
    public static final String USER_WELCOME_LOG = "logo_welcome.png";
    public static final String TARGET_SCENE = ".scene";
    public static final String TARGET_CARMODULES = ".carmodule";
    /**
     * These paths are fixed when the class initialises, from what getAppStorageDir returns at that
     * moment, so a later change of storage directory is not reflected in them.
     */
    public static final String FACTORY_SETTING_FILE = StorageStateManager.getAppStorageDir() + TARGET_CONFIG + "/" + FACTORY_SETTING;
    public static final String FACTORY_CALIBINFO_FILE = StorageStateManager.getAppStorageDir() + TARGET_CONFIG + "/" + FACTORY_CALIBINFO;
    public static final String FACTORY_SCENE_FILES = StorageStateManager.getAppStorageDir() + TARGET_SCENE + "/";
    public static final String FACTORY_LOGO_FILES = StorageStateManager.getAppStorageDir()  + TARGET_CACHE + "/" + USER_WELCOME_LOG;
    public static final String FACTORY_CARMODULE_FILES = StorageStateManager.getAppStorageDir() + TARGET_CARMODULES + "/" ;

    /**
     * Applies the factory volume's config.ini as both default and current values; nothing happens
     * when no factory folder is mounted.
     */
    public static void checkSaveInitConfig() {
        String factoryPath = getValidPath(AppUtils.getApplicationContext());
        if (!TextUtils.isEmpty(factoryPath)) {
            String configPath = factoryPath+ "/" + SOURCE_CONFIG + "/" + FACTORY_DB;
            readConfigFiles(configPath, true, true, null);
        }
    }

    /**
     * Returns the fixed logo path whether or not a logo was ever copied there.
     */
    public static String getCustomLogo(){
        return FACTORY_LOGO_FILES;
    }


    /**
     * Scans every mount path and keeps the last one whose root holds a factory360 entry. For
     * example, if mounts A and B both hold the folder, B's path is returned. With no match the
     * result is an empty string, which callers test with TextUtils.isEmpty.
     */
    public static String getValidPath(Context context){
        String[] pathArrays = StorageStateManager.getInstance().getMountPaths(context);
        String factoryPath = new String();
        for (int i = 0; i < pathArrays.length; i++) {
            String path = StringUtil.concatThreeStrings(IStorageConstant.getStorageRoot(pathArrays[i]), "/", USB_FACTORY_CUSTOM);
            if (FilesHelper.isCheckExist(path)) {
                LogUtil.d(TAG, "Find Factory Path " + path);
                factoryPath = path;
            }
        }
        return factoryPath;
    }

    /**
     * Returns true only when a params or carmodule folder was imported; a cache-only or scene-only
     * import still copies files but returns false.
     */
    public static boolean loadCustomResource(Context context){
        String factoryPath = getValidPath(context);
        if (TextUtils.isEmpty(factoryPath))
            return false;
        String rootPath = StorageStateManager.getAppStorageDir();
        String sourceCache = StringUtil.concatThreeStrings(factoryPath, "/", SOURCE_CACHE);
        String sourceConfig = StringUtil.concatThreeStrings(factoryPath, "/", SOURCE_CONFIG);
        String sourceScene = StringUtil.concatThreeStrings(factoryPath, "/", SOURCE_SCENE);
        String sourceCarmodule = StringUtil.concatThreeStrings(factoryPath, "/", SOURCE_CARMODULES);
        String targetCache = StringUtil.concatStrings(rootPath, TARGET_CACHE);
        String targetConfig = LuaParamsConstant.CONFIGPARAMS;
        String targetScene = StringUtil.concatStrings(rootPath, TARGET_SCENE);
        String targetCarmodule = StringUtil.concatStrings(rootPath, TARGET_CARMODULES);

        boolean isResynced = false;
        LogUtil.i(TAG, "load Custom Resource validPath:"+factoryPath+",targetBaseDir:"+rootPath);
        // Cache files are copied over the target without clearing it first, so cached files
        // missing from the source remain.
        if (FilesHelper.isCheckExist(sourceCache)){
            FilesHelper.isCheckDir(targetCache);
            String command = "exec /system/bin/cp -rf " + sourceCache + "/* " + targetCache + "/";
            LogUtil.d(TAG, "Executing Command " + command);
            ShellUtils.execCommand(command, false);
        }
        if (FilesHelper.isCheckExist(sourceConfig)){
            isResynced = true;
            FilesHelper.isCheckDir(targetConfig);
            // The .* pattern removes only dot-named entries before the copy; other existing files
            // are overwritten by cp when the source has the same name.
            String command = "exec /system/bin/rm -rf " + targetConfig + "/.*";
            ShellUtils.execCommand(command, false);
            command = StringUtil.appendThreeStrings(new StringBuilder().append("exec /system/bin/cp -rf ")
                            .append(sourceConfig), "/* ", targetConfig, "/");
            LogUtil.d(TAG, "Executing Command " + command);
            ShellUtils.execCommand(command, false);
            // The check is on the copied factory setting.lua; when it exists, the live tordedex
            // setting file is removed so it is rebuilt from the new one.
            if (FilesHelper.isCheckExist(FACTORY_SETTING_FILE)){
                LogUtil.d(TAG, StringUtil.startBuilder("Removing Current Setting ")
                        .append(LuaParamsConstant.TORDEDEX_SETTING_FILE).toString());
                command = "exec /system/bin/rm -rf " + LuaParamsConstant.TORDEDEX_SETTING_FILE;
                ShellUtils.execCommand(command, false);
            }
            // Removed only when the factory params carried a calibinfo.lua, so a params import
            // without one keeps the current calibration.
            if (FilesHelper.isCheckExist(FACTORY_CALIBINFO_FILE)){
                LogUtil.d(TAG, StringUtil.startBuilder("Removing Current Calib ")
                        .append(LuaParamsConstant.TORDEDEX_CALIB_FILE).toString());
                command = "exec /system/bin/rm -rf " + LuaParamsConstant.TORDEDEX_CALIB_FILE;
                ShellUtils.execCommand(command, false);
            }
            // Every import branch except cache sets SystemInitialized to 0, so new params, scene
            // or carmodule content each trigger it.
            ConfigParam.getInstance().setConfigValue(ConfigParamsConstant.ConfigItem.SystemInitialized, 0);
        }

        if (FilesHelper.isCheckExist(sourceScene)) {
            FilesHelper.isCheckDir(targetScene);
            String command = "exec /system/bin/rm -rf " + targetScene+"/*";
            ShellUtils.execCommand(command,false);
            command = StringUtil.appendThreeStrings(new StringBuilder().append("exec /system/bin/cp -rf ")
                            .append(sourceScene), "/* ", targetScene, "/");
            ShellUtils.execCommand(command, false);
            ShellUtils.sync();
            ConfigParam.getInstance().setConfigValue(ConfigParamsConstant.ConfigItem.SystemInitialized, 0);
        }

        if (FilesHelper.isCheckExist(sourceCarmodule)) {
            isResynced = true;
            FilesHelper.isCheckDir(targetCarmodule);
            String command = "exec /system/bin/rm -rf " + targetCarmodule+"/*";
            ShellUtils.execCommand(command,false);
            command = StringUtil.appendThreeStrings(new StringBuilder().append("exec /system/bin/cp -rf ")
                    .append(sourceCarmodule), "/* ", targetCarmodule, "/");
            ShellUtils.execCommand(command, false);
            ShellUtils.sync();
            ConfigParam.getInstance().setConfigValue(ConfigParamsConstant.ConfigItem.SystemInitialized, 0);
        }

        return isResynced;
    }

    /**
     * Reads config.ini from CONFIGPARAMS as defaults only (update false), so current values stay
     * as they are.
     */
    public static void loadFactoryParams(Context context){
        String dbPath = LuaParamsConstant.CONFIGPARAMS+FACTORY_DB;
        readConfigFiles(dbPath, true, false, null);
    }


    /**
     * isDefault writes the default and update writes the current value. initItem forces a
     * current-value write for that one item even when update is false. A missing file or a failed
     * load leaves ConfigParam untouched.
     */
    public static void readConfigFiles(String filePath, boolean isDefault, boolean update, ConfigParamsConstant.ConfigItem initItem) {
        if (!FilesHelper.isCheckExist(filePath)) return;

        File file = new File(filePath);
        Properties props=null;
        FileInputStream fis=null;
        try {
            fis=new FileInputStream(file);
            Properties loaded=new Properties();//属性集合对象
            loaded.load(fis);//将属性文件流装载到Properties对象中
            props=loaded;
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (props != null) {
            Set<Object> keyValues = props.keySet();
            try {
                for (Object key : keyValues) {
                    // valueOf throws for an unknown key; such a key is skipped and the remaining
                    // keys are still applied.
                    ConfigParamsConstant.ConfigItem configItem;
                    try {
                        configItem = ConfigParamsConstant.ConfigItem.valueOf(key.toString());
                    } catch (IllegalArgumentException e) {
                        continue;
                    }
                    // Only items whose value is greater than UserDataBegin's are applied; keys for
                    // items at or below that marker are read but ignored.
                    if (configItem != null && configItem.getValue() > ConfigParamsConstant.ConfigItem.UserDataBegin.getValue()) {
                        // Values go to ConfigParam as raw strings; any conversion happens there.
                        String value = props.getProperty(key.toString());
                        LogUtil.d(TAG, "Init Default DB " + key.toString() + "=" + value);
                        if (isDefault)
                            ConfigParam.getInstance().setDefaultValue(configItem, value);
                        if (update)
                            ConfigParam.getInstance().setConfigValue(configItem, value);
                        if (configItem.equals(initItem))
                            ConfigParam.getInstance().setConfigValue(configItem, value);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // This is reached after both caught blocks, so the stream is closed whether loading or
        // applying failed.
        if(fis!=null){
            try {
                fis.close();//关闭流
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
