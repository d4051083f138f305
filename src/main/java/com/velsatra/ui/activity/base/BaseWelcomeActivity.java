/*
 * Runs a welcome screen that comes before the bird-view camera screen. It requests permissions,
 * waits on a HandlerWelcome worker thread for resource initialisation and activation, then starts
 * the camera SDK and recording, and finally opens AVMBVActivity. initDatas builds the worker
 * around an IInitLoad360Listener. The listener's callbacks (permission request, resource init
 * done, activation reply, order created) lead into handlerRequestPermissions,
 * handlerResourceDone/ctrlResourceDone, handlerReplyActivate and the pay popup. mAuthorized,
 * mHasPaused and mNetReceiver are shared between those callbacks, EventBus string events and the
 * show/hide surface hooks. onDestroy tears down the worker, receiver, UI handler and bus
 * registration, and subclasses supply checkCameraConfig and handlerActivateSuccess.
 */
package com.velsatra.ui.activity.base;

import app.text.StringUtil;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velsatra.avm360.R;
import com.velsatra.tordedex.BVDisplayManager;
import com.velsatra.tordedex.BVDisplayManager.BV_state;
import com.velsatra.tordedex.constant.LuaParamsConstant;
import com.velsatra.tordedex.utils.ScreenParam;
import com.velsatra.pattern.TordeDexPresenter;
import com.velsatra.pattern.HandlerWelcome;
import com.velsatra.sdk.activate.ActivateManager;
import com.velsatra.sdk.app.IntentUtils;
import com.velsatra.sdk.app.LanguageUtils;
import com.velsatra.sdk.asyncimage.BitmapUtils;
import com.velsatra.sdk.constant.ConfigParamsConstant;
import com.velsatra.sdk.manager.FactoryCustom;
import com.velsatra.sdk.media.CameraModelManager;
import com.velsatra.sdk.media.IRcdIconHandler;
import com.velsatra.sdk.permission.PermissionHelperManager;
import com.velsatra.sdk.util.IPermissionListener;
import com.velsatra.sdk.zxing.ZXingHelper;
import com.velsatra.support.FilesHelper;
import com.velsatra.support.LogUtil;
import com.velsatra.support.RefHandler;
import com.velsatra.support.SystemUtils;
import com.velsatra.ui.activity.CalibrationCameraActivity;
import com.velsatra.ui.activity.CarShopActivity;
import com.velsatra.ui.activity.ManualCalibActivity;
import com.velsatra.ui.activity.PlayVideoActivity;
import com.velsatra.ui.activity.SideDockActivity;
import com.velsatra.ui.application.GlobalManager;
import com.velsatra.ui.broadcast.BootBroadcastReceiver;
import com.velsatra.ui.broadcast.IBootBroadcast;
import com.velsatra.ui.joy.UsbDeviceManager;
import com.velsatra.ui.resource.IPublicResource;
import com.velsatra.ui.view.PayPopupWindow;
import com.velsatra.ui.view.ViewUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base welcome activity that listens for permission results, boot events and activation replies;
 * subclasses decide whether the camera configuration is usable and what happens after a successful
 * activation.
 */
public abstract class BaseWelcomeActivity extends BaseVelsatraActivity
        implements IPermissionListener, IBootBroadcast, IPublicResource.ReplyActivate {

    /**
     * Created lazily by initBroadcastReceiver, which repeatActivate calls, so a non-null value
     * also tells showDisplaySurface that an activation failure has already been reported.
     */
    public BroadcastReceiver mNetReceiver = null;
    public PermissionHelperManager mPermissionHelper = null;
    /**
     * Worker that performs permission, resource and activation requests and reports back through
     * mLoad360Listener; it must exist before any request method is called.
     */
    public HandlerWelcome mHandlerThread = null;
    public HandlerWelcome.IInitLoad360Listener mLoad360Listener = null;

    /**
     * Set by endRotate and cleared by switchLauncher; in this class it is otherwise only written
     * to the log.
     */
    public Boolean mFinishFlag = false;
    /**
     * Only set to true, by fastShowTordeDex; endRotate, hideDisplaySurface and showDisplaySurface
     * branch on it.
     */
    public Boolean mAuthorized = false;

    /**
     * Set when the surface is hidden and cleared once showDisplaySurface restores the bird-view
     * state, so that restore runs once per pause.
     */
    public boolean mHasPaused = false;
    public ImageView mWelCome = null;
    public Button mRetryView = null;
    public boolean isClickHome = false;
    public Handler mUiHandler = null;

    public PayPopupWindow mPayPopWindow = null;
    public TextView mTVChip = null;
    public Bitmap bitmap;

    /**
     * Handles the "Event_Finish_Around" event: it records that the event arrived and moves on to
     * the bird view only if this activity has authorized or the activation manager reports
     * activation.
     */
    private void endRotate(){

        LogUtil.i(TAG, "endRotate function start Authorized:" + mAuthorized);
        mFinishFlag = true;
        if( mAuthorized || ActivateManager.getInstance().getActivated() ){
            switchLauncher();
        }
    }

    private void handlerRequestPermissions(){
        //判断版本并申请权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mPermissionHelper.requestPermissions(BaseWelcomeActivity.this,this);
        }else {
            mPermissionHelper.requestPermissions(BaseWelcomeActivity.this,this);
        }
    }

    /**
     * True only when none of the six listed activities is in the foreground, whether they are
     * named by class or by their fully qualified string.
     */
    @Override
    public boolean checkActivityInApp(){
        return !GlobalManager.getApp().isActivityForeground(CalibrationCameraActivity.class.getName()) &&
                !GlobalManager.getApp().isActivityForeground(CarShopActivity.class.getName()) &&
                !GlobalManager.getApp().isActivityForeground(ManualCalibActivity.class.getName()) &&
                !GlobalManager.getApp().isActivityForeground(PlayVideoActivity.class.getName()) &&
                !GlobalManager.getApp().isActivityForeground(SideDockActivity.class.getName()) &&
                !GlobalManager.getApp().isActivityForeground("com.velsatra.ui.activity.AVMBVActivity");
    }

    public void checkBitmapSize() {
        if(bitmap != null){
            LogUtil.i(TAG, "check bitmap size width:" + bitmap.getWidth()
                    + ",height:" + bitmap.getHeight());
        }
    }

    public abstract boolean checkCameraConfig();


    public Runnable mQuit = null;
    /**
     * Builds the quit runnable once and then reuses it, so the same instance can be removed from
     * mUiHandler before it is posted again.
     */
    public void checkCreateQuit(){
        if( mQuit == null ){
            mQuit = new Runnable() {
                @Override
                public void run() {
                    onBackPressed();
                }
            };
        }
    }

    //去检查后台运行
    public void checkoutBackground() {
        runningBackPressed();
    }

    public boolean checkrepeatActivate() {
        return true;
    }

    /**
     * Continues after resource initialisation. An unusable camera configuration schedules a quit;
     * otherwise it reloads parameters if needed, registers the USB steering wheel, and, only while
     * ACC is on, starts the SDK, activation, display and recording.
     */
    public void ctrlResourceDone(boolean resourceChanged){
        if( !checkCameraConfig() ){
            checkCreateQuit();
            // Removing before posting keeps a single pending quit: repeated calls push the
            // back-press to 10 seconds after the latest call instead of stacking several.
            mUiHandler.removeCallbacks(mQuit);
            mUiHandler.postDelayed(mQuit,10000);
            return;
        }
        if (resourceChanged) {
            reloadBVParams();
        }
        //1代表方向盘
        if (GlobalManager.getConfigParam().getConfigValueInt(ConfigParamsConstant.ConfigItem.UsbSteerWheel) == 1) {
            UsbDeviceManager.getInstance().registerUsbReceiver();
        }
        // Stops the SDK on every path past the config check; when ACC is off nothing restarts it
        // here.
        TordeDexPresenter.getInstance().stopTordeDex();
        LogUtil.i(TAG, "handler resource done release recorder camera end acc status:"
                + BootBroadcastReceiver.getAccState());
        boolean isActivated = false;
        if (BootBroadcastReceiver.getAccState()) {
            isActivated = ActivateManager.getInstance().getActivated();
            //启动俯视图
            if (!GlobalManager.getCameraModel().getDisplayProcessor().getInitialized()) {
                GlobalManager.getCameraModel().initTordeDexCameraSDK();
                TordeDexPresenter.getInstance().startTordeDex();
            }

            // When the device is not activated, the activation request is sent but the bird view
            // is still shown fast; fastShowTordeDex then sets mAuthorized to true whatever the
            // result.
            if (!isActivated) {
                mHandlerThread.requestActivate();
            }
            // With isActivated false the layer is not raised, but mAuthorized still becomes true;
            // with true and the activity in front, the display is raised above this activity.
            fastShowTordeDex(isActivated);
            //就在acc开关下的时候进行录像
            GlobalManager.getCameraModel().startRecordSDK();
            EventBus.getDefault().post("Recording_Start");
            StringUtil.logBoolean("003 handler resource done startRecordSDK end isActivated:", isActivated, TAG);
        }
    }

    public void displaySurface( boolean isOpenSurface ){
    }

    public void fastShowBV(){
        EventBus.getDefault().post("EventBus_HideNow_Start");
    }

    /**
     * Raises the display above this activity (named as package/class) only when activated and in
     * front, and in every case marks the activity authorized so endRotate can switch on.
     */
    public void fastShowTordeDex(boolean activated) {
        if (activated && isFrontDest()) {
            GlobalManager.getCameraModel().getDisplayProcessor().displayAboveLayer(getPackageName() + "/" + getClass().getName());
        }
        mAuthorized = true;
    }

    @Override
    public String[] getPermissions() {
        String[] tAppPermissions = new String[]{
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.SYSTEM_ALERT_WINDOW,
        };
        return tAppPermissions;
    }

    @Override
    public int getPermissionsRequestCode() {
        return 0x1000C;
    }

    /**
     * Checks isFinishing so that repeated shutdown or error events finish the activity only once.
     */
    public void handelrAccOffStatus(){
        if( !isFinishing() ) {
            finish();
        }
    }

    public abstract void handlerActivateSuccess(ActivateManager.ACTIVATE_RESULT result);

    /**
     * Reacts to the home event only while this activity is in front: stops the SDK if it is open
     * and sends the launcher intent.
     */
    public void handlerHomeKey() {
        if (isFrontDest()) {
            if( checkOpenTordeDexSDK() ) {
                TordeDexPresenter.getInstance().stopTordeDex();
            }
            onBackPressedInNotInit();
        }
    }

    /**
     * If the 360 camera is capturing and the SDK is open, it goes on to the bird view through
     * switchLauncher; otherwise it returns to the launcher and finishes.
     */
    public void handlerOnBackPressed() {
        boolean isOpened = checkOpenTordeDexSDK();
        boolean isCapturing = GlobalManager.getCameraModel().getTordeDexSDK().get360Camera().isCapturing();
        LogUtil.i(TAG, "handlerOnBackPressed check bird view state:" + isOpened + ",isCapturing:" + isCapturing);
        if( isCapturing &&
                checkOpenTordeDexSDK() ){
            TordeDexPresenter.getInstance().stopTordeDex();
            switchLauncher();
        } else {
            onBackPressedInNotInit();
            if( !isFinishing() ) {
                finish();
            }
        }
    }

    /**
     * Maps an activation result to a user message. resourId stays -1 for success results and
     * unlisted ones, so those show no retry. For example, NETWORK_ERROR sets the network-error
     * string and the final check calls repeatActivate with it. SUC, VALIDATING and EXISTED call
     * handlerActivateSuccess instead.
     */
    public void handlerReplyActivate(ActivateManager.ACTIVATE_RESULT result) {
        LogUtil.i(TAG,"handlerReplyActivate.ActivateManager.ACTIVATE_RESULT:" + result);
        int resourId = -1;
        switch( result ){
            case SUC:
            case VALIDATING:
            case EXISTED:
                handlerActivateSuccess(result);
                break;
            case NO_REQUEST:
                resourId = R.string.str_activate_no_request;
                break;
            case NO_RESPOND:
                resourId =  R.string.str_activate_no_respond;
                // NO_RESPOND shows the retry state and then offers paid activation in a dialog; it
                // returns afterwards so the common repeatActivate at the end does not run a second
                // time.
                repeatActivate( getString(resourId));
                createAlertDialog(getString(R.string.str_activate_no_respond), getString(R.string.str_activate_by_pay), getString(R.string.str_confirm), getString(R.string.str_cancle), null,
                        new IAlertDialogListener() {
                            @Override
                            public void onChoice(int id) {

                            }

                            @Override
                            public void onConfim() {
                                // Asks the worker to create a pay order; the retry button is
                                // re-enabled when onOrderCreated or onReplyActivate arrives.
                                mHandlerThread.requestPayActivate();
                                //处理重复点击
                                mRetryView.setClickable(false);
                            }

                            @Override
                            public void onCancle() {

                            }

                            @Override
                            public void onTextChanged(String tText) {

                            }

                            @Override
                            public void onNeutral() {

                            }
                        });
                return;
            case FILE_ERROR:
                resourId = R.string.str_activate_file_error;
                break;
            case INVALID_CERT:
                resourId = R.string.str_activate_invalid_cert;
                break;
            case NETWORK_ERROR:
                resourId = R.string.str_activate_network_error;
                break;
            case PENDING:
                resourId = R.string.str_activate_pending;
                break;
            case USB_ERROR:
                resourId = R.string.str_activate_usb_error;
                break;
            case UNMATCHED_USB:
                resourId = R.string.str_activate_usb_unmatched;
                break;
            case LICENSE_ZERO:
                resourId = R.string.str_activate_license_zero;
                break;
            case UNMATCHED_PRODUCT:
                resourId =R.string.str_activate_product_unmatched;
                break;
            case ACCOUNT_EXPIRED:
                resourId = R.string.str_activate_account_expired;
                break;
            case SERVER_DATA_ERROR:
                resourId = R.string.str_network_data_error;
                break;
            case SERVER_CONNECT_ERROR:
                resourId = R.string.str_network_connect_failed;
                break;
            case SERVER_CONNECT_CLOSED:
                resourId = R.string.str_network_disconnect;
                break;
            case UNCERTED_PRODUCT:
                resourId = R.string.str_uncerted_product;
                break;
            case CREATING_ORDER:
                // The order notice is shown only if the localized string is non-empty; resourId
                // stays -1, so no retry prompt follows.
                if( !TextUtils.isEmpty( getString(R.string.str_order_notice)) ) {
                    GlobalManager.getToast().putMessage(GlobalManager.getContent(), getString(R.string.str_order_notice));
                }
                break;
            default:
                resourId = -1;
                break;
        }
        // Valid resource IDs are positive, so -1 means no message and no retry state.
        if( resourId > 0){
            repeatActivate( getString(resourId));
        }
    }

    public void handlerResourceDone(boolean resourceChanged){
        //更新慧视通参数，错误显示用了
        LogUtil.i(TAG, "handler resource done need reinit state:" + resourceChanged);
        ctrlResourceDone(resourceChanged);
    }

    @Override
    public void hideDisplaySurface() {
        if( mAuthorized ){
            setVisibility(mWelCome,View.GONE);
        }
        mHasPaused = true;
        BV_state surfaceShowing = BVDisplayManager.getState(getStateValue(),BV_state.class);
        BV_state curState = getHideState();
        LogUtil.i(TAG, "hideDisplaySurface function start Authorized:" +
                mAuthorized + ",state:" + curState + ",curState:" + surfaceShowing);
        if( (surfaceShowing.getValue() > 0) && (curState.getValue() < 0) ) {
            setDisplayLayer(curState);
        }
        CameraModelManager.getInstance().unregisteredRecord(mStateHandler);
    }

    /**
     * Registers a connectivity receiver once; later calls do nothing while mNetReceiver is set.
     */
    public void initBroadcastReceiver() {
        if (mNetReceiver == null) {
            IntentFilter filter = null;
            mNetReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    switch (action) {
                        case ConnectivityManager.CONNECTIVITY_ACTION: {
                            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                            android.net.NetworkInfo.State wifiState = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
                            android.net.NetworkInfo.State mobileState = null;
                            // The mobile network info is looked up before reading its state,
                            // because getNetworkInfo can return null for a network type the device
                            // does not have.
                            if(connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null) {
                                mobileState = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
                            }
                            if( (wifiState != null) && (mobileState != null)
                                    && (android.net.NetworkInfo.State.CONNECTED != wifiState)
                                    && (android.net.NetworkInfo.State.CONNECTED == mobileState)) {
                                //手机网络连接成功
                            } else if( (wifiState != null) && (mobileState != null)
                                    && (android.net.NetworkInfo.State.CONNECTED != wifiState)
                                    && (android.net.NetworkInfo.State.CONNECTED != mobileState)) {
                                //手机没有任何的网络
                            } else if( (wifiState != null) && (android.net.NetworkInfo.State.CONNECTED == wifiState)) {
                                //无线网络连接成功
                            }
                            break;
                        }
                    }
                }
            };
            filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(mNetReceiver,filter);
        }
    }

    @Override
    public void initDatas() {
        super.initDatas();
        EventBus.getDefault().register(this);
        mDefaultState = BV_state.BV_START;

        mLoad360Listener = new HandlerWelcome.IInitLoad360Listener() {
            @Override
            public void onOrderCreated(String outTradeNo,String url,int certDays) {
                //生成二维码
                Bitmap qrBM = ZXingHelper.createQRImage(url,325,null);
                if( mPayPopWindow == null ){
                    mPayPopWindow = new PayPopupWindow(BaseWelcomeActivity.this, new PayPopupWindow.IOnPayListener(){

                        @Override
                        public void onPayWeChat() {

                        }

                        @Override
                        public void onUnionPay() {

                        }

                        //支付宝，Paypal
                        @Override
                        public void onPayPaypal() {

                        }

                        @Override
                        public void onPayAlipay() {

                        }

                        @Override
                        public void onCanclePay( String tradeCode ) {
                            //取消本次支付
                            GlobalManager.getEventThread().getBackstageThread().noticeChildThread(8235, tradeCode);
                        }
                    });
                }
                // The QR image is set only when the popup was actually shown (not already showing
                // and activity in front); the retry button is re-enabled either way.
                if( showPopWindowRangle( mPayPopWindow ) ) {
                    mPayPopWindow.createImageByUrl(qrBM, url, outTradeNo, certDays);
                }
                mRetryView.setClickable(true);
            }

            @Override
            public void onReplyActivate(Object result) {
                mRetryView.setClickable(true);
                // Results that are not ACTIVATE_RESULT values are ignored after the button is
                // re-enabled.
                if( result instanceof ActivateManager.ACTIVATE_RESULT ){
                    handlerReplyActivate( (ActivateManager.ACTIVATE_RESULT)result) ;
                }
            }

            @Override
            public void onRequestPermissions() {
                //权限申请
                handlerRequestPermissions();
            }

            @Override
            public void onResourceInitDone(boolean resourceChanged) {
                handlerResourceDone( resourceChanged );
            }
        };
        mHandlerThread = new HandlerWelcome( mLoad360Listener );
        mPermissionHelper = new PermissionHelperManager();
        mHandlerThread.start();
        mUiHandler = new RefHandler<BaseWelcomeActivity>(this,Looper.getMainLooper()) {
            @Override
            public void callerMessage( Message msg ) {
                getCaller().processMessage( msg );
            }
        };
    }

    public void initLogo() {
        // Uses the factory custom logo when its file is valid; otherwise it loads the
        // language-specific generic logo, and only that path logs the bitmap size.
        if( FilesHelper.isCheckVaild(FactoryCustom.getCustomLogo()) ) {
            bitmap = bitmap = BitmapUtils.getFitSampleBitmap(FactoryCustom.getCustomLogo(),
                    ScreenParam.getScreenWidth(), ScreenParam.getScreenHeight());
        }else{
            setGenericLogo();
            checkBitmapSize();
        }
    }

    /**
     * Returns to the launcher by sending a launcher intent through the application's
     * pending-intent helper instead of finishing this activity.
     */
    public void onBackPressedInNotInit(){
        LogUtil.i(TAG, "onBack Pressed InNotInit function start");
        Intent intent = IntentUtils.createLauncherIntent();
        GlobalManager.getApp().sendPendingIntent(intent);
    }

    public void onClick( View v ){
        if( mRetryView == v ){
            //防止连点
            mRetryView.setClickable(false);
            mHandlerThread.requestActivate();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ViewUtils.recycleBackBitmap(mWelCome);
        EventBus.getDefault().unregister(this);
        if( mHandlerThread != null ) {
            mHandlerThread.quitSafely();
        }
        if( mNetReceiver != null ){
            unregisterReceiver(mNetReceiver);
        }
        mNetReceiver = null;
        if( mUiHandler != null ) {
            mUiHandler.removeCallbacksAndMessages(null);
        }
        TordeDexPresenter.getInstance().stopTordeDex();
        mPermissionHelper = null;
        mHandlerThread = null;
        mLoad360Listener = null;
        mUiHandler = null;
    }

    /**
     * Runs on the main thread. Error, shutdown and crash events finish the activity; the home
     * event also sets isClickHome; "EventBus_HideNow_Start" hides the welcome image only once the
     * display processor is initialised.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String eventString) {
        LogUtil.i(TAG, StringUtil.concatThreeStrings("onEvent action:",eventString,",isFinishing:") + isFinishing());
        if (TextUtils.isEmpty(eventString)) {
            return;
        }
        switch (eventString) {
            case "Event_Finish_Around":
                endRotate();
                break;
            case "EventBus_CameraError":
            case "com.unisound.intent.action.Baios_SHUTDOWN":
            case "APP_CRASH":
                handelrAccOffStatus();
                break;
            case "EventBus_HideNow_Home":
                isClickHome = true;
                handlerHomeKey();
                break;
            case "EventBus_HideNow_Start":
                if( GlobalManager.getCameraModel().getDisplayProcessor().getInitialized()) {
                    setVisibility(mWelCome, View.GONE);
                }
                break;
        }
    }

    //start权限申请的部分
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes the result to super only when the permission helper reports it did not handle it.
        boolean bHandlerRet = mPermissionHelper.requestPermissionsResult(requestCode,permissions,grantResults,BaseWelcomeActivity.this);
        if( !bHandlerRet ){
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        }
    }

    public void processMessage( Message msg ) {
    }

    /**
     * Marks the display and setting thread for a forced reload and reapplies the configured record
     * quality; ctrlResourceDone calls it only when resources changed.
     */
    public void reloadBVParams() {
        CameraModelManager.getInstance().getDisplayProcessor().setReloadOnSetting();
        GlobalManager.getEventThread().getSettingThread().setForceReload(true);
        GlobalManager.getCameraModel().updateRecordQuality(GlobalManager.getConfigParam().getConfigValueInt(ConfigParamsConstant.ConfigItem.RecordQuality));
    }

    /**
     * Puts the screen into the retry state. Registering the network receiver here is what later
     * makes showDisplaySurface re-request activation. If the display is not yet initialised, or a
     * subclass returns false from checkrepeatActivate, the display is dropped under this activity
     * and the welcome image is shown.
     */
    public void repeatActivate(String msg) {
        LogUtil.i(TAG, "repeatActivate functioin start warning:" + msg);
        initBroadcastReceiver();
        if (!TextUtils.isEmpty(msg)) {
            GlobalManager.getToast().putMessage(GlobalManager.getContent(), msg);
        }
        setVisibility(mRetryView, View.VISIBLE);
        if( !GlobalManager.getCameraModel().getDisplayProcessor().getInitialized() ||
                !checkrepeatActivate()) {
            GlobalManager.getCameraModel().getDisplayProcessor()
                    .displayUnderLayer(getPackageName() + "/" + getClass().getName(), true,false);
            setVisibility(mWelCome, View.VISIBLE);
            displaySurface(false);
        }
    }

    @Override
    public void requestPermissionsFail(){
        finish();
    }

    @Override
    public void requestPermissionsSuccess(){
        //权限申请成功之后直接进行后续的加载
        LogUtil.d(TAG, "request Permissions Success function start");
        // Once permissions are granted the worker starts resource initialisation, whose result
        // arrives through onResourceInitDone.
        mHandlerThread.requestResourceInit();
    }

    @Override
    public void setDisplayLayer(BV_state curState) {
        // Forwards the layer change only while the SDK is open.
        if( checkOpenTordeDexSDK()) {
            super.setDisplayLayer(curState);
        }
    }

    public void setGenericLogo() {
        // Chooses the Chinese or English welcome image from the config directory; if that file
        // fails the validity check, the current bitmap is left as it was.
        String logoPath = null;
        if( LanguageUtils.isChinese()){
            logoPath = LuaParamsConstant.TORDEDEX_DIR_CFG_PATH + "h_welcom.png";
            if( !FilesHelper.isCheckVaild( logoPath) ){
                return ;
            }
            bitmap = BitmapUtils.getFitSampleBitmap(logoPath,
                    ScreenParam.getScreenWidth(), ScreenParam.getScreenHeight());
        }else{
            logoPath = LuaParamsConstant.TORDEDEX_DIR_CFG_PATH + "h_welcom_en.png";
            if( !FilesHelper.isCheckVaild( logoPath) ){
                return ;
            }
            bitmap = BitmapUtils.getFitSampleBitmap(logoPath,
                    ScreenParam.getScreenWidth(), ScreenParam.getScreenHeight());
        }

    }

    @Override
    public void showDisplaySurface(){
        StringUtil.logBuilderBoolean(StringUtil.startBuilder("showDisplaySurface function start Authorized:").
                append(mAuthorized).append(",mNetReceiver:").append(mNetReceiver).append(",mHasPaused:"),mHasPaused,TAG);
        if( !mAuthorized ) {
            if( !ActivateManager.getInstance().getActivated()){
                if (mNetReceiver != null) {
                    setVisibility(mWelCome,View.VISIBLE);
                    setVisibility(mRetryView,View.VISIBLE);
                    if( !ActivateManager.getInstance().getActivated()) {
                        mHandlerThread.requestActivate();
                    }
                } else if (mHasPaused) {
                    mHandlerThread.startLooperInit();
                }
            }
        } else {
            if (mHasPaused) {
                GlobalManager.getCameraModel().getDisplayProcessor().setBVState(GlobalManager.getInitBVStatus());
                mHasPaused = false;
            }
        }
        CameraModelManager.getInstance().registeredRecord(mStateHandler);
    }

    /**
     * Shows the popup only if it is not already showing and the activity is in front, and returns
     * whether it was shown.
     */
    public boolean showPopWindowRangle(PopupWindow pw) {
        if( pw != null && !pw.isShowing() && isFrontDest() ){
            //设置头显位置
            Rect r = new Rect();
            Window window = getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(r);
            // The offset is the part of the decor view below the visible frame, e.g. decor height
            // 720 and frame bottom 672 give 48, which lifts the popup above the area the system
            // bars cover.
            int view_h = window.getDecorView().getHeight() - r.bottom;
            pw.showAtLocation(window.getDecorView(), Gravity.BOTTOM, 0, view_h );
            ViewUtils.handlerHideBarView(this);
            return true;
        }
        return false;
    }

    //事件回调
    public IRcdIconHandler mStateHandler = new IRcdIconHandler() {
        // Record state callbacks are registered in showDisplaySurface and unregistered in
        // hideDisplaySurface; each callback here takes no action.
        @Override
        public void normalRecording() {
        }

        @Override
        public void shockRecording() {
        }

        @Override
        public void cancelRecording() {
        }

        @Override
        public void errorRecording() {

        }
    };

    /**
     * Leaves the welcome screen. The SDK is stopped, AVMBVActivity is started if this package is
     * in the foreground, and otherwise the display layer is set to stopped. The activity then
     * finishes unless it is already finishing.
     */
    public void switchLauncher() {
        mFinishFlag = false;
        TordeDexPresenter.getInstance().stopTordeDex();
        boolean fg = isFrontDest();
        boolean isFgApp = SystemUtils.isPackageForeGround(BaseWelcomeActivity.this);
        boolean isFinish = isFinishing();
        boolean isFocus = hasWindowFocus();
        LogUtil.i(TAG, "switch Launcher function start fg:" + fg +
                ",mFinishFlag:" + mFinishFlag + ",isFocus:" + isFocus +
                ",isFGApp:" + isFgApp +",isFinish:" + isFinish );
        if( isFgApp ){
            startActivity(IntentUtils.createIntent(
                    "com.velsatra.ui.activity.AVMBVActivity",getPackageName() ));
        }else{
            setDisplayLayer(BV_state.BV_STOP);
        }
        if( !isFinish ) {
            finish();
            // Zero animations make the change to the bird-view activity appear without a
            // transition.
            overridePendingTransition(0, 0);
        }
    }
}
