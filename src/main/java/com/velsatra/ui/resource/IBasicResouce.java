/*
 * Constants for a basic settings screen: layout and view ids, the list of config items to show,
 * and four maps keyed by setting path strings. The maps give each setting its default value, title
 * string, type code and range. CONFIG_ITEMS is picked once, when the interface initializes, from a
 * value read through GlobalManager.getConfigParam(), so that config must be ready first. Later
 * changes to that value are not seen.
 */
package com.velsatra.ui.resource;

import android.support.v4.util.ArrayMap;

import com.velsatra.avm360.R;
import com.velsatra.sdk.constant.ConfigParamsConstant;
import com.velsatra.ui.application.GlobalManager;

import java.util.Map;

public interface IBasicResouce extends IConfigBeanResouce {

    int LAYOUT_ID = R.layout.fragment_child_setting_base_layout;

    int LISTVIEW_RESID = R.id.fragment_baseset_recyview;

    int Loading_ResId = R.id.fragment_basic_loading;

    /**
     * Aliased so both item lists below end with the same product-version entry.
     */
    ConfigParamsConstant.ConfigItem ProductVersion = ConfigParamsConstant.ConfigItem.ProductVersion;

    ConfigParamsConstant.ConfigItem[] CONFIG_ITEMS_1G = new ConfigParamsConstant.ConfigItem[]{
            ConfigParamsConstant.ConfigItem.WakeupRotate,
            ConfigParamsConstant.ConfigItem.DefaultRear,
            ConfigParamsConstant.ConfigItem.TurnDelay,
            ConfigParamsConstant.ConfigItem.RearDelay,
            ConfigParamsConstant.ConfigItem.EmengenDelay,
            ConfigParamsConstant.ConfigItem.NormalDelay,
            ConfigParamsConstant.ConfigItem.Radar_Enable,
            ConfigParamsConstant.ConfigItem.LimitSpeed,
            ProductVersion
    };

    /**
     * Same as CONFIG_ITEMS_1G with FloatWindow added in second place, giving 10 items against 9.
     */
    ConfigParamsConstant.ConfigItem[] CONFIG_ITEMS_1G_MORE = new ConfigParamsConstant.ConfigItem[]{
            ConfigParamsConstant.ConfigItem.WakeupRotate,
            ConfigParamsConstant.ConfigItem.FloatWindow,
            ConfigParamsConstant.ConfigItem.DefaultRear,
            ConfigParamsConstant.ConfigItem.TurnDelay,
            ConfigParamsConstant.ConfigItem.RearDelay,
            ConfigParamsConstant.ConfigItem.EmengenDelay,
            ConfigParamsConstant.ConfigItem.NormalDelay,
            ConfigParamsConstant.ConfigItem.Radar_Enable,
            ConfigParamsConstant.ConfigItem.LimitSpeed,
            ProductVersion
    };
    /**
     * LimitRecord equal to 1 selects the 9-item list. Any other value, such as 0, selects the
     * 10-item list that includes FloatWindow.
     */
    ConfigParamsConstant.ConfigItem[] CONFIG_ITEMS = GlobalManager
            .getConfigParam()
            .getConfigValueInt(ConfigParamsConstant.ConfigItem.LimitRecord) == 1
            ? CONFIG_ITEMS_1G : CONFIG_ITEMS_1G_MORE;

    int Record_Title = R.string.str_video_rcd;

    int CLOUD_SERVER = R.string.str_cloud;

    int Network_Connect_Failed = R.string.str_network_connect_failed;

    int Network_Data_Error = R.string.str_network_data_error;

    int Network_Disconnected = R.string.str_network_disconnect;

    /**
     * Label ids by index, with disable at 0 and enable at 1; shared by the three on/off settings
     * in SETTING_RANGES.
     */
    int[] Rangle_Enable_Radar = new int[]{R.string.disable, R.string.enable};

    /**
     * Allowed values for Radar_Type; its default of 2 in SETTING_PROTO is the second of these.
     */
    int[] Rangle_Type_Radar = new int[]{1, 2};

    String Radar_Switch = "GeometryParam.Radar";

    String Radar_Type = "RadarParam.Generator";

    String DowSwitch = "DowParam.Enable";

    String BsdSwitch = "BsdParam.Enable";

    String[] SettingKeys = new String[0];

    /**
     * Double-brace initialization makes an anonymous ArrayMap subclass, filled once at class init.
     * All four maps use the same four keys, so a new setting needs a put in each one.
     */
    Map<String, Object> SETTING_PROTO = new ArrayMap<String, Object>() {
        {
            put(Radar_Switch, false);
            put(Radar_Type, 2);
            put(DowSwitch, false);
            put(BsdSwitch, false);
        }
    };


    Map<String, Integer> SETTING_TITLE = new ArrayMap<String, Integer>() {
        {
            put(Radar_Switch, R.string.str_enable_radar);
            put(Radar_Type, R.string.str_radar_type);
            put(DowSwitch, R.string.str_enable_dow);
            put(BsdSwitch, R.string.str_enable_bsd);
        }
    };

    /**
     * Type code 0 goes to each key whose default is a Boolean, and 1 goes to Radar_Type, whose
     * default is an Integer.
     */
    Map<String, Integer> SETTING_TYPES = new ArrayMap<String, Integer>() {
        {
            put(Radar_Switch, 0);
            put(Radar_Type, 1);
            put(DowSwitch, 0);
            put(BsdSwitch, 0);
        }
    };

    Map<String, int[]> SETTING_RANGES = new ArrayMap<String, int[]>() {
        {
            put(Radar_Switch, Rangle_Enable_Radar);
            put(Radar_Type, Rangle_Type_Radar);
            put(DowSwitch, Rangle_Enable_Radar);
            put(BsdSwitch, Rangle_Enable_Radar);
        }
    };
}
