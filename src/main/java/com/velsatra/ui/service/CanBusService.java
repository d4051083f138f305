/*
 * Abstract Android service that turns vehicle signals into calls on the shared TordeDexPresenter
 * singleton. The signals are steering angle, speed, doors, reverse gear, radar, turn lights and
 * ACC. When a signal turns active while the app is judged to be in the background, the service
 * starts a home-category intent. onCreate sets the log tag, builds the GPS callback and, on API 26
 * and up, runs the service in the foreground with a notification. Subclasses supply mCanBinder,
 * which onBind returns and which checkRunningInBackgrount queries. Turn-light "off" reports are
 * held back by mDelayHandler for DELAYMILLIS before the lights are cleared.
 */
package com.velsatra.ui.service;

import app.text.StringUtil;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.RequiresApi;

import com.velsatra.avm360.R;
import com.velsatra.tordedex.carsignal.EnumConstants.CarSignalState;
import com.velsatra.tordedex.carsignal.EnumConstants.CarSignalType;
import com.velsatra.tordedex.carsignal.IRadarsDoorsSignal;
import com.velsatra.manager.carsignal.GPSManager;
import com.velsatra.pattern.TordeDexPresenter;
import com.velsatra.sdk.canbus.manager.send.VersionCommHandler;
import com.velsatra.sdk.constant.ConfigParamsConstant;
import com.velsatra.sdk.media.CameraModelManager;
import com.velsatra.support.Arith;
import com.velsatra.support.CommTimer;
import com.velsatra.support.LogUtil;
import com.velsatra.support.SystemUtils;
import com.velsatra.ui.application.GlobalManager;
import com.velsatra.ui.broadcast.BootBroadcastReceiver;

/**
 * CAN服务
 */
public abstract class CanBusService extends Service {
	// Service Tag
	public static String TAG;
	/**
	 * Process-wide presenter that every handler in this class forwards signal states to.
	 */
	public TordeDexPresenter mTordeDexPresenter = TordeDexPresenter.getInstance();
	public static final float MAX_ANGLE_Baios = 32767.5f;
	public static final float mfWheelAngle = 40.0f;
	/**
	 * Both quotients come out at about 0.00122 (80/65535 and 40/32767.5), computed once when the
	 * class loads.
	 */
	public static final float fInterV = (float) Arith.div(80.0, 65535.0);
	public static final float fInterTPV = (float) Arith.div(mfWheelAngle, MAX_ANGLE_Baios);
	public static int fInterWWV = 0;

	/**
	 * Last reported values; mCurSpeed is the speed compared against the configured limit in
	 * checkSendLRState.
	 */
	public float mCurAngle = 0;
	public float mCurSpeed = 0;
	/**
	 * Stays null until a subclass assigns it; checkRunningInBackgrount calls isResume on it, so it
	 * must be set before any signal reaches openActivity.
	 */
	public AbsCanBusBinder mCanBinder = null;

	/**
	 * Fully qualified class name passed to isActivityForeground when deciding whether to bring the
	 * app forward.
	 */
	public static final String WelcomeActivity = "com.velsatra.ui.activity.WelcomeActivity";

	// Bind Service
	@Override
	public IBinder onBind(Intent arg0) {
		return mCanBinder;
	}

	// Initial
	@Override
	public void onCreate() {
		super.onCreate();

		// TAG is static, so it always carries the simple name of the most recently created
		// subclass, e.g. "LDFY_" plus that name.
		TAG = StringUtil.startBuilder("LDFY_").append(getClass().getSimpleName()).toString();

		// initGPSLocation only builds the callback; it is attached to GPSManager later, in
		// registeredGps.
		initGPSLocation();
		GPSManager.getInstance();
		handlerFGService();
	}

	@Override
	public void onDestroy() {
		// Drops any pending turn-light reset so it cannot run after the service is gone.
		if (mDelayHandler != null) {
			mDelayHandler.removeCallbacks(mDelayLR);
		}
		mDelayLR = null;
		mDelayHandler = null;
		super.onDestroy();
	}

	public void handlerAngle(float fValue) {
		mCurAngle = fValue;
		mTordeDexPresenter.handlerAngle(mCurAngle);
	}

	public void handlerSpeed(float fValue) {
		mCurSpeed = fValue;
		mTordeDexPresenter.handleSpeed(mCurSpeed);
	}

	/**
	 * The timer is created and started only once; later calls while mRadarTimer is non-null do
	 * nothing, even with a different type.
	 */
	public void createTestTime(int type) {
		if (mRadarTimer == null) {
			mRadarTimer = new CommTimer() {
				@Override
				public void onTimeOut() {
					carSignalTask(type, mRadarTimer);
				}
			};
			mRadarTimer.start(type);
		}
	}

	/**
	 * 发送 Timer,作发送模拟测试使用
	 */
	public void carSignalTask(int type, CommTimer mTimer) {
		// Test ticks are ignored until a subclass has supplied a binder.
		if (mCanBinder != null) {
			mCanBinder.userTestCode(type, mTimer);
		}
	}

	public void handlerForbid(boolean enable) {
		StringUtil.logBoolean("handler forbid state:", enable, TAG);
	}

	private void handlerFGService() {
		if (SystemUtils.getPlatformType() == SystemUtils.PLATFORM_TYPE.AC8527_FLYAUDIO) {
			SDK_INT = 28;
		}

		SDK_INT = 29;
		// NotificationChannel and startForeground with a channel need API 26, so older devices
		// keep running as a plain service.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			startNotificationForeground();
		}
	}

	/**
	 * The same id is passed to startForeground and to cancel in stopNotification, so both refer to
	 * one notification.
	 */
	public static final int NotifyId = 1;

	/**
	 * Minimum device API level at which stopNotification acts.
	 */
	public static int SDK_INT = 29;

	public static final long DELAYMILLIS = 500;

	/**
	 * Last turn-light bits that were recorded; non-zero means a light was reported on and a later
	 * clear must go through the delay.
	 */
	public int mPreviousLRState = 0;
	public Runnable mDelayLR = new Runnable() {
		@Override
		public void run() {
			// Resetting the state first means a clear that arrives after this runs is recorded
			// directly instead of being delayed again.
			mPreviousLRState = 0;
			mTordeDexPresenter.handleCarSignal(CarSignalType.warnning, CarSignalState.STATE_OFF);
			mTordeDexPresenter.handleCarSignal(CarSignalType.left, CarSignalState.STATE_OFF);
			mTordeDexPresenter.handleCarSignal(CarSignalType.right, CarSignalState.STATE_OFF);
		}
	};
	/**
	 * Bound to the looper of the thread that constructs the service, so mDelayLR runs on that
	 * thread.
	 */
	public Handler mDelayHandler = new Handler(Looper.myLooper());

	@RequiresApi(api = Build.VERSION_CODES.O)
	private void startNotificationForeground() {
		LogUtil.i(TAG, StringUtil.startBuilder("start notification foreground sdk_int:").append(Build.VERSION.SDK_INT).toString());
		String NOTIFICATION_CHANNEL_DEFAULT_ID = "Avm360";
		NotificationManager mNotifyMgr = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
		Notification.Builder builder = new Notification.Builder(this, NOTIFICATION_CHANNEL_DEFAULT_ID);

		// The channel must exist before startForeground posts a notification on it; the id doubles
		// as the channel name, and IMPORTANCE_NONE is used.
		NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_DEFAULT_ID, NOTIFICATION_CHANNEL_DEFAULT_ID, NotificationManager.IMPORTANCE_NONE);
		mNotifyMgr.createNotificationChannel(notificationChannel);
		Notification notification = builder.setSmallIcon(R.mipmap.ic_launcher_home).setOngoing(true).build();
		startForeground(NotifyId, notification);

	}

	public void handlerAccState(boolean bState) {
		StringUtil.logBoolean("handler AccState function start state:", bState, TAG);
		// Only the ACC-off transition triggers startCarSignal; ACC-on is just logged.
		if (!bState) {
			mTordeDexPresenter.startCarSignal();
		}
	}

	private void stopNotification(int delay) {
		if (Build.VERSION.SDK_INT >= SDK_INT) {
			// The wait runs on a new thread, so a delay in milliseconds does not block the caller
			// before the service stops itself.
			new Thread(new Runnable() {
				@Override
				public void run() {
					SystemClock.sleep(delay);
					stopForeground(true);
					((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(NotifyId);
					stopSelf();
				}
			}).start();
		}
	}

	public void handlerDoorStatus(int[] iTemps) {
		// The presenter always receives the door array; opening the app only happens when
		// checkSinjetPrucode is true and some door value is non-zero, e.g. {0,0,1,0}.
		mTordeDexPresenter.handlerDoorStates(iTemps);
		CarSignalState state = CarSignalState.STATE_OFF;
		if (GlobalManager.checkSinjetPrucode()) {
			for (int i : iTemps) {
				if (i != 0) {
					state = CarSignalState.STATE_ON;
					break;
				}
			}
		}

		if (CarSignalState.STATE_ON.equals(state)) {
			openActivity();
		}
	}

	public void handlerRadarFG() {
		boolean bResult = checkRadarFG();
		StringUtil.logBoolean("handler radar function check front toFGRunning:", bResult, TAG);
		if (bResult) {
			switchFrount();
		}
	}

	public boolean registeredGps() {
		LogUtil.i(TAG, "registeredGps function start");
		GPSManager.getInstance().setLocationCallback(mLocationCallback);
		return true;
	}

	public void handleReverse(int iValue) {
		CarSignalState state = CarSignalState.STATE_OFF;
		// Only the exact value 1 means reverse is engaged; 0, 2 or any other value reports the
		// rear signal off.
		if (iValue == 0x01) {
			state = CarSignalState.STATE_ON;
		}
		mTordeDexPresenter.handleCarSignal(CarSignalType.rear, state);
		if (CarSignalState.STATE_ON.equals(state)) {
			openActivity();
		}
	}

	/**
	 * 处理雷达信号, 未倒车时忽略后雷达的障碍物
	 */
	public void handlerRadar(IRadarsDoorsSignal.RadarType_e type_e, int[] iTemps) {
		CarSignalState state = CarSignalState.STATE_OFF;
		// A reading from 1 to 1500 counts as an obstacle; e.g. {0,2000,900,0} turns the state on
		// because of 900, while 0 and 2000 do not.
		for (int i : iTemps) {
			if (i > 0 && i <= 1500) {
				state = CarSignalState.STATE_ON;
				break;
			}
		}

		if (CarSignalState.STATE_ON.equals(state)
				&& type_e.equals(IRadarsDoorsSignal.RadarType_e.Radar_Rear)
				&& !mTordeDexPresenter.hasCarSignal(CarSignalType.rear)) {
			// Without reverse engaged, rear obstacles are wiped in the caller's own array, which
			// therefore needs at least four entries.
			iTemps[0] = 0;
			iTemps[1] = 0;
			iTemps[2] = 0;
			iTemps[3] = 0;
			state = CarSignalState.STATE_OFF;
		}

		// Nothing is forwarded before TordeDex is initialized, and only front radar reaches
		// userRadarDelay from here.
		if (GlobalManager.checkInitTordeDex()) {
			mTordeDexPresenter.handlerRadarStates(type_e, iTemps);
			if (IRadarsDoorsSignal.RadarType_e.Radar_front.equals(type_e)) {
				userRadarDelay(type_e, state);
			}
		}
	}

	public boolean enable = false;

	public void openActivity() {
		boolean bResult = checkRunningInBackgrount();
		StringUtil.logBoolean("open activity function check front toFGRunning:", bResult, TAG);
		// Both the task info update and the home intent depend on checkRunningInBackgrount
		// returning true.
		if (bResult) {
			SystemUtils.updateTaskAppInfo();
			switchFrount();
		}

	}

	/**
	 * Keep app front 执行此方法
	 */
	public void switchFrount() {
		LogUtil.i(TAG, "running base service switch front");
		// A NEW_TASK home intent, needed because the start comes from a service context rather
		// than an activity.
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	/**
	 * 未配置限速或车速低于限速时，才上报转向灯
	 */
	public boolean checkSendLRState() {
		LogUtil.i(TAG, StringUtil.startBuilder("check send state current speed:").append(mCurSpeed).append(" and limit speed:").append(GlobalManager.getConfigParam().getConfigValueString(ConfigParamsConstant.ConfigItem.LimitSpeed)).toString());
		// A negative LimitSpeed disables the gate; otherwise the limit must be strictly above the
		// speed, e.g. limit 30 with speed 30 gives false and with speed 29.5 gives true.
		return GlobalManager.getConfigParam().getConfigValueInt(ConfigParamsConstant.ConfigItem.LimitSpeed) < 0 || GlobalManager.getConfigParam().getConfigValueInt(ConfigParamsConstant.ConfigItem.LimitSpeed) > mCurSpeed;
	}

	/**
	 * 开启定时器使用
	 */
	public CommTimer mRadarTimer = null;
	public VersionCommHandler mSendHandler = null;

	/**
	 * 检测是否可以切换到前台
	 */
	public boolean checkRadarFG() {
		boolean isFGActivity = GlobalManager.getApp().checkTopActivityRunning();
		boolean accStatus = BootBroadcastReceiver.getAccState();
		boolean isInit = GlobalManager.getCameraModel().getDisplayProcessor().getInitialized();
		boolean hasCarSignal = TordeDexPresenter.getInstance().isRadarActive();
		LogUtil.i(TAG, "check radar fg isFGActivity:" + isFGActivity + ",accStatus:" + accStatus + ",isInit:" + isInit + ",hasCarSignal:" + hasCarSignal);
		// Parsed as (accStatus && !isFGActivity) ? hasCarSignal : false, so radar activity counts
		// only with ACC on and the top activity not running; isInit is only logged.
		return accStatus && ((isFGActivity == false)) ? hasCarSignal : false;
	}

	/**
	 * 是否切到后台运行
	 */
	public boolean checkRunningInBackgrount() {
		boolean isFGWel = GlobalManager.getApp().isActivityForeground(WelcomeActivity);
		boolean isResume = mCanBinder.isResume();
		boolean accStatus = BootBroadcastReceiver.getAccState();
		boolean isInit = GlobalManager.getCameraModel().getDisplayProcessor().getInitialized();
		boolean hasCarSignal = TordeDexPresenter.getInstance().isRadarActive();
		StringUtil.logBuilderBoolean(StringUtil.startBuilder("checkRunningInBackgrount isResume:").append(isResume).append(",isFGWel:").append(isFGWel).append(",accStatus:").append(accStatus).append(",isInit:").append(isInit).append(",hasCarSignal:"), hasCarSignal, TAG);
		// Same rule as checkRadarFG, except that the foreground test is on the welcome activity.
		return accStatus && ((isFGWel == false)) ? hasCarSignal : false;
	}

	public void initGPSLocation() {
		mLocationCallback = new GPSManager.ILocationCallback() {
			@Override
			public void updateGpsInformation(float fValue, double dLatitude, double dLongitude) {
				// Speeds under 2 are treated as standstill, e.g. 1.5 becomes 0 before being stored
				// and sent on.
				if (fValue < 2) {
					fValue = 0;
				}
				handlerSpeed(fValue);
				notifyGpsInformation(fValue, dLatitude, dLongitude);
			}
		};
	}

	public GPSManager.ILocationCallback mLocationCallback = null;

	public void notifyGpsInformation(float fValue, double dLatitude, double dLongitude) {
		try {
			// Any failure along the call chain is caught and printed, so a missing camera does not
			// stop speed updates.
			CameraModelManager.getInstance().getTordeDexSDK().get360Camera().setLocationInfo(fValue, dLatitude, dLongitude);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * 转向灯信号: bit1 左转, bit0 右转, 同时置位为双闪
	 */
	public void handlerLRReverse(int iTemps) {
		// Cancelling first keeps the lights on when a new report arrives within the 500 ms window
		// after a clear.
		mDelayHandler.removeCallbacks(mDelayLR);
		if (((iTemps & 0x03) == 0x03)) {
			// An EmengenDelay of -1 turns hazard reporting off, and the report is handled as a
			// clear.
			if (GlobalManager.getConfigParam().getConfigValueInt(ConfigParamsConstant.ConfigItem.EmengenDelay) == -1) {
				iTemps = 0;
			} else {
				mTordeDexPresenter.handleCarSignal(CarSignalType.left, CarSignalState.STATE_OFF);
				mTordeDexPresenter.handleCarSignal(CarSignalType.right, CarSignalState.STATE_OFF);
				mTordeDexPresenter.handleCarSignal(CarSignalType.warnning, CarSignalState.STATE_ON);
			}
		} else if (GlobalManager.getConfigParam().getConfigValueInt(ConfigParamsConstant.ConfigItem.TurnDelay) == -1) {
			iTemps = 0;
		} else if (((iTemps & 0x02) == 0x02)) {
			mTordeDexPresenter.handleCarSignal(CarSignalType.warnning, CarSignalState.STATE_OFF);
			mTordeDexPresenter.handleCarSignal(CarSignalType.right, CarSignalState.STATE_OFF);
			// With the speed gate failing, the left light is not reported and the report becomes a
			// clear.
			if (!checkSendLRState()) {
				iTemps = 0;
			} else {
				mTordeDexPresenter.handleCarSignal(CarSignalType.left, CarSignalState.STATE_ON);
			}
		} else if (((iTemps & 0x01) == 0x01)) {
			mTordeDexPresenter.handleCarSignal(CarSignalType.warnning, CarSignalState.STATE_OFF);
			mTordeDexPresenter.handleCarSignal(CarSignalType.left, CarSignalState.STATE_OFF);
			if (!checkSendLRState()) {
				iTemps = 0;
			} else {
				mTordeDexPresenter.handleCarSignal(CarSignalType.right, CarSignalState.STATE_ON);
			}
		}
		// Example: 0x02 records 2 and may open the app; a following 0x00 posts mDelayLR, which
		// clears all lights 500 ms later unless another report cancels it.
		boolean bClear = iTemps == 0;
		StringUtil.logBuilderIntValue(StringUtil.startBuilder("handlerLRReverse mPreviousLRState:").append(mPreviousLRState).append(",bClear:").append(bClear).append(",state:"), iTemps, TAG);
		if (bClear && mPreviousLRState != 0) {
			mDelayHandler.postDelayed(mDelayLR, DELAYMILLIS);
		} else {
			mPreviousLRState = iTemps;
			userLRStatus(iTemps);
		}
	}

	public void userLRStatus(int iTemps) {
		// Any non-zero recorded state tries to bring the app forward.
		if (iTemps != 0) {
			openActivity();
		}
	}

	public void userRadarDelay(IRadarsDoorsSignal.RadarType_e type_e, CarSignalState carSignal) {
		if (CarSignalState.STATE_ON.equals(carSignal)) {
			switch (type_e) {
				case Radar_Rear:
					// Rear obstacles open the app only while reverse is engaged.
					if (mTordeDexPresenter.hasCarSignal(CarSignalType.rear)) {
						openActivity();
					}
					break;
				case Radar_front:
					handlerRadarFG();
					break;
			}
		}
	}


	/**
	 * Empty hook that subclasses may override.
	 */
	public void userLRReverse(CarSignalType carSignalType, int typeValue) {
	}
	
}
