/*
 * Drives the around-view window: view-select buttons over the shared camera surface. On show, it
 * loads each direction's default state from config, refreshes the button icons and registers with
 * the presenter as a state-scene listener; hide reverses this. A button click is turned into a
 * TouchType through ViewUtils and handed to the presenter. onSwitchBvState turns a reported
 * display state into a display height, a BV state and the highlighted button. handlerAddSurface
 * attaches the surface and then clicks the default front or rear button, so the first state comes
 * through the same click path.
 */
package com.velsatra.ui.view;

import app.text.StringUtil;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.velsatra.avm360.R;
import com.velsatra.tordedex.BVDisplayManager;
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

public class WindowViewTordeDex extends BaseWindowView implements
        IAvmWindowResource,
        View.OnClickListener,
        View.OnTouchListener,
        IModifyBvStateScenes {

    /**
     * Per-direction display modes fed to the ViewUtils icon-level and touch-type lookups;
     * initBVConfig refreshes F, B, L, R and E from config on each show, mStateA is toggled only by
     * clickWideAngle, and mStateDVR stays 2.
     */
    public int mStateF = 0;
    public int mStateB = 0;
    public int mStateR = 0;
    public int mStateL = 0;
    public int mStateE = 0;
    public int mStateA = 0;
    public int mStateDVR = 2;
    /**
     * Ids of the selectable buttons; each gets this class as click listener and the list is passed
     * to clearViewSelectState.
     */
    public int[] mArrayImageViews;

    /**
     * Fraction of window height kept for the 3D and DVR states: a 600-pixel window gives ceil(600
     * * 0.87) = 522, or 540 with the 0.9 used by the rotation-0, theme-0 layout.
     */
    public float mScaleHeight = 0.87F;

    @Override
    public int getBackViewId() {
        return R.id.window_back;
    }

    /**
     * Choosing the layout also sets mScaleHeight, so it must run, as initViews does, before any
     * onSwitchBvState.
     */
    private int getLayoutId() {
        int resource = R.layout.activity_avm_window;
        if (ScreenParam.screenRotation == 0 && GlobalManager.getConfigParam().getConfigValueInt(ConfigParamsConstant.ConfigItem.AVM360THEME) == 0) {
            resource = R.layout.activity_avm_window_0;
            mScaleHeight = 0.9F;
        }
        return resource;
    }


    @Override
    public void handlerAddSurface() {
        mCameraSurface = GlobalManager.getCameraModel().getDisplayProcessor().getSurfaceView();

        if (mCameraSurface != null) {
            ViewParent parent = mCameraSurface.getParent();
            if (parent != mCameraGroup) {
                if (parent != null && parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(mCameraSurface);
                }

                LogUtil.i(TAG, "init add view runnable");
                mCameraGroup.addView(mCameraSurface);

                GlobalManager.getCameraModel().getDisplayProcessor().displayAboveLayer(AppUtils.getApplicationContext().getPackageName() + "/" + WindowViewTordeDex.class.getName());
            }


            GlobalManager.getCameraModel().getDisplayProcessor().setDisplayRect(mX, mY, mWidth, mHeight);
            // DefaultRear equal to 1 clicks the rear button and any other value clicks front;
            // performClick runs onClick, which sends the starting touch type.
            $(1 == GlobalManager.getConfigParam().getConfigValueInt(ConfigParamsConstant.ConfigItem.DefaultRear) ? R.id.window_rear : R.id.window_front).performClick();
        }
    }

    /**
     * mStateA is not read from config here, so the wide-angle toggle keeps its value across hide
     * and show.
     */
    private void initBVConfig() {
        mStateF = GlobalManager.getConfigParam().getConfigValueInt(ConfigParamsConstant.ConfigItem.DefaultFront3D);
        mStateB = GlobalManager.getConfigParam().getConfigValueInt(ConfigParamsConstant.ConfigItem.DefaultRear3D);
        mStateL = GlobalManager.getConfigParam().getConfigValueInt(ConfigParamsConstant.ConfigItem.DefaultLeft3D);
        mStateR = GlobalManager.getConfigParam().getConfigValueInt(ConfigParamsConstant.ConfigItem.DefaultRight3D);
        mStateE = GlobalManager.getConfigParam().getConfigValueInt(ConfigParamsConstant.ConfigItem.DefaultFlash);

        ViewUtils.setLevelInBack($(R.id.window_front), ViewUtils.getFrontLev(mStateF));
        ViewUtils.setLevelInBack($(R.id.window_rear), ViewUtils.getRearLev(mStateB));
        ViewUtils.setLevelInBack($(R.id.window_left), ViewUtils.getLeftLev(mStateL));
        ViewUtils.setLevelInBack($(R.id.window_right), ViewUtils.getRightLev(mStateR));
        ViewUtils.setLevelInBack($(R.id.window_emg), ViewUtils.getWarnLev(mStateE));
        ViewUtils.setLevelInBack($(R.id.window_wide_angle), ViewUtils.getWideAngleLev(mStateA));
        ViewUtils.setLevelInBack($(R.id.window_rotate), ViewUtils.getSettingLev());
        ViewUtils.setLevelInBack($(R.id.window_view_full), ViewUtils.getColorLev());
    }

    @Override
    public void initViews() {
        mArrayImageViews = new int[]{R.id.window_rotate, R.id.window_front, R.id.window_rear, R.id.window_left,
                R.id.window_right, R.id.window_emg, R.id.window_wide_angle, R.id.window_camera6_dvr};
        // The layout is inflated before the id lookups below.
        mRootView = LayoutInflater.from(AppUtils.getApplicationContext()).inflate(getLayoutId(), null);


        mViewGroup = (ViewGroup) $(R.id.window_layout_parent);
        mCameraGroup = (ViewGroup) $(R.id.window_camera_surface_view);

        for (int id : mArrayImageViews) {
            $(id).setOnClickListener(this);
        }

        // The 3D frame gets both listeners, but onTouch forwards events only while it is visible,
        // which onSwitchBvState allows only for ordinal 13.
        $(R.id.window_3d_frame).setOnClickListener(this);
        $(R.id.window_3d_frame).setOnTouchListener(this);

        $(R.id.window_view_full).setOnClickListener(this);
    }

    @Override
    public void onSwitchBvState(BVDisplayManager.BV_state currState) {
        // The frame is hidden first so that every state except ordinal 13 leaves it hidden.
        $(R.id.window_3d_frame).setVisibility(View.GONE);
        BVDisplayManager.BV_state newState = currState;

        int newHeight = mHeight;
        int flip_id = 0;
        int newRes = 0;

        // cases are BV_state ordinals
        switch (currState.ordinal()) {
            case 7:
            case 8:
            case 9:
            case 12:
                flip_id = R.id.window_front;
                newRes = ViewUtils.getFrontLev(mStateF);
                break;

            case 10:
            case 11:
                flip_id = R.id.window_wide_angle;
                newRes = ViewUtils.getWideAngleLev(mStateA);
                break;

            case 13:
                newHeight = (int) Math.ceil(newHeight * mScaleHeight);
                $(R.id.window_3d_frame).setVisibility(View.VISIBLE);
                flip_id = R.id.window_rotate;
                newRes = ViewUtils.getSettingLev();
                break;

            case 14:
            case 15:
            case 16:
                flip_id = R.id.window_left;
                newRes = ViewUtils.getLeftLev(mStateL);
                break;

            case 17:
            case 18:
            case 19:
                flip_id = R.id.window_right;
                newRes = ViewUtils.getRightLev(mStateR);
                break;

            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
                flip_id = R.id.window_rear;
                newRes = ViewUtils.getRearLev(mStateB);
                break;

            case 29:
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
            case 36:
                flip_id = R.id.window_emg;
                newRes = ViewUtils.getWarnLev(mStateE);
                break;

            case 42:
                flip_id = R.id.window_camera6_dvr;
                newRes = mStateDVR;
                newHeight = (int) Math.ceil(newHeight * mScaleHeight);
                newState = BVDisplayManager.BV_state.BV_CALIB_CAMERA_4;
                break;

            default:
                break;
        }

        // The rectangle, full or scaled height, is sent before the state.
        GlobalManager.getCameraModel().getDisplayProcessor().setDisplayRect(mX, mY, mWidth, newHeight);

        GlobalManager.getCameraModel().getDisplayProcessor().setBVState(newState);

        if (flip_id == 0) {
            return;
        }

        View newView = $(flip_id);
        ViewUtils.setLevelInBack(newView, newRes);
        newView.setSelected(true);
        clearViewSelectState(flip_id, mArrayImageViews);
    }

    @Override
    public void onClick(View v) {
        LogUtil.i(TAG, StringUtil.startBuilder("onClick v:").append(v.toString()).toString());

        EnumConstants.TouchType touchType = null;
        switch (v.getId()) {
            case R.id.window_rotate:
                touchType = EnumConstants.TouchType.coolplay_3d;
                break;
            case R.id.window_front:
                touchType = ViewUtils.getTouchFront(mStateF, 2, 3);
                break;
            case R.id.window_rear:
                touchType = ViewUtils.getTouchRear(mStateB, 2, 3);
                break;
            case R.id.window_left:
                touchType = ViewUtils.getTouchLeft(mStateL, 2, 3);
                break;
            case R.id.window_right:
                touchType = ViewUtils.getTouchRight(mStateR, 2, 3);
                break;
            case R.id.window_emg:
                touchType = ViewUtils.getTouchEmengency(mStateE);
                break;
            case R.id.window_wide_angle:
                // Only a tap on an already selected wide-angle button flips mStateA, and the new
                // value then picks the touch type.
                if (v.isSelected()) {clickWideAngle();}
                touchType = ViewUtils.getTouchWideAngle(mStateA);
                break;

            case R.id.window_camera6_dvr:
                touchType = ViewUtils.getTouchDVR(mStateDVR);
                break;

            case R.id.window_view_full:
                // Hides this window and opens the full-screen activity by class name, skipping the
                // touch dispatch.
                awOnHide();
                AppUtils.sendPendingIntent(IntentUtils.createIntent("com.velsatra.ui.activity.AVMBVActivity", AppUtils.getApplicationContext().getPackageName()));
                return;

            default:
                break;
        }

        LogUtil.i(TAG, "onClick end v:" + v + ",touchType:" + touchType);

        // Ids not matched above leave touchType null, so nothing reaches the presenter.
        if (touchType != null) {
            TordeDexPresenter.getInstance().handleTouch(touchType);
        }
    }

    public boolean clickWideAngle() {
        // Flips 0 to 1 and any other value to 0; the result is always true.
        mStateA = mStateA == 0 ? 1 : 0;
        return true;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.window_3d_frame && v.getVisibility() == View.VISIBLE) {
            // The presenter's result is returned, so it decides whether the frame consumes the
            // event.
            return TordeDexPresenter.getInstance().onTouchEvent(event);
        }
        return false;
    }

    @Override
    public void awOnHide() {
        if (GlobalManager.checkInitTordeDex()) {
            // Unregisters before hiding so no state callback reaches the hidden window; -1 is then
            // passed to clear the button selection.
            TordeDexPresenter.getInstance().unregisterStateScenes(this);
            $(R.id.activity_window_button).setVisibility(View.GONE);
            super.awOnHide();
            clearViewSelectState(-1, mArrayImageViews);
        }
    }

    @Override
    public void awOnShow(int x, int y, int width, int height) {
        if (GlobalManager.checkInitTordeDex()) {
            // Config and icons are refreshed before registering and showing, so the first callback
            // sees current states.
            initBVConfig();
            $(R.id.activity_window_button).setVisibility(View.VISIBLE);
            TordeDexPresenter.getInstance().registerStateScenes(this);
            super.awOnShow(x, y, width, height);
        }
    }

    @Override
    public void onGpsSpeed(float value) {

    }
}
