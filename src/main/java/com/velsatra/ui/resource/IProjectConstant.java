/*
 * Holds the keys and defaults for the configuration store. Dotted names such as "Common.FOV"
 * address parameters, COMMON_PROTO gives each parameter a default value, and COMMON_TYPES gives it
 * a numeric type code. Persist keys have their own type map and key list. The config item tables
 * are left empty, so lookups through them find nothing.
 */
package com.velsatra.ui.resource;

import android.support.v4.util.ArrayMap;

import com.velsatra.sdk.constant.ConfigParamsConstant;

import java.util.Map;

public interface IProjectConstant {
    /**
     * The bracket index in each side view key differs: front 1, left 2, aux 3, right 4.
     */
    String FrontRotate = "SideViewParam[1].Rotate";
    String LeftRotate = "SideViewParam[2].Rotate";
    String AuxRotate = "SideViewParam[3].Rotate";
    String RightRotate = "SideViewParam[4].Rotate";

    String Radar_Switch = "GeometryParam.Radar";
    String GeometryParam_FTrack = "GeometryParam.FTrack";
    String GeometryParam_BTrack = "GeometryParam.BTrack";
    String GeometryParam_BAux = "GeometryParam.BAux";
    String Common_FollowUp = "Common.FollowUp";
    String VideoParameters_ShowShadow = "VehicleModel.ShowShadow";

    String Common_TrackType = "Common.TrackType";
    String Common_SvBv = "Common.SvBv";
    String Common_FOV = "Common.FOV";
    String VideoParameters_Brightness = "VideoParameters.Brightness";
    String VideoParameters_Contrast = "VideoParameters.Contrast";
    String VideoParameters_Saturation = "VideoParameters.Saturation";
    String VideoParameters_Sharpness = "VideoParameters.Sharpness";
    String AuxPitch = "Common.AuxPitch";
    String Common_BorderBlur = "Common.BorderBlur";
    String Common_MeshBalance = "Common.MeshBalance";
    String Common_StreamMode = "Common.StreamMode";
    String SceneStateParam_LRSwitch = "SceneStateParam.LeftRightSwitch";
    String RadarParam_Generator = "RadarParam.Generator";

    String TAG_CAMERA_ID = "SV_CAMERA";

    /**
     * Only nine of the twenty-two parameters in COMMON_PROTO are listed here.
     */
    String[] CommKeys = new String[]{
            Radar_Switch,
            GeometryParam_FTrack,
            GeometryParam_BTrack,
            GeometryParam_BAux,
            Common_TrackType,
            Common_FOV,
            VideoParameters_Brightness,
            VideoParameters_Contrast,
            VideoParameters_Saturation
    };
    /**
     * Double-brace initialisation builds an anonymous ArrayMap subclass once, when the interface
     * is initialised. It holds the same twenty-two keys as COMMON_TYPES, so each key can find both
     * a default and a type code.
     */
    Map<String, Object> COMMON_PROTO = new ArrayMap<String, Object>() {{
        put(Radar_Switch, (new Boolean(false)));
        put(GeometryParam_FTrack, (new Boolean(true)));
        put(GeometryParam_BTrack, (new Boolean(true)));
        put(GeometryParam_BAux, (new Boolean(true)));
        put(Common_FollowUp, (new Boolean(true)));
        // Stored as an autoboxed Boolean rather than through new Boolean, but equals treats the
        // two forms alike.
        put(VideoParameters_ShowShadow, false);
        put(Common_TrackType, (new Integer(0)));
        put(Common_SvBv, (new Integer(0)));
        put(Common_FOV, (new Integer(0)));
        put(VideoParameters_Brightness, (new Float(0)));
        put(VideoParameters_Contrast, (new Float(0)));
        put(VideoParameters_Saturation, (new Float(0)));
        put(VideoParameters_Sharpness, (new Integer(0)));
        put(AuxPitch, (new Integer(0)));
        put(AuxRotate, (new Integer(0)));
        put(FrontRotate, (new Integer(0)));
        put(LeftRotate, (new Integer(0)));
        put(RightRotate, (new Integer(0)));
        put(Common_BorderBlur, (new Boolean(false)));
        put(Common_MeshBalance, (new Boolean(false)));
        put(SceneStateParam_LRSwitch, (new Boolean(true)));
        // This is the only non-zero numeric default, so the generator parameter starts at 2.
        put(RadarParam_Generator, (new Integer(2)));
    }};

    // value type code stored for each common key
    Map<String, Integer> COMMON_TYPES = new ArrayMap<String, Integer>() {{
        // Code 0 is given to every key whose default is a Boolean. Code 1 goes to the Integer keys
        // TrackType, SvBv and Generator. Code 4 goes to the Float video parameters and to the
        // remaining Integer keys.
        put(Radar_Switch, 0);
        put(GeometryParam_FTrack, 0);
        put(GeometryParam_BTrack, 0);
        put(GeometryParam_BAux, 0);
        put(Common_FollowUp, 0);
        put(VideoParameters_ShowShadow, 0);
        put(Common_TrackType, 1);
        put(Common_SvBv, 1);
        put(Common_FOV, 4);
        put(VideoParameters_Brightness, 4);
        put(VideoParameters_Contrast, 4);
        put(VideoParameters_Saturation, 4);
        put(VideoParameters_Sharpness, 4);
        put(AuxPitch, 4);
        put(AuxRotate, 4);
        put(FrontRotate, 4);
        put(LeftRotate, 4);
        put(RightRotate, 4);
        put(Common_BorderBlur, 0);
        put(Common_MeshBalance, 0);
        put(SceneStateParam_LRSwitch, 0);
        put(RadarParam_Generator, 1);
    }};

    /**
     * This map has eleven entries, but PERSIST_KEYS lists ten: TAG_MAP_GOOLIVE has a type here and
     * is not in that list.
     */
    Map<String, Integer> PERSIST_TYPES = new ArrayMap<String, Integer>() {{
        put("persist.velsatra360.half1080", 1);
        put("com.atc.mirror", 1);
        put("persist_mirror360_front", 1);
        put("persist_mirror360_rear", 1);
        put("persist_mirror360_left", 1);
        put("persist_mirror360_right", 1);
        put("persist.camera.watermark.enable", 1);
        put("persist.sys.watermark", 1);
        put("TAG_MAP_GOOLIVE", 1);
        put("TAG_LDFY_BIRD_VIEW_THEMES", 1);
        put("TAG_LDFY_WINDOW_VIEW_THEMES", 1);
    }};

    /**
     * This array and the three maps below are empty, so iterating them does nothing and any lookup
     * returns null.
     */
    ConfigParamsConstant.ConfigItem[] CONFIG_ITEMS = new ConfigParamsConstant.ConfigItem[]{
    };

    Map<ConfigParamsConstant.ConfigItem, Integer> CONFIG_TYPES = new ArrayMap<ConfigParamsConstant.ConfigItem, Integer>() {{
    }};

    Map<ConfigParamsConstant.ConfigItem, Integer> CONFIG_TITLES = new ArrayMap<ConfigParamsConstant.ConfigItem, Integer>() {
        {
        }
    };

    Map<ConfigParamsConstant.ConfigItem, String[]> CONFIG_RANGES = new ArrayMap<ConfigParamsConstant.ConfigItem, String[]>() {{
    }};

    /**
     * A short alias for ConfigParamsConstant.ConfigItem.SystemInitialized.
     */
    ConfigParamsConstant.ConfigItem SystemInit = ConfigParamsConstant.ConfigItem.SystemInitialized;

    /**
     * The order is the same as in PERSIST_TYPES, minus TAG_MAP_GOOLIVE.
     */
    String[] PERSIST_KEYS = new String[]{
            "persist.velsatra360.half1080",
            "com.atc.mirror",
            "persist_mirror360_front",
            "persist_mirror360_rear",
            "persist_mirror360_left",
            "persist_mirror360_right",
            "persist.camera.watermark.enable",
            "persist.sys.watermark",
            "TAG_LDFY_BIRD_VIEW_THEMES",
            "TAG_LDFY_WINDOW_VIEW_THEMES"
    };
}
