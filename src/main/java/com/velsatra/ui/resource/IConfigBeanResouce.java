/*
 * Maps each configuration item to string resource ids for the settings UI. CONFIG_TITLES gives
 * each item's title, CONFIG_RANGES lists its option labels in order, and CONFIG_RANGES_TEXT holds
 * a second label list for LimitSpeed. All tables are filled once when the interface is first
 * initialized, so the product checks, the platform type and the shared preference read at that
 * moment fix the choices for the rest of the process. Code that names SETTING_TYPES or
 * SETTING_PROTO through this interface gets the hiding copies declared here, not the parent's.
 */
package com.velsatra.ui.resource;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.velsatra.avm360.R;
import com.velsatra.sdk.constant.ConfigParamsConstant.ConfigItem;
import com.velsatra.support.AppUtils;
import com.velsatra.support.SystemUtils;
import com.velsatra.ui.application.GlobalManager;

import java.util.Map;

import static com.velsatra.support.AppUtils.getApplicationContext;
import static com.velsatra.support.SystemUtils.checkDVRProduct;
import static com.velsatra.ui.application.GlobalManager.checkE70Product;

/**
 * Redeclares four keys with the same values as the parent, and hides the parent's SETTING_TYPES
 * and SETTING_PROTO with versions that leave out Radar_Switch.
 */
public interface IConfigBeanResouce extends IConfigBeanConstant {
    String BsdSwitch = IConfigBeanConstant.BsdSwitch;
    String DowSwitch = IConfigBeanConstant.DowSwitch;
    String Radar_Type = IConfigBeanConstant.Radar_Type;
    String WIDEANGLE_LR = IConfigBeanConstant.WIDEANGLE_LR;

    int str_upgrade_app = R.string.str_check_upgrade_app;
    int str_upload_logs = R.string.str_upload_logs;

    /* @formatter:off */
    Map<ConfigItem, Integer> CONFIG_TITLES = new ArrayMap<ConfigItem, Integer>() {{
        put(ConfigItem.AVM360THEME, R.string.str_bird_view_type);

        // The title is chosen once: DVR products get the foreground label, and all others get the
        // rotate label.
        put(ConfigItem.WakeupRotate, SystemUtils.checkDVRProduct() ? R.string.wakeup_foreground : R.string.wakeup_rotate);
        put(ConfigItem.NavigationSuspension, R.string.str_nav_suspension);
        put(ConfigItem.FloatWindow, R.string.str_360_float_window);
        // The E70 check runs only at initialization, so TurnDelay and RearDelay titles won't
        // switch if the product changes later.
        put(ConfigItem.TurnDelay, checkE70Product() ?R.string.turn_delay_e70: R.string.turn_delay);
        put(ConfigItem.RearDelay, checkE70Product() ?R.string.rear_delay_e70: R.string.rear_delay);
        put(ConfigItem.EmengenDelay, R.string.emengen_delay);
        put(ConfigItem.RecordPath, R.string.record_path);
        put(ConfigItem.RecordQuality, R.string.record_quality);
        put(ProductVersion, R.string.str_version);
        put(ConfigItem.SystemInitialized, R.string.str_reset_factory);
        put(ConfigItem.WarningTone, R.string.str_warning_tone);
        put(ConfigItem.NormalDelay, R.string.normal_delay);
        put(ConfigItem.DefaultRear, R.string.default_rear);
        put(ConfigItem.DefaultFront, R.string.default_front);
        put(ConfigItem.Radar_Enable, R.string.str_delay_radar);
        put(ConfigItem.RecordStatus,R.string.record_status);
        put(ConfigItem.LimitSpeed,R.string.speed_limit);

        put(ConfigItem.Mirror_Front,R.string.str_mirr_f);
        put(ConfigItem.Mirror_Back,R.string.str_mirr_b);
        put(ConfigItem.Mirror_Left,R.string.str_mirr_l);
        put(ConfigItem.Mirror_Right,R.string.str_mirr_r);

    }};

    Map<ConfigItem, int[]> CONFIG_RANGES = new ArrayMap<ConfigItem, int[]>() {{
        put(ConfigItem.WakeupRotate,new int[]{R.string.disable, R.string.enable});
        put(ConfigItem.NavigationSuspension, new int[]{R.string.disable,R.string.enable});
        put(ConfigItem.FloatWindow,new int[]{R.string.disable, R.string.enable});
        // TurnDelay and EmengenDelay have six labels ending in a close option, while RearDelay
        // stops after five delays.
        put(ConfigItem.TurnDelay, new int[]{R.string.str_delay_0,R.string.str_delay_2,R.string.str_delay_5,R.string.str_delay_10,R.string.str_delay_15,R.string.str_enable_close});
        put(ConfigItem.RearDelay, new int[]{R.string.str_delay_0,R.string.str_delay_2,R.string.str_delay_5,R.string.str_delay_10,R.string.str_delay_15});
        put(ConfigItem.EmengenDelay, new int[]{R.string.str_delay_0,R.string.str_delay_2,R.string.str_delay_5,R.string.str_delay_10,R.string.str_delay_15,R.string.str_enable_close});

        put(ConfigItem.Mirror_Front, new int[]{R.string.disable, R.string.enable});
        put(ConfigItem.Mirror_Back, new int[]{R.string.disable, R.string.enable});
        put(ConfigItem.Mirror_Left, new int[]{R.string.disable, R.string.enable});
        put(ConfigItem.Mirror_Right, new int[]{R.string.disable,R.string.enable});

        // cases are SystemUtils.PLATFORM_TYPE ordinals
        switch (SystemUtils.getPlatformType().ordinal()){
            // The switch matches on raw ordinals, so reordering or inserting PLATFORM_TYPE
            // constants silently changes which RecordPath list a platform receives.
            case 16:
            case 26:
                put(ConfigItem.RecordPath, new int[]{R.string.wwusb, R.string.wwusb1,R.string.wwusb2,R.string.sdcard});
                break;
            case 3:
            // On ordinal 3, this one calibration code gets a two-entry list. Other codes fall
            // through to the shared-preference check below. The calib code is read from whatever
            // GlobalManager.getApp() returns when the interface initializes.
            if(GlobalManager.getApp().getCalibCode() == 82572){
                put(ConfigItem.RecordPath, new int[]{R.string.usb2, R.string.usb1});
            }else{
                // A missing or empty preference is treated the same as any other value and takes
                // the usb2, usb1, usb order.
                String product = AppUtils.getSharedValueString(getApplicationContext(), "LDFY_PRODUCT");
                if(!TextUtils.isEmpty(product) && "LDFY_AI_AVM360_BAIOS".equals(product)) {
                    put(ConfigItem.RecordPath, new int[]{R.string.usb, R.string.usb1, R.string.usb2});
                }else{
                    put(ConfigItem.RecordPath, new int[]{R.string.usb2, R.string.usb1,R.string.usb});
                }
            }
            break;
            case 4:
                put(ConfigItem.RecordPath, new int[]{R.string.usb2, R.string.usb1});
                break;
            case 5:
                // DVR products on ordinal 5 get sdcard as a fourth storage option.
                if(checkDVRProduct())
                    put(ConfigItem.RecordPath, new int[]{R.string.wwusb, R.string.wwusb1,R.string.wwusb2,R.string.sdcard});
                else
                    put(ConfigItem.RecordPath, new int[]{R.string.wwusb, R.string.wwusb1,R.string.wwusb2});
                break;
            case 6:
            case 7:
                put(ConfigItem.RecordPath, new int[]{R.string.wwusb1, R.string.wwusb2,R.string.wwusb3});
                break;
            case 8:
                put(ConfigItem.RecordPath, new int[]{R.string.wwusb1, R.string.wwusb2, R.string.wwusb3, R.string.wwusb4});
                break;
            case 9:
            case 10:
                put(ConfigItem.RecordPath, new int[]{R.string.wwusb, R.string.wwusb1,R.string.wwusb2,R.string.sdcard});
                break;
            case 11:
                put(ConfigItem.RecordPath, new int[]{R.string.wwusb1, R.string.wwusb2,R.string.wwusb3, R.string.sdcard});
                break;
            case 19:
                put(ConfigItem.RecordPath, new int[]{R.string.wwusb1, R.string.wwusb2});
                break;
            case 20:
            case 21:
                put(ConfigItem.RecordPath, new int[]{R.string.wwusb, R.string.wwusb1,R.string.wwusb2, R.string.wwusb3});
                break;
            // Any ordinal not listed, such as 0 or 12, gets the three wwusb labels.
            default:
                put(ConfigItem.RecordPath, new int[]{R.string.wwusb, R.string.wwusb1,R.string.wwusb2});
                break;
        }

        put(ConfigItem.RecordQuality, new int[]{R.string.full_high,R.string.full_low,R.string.half_high});

        // Stored as null, so looking up ProductVersion returns null, just as an absent key would.
        // Callers must handle a null range.
        put(ProductVersion, null);
        // A one-entry range, so factory reset shows a single option.
        put(ConfigItem.SystemInitialized, new int[]{R.string.str_delay_0});

        put(ConfigItem.WarningTone,new int[]{R.string.disable, R.string.enable});
        // NormalDelay's first option is the 2 label, not 0, and it ends with a "last" entry.
        put(ConfigItem.NormalDelay,new int[]{R.string.str_delay_2,R.string.str_delay_5,R.string.str_delay_15,R.string.str_delay_30,R.string.str_delay_60,R.string.str_delay_last});
        put(ConfigItem.DefaultRear,new int[]{R.string.disable, R.string.enable});
        // DefaultFront's enabled label is str_front rather than the generic enable string.
        put(ConfigItem.DefaultFront,new int[]{R.string.disable, R.string.str_front});

        put(ConfigItem.Radar_Enable, new int[]{R.string.str_delay_2,R.string.str_delay_5,R.string.str_delay_10,R.string.str_delay_15,R.string.str_enable_close});
        put(ConfigItem.RecordStatus,new int[]{R.string.disable, R.string.enable});
        // LimitSpeed has seven labels, the last meaning none. CONFIG_RANGES_TEXT lists seven
        // matching labels in the same order.
        put(ConfigItem.LimitSpeed,new int[]{R.string.str_delay_10,R.string.str_delay_20,R.string.str_delay_30,R.string.str_delay_40,R.string.str_delay_50,R.string.str_delay_60,R.string.str_none});

        put(ConfigItem.AVM360THEME, new int[]{R.string.str_delay_0,R.string.str_delay_1});

    }};

    /**
     * Only LimitSpeed has an alternate label list. Any other key returns null here.
     */
    Map<ConfigItem, int[]> CONFIG_RANGES_TEXT = new ArrayMap<ConfigItem, int[]>() {{
        put(ConfigItem.LimitSpeed,new int[]{R.string.str_limit_10,
                R.string.str_limit_20,R.string.str_limit_30,
                R.string.str_limit_40,R.string.str_limit_50,R.string.str_limit_60,R.string.str_limit_none});
    }};

    /**
     * Hides the parent table and lacks Radar_Switch, so looking up Radar_Switch through this
     * interface gives null.
     */
    Map<String, Integer> SETTING_TYPES = new ArrayMap<String, Integer>() {{
        put(Radar_Type, 1);
        put(DowSwitch, 0);
        put(BsdSwitch,0);
        put(WIDEANGLE_LR,0);
    }};

    /**
     * Mirrors SETTING_TYPES above and also omits Radar_Switch.
     */
    Map<String, Object> SETTING_PROTO = new ArrayMap<String, Object>() {{
        put(Radar_Type, new Integer(2));
        put(DowSwitch, new Boolean(false));
        put(BsdSwitch, new Boolean(false));
        put(WIDEANGLE_LR, new Boolean(false));
    }};
    /* @formatter:on */
}
