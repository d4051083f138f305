/*
 * Layout and view ids for the car model settings screen, with the model keys, their defaults and
 * their title strings. Modle_Keys, VIEWTYPE_PROTO and the VehicleModel_* strings declared here
 * hide those of ICarModelConstant. Code reaching them through this interface gets this set, where
 * slots 3 and 4 are ReflectFactor and LogoScale instead of Specular and Shiness. VIEWTYPE_PROTO
 * and VIEWTYPE_TITLES are both keyed by index into this array.
 */
package com.velsatra.ui.resource;

import android.support.v4.util.ArrayMap;

import com.velsatra.avm360.R;

import java.util.Map;

public interface ICarModelResouce extends ICarModelConstant {

    int LAYOUT_ID = R.layout.fragment_child_setting_carmodel_layout;

    int RECYCLERVIEW_ID = R.id.carmodel_files_viewpager;

    int INDICATOR_ID = R.id.carmodel_indicator;

    int MODEL_NEXT_ID = R.id.car_model_next;

    int MODEL_PREV_ID = R.id.car_model_prev;

    int NOTICE_CLEAR_PURCHASE = R.string.str_clear_vehicle_model;

    int CARMODULE_COLOR_TV = R.id.carmodel_color_default_tv;

    int COLOR_DIFFUSE_ID = R.id.carmodel_colordiffuse_linear;

    int COLOR_AMBIENT_ID = R.id.carmodel_color_bright;

    int SHINESS_ID = R.id.carmodel_color_shiness;

    int LOGO_TEXTVIEW_ID = R.id.carmodel_logo_tv;

    int LOGO_SWITCH_ID = R.id.carmodel_logo_switch;

    int LICENSE_TV = R.id.carmodel_license_tv;

    int GET_MORE_TV = R.id.carmodel_get_more_tv;

    String VehicleModel_ModelFile = "VehicleModel.ModelFile";

    String VehicleModel_Diffuse = "VehicleModel.CarPaint.Diffuse";

    String VehicleModel_Ambient = "VehicleModel.CarPaint.Ambient";

    String VehicleModel_ReflactFactor = "VehicleModel.ReflectFactor";

    String VehicleModel_LogoScale = "VehicleModel.LogoScale";

    /**
     * Not in Modle_Keys, so it has no default or title in the maps below.
     */
    String VehicleModel_License = "VehicleModel.License.TextureFile";

    String[] Modle_Keys = new String[]{
            VehicleModel_ModelFile,
            VehicleModel_Diffuse,
            VehicleModel_Ambient,
            VehicleModel_ReflactFactor,
            VehicleModel_LogoScale
    };

    /**
     * Slot 3 defaults to Float 0.0 and slot 4 to Float 1.0, where the parent has an Integer array
     * and Integer 1 at those slots.
     */
    Map<String, Object> VIEWTYPE_PROTO = new ArrayMap<String, Object>() {
        {
            put(Modle_Keys[0], new String(""));
            put(Modle_Keys[1], new Integer[]{
                    250, 250, 250});
            put(Modle_Keys[2], new Integer[]{
                    36, 36, 36});
            put(Modle_Keys[3], new Float(0.0));
            put(Modle_Keys[4], new Float(1.0));
        }
    };

    Map<String, Integer> VIEWTYPE_TITLES = new ArrayMap<String, Integer>() {
        {
            put(Modle_Keys[0], new Integer(R.string.str_carmodel_files));
            put(Modle_Keys[1], new Integer(R.string.colordiffuse));
            put(Modle_Keys[2], new Integer(R.string.colorambient));
            put(Modle_Keys[3], new Integer(R.string.colorspecular));
            put(Modle_Keys[4], new Integer(R.string.colorshiness));
        }
    };

    /**
     * Same view ids as the CAR_PREVIEW_* fields in ICarShopResource.
     */
    int CAR_PREVIEW_TEXT = R.id.item_car_name;

    int CAR_PREVIEW_PRICE = R.id.item_car_name_price;

    int CAR_PREVIEW_IMAGE = R.id.item_car_preview;

    int CAR_PREVIEW_LAYOUT = R.layout.item_car_model_preview;
}
