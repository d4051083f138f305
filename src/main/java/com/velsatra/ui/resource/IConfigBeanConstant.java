/*
 * Holds the string keys and default tables for the settings screen, built once when the interface
 * is first initialized. CONFIG_TYPES gives each ConfigItem an integer type code. SETTING_PROTO
 * holds default values for the string-keyed settings, and SETTING_TYPES holds their type codes. In
 * SETTING_TYPES, each key whose SETTING_PROTO default is a Boolean gets 0, and Radar_Type, whose
 * default is an Integer, gets 1.
 */
package com.velsatra.ui.resource;

import android.support.v4.util.ArrayMap;

import com.velsatra.sdk.constant.ConfigParamsConstant.ConfigItem;
import com.velsatra.support.SystemUtils;
import com.velsatra.support.SystemUtils.PLATFORM_TYPE;

import java.util.Map;

public interface IConfigBeanConstant {
    String AuxPitch = "Comm.AuxPitch";
    String TAG = "HandlerBasicSetting";

    String WIDEANGLE_LR = "SceneStateParam.LeftRightSwitch";
    String Radar_Switch = "GeometryParam.Radar";
    String BsdSwitch = "BsdParam.Enable";
    String DowSwitch = "DowParam.Enable";
    String Radar_Type = "RadarParam.Generator";

    /**
     * Alias used as a key in CONFIG_TYPES here and in the title and range tables of the extending
     * interface.
     */
    ConfigItem ProductVersion = ConfigItem.ProductVersion;

    /* @formatter:off */
    Map<ConfigItem, Integer> CONFIG_TYPES = new ArrayMap<ConfigItem, Integer>() {{
        put(ConfigItem.WakeupRotate, 0);
        put(ConfigItem.NavigationSuspension, 0);
        put(ConfigItem.TurnDelay, 1);
        put(ConfigItem.RearDelay, 1);
        put(ConfigItem.EmengenDelay, 1);
        put(ConfigItem.RecordPath, 1);
        put(ConfigItem.RecordQuality, 1);
        put(ProductVersion, 5);
        put(ConfigItem.SystemInitialized, 6);

        put(ConfigItem.WarningTone, 0);
        put(ConfigItem.NormalDelay, 1);
        put(ConfigItem.DefaultRear, 0);
        put(ConfigItem.DefaultFront, 1);
        put(ConfigItem.Radar_Enable, 1);
        // Evaluated only once, during interface initialization: ALLWINNER platforms get 1 and
        // every other platform gets 0.
        put(ConfigItem.RecordStatus, PLATFORM_TYPE.ALLWINNER.equals(SystemUtils.getPlatformType())?1:0);
        put(ConfigItem.LimitSpeed,1);

        put(ConfigItem.FloatWindow,0);

        put(ConfigItem.Mirror_Front,0);
        put(ConfigItem.Mirror_Back,0);
        put(ConfigItem.Mirror_Left,0);
        put(ConfigItem.Mirror_Right,0);
        
        put(ConfigItem.AVM360THEME,1);
    }};

    /**
     * Keys must match those in SETTING_TYPES so each default has a type code.
     */
    Map<String, Object> SETTING_PROTO = new ArrayMap<String, Object>() {{
        put(Radar_Switch, new Boolean(false));
        put(Radar_Type, new Integer(2));
        put(DowSwitch, new Boolean(false));
        put(BsdSwitch, new Boolean(false));
        put(WIDEANGLE_LR, new Boolean(false));
    }};

    Map<String, Integer> SETTING_TYPES = new ArrayMap<String, Integer>() {{
        put(Radar_Switch, 0);
        put(Radar_Type, 1);
        put(DowSwitch, 0);
        put(BsdSwitch,0);
        put(WIDEANGLE_LR,0);
    }};
    /* @formatter:on */
}
