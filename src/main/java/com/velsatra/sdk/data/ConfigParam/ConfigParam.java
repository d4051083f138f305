/*
 * Keeps configuration values keyed by enum items in three layers: a table of built-in defaults
 * filled by the constructor, an in-memory map of current values, and LitePal `ConfigParamsDB` rows
 * keyed by the integer that the enum's `getValue` method returns. Most reads try the memory map,
 * then the database, then the defaults. Every write saves the row, updates the memory map,
 * notifies the registered listener and mirrors `FloatWindow` into shared preferences. `initConfig`
 * uses `SystemInitialized` to decide whether to rewrite every default or to load stored rows into
 * memory. The remaining methods turn stored view settings into `BVDisplayManager` states and pick
 * a themed layout id.
 */
package com.velsatra.sdk.data.ConfigParam;

import app.text.StringUtil;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;

import com.velsatra.tordedex.BVDisplayManager;
import com.velsatra.recorder.constant.RecorderSDKConstant;
import com.velsatra.sdk.constant.ConfigParamsConstant;
import com.velsatra.sdk.constant.VersionUtil;
import com.velsatra.sdk.data.db.ConfigParamsDB;
import com.velsatra.sdk.data.preference.SharePreferenceUtils;
import com.velsatra.support.AppUtils;
import com.velsatra.support.LogUtil;
import com.velsatra.support.SupportUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import org.litepal.LitePal;

/**
 * Callers normally reach it through `getInstance`, but the constructor is public, so any extra
 * instance has its own separate maps over the same database table.
 */
public class ConfigParam {
    public final static String TAG = "ConfigParam";
    /**
     * Its key set drives `loaderConfigDB` and `initConfig`, so an item with no default here is
     * never preloaded or reset, and is only filled by an explicit write.
     */
    public Map<Enum, String> mDefaultValue = null;
    /**
     * Starts empty and is filled only by `loaderConfigDB` and `setConfigValue`; reads never add to
     * it.
     */
    public Map<Enum, String> mRamMap = null;
    /**
     * 单例模式
     */
    public static volatile ConfigParam signleton;

    /**
     * 单例模式：构造函数
     */
    public ConfigParam() {
        String strProductVersion = null;
        try {
            strProductVersion = VersionUtil.getAppVersionName();
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
            strProductVersion = "0000";
        }

        mDefaultValue = new ArrayMap<>();
        mRamMap = new ArrayMap<>();
        mDefaultValue.put(ConfigParamsConstant.ConfigItem.CarTypeInitialized, "0"); // 是否为车型初始化值  1：表示已初始化，0：表示未初始化
        mDefaultValue.put(ConfigParamsConstant.ConfigItem.SystemInitialized, "1"); // 是否系统默认初始化值(每次更新，系统都使用该参数自动更新) 1：表示已初始化，0：表示未初始化
        mDefaultValue.put(ConfigParamsConstant.ConfigItem.UserUart4, "1");
        mDefaultValue.put(ConfigParamsConstant.ConfigItem.CalibBackup, "0");
        mDefaultValue.put(ConfigParamsConstant.ConfigItem.DefaultFlash, "2");//闪屏参数
        mDefaultValue.put(ConfigParamsConstant.ConfigItem.DefaultWideAngle, "0");//广角默认选项
        mDefaultValue.put(ConfigParamsConstant.ConfigItem.DefaultBVMODEL, "0");//默认模式
        mDefaultValue.put(ConfigParamsConstant.ConfigItem.DefaultFront, "0");//默认前
        mDefaultValue.put(ConfigParamsConstant.ConfigItem.DVR_STATUS, "0");//adas灯
        mDefaultValue.put(ConfigParamsConstant.ConfigItem.CarLogo, "0");//车型logo
        mDefaultValue.put(ConfigParamsConstant.ConfigItem.ProductVersion, strProductVersion);//桌面显示版本信息
        // `RecordPath`, `RecordQuality` and `RecordStatus` are stored as enum ordinals, so
        // reordering those enum constants changes what already-stored values mean.
        mDefaultValue.put(ConfigParamsConstant.ConfigItem.RecordPath, RecorderSDKConstant.RecordDevice.USB.ordinal()+"");//录制路径
        // 录制质量
        mDefaultValue.put(ConfigParamsConstant.ConfigItem.RecordQuality, RecorderSDKConstant.RecordQuality.HalfHigh.ordinal()+"");
        mDefaultValue.put(ConfigParamsConstant.ConfigItem.WakeupRotate, "1");//唤醒锁屏
        mDefaultValue.put(ConfigParamsConstant.ConfigItem.NavigationSuspension, "1");
        mDefaultValue.put(ConfigParamsConstant.ConfigItem.TurnDelay, "0");//转向灯延迟
        mDefaultValue.put(ConfigParamsConstant.ConfigItem.NormalDelay, "15");//普通延迟
        mDefaultValue.put(ConfigParamsConstant.ConfigItem.DefaultRear, "1");//默认倒车
        mDefaultValue.put(ConfigParamsConstant.ConfigItem.DefaultRight3D, "2");//默认右侧
        mDefaultValue.put(ConfigParamsConstant.ConfigItem.DefaultLeft3D, "2");//默认左侧
        mDefaultValue.put(ConfigParamsConstant.ConfigItem.EmengenDelay, "0");//紧急时间
        mDefaultValue.put(ConfigParamsConstant.ConfigItem.RearDelay, "0");
        mDefaultValue.put(ConfigParamsConstant.ConfigItem.VehicleType, "A");//车型
        mDefaultValue.put(ConfigParamsConstant.ConfigItem.LimitRecord, "0");//录制限制
        mDefaultValue.put(ConfigParamsConstant.ConfigItem.AVM360THEME, "1");//主题风格
        mDefaultValue.put(ConfigParamsConstant.ConfigItem.Radar_Enable, "-1");
        mDefaultValue.put(ConfigParamsConstant.ConfigItem.WarningTone, "0");//警示音
        mDefaultValue.put(ConfigParamsConstant.ConfigItem.UserPsw, "4321");//账号密码
        mDefaultValue.put(ConfigParamsConstant.ConfigItem.UsbSteerWheel, "0");//usb方向盘
        mDefaultValue.put(ConfigParamsConstant.ConfigItem.RecordStatus, "" + RecorderSDKConstant.Status_e.Enable_Open.ordinal());

        mDefaultValue.put(ConfigParamsConstant.ConfigItem.HomePageConfig, "0");//首页配置
        mDefaultValue.put(ConfigParamsConstant.ConfigItem.CalibExample, "0");//校准相关dialogSMG
        mDefaultValue.put(ConfigParamsConstant.ConfigItem.LimitSpeed, "-1");//限制最高速
        mDefaultValue.put(ConfigParamsConstant.ConfigItem.FloatWindow, "0");
        // 默认视频前背为3D开关
        mDefaultValue.put(ConfigParamsConstant.ConfigItem.DefaultFront3D, "0");
        mDefaultValue.put(ConfigParamsConstant.ConfigItem.DefaultRear3D, "0");
        // 镜像设置
        mDefaultValue.put(ConfigParamsConstant.ConfigItem.Mirror_Front, "0");
        mDefaultValue.put(ConfigParamsConstant.ConfigItem.Mirror_Back, "0");
        mDefaultValue.put(ConfigParamsConstant.ConfigItem.Mirror_Left, "0");
        mDefaultValue.put(ConfigParamsConstant.ConfigItem.Mirror_Right, "0");
    }

    /**
     * Calls the public no-argument `getValue` on the enum's class by reflection and unboxes the
     * result to int. This int is the `nConfigId` column. If the method is missing, inaccessible or
     * throws, the trace is printed and -1 is returned, so such an item is stored and looked up
     * under -1.
     */
    private int getEnumValue(Enum configId) {
        Class eclass = configId.getClass();
        Method method = null;
        try {
            method = eclass.getMethod("getValue");
            return (Integer) method.invoke(configId);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * 单例模式：获取实例对象
     *
     * @return
     */
    public static ConfigParam getInstance() {
        // The first check skips locking once the instance exists; the second, inside the lock,
        // stops two threads that both saw null from each building one.
        if (signleton == null) {
            synchronized (ConfigParam.class) {
                if (signleton == null) {
                    signleton = new ConfigParam();
                }
            }
        }
        return signleton;
    }

    /**
     * 设置指定配置项的默认值，该默认值只能本次运行有效
     *
     * @param configId 配置条目
     * @param val      配置值
     */
    public void setDefaultValue(Enum configId, String val) {
        // Only changes memory, so it affects later read fallbacks and later `loaderConfigDB` or
        // `initConfig` runs, and it adds the item to those loops if it was new.
        mDefaultValue.put(configId, val);
    }

    /**
     * 配置信息操作目标条目
     */
    public interface IValueChangeListener {
        void notifyValueChanged(Enum configId);
    }

    /**
     * Holds one listener; a new call replaces the previous one, and null turns notifications off.
     */
    public IValueChangeListener mValueChangeListener = null;

    public void setValueChangedListener(IValueChangeListener listener) {
        mValueChangeListener = listener;
    }

    public int getConfigValueInt(Enum config) {
        return SupportUtil.getValueInt(getConfigValueString(config));
    }

    /**
     * Reads all rows first. If the table is empty it runs `loaderConfigDB`, which writes a default
     * row for every default item not yet in memory. It then queries by the item's integer id and
     * returns the first match, or null when there is none or when any exception is caught and
     * printed.
     */
    private ConfigParamsDB getConfigParamsDB(Enum configId) {
        long start = System.currentTimeMillis();
        List<ConfigParamsDB> paramsDBList = null;
        try {
            paramsDBList = LitePal.findAll(ConfigParamsDB.class);
            if (null == paramsDBList || paramsDBList.isEmpty()) {
                LogUtil.e(TAG, "get config params db is null");
                loaderConfigDB();
            }
            long over = System.currentTimeMillis();
            LogUtil.i(TAG, "getConfigParamsDB end:" + (over - start) + " ,DBSize:" + paramsDBList.size() + " ,configId:" + configId);
            // The id is passed as a string bind argument, for example "12" for an item whose
            // `getValue` gives 12.
            List<ConfigParamsDB> configDBList = LitePal.where("nConfigId = ?", "" + getEnumValue(configId)).find(ConfigParamsDB.class);
            if (configDBList.size() > 0) {
                return configDBList.get(0);
            }
            return null;
        } catch (Exception e) {

            e.printStackTrace();
        }
        return null;
    }


    /**
     * A missing row is created and saved with `defaultVal`, which is "" when `isHardware` is true
     * and "0" otherwise. Every call in this class passes true, so new rows hold "" and callers
     * fall through to the default table.
     */
    private String getValueByDB(Enum configId, boolean isHardware) {
        String defaultVal = "";
        String hardDefaultVal = "0";
        if (!isHardware) {
            defaultVal = hardDefaultVal;
        }
        ConfigParamsDB paramsDB = getConfigParamsDB(configId);
        if (paramsDB == null) {
            paramsDB = new ConfigParamsDB(getEnumValue(configId), configId.toString(), defaultVal);
            paramsDB.save();
        }
        return paramsDB.getValue();
    }

    /**
     * For each default item not yet in memory, it scans the row list linearly and removes the
     * matching row so later scans are shorter. A stored row is cached as is, except
     * `ProductVersion`, which is always rewritten from the default so it follows the running app's
     * version. A missing row is created through `setConfigValue`, which also fires the listener.
     * Example: a stored `TurnDelay` of "3" is cached as "3"; with no `NormalDelay` row, one is
     * saved with "15".
     */
    private void loaderConfigDB() {
        List<ConfigParamsDB> paramsDBList = LitePal.findAll(ConfigParamsDB.class);
        for (Enum id : mDefaultValue.keySet()) {
            if (!mRamMap.containsKey(id)) {
                ConfigParamsDB paramsDB = null;
                for (int i = 0; i < paramsDBList.size(); i++) {
                    if (paramsDBList.get(i).nConfigId == getEnumValue(id)) {
                        paramsDB = paramsDBList.get(i);
                        paramsDBList.remove(i);
                        break;
                    }
                }
                if (paramsDB != null && id != ConfigParamsConstant.ConfigItem.ProductVersion) {
                    mRamMap.put(id, paramsDB.getValue());
                } else {
                    setConfigValue(paramsDB, id, mDefaultValue.get(id));
                }
            }
        }
    }

    /**
     * `SystemInitialized` and `ProductVersion` skip memory and defaults and are read from the
     * database on every call, so an empty stored value comes back as "". Other items try memory,
     * then the database, then the defaults, then "". Example: `NormalDelay` not cached and no row
     * gives a new "" row, then "15" from the defaults, and memory stays unchanged.
     */
    public String getConfigValueString(Enum configId) {
        String value = "";
        if (ConfigParamsConstant.ConfigItem.SystemInitialized.equals(configId) ||
                ConfigParamsConstant.ConfigItem.ProductVersion.equals(configId)) {
            value = getValueByDB(configId, true);
        } else {
            value = mRamMap.get(configId);
            if (TextUtils.isEmpty(value)) {
                value = getValueByDB(configId, true);
            }
            if (TextUtils.isEmpty(value)) {
                value = mDefaultValue.get(configId);
            }
            if (TextUtils.isEmpty(value)) {
                value = "";
            }
        }
        return value;
    }

    /**
     * Builds a new row when none is passed; `save` inserts or updates it. The memory map is
     * updated before the listener runs, so a listener reading the value back sees the new value.
     */
    public void setConfigValue(ConfigParamsDB paramsDB, Enum configId, String val) {
        if (paramsDB == null) {
            paramsDB = new ConfigParamsDB(getEnumValue(configId), configId.toString(), val);
        }
        paramsDB.setValue(val);
        paramsDB.save();
        mRamMap.put(configId, val);
        if (null != mValueChangeListener) {
            mValueChangeListener.notifyValueChanged(configId);
        }
        if(ConfigParamsConstant.ConfigItem.FloatWindow.equals(configId)){
            // The preference key is the literal text shown, not a value from
            // `ConfigParamsConstant`.
            SharePreferenceUtils.setSharedValueString(AppUtils.getApplicationContext(), "ConfigParamsConstant.ConfigItem.FloatWindow",val);
        }
    }

    /**
     * 设置指定配置项的值
     *
     * @param configId  配置条目
     * @param nConfigId
     */
    public void setConfigValue(Enum configId, int nConfigId) {
        // Stores the int as its decimal string, so 15 is saved as "15".
        setConfigValue(configId, String.valueOf(nConfigId));
    }

    /**
     * 设置指定配置项的值
     *
     * @param configId 配置条目
     * @param val      配置值
     */
    public void setConfigValue(Enum configId, String val) {
        // The lookup may itself fill an empty table with defaults before this write is saved.
        ConfigParamsDB paramsDB = getConfigParamsDB(configId);
        setConfigValue(paramsDB, configId, val);
    }

    /**
     * 默认MONITOR ADAS状态
     *
     * @return
     */
    public BVDisplayManager.BV_state getAdasDVRDefaultState() {
        // `DVR_STATUS` 0 picks the right rear monitor and any other value picks all rear cameras.
        // `DefaultFront` 1 or 2 then overrides with a front or back view, each 3D only when its
        // setting is 2. Note the back branch tests `DefaultRight3D`. Any other `DefaultFront`
        // keeps the monitor state; with defaults (0, 0) the result is `BV_MONITOR_CAMERA_REAR_R`.
        BVDisplayManager.BV_state v_state;
        if (getConfigValueInt(ConfigParamsConstant.ConfigItem.DVR_STATUS) == 0) {//右
            v_state = BVDisplayManager.BV_state.BV_MONITOR_CAMERA_REAR_R;
        } else {
            v_state = BVDisplayManager.BV_state.BV_MONITOR_CAMERA_REAR_ALL;
        }
        switch (getConfigValueInt(ConfigParamsConstant.ConfigItem.DefaultFront)) {
            case 1://前
                if (getConfigValueInt(ConfigParamsConstant.ConfigItem.DefaultFront3D) == 2) {//前3D
                    v_state = BVDisplayManager.BV_state.BV_FRONT_3D;

                } else {
                    v_state = BVDisplayManager.BV_state.BV_FRONT;
                }
                break;
            case 2://后
                if (getConfigValueInt(ConfigParamsConstant.ConfigItem.DefaultRight3D) == 2) {//右侧3D
                    v_state = BVDisplayManager.BV_state.BV_REAR_3D;
                } else {
                    v_state = BVDisplayManager.BV_state.BV_BACK;
                }
                break;
        }
        return v_state;
    }

    /**
     * 默认BirdView设置
     *
     * @return
     */
    public BVDisplayManager.BV_state getDefaultState() {
        // Starts from front: `DefaultFront3D` 2 gives front 3D and 3 gives front rotate. If
        // `DefaultRear` is 1, a rear state replaces it by `DefaultRear3D`: 2 gives 3D, 3 gives
        // rotate, anything else gives back. With defaults (`DefaultRear` "1", `DefaultRear3D` "0")
        // the result is `BV_BACK`.
        BVDisplayManager.BV_state v_state = BVDisplayManager.BV_state.BV_FRONT;
        switch (getConfigValueInt(ConfigParamsConstant.ConfigItem.DefaultFront3D)) {
            case 2://前3D
                v_state = BVDisplayManager.BV_state.BV_FRONT_3D;
                break;
            case 3://前旋转
                v_state = BVDisplayManager.BV_state.BV_FRONT_ROTATE;
                break;
        }
        if (1 == getConfigValueInt(ConfigParamsConstant.ConfigItem.DefaultRear)) {//倒车
            switch (getConfigValueInt(ConfigParamsConstant.ConfigItem.DefaultRear3D)) {
                case 2://倒车3D
                    v_state = BVDisplayManager.BV_state.BV_REAR_3D;
                    break;
                case 3://后旋转
                    v_state = BVDisplayManager.BV_state.BV_REAR_ROTATE;
                    break;
                default:
                    v_state = BVDisplayManager.BV_state.BV_BACK;
                    break;
            }
        }
        return v_state;
    }

    /**
     * 默认BirdView设置E70专用
     *
     * @return
     */
    public BVDisplayManager.BV_state getE70DefaultState() {
        // Only `DefaultBVMODEL` 1 selects 3D; every other value takes the 2D branch. `DefaultRear`
        // equal to 1 then picks the rear view, otherwise the front. With defaults (0, 1) the
        // result is `BV_BACK`.
        BVDisplayManager.BV_state v_state = BVDisplayManager.BV_state.BV_FRONT;
        switch (getConfigValueInt(ConfigParamsConstant.ConfigItem.DefaultBVMODEL)) {
            default:// 2D模式
                if (1 == getConfigValueInt(ConfigParamsConstant.ConfigItem.DefaultRear)) {//倒车
                    v_state = BVDisplayManager.BV_state.BV_BACK;
                } else {//前
                    v_state = BVDisplayManager.BV_state.BV_FRONT;
                }
                break;
            case 1://3D模式
                if (1 == getConfigValueInt(ConfigParamsConstant.ConfigItem.DefaultRear)) {//倒车
                    v_state = BVDisplayManager.BV_state.BV_REAR_3D;
                } else {//前
                    v_state = BVDisplayManager.BV_state.BV_FRONT_3D;
                }
                break;
        }
        return v_state;
    }

    /**
     * 根据主题风格id对应为真实的layout id
     *
     * @param idList 风格id集合
     * @return
     */
    public int getLayoutViewId(int[] idList) {
        // The theme index falls back to 1 when negative or past the end, and is forced to 0 when
        // fewer than two layouts are given. Example: theme 5 with three ids gives index 1; any
        // theme with one id gives index 0.
        int idIndex = getConfigValueInt(ConfigParamsConstant.ConfigItem.AVM360THEME);
        if (idIndex < 0) {
            idIndex = 1;
        }
        if (idIndex >= idList.length) {
            idIndex = 1;
        }
        if (idList.length < 2) { // 情况只有一种风格
            idIndex = 0;
        }
        StringUtil.logConcatInt("get config layout view id:", idIndex, TAG);
        return idList[idIndex];
    }

    /**
     * 系统初始化，第一次初始化时要调用
     */
    public void initConfig() {
        // The stored flag is compared with 0. On a reset, the defaults rewritten include
        // `SystemInitialized` "1", so the next start takes the load branch. Clearing memory first
        // makes every item come back from the default table, and the listener fires once per item.
        if (getConfigValueInt(ConfigParamsConstant.ConfigItem.SystemInitialized) ==
                0) { // 表示需系统更进行新值
            mRamMap.clear();
            for (Enum key : mDefaultValue.keySet()) {
                setConfigValue(key, mDefaultValue.get(key));
            }
        } else { // 每次都从存储器中读取
            loaderConfigDB();
        }
    }

    /**
     * 默认前开关
     */
    public boolean checkDefaultFront() {
        // True only when the stored `DefaultFront` is exactly 1; the default "0" gives false.
        return getConfigValueInt(ConfigParamsConstant.ConfigItem.DefaultFront) == 1;
    }
}
