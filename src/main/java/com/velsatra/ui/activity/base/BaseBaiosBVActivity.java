/*
 * Abstract base activity for a camera view screen with a left navigation bar of tabs, each backed
 * by a fragment swapped into one container, where tab index 0 is the tordedex view. A subclass
 * must fill the view id and background tables in initViewArrays before the parent's onCreate runs.
 * Taps, edge swipes on the bar, horizontal drags, intent extras and EventBus string events
 * (including voice actions) all end in onClick, onClick360 or onClickMenuBar, which repaint the
 * tabs and call addFragment. The state shared by these paths is miCurIndex (current tab, -1 for
 * none), mSaveIndex (tab to restore) and mTouchId (view type). The bar slides in or out through UI
 * messages 772 and 771.
 */
package com.velsatra.ui.activity.base;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

import com.velsatra.avm360.R;
import com.velsatra.tordedex.BVDisplayManager;
import com.velsatra.tordedex.carsignal.EnumConstants;
import com.velsatra.tordedex.utils.ScreenParam;
import com.velsatra.pattern.HandlerThreadLauncher;
import com.velsatra.pattern.constant.IHomePageConstant;
import com.velsatra.sdk.app.IAppListener;
import com.velsatra.sdk.constant.BusConstant;
import com.velsatra.sdk.constant.ConfigParamsConstant;
import com.velsatra.support.LogUtil;
import com.velsatra.ui.activity.SingleTordeDexActivity;
import com.velsatra.ui.application.GlobalManager;
import com.velsatra.ui.broadcast.HomeReceiver;
import com.velsatra.ui.fragment.BaseSetting;
import com.velsatra.ui.fragment.base.BaseVelsatraFragment;
import com.velsatra.ui.resource.ITopNavResource;
import com.velsatra.ui.resource.TPSetting;
import com.velsatra.ui.utils.Constants;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseBaiosBVActivity extends SingleTordeDexActivity implements View.OnClickListener, View.OnTouchListener, ITopNavResource, IAppListener.IActivityNotification {

    /**
     * mPosX and mPosY hold the ACTION_DOWN point and mCurrentPosX and mCurrentPosY the latest
     * move; dispatchTouchEvent compares them to decide whether to show or hide the bar.
     */
    public float mCurrentPosX;
    public float mCurrentPosY;
    public float mPosX;
    public float mPosY;

    /**
     * Indexed in parallel with mArrayViewResourceIds: slot 0 is painted through a drawable level,
     * and the other slots by swapping resources.
     */
    public View[] mBirdViews = null;                                                             //保存初始化视图
    /**
     * Touch events are offered to this fragment first; addFragment replaces it and the shutdown
     * event clears it.
     */
    public BaseVelsatraFragment mCurFragment = null;                                                //当前的fragment
    /**
     * Row r belongs to tab r + 1; column 0 is the unselected resource and column 1 the selected
     * one.
     */
    public int[][] mArrayImageBackgroundIds = null;                                              //所有按钮的状态

    @Override
    public void onCreate(Bundle bundle) {
        // 视图数组需在父类创建视图之前准备好
        initViewArrays();
        // Sized from mArrayViewResourceIds, so initViewArrays must already have filled that array
        // or this line throws.
        mBirdViews = new View[mArrayViewResourceIds.length];
        super.onCreate(bundle);
    }

    @Override
    public void initViews() {
        super.initViews();
        // Fills mBirdViews from the ids; the bar's touch listener sends edge swipes to onTouch.
        initSubViews(mBirdViews, mArrayViewResourceIds);
        $(R.id.activity_navi_bar).setOnTouchListener(this);
        displayNavBar();
    }

    /**
     * Picks the tab to show on entry: after a home press it opens tab 0, after playback ends it
     * restores the saved or current tab in adjust state, and otherwise it opens the saved tab if
     * it is above 0, else tab 0.
     */
    public void initHomePageView() {
        // When this returns true the saved tab is dropped, so the branches below fall back to tab
        // 0 or the current tab.
        if (resumeCarSingleTask()){
            mSaveIndex = -1;
        }

        initHideHolder();
        if (HomeReceiver.isTouchHome) {
            HomeReceiver.isTouchHome = false;
            // Takes the setting fragment at index 2 out of camera calibration when home was
            // pressed.
            BaseVelsatraFragment fragment = getFragment(2);
            if (fragment instanceof BaseSetting) ((BaseSetting)fragment).setInCalibCamera(false);
            onClick360($(mArrayViewResourceIds[0]), false);
        } else if (TPSetting.isEndPlaying) {
            TPSetting.isEndPlaying = false;
            // Example: with mSaveIndex -1 and miCurIndex 2, tab 2 is reopened; when both are -1,
            // tab 0 opens.
            if (mSaveIndex < 0 && miCurIndex < 0) onClick360($(mArrayViewResourceIds[0]), false);
            else {
                mDefaultState = BVDisplayManager.BV_state.BV_ADJUST;
                onClick($(mArrayViewResourceIds[mSaveIndex < 0 ? miCurIndex : mSaveIndex]));
            }
        } else {
            // A value of 0 or -1 both lead to tab 0, and false skips the photograph branch of
            // onClick360.
            if(mSaveIndex <= 0) onClick360($(mArrayViewResourceIds[0]), false);
            else {
                mDefaultState = BVDisplayManager.BV_state.BV_ADJUST;
                onClick($(mArrayViewResourceIds[mSaveIndex]));
            }
        }
        // Cleared so a later entry does not reapply the same saved tab.
        mSaveIndex = -1;
        handle360Receive();
        setBTShowId(0);
        updateViewsBackground(miCurIndex, true);
        sendOnLauncher();
        // Calls the parent's version directly, since the override below only calls switchWelcome.
        super.showDisplaySurface();
    }

    @Override
    public EnumConstants.TouchType resumeTouchType() {
        // A DefaultRear value of 1 gives rear and any other value gives front; the result is also
        // stored in mTouchId.
        mTouchId = GlobalManager.getConfigParam().getConfigValueInt(ConfigParamsConstant.ConfigItem.DefaultRear) == 1 ? EnumConstants.TouchType.rear : EnumConstants.TouchType.front;
        return mTouchId;
    }


    public abstract void initViewArrays();

    @Override
    public void showDisplaySurface() {
        switchWelcome();
    }


    /**
     * A negative index (no tab) is a no-op. Tab 0 uses a drawable level of THEME_ID when selected
     * and THEME_ID + 3 when not, so THEME_ID 1 gives levels 1 and 4. Selecting tab 0 also resets
     * the three other tab images to column 0.
     */
    public void updateViewsBackground(int index, boolean isSelt) {
        if (index < 0) return;
        if (index == 0) {
            if (isSelt){
                Constants.getSelColor();
            } else {
                Constants.getUnColor();
            }
            int i =  Constants.THEME_ID + (isSelt ? 0 : 3) ;
            mBirdViews[index].getBackground().setLevel(i);
            if (isSelt) {
                $(R.id.playback_image_view).setBackgroundResource(mArrayImageBackgroundIds[0][0]);
                $(R.id.setting_image_view).setBackgroundResource(mArrayImageBackgroundIds[1][0]);
                $(R.id.cool_image_view).setBackgroundResource(mArrayImageBackgroundIds[2][0]);
            }
        } else {
            setOtherBackground(index, isSelt);
        }
    }

    //设置底部标签的背景
    public void setOtherBackground(int index, boolean select) {
        LogUtil.i(TAG, "setOtherBackground index:" + index + ",select:" + select);
        int bgResId = 0;
        bgResId = select ? mArrayImageBackgroundIds[index - 1][1] : mArrayImageBackgroundIds[index - 1][0];
        if (mBirdViews[index] instanceof ImageView) {
            ((ImageView) mBirdViews[index]).setImageResource(bgResId);
        } else {
            mBirdViews[index].setBackgroundResource(bgResId);
        }
        modifyTextColor(index, select);
        // On select, tabs 1 to 3 other than index go back to column 0 and unselected text; tab 0
        // is left to the caller's updateViewsBackground call.
        if (select) {
            for (int i = 1; i < 4; i++) {
                int imgBgResId = 0;
                int imgIndex = i - 1;
                imgBgResId = mArrayImageBackgroundIds[imgIndex][0];
                if (i == index) {
                    continue;
                }
                if (mBirdViews[i] instanceof ImageView) {
                    ((ImageView) mBirdViews[i]).setImageResource(imgBgResId);
                } else {
                    mBirdViews[i].setBackgroundResource(imgBgResId);
                }
                modifyTextColor(i, false);
            }
        }
    }

    /**
     * Hook for subclasses; it does nothing here.
     */
    public void modifyTextColor(int index, boolean isSelect) {
    }

    /**
     * Posted by dispatchTouchEvent and resumeMenuBar; any other message goes to the parent.
     */
    @Override
    public void handleUiMessage(Message msg) {
        // 771 隐藏导航栏, 772 显示导航栏
        switch (msg.what) {
            case 771: {
                tryHideNaviBar();
            }
            break;
            case 772: {
                tryShowNaviBar();
            }
            break;
            default: {
                super.handleUiMessage(msg);
            }
            break;
        }
    }

    @Override
    public void onClick(View view) {
        // Guards callers that pass $(...) lookups, which may return null.
        if (view == null) return;
        switch (view.getId()) {
            case R.id.setting_image_view:
            case R.id.setting_base:
            case R.id.cool_image_view:
            case R.id.cool_base: {
                // The _base container ids become their image view ids before the tab lookup in
                // getClickIndex.
                int resId = view.getId();
                if (R.id.setting_base == resId) {
                    resId = R.id.setting_image_view;
                } else if (R.id.cool_base == resId) {
                    resId = R.id.cool_image_view;
                }

                // Re-enables tab 0 and stops the auto-hide timer, then tryShowNaviBar slides the
                // bar back in if it is hidden.
                $(mArrayViewResourceIds[0]).setClickable(true);
                closedHideTimerTask();
                onClickMenuBar(resId);
                tryShowNaviBar();
            }
            break;
            case R.id.playback_image_view:
            case R.id.playback_base: {
                // Playback follows the same steps through toRecorderUi.
                toRecorderUi($(R.id.playback_image_view));
            }
            break;

            case R.id.tordedex_base:
            case R.id.tordedex_image_view: {
                // Passes true, so a tap on tab 0 while it is already shown takes a photograph
                // instead of switching.
                onClick360($(R.id.tordedex_image_view), true);
            }
            break;
            default:
                break;
        }
    }

    /**
     * When tab 0 is already current and this is a real click, it only photographs and rebinds the
     * tab label and selected color. Otherwise it deselects the old tab, switches fragments, starts
     * the hide timer, selects the new tab and hides the other fragments.
     */
    public void onClick360(View view, boolean isClickParam) {
        LogUtil.i(TAG, "onClick360 miCurIndex:" + miCurIndex + ",flag:" + isClickParam + ",mTouchId:" + mTouchId);
        if (miCurIndex == 0 && isClickParam) {
            handlePhotograph(view);
            // miCurIndex is 0 here, so this resolves to the first tab's view.
            int id = miCurIndex >= 0 ? mArrayViewResourceIds[miCurIndex] : -1;
            bindTextToView($(id), mTordeDexTvResIds[0]);
            bindTextColorToView($(id), Constants.getSelColor());
            return;
        }

        // A coolplay_3d view type is not kept on entering the 360 tab; it returns to the
        // configured default.
        if (mTouchId.equals(EnumConstants.TouchType.coolplay_3d)) {
            mTouchId = resumeTouchType();
        }

        updateViewsBackground(miCurIndex, false);
        // An unknown id maps to tab 0 through getClickIndex.
        addFragment(getClickIndex(view.getId()));
        startTimerHideMenu();
        updateViewsBackground(miCurIndex, true);
        hideOtherFragment();
    }

    /**
     * Off tab 0 it switches to tab 0; on tab 0 it calls the resumeArountView hook, which is empty
     * here.
     */
    public void handlerTouchFront() {
        if (miCurIndex != 0) {
            switch360View();
        } else {
            resumeArountView();
        }
    }

    /**
     * Maps a voice action name to a view type. 3D opens the cool tab, close runs only in the
     * foreground, and default or front stores tab 0 and front. Left and right (plain or 3D) use
     * getLeftType and getRightType, and an action that matches nothing stays front.
     */
    public void voice360(String action) {
        LogUtil.i(TAG, "voice360 action:" + action);
        if (TextUtils.isEmpty(action)) return;
        EnumConstants.TouchType touchType = EnumConstants.TouchType.front;
        if (action.equals(EnumConstants.TouchType.coolplay_3d.name())) {
            //3d模式
            switch3DView();
            return;
        }
        if (action.equals(EnumConstants.TouchType.close_360.name())) {
            if (GlobalManager.getApp().isActivityForeground(this.getClass().getName())){
                syncClosed360();
            }
            return;
        }
        if (action.equals(EnumConstants.TouchType.default_360.name()) || action.equals(EnumConstants.TouchType.front.name())) {
            mSaveIndex = 0;
            setTouchId(EnumConstants.TouchType.front);
            handlerTouchFront();
            return;
        }

        if (action.equals(EnumConstants.TouchType.voice_front.name())) {
            touchType = EnumConstants.TouchType.voice_front;
        } else if (action.equals(EnumConstants.TouchType.left.name()) || action.equals(EnumConstants.TouchType.left_3d.name())) {
            touchType = getLeftType();
        } else if (action.equals(EnumConstants.TouchType.right.name()) || action.equals(EnumConstants.TouchType.right_3d.name())) {
            touchType = getRightType();
        } else if (action.equals(EnumConstants.TouchType.rear.name()) || action.equals(EnumConstants.TouchType.rear_3d.name())) {
            touchType = EnumConstants.TouchType.rear;
        } else if (EnumConstants.TouchType.emengency.name().equals(action) || EnumConstants.TouchType.emengency_reverses.name().equals(action)) {
            touchType = EnumConstants.TouchType.emengency;
        }
        // Off tab 0 the computed touchType is not applied; the call only switches to tab 0. On tab
        // 0 the presenter first gets the voice signal ON and then the touch.
        if (miCurIndex != 0) {
            onSwitchMenu($(R.id.tordedex_image_view));
        } else {
            mTordeDexPresenter.handleCarSignal(EnumConstants.CarSignalType.voice, EnumConstants.CarSignalState.STATE_ON);
            mTordeDexPresenter.handleTouch(touchType);
        }
    }

    /**
     * Linear search; an id with no match returns 0, which selects tab 0.
     */
    public int getClickIndex(int id) {
        int index = 0;
        for (int i = 0; i < mArrayViewResourceIds.length; i++) {
            if (id == mArrayViewResourceIds[i]) {
                index = i;
                break;
            }
        }
        return index;
    }

    @Override
    public void processExtraData() {
        Bundle bundle = getIntent().getExtras();
        String cameraId = null;
        if (bundle != null) {
            cameraId = bundle.getString("TAG_TouchType");
            if (!TextUtils.isEmpty(cameraId)) {
                isVoiceControl = true;
                EnumConstants.TouchType touchType = null;
                int dex = -1;
                switch (cameraId) {
                    case "T_Front": {
                        dex = 0;
                    }
                    break;
                    case "T_Left": {
                        dex = 1;
                    }
                    break;
                    case "T_Right": {
                        dex = 2;
                    }
                    break;
                    case "T_Rear": {
                        dex = 3;
                    }
                    break;
                    case "T_3D": {
                        dex = 4;
                    }
                    break;
                    case "T_Warn": {
                        dex = 5;
                    }
                    break;
                }
                if (dex == 0) {
                    touchType = EnumConstants.TouchType.voice_front;
                    mTouchId = touchType;
                    mSaveIndex = 0;
                } else if (dex == 1) {
                    touchType = getLeftType();
                    mTouchId = touchType;
                    mSaveIndex = 0;
                } else if (dex == 2) {
                    touchType = getRightType();
                    mTouchId = touchType;
                    mSaveIndex = 0;
                } else if (dex == 3) {
                    touchType = EnumConstants.TouchType.rear;
                    mTouchId = touchType;
                    mSaveIndex = 0;
                } else if (dex == 4) {
                    touchType = EnumConstants.TouchType.front;
                    mTouchId = touchType;
                    mSaveIndex = 3;
                } else {
                    if (dex == 5) {
                        touchType = EnumConstants.TouchType.emengency;
                    } else {
                        touchType = resumeTouchType();
                    }
                    mTouchId = touchType;
                    mSaveIndex = 0;
                }
            } else {
                mTouchId = resumeTouchType();
                mSaveIndex = 0;
            }
        } else {
            mTouchId = resumeTouchType();
            mSaveIndex = 0;
        }

        int deftO = getIntent().getIntExtra("TopNavi_Default_Frag", 0);
        // Only 2 is honored; clearing both flags sends initHomePageView to its last branch, which
        // then opens tab 2.
        if (deftO == 2){
            mSaveIndex = deftO;
            HomeReceiver.isTouchHome = false;
            TPSetting.isEndPlaying = false;
        }

        LogUtil.i(TAG, "processExtraData.touch:" + cameraId + ",isVoiceControl:" + isVoiceControl + ",mSaveIndex:" + mSaveIndex);
    }

    @Override
    public void initHandler() {
        super.initHandler();
        // The launcher handler is created after the parent's handlers.
        createLauncherHandler();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int mode = ev.getAction();
        float x = ev.getX();
        if (mode == MotionEvent.ACTION_DOWN) {
            mPosX = ev.getX();
            mPosY = ev.getY();
        }

        // Touches in the x range 0 to 90 while the bar is visible skip fragment and swipe
        // handling.
        if ($(R.id.activity_navi_bar).getVisibility() == View.VISIBLE && x < 90 && x > 0) {
            return super.dispatchTouchEvent(ev);
        }

        if (mCurFragment != null && mCurFragment.dispatchTouchEvent(ev)) {
            return true;
        }
        // On tab 0 a nearly horizontal drag (vertical change under 10 px) shows the bar if
        // rightward and hides it if leftward. Example: down at (200,300) and move to (260,305)
        // gives dx 60 and dy 5, so 772 is posted. The event still reaches super.
        if (miCurIndex == 0 && mode == MotionEvent.ACTION_MOVE) {
            // Reapplies the window focus flag before handling movement.
            invoke();
            mCurrentPosX = ev.getX();
            mCurrentPosY = ev.getY();
            if (checkNeedMoveing(mCurrentPosX, mCurrentPosX)) {
                if ((mCurrentPosX - mPosX) > 0 && (Math.abs(mCurrentPosY - mPosY) < 10)) {
                    mUIHandler.obtainMessage(772).sendToTarget();
                    restartTimerTask();
                } else if ((mCurrentPosX - mPosX) < 0 && (Math.abs(mCurrentPosY - mPosY) < 10)) {
                    mUIHandler.obtainMessage(771).sendToTarget();
                    restartTimerTask();
                }
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Only on API 28: uses reflection on the decor view's parent to set the mHasWindowFocus field
     * of its mAttachInfo to true. Any reflection failure is printed and ignored; the method also
     * runs before every key event.
     */
    public void invoke() {
        if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.P) {
            try {
                ViewParent objRoot = this.getWindow().getDecorView().getParent();
                Field objPrivateField = objRoot.getClass().getDeclaredField("mAttachInfo");
                objPrivateField.setAccessible(true);
                Object objAttachInfo = objPrivateField.get(objRoot);
                Field objFoucsField = objAttachInfo.getClass().getDeclaredField("mHasWindowFocus");
                objFoucsField.setAccessible(true);
                objFoucsField.set(objAttachInfo, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Hook that lets subclasses refuse swipe handling; the base always allows it.
     */
    public boolean checkNeedMoveing(float mCurrentPosX, float mCurrentPosX1) {
        return true;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        int mode = event.getAction();

        if (view.getId() == R.id.activity_navi_bar) {
            if (mode == MotionEvent.ACTION_DOWN) {
                mTouchX = x;
                mTouchY = y;
            }

            if (mode == MotionEvent.ACTION_MOVE) {
                float start_x = mTouchX;
                float start_y = mTouchY;
                if (start_x < 90 && (x - start_x) > 1 && (x - start_y) > 1) {
                    int id = -1;
                    if (mTouchY < ScreenParam.getScreenHeight() * 0.25) {
                        id = R.id.tordedex_image_view;
                    } else if (mTouchY < ScreenParam.getScreenHeight() * 0.5 && mTouchY >= ScreenParam.getScreenHeight() * 0.25) {
                        id = R.id.playback_image_view;
                    } else if (mTouchY < ScreenParam.getScreenHeight() * 0.75 && mTouchY >= ScreenParam.getScreenHeight() * 0.5) {
                        id = R.id.setting_image_view;
                    } else if (mTouchY < ScreenParam.getScreenHeight() * 1 && mTouchY >= ScreenParam.getScreenHeight() * 0.75) {
                        id = R.id.cool_image_view;
                    } else {
                        // A down y at or beyond the screen height matches no quarter, so the event
                        // is not consumed.
                        return false;
                    }
                    $(id).performClick();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The down point for onTouch, kept apart from mPosX and mPosY used by dispatchTouchEvent.
     */
    public float mTouchX = 0f;
    public float mTouchY = 0f;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        invoke();
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void hideDisplaySurface() {
        super.hideDisplaySurface();
        // After the surface hides, the view type returns to the configured default.
        mTouchId = resumeTouchType();
    }

    @Override
    public void resumeMenuBar() {
        // Called when the bar finishes sliding out: off tab 0 it is shown again at once, and on
        // tab 0 it stays hidden.
        if (miCurIndex != 0) mUIHandler.obtainMessage(772).sendToTarget();
    }

    public void resumeArountView() {
    }

    @Override
    public void appayPermission() {
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            if (!Settings.System.canWrite(BaseBaiosBVActivity.this)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                        Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 102);
            }
        }
    }

    public void setTouchId(EnumConstants.TouchType touchType) {
        // default_360 is stored as front, so checks against front cover both.
        if (touchType.equals(EnumConstants.TouchType.default_360) || touchType.equals(EnumConstants.TouchType.front)) {
            touchType = EnumConstants.TouchType.front;
        }
        mTouchId = touchType;
    }

    @Override
    public void onSwitchMenu(View ct) {
        onClick(ct);
    }

    @Override
    public void handle360Receive() {
        // The binder is resumed only for tabs 0 and 3.
        if (this.miCurIndex == 0 || this.miCurIndex == 3) {
            resumeBinder();
        }
    }

    @Override
    public void showTordedex() {
        initHomePageView();
    }

    @Override
    public EnumConstants.TouchType getLeftType() {
        return EnumConstants.TouchType.left_3d;
    }

    @Override
    public EnumConstants.TouchType getRightType() {
        return EnumConstants.TouchType.right_3d;
    }

    /**
     * When checkBVFragments rejects the index, nothing changes.
     */
    public void addFragment(int nextIndex) {
        LogUtil.i(TAG, "addFragment.miCurIndex:" + this.miCurIndex + ",nextIndex:" + nextIndex);
        if (!checkBVFragments(nextIndex)) {
            return;
        }

        int position = this.miCurIndex;
        // For a new tab it reuses the fragment by showing it or creates and adds it with its
        // FragmentMap tag. The outgoing fragment loses its screenshot and is hidden in the same
        // transaction, and binderCanBus then runs.
        if (nextIndex != position) {
            this.miCurIndex = nextIndex;
            // Scrolling is enabled only on tab 0.
            setScrollEnable(miCurIndex == 0);
            BaseVelsatraFragment fragment = (BaseVelsatraFragment) getFragment(miCurIndex);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (fragment == null) {
                fragment = (BaseVelsatraFragment) createBaseFragment(miCurIndex);
                transaction.add(R.id.fragment_layout, fragment, IHomePageConstant.FragmentMap.get(miCurIndex));
            } else {
                transaction.show(fragment);
            }

            if (null != mCurFragment) {
                mCurFragment.setScreenShot(null);
            }

            if (mCurFragment != fragment) {
                hideFragment(mCurFragment, transaction);
                mCurFragment = fragment;
            }
            // commit throws once state has been saved, so commitAllowingStateLoss is used when
            // isFrontDest is false.
            if (isFrontDest()) {
                transaction.commit();
            } else {
                transaction.commitAllowingStateLoss();
            }
            binderCanBus();
        } else {
            Fragment fragment = getFragment(position);
            if (fragment == null) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                BaseVelsatraFragment mFragment = (BaseVelsatraFragment) createBaseFragment(miCurIndex);
                transaction.add(R.id.fragment_layout, mFragment, IHomePageConstant.FragmentMap.get(miCurIndex));
                if (isFrontDest()) {
                    transaction.commit();
                } else {
                    transaction.commitAllowingStateLoss();
                }
                return;
            }
            if (fragment.isHidden()) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.show(fragment);
                if (isFrontDest()) {
                    transaction.commit();
                } else {
                    transaction.commitAllowingStateLoss();
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the tab and sets -1 so the next addFragment treats any index as a change;
        // initHomePageView later restores from mSaveIndex.
        mSaveIndex = miCurIndex;
        miCurIndex = -1;
        super.onSaveInstanceState(outState);
    }

    @Override
    public void initEventBus() {
        // Registered here and unregistered in onDestroy before the parent tears down, so onEvent
        // never runs after destroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String event) {
        if (TextUtils.isEmpty(event)) return;
        switch (event) {
            case "EventBus_HideNow_Home":
                if (!GlobalManager.getApp().isActivityForeground(this.getClass().getName())) {
                    break;
                }
                // 前台时按返回事件处理
            case "EventBus_Back": {
                tryHideNaviBar();
                if (mCurFragment != null) hideFragment(mCurFragment);
                setBVStatusVisible();
            }
            break;
            case "com.unisound.intent.action.Baios_SHUTDOWN": {
                tryHideNaviBar();
                setBVStatusVisible();
                if (mCurFragment != null) hideFragment(mCurFragment);
                // With -1 and no fragment, updateViewsBackground does nothing and the next
                // selection builds the tab again.
                miCurIndex = -1;
                mCurFragment = null;
            }
            break;
            case "HAS_CAR_SIGNAL":
                closedHideTimerTask();
                break;
            case "updateSyetemTimer":
                // Only the tab 0 fragment is updated, and only if it exists and is visible.
                BaseVelsatraFragment fragment = (BaseVelsatraFragment) getFragment(0);
                if (fragment == null || fragment.isHidden()) break;
                fragment.updateTWTimers();
                break;
            case "takepicturevoice":
                handlePhotograph($(mArrayViewResourceIds[0]));
                break;
            case "APP_CRASH": {
                finish();
            }
            break;
            default: {
                // Filtered events are dropped; any other event is treated as a voice action name.
                if (BusConstant.noneEvent(event)) return;
                voice360(event);
            }
            break;
        }
    }

    public void setBVStatusVisible() {
        // Hides the record image and stops the display layer.
        setVisibility($(R.id.activity_record_imageview), View.GONE);
        setDisplayLayer(BVDisplayManager.BV_state.BV_STOP);
    }

    public void displayNavBar() {
        setVisibility($(R.id.activity_navi_bar), View.VISIBLE);
    }

    @Override
    public void onHideDisplaySurface() {
        updateViewsBackground(miCurIndex, false);
        if (mCurFragment != null) mDefaultState = mCurFragment.getDefaultState();
        super.onHideDisplaySurface();
    }

    /**
     * Runs only when the bar is fully hidden (translationX equal to -width and GONE). It makes the
     * bar visible and animates it from -width to 0 over 500 ms, for example from -90 to 0. Tab
     * clicks are re-enabled when the animation ends.
     */
    public void tryShowNaviBar() {
        if (this.$(R.id.activity_navi_bar) != null) {
            int width = this.$(R.id.activity_navi_bar).getWidth();
            float position = this.$(R.id.activity_navi_bar).getTranslationX();

            if (position == -width && this.$(R.id.activity_navi_bar).getVisibility() == View.GONE) {
                this.$(R.id.activity_navi_bar).setVisibility(View.VISIBLE);
                ObjectAnimator animator = ObjectAnimator.ofFloat(this.$(R.id.activity_navi_bar), "translationX", new float[]{position, 0});
                animator.setDuration(500);
                animator.start();
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        $(R.id.tordedex_image_view).setClickable(true);
                        $(R.id.playback_image_view).setClickable(true);
                        $(R.id.cool_image_view).setClickable(true);
                        $(R.id.setting_image_view).setClickable(true);
                        if ($(R.id.activity_navi_bar) != null)
                            $(R.id.activity_navi_bar).clearAnimation();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                // Only tab 0 auto-hides the bar again.
                if (miCurIndex == 0) startTimerHideMenu();
            }
        }
    }

    /**
     * Unless the bar already sits at -width, it disables the four tab views first so a sliding bar
     * takes no clicks. It then animates to -width over 450 ms and sets GONE when done.
     */
    public void tryHideNaviBar() {
        if (this.$(R.id.activity_navi_bar) != null) {
            int width = this.$(R.id.activity_navi_bar).getWidth();
            float position = this.$(R.id.activity_navi_bar).getTranslationX();
            if (position != -width) {
                this.$(R.id.tordedex_image_view).setClickable(false);
                this.$(R.id.playback_image_view).setClickable(false);
                this.$(R.id.cool_image_view).setClickable(false);
                this.$(R.id.setting_image_view).setClickable(false);
                ObjectAnimator animator = ObjectAnimator.ofFloat(this.$(R.id.activity_navi_bar), "translationX", new float[]{position, -width});
                animator.setDuration(450);
                animator.start();
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if ($(R.id.activity_navi_bar) != null) {
                            $(R.id.activity_navi_bar).clearAnimation();
                            $(R.id.activity_navi_bar).setVisibility(View.GONE);
                        }
                        // While the screen is in front, resumeMenuBar brings the bar back for tabs
                        // other than 0.
                        if (isFrontDest()) {
                            resumeMenuBar();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });

            }
        }
    }

    @Override
    public void switch3DView() {
        onSwitchMenu($(R.id.cool_image_view));
    }

    @Override
    public void switch360View() {
        // Does nothing if tab 0 is already current.
        if (miCurIndex != 0)
            onSwitchMenu($(R.id.tordedex_image_view));
    }

    /**
     * Same steps as the setting and cool branch of onClick.
     */
    public void toRecorderUi(View view) {
        $(mArrayViewResourceIds[0]).setClickable(true);
        closedHideTimerTask();
        onClickMenuBar(view.getId());
        tryShowNaviBar();
    }

    /**
     * Stops the launcher's child work before switching. Unlike onClick360 it does not start the
     * hide timer, because its callers close that timer.
     */
    public void onClickMenuBar(int id) {
        LogUtil.i(TAG, "onClickMenuBar.id:" + id);
        HandlerThreadLauncher.getInstance().requestChildStop();
        updateViewsBackground(miCurIndex, false);
        addFragment(getClickIndex(id));
        updateViewsBackground(miCurIndex, true);
        hideOtherFragment();
    }
}
