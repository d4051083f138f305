/*
 * Runs the camera display as a floating view sized to half the screen and, once attached outside
 * multi-window mode, launches the navigation app in an adjacent window. The static
 * mMultiWindowMode mirrors the system multi-window callbacks and is reset on destroy. Leaving
 * multi-window mode, or receiving one of three EventBus action strings, finishes the activity.
 * Clicking the front switch posts its checked state to the setting thread.
 */
package com.velsatra.ui.activity;

import app.text.StringUtil;

import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.CheckBox;

import com.velsatra.avm360.R;
import com.velsatra.tordedex.BVDisplayManager;
import com.velsatra.tordedex.utils.ScreenParam;
import com.velsatra.support.LogUtil;
import com.velsatra.ui.activity.base.BaseVelsatraActivity;
import com.velsatra.ui.application.GlobalManager;
import com.velsatra.ui.resource.ISideDockResource;
import com.velsatra.ui.view.ViewUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SideDockActivity extends BaseVelsatraActivity implements ISideDockResource, View.OnClickListener {
    public CheckBox mFrontSwitch;

    /**
     * Static, so shared by every instance; it is written by onMultiWindowModeChanged and cleared
     * in onDestroy.
     */
    static public boolean mMultiWindowMode = false;

    @Override
    public int loadLayout() {
        return R.layout.activity_side_dock;
    }

    @Override
    public void initViews() {
        super.initViews();

        mFrontSwitch = (CheckBox) $(R.id.side_dock_front_switch);
        mFrontSwitch.setOnClickListener(this);

        // The display width is half the screen minus 5 at full height; for example, a 1920-wide
        // screen gives 955.
        mCameraModelManager.getTordeDexSDK().getDisplayProcessor().setDisplayRect(ScreenParam.screenOrientation, ScreenParam.screenDpi,
                (ScreenParam.getScreenWidth()) / 2 - 5, ScreenParam.getScreenHeight());
        mDefaultState = BVDisplayManager.BV_state.BV_FLOATING;

        // Paired with the unregister in onDestroy; without this registration onEventAction never
        // receives any actions.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mMultiWindowMode = false;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        LogUtil.d(TAG, StringUtil.startBuilder("onAttachedToWindow ").append(isInMultiWindowMode()).toString());

        // The adjacent launch only happens when the activity is not already in split mode, so
        // reattaching while split does not start the navigation app again.
        if (!isInMultiWindowMode()) {
            enterMultiWindowMode();
        }
    }

    @Override
    public void showDisplaySurface() {
        super.showDisplaySurface();
    }

    @Override
    public void hideDisplaySurface() {
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    private void enterMultiWindowMode() {
        LogUtil.d(TAG, "enterMultiWindowMode");

        try {
            Rect rect = new Rect((ScreenParam.getScreenWidth()) / 2, 0, (ScreenParam.getScreenWidth()) / 2, ScreenParam.getScreenHeight());
            ActivityOptions optionsBasic = ActivityOptions.makeBasic();
            optionsBasic.setLaunchBounds(rect);

            Intent intent = GlobalManager.getApp().getPackageManager().getLaunchIntentForPackage(ViewUtils.getNaviPackageName());
            // Open the navigation app in the window next to this one
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_LAUNCH_ADJACENT);

            startActivity(intent, optionsBasic.toBundle());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        LogUtil.d(TAG, "onMultiWindowModeChanged " + isInMultiWindowMode + ",mMultiWindowMode:" + mMultiWindowMode);
        // The static flag is updated before finishing, so it reads false once split mode ends.
        mMultiWindowMode = isInMultiWindowMode;
        if (!isInMultiWindowMode) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.side_dock_front_switch:
                // The value posted is isChecked() as read when the click is
                // handled.
                boolean isChecked = mFrontSwitch.isChecked();
                GlobalManager.getEventThread().getSettingThread().requestSet(new Pair<String, Object>("SceneStateParam.FrontSwitch", new Boolean(isChecked)));
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAction(String action) {
        // Null or empty actions return early; switching on a null String would throw
        // NullPointerException.
        if (TextUtils.isEmpty(action)) {
            return;
        }

        switch (action) {
            // These three actions each finish the activity, and every other string is ignored.
            case "EventBus_HideNow_Home":
            case "APP_CRASH":
            case "com.unisound.intent.action.Baios_SHUTDOWN":
                finish();
                break;
            default:
                break;
        }
    }
}
