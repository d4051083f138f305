/*
 * Declares the control surface of a surround-view camera and its display. It covers lifecycle
 * calls that open, start, stop and release the camera, and accessors for the camera, the display
 * processor and the lens and sensor lists. It also covers ADAS setup and teardown and listener
 * registration. The constants give a broadcast action name, three ADAS state codes and a layer
 * base value.
 */
package com.velsatra.tordedex.event;

import com.velsatra.tordedex.BVDisplayManager;
import com.velsatra.tordedex.algo.AlgoDetectionBean;
import com.velsatra.tordedex.media.camera.ICameraErrorListener;
import com.velsatra.tordedex.media.display.IDisplayProc;
import com.velsatra.hardware.camera.I360CameraInterface;

/**
 * 底层BirdView状态接口
 */
public interface ITordeDexEvent {
    String ACTION_VEHICLE_STAT = "com.velsatra.tordedex.VEHICLE_STAT";

    /**
     * The three ADAS state codes are consecutive, running from 0xF01 to 0xF03.
     */
    int STATE_ADAS_BSD = 0xF01;
    int STATE_ADAS_DOW = 0xF02;
    int STATE_ADAS_LDW = 0xF03;

    // 图层基准值
    int ABOVE_LAYER = 20;

    /**
     * 相机死亡
     */
    void cameraDeadth();

    /**
     * 相机复活（仅调用相机运行部分）
     * 耗时操作
     */
    void initTordeDex();

    /**
     * 开启画面（不会做过多处理）
     *
     * @param bvState 开启的状态
     */
    void startTordeDex(BVDisplayManager.BV_state bvState);

    /***
     * 停止环视显示
     */
    void stopTordeDex();

    /**
     * 重置相机信息
     */
    void tordedexDeath();

    I360CameraInterface get360Camera();

    /**
     * TordeDexEventManager returns the camera count here, or 4 when it has no camera.
     */
    int getCameraTypeModule();

    IDisplayProc getDisplayProcessor();

    String[] getLensList();

    String[] getSensorList();

    /**
     * 初始化算法配置
     */
    void initAdasConfig();

    /**
     * 释放算法配置
     */
    void releaseAdasConfig();

    /**
     * 环视相机释放
     */
    void releaseTordeDex();

    /***
     * 设置视频信号错误回调
     * @param listener 错误回调接口
     */
    void setCameraErrorListener(ICameraErrorListener listener);

    /**
     * 注册环视错误信息监听
     */
    void setTordedexErrorListener(BVDisplayManager.ITordedexErrorListener listener);

    void setRecordEnable(boolean problemReportRecordEnable);

    void registVehicleStateListener(IVehicleStateListener listener);

    void updateAlgoJtBean(AlgoDetectionBean[] bean);
}
