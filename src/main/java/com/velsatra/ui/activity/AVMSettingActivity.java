/*
 * Abstract panorama settings screen with a top navigation bar of playback, setting and cool
 * entries. onCreate reads the starting tab from the intent extra "TopNavi_Default_Frag" (default
 * 2). If the SDK check fails, it also hands off to WelcomeActivity. onResume forces the display
 * state to BV_ADJUST and clamps the tab index. It hides the menu entries, lets the base class
 * resume, then adds the tab's fragment and refreshes the navigation backgrounds. Clicks on
 * playback or setting go to onClickMenuBar, and some EventBus strings close the screen.
 */
package com.velsatra.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.velsatra.avm360.R;
import com.velsatra.tordedex.BVDisplayManager;
import com.velsatra.sdk.app.IntentUtils;
import com.velsatra.sdk.constant.ConfigParamsConstant;
import com.velsatra.ui.activity.base.BaseBaiosBVActivity;
import com.velsatra.ui.application.GlobalManager;
import com.velsatra.ui.fragment.base.BaseVelsatraFragment;
import com.velsatra.ui.resource.ITopNavResource;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 全景设置页面的Activity基类
 */
public abstract class AVMSettingActivity extends BaseBaiosBVActivity implements View.OnClickListener {

    @Override
    public BaseVelsatraFragment createHomePageFragment() {
        // This screen supplies no home page fragment.
        return null;
    }

    /**
     * 隐藏显示界面：隐藏菜单和当前Fragment
     */
    @Override
    public void hideDisplaySurface() {
        // The menu is hidden before the fragment, and the subclass hook runs last.
        hideMenuView();
        hideFragment(mCurFragment);
        onHideDisplaySurface();
    }

    /**
     * 更新导航View的背景效果
     * @param index 当前选中的下标
     * @param fullScreen 是否全屏
     */
    @Override
    public void updateViewsBackground(int index, boolean fullScreen) {
        // cool_base is hidden for every index, including negative ones, before the early return.
        setVisibility($(R.id.cool_base), View.GONE);
        if (index < 0) {
            return;
        }
        // Index 0 changes nothing more; 1 and 2 delegate to setOtherBackground with the same
        // fullScreen flag, and any other index is ignored.
        switch (index) {
            case 0:
                break;
            case 1:
            case 2:
                //设置其他页面的背景
                setOtherBackground(index, fullScreen);
                break;
        }
    }

    @Override
    public void checkOutWelcome() {
        Intent intent = IntentUtils.createIntent(WelcomeActivity.class);
        // The welcome screen is started through the application's pending-intent sender rather
        // than directly from this activity.
        GlobalManager.getApp().sendPendingIntent(intent);
    }

    @Override
    public void showDisplaySurface() {
        setDefaultState();
        onShowDisplaySurface();
    }

    @Override
    public void onClickDefault() {
        mDefaultState = BVDisplayManager.BV_state.BV_ADJUST;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the extra, the screen opens on tab 2.
        mSaveIndex = getIntent().getIntExtra("TopNavi_Default_Frag", 2);
        if (!checkOpenTordeDexSDK()) {
            checkOutWelcome();
        }

    }

    @Override
    public void onResume() {
        // Every resume starts from BV_ADJUST, the same state onClickDefault restores.
        mDefaultState = BVDisplayManager.BV_state.BV_ADJUST;
        // A zero or negative saved index becomes 2, so addFragment below never receives an index
        // at or below 0.
        if (mSaveIndex <= 0) mSaveIndex = 2;

        // Menu entries are hidden before super.onResume, and the fragment is added only after it.
        hideMenuView();

        super.onResume();

        addFragment(mSaveIndex);

        updateViewsBackground(miCurIndex, true);
    }

    @Override
    public void onStart() {
        super.onStart();
        tryShowNaviBar();
    }

    @Override
    public void onStop() {
        super.onStop();
        // On stop, the background display layer is applied only while checkActivityInApp reports
        // true.
        setBackGroundState();
    }


    public void setBackGroundState() {
        if (checkActivityInApp()) {
            setDisplayLayer(getBackGroundState());
        }
    }


    @Override
    public void initViewArrays() {
        mArrayImageBackgroundIds = new int[][]{
                {R.drawable.ic_play_white_net, ITopNavResource.IC_PLAY_ID},
                {R.drawable.ic_set_white_net, ITopNavResource.IC_SETTING_ID},
                {R.drawable.ic_cool_white_net, ITopNavResource.IC_COOLPLAY_ID}
        };
    }

    @Override
    public void initViews() {
        hideMenuView();

        super.initViews();

        $(R.id.playback_base).setOnClickListener(this);
        $(R.id.setting_base).setOnClickListener(this);

    }

    /**
     * 隐藏菜单View，限制录像时同时隐藏回放入口
     */
    public void hideMenuView() {
        // With config LimitRecord equal to 1, the playback entry is hidden. Nothing here shows it
        // again, and cool_base and tordedex_base are hidden regardless.
        if (GlobalManager.getConfigParam().getConfigValueInt(ConfigParamsConstant.ConfigItem.LimitRecord) == 1) {
            setVisibility($(R.id.playback_base), View.GONE);
        }

        setVisibility($(R.id.cool_base), View.GONE);
        setVisibility($(R.id.tordedex_base), View.GONE);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String target) {
        if (TextUtils.isEmpty(target)) {
            return;
        }

        // Camera error and shutdown just finish the screen. "EventBus_HideNow_Home" also hides the
        // menu and restores the BV status first, and any other string is ignored.
        switch (target) {
            case "EventBus_CameraError":
            case "com.unisound.intent.action.Baios_SHUTDOWN":
                finish();
                break;

            case "EventBus_HideNow_Home":
                hideMenuView();
                setBVStatusVisible();
                finish();
                break;
        }
    }


    @Override
    public void switchWelcome() {
    }

    @Override
    public void onClick360(View target, boolean is360) {
    }

    @Override
    public void switch360View() {
    }

    @Override
    public void switch3DView() {
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }

        int index;
        switch (v.getId()) {
            // The container and its image map to the same image-view id, so onClickMenuBar gets
            // one id per tab.
            case R.id.playback_base:
            case R.id.playback_image_view:
                index = R.id.playback_image_view;
                break;

            case R.id.setting_base:
            case R.id.setting_image_view:
                index = R.id.setting_image_view;
                break;

            default:
                return;
        }

        onClickMenuBar(index);
    }

    @Override
    public void onBackPressed() {
        // The isFinishing check stops a repeated finish; zero transition resources turn off the
        // exit animation.
        if (!isFinishing()) {
            finish();
            overridePendingTransition(0, 0);
        }
    }

    @Override//没有权限需要申请权限的方法
    public void appayPermission() {
    }

    @Override
    public void hasSetRelativeTo() {
    }
}
