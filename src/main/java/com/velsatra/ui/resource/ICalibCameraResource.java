/*
 * Gathers view, string and drawable ids for the camera calibration screen. Three maps are keyed by
 * camera count (2, 4, 5 or 6) and give, for that count, the camera index list, the
 * BVDisplayManager scene state and the tip text. CAMERA_TIPS_MAP and bg_button_resid are computed
 * when the interface initializes, reading GlobalManager.getApp() and Constants.THEME_ID, so both
 * must be set up before then. Later locale or theme changes are not reflected in them.
 */
package com.velsatra.ui.resource;

import android.support.v4.util.ArrayMap;

import com.velsatra.avm360.R;
import com.velsatra.tordedex.BVDisplayManager;
import com.velsatra.pattern.constant.IHomePageConstant;
import com.velsatra.ui.application.GlobalManager;
import com.velsatra.ui.utils.Constants;

import java.util.Map;

public interface ICalibCameraResource extends IHomePageConstant {

    int LAYOUT_ID = R.layout.activity_calibration_camera;

    int LANEAR_Return = R.id.calib_camera_back_linear;

    int IMAGEVIEW_Return = R.id.calib_camera_back;

    int ADJUST_GRID = R.id.calib_camera_adjust_grid;

    int ADJUST_RESET = R.id.calib_camera_reset;

    int ADJUST_PANNEL = R.id.calib_camera_adjust_pannel;

    int ParentView_Front = R.id.calib_camera_front_parent;

    int ParentView_Left = R.id.calib_camera_left_parent;

    int ParentView_Rear = R.id.calib_camera_rear_parent;

    int ParentView_Right = R.id.calib_camera_right_parent;

    int ParentView_Rear_L = R.id.calib_camera_rear_left_parent;

    int ParentView_Rear_R = R.id.calib_camera_rear_right_parent;

    int TEXTVIEW_FRONT = R.id.calib_camera_front_tv;

    int TEXTVIEW_LEFT = R.id.calib_camera_left_tv;

    int TEXTVIEW_RIGHT = R.id.calib_camera_right_tv;

    int TEXTVIEW_REAR = R.id.calib_camera_rear_tv;

    int IMAGEVIEW_Front = R.id.calib_camera_front;

    int IMAGEVIEW_Left = R.id.calib_camera_left;

    int IMAGEVIEW_Rear = R.id.calib_camera_rear;

    int IMAGEVIEW_Rear_Left = R.id.calib_camera_rear_left;

    int IMAGEVIEW_Rear_Right = R.id.calib_camera_rear_right;

    int IMAGEVIEW_Right = R.id.calib_camera_right;

    int TIP_CLOSE = R.string.str_enable_close;

    int TIP_YES = R.string.str_next;

    int TIP_TV_FIVE = R.string.str_way_five;

    int TIP_TV_SIX = R.string.str_way_six;

    int TIP_TV_TWO = R.string.str_way_two;

    int TIP_TV_FOUR = R.string.str_four;

    int TIP_TV_F = R.string.str_front;

    int TIP_TV_B = R.string.str_rear;

    int TIP_TV_L = R.string.str_left;

    int TIP_TV_R = R.string.str_right;

    int TIP_TV_BL = R.string.str_rear_l;

    int TIP_TV_BR = R.string.str_rear_r;

    int TIP_TV_FLASH_B = R.string.str_flash_b;

    int TIP_TV_FLASH_F = R.string.str_flash_f;

    int TIP_Camera_Example = R.string.str_calib_camera_example;

    int TIPS_Tv = R.id.calib_camera_tips_tv;

    /**
     * Camera indexes 0 to 5 in use for each count; the 5-camera setup skips index 2. A count not
     * listed here returns null from get.
     */
    Map<Integer, Integer[]> CAMERA_ARRAY_MAP = new ArrayMap<Integer, Integer[]>() {
        {
            put(2, new Integer[]{
                    0, 2});
            put(4, new Integer[]{
                    0, 1, 2, 3});
            put(5, new Integer[]{
                    0, 1, 3, 4, 5});
            put(6, new Integer[]{
                    0, 1, 2, 3, 4, 5});
        }
    };

    /**
     * Uses the same four count keys as CAMERA_ARRAY_MAP and CAMERA_TIPS_MAP, so a new camera count
     * needs an entry in all three.
     */
    Map<Integer, BVDisplayManager.BV_state> CAMERA_SCENE_MAP = new ArrayMap<Integer, BVDisplayManager.BV_state>() {
        {
            put(2, BVDisplayManager.BV_state.BV_CALIB_CAMERA_2);
            put(4, BVDisplayManager.BV_state.BV_CALIB_CAMERA_4);
            put(5, BVDisplayManager.BV_state.BV_CALIB_CAMERA_5);
            put(6, BVDisplayManager.BV_state.BV_CALIB_CAMERA_6);
        }
    };

    /**
     * Strings are resolved once, at interface init, in the locale active then. Each value is the
     * text of the matching TIP_TV_TWO, TIP_TV_FOUR, TIP_TV_FIVE or TIP_TV_SIX id.
     */
    Map<Integer, String> CAMERA_TIPS_MAP = new ArrayMap<Integer, String>() {
        {
            put(2, GlobalManager.getApp().getString(R.string.str_way_two));
            put(4, GlobalManager.getApp().getString(R.string.str_four));
            put(5, GlobalManager.getApp().getString(R.string.str_way_five));
            put(6, GlobalManager.getApp().getString(R.string.str_way_six));
        }
    };
    int Layout_Parent_Top = R.id.tordedex_top_camera_parent;
    int Layout_Parent_Bottom = R.id.tordedex_bottom_camera_parent;
    int Layout_Parent_Center = R.id.tordedex_center_camera_parent;

    int VIEWID_MIRRE = R.id.camera_mirr;

    String Key_Centors = "CalibInfos.Cameras";


    /**
     * Indexed by Constants.THEME_ID: 0 is blue, 1 is red and 2 is orange.
     */
    int[] BTN_ARRAY = new int[]{
            com.velsatra.sdk.R.drawable.bg_button_blue,
            com.velsatra.sdk.R.drawable.bg_button_red,
            com.velsatra.sdk.R.drawable.bg_button_org
    };

    /**
     * Evaluated once, through the static helper below, when the interface initializes.
     */
    int bg_button_resid = initBgButtonResid();


    // Button background for the current theme, blue when the theme has no entry
    static int initBgButtonResid() {
        // Example: THEME_ID 2 gives bg_button_org, while THEME_ID 3 or higher is past the array
        // and falls back to blue.
        return BTN_ARRAY.length > Constants.THEME_ID
                ? BTN_ARRAY[Constants.THEME_ID] : com.velsatra.sdk.R.drawable.bg_button_blue;
    }
}
