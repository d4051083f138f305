/*
 * Resource ids for the welcome screen. The button background follows the theme id and the logo
 * follows the language, and both are fixed when the interface is first initialized.
 */
package com.velsatra.ui.resource;

import com.velsatra.sdk.R;
import com.velsatra.sdk.app.LanguageUtils;
import com.velsatra.ui.utils.Constants;

public interface ILoadingResource {
    int LAYOUT_ID = com.velsatra.avm360.R.layout.activity_welcome_layout;

    int Layout_ViewGroup = com.velsatra.avm360.R.id.welcome_layout_parent;

    int RETRY_BUTTON = com.velsatra.avm360.R.id.welcome_retry;

    /**
     * Declared before bg_button_resid so the array already exists when that field's initializer
     * calls selectBgButtonResid.
     */
    int[] BTN_ARRAYS = new int[]{
            R.drawable.bg_button_blue,
            R.drawable.bg_button_red,
            R.drawable.bg_button_org
    };
    /**
     * Computed once, so later changes to Constants.THEME_ID don't change this value.
     */
    int bg_button_resid = selectBgButtonResid();

    int Loading = LanguageUtils.isChinese() ? com.velsatra.avm360.R.mipmap.logo_welcome : com.velsatra.avm360.R.mipmap.logo_welcome_en;

    int TV_VIEW_ID = com.velsatra.avm360.R.id.version_name;
    int WELCOME_ID = com.velsatra.avm360.R.id.welcome_background;

    /**
     * Theme ids 0 to 2 pick blue, red or orange. For example, 3 is not below the length of 3, so
     * it falls back to blue.
     */
    static int selectBgButtonResid(){
        return BTN_ARRAYS.length > Constants.THEME_ID ? BTN_ARRAYS[Constants.THEME_ID] : R.drawable.bg_button_blue;
    }
}
