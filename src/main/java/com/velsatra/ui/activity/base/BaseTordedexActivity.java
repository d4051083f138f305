/*
 * Base screen activity that decides when the surround-view display should hide itself and send the
 * app to the background, based on the vehicle signals the presenter reports and per-signal delays
 * from configuration. ctrlScreen sets mHideHolder and starts mHideTimer. When the timer fires, the
 * close request goes through the main-thread handler to syncClosed360, which pauses the binder,
 * backgrounds the app and posts an exit event. onCreate and initDatas build the timers, handler,
 * upgrade and network callbacks and the record-icon listener. showDisplaySurface and
 * hideDisplaySurface register and unregister them, and onDestroy releases them. Fragments are
 * found or created by an index of 0 to 3 through FragmentMap.
 */
package com.velsatra.ui.activity.base;

import app.text.StringUtil;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.velsatra.avm360.R;
import com.velsatra.tordedex.BVDisplayManager;
import com.velsatra.tordedex.carsignal.EnumConstants;
import com.velsatra.model.control.NetworkStateCtrl;
import com.velsatra.pattern.TordeDexPresenter;
import com.velsatra.pattern.HandlerThreadLauncher;
import com.velsatra.pattern.HandlerThreadUpgrade;
import com.velsatra.pattern.constant.IHomePageConstant;
import com.velsatra.sdk.app.IntentUtils;
import com.velsatra.sdk.constant.ConfigParamsConstant;
import com.velsatra.sdk.data.ConfigParam.ConfigParam;
import com.velsatra.sdk.media.IRcdIconHandler;
import com.velsatra.support.CommTimer;
import com.velsatra.support.LogUtil;
import com.velsatra.support.RefHandler;
import com.velsatra.ui.activity.WelcomeActivity;
import com.velsatra.ui.application.GlobalManager;
import com.velsatra.ui.broadcast.HomeReceiver;
import com.velsatra.ui.fragment.CoolPlayFragment;
import com.velsatra.ui.fragment.PlayBackFragment;
import com.velsatra.ui.fragment.SettingFragment;
import com.velsatra.ui.fragment.base.BaseVelsatraFragment;
import com.velsatra.ui.resource.EnumConstant;
import com.velsatra.ui.resource.IPublicResource;
import com.velsatra.ui.view.ISnackbarResource;
import com.velsatra.ui.view.SnackBarTools;

import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseTordedexActivity extends BaseVelsatraActivity implements IPublicResource.IRecord_Item_Res,
        IHomePageConstant {
    /**
     * UI进行下次加载间隔
     */
    public static final int Loading_Interval = 10;
    public static final int Loading_Timer = 50;
    /**
     * 通知360打开,关闭车控信号的广播Action
     */
    public static final String BROAD_360 = "com.percherry.roundadas.LOOK_AROUND_3D_POWER";
    /**
     * 时间校验
     */
    public CommTimer mInitCheck = null;
    /**
     * 管控定时器
     */
    public CommTimer mHideTimer = null;
    /**
     * Hide state shared by ctrlScreen, getNoneSingleTimerDelay, getHideHolderState and the hide
     * timer's timeout. It starts as STOPPED until a screen control call changes it.
     */
    public EnumConstant.SCREEN_HOLDER mHideHolder = EnumConstant.SCREEN_HOLDER.STOPPED;
    // 当前view id
    public int miCurIndex = -1;
    /**
     * Index of the fragment that should receive onActivityResult. It is saved under "VIEW_SAVEID"
     * and stays -1 until set, so results are forwarded only if FragmentMap has a tag for it.
     */
    public int mSaveIndex = -1;
    /**
     * Main-looper handler built in initHandler; it carries close requests from other threads and
     * is nulled in releaseHandler.
     */
    public Handler mUIHandler = null;
    public Observer mLaunchObserver;
    public TordeDexPresenter mTordeDexPresenter = TordeDexPresenter.getInstance();
    public TordeDexListener mTordeDexRcd = null;
    public EnumConstants.TouchType mTouchId = EnumConstants.TouchType.front;
    public BroadcastReceiver m360Receiver = null;
    public HandlerThreadUpgrade.IUpgradeApp mUpgradeApp = null;
    public NetworkStateCtrl.INetChangeListener mNewworkStateCallback = null;
    /**
     * Fallback timer value used by runningHideTimer when the configured delay is 0; it is passed
     * to the timer as is, without the seconds-to-milliseconds scaling applied to positive delays.
     */
    public int Default_Delay_Timer = 5;// 自动隐藏360界面时间

    /**
     * 初始化界面
     */
    public abstract void switchWelcome();

    /**
     * 播放音频
     *
     * @param index
     * @param btype
     */
    public void sendPlayerAudio(int index, int btype) {

    }

    public void setScrollEnable(boolean type) {

    }


    /**
     * 初始化EventBus
     */
    public abstract void initEventBus();

    /**
     * 录像状态图标更新
     */
    public class TordeDexListener implements IRcdIconHandler {
        /**
         * Recording error: shows the record image with the unusual icon.
         */
        @Override
        public void errorRecording() {
            setVisibility($(R.id.activity_record_imageview), View.VISIBLE);
            setImageResource($(R.id.activity_record_imageview), com.velsatra.sdk.R.mipmap.ic_record_unusual);
        }

        /**
         * Shock recording reuses the normal recording icon, so it looks the same as
         * normalRecording.
         */
        @Override
        public void shockRecording() {
            setVisibility($(R.id.activity_record_imageview), View.VISIBLE);
            setImageResource($(R.id.activity_record_imageview), com.velsatra.sdk.R.mipmap.ic_recording);
        }

        @Override
        public void cancelRecording() {
            handlerRecorderOff();
        }

        @Override
        public void normalRecording() {
            handlerRecorderOn();
        }
    }

    /**
     * Clicks are allowed only when no click, photograph or short-factory action is in progress;
     * any true argument returns false.
     */
    public boolean getClickEnable(boolean isClick, boolean isPhotography, boolean isShortFactory) {
        return !isClick && !isPhotography && !isShortFactory;
    }


    /**
     * Builds an intent for WelcomeActivity and passes it to the application's sendPendingIntent
     * instead of starting it directly.
     */
    public void checkOutWelcome() {
        Intent intent = IntentUtils.createIntent(WelcomeActivity.class);
        GlobalManager.getApp().sendPendingIntent(intent);
        LogUtil.i(TAG, "checkOutWelcome function end");
    }

    public boolean checkCarSingle() {
        return mTordeDexPresenter.isRadarActive();
    }

    /**
     * 检测打开界面的参数
     */
    public boolean checkBVFragments(int nIndex) {
        // Valid indices are 0 to 3, the same set createBaseFragment can build.
        return nIndex >= 0 && nIndex < 4;
    }

    /**
     * 资源初始化和事件初始化
     */
    @Override
    public void initDatas() {
        // The order matters: the handler must exist before the hide timer can forward a close
        // request through it, and mTordeDexRcd must exist before onShowDisplaySurface registers
        // it.
        super.initDatas();
        // The default display state starts paused.
        mDefaultState = BVDisplayManager.BV_state.BV_PAUSE;
        resumeTouchType();
        initHandler();
        bindAdasCallBack();
        initHideTimer();
        mTordeDexRcd = new TordeDexListener();
    }

    /**
     * 请求授权
     */
    public abstract void appayPermission();

    /**
     * Every message on this main-looper handler is routed to handleUiMessage of the owning
     * activity, so subclasses extend message handling by overriding that method.
     */
    public void initHandler() {
        mUIHandler = new RefHandler<BaseTordedexActivity>(this, getMainLooper()) {

            @Override
            public void callerMessage(Message msg) {
                getCaller().handleUiMessage(msg);
            }
        };
    }

    /**
     * The timeout may run off the main thread, so it closes through handlerSyncClosed360, which
     * switches threads when needed.
     */
    public void initHideTimer() {
        mHideTimer = new CommTimer() {
            @Override
            public void onTimeOut() {
                // inMultiWindow returns false in this class, so the filter below only takes effect
                // when a subclass overrides it.
                if (inMultiWindow()) {
                    // 多窗口下只有以下序号的状态才继续关闭360
                    switch (mHideHolder.ordinal()) {
                        case 1:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                            break;
                        default:
                            return;
                    }
                }
                handlerSyncClosed360();
            }
        };
    }

    public boolean inMultiWindow() {
        return false;
    }

    public void bindAdasCallBack() {

    }

    /**
     * 绑定CAN总线
     */
    public void binderCanBus() {
        // Indices 0 and 3 are the home and cool-play fragments in createBaseFragment; only those
        // keep the binder running, and any other index pauses it.
        if (miCurIndex == 0 || miCurIndex == 3) {
            resumeBinder();
        } else {
            pauseBinder();
        }
    }

    public void pauseBinder() {
        // Pausing also stops a pending hide timer, so a timeout cannot background the app after
        // the binder has been paused.
        closedHideTimerTask();
        GlobalManager.getApp().pauseBinder();
    }

    public void resumeBinder() {
        GlobalManager.getApp().resumeBinder();
    }

    public void onSwitchMenu(final View touchType) {
        LogUtil.i(TAG, "onSwitchMenu function start");
    }

    /**
     * The observer is attached to the launcher thread singleton and must be detached with
     * deleteObserver, which releaseHandler does.
     */
    public void createLauncherHandler() {
        /**
         * 拍照完成以后ui线程进行更新各种状态
         */
        mLaunchObserver = new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                // Non-Integer arguments are ignored. Action 771 is forwarded to the UI handler as
                // a message with the same code, which the base handleUiMessage does not act on.
                // Any other action finishes the photograph in the subclass and then requests the
                // menu hide.
                if (arg instanceof Integer) {
                    int action = (int) arg;
                    if (771 != action) {
                        handleFinishPhotograph(action);
                        startTimerHideMenu();
                    } else {
                        mUIHandler.obtainMessage(771).sendToTarget();
                    }
                }
            }
        };
        HandlerThreadLauncher.getInstance().addObserver(mLaunchObserver);
    }

    /**
     * Returns true only when the hide timer was started with the fallback delay and the screen is
     * not in multi-window mode; the car-signal branch never starts the timer and always returns
     * false.
     */
    public boolean ctrlScreen(BVDisplayManager.BV_state bv_state) {
        // Any running countdown is cancelled first, so each call starts from a clean timer.
        closedHideTimerTask();
        boolean bcarSignal = mTordeDexPresenter.isRadarActive();
        boolean bvoiceCtrl = mTordeDexPresenter.hasCarSignal(EnumConstants.CarSignalType.voice);
        LogUtil.i(TAG, "ctrl Screen bv_state:" + bv_state + ",hasCarSignal:" + bcarSignal + ",hasVoiceCtrl:" + bvoiceCtrl + ",bv_state:" + bv_state + ",mHideHolder:" + mHideHolder);
        if (bcarSignal) {
            /**
             * 根据车控信号更新mHideHolder,没有有效延时则更改到NORMAL_START状态
             */
            mHideHolder = getHideHolderState(bv_state);
            // getNoneSingleTimerDelay returns a negative value only when the configured delay for
            // the current state is negative. In that case the state is reset to NORMAL_START so a
            // later lookup uses the normal delay.
            if (getNoneSingleTimerDelay() < 0 && !EnumConstant.SCREEN_HOLDER.NORMAL_START.equals(mHideHolder)) {
                mHideHolder = EnumConstant.SCREEN_HOLDER.NORMAL_START;
            }
            return false;
        } else if (bvoiceCtrl) {
            mHideHolder = EnumConstant.SCREEN_HOLDER.NORMAL_START;
        }
        return runningHideTimer(getNoneSingleTimerDelay(), bv_state);
    }

    public EnumConstants.TouchType getTouchType() {
        return mTouchId;
    }

    /**
     * Looks up the tag for the index in FragmentMap and asks the support fragment manager for it.
     * It returns null when the index has no tag or no fragment with that tag is attached yet.
     */
    public BaseVelsatraFragment getFragment(int index) {
        BaseVelsatraFragment fragment = null;
        String tag = FragmentMap.get(index);
        if (!TextUtils.isEmpty(tag)) {
            fragment = (BaseVelsatraFragment) getSupportFragmentManager().findFragmentByTag(tag);
        }
        return fragment;
    }

    /**
     * Indices outside 0 to 3 fall through every case and return null. The home page comes from the
     * subclass, while the other three get a bundle with their starting display state.
     */
    public BaseVelsatraFragment createBaseFragment(int index) {
        BaseVelsatraFragment fragment = null;
        StringUtil.logConcatInt("createBaseFragment index:", index, TAG);
        switch (index) {
            case 0:
                fragment = createHomePageFragment();
                break;
            case 1:
                fragment = new PlayBackFragment();
                fragment.setArguments(createBundle(BVDisplayManager.BV_state.BV_ADJUST));
                break;
            case 2:
                fragment = new SettingFragment();
                fragment.setArguments(createBundle(BVDisplayManager.BV_state.BV_ADJUST));
                break;
            case 3:
                fragment = new CoolPlayFragment();
                fragment.setArguments(createBundle(BVDisplayManager.BV_state.BV_COOLPLAY));
                break;
        }
        return fragment;
    }

    /**
     * 创建主页
     */
    public abstract BaseVelsatraFragment createHomePageFragment();

    /**
     * @param imageView 激活拍照方法
     */
    public void handlePhotograph(View imageView) {
        // The child mode is stopped before the front view is requested. The view is made
        // unclickable to block repeat shots, and this class does not make it clickable again.
        HandlerThreadLauncher.getInstance().requestChildStop();
        HandlerThreadLauncher.getInstance().requestFrontView();
        if (null != imageView) {
            imageView.setClickable(false);
        }
    }

    /**
     * 子类实现拍照完成
     */
    public void handleFinishPhotograph(int iLauncher) {

    }

    /**
     * 初始化超时最后效验
     */
    public void initCheckWelcome() {
        // The timer is only built here; its start is not in this class. It is stopped in
        // onHideDisplaySurface and releaseComTimer, so switchWelcome runs only if it expires while
        // the surface is shown.
        mInitCheck = new CommTimer() {
            @Override
            public void onTimeOut() {
                LogUtil.i(BaseTordedexActivity.this.TAG, "InitCheck onTimeOut");
                switchWelcome();
            }
        };
    }

    public void handlerRecorderOn() {
        setVisibility($(R.id.activity_record_imageview), View.VISIBLE);
        setImageResource($(R.id.activity_record_imageview), com.velsatra.sdk.R.mipmap.ic_recording);
    }

    /**
     * Uses GONE rather than INVISIBLE, so the record icon gives up its layout space.
     */
    public void handlerRecorderOff() {
        setVisibility($(R.id.activity_record_imageview), View.GONE);
    }

    public void handle360Receive() {
    }

    /**
     * A dialog flag of 1 in HomeReceiver blocks the timer entirely. A delay of 0 starts it with
     * Default_Delay_Timer; a positive delay is taken as seconds, so 3 starts it with 3000; a
     * negative delay starts nothing. Only the zero case can return true.
     */
    public boolean runningHideTimer(int iDelay, BVDisplayManager.BV_state bv_state) {
        LogUtil.i(TAG, "running hide timer delay:" + iDelay + ", hide holder:" + mHideHolder + " ,bv_state: " + bv_state);
        if (HomeReceiver.mShowDialog == 1) {
            return false;
        }
        if (0 == iDelay) {
            mHideTimer.start(Default_Delay_Timer);
            return !inMultiWindow();
        } else if (iDelay > 0) {
            mHideTimer.start(iDelay * 1000);
        }
        return false;
    }

    /**
     * The delay is chosen by SCREEN_HOLDER ordinal: 2 uses the normal delay, 3 to 6 read their own
     * config items, 7 is fixed at 5, and any other ordinal returns 0, which runningHideTimer
     * treats as the fallback delay. Reordering the enum changes this mapping.
     */
    public int getNoneSingleTimerDelay() {
        int iDelay = 0;
        // 按mHideHolder的枚举序号取对应延时
        switch (mHideHolder.ordinal()) {
            case 2:
                iDelay = getNormalDelay();
                break;

            case 3:
                iDelay = GlobalManager.getConfigParam().getConfigValueInt(ConfigParamsConstant.ConfigItem.TurnDelay);
                break;

            case 4:
                iDelay = GlobalManager.getConfigParam().getConfigValueInt(ConfigParamsConstant.ConfigItem.RearDelay);
                break;

            case 5:
                iDelay = GlobalManager.getConfigParam().getConfigValueInt(ConfigParamsConstant.ConfigItem.EmengenDelay);
                break;

            case 6:
                iDelay = GlobalManager.getConfigParam().getConfigValueInt(ConfigParamsConstant.ConfigItem.Radar_Enable);
                break;

            case 7:
                iDelay = 5;
                break;

            default:
                break;
        }
        LogUtil.d(TAG, "Move Task To Background in " + iDelay
                + " Second With Previous State " + mHideHolder);
        return iDelay;
    }

    public int getNormalDelay() {
        return GlobalManager.getConfigParam().getConfigValueInt(
                ConfigParamsConstant.ConfigItem.NormalDelay);
    }

    public EnumConstants.TouchType resumeTouchType() {
        mTouchId = EnumConstants.TouchType.front;
        return mTouchId;
    }

    /**
     * 召唤隐藏Menu布局
     */
    public void startTimerHideMenu() {
        // Passes 6000 to the launcher's child mode request; this class adds no timer of its own.
        HandlerThreadLauncher.getInstance().requestChildMode(6000);
    }

    /**
     * 停止mHideTimer任务,等到满足条件再次唤起
     */
    public void closedHideTimerTask() {
        if (null != mHideTimer) {
            mHideTimer.stop();
        }
    }

    /**
     * 处理UI线程消息
     */
    public void handleUiMessage(Message msg) {
        // Only action 776 is handled here; other codes such as 771 from the launcher observer are
        // only logged unless a subclass overrides this method.
        int action = msg.what;
        StringUtil.logHexAndString(action, StringUtil.startBuilder("handleUiMessage action:0x"), TAG);
        // 776: 同步关闭360
        if (776 == action) {
            syncClosed360();
        }
    }

    /**
     * 发送关闭系统对话框的广播
     */
    public void sendOnLauncher() {
        // Sends the system's close-dialogs broadcast with a reason extra so open system dialogs
        // are dismissed.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        intent.putExtra("reason", "goto360");
        sendBroadcast(intent);
    }

    /**
     * 隐藏360,再通过EventBus发送退出事件
     */
    public void syncClosed360() {
        // The screen is hidden before the exit event is posted, so subscribers see the event after
        // the binder is already paused.
        hideInTimerOut();
        EventBus.getDefault().post("EventBus_Back");
    }


    /**
     * 隐藏360
     */
    public void hideInTimerOut() {
        pauseBinder();
        toBackGroundApp();
    }

    public void resumeSaveDatas(Bundle saveInstanceState) {
        LogUtil.i(TAG, "resumeSaveDatas function start");
    }

    public void resumeMenuBar() {
        LogUtil.i(TAG, "resumeMenuBar function start");
    }

    /**
     * 设置蓝牙状态
     */
    public void setBTShowId(int Show) {
        // From API 23 on, writing system settings needs the write-settings grant; without it the
        // call returns silently, with no setting written and no broadcast sent.
        if (Build.VERSION.SDK_INT >= 23) {
            if (!Settings.System.canWrite(this)) {
                return;
            }
        }
        Settings.System.putInt(getContentResolver(), "BT_WINDOW_SHOW", Show);
        // Zero sends the hide action and any other value sends the show action.
        sendBroadcast(new Intent(Show == 0 ? "bt.window.hide" : "bt.window.show"));
    }

    /**
     * 提示升级应用
     */
    public void handleUpgradeApp() {
        // Only confirming the snackbar notifies the upgrade thread, with code 8243 and the storage
        // cache directory; dismissing it does nothing.
        SnackBarTools.getInstance().showSnackBar(this, new ISnackbarResource.IDetermineCallback() {
            @Override
            public void handleDetermine() {
                GlobalManager.getEventThread().noticeUpgradeThread(8243, GlobalManager.getStorageDevice().getCacheDir(), 0, 0);
            }

        }, IPublicResource.IString_Item_Res.UPDATA_APP_TIPS, IPublicResource.IString_Item_Res.CONFIRM_TIPS, null);
    }

    /**
     * 注册升级与网络状态监听
     */
    public void onClickDefault() {
        // Only the new-app notice is acted on; the download and network notices are empty. This
        // object is added and removed as the upgrade listener in the show and hide surface hooks,
        // so it must exist before showDisplaySurface runs.
        mUpgradeApp = new HandlerThreadUpgrade.IUpgradeApp() {
            @Override
            public void noticeNewApp() {
                handleUpgradeApp();
            }

            @Override
            public void noticeDownloadResult(int action) {

            }

            @Override
            public void noticeDownloadProgress(String action) {

            }

            @Override
            public void noticeNetworkState(int networkState) {

            }
        };
        mNewworkStateCallback = new NetworkStateCtrl.INetChangeListener() {
            @Override
            public void onChangeListener(int connectType) {
                // Connect type 2 stops the upgrade thread and every other type starts it. Under
                // type 2, cloud-car products clear the calibration backup flag, and other products
                // offer a cloud backup prompt when that flag is 1.
                if (2 == connectType) {
                    if (GlobalManager.isCloudCarProductCode()) {
                        ConfigParam.getInstance().setConfigValue(ConfigParamsConstant.ConfigItem.CalibBackup, 0);
                    } else if (ConfigParam.getInstance().getConfigValueInt(ConfigParamsConstant.ConfigItem.CalibBackup) == 1) {
                        SnackBarTools.getInstance().showSnackBar(BaseTordedexActivity.this, new ISnackbarResource.IDetermineCallback() {
                            @Override
                            public void handleDetermine() {
                                GlobalManager.getEventThread().requestApp(259, GlobalManager.getContent().getResources().getString(R.string.str_cloud));
                            }

                        }, IPublicResource.IString_Item_Res.cloud_backup_hint,
                                GlobalManager.getApp().getString(R.string.str_confirm), null);
                    }
                    GlobalManager.getEventThread().stopUpgrade();
                    int random = new Random().nextInt();
                    if (random % 50 == 0) {
                        GlobalManager.getEventThread().getBackstageThread().enabled = false;
                    }
                } else {
                    GlobalManager.getEventThread().startUpgrade();
                }
            }
        };
        // Registered once in onCreate and unregistered in onDestroy, not in the surface hooks.
        GlobalManager.getApp().registerNetwork(mNewworkStateCallback);
    }

    @Override
    public void showDisplaySurface() {
        // The subclass hook runs before the base class shows the surface.
        onShowDisplaySurface();
        super.showDisplaySurface();
    }

    @Override
    public void hideDisplaySurface() {
        onHideDisplaySurface();
        super.hideDisplaySurface();
    }

    public void onShowDisplaySurface() {
        // Registers the upgrade listener and record listener, then asks the camera manager to
        // check the current recording state so the icon can update at once.
        GlobalManager.getEventThread().addUpgradeListener(mUpgradeApp);
        mCameraModelManager.registeredRecord(mTordeDexRcd);
        mCameraModelManager.checkRecordRunning();
    }

    public void onHideDisplaySurface() {
        // Each step is guarded because hide can run before the check timer or event thread exists.
        // It undoes onShowDisplaySurface and also pauses the binder and the launcher child mode.
        if (null != mInitCheck)
            mInitCheck.stop();
        if (null != GlobalManager.getEventThread())
            GlobalManager.getEventThread().removeUpgradeListener(mUpgradeApp);
        pauseBinder();
        HandlerThreadLauncher.getInstance().requestChildStop();
        mCameraModelManager.unregisteredRecord(mTordeDexRcd);
    }

    public void handlerSyncClosed360() {
        // Compares thread ids with the main looper's thread. Off the main thread the close is sent
        // to mUIHandler as message 776, and handleUiMessage later calls syncClosed360; on the main
        // thread it runs at once.
        if (Thread.currentThread().getId() != Looper.getMainLooper().getThread().getId()) {
            mUIHandler.obtainMessage(776).sendToTarget();
        } else {
            syncClosed360();
        }
    }

    public void hideOtherFragment() {
        // Hides every mapped fragment except the current one. getFragment can return null for
        // fragments not yet created, and that null is passed on to hideFragment.
        for (Map.Entry<Integer, String> entry : IHomePageConstant.FragmentMap.entrySet()) {
            if (miCurIndex != entry.getKey()) {
                hideFragment(getFragment(entry.getKey()));
            }
        }
    }

    /**
     * Signals are checked in a fixed priority: rear, then warning, then right, then left, and
     * otherwise the configured default state. For example, with a rear signal and DefaultRear3D of
     * 2 the result is BV_REAR_3D, while 1 or any value other than 2 or 3 gives BV_BACK.
     */
    public BVDisplayManager.BV_state checkResumeBVStatus() {
        BVDisplayManager.BV_state Default_Status = BVDisplayManager.BV_state.BV_FRONT;
        if (mTordeDexPresenter.hasCarSignal(EnumConstants.CarSignalType.rear)) {
            int status = GlobalManager.getConfigParam().getConfigValueInt(ConfigParamsConstant.ConfigItem.DefaultRear3D);
            Default_Status = BVDisplayManager.BV_state.BV_BACK;
            switch (status) {
                case 2:
                    Default_Status = BVDisplayManager.BV_state.BV_REAR_3D;
                    break;
                case 3:
                    Default_Status = BVDisplayManager.BV_state.BV_REAR_ROTATE;
                    break;
                default:
                    break;
            }
        } else if (mTordeDexPresenter.hasCarSignal(EnumConstants.CarSignalType.warnning)) {
            // With a warning signal, DefaultFlash values 1 to 3 choose a flash variant; any other
            // value keeps BV_FLASH.
            int status = GlobalManager.getConfigParam().getConfigValueInt(ConfigParamsConstant.ConfigItem.DefaultFlash);
            Default_Status = BVDisplayManager.BV_state.BV_FLASH;
            switch (status) {
                case 1:
                    Default_Status = BVDisplayManager.BV_state.BV_FLASH_BACK;
                    break;
                case 2:
                    Default_Status = BVDisplayManager.BV_state.BV_FLASH_ORIGINAL;
                    break;
                case 3:
                    Default_Status = BVDisplayManager.BV_state.BV_FLASH_BACK_ORIGINAL;
                    break;
                default:
                    break;
            }
        } else if (mTordeDexPresenter.hasCarSignal(EnumConstants.CarSignalType.right)) {
            int status = GlobalManager.getConfigParam().getConfigValueInt(ConfigParamsConstant.ConfigItem.DefaultRight3D);
            Default_Status = BVDisplayManager.BV_state.BV_RIGHT_LOW;
            switch (status) {
                case 2:
                    Default_Status = BVDisplayManager.BV_state.BV_RIGHT;
                    break;
                case 3:
                    Default_Status = BVDisplayManager.BV_state.BV_RIGHT_ROTATE;
                    break;
                default:
                    break;
            }
        } else if (mTordeDexPresenter.hasCarSignal(EnumConstants.CarSignalType.left)) {
            int status = GlobalManager.getConfigParam().getConfigValueInt(ConfigParamsConstant.ConfigItem.DefaultLeft3D);
            Default_Status = BVDisplayManager.BV_state.BV_LEFT_LOW;
            switch (status) {
                case 2:
                    Default_Status = BVDisplayManager.BV_state.BV_LEFT;
                    break;
                case 3:
                    Default_Status = BVDisplayManager.BV_state.BV_LEFT_ROTATE;
                    break;
                default:
                    break;
            }
        } else {
            Default_Status = GlobalManager.getConfigParam().getDefaultState();
        }
        return Default_Status;
    }

    /**
     * Only reclassifies when the state is CAR_SIGNAL_START; any other state is returned unchanged.
     */
    public EnumConstant.SCREEN_HOLDER getHideHolderState(BVDisplayManager.BV_state bv_state) {
        if (EnumConstant.SCREEN_HOLDER.CAR_SIGNAL_START.equals(mHideHolder)) {
            // 按bv_state的枚举序号归类车控信号
            switch (bv_state.ordinal()) {
                case 7:
                case 8:
                case 9:
                case 12:
                case 46:
                    if (mTordeDexPresenter.hasCarSignal(EnumConstants.CarSignalType.radar)) {
                        mHideHolder = EnumConstant.SCREEN_HOLDER.SIGNAL_RADAR;
                    }
                    if (mTordeDexPresenter.hasCarSignal(EnumConstants.CarSignalType.door)) {
                        mHideHolder = EnumConstant.SCREEN_HOLDER.SIGNAL_DOOR;
                    }
                    break;
                case 14:
                case 15:
                case 16:
                case 17:
                case 18:
                case 19:
                case 47:
                case 49:
                    mHideHolder = EnumConstant.SCREEN_HOLDER.SIGNAL_TURN;
                    break;
                case 21:
                case 22:
                case 23:
                case 24:
                case 25:
                case 48:
                    mHideHolder = EnumConstant.SCREEN_HOLDER.SIGNAL_REVERSE;
                    break;
                case 29:
                case 30:
                case 31:
                case 32:
                case 33:
                case 34:
                case 35:
                case 36:
                case 50:
                    mHideHolder = EnumConstant.SCREEN_HOLDER.SIGNAL_FLASH;
                    break;
                default:
                    break;
            }
        }
        return mHideHolder;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved data is restored only on recreation. The calls below then build the event bus, the
        // permission request, the welcome check timer, and the upgrade and network callbacks.
        if (savedInstanceState != null) {
            resumeSaveDatas(savedInstanceState);
        }
        initEventBus();
        appayPermission();
        initCheckWelcome();
        onClickDefault();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //更新getIntent()返回的意图
        setIntent(intent);
        // Called after setIntent so processExtraData sees the new intent through getIntent().
        processExtraData();
    }

    public void processExtraData() {
        LogUtil.i(TAG, "processExtraData function start");
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        //获取保存参数
        miCurIndex = savedInstanceState.getInt("VIEW_ID");
        mSaveIndex = savedInstanceState.getInt("VIEW_SAVEID");
        StringUtil.logBuilderIntValue(StringUtil.startBuilder("onRestoreInstanceState miCurIndex:").append(miCurIndex).append(",mSaveIndex:"), mSaveIndex, TAG);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("VIEW_ID", miCurIndex);
        outState.putInt("VIEW_SAVEID", mSaveIndex);
        StringUtil.logBuilderIntValue(StringUtil.startBuilder("onSaveInstanceState miCurIndex:"), miCurIndex, TAG);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        StringUtil.logBuilderIntValue(StringUtil.buildMessageWithTwoInts("onActivityResult requestCode:",
                requestCode, ",resultCode:", resultCode, ",mSaveIndex:"), mSaveIndex, TAG);
        super.onActivityResult(requestCode, resultCode, data);
        // The result goes to the fragment at mSaveIndex after the activity's own handling; nothing
        // is forwarded if no fragment is found.
        Fragment fragment = getFragment(mSaveIndex);
        if (null != fragment) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void releaseHandler() {
        if (null != mUIHandler) {
            // A null token removes every pending callback and message, so a queued close request
            // cannot run after release.
            mUIHandler.removeCallbacksAndMessages(null);
        }
        if (null != mLaunchObserver) {
            HandlerThreadLauncher.getInstance().deleteObserver(mLaunchObserver);
            mLaunchObserver = null;
        }
        mUIHandler = null;
    }

    /**
     * Both timers are stopped before being nulled, so no timeout fires after destruction.
     */
    private void releaseComTimer() {
        if (null != mInitCheck) {
            mInitCheck.stop();
        }
        closedHideTimerTask();
        mInitCheck = null;
        mHideTimer = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != m360Receiver) {
            // m360Receiver is not assigned in this class, so it is unregistered only if a subclass
            // registered it.
            unregisterReceiver(m360Receiver);
            m360Receiver = null;
        }
        GlobalManager.getApp().unregisterNetwork(mNewworkStateCallback);
        GlobalManager.getEventThread().removeUpgradeListener(mUpgradeApp);
        // Timers are released before the handler, so the hide timer is stopped before mUIHandler
        // is removed and cannot post through it.
        releaseComTimer();
        releaseHandler();
        mTordeDexRcd = null;
        mUpgradeApp = null;
        mNewworkStateCallback = null;
    }

}
