/*
 * Gathers layout and view resource ids used by the tordedex screen: two layout choices, camera
 * switch buttons, camera checkboxes, action buttons and a few containers. The arrays group ids so
 * callers can loop over them by position.
 */
package com.velsatra.ui.resource;

import com.velsatra.avm360.R;

/**
 * tordedex res
 */
public interface IArountViewResource {

    /**
     * Index 0 is the plain layout and index 1 the theme1 variant.
     */
    int[] LAYOUTS_IDS = new int[]{R.layout.activity_tordedex_layout, R.layout.activity_tordedex_theme1_layout};

    /**
     * Order is front, rear, left, right, center, and holds the same ids as BTN_F to BTN_E.
     */
    int[] SwitchArrayIds = new int[]{R.id.tordedex_bv_front, R.id.tordedex_bv_rear, R.id.tordedex_bv_left, R.id.tordedex_bv_right, R.id.tordedex_bv_center};
    int BTN_F = R.id.tordedex_bv_front;
    int BTN_B = R.id.tordedex_bv_rear;
    int BTN_L = R.id.tordedex_bv_left;
    int BTN_R = R.id.tordedex_bv_right;
    int BTN_E = R.id.tordedex_bv_center;

    int CheckBox_Front = R.id.tordedex_front;
    int CheckBox_Rear = R.id.tordedex_rear;
    int CheckBox_Right = R.id.tordedex_right;
    int CheckBox_Left = R.id.tordedex_left;
    int CheckBox_Emengency = R.id.tordedex_emg;
    int CheckBox_WideAngle = R.id.tordedex_wide_angle;
    int CheckBox_DVR = R.id.tordedex_camera6_dvr;
    /**
     * Order here is front, rear, right, left, then emergency, wide angle and DVR. Right and left
     * sit in the opposite positions to SwitchArrayIds, so positions in the two arrays do not line
     * up.
     */
    int[] Arrays_ViewIds = new int[]{
            CheckBox_Front,
            CheckBox_Rear,
            CheckBox_Right,
            CheckBox_Left,
            CheckBox_Emengency,
            CheckBox_WideAngle,
            CheckBox_DVR,
    };

    int BTN_RECORDING = R.id.tordedex_record;
    int BTN_PHOTOGRAPH = R.id.tordedex_photograph;
    /**
     * Points at the touch menu parent container rather than at a dedicated button id.
     */
    int BTN_NAVI = R.id.touch_menu_parent;
    int BTN_ROTATE = R.id.tordedex_rotate;
    int BTN_CARSHOP = R.id.tordedex_carshop;
    int BTN_SETTING = R.id.tordedex_menu;
    int BTN_BACK = R.id.tordedex_back;

    int USER_IMAGE = R.id.tordedex_logo;

    int FRAME_3D_VIEW = R.id.tordedex_3d_frame;

    int Button_Navi_Hider = R.id.activity_tordedex_bar_hider;

    int Button_Scene_Navi = R.id.activity_scene_navi;

    int Button_End_Rotate = R.id.tordedex_bv_end_rotate;

    int BTN_TORDEDEX = R.id.activity_tordedex_button;

}
