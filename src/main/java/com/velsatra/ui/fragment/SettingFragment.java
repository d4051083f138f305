/*
 * Settings host that reuses BaseSetting's menu logic but builds ProjectFragmentQuzhida for index
 * 2, and makes taps on the bird-view area and the back control hide the soft keyboard.
 */
package com.velsatra.ui.fragment;

import android.support.v4.app.Fragment;
import android.view.View;

import com.velsatra.avm360.R;
import com.velsatra.tordedex.BVDisplayManager;
import com.velsatra.sdk.util.Util;
import com.velsatra.support.AppUtils;
import com.velsatra.ui.fragment.base.BaseVelsatraFragment;

public class SettingFragment extends BaseSetting {

    @Override
    public BaseVelsatraFragment createBaseFragment(int index) {
        Fragment newFragment;
        // Index 2 gets the same BV_PROJECT bundle the base class would give; every other index,
        // including unknown ones that yield null, goes to the base.
        if (index == 2) {
            newFragment = new ProjectFragmentQuzhida();
            BVDisplayManager.BV_state state = BVDisplayManager.BV_state.BV_PROJECT;
            newFragment.setArguments(createBundle(state));
        } else {
            newFragment = super.createBaseFragment(index);
        }
        return (BaseVelsatraFragment) newFragment;
    }

    @Override
    public void initViews() {
        super.initViews();
        $(R.id.activity_menu_bird_view).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A bird-view tap only hides the keyboard; back hides it and then applies the base
        // double-tap rule; all other views reach the base menu handling.
        switch (v.getId()) {
            case R.id.activity_menu_bird_view: {
                Util.hideSoftInputMethod(AppUtils.getApplicationContext(), v);
                break;
            }
            case R.id.back_view: {
                Util.hideSoftInputMethod(AppUtils.getApplicationContext(), v);
                handlerBackup();
                break;
            }
            default: {
                super.onClick(v);
                break;
            }
        }
    }
}
