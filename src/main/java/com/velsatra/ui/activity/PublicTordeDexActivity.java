/*
 * Base screen logic for the surround-view display: it turns taps, voice strings, EventBus strings
 * and intent extras into TouchType requests for mTordeDexPresenter and into BV_state changes for
 * the display processor. Per-direction view levels (mStateF, mStateB, mStateL, mStateR, mStateE,
 * mStateDVR) are loaded from the config store, cycled by the click methods, read by the
 * update*Scene methods to pick a state, and written back through updateSceneDB, the update*
 * methods or the setting thread. Setting-thread callbacks reach the UI only by posting numbered
 * messages to mUIHandler, which handleUiMessage dispatches. initDatas must run first, because it
 * creates mEventThread, mLuaSettingCB and both side dialogs, which backSideView, configViewDialog
 * and clickFrontScene with its rear, left and right counterparts use without null checks.
 */
package com.velsatra.ui.activity;

import app.text.StringUtil;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.velsatra.avm360.R;
import com.velsatra.tordedex.BVDisplayManager;
import com.velsatra.tordedex.BVDisplayManager.BV_state;
import com.velsatra.tordedex.carsignal.EnumConstants.CarSignalState;
import com.velsatra.tordedex.carsignal.EnumConstants.CarSignalType;
import com.velsatra.tordedex.carsignal.EnumConstants.TouchType;
import com.velsatra.tordedex.utils.ScreenParam;
import com.velsatra.pattern.HandlerThreadAppManager;
import com.velsatra.pattern.HandlerThreadLauncher;
import com.velsatra.pattern.HandlerThreadLua;
import com.velsatra.pattern.constant.IHomePageConstant;
import com.velsatra.recorder.storage.manager.StorageStateManager;
import com.velsatra.sdk.app.IntentUtils;
import com.velsatra.sdk.app.LanguageUtils;
import com.velsatra.sdk.asyncimage.BitmapUtils;
import com.velsatra.sdk.canbus.handle.IModifyBvStateScenes;
import com.velsatra.sdk.constant.BusConstant;
import com.velsatra.sdk.constant.ConfigParamsConstant;
import com.velsatra.sdk.manager.FactoryCustom;
import com.velsatra.support.AppUtils;
import com.velsatra.support.FilesHelper;
import com.velsatra.support.LogUtil;
import com.velsatra.support.ShellUtils;
import com.velsatra.support.SystemUtils;
import com.velsatra.ui.application.GlobalManager;
import com.velsatra.ui.broadcast.BootBroadcastReceiver;
import com.velsatra.ui.broadcast.HomeReceiver;
import com.velsatra.ui.fragment.base.BaseVelsatraFragment;
import com.velsatra.ui.resource.IPubBridViewResource;
import com.velsatra.ui.resource.TPSetting;
import com.velsatra.ui.view.BaseSideViewDialog;
import com.velsatra.ui.view.DVRViewDialog;
import com.velsatra.ui.view.ISnackbarResource;
import com.velsatra.ui.view.SideViewDialog;
import com.velsatra.ui.view.SnackBarTools;
import com.velsatra.ui.view.ViewUtils;
import com.velsatra.ui.view.toast.ToastManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import static com.velsatra.sdk.constant.ConfigParamsConstant.ConfigItem.DVR_STATUS;
import static com.velsatra.sdk.constant.ConfigParamsConstant.ConfigItem.DefaultFlash;
import static com.velsatra.sdk.constant.ConfigParamsConstant.ConfigItem.DefaultFront3D;
import static com.velsatra.sdk.constant.ConfigParamsConstant.ConfigItem.DefaultLeft3D;
import static com.velsatra.sdk.constant.ConfigParamsConstant.ConfigItem.DefaultRear3D;
import static com.velsatra.sdk.constant.ConfigParamsConstant.ConfigItem.DefaultRight3D;

/**
 * Subclasses supply displayTordeDex and switchRear, which this class calls from its UI message
 * handler for messages 777 and 778. It also acts as the IModifyBvStateScenes callback, which is
 * registered with the presenter while the display is showing and unregistered when it hides.
 */
public abstract class PublicTordeDexActivity extends SingleTordeDexActivity implements IModifyBvStateScenes,
        View.OnClickListener, View.OnLongClickListener, IPubBridViewResource {

    /**
     * Setting keys for each camera's view mode. The bracketed index matches the camera numbers
     * handlerViewCamera switches on: 1 mStateF, 2 mStateR, 3 mStateB, 4 mStateL, 5 mStateRR, 6
     * mStateRL. Only the front, rear, left and right keys are mapped in handlerValueUpdated.
     */
    public static final String TAG_SideViewModel_F = "SideViewMode[1]";
    public static final String TAG_SideViewModel_R = "SideViewMode[2]";
    public static final String TAG_SideViewModel_B = "SideViewMode[3]";
    public static final String TAG_SideViewModel_L = "SideViewMode[4]";
    public static final String TAG_SideViewModel_RR = "SideViewMode[5]";
    public static final String TAG_SideViewModel_RL = "SideViewMode[6]";
    /**
     * Setting keys read back through handlerValueRetrieved; Common_StreamMode and
     * Common_BorderBlur are also written through the setting thread.
     */
    public static final String Common_StreamMode = "Common.StreamMode";
    public static final String Common_BorderBlur = "Common.BorderBlur";
    public static final String Common_SvBv = "Common.SvBv";
    /**
     * Milliseconds within which a second stream-mode press must follow the tip toast in
     * handlerStreamModel for the change to actually be sent.
     */
    public static final int STREAM_MODE_PRESSED_INTERVAL = 1500;
    /**
     * True when ScreenParam.screenRotation is 0 at initDatas; selects onSwitchBvStateNormal over
     * onSwitchBvStateSimple.
     */
    public boolean mNormalSwitchMode;
    /**
     * Key/default pairs copied from IHomePageConstant.TORDEDEX_PROTO and sent with setting request
     * 8200 each time the display resumes.
     */
    public List<Pair<String, Object>> mProToKeys;

    //Logo
    public Bitmap mLogoBitmap = null;
    /**
     * Target view for setLogoImage, which does nothing while it is null; onDestroy recycles its
     * bitmap only when mLogoBitmap was decoded.
     */
    public ImageView mLogo = null;

    /**
     * Both are created by initDatas. showViewDialog, hideViewDialog, backViewDialog and
     * configViewDialog dereference them directly, and releaseViewDialog nulls them in onDestroy.
     */
    public BaseSideViewDialog mSideViewDialog = null;
    public BaseSideViewDialog mDVRVieDialog = null;

    /**
     * Shared by handlerFullSide and handlerRotate as the time of the previous tap, so a tap on
     * either one followed by a tap on the other within 400 ms also counts as a double tap.
     */
    public long mLastClickTime = 0;
    /**
     * Taken from GlobalManager.getEventThread in initLuaListener.
     */
    public HandlerThreadAppManager mEventThread = null;
    public HandlerThreadLua.ILuaSettingListener mLuaSettingCB = null;
    /**
     * Down-press position that handlerNaviTouch records for swipe detection.
     */
    public int mTouchX = 0;
    public int mTouchY = 0;
    /**
     * Built in initHandler and posted after an EventBus back event to stop the display layer.
     */
    public Runnable mHideRunnable = null;
    /**
     * Armed by every message 792 and cleared once handlerStreamModel sends a stream-mode change,
     * so one press cannot send twice before the new value comes back.
     */
    public boolean toSendChange = false;
    /**
     * Time of the last stream-mode tip toast, compared against STREAM_MODE_PRESSED_INTERVAL.
     */
    public long mTimeStreamMode = 0;
    /**
     * View id hidden in initViews when SystemUtils.isClosedMarket is set; stays -1 until a
     * subclass assigns it.
     */
    public int ButtonView_ID = -1;
    /**
     * Guard checked in setLogoImage; checkInitLogoView resets it to false.
     */
    public boolean setLogo = false;

    /**
     * Looks for userlogo.png under external storage via getLogoSrc; an empty result returns false
     * and does nothing else. Otherwise it applies the stored state with ctrlScreen, shows a
     * confirm snack bar and returns true at once. The copy, the logo refresh and the possible
     * restart happen only later, when the user confirms and handleDetermine runs.
     */
    public boolean checkModifyLogo() {
        GlobalManager.getStorageDevice();
        String externalPath = Environment.getExternalStorageDirectory().getPath();
        String src = getLogoSrc(externalPath,
                "userlogo.png");
        LogUtil.i(TAG, "checkModifyLogo logPath:" + src);
        if (TextUtils.isEmpty(src)) {
            return false;
        } else {
            BV_state state = BVDisplayManager.getState(getStateValue(), BV_state.class);
            ctrlScreen(state);
            GlobalManager.getStorageDevice();
            String dst = StorageStateManager.getCacheDir();
            SnackBarTools.getInstance().showSnackBar(this, new ISnackbarResource.IDetermineCallback() {
                @Override
                public void handleDetermine() {
                    // Builds a shell command that recursively copies the found source file into
                    // the storage cache dir and runs it from /system/bin.
                    String execute = StringUtil.startBuilder("cp -rf ").append(src).append(" ")
                            .append(dst).toString();
                    ShellUtils.CommandResult result = ShellUtils.execCommand("exec /system/bin/" + execute,
                            false);
                    // Only a zero shell result counts as success. setLogo is cleared first
                    // because setLogoImage returns early while it is true.
                    if (result.result == 0) {
                        setLogo = false;
                        setLogoImage(LanguageUtils.isTW() || LanguageUtils.isChinese() ?
                                logo_cn :
                                logo_en);
                    } else {
                        LogUtil.e(TAG, "ShellUtils execCommand failed execute:" + execute);
                    }
                    // This runs whatever the copy result was: if the factory custom resource now
                    // loads, the user is told a reboot follows, the foreground is exited, and one
                    // second later the init config is saved before restarting.
                    if (FactoryCustom.loadCustomResource(GlobalManager.getContent())) {
                        GlobalManager.getToast().putMessage(GlobalManager.getContent(),
                                getString(R.string.str_reboot_for_factory));
                        exitFGOperation();
                        // reboot system
                        final long REBOOT_DELAY_TIMER = 1000;
                        // new Handler() binds to the calling thread's looper, so the delayed
                        // restart runs on the thread that handled the confirm.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                FactoryCustom.checkSaveInitConfig();
                                SystemUtils.onExitToRestart();
                            }
                        }, REBOOT_DELAY_TIMER);
                    }
                }

            }, Update_Trademark_Tips, GoToConfLogo, null);
        }
        return true;
    }

    /**
     * initDefalutDBParameters loads the level fields before anything reads them, and
     * initLuaListener assigns mEventThread and mLuaSettingCB, which the dialog callbacks later
     * reach through backSideView.
     */
    @Override
    public void initDatas() {
        super.initDatas();
        mNormalSwitchMode = ScreenParam.screenRotation == 0;
        initProToKeys();
        initDefalutDBParameters();
        initLuaListener();
        initSideViewDailog();
        initDVRDialog();
    }

    /**
     * Refreshes the display rectangle from the current screen parameters before re-issuing the
     * stored mTouchId, so the touch is rendered against the current geometry.
     */
    public void showBarView() {
        mCameraModelManager.getDisplayProcessor().setDisplayRect(ScreenParam.screenOrientation,
                ScreenParam.screenDpi, ScreenParam.getScreenWidth(), ScreenParam.getScreenHeight());
        mTordeDexPresenter.handleTouch(mTouchId);
    }

    /**
     * Acts only in rotation 0 and for a non-null view: it slides the view up by its own height
     * over 400 ms, or does nothing when translationY already equals -height. The view stays
     * VISIBLE, just moved off screen. Example: height 120 and translationY 0 animate from 0 to
     * -120.
     */
    public void tryHideNaviBar(View root) {
        if (ScreenParam.screenRotation == 0 && root != null) {
            int height = root.getHeight();
            float trY = root.getTranslationY();
            if (trY != -height) {
                ObjectAnimator oa = ObjectAnimator.ofFloat(root, "translationY", trY, -height);
                oa.setDuration(400);
                oa.start();
            }
        }

    }

    /**
     * Counterpart of tryHideNaviBar. It acts only when the view sits exactly at -height, then
     * makes it visible and slides it back to 0 over 400 ms, so a view that has only partly moved
     * is left alone.
     */
    public void tryShowNaviBar(View root) {
        if (ScreenParam.screenRotation == 0 && root != null) {
            int height = root.getHeight();
            float trY = root.getTranslationY();
            if (trY == -height) {
                root.setVisibility(View.VISIBLE);
                ObjectAnimator oa = ObjectAnimator.ofFloat(root, "translationY", trY, 0);
                oa.setDuration(400);
                oa.start();
            }
        }
    }

    /**
     * Maps mStateE 5, 6 and 7 to the narrow variants; 4 and any other value give BV_FLASH_NARROW.
     * Used when a wide flash state meets a narrow level.
     */
    private BV_state getHighNarrow() {
        BV_state state = BV_state.BV_FLASH_NARROW;
        if (mStateE == 5) {
            state = BV_state.BV_FLASH_NARROW_BACK;
        } else if (mStateE == 6) {
            state = BV_state.BV_FLASH_NARROW_ORIGINAL;
        } else if (mStateE == 7) {
            state = BV_state.BV_FLASH_NARROW_BACK_ORIGINAL;
        }
        return state;
    }

    /**
     * Maps mStateE 1, 2 and 3 to the wide flash variants; 0 and any other value give BV_FLASH.
     * Used when a narrow state meets a wide level, and on low-version builds.
     */
    private BV_state getLowFlash() {
        BV_state state = BV_state.BV_FLASH;
        if (mStateE == 1) {
            state = BV_state.BV_FLASH_BACK;
        } else if (mStateE == 2) {
            state = BV_state.BV_FLASH_ORIGINAL;
        } else if (mStateE == 3) {
            state = BV_state.BV_FLASH_BACK_ORIGINAL;
        }
        return state;
    }

    /**
     * Called by either side dialog's modifyCamera. It stores modelId as the level of the camera
     * numbered 1 to 6 and re-issues that camera's touch type, so the view updates at once. Any
     * other camera number changes nothing and logs a null touchType. Example: camera 3 with
     * modelId 2 sets mStateB to 2 and sends getRearType().
     */
    private void handlerViewCamera(int camera, int modelId) {
        TouchType touchType = null;
        switch (camera) {
            case 1:
                mStateF = modelId;
                touchType = getFrontType();
                mTordeDexPresenter.handleTouch(touchType);
                break;
            case 2:
                mStateR = modelId;
                touchType = getRightType();
                mTordeDexPresenter.handleTouch(touchType);
                break;
            case 3:
                mStateB = modelId;
                touchType = getRearType();
                mTordeDexPresenter.handleTouch(touchType);
                break;
            case 4:
                mStateL = modelId;
                touchType = getLeftType();
                mTordeDexPresenter.handleTouch(touchType);
                break;
            case 5:
                mStateRR = modelId;
                touchType = getRearRight();
                mTordeDexPresenter.handleTouch(touchType);
                break;
            case 6:
                mStateRL = modelId;
                touchType = getRearLeft();
                mTordeDexPresenter.handleTouch(touchType);
                break;
        }
        LogUtil.i(TAG, StringUtil.buildMessageWithTwoInts("handler View Camera camera:", camera,
                ",modelId:", modelId,
                ",touchType:").append(touchType).toString());
    }

    /**
     * Copies the map into a list in the map's iteration order; each initDatas call replaces any
     * earlier list.
     */
    private void initProToKeys() {
        mProToKeys = new ArrayList<>();
        for (Map.Entry<String, Object> entry : IHomePageConstant.TORDEDEX_PROTO.entrySet()) {
            mProToKeys.add(new Pair<String, Object>(entry.getKey(), entry.getValue()));
        }
    }

    /**
     * updateCalibCameraInfo runs first so that mCalibCameraNumber and the dialog config are
     * current before any scene is chosen. The setting callback is attached before request 8200 is
     * issued, so values reported for mProToKeys go through handlerValueRetrieved. isEndPlaying is
     * reset only when resumeCarSingleTask returns true.
     */
    private void onResumeTordedexStatus() {
        updateCalibCameraInfo();
        initHideHolder();
        onShowDisplaySurface();
        mEventThread.getSettingThread().setSettingCallback(mLuaSettingCB);
        mEventThread.requestSetting(8200, mProToKeys);
        if (resumeCarSingleTask()) {
            TPSetting.isEndPlaying = false;
        }
        mTordeDexPresenter.registerStateScenes(this);
        resumeBinder();
    }

    /**
     * Releases the surface, then sends app request 8252 if requestCartype's conditions hold.
     */
    @Override
    public void onStop() {
        super.onStop();
        releaseSurface();
        requestCartype();
    }

    /**
     * Reloads the levels from config, then chooses mTouchId. The intent's TAG_TouchType string
     * selects a view. An unknown non-empty string stays at front, because mTouchId is set to front
     * before the switch. A missing bundle or an empty string falls back to resumeTouchType.
     * Example: T_Rear sets mTouchId to getRearType(), using the freshly loaded mStateB.
     */
    @Override
    public void processExtraData() {
        initDefalutDBParameters();
        Bundle bundle = getIntent().getExtras();
        String touch = null;
        if (bundle != null) {
            touch = bundle.getString("TAG_TouchType");
            mTouchId = TouchType.front;
            if (!TextUtils.isEmpty(touch)) {
                switch (touch) {
                    case "T_3D":
                        mTouchId = TouchType.coolplay_3d;
                        break;
                    case "T_Start":
                        mTouchId = TouchType.start;
                        break;
                    case "T_Front":
                        mTouchId = getFrontType();
                        break;
                    case "T_Rear":
                        mTouchId = getRearType();
                        break;
                    case "T_Left":
                        mTouchId = getLeftType();
                        break;
                    case "T_Right":
                        mTouchId = getRightType();
                        break;
                    case "T_Warn":
                        mTouchId = getEmengencyType();
                        break;
                }
            } else {
                mTouchId = resumeTouchType();
            }
        } else {
            mTouchId = resumeTouchType();
        }
        String tag = TAG;
        StringUtil.logBuilderIntValue(StringUtil.startBuilder("processExtraData.mTouchId:")
                        .append(mTouchId).append(",touch:").append(touch)
                        .append(",mStateF:").append(mStateF)
                        .append(",mStateB:").append(mStateB)
                        .append(",mStateL:").append(mStateL).append(",mStateR:"),
                mStateR, tag);
    }

    /**
     * Config item DefaultRear equal to 1 selects the rear type and any other value selects the
     * front type. The result is also stored in mTouchId, so a caller that only wants the value
     * still overwrites the field.
     */
    @Override
    public TouchType resumeTouchType() {
        if (GlobalManager.getConfigParam().getConfigValueInt(ConfigParamsConstant.ConfigItem.DefaultRear) == 1) {
            mTouchId = getRearType();
        } else {
            mTouchId = getFrontType();
        }
        return mTouchId;
    }

    @Override
    public void onGpsSpeed(float speed) {

    }

    /**
     * This registration is paired with the unregister in onDestroy; onEvent receives posted
     * strings on the main thread.
     */
    @Override
    public void initEventBus() {
        EventBus.getDefault().register(this);
        GlobalManager.getApp().createConnectService();
    }

    /**
     * checkInitLogoView clears setLogo so setLogoImage can run once the views exist.
     */
    @Override
    public void initViews() {
        super.initViews();
        checkInitLogoView();
        if (SystemUtils.isClosedMarket) {
            setVisibility($(ButtonView_ID), View.GONE);
        }
    }

    /**
     * createLauncherHandler runs after the base handler exists. The runnable is built once here so
     * that onEvent can remove and repost the same instance.
     */
    @Override
    public void initHandler() {
        super.initHandler();
        createLauncherHandler();
        mHideRunnable = new Runnable() {
            public void run() {
                setBVStatusVisible();
            }
        };
    }

    /**
     * Reloads the levels from config before the base class rebuilds the hidden holder, so the base
     * class works with the persisted values.
     */
    @Override
    public void initHideHolder() {
        initDefalutDBParameters();
        super.initHideHolder();
    }

    /**
     * The style must be applied before super.onCreate creates any views, or those views would not
     * take it.
     */
    @Override
    public void onCreate(Bundle bundle) {
        getTheme().applyStyle(R.style.TranslucentFullScreenTheme_Baios, true);
        super.onCreate(bundle);
    }

    @Override
    public BaseVelsatraFragment createHomePageFragment() {
        return null;
    }

    /**
     * Returns false when another app activity is on top or HomeReceiver.displayWindow is set, and
     * true otherwise.
     */
    @Override
    public boolean checkActivityInApp() {
        if (GlobalManager.getApp().checkTopActivityRunning() || HomeReceiver.displayWindow) {
            return false;
        }
        return true;
    }

    @Override
    public void appayPermission() {

    }


    /**
     * Hook that message 17 calls after it updates HomeReceiver.sBVSV; empty here.
     */
    public void autoAdapterView() {

    }

    /**
     * Hook for the LDFY_AUTO_USERLOGO event; empty here.
     */
    public void autoUpdateLogo() {

    }

    public void checkCarShop() {
        ViewUtils.checkOutCarMarket(getClass().getName());
    }

    /**
     * Acts only on the second of two taps less than 400 ms apart. The first selected button in the
     * order front, right, rear, left gives side 0, 2, 3 or 1, and switchFullSide shows that side.
     * With no button selected, side stays -1 and switchFullSide ignores it. Example: taps at 1000
     * and 1300 ms with the rear button selected call switchFullSide(3).
     */
    public void handlerFullSide(int fsId, int rsId, int bsId, int lsId) {
        long current = System.currentTimeMillis();
        if (current - mLastClickTime < 400) {
            int side = -1;
            if ($(fsId).isSelected()) {
                side = 0;
            } else if ($(rsId).isSelected()) {
                side = 2;
            } else if ($(bsId).isSelected()) {
                side = 3;
            } else if ($(lsId).isSelected()) {
                side = 1;
            }
            switchFullSide(side);
        }
        mLastClickTime = current;
    }

    public boolean handlerTouch3DView(MotionEvent event) {
        return mTordeDexPresenter.onTouchEvent(event);
    }

    @Override
    public void showDisplaySurface() {
        switchWelcome();
    }

    /**
     * Restores status and settings first; showBarView then re-issues mTouchId against the
     * refreshed display rectangle.
     */
    @Override
    public void showTordedex() {
        onResumeTordedexStatus();
        showBarView();
    }

    /**
     * Backs out any open dialog, posts message 18 to flush pending setting saves, detaches the
     * setting callback and unregisters the scene callback, all before the base class hides the
     * surface. The null checks let this run even if mEventThread was never assigned.
     */
    @Override
    public void hideDisplaySurface() {
        backViewDialog();
        mUIHandler.obtainMessage(18).sendToTarget();
        if (mEventThread != null && mEventThread.getSettingThread() != null) {
            mEventThread.getSettingThread().removeSettingCallback(mLuaSettingCB);
        }
        mTordeDexPresenter.unregisterStateScenes(this);
        super.hideDisplaySurface();
    }

    /**
     * Returns to the configured default view, front or rear as resumeTouchType chooses.
     */
    public void finishTouchRotate() {
        TouchType type = resumeTouchType();
        mTordeDexPresenter.handleTouch(type);
    }

    /**
     * A double tap ends a rotation by re-issuing the default view. It uses the same 400 ms window
     * and the same shared mLastClickTime as handlerFullSide.
     */
    public void handlerRotate() {
        long current = System.currentTimeMillis();
        if (current - mLastClickTime < 400) {
            finishTouchRotate();
        }
        mLastClickTime = current;
    }

    /**
     * Only dialogs whose HomeReceiver flag is 1 are backed out.
     */
    public void backViewDialog() {
        if (1 == HomeReceiver.mShowDialog) {
            mSideViewDialog.backSideView();
        }
        if (1 == HomeReceiver.sDVRDialog) {
            mDVRVieDialog.backSideView();
        }
    }

    /**
     * Backup path of both dialogs. It clears both HomeReceiver dialog flags, re-attaches the
     * setting callback and returns to the default view; mEventThread must already be set by
     * initLuaListener.
     */
    public void backSideView() {
        if (HomeReceiver.mShowDialog != 0) {
            HomeReceiver.mShowDialog = 0;
        }

        if (HomeReceiver.sDVRDialog != 0) {
            HomeReceiver.sDVRDialog = 0;
        }
        mEventThread.getSettingThread().setSettingCallback(mLuaSettingCB);
        TouchType type = resumeTouchType();
        mTordeDexPresenter.handleTouch(type);
    }

    /**
     * Only sides 0 to 3 act. Side 2 on the listed platform ordinals sets BV_FULL_SCREEN instead of
     * showing a camera view, and every other valid case calls showCameraView(side). Both paths
     * then post rotating true to the OSD.
     */
    public void switchFullSide(int side) {
        if (side >= 0 && side < 4) {
            if (side == 2) {
                // these platforms show this side as the full-screen state
                switch (SystemUtils.getPlatformType().ordinal()) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                    case 15:
                    case 17:
                    case 18:
                        mCameraModelManager.getTordeDexSDK().getDisplayProcessor()
                                .setBVState(BV_state.BV_FULL_SCREEN);
                        switchOsdMode(true);
                        return;
                }
            }
            mCameraModelManager.getTordeDexSDK().getDisplayProcessor().showCameraView(side);
            switchOsdMode(true);
        }
    }

    public void updateTordeDexState(BV_state state) {
        mCameraModelManager.getDisplayProcessor().setBVState(state);
    }

    /**
     * Scene callback from the presenter. It posts 778 so the subclass refreshes its rear, left and
     * right signal controls, applies the state through the normal or simple path chosen by
     * mNormalSwitchMode, and then posts the OSD mode, with rotating true when the state is a full
     * state.
     */
    @Override
    public void onSwitchBvState(BV_state state) {
        boolean coolplayMode = BVDisplayManager.checkFullState(state);
        String tag = TAG;
        StringUtil.logBuilderBoolean(new StringBuilder().append("onSwitchBvState bv_state:")
                        .append(state).append(",coolplayMode:").append(coolplayMode)
                        .append(",mNormalSwitchMode:"), mNormalSwitchMode,
                tag);
        mUIHandler.obtainMessage(778).sendToTarget();
        if (mNormalSwitchMode) {
            onSwitchBvStateNormal(state);
        } else {
            onSwitchBvStateSimple(state);
        }
        switchOsdMode(coolplayMode);
    }

    /**
     * This method and onSwitchBvStateSimple both apply the state through updateTordeDexState; only
     * the log text differs.
     */
    public void onSwitchBvStateNormal(BV_state state) {
        updateTordeDexState(state);
        LogUtil.i(TAG, "onSwitchBvStateNormal bv_state:" + state);
    }

    public void onSwitchBvStateSimple(BV_state state) {
        updateTordeDexState(state);
        LogUtil.i(TAG, "onSwitchBvStateSimple bv_state:" + state);
    }

    /**
     * Sends the request only when the SDK is open and BootBroadcastReceiver reports ACC on.
     */
    public void requestCartype() {
        if (checkOpenTordeDexSDK() && BootBroadcastReceiver.getAccState()) {
            HandlerThreadAppManager.getInstance().requestApp(8252);
        }
    }

    /**
     * Called on the UI thread for message 777 with the flag given to switchOsdMode.
     */
    public abstract void displayTordeDex(boolean hasSignal);

    /**
     * Pending 777 messages are removed first, so rapid calls deliver only the latest flag to
     * displayTordeDex.
     */
    public void switchOsdMode(boolean rotating) {
        StringUtil.logBoolean("switch OsdMode function bRotating:", rotating, TAG);
        mUIHandler.removeMessages(777);
        mUIHandler.obtainMessage(777, new Boolean(rotating)).sendToTarget();
    }

    /**
     * When the view is not selected, the wide-angle level picks the state: 0 gives SHOW_ANGLE and
     * 1 gives SHOW_ANGLE_REAR. A selected view, or any other level, returns the state passed in.
     */
    public BV_state updateWideAngle(View view, BV_state state) {
        if (!view.isSelected()) {
            if (mStateA == 0) {
                state = BV_state.SHOW_ANGLE;
            } else if (mStateA == 1) {
                state = BV_state.SHOW_ANGLE_REAR;
            }
        }
        return state;
    }

    /**
     * Each get*LevId method maps the current level field to a drawable level through ViewUtils.
     */
    public int getWideAngleLevId() {
        return ViewUtils.getWideAngleLev(mStateA);
    }

    public int getFrontLevId() {
        return ViewUtils.getFrontLev(mStateF);
    }

    public int getRearLevId() {
        return ViewUtils.getRearLev(mStateB);
    }

    public int getLeftLevId() {
        return ViewUtils.getLeftLev(mStateL);
    }

    public int getRightLevId() {
        return ViewUtils.getRightLev(mStateR);
    }

    public int getSettingLev() {
        return ViewUtils.getSettingLev();
    }

    public int getWarnLevId() {
        return ViewUtils.getWarnLev(mStateE);
    }

    /**
     * For an unselected view, mStateDVR 0, 1 and 2 select the right, left or all rear monitor
     * views; clickTordeDexDVR keeps the value in that range.
     */
    public BV_state updateDVRState(View view, BV_state state) {
        if (!view.isSelected()) {
            if (mStateDVR == 0) {
                state = BV_state.BV_MONITOR_CAMERA_REAR_R;
            } else if (mStateDVR == 1) {
                state = BV_state.BV_MONITOR_CAMERA_REAR_L;
            } else if (mStateDVR == 2) {
                state = BV_state.BV_MONITOR_CAMERA_REAR_ALL;
            }
        }
        return state;
    }

    /**
     * Ends photographing on the launcher thread, then shows a toast chosen by reason: 2017 shows
     * the wait text, 2024 the failed text, and any other value the finished text.
     */
    @Override
    public void handleFinishPhotograph(int reason) {
        LogUtil.i(TAG, "handleFinishPhotograph reason:" + reason);
        HandlerThreadLauncher.getInstance().finishPhotograph();
        int resId = reason != 2017 ? (reason != 2024 ? R.string.str_finish_picture : R.string.str_failed_picture)
                : R.string.str_wait_finish_picture;
        GlobalManager.getToast().putMessage(GlobalManager.getContent(), GlobalManager.getApp().getTextString(resId));
    }

    /**
     * Toggles stream mode through the setting thread, but not in the rear, rear 3D or rear rotate
     * states, and only while toSendChange is armed. Turning it off is immediate and restarts the
     * timer task. Turning it on needs a second press: the first press, or any press more than 1500
     * ms after the last tip, only shows the tip and returns with toSendChange still armed.
     * Example: a tip at t=0 and a press at t=1000 send true; a press at t=2000 shows the tip
     * again.
     */
    public void handlerStreamModel(String tip) {
        BV_state state = BVDisplayManager.getState(getStateValue(), BV_state.class);
        if (BV_state.BV_BACK.equals(state) || BV_state.BV_REAR_3D.equals(state) || BV_state.BV_REAR_ROTATE.equals(state)) {
            return;
        }
        if (!toSendChange) {
            return;
        }
        if (HomeReceiver.sStreamMode) {
            restartTimerTask();
            mEventThread.getSettingThread().requestSet(new Pair<String, Object>(Common_StreamMode, !HomeReceiver.sStreamMode));
        } else {
            if (System.currentTimeMillis() - mTimeStreamMode > STREAM_MODE_PRESSED_INTERVAL) {
                mTimeStreamMode = System.currentTimeMillis();
                ToastManager.getInstance().putMessage(AppUtils.getApplicationContext(), tip);
                return;
            }
            mEventThread.getSettingThread().requestSet(new Pair<String, Object>(Common_StreamMode, !HomeReceiver.sStreamMode));
        }
        // Stays disarmed until handleUiMessage sees the next 792, that is, until the new value
        // comes back.
        toSendChange = false;
    }

    /**
     * Turns a changed setting into a UI message, so the state change happens on the UI thread. The
     * front, rear, left and right view modes become 782 to 785 with the level in arg1, and
     * non-Integer values become 0. Stream mode becomes 792. Border blur posts 16 and then 18 to
     * flush. Other keys, including SideViewMode[5] and [6], are ignored.
     */
    public void handlerValueUpdated(String fullKey, Object value) {
        int id;
        switch (fullKey) {
            case TAG_SideViewModel_F: {
                id = 0;
            }
            break;
            // The ids follow front, rear, left, right, not the bracket order of the keys, so the
            // rear key maps to 783.
            case TAG_SideViewModel_B: {
                id = 1;
            }
            break;
            case TAG_SideViewModel_L: {
                id = 2;
            }
            break;
            case TAG_SideViewModel_R: {
                id = 3;
            }
            break;
            case Common_StreamMode: {
                id = 4;
            }
            break;
            case Common_BorderBlur:
                id = 5;
                break;
            default:
                id = -1;
                break;
        }

        Message message;
        switch (id) {
            case 0: {
                int modelId = value instanceof Integer ? (int) value : 0;
                message = mUIHandler.obtainMessage(782, modelId, 0);
            }
            break;
            case 1: {
                int modelId = value instanceof Integer ? (int) value : 0;
                message = mUIHandler.obtainMessage(783, modelId, 0);
            }
            break;
            case 2: {
                int modelId = value instanceof Integer ? (int) value : 0;
                message = mUIHandler.obtainMessage(784, modelId, 0);
            }
            break;
            case 3: {
                int modelId = value instanceof Integer ? (int) value : 0;
                message = mUIHandler.obtainMessage(785, modelId, 0);
            }
            break;
            case 4: {
                message = mUIHandler.obtainMessage(792, value);
            }
            break;
            case 5: {
                mUIHandler.obtainMessage(16, value).sendToTarget();
                message = mUIHandler.obtainMessage(18);
            }
            break;
            default: {
                return;
            }
        }
        message.sendToTarget();
    }

    /**
     * Handles values read back from the setting thread, either one at a time from
     * onValuesRetrieved or called directly. Stream mode goes to 792, border blur to 16 and SvBv to
     * 17; other keys are dropped. Empty keys and null values are logged and dropped.
     */
    public void handlerValueRetrieved(String fullKey, Object value) {
        if (TextUtils.isEmpty(fullKey) || value == null) {
            LogUtil.e(TAG, "handlerValueRetrieved fullKey:" + fullKey + ",value:" + value);
            return;
        }
        int id;
        switch (fullKey) {
            case Common_StreamMode: {
                id = 0;
            }
            break;
            case Common_BorderBlur: {
                id = 1;
            }
            break;
            case Common_SvBv: {
                id = 2;
            }
            break;
            default: {
                return;
            }
        }
        Message message;
        switch (id) {
            case 0: {
                message = mUIHandler.obtainMessage(792, value);
            }
            break;
            case 1: {
                message = mUIHandler.obtainMessage(16, value);
            }
            break;
            case 2: {
                message = mUIHandler.obtainMessage(17, value);
            }
            break;
            default: {
                return;
            }
        }
        message.sendToTarget();
    }

    /**
     * Setting callbacks and scene switches are serialized here on the UI thread. Codes not matched
     * fall to the base class, including 771 and 772, which handlerNaviTouch posts.
     */
    @Override
    public void handleUiMessage(Message msg) {
        TouchType touchType;
        String tag = TAG;
        StringUtil.logHexAndString(msg.what, StringUtil.startBuilder("handleUiMessage msg:0x"), tag);
        switch (msg.what) {
            case 777:
                if (msg.obj instanceof Boolean) {
                    displayTordeDex((boolean) msg.obj);
                }
                break;
            // Reads the current rear, left and right car signals from the presenter and passes
            // them to switchRear.
            case 778: {
                boolean backState = mTordeDexPresenter.hasCarSignal(CarSignalType.rear);
                boolean leftState = mTordeDexPresenter.hasCarSignal(CarSignalType.left);
                boolean rightState = mTordeDexPresenter.hasCarSignal(CarSignalType.right);
                switchRear(backState, leftState, rightState);
            }
            break;
            // Flushes settings queued by the setting thread; it is posted after every level or
            // stream-mode change.
            case 18:
                mEventThread.getSettingThread().flushPendingSave();
                break;
            // 782 to 785 apply a level reported by the setting thread and re-issue that
            // direction's touch, so the view follows the new level.
            case 782:
                mStateF = msg.arg1;
                touchType = getFrontType();
                mTordeDexPresenter.handleTouch(touchType);
                mUIHandler.obtainMessage(18).sendToTarget();
                break;
            case 783:
                mStateB = msg.arg1;
                touchType = getRearType();
                mTordeDexPresenter.handleTouch(touchType);
                mUIHandler.obtainMessage(18).sendToTarget();
                break;
            case 784:
                mStateL = msg.arg1;
                touchType = getLeftType();
                mTordeDexPresenter.handleTouch(touchType);
                mUIHandler.obtainMessage(18).sendToTarget();
                break;
            case 785:
                mStateR = msg.arg1;
                touchType = getRightType();
                mTordeDexPresenter.handleTouch(touchType);
                mUIHandler.obtainMessage(18).sendToTarget();
                break;
            // Updates the shared stream-mode flag only when it changes. Turning it on also
            // switches border blur off through the setting thread and shows a toast. toSendChange
            // is re-armed for every 792, even one whose payload is not a Boolean.
            case 792:
                if (msg.obj instanceof Boolean) {
                    boolean state = (boolean) msg.obj;
                    if (HomeReceiver.sStreamMode != state) {
                        HomeReceiver.sStreamMode = state;
                        mUIHandler.obtainMessage(18).sendToTarget();
                        if (HomeReceiver.sBorderBlur) {
                            mEventThread.getSettingThread().requestSet(new Pair<String, Object>(Common_BorderBlur, false));
                        }
                        if (HomeReceiver.sStreamMode) {
                            ToastManager.getInstance().putMessage(AppUtils.getApplicationContext(),
                                    getString(R.string.str_stream_mode_status_open));
                        }
                    }
                }
                toSendChange = true;
                break;
            // 16 and 17 only record their values in HomeReceiver; 17 also calls autoAdapterView.
            case 16:
                if (msg.obj instanceof Boolean) {
                    HomeReceiver.sBorderBlur = (boolean) msg.obj;
                }
                break;
            case 17:
                if (msg.obj instanceof Integer) {
                    HomeReceiver.sBVSV = (int) msg.obj;
                    autoAdapterView();
                }
                break;
            default:
                super.handleUiMessage(msg);
                break;
        }
    }

    /**
     * Picks the front state from mStateF: below 2 gives BV_FRONT, 2 gives BV_FRONT_3D and 3 gives
     * BV_FRONT_ROTATE. An input that is already a front state is kept unless the level calls for
     * another; a level above 3 also keeps it. Any non-front input is replaced, with BV_FRONT for
     * levels other than 2 and 3. Example: BV_FRONT_3D with mStateF 0 becomes BV_FRONT.
     */
    public BV_state updateFrontScene(BV_state state) {
        if (BV_state.BV_FRONT.equals(state)) {
            if (mStateF == 2) {
                state = BV_state.BV_FRONT_3D;
            } else if (mStateF == 3) {
                state = BV_state.BV_FRONT_ROTATE;
            }
        } else if (BV_state.BV_FRONT_3D.equals(state)) {
            if (mStateF < 2) {
                state = BV_state.BV_FRONT;
            } else if (mStateF == 3) {
                state = BV_state.BV_FRONT_ROTATE;
            }
        } else if (BV_state.BV_FRONT_ROTATE.equals(state)) {
            if (mStateF < 2) {
                state = BV_state.BV_FRONT;
            } else if (mStateF == 2) {
                state = BV_state.BV_FRONT_3D;
            }
        } else if (mStateF == 2) {
            state = BV_state.BV_FRONT_3D;
        } else if (mStateF == 3) {
            state = BV_state.BV_FRONT_ROTATE;
        } else {
            state = BV_state.BV_FRONT;
        }
        return state;
    }

    /**
     * Same mapping as updateFrontScene, applied to mStateB: below 2 gives BV_BACK, 2 gives
     * BV_REAR_3D and 3 gives BV_REAR_ROTATE. Example: a non-rear input with mStateB 1 becomes
     * BV_BACK.
     */
    public BV_state updateRearScene(BV_state state) {
        if (BV_state.BV_BACK.equals(state)) {
            if (mStateB == 2) {
                state = BV_state.BV_REAR_3D;
            } else if (mStateB == 3) {
                state = BV_state.BV_REAR_ROTATE;
            }
        } else if (BV_state.BV_REAR_3D.equals(state)) {
            if (mStateB < 2) {
                state = BV_state.BV_BACK;
            } else if (mStateB == 3) {
                state = BV_state.BV_REAR_ROTATE;
            }
        } else if (BV_state.BV_REAR_ROTATE.equals(state)) {
            if (mStateB < 2) {
                state = BV_state.BV_BACK;
            } else if (mStateB == 2) {
                state = BV_state.BV_REAR_3D;
            }
        } else if (mStateB == 2) {
            state = BV_state.BV_REAR_3D;
        } else if (mStateB == 3) {
            state = BV_state.BV_REAR_ROTATE;
        } else {
            state = BV_state.BV_BACK;
        }
        return state;
    }

    /**
     * mStateE selects one of eight flash states: 0 to 3 are wide (plain, back, original, back
     * original) and 4 to 7 are the same four narrow. A state that already matches the level is
     * returned as is. On low-version builds narrow levels are not applied: a wide state with level
     * 4 or more stays put, and any other state becomes getLowFlash. The view argument is not read.
     * Example: BV_FLASH with mStateE 6 on a full build becomes BV_FLASH_NARROW_ORIGINAL via
     * getHighNarrow.
     */
    public BV_state updateFlashScene(View view, BV_state state) {
        String tag = TAG;
        StringUtil.logBuilderIntValue(new StringBuilder().append("updateFlashScene start state:")
                .append(state).append(",mStateE:"), mStateE, tag);
        if (BV_state.BV_FLASH.equals(state)) {
            if (mStateE == 0) return state;
            if (mStateE == 1) {
                state = BV_state.BV_FLASH_BACK;
            } else if (mStateE == 2) {
                state = BV_state.BV_FLASH_ORIGINAL;
            } else if (mStateE == 3) {
                state = BV_state.BV_FLASH_BACK_ORIGINAL;
            } else {
                if (!SystemUtils.isLowVersion) {
                    state = getHighNarrow();
                }
            }
        } else if (BV_state.BV_FLASH_BACK.equals(state)) {
            if (mStateE == 1) return state;
            if (mStateE == 0) {
                state = BV_state.BV_FLASH;
            } else if (mStateE == 2) {
                state = BV_state.BV_FLASH_ORIGINAL;
            } else if (mStateE == 3) {
                state = BV_state.BV_FLASH_BACK_ORIGINAL;
            } else {
                if (!SystemUtils.isLowVersion) {
                    state = getHighNarrow();
                }
            }
        } else if (BV_state.BV_FLASH_ORIGINAL.equals(state)) {
            if (mStateE == 2) return state;
            if (mStateE == 0) {
                state = BV_state.BV_FLASH;
            } else if (mStateE == 1) {
                state = BV_state.BV_FLASH_BACK;
            } else if (mStateE == 3) {
                state = BV_state.BV_FLASH_BACK_ORIGINAL;
            } else {
                if (!SystemUtils.isLowVersion) {
                    state = getHighNarrow();
                }
            }
        } else if (BV_state.BV_FLASH_BACK_ORIGINAL.equals(state)) {
            if (mStateE == 3) return state;
            if (mStateE == 0) {
                state = BV_state.BV_FLASH;
            } else if (mStateE == 1) {
                state = BV_state.BV_FLASH_BACK;
            } else if (mStateE == 2) {
                state = BV_state.BV_FLASH_ORIGINAL;
            } else {
                if (!SystemUtils.isLowVersion) {
                    state = getHighNarrow();
                }
            }
        } else if (!SystemUtils.isLowVersion) {
            // On full builds a narrow state moves to the narrow variant for its level, or to the
            // wide one through getLowFlash when mStateE is below 4. A state outside all eight
            // flash states is returned unchanged here, unlike in the low-version branch.
            if (BV_state.BV_FLASH_NARROW.equals(state)) {
                if (mStateE == 4) return state;
                if (mStateE == 5) {
                    state = BV_state.BV_FLASH_NARROW_BACK;
                } else if (mStateE == 6) {
                    state = BV_state.BV_FLASH_NARROW_ORIGINAL;
                } else if (mStateE == 7) {
                    state = BV_state.BV_FLASH_NARROW_BACK_ORIGINAL;
                } else {
                    state = getLowFlash();
                }
            } else if (BV_state.BV_FLASH_NARROW_BACK.equals(state)) {
                if (mStateE == 5) return state;
                if (mStateE == 4) {
                    state = BV_state.BV_FLASH_NARROW;
                } else if (mStateE == 6) {
                    state = BV_state.BV_FLASH_NARROW_ORIGINAL;
                } else if (mStateE == 7) {
                    state = BV_state.BV_FLASH_NARROW_BACK_ORIGINAL;
                } else {
                    state = getLowFlash();
                }
            } else if (BV_state.BV_FLASH_NARROW_ORIGINAL.equals(state)) {
                if (mStateE == 6) return state;
                if (mStateE == 4) {
                    state = BV_state.BV_FLASH_NARROW;
                } else if (mStateE == 5) {
                    state = BV_state.BV_FLASH_NARROW_BACK;
                } else if (mStateE == 7) {
                    state = BV_state.BV_FLASH_NARROW_BACK_ORIGINAL;
                } else {
                    state = getLowFlash();
                }
            } else if (BV_state.BV_FLASH_NARROW_BACK_ORIGINAL.equals(state)) {
                if (mStateE == 7) return state;
                if (mStateE == 4) {
                    state = BV_state.BV_FLASH_NARROW;
                } else if (mStateE == 5) {
                    state = BV_state.BV_FLASH_NARROW_BACK;
                } else if (mStateE == 6) {
                    state = BV_state.BV_FLASH_NARROW_ORIGINAL;
                } else {
                    state = getLowFlash();
                }
            }
        } else {
            state = getLowFlash();
        }
        tag = TAG;
        StringUtil.logBuilderIntValue(new StringBuilder().append("updateFlashScene end state:")
                .append(state).append(",mStateE:"), mStateE, tag);
        return state;
    }

    /**
     * With more calibrated cameras, the four-level mapping of updateMoreLeftScene is used.
     * Otherwise mStateL below 2 gives BV_LEFT_LOW, 2 gives BV_LEFT and 3 gives BV_LEFT_ROTATE,
     * with the same keep-or-replace pattern as updateFrontScene.
     */
    public BV_state updateLeftScene(BV_state state) {
        boolean moreCameras = checkMoreCalibCameras();
        String tag = TAG;
        StringUtil.logBuilderBoolean(StringUtil.startBuilder("update Left Scene mStateL:")
                        .append(mStateL).append(",state:").append(state)
                        .append(",more cameras:"),
                moreCameras, tag);
        if (moreCameras) {
            state = updateMoreLeftScene(state);
        } else if (BV_state.BV_LEFT_LOW.equals(state)) {
            if (mStateL == 2) {
                state = BV_state.BV_LEFT;
            } else if (mStateL == 3) {
                state = BV_state.BV_LEFT_ROTATE;
            }
        } else if (BV_state.BV_LEFT.equals(state)) {
            if (mStateL < 2) {
                state = BV_state.BV_LEFT_LOW;
            } else if (mStateL == 3) {
                state = BV_state.BV_LEFT_ROTATE;
            }
        } else if (BV_state.BV_LEFT_ROTATE.equals(state)) {
            if (mStateL < 2) {
                state = BV_state.BV_LEFT_LOW;
            } else if (mStateL == 2) {
                state = BV_state.BV_LEFT;
            }
        } else if (mStateL == 2) {
            state = BV_state.BV_LEFT;
        } else if (mStateL == 3) {
            state = BV_state.BV_LEFT_ROTATE;
        } else {
            state = BV_state.BV_LEFT_LOW;
        }
        return state;
    }

    /**
     * Four right levels, used when more cameras are calibrated: 0 gives BV_RIGHT_LOW, 1
     * BV_MONITOR_CAMERA_REAR_R, 2 BV_RIGHT and 3 BV_RIGHT_ROTATE. For levels outside 0 to 3,
     * inputs from this set keep their state and any other input falls back to BV_RIGHT_LOW.
     * Example: BV_RIGHT with mStateR 1 becomes BV_MONITOR_CAMERA_REAR_R.
     */
    public BV_state updateMoreCamerasRightScene(BV_state state) {
        if (BV_state.BV_RIGHT_LOW.equals(state)) {
            if (mStateR == 2) {
                state = BV_state.BV_RIGHT;
            } else if (mStateR == 1) {
                state = BV_state.BV_MONITOR_CAMERA_REAR_R;
            } else if (mStateR == 3) {
                state = BV_state.BV_RIGHT_ROTATE;
            }
        } else if (BV_state.BV_MONITOR_CAMERA_REAR_R.equals(state)) {
            if (mStateR == 2) {
                state = BV_state.BV_RIGHT;
            } else if (mStateR == 0) {
                state = BV_state.BV_RIGHT_LOW;
            } else if (mStateR == 3) {
                state = BV_state.BV_RIGHT_ROTATE;
            }
        } else if (BV_state.BV_RIGHT.equals(state)) {
            if (mStateR == 0) {
                state = BV_state.BV_RIGHT_LOW;
            } else if (mStateR == 1) {
                state = BV_state.BV_MONITOR_CAMERA_REAR_R;
            } else if (mStateR == 3) {
                state = BV_state.BV_RIGHT_ROTATE;
            }
        } else if (BV_state.BV_RIGHT_ROTATE.equals(state)) {
            if (mStateR == 0) {
                state = BV_state.BV_RIGHT_LOW;
            } else if (mStateR == 1) {
                state = BV_state.BV_MONITOR_CAMERA_REAR_R;
            } else if (mStateR == 2) {
                state = BV_state.BV_RIGHT;
            }
        } else if (mStateR == 2) {
            state = BV_state.BV_RIGHT;
        } else if (mStateR == 1) {
            state = BV_state.BV_MONITOR_CAMERA_REAR_R;
        } else if (mStateR == 3) {
            state = BV_state.BV_RIGHT_ROTATE;
        } else {
            state = BV_state.BV_RIGHT_LOW;
        }
        return state;
    }

    /**
     * Mirror of updateLeftScene for mStateR; it delegates to updateMoreCamerasRightScene when more
     * cameras are calibrated.
     */
    public BV_state updateRightScene(BV_state state) {
        boolean moreCameras = checkMoreCalibCameras();
        String tag = TAG;
        StringUtil.logBuilderBoolean(StringUtil.startBuilder("updateRightScene mStateR:")
                        .append(mStateR).append(",state:").append(state)
                        .append(",more cameras:"),
                moreCameras, tag);
        if (moreCameras) {
            state = updateMoreCamerasRightScene(state);
        } else if (BV_state.BV_RIGHT_LOW.equals(state)) {
            if (mStateR == 2) {
                state = BV_state.BV_RIGHT;
            } else if (mStateR == 3) {
                state = BV_state.BV_RIGHT_ROTATE;
            }
        } else if (BV_state.BV_RIGHT.equals(state)) {
            if (mStateR < 2) {
                state = BV_state.BV_RIGHT_LOW;
            } else if (mStateR == 3) {
                state = BV_state.BV_RIGHT_ROTATE;
            }
        } else if (BV_state.BV_RIGHT_ROTATE.equals(state)) {
            if (mStateR < 2) {
                state = BV_state.BV_RIGHT_LOW;
            } else if (mStateR == 2) {
                state = BV_state.BV_RIGHT;
            }
        } else if (mStateR == 2) {
            state = BV_state.BV_RIGHT;
        } else if (mStateR == 3) {
            state = BV_state.BV_RIGHT_ROTATE;
        } else {
            state = BV_state.BV_RIGHT_LOW;
        }
        return state;
    }

    /**
     * Left counterpart of updateMoreCamerasRightScene, where level 1 selects
     * BV_MONITOR_CAMERA_REAR_L.
     */
    public BV_state updateMoreLeftScene(BV_state state) {
        if (BV_state.BV_LEFT_LOW.equals(state)) {
            if (mStateL == 2) {
                state = BV_state.BV_LEFT;
            } else if (mStateL == 3) {
                state = BV_state.BV_LEFT_ROTATE;
            } else if (mStateL == 1) {
                state = BV_state.BV_MONITOR_CAMERA_REAR_L;
            }
        } else if (BV_state.BV_MONITOR_CAMERA_REAR_L.equals(state)) {
            if (mStateL == 0) {
                state = BV_state.BV_LEFT_LOW;
            } else if (mStateL == 2) {
                state = BV_state.BV_LEFT;
            } else if (mStateL == 3) {
                state = BV_state.BV_LEFT_ROTATE;
            }
        } else if (BV_state.BV_LEFT.equals(state)) {
            if (mStateL == 0) {
                state = BV_state.BV_LEFT_LOW;
            } else if (mStateL == 3) {
                state = BV_state.BV_LEFT_ROTATE;
            } else if (mStateL == 1) {
                state = BV_state.BV_MONITOR_CAMERA_REAR_L;
            }
        } else if (BV_state.BV_LEFT_ROTATE.equals(state)) {
            if (mStateL == 0) {
                state = BV_state.BV_LEFT_LOW;
            } else if (mStateL == 1) {
                state = BV_state.BV_MONITOR_CAMERA_REAR_L;
            } else if (mStateL == 2) {
                state = BV_state.BV_LEFT;
            }
        } else if (mStateL == 3) {
            state = BV_state.BV_LEFT_ROTATE;
        } else if (mStateL == 1) {
            state = BV_state.BV_MONITOR_CAMERA_REAR_L;
        } else if (mStateL == 2) {
            state = BV_state.BV_LEFT;
        } else {
            state = BV_state.BV_LEFT_LOW;
        }
        return state;
    }

    /**
     * Reports whether the selected side button's level is one that takes touch input. Low-version
     * builds check right before left and accept only level 2. Full builds check left, right, front
     * and rear in that order, accepting 2 or 3 for the sides and only 3 for front and rear. Only
     * the first selected button is examined.
     */
    public boolean checkRunTouch(int fs, int rs, int bs, int ls) {
        boolean runTouch = false;
        if (SystemUtils.isLowVersion) {
            if ($(rs).isSelected()) {
                if (2 == mStateR) {
                    runTouch = true;
                }
            } else if ($(ls).isSelected()) {
                if (2 == mStateL) {
                    runTouch = true;
                }
            }
        } else {
            if ($(ls).isSelected()) {
                if (2 == mStateL || 3 == mStateL) {
                    runTouch = true;
                }
            } else if ($(rs).isSelected()) {
                if (mStateR == 2 || mStateR == 3) {
                    runTouch = true;
                }
            } else if ($(fs).isSelected()) {
                if (3 == mStateF) {
                    runTouch = true;
                }
            } else if ($(bs).isSelected()) {
                if (3 == mStateB) {
                    runTouch = true;
                }
            }
        }
        String tag = TAG;
        StringUtil.logBuilderIntValue(new StringBuilder().append("checkRunTouch runTouch:")
                .append(runTouch).append(",mStateR:")
                .append(mStateR).append(",mStateL:"), mStateL, tag);
        return runTouch;
    }

    /**
     * Deselects every listed view except curViewId; ids that resolve to no view are skipped.
     */
    public void clearViewSelectState(int curViewId, int[] btnIds) {
        for (int viewId : btnIds) {
            if (viewId == curViewId) continue;
            View view = $(viewId);
            if (view != null && view.isSelected()) {
                view.setSelected(false);
            }
        }
    }

    /**
     * Cycles mStateDVR through 0, 1, 2 and back to 0; the new value is not persisted here.
     */
    @Override
    public boolean clickTordeDexDVR() {
        mStateDVR++;
        if (mStateDVR > 2) {
            mStateDVR = 0;
        }
        return true;
    }

    /**
     * Cycles mStateE through 0 to 3 on low-version builds and 0 to 7 otherwise, matching the
     * levels updateFlashScene understands. When checkCarSingle is true, nothing changes and false
     * is returned.
     */
    public boolean clickEmengencyScene() {
        if (checkCarSingle()) return false;
        if (SystemUtils.isLowVersion) {
            mStateE++;
            if (mStateE > 3) {
                mStateE = 0;
            }
        } else {
            mStateE++;
            if (mStateE > 7) {
                mStateE = 0;
            }
        }
        return true;
    }

    /**
     * Advances mStateF and wraps after 2 on low-version builds or after 3 otherwise. Levels 0 and
     * 1 are saved to SideViewMode[1] through the setting thread and return false; levels 2 and 3
     * return true without saving. Example: on a full build, 3 becomes 4, wraps to 0, is saved and
     * returns false.
     */
    public boolean clickFrontScene() {
        if (checkCarSingle()) return false;
        mStateF++;
        if (SystemUtils.isLowVersion) {
            if (mStateF > 2) {
                mStateF = 0;
            }
        } else {
            if (mStateF > 3) {
                mStateF = 0;
            }
        }
        if (mStateF < 2) {
            mEventThread.getSettingThread().requestSet(new Pair<String, Object>(TAG_SideViewModel_F, mStateF));
            return false;
        }
        return true;
    }

    /**
     * With more calibrated cameras, the level wraps after 3 and true is returned without saving.
     * Otherwise it wraps as in clickFrontScene. When mCalibCameraNumber exceeds 4, a wrap to 0
     * returns true unsaved. Levels 0 and 1 are saved and return false.
     */
    public boolean clickLeftScene() {
        if (checkCarSingle()) return false;
        mStateL++;
        if (checkMoreCalibCameras()) {
            if (mStateL > 3) {
                mStateL = 0;
            }
        } else {
            if (SystemUtils.isLowVersion) {
                if (mStateL > 2) {
                    mStateL = 0;
                }
            } else {
                if (mStateL > 3) {
                    mStateL = 0;
                }
            }
            if (mCalibCameraNumber > 4) {
                if (mStateL == 0) {
                    return true;
                }
            }
            if (mStateL < 2) {
                mEventThread.getSettingThread().requestSet(new Pair<String, Object>(TAG_SideViewModel_L, mStateL));
                return false;
            }
        }
        return true;
    }

    /**
     * Rear counterpart of clickFrontScene, using mStateB and SideViewMode[3].
     */
    public boolean clickRearScene() {
        if (checkCarSingle()) return false;
        mStateB++;
        if (SystemUtils.isLowVersion) {
            if (mStateB > 2) {
                mStateB = 0;
            }
        } else {
            if (mStateB > 3) {
                mStateB = 0;
            }
        }
        if (mStateB < 2) {
            mEventThread.getSettingThread().requestSet(new Pair<String, Object>(TAG_SideViewModel_B, mStateB));
            return false;
        }
        return true;
    }

    /**
     * Right counterpart of clickLeftScene, using mStateR and SideViewMode[2].
     */
    public boolean clickRightScene() {
        if (checkCarSingle()) return false;
        mStateR++;
        if (checkMoreCalibCameras()) {
            if (mStateR > 3) {
                mStateR = 0;
            }
        } else {
            if (SystemUtils.isLowVersion) {
                if (mStateR > 2) {
                    mStateR = 0;
                }
            } else {
                if (mStateR > 3) {
                    mStateR = 0;
                }
            }
            if (mCalibCameraNumber > 4) {
                if (mStateR == 0) {
                    return true;
                }
            }
            if (mStateR < 2) {
                mEventThread.getSettingThread().requestSet(new Pair<String, Object>(TAG_SideViewModel_R, mStateR));
                return false;
            }
        }
        return true;
    }

    /**
     * Toggles between the two wide-angle levels; any value other than 0 becomes 0.
     */
    public boolean clickWideAngle() {
        mStateA = mStateA == 0 ? 1 : 0;
        return true;
    }

    /**
     * Run by mHideRunnable; it sets the display layer to BV_STOP only while the SDK is open.
     */
    public void setBVStatusVisible() {
        if (checkOpenTordeDexSDK()) {
            setDisplayLayer(BV_state.BV_STOP);
        }
    }

    /**
     * Detaches the setting callback before dropping it, unregisters from EventBus, frees the logo
     * bitmap if one was decoded and releases both dialogs, all before the base class tears down.
     */
    @Override
    public void onDestroy() {
        if (mEventThread != null) {
            mEventThread.getSettingThread().removeSettingCallback(mLuaSettingCB);
            mLuaSettingCB = null;
        }
        //Release Mem
        EventBus.getDefault().unregister(this);
        if (mLogoBitmap != null) {
            ViewUtils.recycleBackBitmap(mLogo);
        }
        releaseViewDialog();
        super.onDestroy();
    }

    /**
     * Releases each dialog's context when present, then nulls both; after that, the show, hide and
     * back dialog methods must not run.
     */
    public void releaseViewDialog() {
        if (mSideViewDialog != null)
            mSideViewDialog.releaseContext();
        if (mDVRVieDialog != null)
            mDVRVieDialog.releaseContext();
        mSideViewDialog = null;
        mDVRVieDialog = null;
    }

    /**
     * Handles EventBus strings on the main thread. Known control strings handle logo refresh,
     * wake-up, finishing, hiding and car signals. Any other string that BusConstant.noneEvent does
     * not reject is treated as a voice view request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        switch (msg) {
            case "LDFY_AUTO_USERLOGO":
                if (isFrontDest()) {
                    autoUpdateLogo();
                }
                break;
            case "com.unisound.intent.action.Baios_WAKEUP":
                if (isFrontDest()) {
                    switchWelcome();
                }
                break;
            case "APP_CRASH":
            case "com.unisound.intent.action.Baios_SHUTDOWN":
                finish();
                break;
            case "EventBus_HideNow_Home":
                // HideNow_Home acts only when this screen is in front; it drops the transition
                // animation and then shares the back handling.
                if (!isFrontDest()) {
                    break;
                }
                overridePendingTransition(0, 0);
                // falls through to hide the views like EventBus_Back
            case "EventBus_Back":
                // The pending hide runnable and any 777 and 778 messages are cleared so that a
                // stale one cannot run after hiding; the layer is then stopped after DelayMillis.
                mUIHandler.removeCallbacks(mHideRunnable);
                mUIHandler.removeMessages(777);
                mUIHandler.removeMessages(778);
                hideBarView();
                mUIHandler.postDelayed(mHideRunnable, SingleTordeDexActivity.DelayMillis);
                break;
            case "HAS_CAR_SIGNAL":
                closedHideTimerTask();
                break;
            default:
                if (!BusConstant.noneEvent(msg)) {
                    voice360(msg);
                }
                break;
        }
    }

    /**
     * Hiding the bar means hiding each dialog whose HomeReceiver flag is 0.
     */
    public void hideBarView() {
        hideViewDialog();
    }

    /**
     * close_360 closes the view only if this activity is in the foreground. Any other string first
     * stops the hide timer if radar is active, then maps to a touch type by TouchType name. An
     * unmatched string keeps TouchType.front as is, not getFrontType. The voice signal is switched
     * on before the touch is sent. Example: rear_3d maps to getRearType(), which follows mStateB.
     */
    public void voice360(String msg) {
        LogUtil.i(TAG, "voice360 action:" + msg);
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (msg.equals(TouchType.close_360.name())) {
            handlerVoiceClosed360();
        } else {
            boolean hasSignal = mTordeDexPresenter.isRadarActive();
            StringUtil.logBoolean("voice360 hasCarSignal:", hasSignal, TAG);
            if (hasSignal) {
                closedHideTimerTask();
            }
            TouchType touchType = TouchType.front;
            if (msg.equals(TouchType.default_360.name())) {
                touchType = getTouchType();
            } else if (msg.equals(TouchType.voice_front.name())) {
                touchType = getFrontType();
            } else if (msg.equals(TouchType.front.name())) {
                touchType = getFrontType();
            } else if (msg.equals(TouchType.rear.name()) || msg.equals(TouchType.rear_3d.name())) {
                touchType = getRearType();
            } else if (msg.equals(TouchType.left.name()) || msg.equals(TouchType.left_3d.name())) {
                touchType = getLeftType();
            } else if (msg.equals(TouchType.right.name()) || msg.equals(TouchType.right_3d.name())) {
                touchType = getRightType();
            } else if (TouchType.emengency.name().equals(msg) ||
                    TouchType.emengency_reverses.name().equals(msg)) {
                touchType = getEmengencyType();
            } else if (msg.equals(TouchType.coolplay_3d.name())) {
                touchType = TouchType.coolplay_3d;
            }
            mTordeDexPresenter.handleCarSignal(CarSignalType.voice, CarSignalState.STATE_ON);
            mTordeDexPresenter.handleTouch(touchType);
        }
    }

    public void handlerVoiceClosed360() {
        if (GlobalManager.getApp().isActivityForeground(getClass().getName())) {
            syncClosed360();
        }
    }

    @Override
    public BV_state getDefaultState() {
        return checkResumeBVStatus();
    }

    /**
     * Dialogs flagged open are shown again before the base class continues.
     */
    @Override
    public void hasSetRelativeTo() {
        showViewDialog();
        super.hasSetRelativeTo();
    }

    /**
     * Platform ordinals 20 and 21 keep the window background; all others clear it, so the decor
     * view is drawn without one.
     */
    @Override
    public void initArgs() {
        super.initArgs();
        switch (SystemUtils.getPlatformType().ordinal()) {
            case 20:
            case 21:
                break;
            default:
                getWindow().getDecorView().setBackground(null);
                break;
        }
    }

    /**
     * Starts the hide timer only when no side dialog is shown and the state is not a full state.
     * Delay 0 means 400 ms, a positive delay is seconds converted to milliseconds (5 gives 5000),
     * and a negative delay starts nothing. Always returns false.
     */
    public boolean runCtrlTimerTask(int delay, BV_state state) {
        boolean isFullState = BVDisplayManager.checkFullState(state);
        String tag = TAG;
        StringUtil.logBuilderIntValue(new StringBuilder().append("runCtrl TimerTask delay:").append(delay)
                .append(",bv_state:").append(state)
                .append(",isFullState:").append(isFullState)
                .append(",mShowDialog:"), HomeReceiver.mShowDialog, tag);
        if (HomeReceiver.mShowDialog == 0 && !isFullState) {
            if (delay == 0) {
                mHideTimer.start(400L);
            } else if (delay > 0) {
                mHideTimer.start(delay * 1000);
            }
        }
        return false;
    }

    /**
     * checkInitLogoView clears setLogo before the test, so here only a null mLogo stops the
     * method, unless a subclass overrides checkInitLogoView. If the cached userlogo.png exists, it
     * is decoded to fit the current logo bitmap's size, or 214 by 78 when there is none, and
     * shown. If the file is absent or decoding returns null, the resource res is shown instead.
     */
    public void setLogoImage(int res) {
        LogUtil.i(TAG, StringUtil.startBuilder("setLogoImage setLogo:")
                .append(setLogo).append(",mLogo:").append(mLogo).toString());
        checkInitLogoView();
        if (setLogo || mLogo == null) return;
        setLogo = true;
        GlobalManager.getStorageDevice();
        String usb = StorageStateManager.getCacheDir() + "userlogo.png";
        if (FilesHelper.isCheckExist(usb)) {
            BitmapDrawable bmpDraw = (BitmapDrawable) mLogo.getDrawable();
            int rw = 214;
            int rh = 78;
            if (bmpDraw != null && bmpDraw.getBitmap() != null) {
                int logoW = bmpDraw.getBitmap().getWidth();
                int logoH = bmpDraw.getBitmap().getHeight();
                rw = logoW;
                rh = logoH;
            }
            mLogoBitmap = BitmapUtils.getFitSampleBitmap(usb, rw, rh);
            if (mLogoBitmap != null) {
                mLogo.setImageBitmap(mLogoBitmap);
                return;
            }
        }
        mLogo.setImageResource(res);
    }

    /**
     * Receives the rear, left and right car-signal states for message 778.
     */
    public abstract void switchRear(boolean hasCarMaker, boolean leftState, boolean rightState);

    /**
     * Both setting launchers open clz in a new task through a pending intent. This one asks for
     * default tab 2 and checkSettingRecord for tab 1, each with trigger source 1.
     */
    public void checkSettingMenu(Class<?> clz){
        Intent intent = IntentUtils.createIntent(clz);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("TopNavi_Default_Frag", 2);
        intent.putExtra("TAG_TRIGGERSRC", 1);
        GlobalManager.getApp().sendPendingIntent(this, intent);
    }

    public void checkSettingRecord(Class<?> clz) {
        Intent intent = IntentUtils.createIntent(clz);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("TopNavi_Default_Frag", 1);
        intent.putExtra("TAG_TRIGGERSRC", 1);
        GlobalManager.getApp().sendPendingIntent(this, intent);
    }

    /**
     * Shows each dialog whose HomeReceiver flag is 1 and that is not already showing.
     */
    public void showViewDialog() {
        if (1 == HomeReceiver.mShowDialog && !mSideViewDialog.isShowing()) {
            mSideViewDialog.showToPopUpDialog();
        }
        if (1 == HomeReceiver.sDVRDialog && !mDVRVieDialog.isShowing()) {
            mDVRVieDialog.showToPopUpDialog();
        }
    }

    public void hideViewDialog() {
        if (HomeReceiver.mShowDialog == 0) {
            mSideViewDialog.unshowToPopUpDialog();
        }
        if (HomeReceiver.sDVRDialog == 0) {
            mDVRVieDialog.unshowToPopUpDialog();
        }
    }

    public void checkInitLogoView() {
        setLogo = false;
    }

    /**
     * Both dialogs use the same listener logic: backup returns through backSideView, and a camera
     * change goes through handlerViewCamera.
     */
    public void initDVRDialog() {
        mDVRVieDialog = new DVRViewDialog(this, R.string.str_setting_dvr,
                new BaseSideViewDialog.ISideViewListener() {
                    @Override
                    public void backup() {
                        backSideView();
                    }

                    @Override
                    public void modifyCamera(int camera, int modelId) {
                        handlerViewCamera(camera, modelId);
                    }
                });
    }

    public void initSideViewDailog() {
        mSideViewDialog = new SideViewDialog(this, -1,
                new BaseSideViewDialog.ISideViewListener() {
                    @Override
                    public void backup() {
                        backSideView();
                    }

                    @Override
                    public void modifyCamera(int camera, int modelId) {
                        handlerViewCamera(camera, modelId);
                    }
                });
    }

    /**
     * Writes only when the level changes: it stores the level, sets the view's drawable level and
     * persists DefaultFront3D. The rear, left and right methods below follow the same pattern.
     */
    public void updateFront(int viewId, int cameraId) {
        if (cameraId != mStateF) {
            mStateF = cameraId;
            View v = $(viewId);
            ViewUtils.setLevelInBack(v, mStateF);
            GlobalManager.getConfigParam().setConfigValue(DefaultFront3D, cameraId);
        }
    }

    public void updateRear(int viewId, int cameraId) {
        if (cameraId != mStateB) {
            mStateB = cameraId;
            View v = $(viewId);
            ViewUtils.setLevelInBack(v, mStateB);
            GlobalManager.getConfigParam().setConfigValue(DefaultRear3D, cameraId);
        }
    }

    public void updateLeft(int viewId, int cameraId) {
        if (cameraId != mStateL) {
            mStateL = cameraId;
            View v = $(viewId);
            ViewUtils.setLevelInBack(v, mStateL);
            GlobalManager.getConfigParam().setConfigValue(DefaultLeft3D, cameraId);
        }
    }

    public void updateRight(int viewId, int cameraId) {
        if (cameraId != mStateR) {
            mStateR = cameraId;
            View v = $(viewId);
            ViewUtils.setLevelInBack(v, mStateR);
            GlobalManager.getConfigParam().setConfigValue(DefaultRight3D, cameraId);
        }
    }

    /**
     * The dialog configuration is refreshed on every call. Camera counts are read from the
     * calibration thread only while the SDK is open; otherwise the previous counts stay.
     */
    public void updateCalibCameraInfo() {
        configViewDialog();
        if (checkOpenTordeDexSDK()) {
            mCalibCameraNumber = GlobalManager.getEventThread().getCalibrationThread().getCameraCount();
            mSubCameraNumber = GlobalManager.getEventThread().getCalibrationThread().getSubCameraCount();
        }
    }

    /**
     * Overwrites every level field, mStateDVR included, from the config store. It is called from
     * initDatas, processExtraData and initHideHolder, so any level not yet written to config is
     * replaced each time.
     */
    public void initDefalutDBParameters() {
        mStateF = GlobalManager.getConfigParam().getConfigValueInt(DefaultFront3D);
        mStateB = GlobalManager.getConfigParam().getConfigValueInt(DefaultRear3D);
        mStateL = GlobalManager.getConfigParam().getConfigValueInt(DefaultLeft3D);
        mStateR = GlobalManager.getConfigParam().getConfigValueInt(DefaultRight3D);
        mStateE = GlobalManager.getConfigParam().getConfigValueInt(DefaultFlash);
        mStateDVR = GlobalManager.getConfigParam().getConfigValueInt(DVR_STATUS);
        String tag = TAG;
        StringUtil.logBuilderIntValue(StringUtil.startBuilder("init Default Parameters mStateF:")
                        .append(mStateF)
                        .append(",mStateB:").append(mStateB)
                        .append(",mStateL:").append(mStateL)
                        .append(",mStateR:").append(mStateR)
                        .append(",mStateE:"), mStateE,
                tag);
    }

    /**
     * Persists levId under the config item that matches the state's enum position. Positions 43
     * and 44 persist a right or left level when more cameras are calibrated, and the DVR status
     * otherwise. Unlisted positions write nothing.
     */
    public void updateSceneDB(BV_state state, int levId) {
        LogUtil.i(TAG, "update SceneDB state:" + state + ",levId:" + levId);
        // grouped by the state's position in BV_state
        switch (state.ordinal()) {
            case 7:
            case 8:
            case 12:
                GlobalManager.getConfigParam().setConfigValue(DefaultFront3D, levId);
                break;
            case 21:
            case 22:
            case 25:
                GlobalManager.getConfigParam().setConfigValue(DefaultRear3D, levId);
                break;
            case 14:
            case 15:
            case 16:
                GlobalManager.getConfigParam().setConfigValue(DefaultLeft3D, levId);
                break;
            case 17:
            case 18:
            case 19:
                GlobalManager.getConfigParam().setConfigValue(DefaultRight3D, levId);
                break;
            case 29:
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
            case 36:
                GlobalManager.getConfigParam().setConfigValue(DefaultFlash, levId);
                break;
            case 42:
                GlobalManager.getConfigParam().setConfigValue(DVR_STATUS, levId);
                break;
            case 43:
                if (checkMoreCalibCameras()) {
                    GlobalManager.getConfigParam().setConfigValue(DefaultRight3D, levId);
                    return;
                }
                GlobalManager.getConfigParam().setConfigValue(DVR_STATUS, levId);
                break;
            case 44:
                if (checkMoreCalibCameras()) {
                    GlobalManager.getConfigParam().setConfigValue(DefaultLeft3D, levId);
                    return;
                }
                GlobalManager.getConfigParam().setConfigValue(DVR_STATUS, levId);
                break;
        }
    }

    /**
     * Both dialogs must already exist; updateCalibCameraInfo calls this on each resume.
     */
    public void configViewDialog() {
        mSideViewDialog.initSideViewConfig();
        mDVRVieDialog.initSideViewConfig();
    }

    /**
     * onValueUpdated drops empty keys and null values before calling handlerValueUpdated, and
     * onValuesRetrieved skips a null or empty list and any null pair. These callbacks post UI
     * messages rather than touching views directly.
     */
    public void initLuaListener() {
        mLuaSettingCB = new HandlerThreadLua.ILuaSettingListener() {
            public void onLuaSaved() {

            }

            public void onValueRetrieved(String fullKey, Object value) {
                handlerValueRetrieved(fullKey, value);
            }

            public void onValueUpdated(String fullKey, Object value) {
                if (TextUtils.isEmpty(fullKey) || value == null) {
                    LogUtil.e(TAG, "onValue Updated key:" + fullKey + ",value:" + value);
                    return;
                }
                handlerValueUpdated(fullKey, value);
            }

            public void onValuesRetrieved(List<Pair<String, Object>> list, int lastMode) {
                if (list != null && !list.isEmpty()) {
                    for (Pair<String, Object> pair : list) {
                        if (pair == null) continue;
                        handlerValueRetrieved(pair.first, pair.second);
                    }
                }
            }
        };

        // Assigned here, so initLuaListener must run before any method that dereferences
        // mEventThread.
        mEventThread = GlobalManager.getEventThread();
    }

    /**
     * Detects swipes. ACTION_DOWN records the start point. Each ACTION_MOVE posts 772 for a
     * downward move of more than 50 px, or 771 for an upward one, each needing under 20 px of
     * sideways drift, and consumes the event. The start point is not reset, so one swipe can post
     * repeatedly. Example: down at (100,200) and a move to (105,260) posts 772. Other actions
     * return false.
     */
    public boolean handlerNaviTouch(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mTouchX = (int) event.getX();
                mTouchY = (int) event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                int eventX = (int) event.getX();
                int eventY = (int) event.getY();

                if ((eventY - mTouchY) > 50 && (Math.abs(eventX - mTouchX) < 20)) {
                    mUIHandler.obtainMessage(772).sendToTarget();
                } else if ((eventY - mTouchY) < (0 - 50) && (Math.abs(eventX - mTouchX) < 20)) {
                    mUIHandler.obtainMessage(771).sendToTarget();
                }
                return true;
        }
        return false;
    }
}
