/*
 * Layout and view ids for the settings activity; it inherits the page and column constants from
 * ISettingConstant.
 */
package com.velsatra.ui.resource;

import com.velsatra.avm360.R;

public interface ISettingMenuResource extends ISettingConstant {

    int LAYOUT_ID = R.layout.activity_setting_layout;
    int settings_ui = R.id.activity_menu_setting;
    int settings_back =R.id.back_view;

    //菜单栏
    int PARENT_BASIC = R.id.activity_menu_basic_parent;
    int PARENT_CARMODE =R.id.activity_menu_carmodel_parent;
    int PARENT_SETTING = R.id.activity_menu_set_project_parent ;
    int PARENT_CALIB = R.id.activity_menu_calibration_title_parent;
    int settings_bv= R.id.activity_menu_bird_view;
    int setting_bar = R.id.activity_menu_settingtitle;

    int mBindFragmentId = R.id.activity_setting_fragment_layout;

    /**
     * One row per menu entry, with columns in PARENT_INDEX, IMAGE_INDEX, TEXTVIEW_INDEX order. The
     * rows run basic, car model, project, calibration, the same order as FRAGMENT_Basic to
     * FRAGMENT_Calibration, so row i lines up with page i for i from 0 to 3.
     */
    int [][] mViewsResIds = {
            {PARENT_BASIC,R.id.activity_base_setting_title,R.id.activity_base_setting_tv},
            {PARENT_CARMODE,R.id.activity_model_setting_title,R.id.activity_model_setting_tv},
            {PARENT_SETTING,R.id.activity_menu_set_project_title,R.id.activity_menu_set_project_tv},
            {PARENT_CALIB,R.id.activity_calib_setting_title,R.id.activity_calib_setting_tv},
    };



}
