/*
 * Maps each command, identified by a function-id byte and a sub-id byte, to the name of the
 * handler class that processes it. Each constant stores its two bytes and the handler's class
 * name, and getCmd packs the pair into one int key. Every (function id, sub id) pair in the list
 * is distinct, so each key points to exactly one handler name. One handler class can serve many
 * keys, as CanConfigHandler does for every 0x94 entry.
 */
package com.velsatra.sdk.canbus.config;

import com.velsatra.sdk.canbus.framework.commframe.ICMDHandler;
import com.velsatra.sdk.canbus.handle.AccCmdHandler;
import com.velsatra.sdk.canbus.handle.CanConfigHandler;
import com.velsatra.sdk.canbus.handle.CanDataReportCmdHandler;
import com.velsatra.sdk.canbus.handle.CarsKnobDataReportCmdHandler;
import com.velsatra.sdk.canbus.handle.DefaultCmdHandler;
import com.velsatra.sdk.canbus.handle.DoorWindowCmdHandler;
import com.velsatra.sdk.canbus.handle.GSensorCmdHandler;
import com.velsatra.sdk.canbus.handle.GetTimeStampCmdHandler;
import com.velsatra.sdk.canbus.handle.GetVersionCmdHandler;
import com.velsatra.sdk.canbus.handle.HeadlightsCmdHandler;
import com.velsatra.sdk.canbus.handle.HeartbeatCMDHandler;
import com.velsatra.sdk.canbus.handle.IRPowerCmdHandler;
import com.velsatra.sdk.canbus.handle.KeyPCmdHandler;
import com.velsatra.sdk.canbus.handle.LightFlashCmdHandler;
import com.velsatra.sdk.canbus.handle.MachineConfigHandler;
import com.velsatra.sdk.canbus.handle.McuExceptionCmdHandler;
import com.velsatra.sdk.canbus.handle.RearGearCmdHandler;
import com.velsatra.sdk.canbus.handle.SecurityKeyCmdHandler;
import com.velsatra.sdk.canbus.handle.SetDetectVoltageCmdHandler;
import com.velsatra.sdk.canbus.handle.SetTimeStampCmdHandler;
import com.velsatra.sdk.canbus.handle.SleepCmdHandler;
import com.velsatra.sdk.canbus.handle.TouchDataReportCmdHandler;
import com.velsatra.sdk.canbus.handle.UpgradeCmdHandler;

/**
 * 命令回调类领域模型
 */
public enum CommCmdHandlerConfig {
    /**
     * Arguments are function id, sub id and handler class; for this entry getCmd yields 0xa0 << 8
     * + 0x01 = 40960 + 1 = 40961.
     */
    IR_POWER_KEY((byte) 0xa0, (byte) 0x01, IRPowerCmdHandler.class),                    // 处理方向盘按键
    ACC_EVENT_CMD((byte) 0xa0, (byte) 0x02, AccCmdHandler.class),
    GSENSOR_EVENT_CMD((byte) 0xa0, (byte) 0x03, GSensorCmdHandler.class),               // 处理gsensor
    TURN_LIGHT_EVENT((byte) 0xa0, (byte) 0x04, LightFlashCmdHandler.class),
    REAR_GEAR_EVENT((byte) 0xa0, (byte) 0x05, RearGearCmdHandler.class),                // 处理倒车
    /**
     * This reserved entry reuses DefaultCmdHandler, the same class as DEFAULT_CMD, so its key
     * resolves to the same handler name as the fallback.
     */
    SWITCH_CAMERA((byte) 0xa0, (byte) 0x06, DefaultCmdHandler.class),                   // 保留，切换摄像头
    SET_DETECT_VOLTAGE((byte) 0xa0, (byte) 0x07, SetDetectVoltageCmdHandler.class),
    SYSTEM_SLEEP_CMD((byte) 0xa0, (byte) 0x08, SleepCmdHandler.class),
    TIME_STAMP_SET((byte) 0xa0, (byte) 0x0b, SetTimeStampCmdHandler.class),             // 设置时间戳
    TIME_STAMP_GET((byte) 0xa0, (byte) 0x0c, GetTimeStampCmdHandler.class),             // 获取时间戳
    SYSTEM_SECURITY_KEY((byte) 0xa0, (byte) 0x0e, SecurityKeyCmdHandler.class),
    MCU_EXEPTION((byte) 0xa0, (byte) 0x0f, McuExceptionCmdHandler.class),
    REQUEST_MCU_VERSION((byte) 0xa1, (byte) 0x01, GetVersionCmdHandler.class),          // 请求发送版本号
    /**
     * The master and sub upgrade entries share UpgradeCmdHandler, so two keys, 0xa201 and 0xa202,
     * yield the same class name.
     */
    REQUEST_SOFT_UPGRADE_MCU_MASTER((byte) 0xa2, (byte) 0x01, UpgradeCmdHandler.class),
    REQUEST_SOFT_UPGRADE_MCU_SUB((byte) 0xa2, (byte) 0x02, UpgradeCmdHandler.class),
    HEART_BEAT_PKG((byte) 0xa3, (byte) 0x01, HeartbeatCMDHandler.class),                // 主板与MCU之间的心跳包
    /**
     * Sub ids under 0xa4 are not listed in order (0x06, 0x03, 0x02); declaration order only
     * affects ordinal() and values(), not the keys.
     */
    CAN_DATA_REPORT((byte) 0xa4, (byte) 0x06, CanDataReportCmdHandler.class),           // 车数据主动上报
    TOUCH_DATA_REPORT((byte) 0xa4, (byte) 0x03, TouchDataReportCmdHandler.class),       // 触屏按键数据上报
    KNOB_DATA_REPORT((byte) 0xa4, (byte) 0x02, CarsKnobDataReportCmdHandler.class),     // 车内按键数据上报
    KEYP_EVENT_CMD((byte) 0xa0, (byte) 0x11, KeyPCmdHandler.class),                     // 软按键事件
    DOOR_STATE_EVENT_CMD((byte) 0xa0, (byte) 0x12, DoorWindowCmdHandler.class),                     // 主动上报当前四门状态
    /**
     * Each 0x94 entry maps to CanConfigHandler; this one packs to 148 * 256 + 0x31 = 37888 + 49 =
     * 37937.
     */
    CAN_CONF_DEVICE_CMD((byte) 0x94, (byte) 0x31, CanConfigHandler.class),// Can主设备类型查询
    CAN_CONF_TYPE_CMD((byte) 0x94, (byte) 0x01, CanConfigHandler.class),// Can从设备类型查询
    CAN_CONF_ENTER_CMD((byte) 0x94, (byte) 0x10, CanConfigHandler.class),// Can进入配置界面
    CAN_CONF_SPEED_CMD((byte) 0x94, (byte) 0x02, CanConfigHandler.class),//车速score配置
    CAN_CONF_ENGINE_CMD((byte) 0x94, (byte) 0x03, CanConfigHandler.class),//engine score配置
    CAN_CONF_IGNITION_CMD((byte) 0x94, (byte) 0x04, CanConfigHandler.class),//Ignition score配置
    CAN_CONF_GEAR_CMD((byte) 0x94, (byte) 0x05, CanConfigHandler.class),//Gear score配置
    CAN_CONF_TURNSIGNAL_CMD((byte) 0x94, (byte) 0x06, CanConfigHandler.class),//Turn Signal score配置
    CAN_CONF_CAVEAT_CMD((byte) 0x94, (byte) 0x07, CanConfigHandler.class),//Caveat score配置
    CAN_CONF_LIGHT_CMD((byte) 0x94, (byte) 0x08, CanConfigHandler.class),//Light score配置
    CAN_CONF_ANGLE_CMD((byte) 0x94, (byte) 0x09, CanConfigHandler.class),//Angle score配置
    CAN_CONF_COMPATIBLE_CMD((byte) 0x94, (byte) 0x0a, CanConfigHandler.class),//Compatible score配置
    CAN_CONF_BRAKE_CMD((byte) 0x94, (byte) 0x0b, CanConfigHandler.class),//Brake score配置
    CAN_CONF_SWHEEL_CMD((byte) 0x94, (byte) 0x0c, CanConfigHandler.class),//Steering wheel score配置
    CAN_CONF_DATE_CMD((byte) 0x94, (byte) 0x0d, CanConfigHandler.class),//date score配置
    CAN_CONF_TIMER_CMD((byte) 0x94, (byte) 0x0e, CanConfigHandler.class),//timer score配置
    CAN_CONF_VSCOMPATIBLE_CMD((byte) 0x94, (byte) 0x0f, CanConfigHandler.class),//vs compatible score配置
    CAN_CONF_ESC_CMD((byte) 0x94, (byte) 0x60, CanConfigHandler.class),//ESC score配置
    CAN_CONF_WIDGET_CMD((byte) 0x94, (byte) 0xb0, CanConfigHandler.class),// widget配置
    CAN_CONF_AIRFORMAT_CMD((byte) 0x94, (byte) 0xb1, CanConfigHandler.class),//空调格式配置
    CAN_CONF_ASVERSION_CMD((byte) 0x94, (byte) 0xbf, CanConfigHandler.class),//android版本号
    CAN_CONF_WHELL_PULSE_CMD((byte) 0x94, (byte) 0x17, CanConfigHandler.class),//车轮脉冲配置
    CAN_CONF_RADAR_DIR_CMD((byte) 0x94, (byte) 0x1e, CanConfigHandler.class),//雷达方向配置
    CAN_CONF_RADAR_FRONT_CMD((byte) 0x94, (byte) 0x14, CanConfigHandler.class),//前雷达配置
    CAN_CONF_RADAR_REAR_CMD((byte) 0x94, (byte) 0x15, CanConfigHandler.class),//后雷达配置
    CAN_CONF_CAR_SCREEN_CMD((byte) 0x94, (byte) 0x19, CanConfigHandler.class),
    HEAD_LIGHTS_EVENT((byte) 0xa0, (byte) 0x0d, HeadlightsCmdHandler.class),                     // 大灯状态检测
    MACHINE_CONF_SWITCH((byte) 0xa5, (byte) 0x01, MachineConfigHandler.class),                     // 进入停车看车系统
    MACHINE_CONF_QUERYSWITCH((byte) 0xa5, (byte) 0x03, MachineConfigHandler.class),                     // 查询视频设备是否正常
    /**
     * The fallback key is 0xff << 8 + 0xff = 65535, the largest value getCmd can produce.
     */
    DEFAULT_CMD((byte) 0xff, (byte) 0xff, DefaultCmdHandler.class);                    // 默认处理器

    <T extends ICMDHandler> CommCmdHandlerConfig(byte fid, byte sid, Class<T> cls) {
        this.mFid = fid;
        this.mSid = sid;
        // Class.getName returns the binary name, which uses '$' rather than '.' for nested
        // classes.
        this.mClassName = cls.getName();
    }

    public String getClassName() {
        return mClassName;
    }

    public String mClassName;

    /**
     * Java bytes are signed, so function ids such as 0xa0 are stored as -96; read them through
     * getCmd or mask them with 0xFF.
     */
    public byte mFid;
    public byte mSid;

    /**
     * Masking each byte with 0xFF turns it into 0..255 before the shift; without it 0xa0 would
     * sign-extend to -96 and give a negative key. For REAR_GEAR_EVENT, -96 & 0xFF = 160, 160 << 8
     * = 40960, plus sid 5 gives 40965. Because the sub id never exceeds 255, + acts like |, and
     * the result stays within 0..65535.
     */
    public int getCmd() {
        return ((mFid & 0xFF) << 8) + (mSid & 0xFF);
    }
}
