/*
 * Gathers the theme, logo resources and prompt strings for the bird view screen.
 */
package com.velsatra.ui.resource;

import com.velsatra.avm360.R;
import com.velsatra.support.SystemUtils;
import com.velsatra.ui.application.GlobalManager;

public interface IPubBridViewResource {

    int App_Theme_Id = R.style.TranslucentFullScreenTheme_Baios;

    String CustomLogoPath = "userlogo.png";

    int LOG_W = 214;
    int LOGO_H = 78;

    int logo_mw = R.mipmap.userlogo_mw;
    int logo_pioneer = R.mipmap.userlogo_pioneer;
    int logo_swea = R.mipmap.userlogo_db;
    int logo_lotus = R.mipmap.userlogo_lotus;
    int logo_dvr_cn = R.mipmap.user_dvr_cn;
    /**
     * On a DZT product, logo_en and logo_cn both resolve to user_logo_v. Otherwise each uses its
     * own language logo.
     */
    int logo_en = (SystemUtils.checkDZTProduct()) ? R.mipmap.user_logo_v : R.mipmap.userlogo_en;
    int logo_cn = (!SystemUtils.checkDZTProduct()) ? R.mipmap.userlogo_cn : R.mipmap.user_logo_v;
    int logo_ky = R.mipmap.userlogo_ky;

    /**
     * Both strings are fetched when the interface is initialised, so GlobalManager.getApp() must
     * return a usable instance before this interface is first accessed.
     */
    String Update_Trademark_Tips = GlobalManager.getApp().getTextString(R.string.str_modify_trademark);
    String GoToConfLogo = GlobalManager.getApp().getTextString(R.string.str_goto_conf);
}
