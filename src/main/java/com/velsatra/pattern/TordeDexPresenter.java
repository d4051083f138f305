/*
 * Keeps one process-wide presenter for the bird-view display and joins three inputs to it: raw
 * touch gestures, car body signals, and CAN-derived speed, wheel angle, door and radar data.
 * Touches become handler messages or tap calls on the display processor. Signals go to a
 * car-signal handler whose state callback and rotate-end listener both point back to this
 * presenter. Speed updates feed the vehicle state, a per-product high/low speed state posted on
 * EventBus, and any registered scene modifier. startTordeDex picks the initial view state, pushes
 * the current speed and then calls resumeDisplay, so the home page is started only after the
 * display is running.
 */
package com.velsatra.pattern;

import app.tordedex.dispatch.PresenterHandler;
import app.tordedex.dispatch.BvStateCallback;
import app.tordedex.dispatch.RotateEndListener;
import app.text.StringUtil;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import com.velsatra.tordedex.BVDisplayManager;
import com.velsatra.tordedex.CanAnalyzeManager;
import com.velsatra.tordedex.carsignal.AbsBaseCarsignalHandler;
import com.velsatra.tordedex.carsignal.EnumConstants;
import com.velsatra.tordedex.carsignal.IRadarsDoorsSignal;
import com.velsatra.tordedex.carsignal.IStateChangeCallback;
import com.velsatra.tordedex.event.ITordeDexEvent;
import com.velsatra.model.carsingal.QuadCarsignalHandler;
import com.velsatra.model.control.ShowPageCtrl;
import com.velsatra.sdk.canbus.beans.event.AlgoDataBean;
import com.velsatra.sdk.canbus.handle.IModifyBvStateScenes;
import com.velsatra.sdk.canbus.handle.IUpdateWheelSpeedData;
import com.velsatra.sdk.constant.ConfigParamsConstant;
import com.velsatra.sdk.media.CameraModelManager;
import com.velsatra.support.AppUtils;
import com.velsatra.support.LogUtil;
import com.velsatra.support.Point;
import com.velsatra.support.SystemUtils;
import com.velsatra.ui.application.GlobalManager;
import com.velsatra.ui.broadcast.HomeReceiver;

import org.greenrobot.eventbus.EventBus;

public class TordeDexPresenter implements IRadarsDoorsSignal, IUpdateWheelSpeedData {

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a reference
     * to an object that is not fully built.
     */
    public static volatile TordeDexPresenter instance;
    /**
     * Speed shared by every instance and fed to handleSpeed at start-up. It begins at 3 and is set
     * to 0 in startTordeDex for cloud-car product codes.
     */
    public static float speed = 3f;

    public static TordeDexPresenter getInstance() {
        if (null == instance) {
            synchronized (TordeDexPresenter.class) {
                if (null == instance) {
                    instance = new TordeDexPresenter();
                }
            }
        }

        return instance;
    }

    /**
     * 图片旋转控制
     */
    public ShowPageCtrl pageCtrl = null;
    /**
     * 旋转结束监听
     */
    public ShowPageCtrl.IEndStartListener endStartListener = null;
    /**
     * 有手指抬起
     */
    public boolean touchMoved = false;
    /**
     * 事件是否被处理
     */
    public boolean eventConsumed = false;
    /**
     * 手指数目
     */
    public int pointerCount = 0;
    /**
     * 上一次二键触摸 长度
     */
    public float lastPinchDistance = 0.0f;

    /**
     * Built on the main looper, so the gesture messages sent from onTouchEvent are handled on the
     * UI thread.
     */
    public Handler handler = null;
    /**
     * 车身信号(Ｃａｒ　Ｓｉｇａｎｌ)处理
     */
    public AbsBaseCarsignalHandler carSignalHandler;
    /**
     * 车身信号状态变化回调
     */
    public IStateChangeCallback stateChangeCallback = null;
    /**
     * 场景修改接口
     */
    public IModifyBvStateScenes modifyStateScenes = null;

    /**
     * 当前鸟瞰状态
     */
    public BVDisplayManager.BV_state bvState = BVDisplayManager.BV_state.BV_PAUSE;
    /**
     *　是否是高速状态
     */
    public boolean highSpeed = false;

    /**
     * 鸟瞰Event管理
     */
    public ITordeDexEvent tordeDexEvent = GlobalManager.getCameraModel().getTordeDexSDK();

    /**
     * Field initialisers run before this body, so tordeDexEvent is already set when pageCtrl is
     * built last. The signal handler must exist before its state callback is attached.
     */
    public TordeDexPresenter() {
        handler = new PresenterHandler(this, Looper.getMainLooper());
        carSignalHandler = new QuadCarsignalHandler(GlobalManager.getContent());
        stateChangeCallback = new BvStateCallback(this);
        carSignalHandler.setStateChangeCallback(stateChangeCallback);
        endStartListener = new RotateEndListener(this);
        pageCtrl = new ShowPageCtrl(tordeDexEvent.getDisplayProcessor(), endStartListener);

    }

    /**
     * 恢复显示
     */
    public void resumeDisplay() {
        // The home page is started and then stopped again when any car signal is on or when
        // WakeupRotate is not 1. It keeps running only when WakeupRotate is 1 and no signal is
        // active.
        pageCtrl.startHomePage();
        if (isCarSignalOn()) {
            pageCtrl.stopHomePage(true);
        }

        //some case we need rotate when wake up
        if (GlobalManager.getConfigParam().getConfigValueInt(ConfigParamsConstant.ConfigItem.WakeupRotate) != 1) {
            pageCtrl.stopHomePage(true);
        }
    }

    /**
     * 更新车速状态
     *
     * @param gpsSpeed          车速
     * @param highSpeedUp       高于此值为高速
     * @param highToLowSpeedEnd 低于此值为低速
     */
    public final void updateSpeedState(float gpsSpeed, float highSpeedUp, float highToLowSpeedEnd) {
        // Two thresholds give hysteresis. With 30/25, a speed of 31 switches to high, 27 stays
        // high, and 24 switches back to low. Each change posts one string event, and repeated
        // updates in the same band post nothing.
        if (!highSpeed && gpsSpeed > highSpeedUp) {
            highSpeed = true;
            EventBus.getDefault().post("hightSpeed");
        }

        if (highSpeed && gpsSpeed < highToLowSpeedEnd) {
            highSpeed = false;
            EventBus.getDefault().post("lowSpeed");
        }

    }

    /**
     * 车身信号处理
     * @param type  车身信号类型
     * @param state 车身信号状态
     */
    public void handleCarSignal(EnumConstants.CarSignalType type, EnumConstants.CarSignalState state) {
        LogUtil.d("LDFY_TordeDexPresenter", "handlCarSignal function CarSignalType:" + type + ",CarSignalState:" + state);
        // Only an ON signal other than voice interrupts a running home page. OFF states and voice
        // signals are just forwarded to the handler.
        if (EnumConstants.CarSignalState.STATE_ON.equals(state)) {
            LogUtil.i("LDFY_TordeDexPresenter", StringUtil.startBuilder("handlCarSignal getIsRunning:").append(pageCtrl.isRunning()).toString());
            if (pageCtrl.isRunning() && !type.equals(EnumConstants.CarSignalType.voice)) {
                pageCtrl.stopHomePage(true);
            }
        }

        carSignalHandler.updateSignalState(type, state);
    }

    /**
     * 触摸信号处理
     * @param type 触摸信号类型
     */
    public void handleTouch(EnumConstants.TouchType type) {
        boolean isRunning = pageCtrl.isRunning();
        LogUtil.i("LDFY_TordeDexPresenter", "handlerTouchSignal.TouchType:" + type + ",isRunning:" + isRunning);
        // Touch signals reach the car-signal handler only while the home page is not running.
        // Otherwise they are dropped.
        if (!isRunning) {
            carSignalHandler.onTouchEvent(type);
        }
    }

    /**
     * 关闭/注销 场景修改方法
     *
     * @param modify 场景修改策
     */
    public void unregisterStateScenes(IModifyBvStateScenes modify) {
        // Clears the modifier only if it is the same instance that is registered, so a stale
        // caller cannot remove a newer one. It also resets highSpeed, so the next high-speed
        // crossing posts again.
        if (modify == modifyStateScenes) {
            highSpeed = false;
            modifyStateScenes = null;
        }
    }

    /**
     * 处理鸟瞰画面的触摸事件
     *
     * @param event 触摸事件
     * @return true:事件已被处理
     */
    public boolean onTouchEvent(MotionEvent event) {
        int act = event.getActionMasked();
        float x = event.getRawX();
        float y = event.getRawY();

        float rx = x;
        float ry = y;

        switch (act) {
            // A new gesture resets the finger count and the consumed flag. The method therefore
            // returns true only once a move has been seen in the current gesture.
            case MotionEvent.ACTION_DOWN:
                tordeDexEvent.getDisplayProcessor().tabControl((int) rx, (int) ry);
                pointerCount = 1;
                eventConsumed = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                pointerCount++;
                if (pointerCount == 2) {
                    // The starting pinch distance is taken when the second finger lands. The sign
                    // of the difference does not matter because it is squared.
                    float d_x = event.getX(0) - event.getX(1);
                    float d_y = event.getY(0) - event.getY(1);
                    lastPinchDistance = (float) Math.sqrt(d_x * d_x + d_y * d_y);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Marks that a finger was lifted, so the next one-finger move is sent once with a
                // different message code and the flag is then cleared.
                touchMoved = true;
                pointerCount--;
                break;
            case MotionEvent.ACTION_UP:
                pointerCount = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                eventConsumed = true;
                if (pointerCount == 1) {
                    if (touchMoved) {
                        handler.obtainMessage(96, new Point(rx, ry)).sendToTarget();
                        touchMoved = false;
                    } else {
                        handler.obtainMessage(97, new Point(rx, ry)).sendToTarget();
                    }
                } else {
                    // 二键缩放
                    try {
                        // The extra check on the event's own pointer count guards the index-1
                        // lookups, and the catch covers pointer index lookups that still throw
                        // IllegalArgumentException.
                        if (pointerCount == 2 && event.getPointerCount() >= 2) {
                            float d_x = event.getX(1) - event.getX(0);
                            float d_y = event.getY(1) - event.getY(0);
                            float distance = (float) Math.sqrt(d_x * d_x + d_y * d_y);
                            // Steps are tenths of the distance change, truncated toward zero.
                            // Going from 100 to 125 gives level 2, and 100 to 85 gives level -1.
                            // The baseline moves only when a step is sent, so changes of 10 or
                            // less build up across moves.
                            if (Math.abs((distance - lastPinchDistance)) > 10.0f) {
                                int level = (int) ((distance - lastPinchDistance) / 10);
                                handler.obtainMessage(98, level).sendToTarget();
                                lastPinchDistance = distance;
                            }
                        }
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
        return eventConsumed;
    }

    /**
     * 是否含有车身信号
     *
     * @param type 车身信号类型
     * @return true:含有该类型的车身信号
     */
    public boolean hasCarSignal(EnumConstants.CarSignalType type) {
        return carSignalHandler.isSignalOn(type);
    }

    /**
     * 注册场景修改方法
     *
     * @param modify 场景修改策略
     */
    public void registerStateScenes(IModifyBvStateScenes modify) {
        // Replaces any earlier modifier without notice. Only the last one registered receives GPS
        // speed.
        modifyStateScenes = modify;
    }

    /**
     * 雷达是否打开
     * @return true:已打开　false:未打开
     */
    public boolean isRadarActive() {
        // With Radar_Enable above 0, only the radar signal counts. Otherwise any active car signal
        // makes this true.
        return GlobalManager.getConfigParam().getConfigValueInt(ConfigParamsConstant.ConfigItem.Radar_Enable) > 0
                ? carSignalHandler.isSignalOn(EnumConstants.CarSignalType.radar) : isCarSignalOn();
    }

    /**
     * 车身信号是否打开
     * @return true:已打开　false:未打开
     */
    public boolean isCarSignalOn() {
        return carSignalHandler.hasCarSignal();
    }
    /**
     *　关闭雷达车身信号
     */
    public void turnOffRadar() {
        carSignalHandler.updateSignalState(EnumConstants.CarSignalType.radar, EnumConstants.CarSignalState.STATE_OFF);
    }

    /**
     *　开启车身信号监听
     */
    public void startCarSignal() {
        carSignalHandler.startCarSignal();
    }
    /**
     *　关闭车身信号监听
     */
    public void stopCarSignal() {
        carSignalHandler.stopCarSignal();
    }

    /**
     * 开启鸟瞰功能
     */
    public void startTordeDex() {
        BVDisplayManager.BV_state bv_default = BVDisplayManager.BV_state.BV_FRONT;
        BVDisplayManager.BV_state bv_state = BVDisplayManager.BV_state.BV_FRONT;
        // Precedence: DVR product, then 3D module, then WakeupRotate equal to 1, then the
        // configured default. The configured default is used only if the app is in the foreground
        // and its top activity passes the check; otherwise the view starts paused.
        if (SystemUtils.checkDVRProduct()) {
            bv_default = GlobalManager.getConfigParam().getAdasDVRDefaultState();
        } else if (GlobalManager.check3DModule()) {
            bv_default = BVDisplayManager.BV_state.BV_COOLPLAY;
        } else if (GlobalManager.getConfigParam().getConfigValueInt(ConfigParamsConstant.ConfigItem.WakeupRotate) == 1) {
            bv_default = BVDisplayManager.BV_state.BV_START;
        } else {
            if (GlobalManager.checkE70Product()) {
                bv_state = GlobalManager.getConfigParam().getE70DefaultState();
            } else {
                bv_state = GlobalManager.getConfigParam().getDefaultState();
            }

            bv_default = BVDisplayManager.BV_state.BV_PAUSE;
            if (SystemUtils.isPackageForeGround(AppUtils.getApplicationContext()) && SystemUtils.checkTopActivity(GlobalManager.getApp().getTopActivity())) {
                bv_default = bv_state;
            }

            LogUtil.i("LDFY_TordeDexPresenter", "start bird view display "
                            + "bv_default:" + bv_default
                            + " bv_state:" + bv_state
            );
        }

        if (GlobalManager.isCloudCarProductCode()) {
            speed = 0.0f;
        }

        // The view is started before the speed is pushed, and resumeDisplay runs last, so
        // handleSpeed finds the display processor's vehicle state for the chosen view.
        tordeDexEvent.startTordeDex(bv_default);
        handleSpeed(speed);
        resumeDisplay();
    }
    /**
     * 停止鸟瞰功能
     */
    public void stopTordeDex() {
        StringUtil.logBuilderBoolean(StringUtil.startBuilder("stop bird view display touch home state:"), HomeReceiver.isTouchHome, "LDFY_TordeDexPresenter");
        // Only a home-key touch pauses the view, resets the display layer order and clears the
        // flag. The home page is stopped in every case.
        if (HomeReceiver.isTouchHome) {
            CameraModelManager.getInstance().getDisplayProcessor().setBVState(BVDisplayManager.BV_state.BV_PAUSE);
            // 恢复初始位置
            CameraModelManager.getInstance().getDisplayProcessor().resetDisplayLayerZ();
            HomeReceiver.isTouchHome = false;
        }
        pageCtrl.stopHomePage(false);
    }

    @Override
    public void handleSpeed(float gpsSpeed) {
        BVDisplayManager.VehicleState vs = tordeDexEvent.getDisplayProcessor().getVehicleState();
        if (null != vs) {
            vs.setSpeed(gpsSpeed);
        }
        LogUtil.i("LDFY_TordeDexPresenter", "handle speed: " + gpsSpeed + " notice to vehicle state");

        // These checks are independent ifs, so every matching product check applies its own
        // thresholds in turn.
        if (GlobalManager.checkUWCPrucode()) {
            updateSpeedState(gpsSpeed, 20f, 19f);
        }

        if (GlobalManager.checkE70Product()) {
            updateSpeedState(gpsSpeed, 30f, 25f);
        }

        if (GlobalManager.checkLenovoPrucode()) {
            updateSpeedState(gpsSpeed, 30f, 26f);
        }

        if (GlobalManager.checkSinjetPrucode()) {
            updateSpeedState(gpsSpeed, 15f, 12f);
        }

        // A local copy is taken so that an unregister on another thread between the null check and
        // the call cannot cause a NullPointerException.
        IModifyBvStateScenes modify = modifyStateScenes;
        if (modify != null) {
            modify.onGpsSpeed(gpsSpeed);
        }
    }

    @Override
    public void handlerAngle(float fAngle) {
        BVDisplayManager.VehicleState vs = tordeDexEvent.getDisplayProcessor().getVehicleState();
        if (null != vs) {
            vs.setWheelDegree(fAngle);
        }
    }

    @Override
    public void handlerDoorStates(int[] states) {
        EnumConstants.CarSignalState carSignalState = EnumConstants.CarSignalState.STATE_OFF;
        BVDisplayManager.VehicleState vs = tordeDexEvent.getDisplayProcessor().getVehicleState();
        if (null != vs) {
            // Any non-zero door value turns the door signal ON. If the vehicle state is null, the
            // signal stays OFF while still being sent below.
            for (int i = 0; i < states.length; i++) {
                vs.setDoorState(i, states[i]);
                if (states[i] != 0) {
                    carSignalState = EnumConstants.CarSignalState.STATE_ON;
                }
            }
        }

        if (GlobalManager.checkSinjetPrucode()) {
            carSignalHandler.updateSignalState(EnumConstants.CarSignalType.door, carSignalState);
        }
    }

    @Override
    public void handlerRadarStates(RadarType_e radartype, int[] radardata) {
        BVDisplayManager.VehicleState vs = tordeDexEvent.getDisplayProcessor().getVehicleState();
        if (null != vs) {
            if (null == vs.getRadarStatus()) {
                return;
            }
            for (int i = 0; i < radardata.length; i++) {
                // Each radar type owns four slots. Ordinal 1 with sensor index 2 writes slot 6.
                vs.setRadarState(radartype.ordinal() * 4 + i, radardata[i]);
            }

            if (GlobalManager.getConfigParam().getConfigValueInt(ConfigParamsConstant.ConfigItem.Radar_Enable) > 0) {
                EnumConstants.CarSignalState carSignalState = EnumConstants.CarSignalState.STATE_OFF;
                int[] radarStatus = vs.getRadarStatus();
                for (int status : radarStatus) {
                    // The radar signal turns ON when any sensor reports a value in the range 1 to
                    // 1500. Zero and larger values leave it OFF.
                    if (status > 0 && status <= 1500) {
                        carSignalState = EnumConstants.CarSignalState.STATE_ON;
                    }
                }

                carSignalHandler.updateSignalState(EnumConstants.CarSignalType.radar, carSignalState);
            } else {
                this.turnOffRadar();
            }
        }
    }

    @Override
    public void updateWheelSpeedPulseData(AlgoDataBean algoDataBean) {
        // Fills the shared CAN info record field by field, and UpdateCanInfoCur runs only after
        // the record is complete. Gear is 1 when the rear signal is on, and lTime is the frame's
        // timer stamp minus the bean's time.
        CanAnalyzeManager.getInstance().mAnlsCanInfo.fSpeed = algoDataBean.getmSpeed();
        CanAnalyzeManager.getInstance().mAnlsCanInfo.nAngleIDLen = algoDataBean.getmAngleIDLen();
        CanAnalyzeManager.getInstance().mAnlsCanInfo.uFrontWheelPulse = algoDataBean.getmFrontWheelPulse();
        CanAnalyzeManager.getInstance().mAnlsCanInfo.uRearWheelPulse = algoDataBean.getmRearWheelPulse();
        CanAnalyzeManager.getInstance().mAnlsCanInfo.nWheelPulse = (int) algoDataBean.getmWheelPulse();
        CanAnalyzeManager.getInstance().mAnlsCanInfo.fAngle = algoDataBean.getmWheelAngle();
        CanAnalyzeManager.getInstance().mAnlsCanInfo.nGear = this.carSignalHandler.isRearOn() ? 1 : 0;
        long lTime = CanAnalyzeManager.getInstance().getTimerStamp(algoDataBean.getFrameId()) - algoDataBean.getmTime();
        CanAnalyzeManager.getInstance().mAnlsCanInfo.lTime = lTime;
        CanAnalyzeManager.getInstance().UpdateCanInfoCur();
    }

}
