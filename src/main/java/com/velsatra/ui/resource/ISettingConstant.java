/*
 * Numeric constants for the settings screen: column positions into each menu id row, and page
 * numbers for the settings fragments. FragmentMap turns each page number from 0 to 7 into its
 * fragment tag string.
 */
package com.velsatra.ui.resource;

import android.support.v4.util.ArrayMap;

import java.util.Map;

public interface ISettingConstant {
    //索引
    int PARENT_INDEX = 0;
    /**
     * Column positions in each row of ISettingMenuResource.mViewsResIds: 0 is the parent, 1 the
     * title and 2 the text view.
     */
    int IMAGE_INDEX = 1;
    int TEXTVIEW_INDEX = 2;

    //菜单分类页码
    int FRAGMENT_Basic = 0;
    int FRAGMENT_Model =1;
    int FRAGMENT_Project = 2;
    int FRAGMENT_Calibration = 3;
    int FRAGMENT_SideView = 4;
    int FRAGMENT_BlindZone = 5;
    int FRAGMENT_CAMERA = 6;
    int FRAGMENT_TUNING = 7;

    Map<Integer,String> FragmentMap = new ArrayMap<Integer, String>(){
        {
            put(FRAGMENT_Basic, "TAG_BASE_SETTING");
            put(FRAGMENT_Model,"TAG_CARMODEL");
            put(FRAGMENT_Project,"TAG_PROJECT");
            put(FRAGMENT_Calibration,"TAG_CALIBRATION");
            put(FRAGMENT_SideView,"TAG_SIDEVIEW");
            put(FRAGMENT_BlindZone,"TAG_BLINDZONE");
            put(FRAGMENT_CAMERA,"TAG_CAMERA");
            put(FRAGMENT_TUNING,"TAG_TUNING");
        }};

}
