/*
 * Drives a surround-view camera and its display. The constructor builds the camera, the display
 * controller, the ADAS listener and a started worker thread. initTordeDex opens the camera and
 * starts capture, startTordeDex and stopTordeDex switch the display, and releaseTordeDex tears
 * everything down. Every open goes through openCameraWithRetry, which shares cameraOpenFailCount
 * with its callers; at five failures the app is killed so it restarts. cameraDeadth and
 * initTordeDex share cameraDeathFlag, so recovery runs for one caller at a time and the
 * camera-error event is posted once. Every change to the display processor's camera or rectangle
 * is made while holding this object's monitor.
 */
package com.velsatra.tordedex.event;

import app.tordedex.events.TordeDexAdasListener;
import app.tordedex.events.TordeDexEventThread;
import app.text.StringUtil;

import android.os.Handler;

import com.velsatra.tordedex.AlgoAdasManager;
import com.velsatra.tordedex.BVDisplayManager;
import com.velsatra.tordedex.IAdasNotifier;
import com.velsatra.tordedex.LuaSettingManager;
import com.velsatra.tordedex.MapGooLive;
import com.velsatra.tordedex.algo.AlgoDetectionBean;
import com.velsatra.tordedex.constant.LuaParamsConstant;
import com.velsatra.tordedex.media.camera.CameraErrorCallback;
import com.velsatra.tordedex.media.camera.ICameraErrorListener;
import com.velsatra.tordedex.media.display.BVDisplayControl;
import com.velsatra.tordedex.media.display.IDisplayProc;
import com.velsatra.tordedex.utils.ScreenParam;
import com.velsatra.hardware.camera.CameraFactory;
import com.velsatra.hardware.camera.I360CameraInterface;
import com.velsatra.sdk.app.AbsBaseHandlerThread;
import com.velsatra.sdk.data.preference.SharePreferenceUtils;
import com.velsatra.support.AppUtils;
import com.velsatra.support.LogUtil;
import com.velsatra.support.SystemUtils;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;

public class TordeDexEventManager implements ITordeDexEvent {
    private static final String TAG = "TordeDexEventManager";

    /**
     * Evaluated once, when the class loads, so later changes in what checkMapGooLiveStatus reports
     * are not seen through this field.
     */
    public static boolean mapGooLiveEnabled =
            SharePreferenceUtils.checkMapGooLiveStatus();
    public BVDisplayManager displayManager = null;
    // 显示处理器
    public IDisplayProc displayProcessor = null;

    // 360相机
    public I360CameraInterface cameraInterface = null;

    public String[] sensorList = null;
    public String[] lensList = null;

    /**
     * Counts failed open attempts; five or more means the camera is treated as dead and the app is
     * restarted. Reset only in releaseTordeDex.
     */
    public int cameraOpenFailCount = 0;
    /**
     * Passed to CameraFactory here and later to MapGooLive.initialize.
     */
    public int cameraId = 0;

    // 地图直播
    public MapGooLive mapGooLive = null;
    // 相机死亡Flag
    public AtomicBoolean cameraDeathFlag = new AtomicBoolean(false);

    // ADAS初始化Flag
    public AtomicBoolean adasInitFlag = new AtomicBoolean(false);

    /**
     * Null until setCameraErrorListener runs; openCameraWithRetry hands its current value to the
     * camera on every attempt.
     */
    public CameraErrorCallback cameraErrorCallback;

    /***
     * 消息处理线程
     */
    public AbsBaseHandlerThread workerThread;

    public Handler handler;

    public IAdasNotifier adasListener;

    public TordeDexEventManager(String tordedexLuaPath, int cameraId) {
        this.cameraId = cameraId;
        // 初始化Camera
        cameraInterface = CameraFactory.getCameraInstance(cameraId);
        // 初始化displayManager
        displayManager = new BVDisplayManager();
        AppUtils.getApplicationContext();
        // 初始化显示控制（配置文件路径）
        displayProcessor = new BVDisplayControl(displayManager, tordedexLuaPath);
        // 初始化Adas Listener
        adasListener = new TordeDexAdasListener(this);

        // The worker thread runs from construction on, while the camera is only opened later, in
        // initTordeDex.
        workerThread = new TordeDexEventThread(this, TAG);
        workerThread.start();

        AlgoAdasManager.getInstance();
    }

    @Override
    public void cameraDeadth() {
        boolean isInit = displayProcessor.getInitialized();
        StringUtil.logBoolean("camera dead function initialized:", isInit, TAG);
        // Only the caller that flips the flag from false to true runs recovery; a call made while
        // the flag is set returns at once.
        if (cameraDeathFlag.compareAndSet(false, true)) {
            synchronized (this) {
                displayProcessor.setDisplayCamera(null, true);
            }

            // When the display was never initialised, only the camera detach runs and the death
            // flag stays set, so initTordeDex later clears it and posts the error event.
            if (isInit) {
                // 结束算法
                AlgoAdasManager.getInstance().stopAdasModule();
                // 重置显示界面
                displayProcessor.setBVState(BVDisplayManager.BV_state.BV_START);
                displayProcessor.setBVState(BVDisplayManager.BV_state.BV_STOP);
                // 停止相机
                cameraInterface.stop();
                // 重新打开相机
                openCameraWithRetry();
                // Failures add to any count left by earlier opens. For example, if initTordeDex
                // already had three failed attempts, only two more are possible here before the
                // count reaches five and the app restarts.
                if (cameraOpenFailCount >= 5) {
                    // reboot
                    LogUtil.e(TAG, "loop open camera always failed");
                    LogUtil.d(TAG, "Camera Device File Not Existing, Rebooting...");

                    SystemUtils.killAppToRestart();
                } else {
                    if (isInit) {
                        // Reattaches the camera to the display and reloads its parameters before
                        // capture restarts.
                        tordedexDeath();
                        cameraInterface.start();
                        cameraInterface.waitForStarted();
                    }

                    // The error event goes out only when capture is running again; otherwise
                    // recovery ends without posting it.
                    if (cameraInterface != null && cameraInterface.isCapturing()) {
                        EventBus.getDefault().post("EventBus_CameraError");
                    }

                    // Clearing the flag lets a later death run recovery again; on the restart path
                    // above it is left set.
                    cameraDeathFlag.getAndSet(false);
                }
            }
            LogUtil.i(TAG, "camera dead function end");
        }
    }

    @Override
    public void initTordeDex() {
        // An unavailable camera skips opening entirely and goes straight to the restart below.
        boolean needReboot = !cameraInterface.isCameraAvailable();

        // 如果满足启动摄像头的条件则进行摄像头的初始化操作
        if (!needReboot) {
            openCameraWithRetry();

            // openCameraWithRetry returns with a count under five only after some attempt opened
            // the camera; five or more forces the restart.
            if (cameraOpenFailCount < 5) {
                if (cameraInterface.isOpened()) {
                    synchronized (this) {
                        // 初始化displayManager相机详细信息
                        displayProcessor.setDisplayCamera(cameraInterface, false);
                        // The camera is attached and its parameters are loaded before capture
                        // starts, under the same monitor as the other display camera changes.
                        displayProcessor.loadDisplayParams();
                    }

                    // A delay of zero or less skips the wait.
                    int delayTimer = SystemUtils.getStartCameraDelayTimer();
                    if (delayTimer > 0) {
                        try {
                            Thread.sleep(delayTimer);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // 启动采图
                    cameraInterface.start();
                    // 等待启动完成
                    cameraInterface.waitForStarted();
                }

                // Capture must be running after start; if it is not, the app restarts just as it
                // would for an open failure.
                needReboot = cameraInterface == null || !cameraInterface.isCapturing();
            } else {
                needReboot = true;
            }
        }

        if (needReboot) {
            LogUtil.i(TAG, "initTordeDex open camera failed need reboot state:" + needReboot);
            LogUtil.d(TAG, "Camera Device File Not Existing, Rebooting...");
            SystemUtils.killAppToRestart();

            // The return keeps the list loading and the error event below from running on the
            // restart path.
            return;
        }

        // 启动一个读取sensor和lens列表信息的线程
        new Thread(new Runnable() {
            @Override
            public void run() {
                LuaSettingManager sensorLuaSetting = new LuaSettingManager(LuaParamsConstant.LUA_SENSOR_SRC);
                if (sensorLuaSetting.beginTable("Sensor", 0, false)) {
                    sensorList = sensorLuaSetting.getTableKeys();
                    sensorLuaSetting.endTable();
                }

                LuaSettingManager LuaSettingSupportLen = new LuaSettingManager(LuaParamsConstant.LUA_LENS_SRC);
                if (LuaSettingSupportLen.beginTable("Lens", 0, false)) {
                    String[] lensKeys = LuaSettingSupportLen.getTableKeys();
                    Arrays.sort(lensKeys);
                    // Puts an empty first entry ahead of the sorted keys, so the list is one
                    // longer than the keys: keys C, A become "", A, C.
                    lensList = new String[lensKeys.length + 1];
                    lensList[0] = new String("");
                    System.arraycopy(lensKeys, 0, lensList, 1, lensKeys.length);
                    LuaSettingSupportLen.endTable();
                }
            }
        }, TAG).start();


        // 死亡只能发送一次
        if (cameraDeathFlag.compareAndSet(true, false)) {
            if (cameraInterface != null && cameraInterface.isCapturing()) {
                // 死亡通知给事件
                EventBus.getDefault().post("EventBus_CameraError");
            }
        }
        LogUtil.i(TAG, "init bird view function end");
    }

    /***
     * 开启环视显示
     *
     * @param bvState
     */
    @Override
    public void startTordeDex(final BVDisplayManager.BV_state bvState) {
        // With no camera object the start still goes ahead; with one, the camera must already be
        // opened.
        boolean needStart =
                cameraInterface != null ? cameraInterface.isOpened() : true;
        if (needStart) {
            // 双路相机时使用COOLPLAY状态
            BVDisplayManager.BV_state defaultBvState =
                    (2 == getCameraTypeModule()) ?
                            BVDisplayManager.BV_state.BV_COOLPLAY : bvState;
            // 设置显示区域
            synchronized (this) {
                displayProcessor.setDisplayRect(ScreenParam.displayLeft, ScreenParam.displayTop, ScreenParam.getScreenWidth(), ScreenParam.getScreenHeight());
            }


            LogUtil.i(TAG, "start Bird View default status:" + defaultBvState);
            displayProcessor.setBVState(defaultBvState);
            synchronized (this) {
                // The same rectangle is applied again after the state change, with the same screen
                // values as before it.
                displayProcessor.setDisplayRect(ScreenParam.displayLeft, ScreenParam.displayTop, ScreenParam.getScreenWidth(), ScreenParam.getScreenHeight());
            }

            displayManager.getmVehicleState().setSpeed(1.2f);

            // Created at most once between releases: releaseTordeDex nulls it, so the next start
            // builds a new one.
            if (mapGooLiveEnabled && mapGooLive == null) {
                mapGooLive = new MapGooLive();
                mapGooLive.initialize(displayManager.getOutputInterface(), cameraId);
            }
        }
    }

    /**
     * Each attempt first closes the camera and installs the current error callback. An exception,
     * a false open, or a camera still not opened after the wait counts as one failure and starts
     * another attempt. The method returns normally whether or not the camera opened, so callers
     * read cameraOpenFailCount to learn the outcome; a success does not reset the count.
     */
    public final void openCameraWithRetry() {
        try {
            // 打开相机
            LogUtil.d(TAG, "loop open camera try open start 000");
            // 关闭相机
            cameraInterface.close();
            // 设置摄像头错误回调
            cameraInterface.setCameraErrorCallback(cameraErrorCallback);

            int delayTimer = SystemUtils.getOpenCameraDelayTimer();
            LogUtil.d(TAG, "loop open camera try open start 001 delay:" + delayTimer);
            if (delayTimer > 0) {
                try {
                    Thread.sleep(delayTimer);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            boolean openResult = cameraInterface.open();
            if (!openResult) {
                throw new UnsupportedOperationException();
            }

            LogUtil.d(TAG, "loop open camera try open start 002");
            // 等待相机打开
            cameraInterface.waitForOpened();

            LogUtil.d(TAG, "loop open camera try open camera count：" + cameraOpenFailCount);
            boolean openState = cameraInterface.isOpened();
            if (!openState) {
                throw new UnsupportedOperationException();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The counter bounds the recursion: starting from zero, at most five attempts run
            // before it stops retrying.
            cameraOpenFailCount += 1;
            if (cameraOpenFailCount < 5) {
                openCameraWithRetry();
            }
        }
    }

    @Override
    public void tordedexDeath() {
        synchronized (this) {
            // Unlike stopTordeDex, which passes null, this reattaches the current camera and
            // reloads the display parameters.
            displayProcessor.setDisplayCamera(get360Camera(), true);
            displayProcessor.loadDisplayParams();
        }
    }

    @Override
    public void setCameraErrorListener(final ICameraErrorListener listener) {
        cameraErrorCallback = new CameraErrorCallback(listener);
    }

    @Override
    public I360CameraInterface get360Camera() {
        return cameraInterface;
    }

    @Override
    public int getCameraTypeModule() {
        if (cameraInterface != null) {
            return cameraInterface.getCameraCount();
        }
        // Without a camera object this reports 4; startTordeDex treats only a value of 2
        // specially.
        return 4;
    }

    @Override
    public IDisplayProc getDisplayProcessor() {
        // Reads under the same monitor that guards the display camera and rectangle changes.
        synchronized (this) {
            return displayProcessor;
        }
    }

    @Override
    public String[] getLensList() {
        return lensList;
    }

    @Override
    public String[] getSensorList() {
        return sensorList;
    }

    @Override
    public void initAdasConfig() {
        if (adasInitFlag.compareAndSet(false, true)) {
            // The order is init, bind listener, then start; releaseAdasConfig undoes these steps
            // in reverse.
            AlgoAdasManager.getInstance().initAdasModule(displayManager.getOutputInterface());
            AlgoAdasManager.getInstance().bindAdasListener(adasListener);
            AlgoAdasManager.getInstance().startAdasModule();
        }
    }

    @Override
    public void releaseAdasConfig() {
        if (adasInitFlag.compareAndSet(true, false)) {
            AlgoAdasManager.getInstance().unBindAdasListener(adasListener);
            AlgoAdasManager.getInstance().stopAdasModule();
            AlgoAdasManager.getInstance().releaseAdasModule();
        }
    }

    @Override
    public void releaseTordeDex() {
        if (mapGooLive != null) {
            mapGooLive.release();
            // Nulling the instance lets the next startTordeDex create a fresh one.
            mapGooLive = null;
        }

        // 结束Adas 相关参数信息
        releaseAdasConfig();
        // The camera is stopped before it is closed. The reset count gives the next initTordeDex
        // five fresh open attempts.
        cameraInterface.stop();
        cameraInterface.close();
        // 重置打开失败计数
        cameraOpenFailCount = 0;

        LogUtil.i(TAG, "release TordeDex function end");
    }

    @Override
    public void setTordedexErrorListener(BVDisplayManager.ITordedexErrorListener listener) {
        displayManager.setErrorListener(listener);
    }

    @Override
    public void setRecordEnable(boolean recordEnable) {
    }


    @Override
    public void registVehicleStateListener(IVehicleStateListener listener) {
    }

    @Override
    public void stopTordeDex() {
        LogUtil.i(TAG, "stop bird view start");
        // 重置显示状态
        displayProcessor.setBVState(BVDisplayManager.BV_state.BV_START);
        displayProcessor.setBVState(BVDisplayManager.BV_state.BV_STOP);

        synchronized (this) {
            displayProcessor.setDisplayCamera(null, false);
        }
        LogUtil.i(TAG, "stop bird view end");
    }

    @Override
    public void updateAlgoJtBean(AlgoDetectionBean[] bean) {
        // 更新检测结果状态
        displayManager.updateDetectedStatus(bean);
    }
}
