/*
 * Integer codes for a calibration callback: stages 0 to 2 report progress, and negative values
 * report errors or a manual next or stop. onHandlerCalibration passes all of them as one int.
 */
package com.velsatra.tordedex.event;

public interface ICalibListener {
    /**
     * 拍照流程
     */
    int Adjust_Capturing = 0;
    int Captured_done = 1;
    /**
     * 运算流程
     */
    int Adjust_Running = 2;

    /**
     * Shares the value 0 with Adjust_Capturing, so a receiver cannot tell the two apart from the
     * number alone.
     */
    int ADJUST_ERROR_NONE = 0;
    int ADJUST_ERROR_CONFIG = -1;   // 加载配置参数失败
    int ADJUST_ERROR_NO_PATTERN = -2;   // 匹配图案数量不足
    int ADJUST_ERROR_NO_LENS = -3;  // 获取镜头信息失败
    int ADJUST_ERROR_NO_SENSOR = -4;    // 获取传感器信息失败
    int ADJUST_ERROR_PATTERN_FAILD = -5;    // 匹配方格图案失败
    int ADJUST_ERROR_CALCULATE_FALED = -8;  // 运算失败
    int ADJUST_ERROR_MANUAL_NEXT = -9;  // 下一个
    int ADJUST_ERROR_MANUAL_STOP = -10; // 停止
    int ADJUST_ERROR_CAMERA = -32;  // 相机出现问题
    int ADJUST_ERROR_MAJOR_PATTERN_0 = -64; // 大图-0 格子异常
    int ADJUST_ERROR_MINOR_PATTERN_0 = -96; // 小图-0 格子异常

    void onHandlerCalibration(int nState);
}
