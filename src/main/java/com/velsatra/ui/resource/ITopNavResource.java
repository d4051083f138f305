/*
 * Holds the ids for the top navigation screen: fragment tag and container, the four tab icons and
 * their parent views, and the play, setting and cool-play icons for each theme. The themed icon
 * ids are picked by Constants.THEME_ID from color arrays when the interface is initialized.
 */
package com.velsatra.ui.resource;

import com.velsatra.avm360.R;
import com.velsatra.support.SystemUtils;
import com.velsatra.ui.utils.Constants;

public interface ITopNavResource {
    String DEFAULT_FRAGMENT = "TopNavi_Default_Frag";
    int mNaviBarResId = R.id.activity_navi_bar;
    int FRAGMENT_ID = R.id.fragment_layout;

    String Tag_TriggerSrc = "TAG_TRIGGERSRC";

    int ImageView_360 = R.id.tordedex_image_view;

    int ImageView_Record = R.id.playback_image_view;

    int ImageView_Coolplay = R.id.cool_image_view;

    int ImageView_Setting = R.id.setting_image_view;

    int ParentView_360 = R.id.tordedex_base;
    int ParentView_3D = R.id.cool_base;
    int ParentView_Playback = R.id.playback_base;
    int ParentView_Setting = R.id.setting_base;

    /**
     * Positions 0 to 3 hold 360, Record, Setting and Coolplay in that order, which differs from
     * the field declaration order.
     */
    int[] mArrayViewResourceIds = new int[]{ImageView_360, ImageView_Record, ImageView_Setting,ImageView_Coolplay};

    int LAYOUT_HOEM_INTERNET = R.layout.activity_avm_layout;


    int[] mTordeDexTvResIds = new int[]{
            R.string.str_Snapshot,
            com.velsatra.sdk.R.string.str_tordedex
    };


    /**
     * Every themed icon array is ordered blue, red, orange, so one theme index picks matching
     * colors across play, setting and cool-play.
     */
    int[] PLAY_ARARY = new int[]{
            com.velsatra.sdk.R.mipmap.ic_play_blue, com.velsatra.sdk.R.mipmap.ic_play_red, com.velsatra.sdk.R.mipmap.ic_play_orange
    };
    int IC_PLAY_Default = R.drawable.ic_play_white_net;
    int IC_PLAY_Default_TW = com.velsatra.sdk.R.mipmap.ic_play_white;

    int[] SETTING_ARRAY = new int[]{
            com.velsatra.sdk.R.mipmap.ic_set_blue, com.velsatra.sdk.R.mipmap.ic_set_red, com.velsatra.sdk.R.mipmap.ic_set_orange
    };
    int IC_Set_Default = R.drawable.ic_set_white_net;
    int IC_Set_Default_TW = com.velsatra.sdk.R.mipmap.ic_set_white;

    int[] COOLPLAY_ARRAY = new int[]{
            com.velsatra.sdk.R.mipmap.ic_cool_blue, com.velsatra.sdk.R.mipmap.ic_cool_red, com.velsatra.sdk.R.mipmap.ic_cool_orange
    };

    int IC_Cool_Default = R.drawable.ic_cool_white_net;
    int IC_Cool_Default_TW = com.velsatra.sdk.R.mipmap.ic_cool_white;


    /**
     * These are computed once, when the interface is first initialized, from the mipmap arrays; a
     * later change to the theme index does not change them.
     */
    int IC_PLAY_ID_TW = SystemUtils.getArrayValue(PLAY_ARARY,Constants.THEME_ID);
    int IC_SETTING_ID_TW = SystemUtils.getArrayValue(SETTING_ARRAY,Constants.THEME_ID);
    int IC_COOLPLAY_ID_TW = SystemUtils.getArrayValue(COOLPLAY_ARRAY,Constants.THEME_ID);

    int[] TW_PLAY_ARARY = new int[]{
            R.drawable.ic_play_blue_net, R.drawable.ic_play_red_net, R.drawable.ic_play_orange_net
    };


    int[] TW_SETTING_ARRAY = new int[]{
            R.drawable.ic_set_blue_net, R.drawable.ic_set_red_net, R.drawable.ic_set_orange_net
    };

    int[] TW_COOLPLAY_ARRAY = new int[]{
            R.drawable.ic_cool_blue_net, R.drawable.ic_cool_red_net, R.drawable.ic_cool_orange_net
    };

    /**
     * These come from the TW_ drawable arrays, with the same theme index as the _TW ids.
     */
    int IC_PLAY_ID = SystemUtils.getArrayValue(TW_PLAY_ARARY,Constants.THEME_ID);
    int IC_SETTING_ID = SystemUtils.getArrayValue(TW_SETTING_ARRAY,Constants.THEME_ID);
    int IC_COOLPLAY_ID = SystemUtils.getArrayValue(TW_COOLPLAY_ARRAY,Constants.THEME_ID);
}
