/*
 * The activity runs a camera view screen. It lays out its controls for the current screen mode and
 * sizes the camera display rectangle for full screen or multi-window. It also turns taps on
 * buttons, and on a shaped touch image, into TouchType requests for
 * mTordeDexPresenter.handleTouch. State changes come back through onSwitchBvStateNormal and
 * onSwitchBvStateSimple, and both funnel into syncUiAndBvStatus, which updates the matching button
 * and stores the scene state. In multi-window mode the update*Scene overrides return fixed BV_MW_*
 * states, and displayTordeDex hides most controls.
 */
package com.velsatra.ui.activity;

import app.text.StringUtil;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.constraint.ConstraintLayout;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.velsatra.avm360.R;
import com.velsatra.tordedex.BVDisplayManager;
import com.velsatra.tordedex.carsignal.EnumConstants;
import com.velsatra.tordedex.utils.ScreenParam;
import com.velsatra.sdk.app.IntentUtils;
import com.velsatra.sdk.app.LanguageUtils;
import com.velsatra.sdk.constant.ConfigParamsConstant;
import com.velsatra.sdk.data.ConfigParam.ConfigParam;
import com.velsatra.support.LogUtil;
import com.velsatra.support.SystemUtils;
import com.velsatra.ui.application.GlobalManager;
import com.velsatra.ui.broadcast.HomeReceiver;
import com.velsatra.ui.resource.IArountViewResource;
import com.velsatra.ui.resource.IPubBridViewResource;
import com.velsatra.ui.view.ViewUtils;

/**
 * 该类为鸟瞰界面窗体
 */
public class AVMBVActivity extends BaseQzdTordeDexActivity implements IArountViewResource, View.OnTouchListener {

    /**
     * 隐藏环视状态控件视图
     */
    private void hideTordedexStatusViews() {
        // Only screen mode 1 hides the switch buttons; in any other mode this method leaves them
        // as they are.
        if (ScreenParam.screenMode == 1) {
            for (int i = 0; i < IArountViewResource.SwitchArrayIds.length; i++) {
                View v = $(IArountViewResource.SwitchArrayIds[i]);
                setVisibility(v, View.GONE);
            }
        }
    }

    @Override
    public void autoAdapterView() {
        // The theme is read from the config on every call; theme 0 is the only case that also
        // moves touch_menu_parent and activity_tordedex_button.
        int theme = GlobalManager.getConfigParam().getConfigValueInt(ConfigParamsConstant.ConfigItem.AVM360THEME);
        final View rootView = $(R.id.activity_scene_navi);
        final View barLogo = $(R.id.activity_tordedex_bar_hider);
        // The early return stops the method before it casts layout params of a missing view; when
        // it returns, no constraint is changed.
        if (rootView == null || barLogo == null) {
            return;
        }
        // Both casts assume the views sit in a ConstraintLayout. The params are edited in place
        // and handed back at the end so the new constraints take effect.
        ConstraintLayout.LayoutParams layoutParams1 = (ConstraintLayout.LayoutParams) rootView.getLayoutParams();
        ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) barLogo.getLayoutParams();
        // Mode 0 pins the views to the parent's edges, and mode 2 chains them to neighbouring
        // views. Any other mode reapplies the params unchanged.
        switch (ScreenParam.screenMode) {
            case 0:
                if (theme == 0) {
                    View nativeViewl = $(R.id.touch_menu_parent);
                    View nativeBV = $(R.id.activity_tordedex_button);
                    if (nativeViewl != null && nativeBV != null) {
                        ConstraintLayout.LayoutParams layoutParams3 = (ConstraintLayout.LayoutParams) nativeViewl.getLayoutParams();
                        ConstraintLayout.LayoutParams layoutParams4 = (ConstraintLayout.LayoutParams) nativeBV.getLayoutParams();
                        // When sBVSV is 0, the menu and button column go to the end edge and the
                        // root view goes to the start edge; any other value mirrors this. Each
                        // side sets one parent constraint and UNSETs the opposite one, because
                        // with both startToStart and endToEnd set to the parent ConstraintLayout
                        // would centre the view.
                        if (HomeReceiver.sBVSV == 0) {
                            layoutParams3.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
                            layoutParams3.startToStart = ConstraintLayout.LayoutParams.UNSET;
                            layoutParams4.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
                            layoutParams4.startToStart = ConstraintLayout.LayoutParams.UNSET;
                            layoutParams1.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
                            layoutParams1.endToEnd = ConstraintLayout.LayoutParams.UNSET;
                            layoutParams2.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
                            layoutParams2.startToStart = ConstraintLayout.LayoutParams.UNSET;
                        } else {
                            layoutParams3.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
                            layoutParams3.endToEnd = ConstraintLayout.LayoutParams.UNSET;
                            layoutParams4.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
                            layoutParams4.endToEnd = ConstraintLayout.LayoutParams.UNSET;
                            layoutParams1.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
                            layoutParams1.startToStart = ConstraintLayout.LayoutParams.UNSET;
                            layoutParams2.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
                            layoutParams2.endToEnd = ConstraintLayout.LayoutParams.UNSET;
                        }
                        nativeViewl.setLayoutParams(layoutParams3);
                        nativeBV.setLayoutParams(layoutParams4);
                    }
                } else {
                    // logoTopLayoutParam stays null except for the one product code and build
                    // config pair, so the top logo is moved only on that build.
                    ConstraintLayout.LayoutParams logoTopLayoutParam = null;
                    View topLogo = $(R.id.tordedex_logo);
                    if ("MSM_8953_KY".equals(GlobalManager.getAvmProductCod()) && "QUALCOMM8953_KY_ALPINE".equals(GlobalManager.getApp().getBuildConfig())) {
                        logoTopLayoutParam = (ConstraintLayout.LayoutParams) topLogo.getLayoutParams();
                    }
                    // In this theme only the root view, the bar view and (on that build) the logo
                    // are mirrored; the menu and button column keep their constraints.
                    if (HomeReceiver.sBVSV == 0) {
                        layoutParams2.startToStart = ConstraintLayout.LayoutParams.UNSET;
                        layoutParams2.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
                        layoutParams1.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
                        layoutParams1.endToEnd = ConstraintLayout.LayoutParams.UNSET;
                        if (logoTopLayoutParam != null) {
                            logoTopLayoutParam.startToStart = ConstraintLayout.LayoutParams.UNSET;
                            logoTopLayoutParam.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
                            topLogo.setLayoutParams(logoTopLayoutParam);
                        }
                    } else {
                        layoutParams1.startToStart = ConstraintLayout.LayoutParams.UNSET;
                        layoutParams1.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
                        layoutParams2.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
                        layoutParams2.endToEnd = ConstraintLayout.LayoutParams.UNSET;
                        if (logoTopLayoutParam != null) {
                            logoTopLayoutParam.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
                            logoTopLayoutParam.endToEnd = ConstraintLayout.LayoutParams.UNSET;
                            topLogo.setLayoutParams(logoTopLayoutParam);
                        }
                    }
                }
                break;
            case 2:
                // In mode 2 the views attach to sibling views instead of the parent. For example,
                // with sBVSV 0 the root view starts at the end of touch_menu_parent, and the bar
                // view ends at the start of activity_tordedex_button.
                if (HomeReceiver.sBVSV == 0) {
                    layoutParams1.startToEnd = R.id.touch_menu_parent;
                    layoutParams1.endToStart = ConstraintLayout.LayoutParams.UNSET;
                    layoutParams2.endToStart = R.id.activity_tordedex_button;
                    layoutParams2.startToEnd = ConstraintLayout.LayoutParams.UNSET;
                } else {
                    layoutParams1.startToEnd = ConstraintLayout.LayoutParams.UNSET;
                    layoutParams1.endToStart = R.id.activity_tordedex_button;
                    layoutParams2.endToStart = ConstraintLayout.LayoutParams.UNSET;
                    layoutParams2.startToEnd = R.id.touch_menu_parent;
                }
                break;
            default:
                break;
        }
        // The params are applied after the switch, so every mode, including the default, sets the
        // params again here.
        rootView.setLayoutParams(layoutParams1);
        barLogo.setLayoutParams(layoutParams2);
    }

    @Override
    public void hasSetRelativeTo() {
        LogUtil.i(TAG, "has set relative to bird view");
        super.hasSetRelativeTo();
        // In multi-window mode the camera image fills only the half of the screen the activity
        // occupies; otherwise it fills the whole screen area.
        if (inMultiWindow()) {
            int[] location = new int[2];
            mRootView.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            DisplayMetrics dmThis = getResources().getDisplayMetrics();
            LogUtil.i(TAG, "getLocationOnScreen x:" + x + ",y:" + y + " metricsthis:" + dmThis.toString());
            // A root view within 10 px of the screen origin on both axes counts as the first half.
            // Mode 1 splits the height and other modes split the width.
            if (x < 10 && y < 10) {
                if (1 == ScreenParam.screenMode) {
                    mCameraModelManager.getDisplayProcessor().setDisplayRect(ScreenParam.offsetX, ScreenParam.offsetY, ScreenParam.getWidth(), ScreenParam.getHeight() / 2);
                } else {
                    mCameraModelManager.getDisplayProcessor().setDisplayRect(ScreenParam.offsetX, ScreenParam.offsetY, ScreenParam.getWidth() / 2, ScreenParam.getHeight());
                }
            } else {
                // For example, with width 1280, height 720, mode 0 and the root view at x 640, the
                // rectangle starts at offsetX + 640 and is 640 wide and 720 high.
                if (1 == ScreenParam.screenMode) {
                    mCameraModelManager.getDisplayProcessor().setDisplayRect(ScreenParam.offsetX, ScreenParam.offsetY + (ScreenParam.getHeight() / 2), ScreenParam.getWidth(), ScreenParam.getHeight() / 2);
                } else {
                    mCameraModelManager.getDisplayProcessor().setDisplayRect(ScreenParam.offsetX + ScreenParam.getWidth() / 2, ScreenParam.offsetY, ScreenParam.getWidth() / 2, ScreenParam.getHeight());
                }
            }
        } else {
            mCameraModelManager.getDisplayProcessor().setDisplayRect(ScreenParam.offsetX, ScreenParam.offsetY, ScreenParam.getWidth(), ScreenParam.getHeight());
        }
    }

    @Override
    public void showBarView() {
        if (!inMultiWindow()) {
            // The full state comes from getStateValue() mapped to a BV_state; when it is full, the
            // button column, the menu and the logo stay hidden.
            boolean bVFull = BVDisplayManager.checkFullState(BVDisplayManager.getState(getStateValue(), BVDisplayManager.BV_state.class));
            setVisibility($(R.id.activity_tordedex_button), bVFull ? View.GONE : View.VISIBLE);
            setVisibility($(R.id.touch_menu_parent), bVFull ? View.GONE : View.VISIBLE);
            setVisibility($(R.id.tordedex_logo), bVFull ? View.GONE : View.VISIBLE);
            // The display rectangle is reset to the full screen, and the current mTouchId is sent
            // again so the presenter reapplies the active view.
            mCameraModelManager.getDisplayProcessor().setDisplayRect(ScreenParam.offsetX, ScreenParam.offsetY, ScreenParam.getWidth(), ScreenParam.getHeight());
            mTordeDexPresenter.handleTouch(mTouchId);
        } else {
            // In multi-window mode the bar is not shown; the presenter receives mw_front whatever
            // mTouchId holds.
            mTordeDexPresenter.handleTouch(EnumConstants.TouchType.mw_front);
        }
    }

    private boolean handlerPortraitScreen(View v, MotionEvent event) {
        // Only ACTION_DOWN is hit-tested; move and up events go straight to onTouchEvent.
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            return onTouchEvent(event);
        }
        // The pixel under the touch is read from the bitmap that the StateListDrawable currently
        // shows. Any other drawable type, or a missing bitmap, falls through to onTouchEvent.
        if (v instanceof ImageView) {
            ImageView imageView = (ImageView) v;
            int clickX = (int) event.getX();
            int clickY = (int) event.getY();
            Drawable drawable = imageView.getDrawable();
            if (drawable instanceof StateListDrawable) {
                StateListDrawable stateListDrawable = (StateListDrawable) drawable;
                Drawable currentDrawable = stateListDrawable.getCurrent();
                if (currentDrawable instanceof BitmapDrawable) {
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) currentDrawable;
                    Bitmap currentBitmap = bitmapDrawable.getBitmap();
                    if (currentBitmap != null) {
                        int pixelColor = currentBitmap.getPixel(clickX, clickY);
                        int imageWidth = currentBitmap.getWidth();
                        int imageHgiht = currentBitmap.getHeight();
                        StringUtil.logBuilderIntValue(StringUtil.buildMessageWithTwoInts("width:", imageWidth, ",height:", imageHgiht, ",x:").append(clickX).append(",y:").append(clickY).append(",pixel:"), pixelColor, TAG);
                        // 点击在透明区域时按坐标转给对应的方向按钮
                        if (pixelColor == 0x00000000) {
                            // The thresholds are checked in order: top, bottom, left, right. For
                            // example, a touch at (50, 200) is neither above 133 nor below 308,
                            // but x 50 is under 87, so the left button is clicked. A transparent
                            // touch inside all four bounds, such as (150, 200), is passed to
                            // onTouchEvent.
                            if (clickY < 133) {
                                $(R.id.tordedex_bv_front).performClick();
                                // Returning true consumes the touch, so the touched view itself
                                // does not also react to it.
                                return true;
                            } else if (clickY > 308) {
                                $(R.id.tordedex_bv_rear).performClick();
                                return true;
                            } else if (clickX < 87) {
                                $(R.id.tordedex_bv_left).performClick();
                                return true;
                            } else if (clickX > 205) {
                                $(R.id.tordedex_bv_right).performClick();
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return onTouchEvent(event);
    }

    private void initButtonViews() {
        View view;
        // Every switch button and every view in Arrays_ViewIds routes clicks to onClick. The
        // Arrays_ViewIds views are also enabled here.
        for (int i = 0, size = IArountViewResource.SwitchArrayIds.length; i < size; i++) {
            view = $(IArountViewResource.SwitchArrayIds[i]);
            view.setOnClickListener(this);
        }
        for (int id : IArountViewResource.Arrays_ViewIds) {
            view = $(id);
            view.setOnClickListener(this);
            view.setEnabled(true);
        }
        // Each direction button gets its own level id from a getter, while the five tool buttons
        // below all share getSettingLev().
        ViewUtils.setLevelInBack($(R.id.tordedex_left), getLeftLevId());
        ViewUtils.setLevelInBack($(R.id.tordedex_right), getRightLevId());
        ViewUtils.setLevelInBack($(R.id.tordedex_front), getFrontLevId());
        ViewUtils.setLevelInBack($(R.id.tordedex_rear), getRearLevId());
        ViewUtils.setLevelInBack($(R.id.tordedex_emg), getWarnLevId());
        ViewUtils.setLevelInBack($(R.id.tordedex_wide_angle), getWideAngleLevId());

        ViewUtils.setLevelInBack($(R.id.tordedex_rotate), getSettingLev());
        ViewUtils.setLevelInBack($(R.id.tordedex_photograph), getSettingLev());
        ViewUtils.setLevelInBack($(R.id.tordedex_carshop), getSettingLev());
        ViewUtils.setLevelInBack($(R.id.tordedex_menu), getSettingLev());
        ViewUtils.setLevelInBack($(R.id.tordedex_record), getSettingLev());
    }

    private void setDefaultLogo() {
        String avmProductCod = GlobalManager.getAvmProductCod();
        String buildConfig = GlobalManager.getApp().getBuildConfig();
        // Only product code MSM_8953_KY has build-specific logos. Each of the four matched build
        // configs returns with its own mipmap.
        if ("MSM_8953_KY".equals(avmProductCod)) {
            if ("QUALCOMM8953_KY_ALPINE".equals(buildConfig)) {
                setLogoImage(R.mipmap.userlogo_ky);
                return;
            }
            if ("QUALCOMM8953_KY_ZD".equals(buildConfig)) {
                setLogoImage(R.mipmap.userlogo_mw);
                return;
            }
            if ("QUALCOMM8953_KY_LOTUS".equals(buildConfig)) {
                setLogoImage(R.mipmap.userlogo_lotus);
                return;
            }
            if ("QUALCOMM8953_KY_PIONEER".equals(buildConfig)) {
                setLogoImage(R.mipmap.userlogo_pioneer);
                return;
            }
        }
        // An unmatched build of that product, or any other product, falls back to the language
        // logo: logo_cn when isTW or isChinese is true, logo_en otherwise.
        setLogoImage(LanguageUtils.isTW() || LanguageUtils.isChinese() ? IPubBridViewResource.logo_cn : IPubBridViewResource.logo_en);
    }

    private void syncUiAndBvStatus(BVDisplayManager.BV_state state) {
        int newState = 0;
        BVDisplayManager.BV_state bvState = state;
        int parentViewId = 0;
        int viewId = 0;
        // Routing uses BV_state ordinals, so reordering or inserting constants in that enum
        // changes which branch a state takes. Each branch sets the view to select, the level id,
        // the stored state value and, for most branches, a remapped state from update*Scene.
        switch (state.ordinal()) {
            case 7:
            case 8:
            case 9:
            case 12:
                parentViewId = R.id.tordedex_front;
                bvState = updateFrontScene(state);
                newState = mStateF;
                viewId = getFrontLevId();
                break;
            case 14:
            case 15:
            case 16:
                bvState = updateLeftScene(state);
                newState = mStateL;
                viewId = getLeftLevId();
                parentViewId = R.id.tordedex_left;
                break;
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
                parentViewId = R.id.tordedex_rear;
                bvState = updateRearScene(state);
                newState = mStateB;
                viewId = getRearLevId();
                break;
            case 17:
            case 18:
            case 19:
                parentViewId = R.id.tordedex_right;
                bvState = updateRightScene(state);
                newState = mStateR;
                viewId = getRightLevId();
                break;
            case 29:
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
            case 36:
                parentViewId = R.id.tordedex_emg;
                bvState = updateFlashScene($(parentViewId), state);
                newState = mStateE;
                viewId = getWarnLevId();
                break;
            // Ordinals 10 and 11 set mStateA to 0 and 1 before it is copied into newState.
            case 10:
                mStateA = 0;
                parentViewId = R.id.tordedex_wide_angle;
                newState = mStateA;
                bvState = updateWideAngle($(parentViewId), state);
                viewId = getWideAngleLevId();
                break;
            case 11:
                mStateA = 1;
                parentViewId = R.id.tordedex_wide_angle;
                newState = mStateA;
                bvState = updateWideAngle($(parentViewId), state);
                viewId = getWideAngleLevId();
                break;
            // In the three dvr branches the level passed to setLevelInBack is the mStateDVR value
            // itself (0, 1 or 2), not a getter result.
            case 42:
                mStateDVR = 2;
                parentViewId = R.id.tordedex_camera6_dvr;
                newState = mStateDVR;
                bvState = updateDVRState($(parentViewId), state);
                viewId = mStateDVR;
                break;
            case 43:
                // With mSubCameraNumber 0, ordinals 43 and 44 select the right and left buttons
                // with state 1. bvState is then not remapped through updateRightScene or
                // updateLeftScene, so the input state is passed on.
                if (mSubCameraNumber != 0) {
                    mStateDVR = 0;
                    parentViewId = R.id.tordedex_camera6_dvr;
                    newState = mStateDVR;
                    bvState = updateDVRState($(parentViewId), state);
                    viewId = mStateDVR;
                } else {
                    mStateR = 1;
                    newState = mStateR;
                    viewId = getRightLevId();
                    parentViewId = R.id.tordedex_right;
                }
                break;
            case 44:
                if (mSubCameraNumber != 0) {
                    mStateDVR = 1;
                    parentViewId = R.id.tordedex_camera6_dvr;
                    newState = mStateDVR;
                    bvState = updateDVRState($(parentViewId), state);
                    viewId = mStateDVR;
                } else {
                    mStateL = 1;
                    newState = mStateL;
                    viewId = getLeftLevId();
                    parentViewId = R.id.tordedex_left;
                }
                break;
            default:
                break;
        }

        // super is called, not this.onSwitchBvStateNormal, because this class's override calls
        // back into syncUiAndBvStatus and would recurse.
        if (!ctrlScreen(bvState)) {
            super.onSwitchBvStateNormal(bvState);
        }

        // An unmatched ordinal leaves parentViewId at 0, so no button is touched; bvState stays
        // the input and newState stays 0.
        if (0 != parentViewId) {
            View view = $(parentViewId);
            ViewUtils.setLevelInBack(view, viewId);
            view.setSelected(true);
            clearViewSelectState(parentViewId, Arrays_ViewIds);
        }

        // updateSceneDB runs for every state, including unmatched ones, which store newState 0.
        updateSceneDB(bvState, newState);

    }

    @Override
    public void checkInitLogoView() {
        // The mLogo check limits setup to the first call; later calls do nothing.
        if (mLogo == null) {
            mLogo = (ImageView) $(R.id.tordedex_logo);
            mLogo.setOnClickListener(this);
            mLogo.setOnLongClickListener(this);
            super.checkInitLogoView();
            setDefaultLogo();
        }
    }

    @Override
    public void displayTordeDex(boolean hidden) {
        LogUtil.i(TAG, "displayTordeDex fullScreen:" + hidden + " ,mNormalSwitchMode:" + mNormalSwitchMode + " ,mTouchId:" + mTouchId);
        // Multi-window hides every overlay control, including the 3d frame and the end-rotate
        // button, before the base hideBarView runs.
        if (inMultiWindow()) {
            setVisibility($(R.id.activity_tordedex_button), View.GONE);
            setVisibility($(R.id.touch_menu_parent), View.GONE);
            setVisibility($(R.id.tordedex_bv_front), View.GONE);
            setVisibility($(R.id.tordedex_bv_rear), View.GONE);
            setVisibility($(R.id.tordedex_bv_left), View.GONE);
            setVisibility($(R.id.tordedex_bv_right), View.GONE);
            setVisibility($(R.id.tordedex_bv_center), View.GONE);
            setVisibility($(R.id.tordedex_logo), View.GONE);
            setVisibility($(R.id.activity_tordedex_bar_hider), View.GONE);
            setVisibility($(R.id.tordedex_bv_end_rotate), View.GONE);
            setVisibility($(R.id.tordedex_3d_frame), View.GONE);
            super.hideBarView();
        } else {
            // This branch only ever hides the dvr button, when there is no sub camera; it never
            // shows it again.
            if (mEventThread.getCalibrationThread().getSubCameraCount() == 0) {
                setVisibility($(R.id.tordedex_camera6_dvr), View.GONE);
            }
            setVisibility($(R.id.activity_tordedex_button), hidden ? View.GONE : View.VISIBLE);
            setVisibility($(R.id.touch_menu_parent), hidden ? View.GONE : View.VISIBLE);
            setVisibility($(R.id.tordedex_bv_front), hidden ? View.GONE : View.VISIBLE);
            setVisibility($(R.id.tordedex_bv_rear), hidden ? View.GONE : View.VISIBLE);
            setVisibility($(R.id.tordedex_bv_left), hidden ? View.GONE : View.VISIBLE);
            setVisibility($(R.id.tordedex_bv_right), hidden ? View.GONE : View.VISIBLE);
            setVisibility($(R.id.tordedex_bv_center), hidden ? View.GONE : View.VISIBLE);
            setVisibility($(R.id.tordedex_logo), hidden ? View.GONE : View.VISIBLE);
            setVisibility($(R.id.activity_tordedex_bar_hider), hidden ? View.GONE : View.VISIBLE);
            // The end-rotate button and the 3d frame are the inverse of the other controls: they
            // are shown only when hidden is true.
            setVisibility($(R.id.tordedex_bv_end_rotate), hidden ? View.VISIBLE : View.GONE);
            setVisibility($(R.id.tordedex_3d_frame), hidden ? View.VISIBLE : View.GONE);
            if (!hidden) {
                setDefaultLogo();
                // When the controls come back while mTouchId is still coolplay_3d, it is replaced
                // by resumeTouchType(), so the rotate mode is not kept.
                if (EnumConstants.TouchType.coolplay_3d.equals(mTouchId)) {
                    mTouchId = resumeTouchType();
                }
            }
        }
    }

    @Override
    public void handleFinishPhotograph(final int eventSubCode) {
        // post puts the clickable change on the view's UI thread queue, so the view is changed on
        // the UI thread whichever thread calls this.
        $(R.id.tordedex_photograph).post(new Runnable() {
            @Override
            public void run() {
                $(R.id.tordedex_photograph).setClickable(true);
            }
        });
        super.handleFinishPhotograph(eventSubCode);
    }

    @Override
    public void handleUiMessage(Message msg) {
        // Message codes 780, 781, 786 and 787 pass arg1 to the front, rear, left or right update
        // with that button's view id. Any other code goes to the base handler.
        switch (msg.what) {
            case 780:
                updateFront(R.id.tordedex_front, msg.arg1);
                break;
            case 781:
                updateRear(R.id.tordedex_rear, msg.arg1);
                break;
            case 786:
                updateLeft(R.id.tordedex_left, msg.arg1);
                break;
            case 787:
                updateRight(R.id.tordedex_right, msg.arg1);
                break;
            default:
                super.handleUiMessage(msg);
        }
    }

    @Override
    public void handlerSyncClosed360() {
        // The close is skipped while isCarSignalOn() is true.
        boolean needReset = mTordeDexPresenter.isCarSignalOn();
        StringUtil.logBoolean("handler sync closed360 has car signal state:", needReset, TAG);
        if (!needReset) {
            // Off the main thread the method sends message 776 to mUIHandler instead of calling
            // syncClosed360 directly.
            if (Thread.currentThread().getId() != Looper.getMainLooper().getThread().getId()) {
                mUIHandler.obtainMessage(776).sendToTarget();
            } else {
                syncClosed360();
            }
        }
    }

    @Override
    public void hideBarView() {
        // The switch buttons are hidden only in screen mode 1 (see hideTordedexStatusViews). The
        // logo, button column, menu, 3d frame, end-rotate button and record image are always
        // hidden.
        hideTordedexStatusViews();
        setVisibility($(R.id.tordedex_logo), View.GONE);
        setVisibility($(R.id.activity_tordedex_button), View.GONE);
        setVisibility($(R.id.touch_menu_parent), View.GONE);
        setVisibility($(R.id.tordedex_3d_frame), View.GONE);
        setVisibility($(R.id.tordedex_bv_end_rotate), View.GONE);
        setVisibility($(R.id.activity_record_imageview), View.GONE);
        super.hideBarView();
    }

    @Override
    public boolean inMultiWindow() {
        // Every multi-window branch in this class depends on this one check, which comes straight
        // from Activity.isInMultiWindowMode().
        return isInMultiWindowMode();
    }

    @Override
    public void initViews() {
        super.initViews();
        // These two touch listeners send drags on the 3d frame and the bar view to onTouch for 3d
        // handling.
        $(R.id.tordedex_3d_frame).setOnTouchListener(this);
        $(R.id.activity_tordedex_bar_hider).setOnTouchListener(this);
        initButtonViews();
        // The record button is shown first, so only the XZ chip check can hide it.
        $(R.id.tordedex_record).setVisibility(View.VISIBLE);

        /* XZ芯片时不显示录像和截图按钮 */
        if (SystemUtils.checkXZChip()) {
            $(R.id.tordedex_record).setVisibility(View.GONE);
            $(R.id.tordedex_photograph).setVisibility(View.GONE);
        }
    }

    @Override
    public int loadLayout() {
        // ButtonView_ID is set before the layout id is returned. The layout itself is chosen from
        // the config for LAYOUTS_IDS.
        ButtonView_ID = R.id.tordedex_carshop;
        return ConfigParam.getInstance().getLayoutViewId(IArountViewResource.LAYOUTS_IDS);
    }

    @Override
    public void onClick(View v) {
        View targetView = null;
        // lightOff holds the result of isCarSignalOn(), so it is true while the car signal is on.
        boolean lightOff = mTordeDexPresenter.isCarSignalOn();
        EnumConstants.TouchType type = null;
        switch (v.getId()) {
            case R.id.tordedex_carshop:
                // The car shop opens only when createNetworkDialog returns false; otherwise the
                // dialog path handles the tap and the bar stays.
                if (!createNetworkDialog(this, new Intent(Settings.ACTION_WIFI_SETTINGS))) {
                    hideBarView();
                    checkCarShop();
                }
                break;
            case R.id.tordedex_menu:
                hideBarView();
                checkSettingMenu(NaviActivity.class);
                break;
            case R.id.tordedex_rotate:
                mTordeDexPresenter.handleTouch(EnumConstants.TouchType.coolplay_3d);
                break;
            case R.id.tordedex_3d_frame:
                handlerRotate();
                break;
            case R.id.tordedex_logo:
                handlerStreamModel(getString(R.string.str_open_stream_mode));
                break;
            case R.id.tordedex_back:
                syncClosed360();
                break;
            case R.id.activity_tordedex_bar_hider:
                handlerFullSide(R.id.tordedex_front, R.id.tordedex_rear, R.id.tordedex_left, R.id.tordedex_right);
                break;
            case R.id.tordedex_photograph:
                handlePhotograph(v);
                break;
            case R.id.tordedex_record:
                hideBarView();
                // On a QZD chip the record button starts the activity for that intent string; on
                // other chips it opens record settings through NaviActivity.
                if (SystemUtils.checkQZDChip()) {
                    Intent intent = IntentUtils.createIntent("com.car.ldfy.dvr");
                    startActivity(intent);
                } else {
                    checkSettingRecord(NaviActivity.class);
                }
                break;
            case R.id.tordedex_emg:
            // The centre button acts exactly like the emergency button and always targets
            // tordedex_emg.
            case R.id.tordedex_bv_center:
                targetView = $(R.id.tordedex_emg);
                // The emergency scene toggles only when the button is already selected and the car
                // signal is off. The emergency touch type is sent in every case.
                if (targetView.isSelected() && !lightOff) {
                    clickEmengencyScene();
                }
                type = getEmengencyType();
                break;
            case R.id.tordedex_front:
            case R.id.tordedex_bv_front:
                targetView = $(R.id.tordedex_front);
                // A direction button that is already selected, with the signal off, runs its
                // click*Scene. If that returns false, type stays null and no touch is sent. For
                // example: front is selected, the signal is off and clickFrontScene returns false,
                // so handleTouch is not called.
                if ((targetView.isSelected() && !lightOff
                        && !clickFrontScene())) {
                    break;
                }
                type = getFrontType();
                break;
            case R.id.tordedex_left:
                targetView = $(R.id.tordedex_left);
                if (targetView.isSelected() && !lightOff && !clickLeftScene()) {
                    break;
                }
                type = getLeftType();
                break;
            case R.id.tordedex_right:
            case R.id.tordedex_bv_right:
                targetView = $(R.id.tordedex_right);
                if (targetView.isSelected() && !lightOff
                        && !clickRightScene()) {
                    break;
                }
                type = getRightType();
                break;
            case R.id.tordedex_rear:
            case R.id.tordedex_bv_rear:
                targetView = $(R.id.tordedex_rear);
                if (targetView.isSelected() && !lightOff
                        && !clickRearScene()) {
                    break;
                }
                type = getRearType();
                break;
            case R.id.tordedex_wide_angle:
                targetView = $(R.id.tordedex_wide_angle);
                // Unlike the direction buttons, the wide-angle button sends its touch type even
                // after clickWideAngle runs.
                if (targetView.isSelected() && !lightOff) {
                    clickWideAngle();
                }
                type = getWideAngle();
                break;
            case R.id.tordedex_camera6_dvr:
                targetView = $(R.id.tordedex_camera6_dvr);
                // The dvr button ignores the car signal; it toggles only on its selected state.
                if (targetView.isSelected()) {
                    clickTordeDexDVR();
                }
                type = getTordeDexDVR();
                break;
            // This repeats the tordedex_left case. It stays separate because tordedex_bv_left is
            // not grouped with tordedex_left above.
            case R.id.tordedex_bv_left:
                targetView = $(R.id.tordedex_left);
                if (targetView.isSelected() && !lightOff
                        && !clickLeftScene()) {
                    break;
                }
                type = getLeftType();
                break;
            case R.id.tordedex_bv_end_rotate:
                finishTouchRotate();
                break;
            default:
                break;
        }
        // Only the camera buttons set both values, so tool buttons such as menu or photograph
        // never reach handleTouch here.
        if (targetView != null && type != null) {
            mTordeDexPresenter.handleTouch(type);
        }
    }

    @Override
    public void onEvent(String action) {
        // The voice action takes a photo the same way the photograph button does, and the shutdown
        // action finishes the activity.
        switch (action) {
            case "takepicturevoice":
                handlePhotograph($(R.id.tordedex_photograph));
                break;
            case "com.unisound.intent.action.Baios_SHUTDOWN":
                this.finish();
                break;
            default:
                super.onEvent(action);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Only the logo long click is handled; every other view returns false, so the long click
        // is not consumed.
        switch (v.getId()) {
            case R.id.tordedex_logo:
                return checkModifyLogo();
            default:
                return false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // After the base onStop, the selection is cleared with -1, which matches no view id.
        clearViewSelectState(-1, Arrays_ViewIds);
    }

    @Override
    public void onSwitchBvStateNormal(BVDisplayManager.BV_state showState) {
        // The normal and simple switch paths share one UI sync, so both update the buttons and the
        // stored scene in the same way.
        syncUiAndBvStatus(showState);
    }

    @Override
    public void onSwitchBvStateSimple(BVDisplayManager.BV_state bvState) {
        syncUiAndBvStatus(bvState);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The five shaped buttons go through the pixel hit test. Returning false elsewhere lets
        // the view's own touch handling run, which still fires onClick.
        switch (v.getId()) {
            case R.id.tordedex_bv_front:
            case R.id.tordedex_bv_left:
            case R.id.tordedex_bv_right:
            case R.id.tordedex_bv_rear:
            case R.id.tordedex_bv_center: {
                return handlerPortraitScreen(v, event);
            }
            case R.id.activity_tordedex_bar_hider:
                if (v.getVisibility() == View.VISIBLE) {
                    // The bar view starts a 3d drag only while it is visible and checkRunTouch
                    // accepts the four direction buttons.
                    if (!checkRunTouch(R.id.tordedex_front,
                            R.id.tordedex_right, R.id.tordedex_rear, R.id.tordedex_left)) {
                        return false;
                    }
                    return handlerTouch3DView(event);
                }
                break;
            case R.id.tordedex_3d_frame:
                if (v.getVisibility() == View.VISIBLE) {
                    return handlerTouch3DView(event);
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void switchRear(boolean enable, boolean isCenterCtrl, boolean resetState) {
        // The three flags are combined by getClickEnable into one enabled state for the car shop,
        // menu, rotate and record buttons; the photograph button is not changed here.
        boolean enable2 = getClickEnable(enable, isCenterCtrl, resetState);
        setEnabled($(R.id.tordedex_carshop), enable2);
        setEnabled($(R.id.tordedex_menu), enable2);
        setEnabled($(R.id.tordedex_rotate), enable2);
        setEnabled($(R.id.tordedex_record), enable2);
    }

    @Override
    public BVDisplayManager.BV_state updateFlashScene(View flash, BVDisplayManager.BV_state bv_state) {
        // In multi-window mode the base logic is skipped and BV_MW_NARROW is returned whatever the
        // flash view or the input state is.
        if (inMultiWindow()) {
            return BVDisplayManager.BV_state.BV_MW_NARROW;
        }
        return super.updateFlashScene(flash, bv_state);
    }

    @Override
    public BVDisplayManager.BV_state updateFrontScene(BVDisplayManager.BV_state state) {
        // In multi-window mode each direction override returns its fixed BV_MW_* state without
        // calling the base update, so the base scene logic runs only outside multi-window.
        if (inMultiWindow()) {
            return BVDisplayManager.BV_state.BV_MW_FRONT;
        }
        return super.updateFrontScene(state);
    }

    @Override
    public BVDisplayManager.BV_state updateLeftScene(BVDisplayManager.BV_state state) {
        if (inMultiWindow()) {
            return BVDisplayManager.BV_state.BV_MW_LEFT;
        }
        return super.updateLeftScene(state);
    }

    @Override
    public BVDisplayManager.BV_state updateRearScene(BVDisplayManager.BV_state state) {
        if (inMultiWindow()) {
            return BVDisplayManager.BV_state.BV_MW_REAR;
        }
        return super.updateRearScene(state);
    }

    @Override
    public BVDisplayManager.BV_state updateRightScene(BVDisplayManager.BV_state state) {
        if (inMultiWindow()) {
            return BVDisplayManager.BV_state.BV_MW_RIGHT;
        }
        return super.updateRightScene(state);
    }
}
