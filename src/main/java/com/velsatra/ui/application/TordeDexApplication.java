/*
 * Application base class for the camera app. At startup it sizes the screen, prepares the recorder
 * retry timer and the camera model, registers for EventBus String events, and installs activity
 * callbacks that track the resumed activity. The "initConfig" event it posts to itself finishes
 * setup on an async thread: storage manager, home receiver, MCU serial link and the CAN-bus
 * service. Later String events drive car-type loading, storage monitoring, error recovery and
 * restarts. Camera start goes through a HandlerWelcome thread whose callbacks return to
 * resourceInitDone and replyActivate. Abstract hooks leave binding, home page, product code and
 * crash restart to subclasses.
 */
package com.velsatra.ui.application;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.velsatra.avm360.R;
import com.velsatra.tordedex.BVDisplayManager;
import com.velsatra.tordedex.carsignal.EnumConstants;
import com.velsatra.tordedex.constant.LuaParamsConstant;
import com.velsatra.tordedex.utils.ScreenParam;
import com.velsatra.hardware.camera.I360CameraInterface;
import com.velsatra.model.control.NetworkStateCtrl;
import com.velsatra.pattern.TordeDexPresenter;
import com.velsatra.pattern.HandlerThreadAppManager;
import com.velsatra.pattern.HandlerWelcome;
import com.velsatra.pattern.cartype.CarTypesManager;
import com.velsatra.recorder.storage.manager.StorageStateManager;
import com.velsatra.sdk.activate.ActivateManager;
import com.velsatra.sdk.app.IntentUtils;
import com.velsatra.sdk.canbus.framework.commframe.CommConfiguration;
import com.velsatra.sdk.canbus.manager.comm.CmdHandlerManager;
import com.velsatra.sdk.canbus.manager.comm.UartManager;
import com.velsatra.sdk.canbus.manager.upgrade.CanBusUpgradeManager;
import com.velsatra.sdk.canbus.protocol.McuProtoHandler;
import com.velsatra.sdk.canbus.protocol.ProtocolDefine;
import com.velsatra.sdk.constant.ConfigParamsConstant;
import com.velsatra.sdk.data.ConfigParam.ConfigParam;
import com.velsatra.sdk.data.preference.SharePreferenceUtils;
import com.velsatra.sdk.media.CameraModelManager;
import com.velsatra.sdk.network.TordedexServerConnector;
import com.velsatra.support.AppUtils;
import com.velsatra.support.FilesHelper;
import com.velsatra.support.LogUtil;
import com.velsatra.support.ShellUtils;
import com.velsatra.support.SystemUtils;
import com.velsatra.ui.activity.base.BaseVelsatraActivity;
import com.velsatra.ui.broadcast.BootBroadcastReceiver;
import com.velsatra.ui.broadcast.CanBusBroadcastReceiver;
import com.velsatra.ui.broadcast.HomeReceiver;
import com.velsatra.ui.broadcast.IMediaListener;
import com.velsatra.ui.service.AbsCanBusBinder;
import com.velsatra.ui.service.BaiosCanBusService;
import com.velsatra.ui.view.FloatingController;
import com.velsatra.ui.view.ViewUtils;
import com.velsatra.ui.view.toast.ToastManager;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import me.weishu.reflection.Reflection;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;
import org.litepal.LitePalApplication;

public abstract class TordeDexApplication extends LitePalApplication {
	/**
	 * Threshold for rebootAvmCameraService: when no dialog is shown and the shared camera error
	 * counter has reached this value, the CAN-bus server is rebooted.
	 */
	public static final int NONE_COUNT = 2;
	public String TAG;
	public Activity mFGActivity = null;
	public HandlerWelcome mWelcomeThread = null;

	public CanBusBroadcastReceiver.IVoiceCanBusSignal mCanBusBroadcastCallback;
	public CanBusBroadcastReceiver mCanBusBroadcastReceiver;
	/**
	 * Delay, in milliseconds, between recorder start attempts. Used by handlerRecording both on
	 * "Recording_Start" and when the recorder runnable reschedules itself.
	 */
	public static int INTER_TIME_10 = 10 * 1000;
	public static final int INTER_TIME_2 = 2000;

	/**
	 * Aspect-ratio limit in initScreenSize2. A display wider than this many times its height is
	 * given vertical mode 2.
	 */
	public static float LONG_SCALE_ID = 2.223f;
	public static float TordeDex_Size = 0.5f;
	public static int SIDEVIEW_SIZE = 100;

	public ConfigParam mConfigParam = null;
	public StorageStateManager mStorageStateManager = null;
	public HomeReceiver mHomeReceiver = null;

	/**
	 * Config keys kept as fields. onEvent reads recordPath to pick the record device, and the
	 * car-type loader thread writes carTypeInitialized.
	 */
	public Enum recordPath = ConfigParamsConstant.ConfigItem.RecordPath;
	public Enum carTypeInitialized = ConfigParamsConstant.ConfigItem.CarTypeInitialized;

	public boolean mFinishCarType = false;
	public boolean mErrorDialogFlag = false;

	/**
	 * Guards car-type loading so only one loader thread runs at a time. It is cleared when loading
	 * finishes, and set to null in onTerminate, after which "initLoadCarType" is ignored.
	 */
	public AtomicBoolean mLoadCarType = null;
	/**
	 * Set once storage monitoring starts. onTerminate stops monitoring only when it can swap this
	 * from true back to false.
	 */
	public AtomicBoolean mInitDev = null;
	public CarTypesManager mCarTypesManager = null;
	public UnCeHandler mUnCeHandler = null;

	/**
	 * Main-looper handler and a self-rescheduling runnable that retry the recorder restart until
	 * the camera SDK reports it is initialised. Both are created in initRecorderHandler.
	 */
	public Handler mRecorderHandler = null;
	public Runnable mRecorderRunnable = null;

	public Intent mTWCanBusIntent = null;
	public AbsCanBusBinder mCanBinder = null;
	public ServiceConnection mConnection = null;

	public Intent mBaiosCanBusIntent = null;
	public AbsCanBusBinder mBaiosBinder = null;
	public ServiceConnection mBaiosConnection = null;

	/**
	 * Class name of the activity most recently resumed, or "" after it pauses.
	 * checkTopActivityRunning treats an empty value as no foreground activity.
	 */
	public String topActivity;

	/**
	 * Reads the real display size, without system-bar deduction, and stores it in ScreenParam as
	 * the SDK's full-screen size. verticalMode is 1 for portrait, 2 for extra-wide and 0
	 * otherwise. For example, 720x1280 gives 1; 1920x720 gives 2, because 1920 > 2.223*720 =
	 * 1600.56; 1280x720 gives 0.
	 */
	public void initScreenSize2() {
		DisplayMetrics dm = new DisplayMetrics();
		Point widthPoint = new Point();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int vt = android.os.Build.VERSION.SDK_INT;
		wm.getDefaultDisplay().getRealMetrics(dm);
		wm.getDefaultDisplay().getRealSize(widthPoint);
		int barcolor = wm.getDefaultDisplay().getRotation();
		int statusBar = ViewUtils.getStatusBarHeight(getApplicationContext());
		int navigationBar = ViewUtils.getNavigationBarHeight(getApplicationContext());

		int vertical = 0;
		float fwidth = dm.widthPixels;
		float fheight = dm.heightPixels;
		if (fwidth < fheight){
			// 横竖屏判断
			vertical = 1;
		} else if (fwidth > LONG_SCALE_ID * fheight) {
			vertical = 2;
		}
		int realHeight = ViewUtils.getRealHeight();
		int screenHeight = ViewUtils.getScreenHeight(AppUtils.getApplicationContext());
		LogUtil.i(TAG, "getPhysicsScreenSize " + "realHeight:" + realHeight + ",screenHeight:" + screenHeight);

		LogUtil.i(TAG, "getPhysicsScreenSize function "
				+ "navigationBar:"+ navigationBar + ",statusBar:"+ statusBar
				+ ",fwidth:" + fwidth + ",fheight:" + fheight
				+ ",rotation:"+ barcolor
				+ ",vertical:" + vertical);

		// The mode is written before setScreenSize so that any layout derived from the new size
		// sees the matching orientation.
		ScreenParam.verticalMode = vertical;
		// sdk全屏尺寸
		ScreenParam.setScreenSize((int)fwidth ,(int)fheight, 0, 0);
	}

	/**
	 * Same measurement as initScreenSize2, but limited to landscape (0) or portrait (1), with no
	 * extra-wide mode. On a QZD chip it first calls FilesHelper.isCheckDir on the avm config
	 * directory.
	 */
	public void onlySupportHVScreens() {
		if (SystemUtils.checkQZDChip()) {
			FilesHelper.isCheckDir("/extdata/variable/cfg/avm/");
		}
		DisplayMetrics dm = new DisplayMetrics();
		Point widthPoint = new Point();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int vt = android.os.Build.VERSION.SDK_INT;

		wm.getDefaultDisplay().getRealMetrics(dm);
		wm.getDefaultDisplay().getRealSize(widthPoint);
		float fwidth = dm.widthPixels;
		float fheight = dm.heightPixels;

		int vertical = 0;
		if (fwidth < fheight){
			vertical = 1;
		}
		ScreenParam.verticalMode = vertical;
		ScreenParam.setScreenSize((int)fwidth ,(int)fheight, 0, 0);
	}

	/**
	 * The display rectangle is applied on the calling thread. The camera release then runs on a
	 * separate single-thread executor, so the caller is not held up by releaseCameraCarrier.
	 */
	public void releaseCamera() {
		GlobalManager.getCameraModel().getDisplayProcessor().setDisplayRect(ScreenParam.displayLeft,
				ScreenParam.displayTop, ScreenParam.getDisplayWidth(), ScreenParam.getDisplayHeight());
		Executors.newSingleThreadExecutor().submit(new Runnable() {
			public void run() {
				releaseCameraCarrier();
			}
		});
	}

	@Override
	public void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		Reflection.a();
	}

	public CarTypesManager getCarTypeManager() {
		return mCarTypesManager;
	}

	public String getTextString(int res) {
		return getResources().getString(res);
	}

	/**
	 * Resolves each id in order through getTextString. A null array returns null, and an empty
	 * array returns an empty array.
	 */
	public String[] getTextStrings(int[] res) {
		if (res != null) {
			String[] strs = new String[res.length];
			for (int i = 0; i < strs.length; i++) {
				strs[i] = getTextString(res[i]);
			}
			return strs;
		}
		return null;
	}

	/**
	 * Pins text size against the user's system font scale. When fontScale is not 1, a defaulted
	 * Configuration is applied to the same Resources object, so later calls read 1.0 and skip the
	 * update.
	 */
	@Override
	public Resources getResources() {
		Resources resources = super.getResources();
		// keep the default font scale regardless of the system setting
		if (resources.getConfiguration().fontScale != 1.0f) {
			Configuration config = new Configuration();
			config.setToDefaults();
			resources.updateConfiguration(config, resources.getDisplayMetrics());
		}
		return resources;
	}

	public void checkoutAppActivity(Context context, Class<?> cls) {
		Intent activityIntent = IntentUtils.createIntent(cls);
		startActivity(activityIntent);
	}

	/**
	 * Intents started from an Application context need FLAG_ACTIVITY_NEW_TASK. The flag is added
	 * only if IntentUtils did not already set it.
	 */
	public void checkoutBT(Context context) {
		Intent activityIntent = IntentUtils.createIntent("com.tw.bt.ATBluetoothActivity", "com.tw.bt");
		if ((activityIntent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) == 0) {
			activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		startActivity(activityIntent);
	}

	public void checkoutLocalMusic(Context context) {
		Intent activityIntent = IntentUtils.createIntent("com.tw.music.MusicActivity", "com.tw.music");
		if ((activityIntent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) == 0) {
			activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		startActivity(activityIntent);
	}

	public void checkoutRadio(Context context) {
		Intent activityIntent = IntentUtils.createIntent("com.tw.radio.RadioActivity", "com.tw.radio");
		if ((activityIntent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) == 0) {
			activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		startActivity(activityIntent);
	}

	public void initDefalutDBData() {
	}
	public void resetDefalutDBData() {
	}

	/**
	 * Records which product code the install runs as. An empty argument falls back to the built-in
	 * default code. On the first run the code is only stored. When it differs from the stored
	 * code, the new one is saved and clearOtherRecords wipes data from the previous product. An
	 * equal code changes nothing.
	 */
	public void checkInitProductCod(String productCod) {
		if (TextUtils.isEmpty(productCod)) {
			productCod = "LDFY_AI_AVM360";
		}
		String savedCod = SharePreferenceUtils.getSharedValueString(this, "LDFY_PRODUCT");
		if (TextUtils.isEmpty(savedCod)) {
			SharePreferenceUtils.setSharedValueString(this, "LDFY_PRODUCT", productCod);
		} else if (!productCod.equals(savedCod)) {
			// the product changed, so the old records are cleared
			SharePreferenceUtils.setSharedValueString(this, "LDFY_PRODUCT", productCod);
			clearOtherRecords();
		}
	}

	/**
	 * This removes the setting file and the tordedex directory, then sets ProductVersion to "1".
	 */
	public void clearOtherRecords() {
		// Each command is passed to ShellUtils as an "exec /system/bin/rm -rf ..." string.
		LogUtil.i(TAG, "clear other records ");
		String temp = "rm -rf " + LuaParamsConstant.TORDEDEX_SETTING_FILE;
		String cmd = "rm -rf " + LuaParamsConstant.TORDEDEX_CALIB_FILE;
		String cmdDir = "rm -rf " + LuaParamsConstant.TORDEDEX_DIR_ROOT + "tordedex/";
		ShellUtils.execCommand("exec /system/bin/" + temp, false);
		ShellUtils.execCommand("exec /system/bin/" + cmdDir, false);
		// ProductVersion "1" is written after the deletions, through this class's own config
		// instance.
		getConfigParam().setConfigValue(ConfigParamsConstant.ConfigItem.ProductVersion, "1");
	}

	/**
	 * Deletes the welcome images, if present, so they are rebuilt, then restarts the app. The
	 * foreground task goes to the back, the camera is released through the "releaseCamera"
	 * main-thread event, and ProductVersion is set to "0" before the process is killed.
	 */
	public void resetTordeDexFromRotate() {
		if (FilesHelper.isCheckVaild(LuaParamsConstant.TORDEDEX_DIR_CFG_PATH + "h_welcom.png")) {
			StringBuilder pathBuilder = new StringBuilder();
			String tempCmd = pathBuilder.append("exec /system/bin/rm -rf ")
					.append(LuaParamsConstant.TORDEDEX_DIR_CFG_PATH)
					.append("h_welcom.png").toString();
			ShellUtils.execCommand(tempCmd, false);
		}
		if (FilesHelper.isCheckVaild(LuaParamsConstant.TORDEDEX_DIR_CFG_PATH + "h_welcom_en.png")) {
			StringBuilder pathBuilder = new StringBuilder();
			String tempCmd = pathBuilder.append("exec /system/bin/rm -rf ")
					.append(LuaParamsConstant.TORDEDEX_DIR_CFG_PATH)
					.append("h_welcom_en.png").toString();
			ShellUtils.execCommand(tempCmd, false);
		}

		if (mFGActivity != null) {
			mFGActivity.moveTaskToBack(true);
		}
		// Posted rather than called directly, so releaseCamera runs on the main thread through
		// onMainEvent.
		EventBus.getDefault().post("releaseCamera");
		GlobalManager.getConfigParam().setConfigValue(ConfigParamsConstant.ConfigItem.ProductVersion, "0");
		SystemUtils.killAppToRestart();
	}

	public void checkExitFGOperation() {
		if (mFGActivity instanceof BaseVelsatraActivity) {
			((BaseVelsatraActivity) mFGActivity).exitFGOperation();
		}
	}

	public void checkOutFGActivity() {
	}

	/**
	 * One receiver handles both system-dialog-close (Home key) and connectivity broadcasts.
	 * registerNetwork and unregisterNetwork forward listeners to it, so they do nothing before
	 * "initConfig" has run.
	 */
	private void initHomePage() {
		mHomeReceiver = new HomeReceiver();
		IntentFilter temp_home = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		temp_home.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(mHomeReceiver, temp_home);
	}

	public void checkoutHomePage() {

	}

	private void initScreenSize() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		float fwidth = dm.widthPixels * dm.density;
		float fheight = dm.heightPixels * dm.density;
		LogUtil.i(TAG, "initScreenSize function " + "fwidth:" + fwidth + ",fheight:" + fheight);
		// 360全屏尺寸
		ScreenParam.setScreenSize(0, 0, (int) fwidth, (int) fheight);
	}

	public UartManager getUartManager() {
		return UartManager.getInstance();
	}

	public CanBusUpgradeManager getCanBusUpgradeManager() {
		return CanBusUpgradeManager.getInstance();
	}

	/**
	 * Opens the MCU serial port, reads its frames through McuProtoHandler into the command handlers,
	 * and binds the service that takes the car signals those handlers push.
	 */
	public void initUartComm() {
		// Frames from the MCU UART are decoded by McuProtoHandler and dispatched by a
		// CmdHandlerManager built on the same UartManager singleton. The Baios CAN-bus service is
		// started right after.
		UartManager uartManager = getUartManager();
		uartManager.init(new CommConfiguration(ProtocolDefine.UartConstant.UART_NAME,
				ProtocolDefine.UartConstant.UART_PORT_MCU, ProtocolDefine.UartConstant.Baudrate_115200,
				ProtocolDefine.FRAME.FRAME_MC_lENGTH, ProtocolDefine.FRAME.FRAME_MC_LENGTH_CACHE_MCUUART,
				new McuProtoHandler(new CmdHandlerManager(uartManager))));
		initBaiosCanBusService();
	}

	/**
	 * Asks SystemUtils whether a process named after this package is running. bindBaiosCanService
	 * binds only when this returns true.
	 */
	public boolean checkAppHasAPackage() {
		String processName = GlobalManager.getApp().getPackageName();
		return SystemUtils.checkRunningProcessName(getApplicationContext(), processName);
	}

	/**
	 * The callback and the receiver are each created only once. Every voice signal is forwarded to
	 * mCanBinder, so this must run only after connectedCanBus has set it, as the service
	 * connection does. A repeat call registers the same callback on the existing receiver again.
	 */
	public void initCanBusBroadcast() {
		LogUtil.i(TAG, "init CanBus Broadcast");
		if (mCanBusBroadcastCallback == null) {
			mCanBusBroadcastCallback = new CanBusBroadcastReceiver.IVoiceCanBusSignal() {
				@Override
				public void onSpeedValue(int speed) {
					mCanBinder.voiceSpeedValue(speed);
				}

				@Override
				public void onForbidState(int state) {
					mCanBinder.voiceForbidState(state);
				}

				@Override
				public void onBroadcastLRReverseState(int state) {
					mCanBinder.voiceLRReverseState(state);
				}

				@Override
				public void onBroadcastAccState(int state) {
					mCanBinder.voiceAccState(state);
				}

				@Override
				public void onBroadcastReverseState(int state) {
					mCanBinder.voiceReverseState(state);
				}

				@Override
				public void onBroadcastCameraStateChange(int state) {
					mCanBinder.voiceCameraStateChange(state);
				}
			};
		}

		if (mCanBusBroadcastReceiver == null) {
			mCanBusBroadcastReceiver = new CanBusBroadcastReceiver();
			IntentFilter filter = new IntentFilter();
			for (String action : CanBusBroadcastReceiver.BROADCAST_CAN_ACTIONS) {
				filter.addAction(action);
			}
			registerReceiver(mCanBusBroadcastReceiver, filter);
		}
		mCanBusBroadcastReceiver.registerSignal(mCanBusBroadcastCallback);
	}

	public void releaseCanBusBroadcast() {
		LogUtil.i(TAG, "release CanBus Broadcast");
		if (mCanBusBroadcastReceiver != null) {
			mCanBusBroadcastReceiver.unRegisterSignal();
			unregisterReceiver(mCanBusBroadcastReceiver);
		}
		// The callback is kept and only the receiver is dropped, so the next connection registers
		// a new receiver with the same callback.
		mCanBusBroadcastReceiver = null;
	}

	public void createConnectService() {
		createServiceConnect();
	}

	/**
	 * The connection object is created once, and the subclass's bindTPCanService is called only on
	 * that first creation. Later calls do nothing while mConnection is set, and destroyBindler
	 * clears it. On connect the binder is stored and CAN broadcasts start. On disconnect the
	 * binder is destroyed and the broadcasts are released.
	 */
	public void createServiceConnect() {
		LogUtil.i(TAG, "create ServiceConnect function start");
		if (mConnection == null) {
			mConnection = new ServiceConnection() {
				@Override
				public void onServiceConnected(ComponentName name, IBinder service) {
					LogUtil.i(TAG, "on Service Connected name:" + name);
					connectedCanBus(name, service);
					initCanBusBroadcast();
				}

				@Override
				public void onServiceDisconnected(ComponentName name) {
					LogUtil.i(TAG, "on Service Disconnected name:" + name);
					mCanBinder.onDestroy();
					releaseCanBusBroadcast();
				}
			};
			bindTPCanService();
		}
	}

	/**
	 * The cast to AbsCanBusBinder works only when the service returns that local binder class,
	 * which means it runs in this process.
	 */
	public void connectedCanBus(ComponentName name, IBinder service) {
		LogUtil.i(TAG, "connected CanBus function start ComponentName:" + name + "service:" + service);
		mCanBinder = (AbsCanBusBinder) service;
		mCanBinder.onCreate();
	}

	public ConfigParam getConfigParam() {
		return mConfigParam;
	}

	/**
	 * ToastManager.getInstance is called first, ahead of the config singleton that the rest of the
	 * class reads through getConfigParam.
	 */
	public void initConfigParams() {
		ToastManager.getInstance();
		mConfigParam = ConfigParam.getInstance();
	}

	/**
	 * Must run before handlerRecording or releaseCameraCarrier, because both use mRecorderHandler
	 * and mRecorderRunnable without null checks. onCreate calls it early.
	 */
	public void initRecorderHandler() {
		mRecorderHandler = new Handler(Looper.getMainLooper());
		mRecorderRunnable = new Runnable() {
			@Override
			public void run() {
				boolean checkStartRecorder = GlobalManager.checkInitTordeDex();
				LogUtil.i(TAG, "handler Recording function start checkStartRecorder:" + checkStartRecorder);
				if (checkStartRecorder) {
					CameraModelManager.getInstance().delayRestartRecordSDK();
				} else {
					// Not ready yet: reschedule itself, so it polls every INTER_TIME_10 ms until
					// checkInitTordeDex returns true.
					handlerRecording(INTER_TIME_10);
				}
			}
		};
	}

	public void releaseWakeLocker() {

	}

	public void acquireWakeLocker() {

	}

	public void hideNavToolsBar() {
		if (mFGActivity instanceof AppCompatActivity) {
			ViewUtils.handlerHideBarView((AppCompatActivity) mFGActivity);
		}
	}

	// ======================== 监听对象 =========================
	public void monitorCeHandler() {
		// Replaces the default uncaught-exception handler for every thread in the process with an
		// UnCeHandler bound to this application.
		mUnCeHandler = new UnCeHandler(this);
		Thread.setDefaultUncaughtExceptionHandler(mUnCeHandler);
	}

	public String getBuildConfig() {
		return "";
	}

	/**
	 * Reached from the HandlerWelcome listener. isDone is only logged. Nothing happens unless ACC
	 * is on. The SDK is started and, when no activity is in front, its display is paused and
	 * pushed down in z-order. It is then stopped, and its 360 camera is handed to the calibration
	 * thread.
	 */
	public void resourceInitDone(boolean isDone) {
		boolean accState = BootBroadcastReceiver.getAccState();
		boolean isActivated = ActivateManager.getInstance().getActivated();
		boolean isFG = isRunningActivityForeground();
		String logState = "on resource init done need init:" + isDone
				+ ",accState:" + accState + ",isActivated:" + isActivated
				+ ",isFG:" + isFG + ",topActivity:";
		LogUtil.i(TAG, logState + topActivity);
		if (accState) {
			EventBus.getDefault().post("EventBus_InitStorage");
			GlobalManager.getCameraModel().initTordeDexCameraSDK();
			TordeDexPresenter.getInstance().startTordeDex();

			if (!isFG) {
				CameraModelManager.getInstance().getDisplayProcessor().setBVState(BVDisplayManager.BV_state.BV_PAUSE);
				CameraModelManager.getInstance().getDisplayProcessor().resetDisplayLayerZ();
			}

			TordeDexPresenter.getInstance().stopTordeDex();
			GlobalManager.getEventThread().getCalibrationThread()
					.setCameraInterface(GlobalManager.getCameraModel().getTordeDexSDK().get360Camera());

			// mWelcomeThread is non-null here because this method is only called back from that
			// thread's listener.
			if (!isActivated) {
				mWelcomeThread.requestActivate();
			} else {
				EventBus.getDefault().post("Event_Check_FG");
			}
			// Handled on the main thread: it schedules the recorder retry loop and asks the CAN
			// binder to reconnect.
			EventBus.getDefault().post("Recording_Start");
		}
	}

	/**
	 * Handles the activation result from HandlerWelcome. The welcome thread's init flag is reset
	 * first, so a later startLooperInit can run init again.
	 */
	public void replyActivate(Object replay) {
		LogUtil.i(TAG, "on Reply Activate object:" + replay);
		if (replay instanceof ActivateManager.ACTIVATE_RESULT) {
			ActivateManager.ACTIVATE_RESULT result = (ActivateManager.ACTIVATE_RESULT) replay;
			mWelcomeThread.resetInitFlag();
			// results by enum position
			switch (result.ordinal()) {
				// Success cases are matched by enum position, so reordering ACTIVATE_RESULT
				// changes which results count as success. Any other result opens the activation
				// screen on AVM360 or 3D-module builds, and otherwise backs out of the foreground
				// activity.
				case 0:
				case 1:
				case 18:
					EventBus.getDefault().post("Event_Check_FG");
					break;
				default:
					if (SystemUtils.checkAvm360() || GlobalManager.check3DModule()) {
						toActivateUi();
					} else {
						if (checkTopActivityRunning()) {
							if (mFGActivity != null) {
								mFGActivity.onBackPressed();
							}
						}
					}
					break;
			}
		}
	}

	public abstract void bindTPCanService();

	/**
	 * The Baios connection is created once. Binding is attempted only on that first call, and
	 * connect and disconnect drive the binder's onCreate and onDestroy.
	 */
	public void initBaiosCanBusService() {
		if (mBaiosConnection == null) {
			mBaiosConnection = new ServiceConnection() {
				@Override
				public void onServiceConnected(ComponentName name, IBinder service) {
					LogUtil.i(TAG,
							"onServiceConnected function start ComponentName:" + name + ",service:" + service);
					mBaiosBinder = (AbsCanBusBinder) service;
					mBaiosBinder.onCreate();
				}

				@Override
				public void onServiceDisconnected(ComponentName name) {
					LogUtil.i(TAG, "onServiceDisconnected name:" + name);
					mBaiosBinder.onDestroy();
				}
			};
			bindBaiosCanService();
		}
	}

	public void bindBaiosCanService() {
		mBaiosCanBusIntent = new Intent(getApplicationContext(), BaiosCanBusService.class);
		// The service is started before it is bound. If the running-process check fails, it is
		// started but left unbound, and mBaiosBinder stays null.
		start360Service(mBaiosCanBusIntent);
		if (checkAppHasAPackage()) {
			bindService(mBaiosCanBusIntent, mBaiosConnection, BIND_AUTO_CREATE);
		}
	}

	/**
	 * Forward the app's pause and resume to whichever binders are connected. Null binders are
	 * skipped.
	 */
	public void pauseBinder() {
		if (mCanBinder != null) {
			mCanBinder.onPause();
		}

		if (mBaiosBinder != null) {
			mBaiosBinder.onPause();
		}
	}

	public void resumeBinder() {
		if (mCanBinder != null) {
			mCanBinder.onResume();
		}

		if (mBaiosBinder != null) {
			mBaiosBinder.onResume();
		}
	}

	/**
	 * Tear-down order: first the binders' own onDestroy, then unbinding and stopping each service.
	 * A service is unbound and stopped only when its start intent is set. All connection, binder
	 * and intent fields end up null, so the init methods can create them again.
	 */
	public void destroyBindler() {
		if (mCanBinder != null) {
			mCanBinder.onDestroy();
		}
		if (mBaiosBinder != null) {
			mBaiosBinder.onDestroy();
		}
		mCanBinder = null;
		mBaiosBinder = null;

		if (mTWCanBusIntent != null) {
			if (mConnection != null) {
				unbindService(mConnection);
			}
			stopService(mTWCanBusIntent);
		}
		mConnection = null;

		if (mBaiosCanBusIntent != null) {
			if (mBaiosConnection != null) {
				unbindService(mBaiosConnection);
			}
			stopService(mBaiosCanBusIntent);
		}
		mBaiosConnection = null;

		mTWCanBusIntent = null;
		mBaiosCanBusIntent = null;
	}

	/**
	 * Overrides the framework's two-argument sendBroadcast, whose second argument is normally a
	 * receiver permission, and treats it as a class name in this package. The intent becomes
	 * explicit and goes out through the one-argument overload. A null intent or an empty class
	 * does nothing.
	 */
	@Override
	public void sendBroadcast(Intent intent, String cls) {
		LogUtil.i(TAG, "sendBroadcast package:" + getPackageName() + ",cls:" + cls);
		if (intent != null && !TextUtils.isEmpty(cls)) {
			intent.setComponent(new ComponentName(getPackageName(), cls));
			sendBroadcast(intent);
		}
	}

	public void sendPendingIntent(Context context, Intent intent) {
		if (intent == null) {
			return;
		}
		realSendIntent(context, intent);
	}

	/**
	 * Wraps the service intent in a PendingIntent with the given request code and sends it at
	 * once. FLAG_UPDATE_CURRENT refreshes the extras of an existing matching PendingIntent instead
	 * of keeping the old ones.
	 */
	public void sendPendingIntendService(Intent service, int code) {
		if (service == null) {
			return;
		}
		Context context = AppUtils.getApplicationContext();
		PendingIntent pendingIntent =
				PendingIntent.getService(context, code, service, PendingIntent.FLAG_UPDATE_CURRENT);
		try {
			pendingIntent.send();
		} catch (PendingIntent.CanceledException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Activities are started by sending a PendingIntent immediately rather than calling
	 * startActivity. A null context falls back to this application. Request code 0 with
	 * FLAG_UPDATE_CURRENT makes equal intents share one PendingIntent, with the newest extras.
	 */
	public void realSendIntent(Context context, Intent intent) {
		PendingIntent pendingIntent = PendingIntent.getActivity(context == null ? this : context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		try {
			pendingIntent.send();
		} catch (PendingIntent.CanceledException e) {
			e.printStackTrace();
		}
	}

	public void sendPendingIntent(Intent intent) {
		sendPendingIntent(this, intent);
	}

	/**
	 * An empty action sends nothing. The single String extra is added only when both key and value
	 * are non-empty, so a missing one sends a bare broadcast.
	 */
	public void sendXYAutoBroad(String action, String what, String message) {
		LogUtil.i(TAG, "sendXYAutoBroad function action:" + action + ",waht:" + what + ",message:" + message);
		if (!TextUtils.isEmpty(action)) {
			Intent bdIntent = new Intent(action);
			if (!TextUtils.isEmpty(what) && !TextUtils.isEmpty(message)) {
				bdIntent.putExtra(what, message);
			}
			sendBroadcast(bdIntent);
		}
	}

	public void registerNetwork(NetworkStateCtrl.INetChangeListener l) {
		if (mHomeReceiver != null) {
			mHomeReceiver.registerNetwork(l);
		}
	}

	public void unregisterNetwork(NetworkStateCtrl.INetChangeListener l) {
		if (mHomeReceiver != null) {
			mHomeReceiver.unregisterNetwork(l);
		}
	}

	public abstract String getProductCode();

	public int getThemeTordeDex() {
		return SystemUtils.THEME_TORDEDEX;
	}

	public abstract void switchHomePage();

	/**
	 * Returns true when FilesHelper.isCheckVaild rejects either truck model file, so true means at
	 * least one expected file failed the check.
	 */
	public boolean checkBusModel() {
		return !FilesHelper.isCheckVaild(LuaParamsConstant.CARMODEL_DIR + "FotonTruck.vmd")
				|| !FilesHelper.isCheckVaild(LuaParamsConstant.CARMODEL_DIR + "FotonTruck_6.vmd");
	}

	/**
	 * Same rule for the three default passenger-car model files: true as soon as any one fails the
	 * check.
	 */
	public boolean checkSedanModel() {
		return !FilesHelper.isCheckVaild(LuaParamsConstant.CARMODEL_DIR + "HatchbackA.vmd")
				|| !FilesHelper.isCheckVaild(LuaParamsConstant.CARMODEL_DIR + "SedanA.vmd")
				|| !FilesHelper.isCheckVaild(LuaParamsConstant.CARMODEL_DIR + "SuvA.vmd");
	}

	/**
	 * The three listed product codes use the truck model set, and every other code uses the
	 * passenger-car set.
	 */
	public boolean checkDefaultCarmodelFiles() {
		String productCod = GlobalManager.getAvmProductCod();
		switch (productCod) {
			case "SEMI_AIBAY":
			case "HEX_PRODUCT":
			case "T7_Topway-C":
				return checkBusModel();
		}
		return checkSedanModel();
	}

	// 激活页面
	public void toActivateUi() {
		sendPendingIntent(IntentUtils.createIntent("com.velsatra.ui.activity.WelcomeActivity",
				getPackageName()));
	}

	// 全景页面
	public void toAvm360Ui() {
		LogUtil.i(TAG, "running to avm360");
		sendPendingIntent(IntentUtils.createIntent("com.velsatra.ui.activity.AVMBVActivity",
				getPackageName()));
	}

	public boolean isActivityForeground(String active) {
		if (TextUtils.isEmpty(active)) {
			return false;
		}
		return SystemUtils.isActivityForeground(this, active);
	}

	public abstract boolean isRunningActivityForeground();

	/**
	 * Startup order matters here. TAG is built first because every log call uses it. The atomics
	 * exist before any event can reach onEvent. EventBus registration comes before the
	 * "initConfig" post, since only subscribers already registered receive a non-sticky event.
	 */
	@Override
	public void onCreate() {
		TAG = new StringBuilder().append("LDFY_").append(getClass().getSimpleName()).toString();
		LogUtil.i(TAG, "onCreate function start");
		super.onCreate();
		LitePal.initialize(this);
		// 变量初始化
		mFinishCarType = false;
		mLoadCarType = new AtomicBoolean(false);
		mInitDev = new AtomicBoolean(false);

		SharePreferenceUtils.checkInitCameraState();
		initScreenSize2();
		initRecorderHandler();
		// 初始化摄像头
		CameraModelManager.getInstance().initialize(getProductCode(), getCameraMask());
		TordedexServerConnector.getInstance().SetProduct(getProductCode());
		initActivityState();
		EventBus.getDefault().register(this);
		// The ASYNC subscriber runs this on a background thread, so onCreate carries on while
		// storage, the home receiver, the serial link and the CAN service are set up.
		EventBus.getDefault().post("initConfig");

		initConfigParams();
		LogUtil.i(TAG, "onCreate function end");
		// Opens the home page only if ACC is on at startup.
		restartMainActivity();
	}

	/**
	 * Only two callbacks change state. Resume records the activity as mFGActivity and topActivity
	 * and calls onTordeDexForeground, and pause clears both. The rest log at most.
	 */
	public void initActivityState() {
		registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityStopped(Activity activity) {
				LogUtil.i(TAG, "onActivityStopped Paused start");
			}

			@Override
			public void onActivityStarted(Activity activity) {

			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

			}

			@Override
			public void onActivityResumed(Activity activity) {
				LogUtil.i(TAG, "onActivity Resumed start");
				mFGActivity = activity;
				topActivity = activity.getClass().getName();
				onTordeDexForeground();
			}

			@Override
			public void onActivityPreCreated(Activity activity, Bundle savedInstanceState) {

			}

			@Override
			public void onActivityPostCreated(Activity activity, Bundle savedInstanceState) {

			}

			@Override
			public void onActivityPreStarted(Activity activity) {

			}

			@Override
			public void onActivityPostStarted(Activity activity) {

			}

			@Override
			public void onActivityPreResumed(Activity activity) {

			}

			@Override
			public void onActivityPostResumed(Activity activity) {

			}

			@Override
			public void onActivityPrePaused(Activity activity) {
				LogUtil.i(TAG, "onActivity PrePaused start");
			}

			@Override
			public void onActivityPostPaused(Activity activity) {
				LogUtil.i(TAG, "onActivityPostPaused Paused start");
			}

			// This callback exists only on API 29 and later, so onTordeDexBackground is never
			// called on older releases.
			@Override
			public void onActivityPreStopped(Activity activity) {
				LogUtil.i(TAG, "onActivityPreStopped Paused start activity:" + activity);
				onTordeDexBackground();
			}

			@Override
			public void onActivityPostStopped(Activity activity) {

			}

			@Override
			public void onActivityPreSaveInstanceState(Activity activity, Bundle outState) {

			}

			@Override
			public void onActivityPostSaveInstanceState(Activity activity, Bundle outState) {

			}

			@Override
			public void onActivityPreDestroyed(Activity activity) {

			}

			@Override
			public void onActivityPostDestroyed(Activity activity) {

			}

			@Override
			public void onActivityPaused(Activity activity) {
				LogUtil.i(TAG, "onActivity Paused start");
				topActivity = "";
				mFGActivity = null;
			}

			@Override
			public void onActivityDestroyed(Activity activity) {

			}

			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

			}
		});
		// Theme ids are reset to 0 after the callbacks are registered. getThemeTordeDex returns
		// the reset value unless a subclass changes it.
		initAvmThemeId();
	}

	public void initAvmThemeId() {
		SystemUtils.THEME_TORDEDEX = 0;
		SystemUtils.THEME_COLOR = 0;
	}

	/**
	 * Camera mask passed to CameraModelManager.initialize in onCreate. Subclasses override this to
	 * change it.
	 */
	public int getCameraMask() {
		return 15;
	}

	// 后台运行
	public void onTordeDexBackground() {

	}

	// 前台运行
	public void onTordeDexForeground() {

	}

	/**
	 * Releases what onCreate and "initConfig" set up: service bindings, the EventBus subscription,
	 * the home receiver, storage monitoring if it was started, and the camera model.
	 */
	@Override
	public void onTerminate() {
		LogUtil.i(TAG, "onTerminate function start");
		destroyBindler();
		EventBus.getDefault().unregister(this);
		mLoadCarType = null;
		mHomeReceiver.clearRegister();
		unregisterReceiver(mHomeReceiver);
		mHomeReceiver = null;
		if (mInitDev.compareAndSet(true, false)) {
			mStorageStateManager.stopMonitoring();
		}
		mStorageStateManager = null;
		CameraModelManager.getInstance().destoryModelManager();
		super.onTerminate();
	}

	/**
	 * Every String posted to EventBus reaches both this ASYNC subscriber and onMainEvent. For
	 * example, "finishLoadCarType" runs the case-2 branch here and also sets mFinishCarType on the
	 * main thread. The action is first mapped to a small index, and unknown actions fall to the
	 * no-op default.
	 */
	@Subscribe(threadMode = ThreadMode.ASYNC)
	public void onEvent(String action) {
		if (TextUtils.isEmpty(action)) {
			return;
		}
		int test = -1;
		switch (action) {
			case "initConfig":
				test = 0;
				break;
			case "initLoadCarType":
				test = 1;
				break;
			case "finishLoadCarType":
				test = 2;
				break;
			case "EventBus_InitStorage":
				test = 3;
				break;
			case "ConfigCanDevices":
				test = 4;
				break;
			case "restartApplication":
				test = 5;
				break;
		}
		switch (test) {
			// "initConfig": the storage manager and thread manager singletons are created before
			// the home receiver and the UART or CAN services that depend on the shared setup.
			case 0:
				mStorageStateManager = StorageStateManager.getInstance();
				HandlerThreadAppManager.getInstance();
				initHomePage();
				getCameraModel();
				initUartComm();
				break;
			case 1:
				if (mLoadCarType != null) {
					LogUtil.i(TAG, "initColdStart.mLoadCarType:" + mLoadCarType.get());
					mCarTypesManager = CarTypesManager.getInstance();
					// compareAndSet lets only one loader thread start. A second "initLoadCarType"
					// while loading is skipped. The flag is cleared when the thread ends, so a
					// later request loads again.
					if (mLoadCarType.compareAndSet(false, true)) {
						new Thread(new Runnable() {
							@Override
							public void run() {
								mCarTypesManager.initialize();
								mConfigParam.setConfigValue(carTypeInitialized, 1);
								EventBus.getDefault().post("finishLoadCarType");
								mLoadCarType.compareAndSet(true, false);
							}
						}, TAG).start();
					}
				}
				break;
			// Runs after the loader thread finishes. It sets CarTypeInitialized again through
			// GlobalManager and tells the app thread that init is complete.
			case 2:
				GlobalManager.getConfigParam().setConfigValue(ConfigParamsConstant.ConfigItem.CarTypeInitialized, 1);
				HandlerThreadAppManager.getInstance().getAppThread().postInitComplete();
				break;
			case 3:
				// Monitoring starts at most once per process, however often "EventBus_InitStorage"
				// is posted. resourceInitDone posts it each time ACC is on.
				if (mInitDev.compareAndSet(false, true)) {
					if (mStorageStateManager != null) {
						mStorageStateManager.startMonitoring();
						// 需要更新外部带入的config最新值
						mStorageStateManager.selectRecordDevice(mConfigParam.getConfigValueInt(recordPath));
					}
				}
				break;
			case 4:
				// Sends the configured vehicle-type string to the backstage thread's child thread
				// under message code 8230.
				HandlerThreadAppManager.getInstance().getBackstageThread().noticeChildThread(8230,
						getConfigParam().getConfigValueString(ConfigParamsConstant.ConfigItem.VehicleType));

				break;
			case 5:
				SystemUtils.killAppToRestart();
				break;
			default:
				break;
		}
	}

	/**
	 * Main-thread handler for UI and recovery events. Shares the String event stream with onEvent.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMainEvent(String action) {
		if (TextUtils.isEmpty(action)) {
			return;
		}
		LogUtil.i(TAG, "on Event action:" + action);
		switch (action) {
			case "MSG_ERROR_TORDEDEX":
				// The SDK is torn down in every case but restarted only if the package is in the
				// foreground, using the config's default state.
				CameraModelManager.getInstance().getTordeDexSDK().tordedexDeath();
				if (SystemUtils.isPackageForeGround(AppUtils.getApplicationContext())) {
					CameraModelManager.getInstance().getTordeDexSDK().startTordeDex(
							ConfigParam.getInstance().getDefaultState());
				}
				break;
			case "Event_Switch_Devices_Failed":
				ToastManager.getInstance().putMessageInTop(AppUtils.getApplicationContext(),
						getString(R.string.str_no_usb));
				break;
			case "MSG_NO_CAMERA_FRAME":
				rebootAvmCameraService();
				break;
			case "com.unisound.intent.action.Baios_WAKEUP":
				handlerWakeUpStatus();
				break;
			case "com.unisound.intent.action.Baios_SHUTDOWN":
				HomeReceiver.isTouchHome = false;
				FloatingController.getInstance(this).hideFloating();
				handlerSleepStatus();
			case "releaseCamera":
				releaseCamera();
				break;
			case "Recording_Start": // 执行录像机
				handlerRecording(INTER_TIME_10);
				// 确保录像机重启后反控能再次连接
				if (mCanBinder != null) {
					mCanBinder.onReconnect();
				}
				break;
			case "APP_CRASH":
				restartAppInCrash();
				break;
			case "finishLoadCarType":
				mFinishCarType = true;
				break;
			case "MSG_INIT_FAILED":
				// SystemInitialized is cleared before the restart so the next launch starts from a
				// fresh init. The foreground activity is given its exit step, and the
				// exit-and-restart runs 1 s later on the main looper this handler runs on.
				getConfigParam().setConfigValue(ConfigParamsConstant.ConfigItem.SystemInitialized, 0);
				checkExitFGOperation();
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						SystemUtils.onExitToRestart();
					}
				}, 1000);
				break;
			case "Event_Check_FG":
				checkOutFGActivity();
				break;
			case "EventBus_CameraError":
				handlerCameraErrorCtrl();
				break;
		}
	}

	private void handlerCameraErrorCtrl() {
		StringBuilder errorMessage = new StringBuilder().append("handler Camera ErrorCtrl counter:");
		LogUtil.i(TAG, errorMessage.append(I360CameraInterface.sCameraErrorCounter).toString());
		SystemUtils.rebootCanBusServer();
	}

	private void hidePAPIDialog() {
		// 加载高版本andorid中 弹出的定制化PAPI 权限限制弹框
		try {
			Class activityThread = Class.forName("android.app.ActivityThread");
			Method m = activityThread.getDeclaredMethod("currentActivityThread");
			m.setAccessible(true);
			Object currentActivityThread = m.invoke(null);
			Field mHiddenApiWarningShown =
					activityThread.getDeclaredField("mHiddenApiWarningShown");
			mHiddenApiWarningShown.setAccessible(true);
			mHiddenApiWarningShown.setBoolean(currentActivityThread, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the intent only if some activity resolves it with MATCH_DEFAULT_ONLY, so an
	 * uninstalled target does nothing. A null intent also does nothing.
	 */
	public void checkStartIntent(Context context, Intent intent) {
		if (intent != null) {
			if (getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
				if ((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) == 0) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				sendPendingIntent(context, intent);
			}
		}
	}

	/**
	 * Returns -1 when the first two dot-separated parts of the installed and archived version
	 * names differ. Otherwise it returns 1, including when the path is empty or an exception is
	 * caught. For example, local "2.3.10" and remote "2.3.12" proceed to install, while "2.4.0"
	 * returns -1.
	 */
	public int installApk(String apkFile) {
		LogUtil.i(TAG, "installApk function start path:" + apkFile);
		try {
			if (!TextUtils.isEmpty(apkFile)) {
				PackageManager pm = getPackageManager();
				String localVersion = pm.getPackageInfo(getPackageName(),
						0).versionName;
				String remoteVersion = pm.getPackageArchiveInfo(apkFile, PackageManager.GET_ACTIVITIES).
						versionName;
				String[] localInfo = localVersion.split("\\.");
				String[] remoteInfo = remoteVersion.split("\\.");
				if (Integer.valueOf(localInfo[0]) == Integer.valueOf(remoteInfo[0])
						&& Integer.valueOf(localInfo[1]) == Integer.valueOf(remoteInfo[1])) {
					// 主版本号一致,则安装
				} else {
					// 主版本不同, 则无法升级
					return -1;
				}
				LogUtil.i(TAG, "installApk file name:" + apkFile);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				try {
					String[] cmd = {"chmod", "644", apkFile};
					ProcessBuilder builder = new ProcessBuilder(cmd);
					builder.start();
				} catch (IOException e) {
				}
				int vt = android.os.Build.VERSION.SDK_INT;
				// setFlags replaces every flag with read-URI permission alone. checkStartIntent
				// then adds FLAG_ACTIVITY_NEW_TASK.
				intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				LogUtil.d(TAG, Environment.getExternalStorageDirectory().getAbsolutePath());
				// The authority must be this package plus ".fileProvider". FileProvider throws if
				// no provider with that authority covers the path, and the outer catch then
				// returns 1.
				intent.setDataAndType(FileProvider.getUriForFile(
						getApplicationContext(),
						getPackageName() + ".fileProvider",
						new File(apkFile)), "application/vnd.android.package-archive");
				checkStartIntent(this, intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return 1;
		}
		return 1;
	}

	/**
	 * Chooses between foreground and plain service start by the platform type's enum position.
	 */
	public void start360Service(final Intent start_service) {
		LogUtil.i(TAG, new StringBuilder().append("start 360 service sdk_int:").append(Build.VERSION.SDK_INT).toString());
		// platforms by enum position
		int ptype = SystemUtils.getPlatformType().ordinal();
		switch (ptype) {
			// Platform positions 1, 2 and 22 use a foreground start only from Android 10.
			// Positions 3 and 5 use it from Android 8. All others always use startService.
			case 1:
			case 2:
			case 22: {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
					startForegroundService(start_service);
				} else {
					startService(start_service);
				}
			} break;
			case 3:
			case 5: {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					startForegroundService(start_service);
				} else {
					startService(start_service);
				}
			} break;
			default: {
				startService(start_service);
			} break;
		}
	}

	/**
	 * Handles a "no camera frame" event by incrementing the shared error counter, then either
	 * showing a one-off dialog or rebooting silently.
	 */
	private void rebootAvmCameraService() {
		StringBuilder errorBuilder = new StringBuilder().append("none camera frame ctrl function start flag:"
				+ mErrorDialogFlag ).append(" and counter:");
		LogUtil.i(TAG, errorBuilder.append(I360CameraInterface.sCameraErrorCounter).toString());
		I360CameraInterface.sCameraErrorCounter++;
		boolean foreGround = checkTopActivityRunning();
		// The dialog is shown only when the app is in the foreground, the top activity is a
		// BaseVelsatraActivity, and no dialog is already open. mErrorDialogFlag stops repeated frame
		// errors from stacking dialogs.
		if (foreGround && mFGActivity instanceof BaseVelsatraActivity && !mErrorDialogFlag) {
			BaseVelsatraActivity mActivity = (BaseVelsatraActivity) mFGActivity;
			mErrorDialogFlag = true;
			// The camera is released before the dialog appears. Confirm reboots the CAN-bus
			// server, cancel sends the user to the launcher, and both clear the flag so a later
			// error can show the dialog again.
			releaseCameraCarrier();
			BaseVelsatraActivity.IAlertDialogListener mAlertDlgListener = new BaseVelsatraActivity.IAlertDialogListener() {
				@Override
				public void onChoice(int choice) {

				}

				@Override
				public void onTextChanged(String str) {

				}

				@Override
				public void onNeutral() {

				}

				@Override
				public void onConfim() {
					mErrorDialogFlag = false;
					SystemUtils.rebootCanBusServer();
				}

				@Override
				public void onCancle() {
					mErrorDialogFlag = false;
					sendPendingIntent(AppUtils.getApplicationContext(),
							IntentUtils.createLauncherIntent());
				}
			};
			mActivity.createAlertDialog(getString(R.string.str_notice), getString(R.string.str_no_camear_data),
					getString(R.string.str_confirm), getString(R.string.str_cancle), null,
					mAlertDlgListener);
		} else {
			// With no dialog shown, reboot starts from the second error. A counter of 0 becomes 1
			// and only logs, while 1 becomes 2 and reaches NONE_COUNT.
			mErrorDialogFlag = false;
			if (I360CameraInterface.sCameraErrorCounter >= NONE_COUNT) {
				SystemUtils.rebootCanBusServer();
			}
		}
	}

	/**
	 * True only when the package is in the foreground and a resumed activity has been recorded in
	 * topActivity.
	 */
	public boolean checkTopActivityRunning() {
		boolean foreGround = SystemUtils.isPackageForeGround(AppUtils.getApplicationContext());
		if (foreGround && !TextUtils.isEmpty(getTopActivity())) {
			return true;
		}
		return false;
	}

	/**
	 * Stops the pending recorder retry, resets the welcome init flag, and detaches the camera from
	 * calibration before the record camera is released. Then the event threads' pending message
	 * queues are reset.
	 */
	private void releaseCameraCarrier() {
		mRecorderHandler.removeCallbacks(mRecorderRunnable);
		if (mWelcomeThread != null) {
			mWelcomeThread.resetInitFlag();
		}
		GlobalManager.getEventThread().getCalibrationThread().setCameraInterface((I360CameraInterface) null);
		GlobalManager.getCameraModel().releaseRcdCamera();
		GlobalManager.getEventThread().getAppThread().resetMessageQueue();
		GlobalManager.getEventThread().getCalibrationThread().resetMessageQueue();
		GlobalManager.getEventThread().getAppThread().resetMessageQueue();
	}

	/**
	 * Starts the camera flow only when no activity of the app is in the foreground and the camera
	 * SDK is not yet initialised.
	 */
	private void superStartCamera() {
		boolean initState = GlobalManager.checkInitTordeDex();
		boolean foreGround = isRunningActivityForeground();
		LogUtil.i(TAG, "handler WakeUp Status init state:" + initState + " FG state:" +
				foreGround + " and get thread status object:" + mWelcomeThread);
		if (!foreGround && !initState) {
			startCameraProcess();
		}
	}

	public void backgroundStarCamera() {
		superStartCamera();
	}

	public void restartMainActivity() {
		boolean accState = BootBroadcastReceiver.getAccState();
		if (accState) {
			switchHomePage();
		}
	}

	/**
	 * Does nothing when already activated or when a car type is loading. Otherwise it opens the
	 * AVM screen or starts the camera process.
	 */
	public void ctrlBGCamera(boolean isActivated, boolean isLoadCarType, boolean needTransAVM) {
		if (isActivated || isLoadCarType) {
		} else {
			if (needTransAVM) {
				toAvm360Ui();
			} else {
				startCameraProcess();
			}
		}
	}

	/**
	 * Leaves the foreground screen, or sends the app to the background when there is none, and
	 * then restarts the camera process.
	 */
	public void ctrlErrorCamera() {
		if (mFGActivity != null) {
			mFGActivity.onBackPressed();
		} else {
			AppUtils.switchBGRunning();
		}
		startCameraProcess();
	}

	public void restartWelcome() {
		switchHomePage();
	}

	public abstract void restartAppInCrash();

	public void hasCarSignalOpenCamera() {
		LogUtil.i(TAG, new StringBuilder().append("has car signal open camera running state:").
				append(mWelcomeThread).toString());
	}

	public void handlerSleepStatus() {
		sendPendingIntent(IntentUtils.createLauncherIntent());
	}

	public void handlerWakeUpStatus() {
	}

	/**
	 * An active car signal opens the AVM screen at once. Otherwise the first call creates and
	 * starts the HandlerWelcome thread, with callbacks that route back into resourceInitDone and
	 * replyActivate. Later calls only ask that thread to run its looper init again.
	 */
	public void startCameraProcess() {
		boolean hasSignal = initHasCarSignal();
		LogUtil.i(TAG, "start Camera Process init has car signal statue:" + hasSignal);
		if (hasSignal) {
			toAvm360Ui();
		} else if (mWelcomeThread == null) {
			mWelcomeThread = new HandlerWelcome(new HandlerWelcome.IInitLoad360Listener() {
				@Override
				public void onResourceInitDone(boolean isInitDone) {
					resourceInitDone(isInitDone);
				}

				@Override
				public void onRequestPermissions() {
					mWelcomeThread.requestResourceInit();
				}

				@Override
				public void onOrderCreated(final String orderID, final String mixNet, int status) {

				}

				@Override
				public void onReplyActivate(Object replay) {
					replyActivate(replay);
				}
			});
			mWelcomeThread.start();
		} else {
			mWelcomeThread.startLooperInit();
		}
	}

	/**
	 * Removing the callback first keeps at most one pending run, so each call restarts the
	 * countdown rather than queueing another attempt.
	 */
	public void handlerRecording(int delayTime) {
		mRecorderHandler.removeCallbacks(mRecorderRunnable);
		mRecorderHandler.postDelayed(mRecorderRunnable, delayTime);
	}

	public boolean getFinishCarTypeLoader() {
		return mFinishCarType;
	}

	/**
	 * Signals are checked in priority order: rear, then left or right, then warning, then radar.
	 * Only the first kind present is tested, and a config value of -1 disables it. For example, a
	 * left signal with TurnDelay -1 returns false without checking warning or radar.
	 */
	public boolean initHasCarSignal() {
		if (TordeDexPresenter.getInstance().hasCarSignal(EnumConstants.CarSignalType.rear)) {
			return true;
		} else if (TordeDexPresenter.getInstance().hasCarSignal(EnumConstants.CarSignalType.left)
				|| TordeDexPresenter.getInstance().hasCarSignal(EnumConstants.CarSignalType.right)) {
			// 这里判断，可以配置手动左右转场景专有不执行360
			int turnDelay = getConfigParam().getConfigValueInt(ConfigParamsConstant.ConfigItem.TurnDelay);
			if (turnDelay != -1) {
				return true;
			}
		} else if (TordeDexPresenter.getInstance().hasCarSignal(EnumConstants.CarSignalType.warnning)) {
			int warnDelay = getConfigParam().getConfigValueInt(ConfigParamsConstant.ConfigItem.EmengenDelay);
			if (warnDelay != -1) {
				return true;
			}
		} else if (TordeDexPresenter.getInstance().hasCarSignal(EnumConstants.CarSignalType.radar)) {
			int radarEnable = getConfigParam().getConfigValueInt(ConfigParamsConstant.ConfigItem.Radar_Enable);
			if (radarEnable != -1) {
				return true;
			}
		}
		return false;
	}

	public String getTopActivity() {
		String flag = new StringBuilder().append("topActivity:").append(topActivity).toString();
		LogUtil.i(TAG, flag);
		return topActivity;
	}

	/**
	 * Returns the calibration code 0x9600 for window products and 0 for all others.
	 */
	public int getCalibCode() {
		return GlobalManager.checkWindowProduct() ? 0x9600 : 0;
	}

	public void setMediaListener(IMediaListener listener) {

	}

	public CameraModelManager getCameraModel() {
		return CameraModelManager.getInstance();
	}

	public StorageStateManager getStorageStateManager() {
		return mStorageStateManager;
	}

	public HandlerThreadAppManager getAppEventThread() {
		return HandlerThreadAppManager.getInstance();
	}
}
