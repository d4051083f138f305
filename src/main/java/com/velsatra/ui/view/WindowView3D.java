/*
 * Drives a small 3D camera window. awOnShow sets each button's background level from the stored
 * state fields and registers for BV state callbacks. awOnHide unregisters and clears button
 * selection. Clicks become TouchType values sent to TordeDexPresenter, which reports a BV_state
 * back through onSwitchBvState. That method folds the state into one display mode, sets the
 * display rectangle and state on the camera display processor, and lights the matching button.
 * handlerAddSurface moves the camera SurfaceView into this window and clicks front or rear to pick
 * the starting view.
 */
package com.velsatra.ui.view;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.velsatra.avm360.R;
import com.velsatra.tordedex.BVDisplayManager.BV_state;
import com.velsatra.tordedex.carsignal.EnumConstants;
import com.velsatra.tordedex.utils.ScreenParam;
import com.velsatra.pattern.TordeDexPresenter;
import com.velsatra.sdk.app.IntentUtils;
import com.velsatra.sdk.canbus.handle.IModifyBvStateScenes;
import com.velsatra.sdk.constant.ConfigParamsConstant;
import com.velsatra.support.AppUtils;
import com.velsatra.support.LogUtil;
import com.velsatra.ui.application.GlobalManager;
import com.velsatra.ui.resource.IAvmWindowResource;

public class WindowView3D extends BaseWindowView implements  IAvmWindowResource,View.OnClickListener, View.OnTouchListener,IModifyBvStateScenes {
    /**
     * Direction states passed to ViewUtils both for background levels and for choosing the click
     * TouchType. They start at 2 for the four directions and 0 for the emergency button, and no
     * code here changes them.
     */
    public int mStateF = 2, mStateB = 2, mStateR = 2, mStateL = 2,mStateE = 0; // NOTICE:仿中控导航栏
    /**
     * Ids of the buttons that share the click listener and whose selection is cleared as a group;
     * filled in initViews.
     */
    public int [] mArrayImageViews; // NOTICE:仿中控导航栏
    /**
     * Fraction of mHeight used as the display height in onSwitchBvState; e.g. mHeight 600 gives
     * (int)(600*0.87) = 522.
     */
    public float mScaleHeight = 0.87F;

    // NOTICE:仿中控导航栏点亮逻辑
    private void initBVConfig() {
        // Runs from awOnShow, so every button shows the level for the current state fields before
        // callbacks are registered.
        ViewUtils.setLevelInBack($(R.id.window_front), ViewUtils.getFrontLev(mStateF));
        ViewUtils.setLevelInBack($(R.id.window_rear), ViewUtils.getRearLev(mStateB));
        ViewUtils.setLevelInBack($(R.id.window_left), ViewUtils.getLeftLev(mStateL));
        ViewUtils.setLevelInBack($(R.id.window_right), ViewUtils.getRightLev(mStateR));
        ViewUtils.setLevelInBack($(R.id.window_rotate), ViewUtils.getSettingLev());
        ViewUtils.setLevelInBack($(R.id.window_view_full), ViewUtils.getColorLev());
        if (2 == ScreenParam.screenRotation) {
            $(R.id.window_rotate).setVisibility(View.GONE);
        }
    }

    @Override
    public void initViews() {
        mArrayImageViews = new int[]{
                R.id.window_rotate, R.id.window_front, R.id.window_rear,
                R.id.window_left, R.id.window_right, R.id.window_emg};
        // The root view must be inflated before any $() lookup below, since those lookups resolve
        // against it.
        mRootView = LayoutInflater.from(AppUtils.getApplicationContext()).inflate(R.layout.activity_avm_window, null);
        mViewGroup = (ViewGroup) $(R.id.window_layout_parent);
        mCameraGroup = (ViewGroup) $(R.id.window_camera_surface_view);
        $(R.id.window_wide_angle).setVisibility(View.GONE);
        $(R.id.window_camera6_dvr).setVisibility(View.GONE);
        for (int id : mArrayImageViews) {
            $(id).setOnClickListener(this);// NOTICE:仿中控导航栏
        }
        // The 3D frame gets both listeners; touches are forwarded in onTouch, and the click
        // listener has no case for this id.
        $(R.id.window_3d_frame).setOnClickListener(this);
        $(R.id.window_3d_frame).setOnTouchListener(this);
        $(R.id.window_view_full).setOnClickListener(this);// NOTICE:仿中控UI点击显示全屏
        if (2 == ScreenParam.screenRotation) {
            $(R.id.window_rotate).setVisibility(View.GONE);
        }
    }

    @Override
    public void onSwitchBvState(BV_state state) {
        BV_state bvState = state;
        int id = 0, level = 0, scaleHeight = (int) (mHeight* mScaleHeight);
        // The frame is made visible on every switch; only the ordinal 29–36 branch hides it again,
        // which also stops onTouch from forwarding events.
        $(R.id.window_3d_frame).setVisibility(View.VISIBLE);
        // NOTICE:按BV_state序号分支
        switch (state.ordinal()) {
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
                id = R.id.window_rear;
                bvState = BV_state.BV_MW3D_REAR;
                level = ViewUtils.getRearLev(mStateB);
                break;

            case 14:
            case 15:
            case 16:
                id = R.id.window_left;
                bvState = BV_state.BV_MW3D_LEFT;
                level = ViewUtils.getLeftLev(mStateL);
                break;

            case 7:
            case 8:
            case 9:
            case 12:
                id = R.id.window_front;
                bvState = BV_state.BV_MW3D_FRONT;
                level = ViewUtils.getFrontLev(mStateF);
                break;

            case 17:
            case 18:
            case 19:
                id = R.id.window_right;
                bvState = BV_state.BV_MW3D_RIGHT;
                level = ViewUtils.getRightLev(mStateR);
                break;

            case 29:
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
            case 36:
                $(R.id.window_3d_frame).setVisibility(View.GONE);
                id = R.id.window_emg;
                bvState = BV_state.BV_MW_NARROW;
                level = ViewUtils.getWarnLev(mStateE);
                break;

            // Ordinal 13 keeps the incoming state but lights the rotate button. When
            // screenRotation is 1 the height shrinks further, e.g. 522 becomes (int)(522*0.985) =
            // 514.
            case 13:
                id = R.id.window_rotate;
                level = ViewUtils.getSettingLev();
                if (1 == ScreenParam.screenRotation) {
                    scaleHeight =  (int) (scaleHeight * 0.985F); // NOTICE:画面缩小
                }
                break;
            default:
                break;
        }
        // Position and width are used as given; only the height is scaled.
        GlobalManager.getCameraModel().getDisplayProcessor().setDisplayRect(mX, mY, mWidth, scaleHeight);
        GlobalManager.getCameraModel().getDisplayProcessor().setBVState(bvState);

        // id 0 means no button maps to the state, so no button is lit and none is cleared.
        if (id != 0) {
            View v = $(id);// NOTICE:仿中控导航栏点亮逻辑
            ViewUtils.setLevelInBack(v, level);
            v.setSelected(true);
            clearViewSelectState(id, mArrayImageViews);
        }
    }

    @Override
    public void awOnHide() {
        // All work is skipped unless checkInitTordeDex() is true, so the window stays as it is in
        // that case.
        if (GlobalManager.checkInitTordeDex()) {
            TordeDexPresenter.getInstance().unregisterStateScenes(this);
            $(R.id.activity_window_button).setVisibility(View.GONE);
            super.awOnHide();
            // -1 matches none of the ids in mArrayImageViews.
            clearViewSelectState(-1, mArrayImageViews);// NOTICE:仿中控导航栏占灯逻辑
        }
    }

    @Override
    public void awOnShow(int x, int y, int width, int height) {
        if (GlobalManager.checkInitTordeDex()) {
            initBVConfig();// NOTICE:仿中控导航栏点亮逻辑
            $(R.id.activity_window_button).setVisibility(View.VISIBLE);
            // Registration comes after the levels are applied and before the base class show runs.
            TordeDexPresenter.getInstance().registerStateScenes(this);
            super.awOnShow(x, y, width, height);
        }
    }

    @Override
    public int getBackViewId() {
        return R.id.window_back;
    }

    @Override
    public void handlerAddSurface() {
        mCameraSurface = GlobalManager.getCameraModel().getDisplayProcessor().getSurfaceView();
        if (null != mCameraSurface) {
            ViewParent viewParent = mCameraSurface.getParent();

            // The surface is first removed from any other ViewGroup, because Android's addView
            // throws if the child already has a parent.
            if (viewParent != mCameraGroup) {
                if (null != viewParent && viewParent instanceof ViewGroup) {
                    ((ViewGroup) viewParent).removeView(mCameraSurface);
                }
                LogUtil.i(TAG,"init add view runnable");
                mCameraGroup.addView(mCameraSurface);
                // The layer name is built from the package name plus this class's full name.
                GlobalManager.getCameraModel().getDisplayProcessor().displayAboveLayer(AppUtils.getApplicationContext().getPackageName() + "/" + WindowView3D.class.getName());
            }
            // The unscaled mHeight is used here, unlike onSwitchBvState.
            GlobalManager.getCameraModel().getDisplayProcessor().setDisplayRect(mX, mY, mWidth, mHeight);
            // A DefaultRear value of 1 clicks the rear button; any other value clicks front.
            // Either way the click goes through onClick like a user tap.
            int startMode = GlobalManager.getConfigParam().getConfigValueInt(ConfigParamsConstant.ConfigItem.DefaultRear);
            $(1 == startMode ? R.id.window_rear : R.id.window_front).performClick();// NOTICE:默认显示记座模式(前/倒车)
        }
    }

    @Override
    public void onClick(View v) {
        EnumConstants.TouchType touchType = null;// NOTICE:仿中控导航栏触摸逻辑
        switch (v.getId()) {
            // Each direction passes its own state together with 2 and 3 to ViewUtils to pick the
            // TouchType.
            case R.id.window_front:     touchType = ViewUtils.getTouchFront(mStateF, 2, 3); break;
            case R.id.window_rear:      touchType = ViewUtils.getTouchRear(mStateB, 2, 3); break;
            case R.id.window_left:      touchType = ViewUtils.getTouchLeft(mStateL, 2, 3); break;
            case R.id.window_right:     touchType = ViewUtils.getTouchRight(mStateR, 2, 3); break;
            case R.id.window_emg:       touchType = ViewUtils.getTouchEmengency(mStateE); break;
            case R.id.window_rotate:    touchType = EnumConstants.TouchType.coolplay_3d; break;
            // The full-screen button hides this window and launches AVMBVActivity by pending
            // intent, then returns without calling handleTouch.
            case R.id.window_view_full: awOnHide();AppUtils.sendPendingIntent(IntentUtils.createIntent("com.velsatra.ui.activity.AVMBVActivity",AppUtils.getApplicationContext().getPackageName()));return;
            default: break;
        }
        // An id with no mapping leaves touchType null, so nothing is sent.
        if (null != touchType) {
            TordeDexPresenter.getInstance().handleTouch(touchType); // NOTICE:仿中控导航栏触摸逻辑
        }
    }

    /**
     * GPS speed updates are ignored by this window.
     */
    @Override
    public void onGpsSpeed(float gpsSpeed) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Events are forwarded only while the 3D frame is visible. If the presenter returns true,
        // Android does not deliver the frame's click. Returning false lets normal handling
        // continue.
        if (v.getId() == R.id.window_3d_frame && v.getVisibility() == View.VISIBLE) {
            return TordeDexPresenter.getInstance().onTouchEvent(event);
        }
        return false;
    }
}
