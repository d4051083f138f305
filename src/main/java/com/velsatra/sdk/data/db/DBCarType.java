/*
 * Holds one vehicle's configuration record as a LitePal entity: a flat set of int columns, each a
 * public field, many with a matching getter and setter. Extending LitePalSupport lets an instance
 * be saved to and loaded from the local database, one column per field. The carResID column is
 * unique, so it is what tells rows apart. The class keeps no logic of its own: it stores whatever
 * ints it is given, with no range checks, no rules between fields and no defaults beyond Java's
 * zero for int. The one computed output, toString, reports only the five identity fields.
 */
package com.velsatra.sdk.data.db;

import app.text.StringUtil;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

/**
 * LitePal maps each non-static field of a supported type to a column, so adding, renaming or
 * removing a field here changes the table, and LitePal applies that change only when the
 * configured database version is raised. Every field is a primitive int, so a value loaded from a
 * row is never null. A stored 0 can mean either a real zero or a field that was never set.
 * LitePal's update calls skip fields still at their default of 0 unless they are marked with
 * setToDefault, so writing 0 over a non-zero value needs that extra step.
 */
public class DBCarType extends LitePalSupport {
    /**
     * Plain column with no constraint, so any number of rows may share the same value.
     */
    public int carDepartID;
    /**
     * The unique constraint means two rows can never hold the same carResID. For example, if a row
     * with carResID 101 exists, saving a second instance that also holds 101 fails the insert.
     * Because an unset int is 0, two new instances that both leave this field unset collide on 0
     * in the same way.
     */
    @Column(unique = true)
    public int carResID;
    /**
     * This field and the two type fields below are three of the five values that toString prints.
     */
    public int nCarNameId;
    public int carTypeID;// 车型ID
    public int nCarTypeNameId;

    /**
     * These four settings are bare ints with no allowed set of values, so any number, including
     * negative ones, is stored unchanged.
     */
    public int nCanBaudRate;
    public int nCanFrameMode;
    public int nCanCodeMode;
    public int nPulse_Mode;

    /**
     * The engine, speed, wheel pulse, IGN, odometer, fuel economy, gear and wheel angle groups
     * each keep three fields side by side, named ID, StartID and IDLen. The class never relates
     * them, so nothing here checks that a start plus a length stays within any bound. For example,
     * a StartID of 6 with an IDLen of 4 is stored exactly as given.
     */
    public int nEngineID;//发动机转速ID
    public int nEngineStartID;//发动机转速开始ID
    public int nEngineIDLen;//发动机转速ID长度
    /**
     * Same ID, StartID and IDLen pattern as the engine group above, and it has accessors in the
     * same way.
     */
    public int nSpeedID;//车速ID
    public int nSpeedStartID;//车速开始ID
    public int nSpeedIDLen;//车速ID结束ID

    /**
     * The four wheel pulse groups repeat the ID, StartID and IDLen pattern; each wheel's Min, Max
     * and plain value fields sit further down, beside the gear values.
     */
    public int nFrontLeftPulseID;//左前脉冲ID
    public int nFrontLeftPulseStartID;//左前脉冲开始ID
    public int nFrontLeftPulseIDLen;//左前脉冲结束ID
    public int nFrontRightPulseID;//右前脉冲ID
    public int nFrontRightPulseStartID;//右前脉冲开始ID
    public int nFrontRightPulseIDLen;//右前脉冲结束ID
    public int nRearLeftPulseID;//左后脉冲ID
    public int nRearLeftPulseStartID;//左后脉冲开始ID
    public int nRearLeftPulseIDLen;//左后脉冲结束ID
    public int nRearRightPulseID;//右后脉冲ID
    public int nRearRightPulseStartID;//右后脉冲开始ID
    public int nRearRightPulseIDLen;//右后脉冲结束ID

    /**
     * These wheel start-bit and bit-length pairs have no getters or setters, so callers read and
     * write them directly as public fields. LitePal still stores them, because it maps fields and
     * not accessors.
     */
    public int nFrontLeftStartBit;
    public int nFrontLeftBitLen;
    public int nFrontRightStartBit;
    public int nFrontRightBitLen;
    public int nRearLeftStartBit;
    public int nRearLeftBitLen;
    public int nRearRightStartBit;
    public int nRearRightBitLen;

    /**
     * IGN gets a location triple here, and its per-state values (ACC, ON, OFF, AIR and the last
     * one) appear further down.
     */
    public int nIGNID;//电瓶电压ID
    public int nIGNStartID;//电瓶电压开始ID
    public int nIGNIDLen;//电瓶电压结束ID
    /**
     * Odometer triple; accessors exist for all three fields.
     */
    public int nOdometerID;//里程ID
    public int nOdometerStartID;//里程开始ID
    public int nOdometerIDLen;//里程结束ID

    /**
     * Fuel economy and gear follow the same triple layout; the gear's individual values are the
     * nGearD through nGearN fields further down.
     */
    public int nFuelEconomyID;//油耗ID
    public int nFuelEconomyStartID;//油耗开始ID
    public int nFuelEconomyIDLen;//油耗结束ID
    public int nGearID;//档位ID
    public int nGearStartID;//档位开始ID
    public int nGearIDLen;//档位结束ID
    public int nWheelAngleID;//方向盘转角ID
    public int nWheelAngleStartID;//方向盘转角开始ID
    public int nWheelAngleIDLen;//方向盘转角结束ID
    /**
     * Time and date each have only a single ID field here; the bit positions and widths for year,
     * month, day, hour, minute and second are stored separately in the Year through Sec fields.
     */
    public int nTimeID;//时间
    public int nDateID;//日期
    /**
     * Screen position ID has no accessor; the related X, Y and state location fields are grouped
     * with nTirePressureID further down.
     */
    public int nScreenPosID;//设置屏幕位置ID

    /**
     * The radar IDs, nAlarmID, nScreenPosID and the key, remote key, rotary and rotary key IDs
     * have no getters or setters; of this block only the turn lamp, light, brake, warning and
     * wheel angle direction IDs do.
     */
    public int nFrontRadarID;//前雷达ID
    public int nRearRadarID;//后雷达ID
    public int nMiddleRightRadarID;//右中雷达ID
    public int nMiddleLeftRadarID;//左中雷达ID
    public int nRadarDirID;//雷达方向ID
    public int nLampTurnID;//转向灯信号ID
    public int nLightID;//车灯信号ID
    public int nBrakeID;//制动信号ID
    public int nWarringID;//报警信号ID
    public int nAlarmID;//报警不维持信号ID
    public int nWheelAngleDirID;//方向盘转角E/F信号ID
    public int nKeyID;//方向盘按键信号 开关位置ID
    public int nPKeyID;//遥控开关信号ID
    public int nRotaryID;//旋钮信号ID
    public int nRotaryKeyID;//旋钮按键信号ID


    /**
     * Start and length for the turn lamp group; unlike the radar fields above, these two do have
     * accessors.
     */
    public int nLampTurnStartID;//转向灯信号开始ID
    public int nLampTurnIDLen;//转向灯信号结束ID


    /**
     * Bit position, width and seven per-key values for the steering wheel keys; none of these nine
     * fields has an accessor, and nothing checks that the seven values differ from one another.
     */
    public int nKeyStartBit;//方向盘按键信号开始Bit
    public int nKeyBitLen;//方向盘按键信号长度
    public int nKeyPushMediaV;//方向盘媒体键
    public int nKeyPushMapV;//方向盘地图键
    public int nKeyPushRadioV;//方向盘收音机键
    public int nKeyPushTelV;//方向盘电话键
    public int nKeyPushOptionV;//方向盘选项键
    public int nKeyPushMenuV;//方向盘菜单键
    public int nKeyPushBackV;//方向盘返回键


    /**
     * Remote switch bit range and its on and off values; stored with no accessors and no check
     * that the two values differ.
     */
    public int nPKeyStartBit;//遥控开关信号开始Bit
    public int nPKeyBitLen;//遥控开关信号长度
    public int nPKeyOnV;//遥控开通值
    public int nPKeyOffV;//遥控关闭值


    /**
     * Radar direction bit range and its front and rear values, following the same start-bit,
     * bit-length, value layout as the brake and wheel angle direction groups.
     */
    public int nRadarDirStartBit;//雷达方向开始Bit
    public int nRadarDirBitLen;//雷达方向长度
    public int nRadarDirFrontV;//雷达方向前值
    public int nRadarDirRearV;//雷达方向后值

    /**
     * Wheel angle direction bit range plus left and right values; all four fields have accessors.
     */
    public int nWheelAngleDirStartBit;//方向盘转角E/F信号开始Bit
    public int nWheelAngleDirBitLen;//方向盘转角E/F信号长度
    public int nWheelAngleDirLeft;//方向左值
    public int nWheelAngleDirRight;//方向右值


    /**
     * Start-bit and bit-length pairs for the eight front and rear radar positions, sixteen fields
     * in all, none with accessors. Their seven level values each sit in the Level1 to Level7 block
     * further down.
     */
    public int nLeftForFrontStartBit;//左侧前雷达信号开始Bit
    public int nLeftForFrontBitLen;//左侧前雷达信号长度
    public int nRightFrontStartBit;//右侧前雷达信号开始Bit
    public int nRightFrontBitLen;//右侧前雷达信号长度
    public int nRightOfCenterForFrontStartBit;//右中前雷达信号开始Bit
    public int nRightOfCenterForFrontBitLen;//右中前雷达信号长度
    public int nLeftOfCenterForFrontStartBit;//左中前雷达信号开始Bit
    public int nLeftOfCenterForFrontBitLen;//左中前雷达信号长度

    /**
     * Rear radar pairs, in the same order as the front ones above: left, right, left of center,
     * right of center.
     */
    public int nLeftForRearStartBit;//左侧后雷达信号开始Bit
    public int nLeftForRearBitLen;//左侧后雷达信号长度
    public int nRightRearStartBit;//右侧后雷达信号开始Bit
    public int nRightRearBitLen;//右侧后雷达信号长度
    public int nLeftOfCenterForRearStartBit;//左中后雷达信号开始Bit
    public int nLeftOfCenterForRearBitLen;//左中后雷达信号长度
    public int nRightOfCenterForRearStartBit;//右中后雷达信号开始Bit
    public int nRightOfCenterForRearBitLen;//右中后雷达信号长度

    /**
     * Brake bit range and its down and release values; all four fields have accessors.
     */
    public int nBrakeStartBit;//制动信号开始Bit
    public int nBrakeBitLen;//制动信号长度
    public int nBrakeDown;//制动按下值
    public int nBrakeRelease;//制动松开值

    /**
     * The alarm bit range has no accessor and no value fields of its own in this class.
     */
    public int nAlarmStartBit;
    public int nAlarmBitLen;


    /**
     * Two rotary start values with no accessors; the rotary bit range is kept separately in
     * nRotaryStartBit and nRotaryBitLen.
     */
    public int nRotaryRightStartV;
    public int nRotaryLeftStartV;

    /**
     * Wheel angle limits, step and start values, plus nWheelAngleFun; all have accessors. No
     * ordering is enforced between them, so a start above a max is stored as given.
     */
    public int nWheelAngleLeftMax;//最大左转向
    public int nWheelAngleRightMax;//最大右转向
    public int nWheelAngleLeftSub;//减速转向
    public int nWheelAngleLeftStep;//步数转向
    public int nWheelAngleRightSub;//减速转向
    public int nWheelAngleRightStep;//步数转向
    public int nWheelAngleFun;
    public int nWheelAngleRightStart;//起始右转向
    public int nWheelAngleLeftStart;//起始左转向
    /**
     * Three engine calibration points and, below, three speed calibration points; each is a bare
     * int with accessors and no ordering check between the points.
     */
    public int nEngine0KPRM;
    public int nEngine1KPRM;
    public int nEngine2KPRM;
    public int nSpeed0KH;
    public int nSpeed20KH;
    public int nSpeed40KH;

    /**
     * Values for each IGN state; the record does not require them to be distinct, so two states
     * can hold the same number.
     */
    public int nIGNACC;//电源信号 ACC档值
    public int nIGNON;//电源信号 ON档值
    public int nIGNOFF;//电源信号 OFF档值
    public int nIGNAIR;//电源信号 AIR档值
    public int nIGNCPANK;//电源信号 CANK档值
    /**
     * Two warning values sharing the nWarring group; both have accessors.
     */
    public int nWarringNormal;// 报警信号0 普通报警
    public int nWarning;//报警信号1 普通报警

    /**
     * Bit width and start bit for each of the six date and time parts. Width comes before start in
     * each pair here, the reverse of the other groups, so take care to pair the fields by name and
     * not by position.
     */
    public int nYearBitLen;
    public int nYearStartBit;
    public int nMonthBitLen;
    public int nMonthStartBit;
    public int nDayBitLen;
    public int nDayStartBit;
    public int nHourBitLen;
    public int nHourStartBit;
    public int nMinBitLen;
    public int nMinStartBit;
    public int nSecBitLen;
    public int nSecStartBit;
    /**
     * Light start and length, then one value per light state; all have accessors, and nothing
     * checks that the values differ.
     */
    public int nLightStartID;
    public int nLightIDLen;
    public int nLightAuto;
    public int nLightFogFront;
    public int nLightLong;
    public int nLightShort;
    public int nLightFogRear;
    public int nLightNormal;
    public int nLightLittle;
    /**
     * Three turn lamp values; they pair with the nLampTurn location fields above and have
     * accessors.
     */
    public int nTurnLeft;
    public int nTurnRight;
    public int nTurnNormal;
    /**
     * Bit ranges for the rotary and rotary key groups; these four fields have no accessors.
     */
    public int nRotaryStartBit;
    public int nRotaryBitLen;
    public int nRotaryKeyStartBit;
    public int nRotaryKeyBitLen;

    /**
     * Two screen values with no accessors.
     */
    public int nScreenUpV;
    public int nScreenDownV;

    /**
     * Tire pressure ID and the screen X, Y and state location fields; none has an accessor, and
     * the X and Y groups each add a MaxV field that nothing here checks against.
     */
    public int nTirePressureID;
    public int nScreenXPosStartID;
    public int nScreenXPosMaxV;
    public int nScreenXPosIDLen;
    public int nScreenYPosStartID;
    public int nScreenYPosMaxV;
    public int nScreenYPosIDLen;
    public int nScreenStateStartID;
    public int nScreenStateLen;


    /**
     * Seven level values for each of ten radar positions: eight front and rear positions here,
     * then the two middle ones. That makes seventy fields, none with accessors, and no ordering
     * between Level1 and Level7 is enforced.
     */
    public int nLeftForFrontLevel1;
    public int nLeftForFrontLevel2;
    public int nLeftForFrontLevel3;
    public int nLeftForFrontLevel4;
    public int nLeftForFrontLevel5;
    public int nLeftForFrontLevel6;
    public int nLeftForFrontLevel7;
    public int nRightFrontLevel1;
    public int nRightFrontLevel2;
    public int nRightFrontLevel3;
    public int nRightFrontLevel4;
    public int nRightFrontLevel5;
    public int nRightFrontLevel6;
    public int nRightFrontLevel7;
    public int nLeftOfCenterForFrontLevel1;
    public int nLeftOfCenterForFrontLevel2;
    public int nLeftOfCenterForFrontLevel3;
    public int nLeftOfCenterForFrontLevel4;
    public int nLeftOfCenterForFrontLevel5;
    public int nLeftOfCenterForFrontLevel6;
    public int nLeftOfCenterForFrontLevel7;
    public int nRightOfCenterForFrontLevel1;
    public int nRightOfCenterForFrontLevel2;
    public int nRightOfCenterForFrontLevel3;
    public int nRightOfCenterForFrontLevel4;
    public int nRightOfCenterForFrontLevel5;
    public int nRightOfCenterForFrontLevel6;
    public int nRightOfCenterForFrontLevel7;
    /**
     * Rear levels follow the same order of positions as the front levels above.
     */
    public int nLeftForRearLevel1;
    public int nLeftForRearLevel2;
    public int nLeftForRearLevel3;
    public int nLeftForRearLevel4;
    public int nLeftForRearLevel5;
    public int nLeftForRearLevel6;
    public int nLeftForRearLevel7;
    public int nRightRearLevel1;
    public int nRightRearLevel2;
    public int nRightRearLevel3;
    public int nRightRearLevel4;
    public int nRightRearLevel5;
    public int nRightRearLevel6;
    public int nRightRearLevel7;
    public int nLeftOfCenterForRearLevel1;
    public int nLeftOfCenterForRearLevel2;
    public int nLeftOfCenterForRearLevel3;
    public int nLeftOfCenterForRearLevel4;
    public int nLeftOfCenterForRearLevel5;
    public int nLeftOfCenterForRearLevel6;
    public int nLeftOfCenterForRearLevel7;
    public int nRightOfCenterForRearLevel1;
    public int nRightOfCenterForRearLevel2;
    public int nRightOfCenterForRearLevel3;
    public int nRightOfCenterForRearLevel4;
    public int nRightOfCenterForRearLevel5;
    public int nRightOfCenterForRearLevel6;
    public int nRightOfCenterForRearLevel7;
    /**
     * Location fields for the two middle radars, named StartID and IDLen like the triples above
     * but with no accessors.
     */
    public int nMiddleLeftRadarStartID;
    public int nMiddleLeftRadarIDLen;
    public int nMiddleRightRadarStartID;
    public int nMiddleRightRadarIDLen;
    /**
     * Middle left and middle right radars each keep their own seven levels, like the other radar
     * positions.
     */
    public int nMiddleLeftRadarLevel1;
    public int nMiddleLeftRadarLevel2;
    public int nMiddleLeftRadarLevel3;
    public int nMiddleLeftRadarLevel4;
    public int nMiddleLeftRadarLevel5;
    public int nMiddleLeftRadarLevel6;
    public int nMiddleLeftRadarLevel7;
    public int nMiddleRightRadarLevel1;
    public int nMiddleRightRadarLevel2;
    public int nMiddleRightRadarLevel3;
    public int nMiddleRightRadarLevel4;
    public int nMiddleRightRadarLevel5;
    public int nMiddleRightRadarLevel6;
    public int nMiddleRightRadarLevel7;


    /**
     * Seven gear values, each with accessors; a value of 0 cannot be told apart from an unset one,
     * so two gears left at 0 look identical.
     */
    public int nGearD;
    public int nGearD1;
    public int nGearD2;
    public int nGearD3;
    public int nGearP;
    public int nGearR;
    public int nGearN;

    /**
     * Each wheel has a minimum, a maximum and a plain value; the class stores them as given and
     * does not check that minimum is at most maximum.
     */
    public int nFrontLeftPulseMinV;
    public int nFrontLeftPulseMaxV;
    public int nFrontLeftPulseV;

    public int nFrontRightPulseMinV;
    public int nFrontRightPulseMaxV;
    public int nFrontRightPulseV;

    public int nRearLeftPulseMinV;
    public int nRearLeftPulseMaxV;
    public int nRearLeftPulseV;

    public int nRearRightPulseMinV;
    public int nRearRightPulseMaxV;
    public int nRearRightPulseV;

    /**
     * Seven vehicle dimension fields, all with accessors; units are not defined by this code, and
     * the values take part in no computation here.
     */
    public int nCarTypeLength;//全长
    public int nCarTypeWidth;//全宽
    public int nCarTypeWheel;//轴距
    public int nCarTypeForntWheel;//前轮距
    public int nCarTypeRearWheel;//后轮距
    public int nCarTypeForntWheelFornt;//前悬
    public int nCarTypeRearWheelRear;//后悬


    /**
     * Five rotary key push values with no accessors.
     */
    public int nRotaryKeyPushRightV;
    public int nRotaryKeyPushLeftV;
    public int nRotaryKeyPushUpV;
    public int nRotaryKeyPushDownV;
    public int nRotaryKeyPushOKV;

    /**
     * Start and length for the warning group; they have accessors, unlike the alarm group's bit
     * range.
     */
    public int nWarringStartID;//报警信号开始ID
    public int nWarringIDLen;


    /**
     * Ordinary column like the rest, with accessors just below; nothing in this class sets or
     * updates it.
     */
    public int carCount;

    /**
     * Accessors return or assign the public field directly with no validation, so setting the
     * field itself has the same effect as calling the setter.
     */
    public int getCarCount() {
        return carCount;
    }

    public void setCarCount(int carCount) {
        this.carCount = carCount;
    }

    /**
     * Accessor names add the field name unchanged after get or set, so the lowercase n prefix
     * stays, as in getnEngineID.
     */
    public int getCarDepartID() {
        return carDepartID;
    }

    public void setCarDepartID(int carDepartID) {
        this.carDepartID = carDepartID;
    }

    /**
     * Reads the unique key; changing it on a loaded instance and saving again can hit the unique
     * constraint if another row already holds the new value.
     */
    public int getCarResID() {
        return carResID;
    }

    public void setCarResID(int carResID) {
        this.carResID = carResID;
    }

    /**
     * The name and type name IDs are stored as numbers only; this class does no lookup to turn
     * them into text.
     */
    public int getnCarNameId() {
        return nCarNameId;
    }

    public void setnCarNameId(int nCarNameId) {
        this.nCarNameId = nCarNameId;
    }

    public int getCarTypeID() {
        return carTypeID;
    }

    public void setCarTypeID(int carTypeID) {
        this.carTypeID = carTypeID;
    }

    public int getnCarTypeNameId() {
        return nCarTypeNameId;
    }

    public void setnCarTypeNameId(int nCarTypeNameId) {
        this.nCarTypeNameId = nCarTypeNameId;
    }

    /**
     * Dimension accessors return the stored int as is, with no unit conversion.
     */
    public int getnCarTypeLength() {
        return nCarTypeLength;
    }

    public void setnCarTypeLength(int nCarTypeLength) {
        this.nCarTypeLength = nCarTypeLength;
    }

    public int getnCarTypeWidth() {
        return nCarTypeWidth;
    }

    public void setnCarTypeWidth(int nCarTypeWidth) {
        this.nCarTypeWidth = nCarTypeWidth;
    }

    public int getnCarTypeWheel() {
        return nCarTypeWheel;
    }

    public void setnCarTypeWheel(int nCarTypeWheel) {
        this.nCarTypeWheel = nCarTypeWheel;
    }

    public int getnCarTypeForntWheel() {
        return nCarTypeForntWheel;
    }

    public void setnCarTypeForntWheel(int nCarTypeForntWheel) {
        this.nCarTypeForntWheel = nCarTypeForntWheel;
    }

    public int getnCarTypeRearWheel() {
        return nCarTypeRearWheel;
    }

    public void setnCarTypeRearWheel(int nCarTypeRearWheel) {
        this.nCarTypeRearWheel = nCarTypeRearWheel;
    }

    public int getnCarTypeForntWheelFornt() {
        return nCarTypeForntWheelFornt;
    }

    public void setnCarTypeForntWheelFornt(int nCarTypeForntWheelFornt) {
        this.nCarTypeForntWheelFornt = nCarTypeForntWheelFornt;
    }

    public int getnCarTypeRearWheelRear() {
        return nCarTypeRearWheelRear;
    }

    public void setnCarTypeRearWheelRear(int nCarTypeRearWheelRear) {
        this.nCarTypeRearWheelRear = nCarTypeRearWheelRear;
    }

    /**
     * CAN setting accessors accept any int; no check ties the value to a known baud rate or mode.
     */
    public int getnCanBaudRate() {
        return nCanBaudRate;
    }

    public void setnCanBaudRate(int nCanBaudRate) {
        this.nCanBaudRate = nCanBaudRate;
    }

    public int getnCanFrameMode() {
        return nCanFrameMode;
    }

    public void setnCanFrameMode(int nCanFrameMode) {
        this.nCanFrameMode = nCanFrameMode;
    }

    public int getnCanCodeMode() {
        return nCanCodeMode;
    }

    public void setnCanCodeMode(int nCanCodeMode) {
        this.nCanCodeMode = nCanCodeMode;
    }

    public int getnPulse_Mode() {
        return nPulse_Mode;
    }

    public void setnPulse_Mode(int nPulse_Mode) {
        this.nPulse_Mode = nPulse_Mode;
    }

    /**
     * Engine and speed triple accessors follow; each getter returns its field as is and each
     * setter overwrites it.
     */
    public int getnEngineID() {
        return nEngineID;
    }

    public void setnEngineID(int nEngineID) {
        this.nEngineID = nEngineID;
    }

    public int getnEngineStartID() {
        return nEngineStartID;
    }

    public void setnEngineStartID(int nEngineStartID) {
        this.nEngineStartID = nEngineStartID;
    }

    public int getnEngineIDLen() {
        return nEngineIDLen;
    }

    public void setnEngineIDLen(int nEngineIDLen) {
        this.nEngineIDLen = nEngineIDLen;
    }

    public int getnSpeedID() {
        return nSpeedID;
    }

    public void setnSpeedID(int nSpeedID) {
        this.nSpeedID = nSpeedID;
    }

    public int getnSpeedStartID() {
        return nSpeedStartID;
    }

    public void setnSpeedStartID(int nSpeedStartID) {
        this.nSpeedStartID = nSpeedStartID;
    }

    public int getnSpeedIDLen() {
        return nSpeedIDLen;
    }

    public void setnSpeedIDLen(int nSpeedIDLen) {
        this.nSpeedIDLen = nSpeedIDLen;
    }

    /**
     * Each wheel has six accessors, the triple first and then Min, Max and the plain value,
     * repeated for all four wheels.
     */
    public int getnFrontLeftPulseID() {
        return nFrontLeftPulseID;
    }

    public void setnFrontLeftPulseID(int nFrontLeftPulseID) {
        this.nFrontLeftPulseID = nFrontLeftPulseID;
    }

    public int getnFrontLeftPulseStartID() {
        return nFrontLeftPulseStartID;
    }

    public void setnFrontLeftPulseStartID(int nFrontLeftPulseStartID) {
        this.nFrontLeftPulseStartID = nFrontLeftPulseStartID;
    }

    public int getnFrontLeftPulseIDLen() {
        return nFrontLeftPulseIDLen;
    }

    public void setnFrontLeftPulseIDLen(int nFrontLeftPulseIDLen) {
        this.nFrontLeftPulseIDLen = nFrontLeftPulseIDLen;
    }

    /**
     * Min and Max setters are independent, so calling one never adjusts the other.
     */
    public int getnFrontLeftPulseMinV() {
        return nFrontLeftPulseMinV;
    }

    public void setnFrontLeftPulseMinV(int nFrontLeftPulseMinV) {
        this.nFrontLeftPulseMinV = nFrontLeftPulseMinV;
    }

    public int getnFrontLeftPulseMaxV() {
        return nFrontLeftPulseMaxV;
    }

    public void setnFrontLeftPulseMaxV(int nFrontLeftPulseMaxV) {
        this.nFrontLeftPulseMaxV = nFrontLeftPulseMaxV;
    }

    public int getnFrontLeftPulseV() {
        return nFrontLeftPulseV;
    }

    public void setnFrontLeftPulseV(int nFrontLeftPulseV) {
        this.nFrontLeftPulseV = nFrontLeftPulseV;
    }

    public int getnFrontRightPulseID() {
        return nFrontRightPulseID;
    }

    public void setnFrontRightPulseID(int nFrontRightPulseID) {
        this.nFrontRightPulseID = nFrontRightPulseID;
    }

    public int getnFrontRightPulseStartID() {
        return nFrontRightPulseStartID;
    }

    public void setnFrontRightPulseStartID(int nFrontRightPulseStartID) {
        this.nFrontRightPulseStartID = nFrontRightPulseStartID;
    }

    public int getnFrontRightPulseIDLen() {
        return nFrontRightPulseIDLen;
    }

    public void setnFrontRightPulseIDLen(int nFrontRightPulseIDLen) {
        this.nFrontRightPulseIDLen = nFrontRightPulseIDLen;
    }

    public int getnFrontRightPulseMinV() {
        return nFrontRightPulseMinV;
    }

    public void setnFrontRightPulseMinV(int nFrontRightPulseMinV) {
        this.nFrontRightPulseMinV = nFrontRightPulseMinV;
    }

    public int getnFrontRightPulseMaxV() {
        return nFrontRightPulseMaxV;
    }

    public void setnFrontRightPulseMaxV(int nFrontRightPulseMaxV) {
        this.nFrontRightPulseMaxV = nFrontRightPulseMaxV;
    }

    public int getnFrontRightPulseV() {
        return nFrontRightPulseV;
    }

    public void setnFrontRightPulseV(int nFrontRightPulseV) {
        this.nFrontRightPulseV = nFrontRightPulseV;
    }

    public int getnRearLeftPulseID() {
        return nRearLeftPulseID;
    }

    public void setnRearLeftPulseID(int nRearLeftPulseID) {
        this.nRearLeftPulseID = nRearLeftPulseID;
    }

    public int getnRearLeftPulseStartID() {
        return nRearLeftPulseStartID;
    }

    public void setnRearLeftPulseStartID(int nRearLeftPulseStartID) {
        this.nRearLeftPulseStartID = nRearLeftPulseStartID;
    }

    public int getnRearLeftPulseIDLen() {
        return nRearLeftPulseIDLen;
    }

    public void setnRearLeftPulseIDLen(int nRearLeftPulseIDLen) {
        this.nRearLeftPulseIDLen = nRearLeftPulseIDLen;
    }

    public int getnRearLeftPulseMinV() {
        return nRearLeftPulseMinV;
    }

    public void setnRearLeftPulseMinV(int nRearLeftPulseMinV) {
        this.nRearLeftPulseMinV = nRearLeftPulseMinV;
    }

    public int getnRearLeftPulseMaxV() {
        return nRearLeftPulseMaxV;
    }

    public void setnRearLeftPulseMaxV(int nRearLeftPulseMaxV) {
        this.nRearLeftPulseMaxV = nRearLeftPulseMaxV;
    }

    public int getnRearLeftPulseV() {
        return nRearLeftPulseV;
    }

    public void setnRearLeftPulseV(int nRearLeftPulseV) {
        this.nRearLeftPulseV = nRearLeftPulseV;
    }

    public int getnRearRightPulseID() {
        return nRearRightPulseID;
    }

    public void setnRearRightPulseID(int nRearRightPulseID) {
        this.nRearRightPulseID = nRearRightPulseID;
    }

    public int getnRearRightPulseStartID() {
        return nRearRightPulseStartID;
    }

    public void setnRearRightPulseStartID(int nRearRightPulseStartID) {
        this.nRearRightPulseStartID = nRearRightPulseStartID;
    }

    public int getnRearRightPulseIDLen() {
        return nRearRightPulseIDLen;
    }

    public void setnRearRightPulseIDLen(int nRearRightPulseIDLen) {
        this.nRearRightPulseIDLen = nRearRightPulseIDLen;
    }

    public int getnRearRightPulseMinV() {
        return nRearRightPulseMinV;
    }

    public void setnRearRightPulseMinV(int nRearRightPulseMinV) {
        this.nRearRightPulseMinV = nRearRightPulseMinV;
    }

    public int getnRearRightPulseMaxV() {
        return nRearRightPulseMaxV;
    }

    public void setnRearRightPulseMaxV(int nRearRightPulseMaxV) {
        this.nRearRightPulseMaxV = nRearRightPulseMaxV;
    }

    public int getnRearRightPulseV() {
        return nRearRightPulseV;
    }

    public void setnRearRightPulseV(int nRearRightPulseV) {
        this.nRearRightPulseV = nRearRightPulseV;
    }

    /**
     * IGN and odometer triple accessors.
     */
    public int getnIGNID() {
        return nIGNID;
    }

    public void setnIGNID(int nIGNID) {
        this.nIGNID = nIGNID;
    }

    public int getnIGNStartID() {
        return nIGNStartID;
    }

    public void setnIGNStartID(int nIGNStartID) {
        this.nIGNStartID = nIGNStartID;
    }

    public int getnIGNIDLen() {
        return nIGNIDLen;
    }

    public void setnIGNIDLen(int nIGNIDLen) {
        this.nIGNIDLen = nIGNIDLen;
    }

    public int getnOdometerID() {
        return nOdometerID;
    }

    public void setnOdometerID(int nOdometerID) {
        this.nOdometerID = nOdometerID;
    }

    public int getnOdometerStartID() {
        return nOdometerStartID;
    }

    public void setnOdometerStartID(int nOdometerStartID) {
        this.nOdometerStartID = nOdometerStartID;
    }

    public int getnOdometerIDLen() {
        return nOdometerIDLen;
    }

    public void setnOdometerIDLen(int nOdometerIDLen) {
        this.nOdometerIDLen = nOdometerIDLen;
    }

    public int getnFuelEconomyID() {
        return nFuelEconomyID;
    }

    public void setnFuelEconomyID(int nFuelEconomyID) {
        this.nFuelEconomyID = nFuelEconomyID;
    }

    public int getnFuelEconomyStartID() {
        return nFuelEconomyStartID;
    }

    public void setnFuelEconomyStartID(int nFuelEconomyStartID) {
        this.nFuelEconomyStartID = nFuelEconomyStartID;
    }

    public int getnFuelEconomyIDLen() {
        return nFuelEconomyIDLen;
    }

    public void setnFuelEconomyIDLen(int nFuelEconomyIDLen) {
        this.nFuelEconomyIDLen = nFuelEconomyIDLen;
    }

    /**
     * Gear triple accessors, then one accessor pair for each gear value.
     */
    public int getnGearID() {
        return nGearID;
    }

    public void setnGearID(int nGearID) {
        this.nGearID = nGearID;
    }

    public int getnGearStartID() {
        return nGearStartID;
    }

    public void setnGearStartID(int nGearStartID) {
        this.nGearStartID = nGearStartID;
    }

    public int getnGearIDLen() {
        return nGearIDLen;
    }

    public void setnGearIDLen(int nGearIDLen) {
        this.nGearIDLen = nGearIDLen;
    }

    /**
     * The D, D1, D2 and D3 values are separate fields; setting one does not affect the others.
     */
    public int getnGearD() {
        return nGearD;
    }

    public void setnGearD(int nGearD) {
        this.nGearD = nGearD;
    }

    public int getnGearD1() {
        return nGearD1;
    }

    public void setnGearD1(int nGearD1) {
        this.nGearD1 = nGearD1;
    }

    public int getnGearD2() {
        return nGearD2;
    }

    public void setnGearD2(int nGearD2) {
        this.nGearD2 = nGearD2;
    }

    public int getnGearD3() {
        return nGearD3;
    }

    public void setnGearD3(int nGearD3) {
        this.nGearD3 = nGearD3;
    }

    public int getnGearP() {
        return nGearP;
    }

    public void setnGearP(int nGearP) {
        this.nGearP = nGearP;
    }

    public int getnGearR() {
        return nGearR;
    }

    public void setnGearR(int nGearR) {
        this.nGearR = nGearR;
    }

    public int getnGearN() {
        return nGearN;
    }

    public void setnGearN(int nGearN) {
        this.nGearN = nGearN;
    }

    /**
     * Wheel angle triple accessors, then the single time and date IDs.
     */
    public int getnWheelAngleID() {
        return nWheelAngleID;
    }

    public void setnWheelAngleID(int nWheelAngleID) {
        this.nWheelAngleID = nWheelAngleID;
    }

    public int getnWheelAngleStartID() {
        return nWheelAngleStartID;
    }

    public void setnWheelAngleStartID(int nWheelAngleStartID) {
        this.nWheelAngleStartID = nWheelAngleStartID;
    }

    public int getnWheelAngleIDLen() {
        return nWheelAngleIDLen;
    }

    public void setnWheelAngleIDLen(int nWheelAngleIDLen) {
        this.nWheelAngleIDLen = nWheelAngleIDLen;
    }

    public int getnTimeID() {
        return nTimeID;
    }

    public void setnTimeID(int nTimeID) {
        this.nTimeID = nTimeID;
    }

    public int getnDateID() {
        return nDateID;
    }

    public void setnDateID(int nDateID) {
        this.nDateID = nDateID;
    }

    /**
     * Signal ID accessors for turn lamp, light, brake, warning and wheel angle direction, the only
     * IDs in the radar and key block that have them.
     */
    public int getnLampTurnID() {
        return nLampTurnID;
    }

    public void setnLampTurnID(int nLampTurnID) {
        this.nLampTurnID = nLampTurnID;
    }

    public int getnLightID() {
        return nLightID;
    }

    public void setnLightID(int nLightID) {
        this.nLightID = nLightID;
    }

    public int getnBrakeID() {
        return nBrakeID;
    }

    public void setnBrakeID(int nBrakeID) {
        this.nBrakeID = nBrakeID;
    }

    public int getnWarringID() {
        return nWarringID;
    }

    public void setnWarringID(int nWarringID) {
        this.nWarringID = nWarringID;
    }

    /**
     * Warning start and length accessors, declared near the end of the field list.
     */
    public int getnWarringStartID() {
        return nWarringStartID;
    }

    public void setnWarringStartID(int nWarringStartID) {
        this.nWarringStartID = nWarringStartID;
    }

    public int getnWarringIDLen() {
        return nWarringIDLen;
    }

    public void setnWarringIDLen(int nWarringIDLen) {
        this.nWarringIDLen = nWarringIDLen;
    }

    public int getnWheelAngleDirID() {
        return nWheelAngleDirID;
    }

    public void setnWheelAngleDirID(int nWheelAngleDirID) {
        this.nWheelAngleDirID = nWheelAngleDirID;
    }

    public int getnLampTurnStartID() {
        return nLampTurnStartID;
    }

    public void setnLampTurnStartID(int nLampTurnStartID) {
        this.nLampTurnStartID = nLampTurnStartID;
    }

    public int getnLampTurnIDLen() {
        return nLampTurnIDLen;
    }

    public void setnLampTurnIDLen(int nLampTurnIDLen) {
        this.nLampTurnIDLen = nLampTurnIDLen;
    }

    /**
     * Wheel angle direction bit range and values.
     */
    public int getnWheelAngleDirStartBit() {
        return nWheelAngleDirStartBit;
    }

    public void setnWheelAngleDirStartBit(int nWheelAngleDirStartBit) {
        this.nWheelAngleDirStartBit = nWheelAngleDirStartBit;
    }

    public int getnWheelAngleDirBitLen() {
        return nWheelAngleDirBitLen;
    }

    public void setnWheelAngleDirBitLen(int nWheelAngleDirBitLen) {
        this.nWheelAngleDirBitLen = nWheelAngleDirBitLen;
    }

    public int getnWheelAngleDirLeft() {
        return nWheelAngleDirLeft;
    }

    public void setnWheelAngleDirLeft(int nWheelAngleDirLeft) {
        this.nWheelAngleDirLeft = nWheelAngleDirLeft;
    }

    public int getnWheelAngleDirRight() {
        return nWheelAngleDirRight;
    }

    public void setnWheelAngleDirRight(int nWheelAngleDirRight) {
        this.nWheelAngleDirRight = nWheelAngleDirRight;
    }

    /**
     * Brake bit range and down and release values.
     */
    public int getnBrakeStartBit() {
        return nBrakeStartBit;
    }

    public void setnBrakeStartBit(int nBrakeStartBit) {
        this.nBrakeStartBit = nBrakeStartBit;
    }

    public int getnBrakeBitLen() {
        return nBrakeBitLen;
    }

    public void setnBrakeBitLen(int nBrakeBitLen) {
        this.nBrakeBitLen = nBrakeBitLen;
    }

    public int getnBrakeDown() {
        return nBrakeDown;
    }

    public void setnBrakeDown(int nBrakeDown) {
        this.nBrakeDown = nBrakeDown;
    }

    public int getnBrakeRelease() {
        return nBrakeRelease;
    }

    public void setnBrakeRelease(int nBrakeRelease) {
        this.nBrakeRelease = nBrakeRelease;
    }

    /**
     * Limit, step and start accessors for the wheel angle; none checks the other fields.
     */
    public int getnWheelAngleLeftMax() {
        return nWheelAngleLeftMax;
    }

    public void setnWheelAngleLeftMax(int nWheelAngleLeftMax) {
        this.nWheelAngleLeftMax = nWheelAngleLeftMax;
    }

    public int getnWheelAngleRightMax() {
        return nWheelAngleRightMax;
    }

    public void setnWheelAngleRightMax(int nWheelAngleRightMax) {
        this.nWheelAngleRightMax = nWheelAngleRightMax;
    }

    public int getnWheelAngleLeftSub() {
        return nWheelAngleLeftSub;
    }

    public void setnWheelAngleLeftSub(int nWheelAngleLeftSub) {
        this.nWheelAngleLeftSub = nWheelAngleLeftSub;
    }

    public int getnWheelAngleLeftStep() {
        return nWheelAngleLeftStep;
    }

    public void setnWheelAngleLeftStep(int nWheelAngleLeftStep) {
        this.nWheelAngleLeftStep = nWheelAngleLeftStep;
    }

    public int getnWheelAngleRightSub() {
        return nWheelAngleRightSub;
    }

    public void setnWheelAngleRightSub(int nWheelAngleRightSub) {
        this.nWheelAngleRightSub = nWheelAngleRightSub;
    }

    public int getnWheelAngleRightStep() {
        return nWheelAngleRightStep;
    }

    public void setnWheelAngleRightStep(int nWheelAngleRightStep) {
        this.nWheelAngleRightStep = nWheelAngleRightStep;
    }

    public int getnWheelAngleFun() {
        return nWheelAngleFun;
    }

    public void setnWheelAngleFun(int nWheelAngleFun) {
        this.nWheelAngleFun = nWheelAngleFun;
    }

    public int getnWheelAngleRightStart() {
        return nWheelAngleRightStart;
    }

    public void setnWheelAngleRightStart(int nWheelAngleRightStart) {
        this.nWheelAngleRightStart = nWheelAngleRightStart;
    }

    public int getnWheelAngleLeftStart() {
        return nWheelAngleLeftStart;
    }

    public void setnWheelAngleLeftStart(int nWheelAngleLeftStart) {
        this.nWheelAngleLeftStart = nWheelAngleLeftStart;
    }

    /**
     * Calibration point accessors for engine and speed.
     */
    public int getnEngine0KPRM() {
        return nEngine0KPRM;
    }

    public void setnEngine0KPRM(int nEngine0KPRM) {
        this.nEngine0KPRM = nEngine0KPRM;
    }

    public int getnEngine1KPRM() {
        return nEngine1KPRM;
    }

    public void setnEngine1KPRM(int nEngine1KPRM) {
        this.nEngine1KPRM = nEngine1KPRM;
    }

    public int getnEngine2KPRM() {
        return nEngine2KPRM;
    }

    public void setnEngine2KPRM(int nEngine2KPRM) {
        this.nEngine2KPRM = nEngine2KPRM;
    }

    public int getnSpeed0KH() {
        return nSpeed0KH;
    }

    public void setnSpeed0KH(int nSpeed0KH) {
        this.nSpeed0KH = nSpeed0KH;
    }

    public int getnSpeed20KH() {
        return nSpeed20KH;
    }

    public void setnSpeed20KH(int nSpeed20KH) {
        this.nSpeed20KH = nSpeed20KH;
    }

    public int getnSpeed40KH() {
        return nSpeed40KH;
    }

    public void setnSpeed40KH(int nSpeed40KH) {
        this.nSpeed40KH = nSpeed40KH;
    }

    /**
     * IGN state value accessors, then the two warning values.
     */
    public int getnIGNACC() {
        return nIGNACC;
    }

    public void setnIGNACC(int nIGNACC) {
        this.nIGNACC = nIGNACC;
    }

    public int getnIGNON() {
        return nIGNON;
    }

    public void setnIGNON(int nIGNON) {
        this.nIGNON = nIGNON;
    }

    public int getnIGNOFF() {
        return nIGNOFF;
    }

    public void setnIGNOFF(int nIGNOFF) {
        this.nIGNOFF = nIGNOFF;
    }

    public int getnIGNAIR() {
        return nIGNAIR;
    }

    public void setnIGNAIR(int nIGNAIR) {
        this.nIGNAIR = nIGNAIR;
    }

    public int getnIGNCPANK() {
        return nIGNCPANK;
    }

    public void setnIGNCPANK(int nIGNCPANK) {
        this.nIGNCPANK = nIGNCPANK;
    }

    public int getnWarringNormal() {
        return nWarringNormal;
    }

    public void setnWarringNormal(int nWarringNormal) {
        this.nWarringNormal = nWarringNormal;
    }

    public int getnWarning() {
        return nWarning;
    }

    public void setnWarning(int nWarning) {
        this.nWarning = nWarning;
    }

    /**
     * Date and time part accessors; each pair is width first, then start bit, matching the field
     * order.
     */
    public int getnYearBitLen() {
        return nYearBitLen;
    }

    public void setnYearBitLen(int nYearBitLen) {
        this.nYearBitLen = nYearBitLen;
    }

    public int getnYearStartBit() {
        return nYearStartBit;
    }

    public void setnYearStartBit(int nYearStartBit) {
        this.nYearStartBit = nYearStartBit;
    }

    public int getnMonthBitLen() {
        return nMonthBitLen;
    }

    public void setnMonthBitLen(int nMonthBitLen) {
        this.nMonthBitLen = nMonthBitLen;
    }

    public int getnMonthStartBit() {
        return nMonthStartBit;
    }

    public void setnMonthStartBit(int nMonthStartBit) {
        this.nMonthStartBit = nMonthStartBit;
    }

    public int getnDayBitLen() {
        return nDayBitLen;
    }

    public void setnDayBitLen(int nDayBitLen) {
        this.nDayBitLen = nDayBitLen;
    }

    public int getnDayStartBit() {
        return nDayStartBit;
    }

    public void setnDayStartBit(int nDayStartBit) {
        this.nDayStartBit = nDayStartBit;
    }

    public int getnHourBitLen() {
        return nHourBitLen;
    }

    public void setnHourBitLen(int nHourBitLen) {
        this.nHourBitLen = nHourBitLen;
    }

    public int getnHourStartBit() {
        return nHourStartBit;
    }

    public void setnHourStartBit(int nHourStartBit) {
        this.nHourStartBit = nHourStartBit;
    }

    public int getnMinBitLen() {
        return nMinBitLen;
    }

    public void setnMinBitLen(int nMinBitLen) {
        this.nMinBitLen = nMinBitLen;
    }

    public int getnMinStartBit() {
        return nMinStartBit;
    }

    public void setnMinStartBit(int nMinStartBit) {
        this.nMinStartBit = nMinStartBit;
    }

    public int getnSecBitLen() {
        return nSecBitLen;
    }

    public void setnSecBitLen(int nSecBitLen) {
        this.nSecBitLen = nSecBitLen;
    }

    public int getnSecStartBit() {
        return nSecStartBit;
    }

    public void setnSecStartBit(int nSecStartBit) {
        this.nSecStartBit = nSecStartBit;
    }

    /**
     * Light start and length accessors, then one pair per light value.
     */
    public int getnLightStartID() {
        return nLightStartID;
    }

    public void setnLightStartID(int nLightStartID) {
        this.nLightStartID = nLightStartID;
    }

    public int getnLightIDLen() {
        return nLightIDLen;
    }

    public void setnLightIDLen(int nLightIDLen) {
        this.nLightIDLen = nLightIDLen;
    }

    public int getnLightAuto() {
        return nLightAuto;
    }

    public void setnLightAuto(int nLightAuto) {
        this.nLightAuto = nLightAuto;
    }

    public int getnLightFogFront() {
        return nLightFogFront;
    }

    public void setnLightFogFront(int nLightFogFront) {
        this.nLightFogFront = nLightFogFront;
    }

    public int getnLightLong() {
        return nLightLong;
    }

    public void setnLightLong(int nLightLong) {
        this.nLightLong = nLightLong;
    }

    public int getnLightShort() {
        return nLightShort;
    }

    public void setnLightShort(int nLightShort) {
        this.nLightShort = nLightShort;
    }

    public int getnLightFogRear() {
        return nLightFogRear;
    }

    public void setnLightFogRear(int nLightFogRear) {
        this.nLightFogRear = nLightFogRear;
    }

    public int getnLightNormal() {
        return nLightNormal;
    }

    public void setnLightNormal(int nLightNormal) {
        this.nLightNormal = nLightNormal;
    }

    public int getnLightLittle() {
        return nLightLittle;
    }

    public void setnLightLittle(int nLightLittle) {
        this.nLightLittle = nLightLittle;
    }

    /**
     * Turn value accessors, the last accessors before toString.
     */
    public int getnTurnLeft() {
        return nTurnLeft;
    }

    public void setnTurnLeft(int nTurnLeft) {
        this.nTurnLeft = nTurnLeft;
    }

    public int getnTurnRight() {
        return nTurnRight;
    }

    public void setnTurnRight(int nTurnRight) {
        this.nTurnRight = nTurnRight;
    }

    public int getnTurnNormal() {
        return nTurnNormal;
    }

    public void setnTurnNormal(int nTurnNormal) {
        this.nTurnNormal = nTurnNormal;
    }

    /**
     * Overrides the default Object text so that logs show the identity of a row rather than a hash
     * code.
     */
    @Override
    public String toString() {
        // Appends labels and values in a fixed order: department, resource, name, type and type
        // name IDs. The labels are written exactly as shown, including the lowercase id in
        // CarTypeid, so anything that parses this text must match them as written. No other field
        // appears.
        return StringUtil.startBuilder("CarDepartID:").append(getCarDepartID())
                .append(", CarResID:").append(getCarResID())
                .append(", CarNameId:").append(getnCarNameId())
                .append(", CarTypeid:").append(getCarTypeID())
                .append(", CarTypeNameId:").append(getnCarTypeNameId())
                .toString();
    }
}
