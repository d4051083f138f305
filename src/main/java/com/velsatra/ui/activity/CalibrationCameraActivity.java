/*
 * Camera calibration screen. initDatas reads main and sub camera counts from the calibration
 * thread, and their total selects the tips text, the scene state and which button rows show.
 * mCameraId -1 shows all cameras in a combined layout; any other value shows that single camera
 * with smaller display height. Camera buttons set the id and refresh the layout and display. Back
 * returns from one camera to all of them, then finishes. Hiding saves a modified calibration and
 * restores the full display rect, and the selected camera survives recreation through saved state.
 */
package com.velsatra.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velsatra.avm360.R;
import com.velsatra.tordedex.BVDisplayManager;
import com.velsatra.tordedex.utils.ScreenParam;
import com.velsatra.pattern.HandlerThreadCalibration;
import com.velsatra.sdk.constant.ConfigParamsConstant;
import com.velsatra.support.SystemUtils;
import com.velsatra.ui.activity.base.BaseVelsatraActivity;
import com.velsatra.ui.application.GlobalManager;
import com.velsatra.ui.resource.ICalibCameraResource;
import com.velsatra.ui.resource.TPSetting;
import com.velsatra.ui.view.ICstViewResource;
import com.velsatra.ui.view.ISnackbarResource;
import com.velsatra.ui.view.SnackBarTools;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 摄像头标定页面
 */

@SuppressWarnings("all")
public class CalibrationCameraActivity extends BaseVelsatraActivity implements View.OnClickListener, ICalibCameraResource, ICstViewResource {
    /**
     * 当前选中的摄像头ID，-1表示显示全部
     */
    public int mCameraId = -1;

    //提示文字
    public TextView mTipsTv;

    /**
     * Null until initDatas fetches it from the global event thread; hideDisplaySurface and
     * showDisplaySurface rely on it.
     */
    public HandlerThreadCalibration mCalibHandler = null;

    //标定是否被修改
    public boolean isModify = false;

    /**
     * Read from the intent extra "TAG_RequestCode"; the value 1 is what allows the example
     * snackbar.
     */
    public int mRequestCode = 0;

    /**
     * These defaults (4 main, 0 sub, 4 total) are replaced in initDatas. The total drives the row
     * layout in showFaltView.
     */
    public int sCamerasSize = 4;
    public int sSubCameraSize = 0;
    public int sTordeDexCamera = 4;



    @Override
    public void hideDisplaySurface() {
        // The flag is cleared before flushing, so a second hide without new changes saves nothing.
        if (isModify) {
            isModify = false;
            mCalibHandler.flushPendingSave();
        }
        // After the base hide, the display rect goes back to the full ScreenParam area, undoing
        // the shrink made by syncDisplaySize.
        super.hideDisplaySurface();

        //隐藏时设置原始的显示区域
        mCameraModelManager.getTordeDexSDK().getDisplayProcessor().setDisplayRect(ScreenParam.displayLeft, ScreenParam.displayTop, ScreenParam.getDisplayWidth(), ScreenParam.getDisplayHeight());

    }


    private void displayCalibCamera(){
        // Only the main camera count is used here: 2 or 3 give CALIB_CAMERA_2, 4 gives
        // CALIB_CAMERA_4, and 5 or 6 give CALIB_CAMERA_6. Any other count leaves the BV state
        // unchanged.
        if((-1) == mCameraId){
            switch (sCamerasSize){
                case 2:
                case 3:
                    mCameraModelManager.getTordeDexSDK().getDisplayProcessor().setBVState(BVDisplayManager.BV_state.BV_CALIB_CAMERA_2);
                    break;
                case 4:
                    mCameraModelManager.getTordeDexSDK().getDisplayProcessor().setBVState(BVDisplayManager.BV_state.BV_CALIB_CAMERA_4);
                    break;
                case 5:
                case 6:
                    mCameraModelManager.getTordeDexSDK().getDisplayProcessor().setBVState(BVDisplayManager.BV_state.BV_CALIB_CAMERA_6);
                    break;
            }
        }else{
            mCameraModelManager.getTordeDexSDK().getDisplayProcessor().showCameraView(mCameraId);
        }
    }



    @Override
    public boolean checkActivityInApp() {
        // Reports false unconditionally for this screen.
        return false;
    }

    @Override
    public void initDatas() {
        super.initDatas();
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        mCalibHandler = GlobalManager.getEventThread().getCalibrationThread();

        sCamerasSize = mCalibHandler.getCameraCount();
        sSubCameraSize = mCalibHandler.getSubCameraCount();
        // Example: 4 main plus 2 sub cameras give 6, which takes the last branch in showFaltView
        // and shows the rear-left and rear-right buttons.
        sTordeDexCamera = sCamerasSize + sSubCameraSize;
    }

    public void initViewClick(int targetId, int resourceId, boolean isVisible){
        setBackground($(targetId), resourceId);
        $(targetId).setOnClickListener(this);
        // isVisible only sets the enabled state; visibility is managed by showFaltView.
        $(targetId).setEnabled(isVisible);
    }


    @Override
    public void initViews() {
        super.initViews();

        initViewClick(R.id.calib_camera_front, VIDEO_FLAT_BG_RES_ID, true);
        initViewClick(R.id.calib_camera_rear, VIDEO_FLAT_BG_RES_ID, true);
        initViewClick(R.id.calib_camera_left, VIDEO_FLAT_BG_RES_ID, true);
        initViewClick(R.id.calib_camera_right, VIDEO_FLAT_BG_RES_ID, true);
        initViewClick(R.id.calib_camera_rear_left, VIDEO_FLAT_BG_RES_ID, true);
        initViewClick(R.id.calib_camera_rear_right, VIDEO_FLAT_BG_RES_ID, true);

        initViewClick(R.id.calib_camera_back, BACK_BG_RES_ID, true);
        $(R.id.calib_camera_back_linear).setOnClickListener(this);

        $(R.id.calib_camera_reset).setBackgroundResource(bg_button_resid);
        $(R.id.calib_camera_reset).setOnClickListener(this);

        //提示文字
        mTipsTv = (TextView) $(R.id.calib_camera_tips_tv);
        updateCameraAllTips();

    }

    public void updateCameraAllTips(){
        // Tips are looked up by total camera count, the same key later used for CAMERA_SCENE_MAP.
        mTipsTv.setText(CAMERA_TIPS_MAP.get(sCamerasSize + sSubCameraSize));
    }

    /**
     * Fractions of the display height used only in display mode 1: fullHeight for the all-camera
     * view, halfHeight for a single camera.
     */
    public float fullHeight = 0.872f;
    public float halfHeight = 0.4355f;

    /**
     * 调整显示区域
     */
    private void syncDisplaySize(){
        int po = ScreenParam.displayLeft;
        int dType = ScreenParam.displayTop;
        int sWidth = ScreenParam.getDisplayWidth();
        int sHeight = ScreenParam.getDisplayHeight();
        // Example: in mode 1 with a height of 1000, the all-camera view gets 872 and a single
        // camera gets 435. Other modes keep the full height.
        if(1 == ScreenParam.displayMode){
            float rate = fullHeight;
            if(-1 != mCameraId){
                rate = halfHeight;
            }
            sHeight = (int) (ScreenParam.getDisplayHeight() * rate);
        }

        mCameraModelManager.getTordeDexSDK().getDisplayProcessor().setDisplayRect(po, dType, sWidth, sHeight);
    }

    @Override
    public int loadLayout() {
        if(SystemUtils.checkMingShangProduct()){
            // Product-specific fractions, set before the layout id is returned.
            fullHeight = 0.9121094f;
            halfHeight = 0.4560547f;
        }
        return R.layout.activity_calibration_camera;
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Button-to-camera ids: front 0, right 1, rear 2, left 3, rear-right 4, rear-left 5.
            case R.id.calib_camera_front: //前 -> 只显示当前1路
                mCameraId = 0;
                showFaltView();
                mTipsTv.setText(R.string.str_front);
                break;
            case R.id.calib_camera_rear: //后
                mCameraId = 2;
                showFaltView();
                mTipsTv.setText(R.string.str_rear);
                break;
            case R.id.calib_camera_left: //左
                mCameraId = 3;
                showFaltView();
                mTipsTv.setText(R.string.str_left);
                break;
            case R.id.calib_camera_right: //右
                mCameraId = 1;
                showFaltView();
                mTipsTv.setText(R.string.str_right);
                break;
            case R.id.calib_camera_rear_left: //左后
                mCameraId = 5;
                showFaltView();
                mTipsTv.setText(R.string.str_rear_l);
                break;
            case R.id.calib_camera_rear_right: //右后
                mCameraId = 4;
                showFaltView();
                mTipsTv.setText(R.string.str_rear_r);
                break;

            case R.id.calib_camera_back:
            case R.id.calib_camera_back_linear:
                // Back from the all-camera view leaves the screen. From a single camera it returns
                // to the all-camera view and its tips.
                if (mCameraId == -1) {
                    finish();
                    return;
                }
                mCameraId = -1;
                showFaltView();
                updateCameraAllTips();
                break;

            default:
                // Unknown ids return here, so displayCalibCamera runs only for handled buttons.
                return;
        }
        displayCalibCamera();
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAction(String target) {
        if (TextUtils.isEmpty(target)) {
            return;
        }

        switch (target) {
            case "com.unisound.intent.action.Baios_SHUTDOWN":
            case "EventBus_HideNow_Home":
                // Clears the flag that showDisplaySurface sets to true.
                TPSetting.isEndPlaying = false;
                finish();
                break;
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Bundle.getInt returns 0 when the key is missing, which would select the front camera.
        mCameraId = savedInstanceState.getInt("CAMERAID");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("CAMERAID", mCameraId);
    }

    @Override
    public void showDisplaySurface() {
        mRequestCode = getIntent().getIntExtra("TAG_RequestCode", 0);
        // The example snackbar appears only when CalibExample is 1 and the request code is 1;
        // confirming it finishes the screen.
        if (GlobalManager.getConfigParam().getConfigValueInt(ConfigParamsConstant.ConfigItem.CalibExample) == 1 && 1 == mRequestCode) {
            SnackBarTools.getInstance().showSnackBar(this, new ISnackbarResource.IDetermineCallback() {
                @Override
                public void handleDetermine() {
                    finish();
                }
            }, "1: " + getString(R.string.str_calib_camera_example), getString(R.string.str_next), getString(R.string.str_enable_close))
                    .getView().setBackgroundColor(Color.parseColor("#80606060"));
        }

        // Auto calibration starts on every show, before the scene state is chosen.
        mCalibHandler.startAutoCalibration();
        TPSetting.isEndPlaying = true;

        // The scene state is chosen by total camera count before the base show runs.
        mDefaultState = CAMERA_SCENE_MAP.get(sCamerasSize + sSubCameraSize);

        super.showDisplaySurface();

        // Runs after the base show so the button rows and display rect match the current
        // mCameraId.
        showFaltView();
    }

    /**
     * 设置View显示的样式
     */
    public void showFaltView() {
        // Rows of camera buttons show only in the all-camera view; a single-camera view hides
        // them.
        int targetState = (mCameraId == -1) ? View.VISIBLE : View.GONE;

        // With 2 cameras only the top row can show; 3 or 4 add the bottom row. Any other total
        // shows all rows, and the rear-left and rear-right buttons then show even in single-camera
        // view.
        if (sTordeDexCamera == 2) {
            setVisibility($(R.id.tordedex_bottom_camera_parent), View.GONE);
            setVisibility($(R.id.tordedex_center_camera_parent), View.GONE);
            setVisibility($(R.id.calib_camera_rear_left_parent), View.GONE);
            setVisibility($(R.id.calib_camera_rear_right_parent), View.GONE);
            setVisibility($(R.id.tordedex_top_camera_parent), targetState);
        }else if(sTordeDexCamera == 3 || sTordeDexCamera == 4){
            setVisibility($(R.id.tordedex_center_camera_parent), View.GONE);
            setVisibility($(R.id.calib_camera_rear_left_parent), View.GONE);
            setVisibility($(R.id.calib_camera_rear_right_parent), View.GONE);
            setVisibility($(R.id.tordedex_top_camera_parent), targetState);
            setVisibility($(R.id.tordedex_bottom_camera_parent), targetState);
        } else {
            setVisibility($(R.id.tordedex_top_camera_parent), targetState);
            setVisibility($(R.id.tordedex_bottom_camera_parent), targetState);

            setVisibility($(R.id.calib_camera_rear_left_parent), View.VISIBLE);
            setVisibility($(R.id.calib_camera_rear_right_parent), View.VISIBLE);
            setVisibility($(R.id.tordedex_center_camera_parent), targetState);
        }

        // The display height is adjusted after the rows change, using the same mCameraId.
        syncDisplaySize();
    }
}
