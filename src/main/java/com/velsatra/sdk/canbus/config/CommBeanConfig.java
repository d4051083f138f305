/*
 * Lookup table that maps a two-byte command key, a function id (fid) and a sub id (sid), to the
 * fully qualified name of the bean class that handles that command. Each constant records its pair
 * and a class name when the enum is initialized. getClassName scans the constants in declaration
 * order and returns the first matching name, or null if none matches. Entries are grouped by fid:
 * thirteen share 0xA0, and all 26 beans from the cancfg package share 0x94. Adding a command means
 * adding one constant with an unused pair and a class that implements ICmdBeanBase.
 */
package com.velsatra.sdk.canbus.config;

import com.velsatra.sdk.canbus.beans.base.DipSwitchBean;
import com.velsatra.sdk.canbus.beans.base.HeartbeatCmdBean;
import com.velsatra.sdk.canbus.beans.base.IRPowerCmdBean;
import com.velsatra.sdk.canbus.beans.base.McuExceptionCmdBean;
import com.velsatra.sdk.canbus.beans.base.QueryDipSwitchBean;
import com.velsatra.sdk.canbus.beans.base.ReportCarKnobBean;
import com.velsatra.sdk.canbus.beans.base.ReportTouchBean;
import com.velsatra.sdk.canbus.beans.base.ReportedCanDataCmdBean;
import com.velsatra.sdk.canbus.beans.base.SecurityKeyBean;
import com.velsatra.sdk.canbus.beans.base.SleepBean;
import com.velsatra.sdk.canbus.beans.base.TimeStampCmdBean;
import com.velsatra.sdk.canbus.beans.base.UpgradeMcuMasterCmdBean;
import com.velsatra.sdk.canbus.beans.base.UpgradeMcuSubCmdBean;
import com.velsatra.sdk.canbus.beans.base.VersionInfoBean;
import com.velsatra.sdk.canbus.beans.cancfg.CanAIRFormatBean;
import com.velsatra.sdk.canbus.beans.cancfg.CanASVersionBean;
import com.velsatra.sdk.canbus.beans.cancfg.CanAngleBean;
import com.velsatra.sdk.canbus.beans.cancfg.CanBrakeBean;
import com.velsatra.sdk.canbus.beans.cancfg.CanCarScreen;
import com.velsatra.sdk.canbus.beans.cancfg.CanCaveatBean;
import com.velsatra.sdk.canbus.beans.cancfg.CanCompatibleBean;
import com.velsatra.sdk.canbus.beans.cancfg.CanDateBean;
import com.velsatra.sdk.canbus.beans.cancfg.CanDeviceBean;
import com.velsatra.sdk.canbus.beans.cancfg.CanESCBean;
import com.velsatra.sdk.canbus.beans.cancfg.CanEngineBean;
import com.velsatra.sdk.canbus.beans.cancfg.CanEnterBean;
import com.velsatra.sdk.canbus.beans.cancfg.CanGearBean;
import com.velsatra.sdk.canbus.beans.cancfg.CanIgnitionBean;
import com.velsatra.sdk.canbus.beans.cancfg.CanLightBean;
import com.velsatra.sdk.canbus.beans.cancfg.CanRadarDir;
import com.velsatra.sdk.canbus.beans.cancfg.CanRadarFront;
import com.velsatra.sdk.canbus.beans.cancfg.CanRadarRear;
import com.velsatra.sdk.canbus.beans.cancfg.CanSWheelBean;
import com.velsatra.sdk.canbus.beans.cancfg.CanSpeedBean;
import com.velsatra.sdk.canbus.beans.cancfg.CanTimerBean;
import com.velsatra.sdk.canbus.beans.cancfg.CanTurnSignalBean;
import com.velsatra.sdk.canbus.beans.cancfg.CanTypeBean;
import com.velsatra.sdk.canbus.beans.cancfg.CanVSCompatibleBean;
import com.velsatra.sdk.canbus.beans.cancfg.CanWheelPulseBean;
import com.velsatra.sdk.canbus.beans.cancfg.CanWidgetBean;
import com.velsatra.sdk.canbus.beans.carsignal.AccCmdBean;
import com.velsatra.sdk.canbus.beans.carsignal.CarKeyPCmdBean;
import com.velsatra.sdk.canbus.beans.carsignal.CarLightsCmdBean;
import com.velsatra.sdk.canbus.beans.carsignal.DoorWindowStateBean;
import com.velsatra.sdk.canbus.beans.carsignal.GSensorCmdBean;
import com.velsatra.sdk.canbus.beans.carsignal.LightsFlashCmdBean;
import com.velsatra.sdk.canbus.beans.carsignal.RearGearCmdBean;
import com.velsatra.sdk.canbus.framework.commframe.ICmdBeanBase;

/**
 * Each fid/sid pair in this table appears once, so the scan order does not change any result. If a
 * pair were repeated, the constant declared earlier would win. One class may serve two pairs, as
 * TimeStampCmdBean does for sids 0x0B and 0x0C.
 */
public enum CommBeanConfig {
    /**
     * (byte) 0xA0 is -96 as a Java byte. getClassName compares in the same signed form, so a
     * caller passes the raw frame byte with no masking.
     */
    IR_POWER_KEY((byte) 0xA0, (byte) 0x01, IRPowerCmdBean.class),
    ACC_EVENT_CMD((byte) 0xA0, (byte) 0x02, AccCmdBean.class),
    GSENSOR_EVENT_CMD((byte) 0xA0, (byte) 0x03, GSensorCmdBean.class),
    TURN_LIGHT_EVENT((byte) 0xA0, (byte) 0x04, LightsFlashCmdBean.class),
    REAR_GEAR_EVENT((byte) 0xA0, (byte) 0x05, RearGearCmdBean.class),
    SYSTEM_SLEEP_CMD((byte) 0xA0, (byte) 0x08, SleepBean.class),
    TIME_STAMP_SET((byte) 0xA0, (byte) 0x0B, TimeStampCmdBean.class),
    TIME_STAMP_GET((byte) 0xA0, (byte) 0x0C, TimeStampCmdBean.class),
    SYSTEM_SECURITY_KEY((byte) 0xA0, (byte) 0x0E, SecurityKeyBean.class),
    EXCEPTION_CMD((byte) 0xA0, (byte) 0x0F, McuExceptionCmdBean.class),
    HEAD_LIGHTS_EVENT((byte) 0xA0, (byte) 0x0D, CarLightsCmdBean.class),
    KEYP_EVENT_CMD((byte) 0xA0, (byte) 0x11, CarKeyPCmdBean.class),
    DOOR_STATE_EVENT_CMD((byte) 0xA0, (byte) 0x12, DoorWindowStateBean.class),
    REQUEST_MCU_VERSION((byte) 0xA1, (byte) 0x01, VersionInfoBean.class),
    REQUEST_SOFT_UPGRADE_MCU_MASTER((byte) 0xA2, (byte) 0x01, UpgradeMcuMasterCmdBean.class),
    REQUEST_SOFT_UPGRADE_MCU_SUB((byte) 0xA2, (byte) 0x02, UpgradeMcuSubCmdBean.class),
    HEART_BEAT_PKG((byte) 0xA3, (byte) 0x01, HeartbeatCmdBean.class),
    CAN_DATA_REPORT((byte) 0xA4, (byte) 0x06, ReportedCanDataCmdBean.class)               ,
    /**
     * 0x3 is the same value as 0x03. Sids under 0xA4 need not be declared in numeric order,
     * because lookup compares every entry.
     */
    TOUCH_DATA_REPORT((byte) 0xA4, (byte) 0x3, ReportTouchBean.class)                      ,
    KNOB_DATA_REPORT((byte) 0xA4, (byte) 0x2, ReportCarKnobBean.class)                     ,
    CAN_CONF_ENTER_CMD((byte) 0x94, (byte) 0x10, CanEnterBean.class)                       ,
    CAN_CONF_TYPE_CMD((byte) 0x94, (byte) 0x01, CanTypeBean.class)                         ,
    CAN_CONF_SPEED_CMD((byte) 0x94, (byte) 0x02, CanSpeedBean.class)                       ,
    CAN_CONF_ENGINE_CMD((byte) 0x94, (byte) 0x03, CanEngineBean.class)                     ,
    CAN_CONF_IGNITION_CMD((byte) 0x94, (byte) 0x04, CanIgnitionBean.class)                 ,
    CAN_CONF_GEAR_CMD((byte) 0x94, (byte) 0x05, CanGearBean.class)                         ,
    CAN_CONF_TURNSIGNAL_CMD((byte) 0x94, (byte) 0x06, CanTurnSignalBean.class)             ,
    CAN_CONF_CAVEAT_CMD((byte) 0x94, (byte) 0x07, CanCaveatBean.class)                     ,
    CAN_CONF_LIGHT_CMD((byte) 0x94, (byte) 0x08, CanLightBean.class)                       ,
    CAN_CONF_ANGLE_CMD((byte) 0x94, (byte) 0x09, CanAngleBean.class)                       ,
    CAN_CONF_COMPATIBLE_CMD((byte) 0x94, (byte) 0x0A, CanCompatibleBean.class)             ,
    CAN_CONF_BRAKE_CMD((byte) 0x94, (byte) 0x0B, CanBrakeBean.class)                       ,
    CAN_CONF_SWHEEL_CMD((byte) 0x94, (byte) 0x0C, CanSWheelBean.class)                     ,
    CAN_CONF_DATE_CMD((byte) 0x94, (byte) 0x0D, CanDateBean.class)                         ,
    CAN_CONF_TIMER_CMD((byte) 0x94, (byte) 0x0E, CanTimerBean.class)                       ,
    CAN_CONF_VSCOMPATIBLE_CMD((byte) 0x94, (byte) 0x0F, CanVSCompatibleBean.class)         ,
    CAN_CONF_DEVICE_CMD((byte) 0x94, (byte) 0x31, CanDeviceBean.class)                     ,
    CAN_CONF_ESC_CMD((byte) 0x94, (byte) 0x60, CanESCBean.class)                           ,
    /**
     * 0xB0, 0xB1 and 0xBF are above 0x7F, so they are stored as negative bytes (0xB0 is -80). A
     * caller holding the sid as the int 176 must cast it to byte before the lookup, or nothing
     * will match.
     */
    CAN_CONF_WIDGET_CMD((byte) 0x94, (byte) 0xB0, CanWidgetBean.class)                     ,
    CAN_CONF_AIRFORMAT_CMD((byte) 0x94, (byte) 0xB1, CanAIRFormatBean.class)               ,
    CAN_CONF_ASVERSION_CMD((byte) 0x94, (byte) 0xBF, CanASVersionBean.class)               ,
    CAN_CONF_WHELL_PULSE_CMD((byte) 0x94, (byte) 0x17, CanWheelPulseBean.class)            ,
    CAN_CONF_RADAR_DIR_CMD((byte) 0x94, (byte) 0x1E, CanRadarDir.class)                    ,
    CAN_CONF_RADAR_FRONT_CMD((byte) 0x94, (byte) 0x14, CanRadarFront.class)                ,

    CAN_CONF_RADAR_REAR_CMD((byte) 0x94, (byte) 0x15, CanRadarRear.class)                  ,

    CAN_CONF_CAR_SCREEN_CMD((byte) 0x94, (byte) 0x19, CanCarScreen.class)                  ,
    MACHINE_CONF_SWITCH((byte) 0xA5, (byte) 0x01, DipSwitchBean.class)                     ,
    MACHINE_CONF_QUERYSWITCH((byte) 0xA5, (byte) 0x03, QueryDipSwitchBean.class)



    ;

    /**
     * Public and non-final, like mSid and mClzName, so an assignment would change the key or the
     * result for every later lookup.
     */
    public byte mFid;

    public byte mSid;

    /**
     * Only the name from Class.getName is kept, not the Class object. For example, TIME_STAMP_SET
     * holds "com.velsatra.sdk.canbus.beans.base.TimeStampCmdBean".
     */
    public String mClzName;

    <T extends ICmdBeanBase> CommBeanConfig(byte fid, byte sid, Class<T> clazz) {
        mFid = fid;
        mSid = sid;
        // The bound T extends ICmdBeanBase makes the compiler reject any class that does not
        // implement ICmdBeanBase.
        mClzName = clazz.getName();
    }

    /**
     * Runs a linear scan over values(), which returns a new copy of the 48 constants on each call.
     * For example, fid (byte) 0xA0 with sid 0x0B matches TIME_STAMP_SET and returns the
     * TimeStampCmdBean name. Fid 0xA0 with sid 0x06 matches nothing and returns null, so callers
     * must handle null.
     */
    public static String getClassName(byte Fid, byte Sid) {
        String strName = null;

        for (CommBeanConfig item : values()) {
            if ((item.getFid() == Fid) && (item.getSid() == Sid)) {
                strName = item.mClzName;
                break;
            }
        }

        return strName;
    }

    /**
     * Private; its only use is the comparison inside getClassName.
     */
    private byte getFid() {
        return mFid;
    }

    private byte getSid() {
        return mSid;
    }
}
