/*
 * Lists the configuration parameters, each tied to a fixed integer key that getValue returns so
 * the setting can be stored and read under that key.
 */
package com.velsatra.sdk.constant;

public class ConfigParamsConstant {
    /**
     * 参数列表
     */
    public enum ConfigItem {

        /**
         * The keys are set explicitly and are not contiguous, jumping from 0x0b to 0x14 and from
         * 0x37 to 0x3c for example, so ordinal() is not the key. Reordering the constants keeps
         * each key, while changing a number changes the key getValue reports.
         */
        ProductCode(0x1),
        ProductVersion(0x02),
        SystemInitialized(0x03),//系统初始化
        CarTypeInitialized(0x04),//车型初始化
        CalibFileMd5(0x05),//矫正文件MD5
        CalibBackup(0x06),//矫正备份

        DefaultFlash(0x07),
        DefaultWideAngle(0x08),
        DefaultBVMODEL(0x09),

        DefaultFront(0x0a),//设置中，前方视角设置
        DVR_STATUS(0x0b),//行车录像状态
        UserDataBegin(0x14), //用户数据初始位置
        RecordPath(0x15),  //录像位置
        RecordQuality(0x16), //录像质量
        LicensePlate(0x17), //车牌

        VehicleType(0x1e), //车辆类型
        LimitRecord(0x1f), //限制录像循环

        AVM360THEME(0x20), //环视360主题设置

        WakeupRotate(0x28),  //唤醒是否自动旋转角度
        TurnDelay(0x29),   //转向场景延时
        RearDelay(0x2a),  //倒车场景延时
        EmengenDelay(0x2b), //紧急场景延时
        NavigationSuspension(0x2c),
        Radar_Enable(0x2d), //雷达开关
        NormalDelay(0x2e), //普通模式延时
        DefaultRear(0x2f), //默认后方视角

        DefaultRight3D(0x30),
        DefaultLeft3D(0x31), //默认左方3D视角

        LimitSpeed(0x32), //限制车速
        FloatWindow(0x33), //悬浮窗口使能

        Mirror_Front(0x34), //前方镜像
        Mirror_Back(0x35), //后方镜像
        Mirror_Left(0x36), //左方镜像
        Mirror_Right(0x37), //右方镜像

        WarningTone(0x3c),//报警音
        UserUart4(0x3d),
        CarLogo(0x3E),
        UserPsw(0x3F),
        UsbSteerWheel(0x40),
        RecordStatus(0x41), //设置视频录制状态的cfg key
        HomePageConfig(0x42),

        CalibExample(0x43),
        DefaultFront3D(0x44),
        DefaultRear3D(0x45),;

        public final int mKey;

        ConfigItem(int key) {
            mKey = key;
        }

        /**
         * Returns the declared key, e.g. 0x1e (30) for VehicleType, never the declaration
         * position.
         */
        public int getValue() {
            return mKey;
        }
    }
}
