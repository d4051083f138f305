/*
 * Shows the AVM layout with its navigation bar, playback and setting panels kept hidden: show and
 * display requests hide all three, and a hide request hides only the navigation bar.
 */
package com.velsatra.ui.activity;

import android.view.View;

import com.velsatra.avm360.R;
import com.velsatra.ui.application.GlobalManager;

public class NaviActivity extends AVMSettingActivity {
    @Override
    public int loadLayout() {
        return R.layout.activity_avm_layout;
    }

    @Override
    public void tryShowNaviBar(){
        setVisibility($(R.id.activity_navi_bar), View.GONE);
        setVisibility($(R.id.playback_base), View.GONE);
        setVisibility($(R.id.setting_base), View.GONE);
    }

    @Override
    public void tryHideNaviBar(){
        setVisibility($(R.id.activity_navi_bar), View.GONE);
    }

    @Override
    public void displayNavBar(){
        setVisibility($(R.id.activity_navi_bar), View.GONE);
        setVisibility($(R.id.playback_base), View.GONE);
        setVisibility($(R.id.setting_base), View.GONE);
    }

    @Override
    public boolean checkActivityInApp() {
        boolean foregroundActivity = GlobalManager.getApp().isActivityForeground(AVMBVActivity.class.getName());
        // When AVMBVActivity is in the foreground this activity finishes itself, unless it is
        // already finishing, and then returns false whatever the parent check returns.
        if(foregroundActivity && !isFinishing()){
            finish();
        }
        return super.checkActivityInApp() && !foregroundActivity;
    }
}
