/*
 * Theme settings: a table of selected/unselected text colour pairs, one row per theme, indexed by
 * the system theme colour id.
 */
package com.velsatra.ui.utils;

import com.velsatra.sdk.R;
import com.velsatra.support.SystemUtils;
import com.velsatra.ui.resource.IPublicResource;

/**
 *
 * @ClassName: Constants
 * @Description: 配置参数
 */
public class Constants implements IPublicResource.IColor_Item_Res {

    //主题色
    public static final int THEME_ID = SystemUtils.THEME_COLOR;

    //区域大小
    public static final float[][] mRectScale = {{0.09765625f, 0f, 0.5130000f, 1f},
            {0.6f, 0f, 0.4f, 1f},
            {0.6f, 0f, 0.4f, 1f},
            {0.09765625f, 0f, 0.90234375f, 1f}};

    //主题色
    public static final int[][] mTVColor = {
            {R.color.txwhite, R.color.blue},        //主题色　蓝色
            {R.color.txwhite, R.color.red},         //主题色　红色
            {R.color.txwhite, R.color.orange},      //主题色　橙色
            {R.color.txwhite, R.color.color_purple}};//主题色 紫色

    public static int getSelColor() {
        // Uses the theme's row only when THEME_ID is inside the table; for example 2 picks the
        // orange entry, while 4 or more falls back to row 0 (blue).
        if (mTVColor.length > THEME_ID) {
            return mTVColor[THEME_ID][1];
        }
        return mTVColor[0][1];
    }

    /**
     * Unselected text is white under every theme, matching column 0 of each row.
     */
    public static int getUnColor() {
        return R.color.txwhite;
    }
}
