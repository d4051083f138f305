/*
 * Groups the numeric codes for vehicle signals as nested enums: gears, brake, radar levels,
 * lights, wheel angle, ignition, touch, sleep/wakeup states, CAN byte order modes, G-sensor and
 * turn lamps. Each constant carries one fixed code, set by its constructor and read back through a
 * getter. Codes are reused across enums, so a raw number such as 0x01 only has meaning together
 * with the enum it came from. Fields are byte or int depending on the enum, and a caller must
 * compare with a value of the matching width.
 */
package com.velsatra.sdk.canbus.config;

public class CanBusConstants {
    /**
     * Codes 0x00 to 0x05 run in declaration order, and the two extra drive states follow D as 0x04
     * and 0x05.
     */
    public enum CAN_GEAR_e {
        CAN_GEAR_IS_P(0x00),
        CAN_GEAR_IS_R(0x01),
        CAN_GEAR_IS_N(0x02),
        CAN_GEAR_IS_D(0x03),
        IGEAR_D1(0x04),
        IGEAR_D2(0x05);

        /**
         * Public and non-final, like the code field in every enum here, so assigning to it would
         * change the code for every user of that constant.
         */
        public int mGearId;

        private CAN_GEAR_e(int id) {
            mGearId = id;
        }

        public int getmGearId() {
            return mGearId;
        }
    }

    /**
     * Uses 0x01 and 0x02, the same codes as BV_GEAR_e, so the two cannot be told apart by number
     * alone.
     */
    public enum GLOBAL_GEAR_E {
        GLOBAL_GEAR_IS_D_N(0x01),
        GLOBAL_GEAR_IS_D_Y(0x02);

        public int mGlobalGearId;

        private GLOBAL_GEAR_E(int id) {
            mGlobalGearId = id;
        }

        /**
         * The getter is named getmGearId but returns mGlobalGearId.
         */
        public int getmGearId() {
            return mGlobalGearId;
        }
    }

    public enum BV_GEAR_e {
        CAN_GEAR_IS_NULL(0x01),
        CAN_GEAR_IS_REAR(0x02);
        public int mGearId;

        private BV_GEAR_e(int id) {
            mGearId = id;
        }

        public int getmGearId() {
            return mGearId;
        }
    }

    /**
     * Stored as a byte, so it can be compared directly with a byte taken from a frame without
     * masking.
     */
    public enum CAN_BRAKE_e {
        BRAKE_IS_RELEASE((byte) 0x00),
        BRAKE_IS_DOWN((byte) 0x01);

        public byte mBrakeId;

        private CAN_BRAKE_e(byte id) {
            mBrakeId = id;
        }

        public byte getmBrakeId() {
            return mBrakeId;
        }
    }

    /**
     * Levels run from 0x00 to 0x07, and each constant's code equals its ordinal, so ordinal() and
     * getRadarState() give the same number.
     */
    public enum RADAR_STATES_e {
        RADAR_STATES_LEVEL_0((byte) 0x00),
        RADAR_STATES_LEVEL_1((byte) 0x01),
        RADAR_STATES_LEVEL_2((byte) 0x02),
        RADAR_STATES_LEVEL_3((byte) 0x03),
        RADAR_STATES_LEVEL_4((byte) 0x04),
        RADAR_STATES_LEVEL_5((byte) 0x05),
        RADAR_STATES_LEVEL_6((byte) 0x06),
        RADAR_STATES_LEVEL_7((byte) 0x07);

        public byte mState;

        RADAR_STATES_e(byte s) {
            mState = s;
        }

        public byte getRadarState() {
            return mState;
        }
    }

    /**
     * Uses the same seven codes, 0x00 to 0x06, in the same order as CarLampState, so a code can be
     * mapped between the two by value.
     */
    public enum LIGHTS_TYPE_e {
        LIGHT_IS_NORMAL((byte) 0x00),
        LIGHT_IS_LONG((byte) 0x01),
        LIGHT_IS_LITTLE((byte) 0x02),
        LIGHT_IS_SHORT((byte) 0x03),
        LIGHT_IS_AUTO((byte) 0x04),
        LIGHT_IS_FOG_FRONT((byte) 0x05),
        LIGHT_IS_FOG_REAR((byte) 0x06);
        public byte mLightState;

        LIGHTS_TYPE_e(byte s) {
            mLightState = s;
        }

        public byte getLightState() {
            return mLightState;
        }
    }

    /**
     * Stored as an int, unlike the byte-coded enums, so a raw frame byte needs widening before it
     * is compared.
     */
    public enum CAN_WHEEL_ANGLE_DIR {
        WHEEL_ANGLE_DIR_LEFT(0x00),
        WHEEL_ANGLE_DIR_RIGHT(0x01);

        public int mAngledir;

        private CAN_WHEEL_ANGLE_DIR(int id) {
            mAngledir = id;
        }

        public int getAngleDir() {
            return mAngledir;
        }
    }

    public enum CAN_WHEEL_ANGLE_FUN_e {
        WHEEL_ANGLE_FUN_0(0x00),
        WHEEL_ANGLE_FUN_1(0x01),
        WHEEL_ANGLE_FUN_2(0x02),
        WHEEL_ANGLE_FUN_3(0x03);

        public int mFuncid;

        private CAN_WHEEL_ANGLE_FUN_e(int id) {
            mFuncid = id;
        }

        public int getAngleFunction() {
            return mFuncid;
        }
    }

    /**
     * Four ignition codes from 0x00 to 0x03, each equal to its ordinal.
     */
    public enum CAN_IGN_e {
        IGN_OFF((byte) 0x00),
        IGN_ACC((byte) 0x01),
        IGN_ON((byte) 0x02),
        IGN_CRANK((byte) 0x03);

        public byte mIgn;

        private CAN_IGN_e(byte s) {

            mIgn = s;
        }

        public byte getmIgn() {

            return mIgn;
        }
    }

    public enum eStatus {
        OFF((byte) 0x00),
        ON((byte) 0x01);

        public byte bState;

        eStatus(byte s) {
            bState = s;
        }

        public byte getbState() {
            return bState;
        }
    }
    /**
     * TouchItem.initTouchItem uses TOUCH_UP (0x00) as its reset state.
     */
    public enum TOUCH_MODE_E {
        TOUCH_UP((byte) 0x00),
        TOUCH_DOWN((byte) 0x01);

        public byte mTouchId;

        private TOUCH_MODE_E(byte id) {
            mTouchId = id;
        }

        public byte getmTouchId() {
            return mTouchId;
        }
    }

    /**
     * Codes start at 0x01, so 0x00 matches no event here. The getter getmTouchEvent reads the
     * field named mTouchId.
     */
    public enum TOUCH_EVENT_E {
        EVENT_CLICK((byte) 0x01),
        EVENT_MOVE((byte) 0x02);

        public byte mTouchId;

        private TOUCH_EVENT_E(byte id) {
            mTouchId = id;
        }

        public byte getmTouchEvent() {
            return mTouchId;
        }
    }

    /**
     * Eight states, 0x00 to 0x07, each equal to its ordinal.
     */
    public enum G_STATE_SLEEPWAKEUP_e {
        G_STATE_CLOSE((byte) 0x00),
        G_STATE_OPEN((byte) 0x01),
        G_STATE_RCD_DELAY((byte) 0x02),
        G_STATE_SLEEP_START((byte) 0x03),
        G_STATE_SLEEP_END((byte) 0x04),
        G_STATE_WAKEUP_START((byte) 0x05),
        G_STATE_WAKEUP_END((byte) 0x06),
        G_STATE_POWER_START((byte) 0x07);

        public byte mGloState;

        private G_STATE_SLEEPWAKEUP_e(byte id) {

            mGloState = id;
        }

        public byte getGloState() {

            return mGloState;
        }
    }

    /**
     * Held as an int so that 0xaa stays 170 and 0xbb stays 187. A signed byte read from a frame
     * gives -86 for 0xaa, so it must be masked with & 0xFF before it is compared with getCodeId().
     */
    public enum CAN_CODE_MODE_e {
        CODE_MODE_MOTOROLO(0x55),
        CODE_MODE_INTEL(0xaa),
        CODE_MODE_MOTOROLO_NEW(0x66),
        CODE_MODE_INTEL_NEW(0xbb);
        public int mCodeId;

        private CAN_CODE_MODE_e(int id) {
            mCodeId = id;
        }

        public int getCodeId() {
            return mCodeId;
        }
    }

    /**
     * OFF is 0x00, and the two ON variants are 0x01 and 0x02.
     */
    public enum GSensorSignalState {
        OFF((byte) 0x00),
        ON_INTERNAL((byte) 0x01),
        ON_EXTERNAL((byte) 0x02);
        public byte mState;

        GSensorSignalState(byte s) {
            mState = s;
        }

        public byte getGSensorState() {
            return mState;
        }

    }

    public enum CarLampState {
        LIGHT_NORMAL((byte) 0x00),
        LIGHT_LONG((byte) 0x01),
        LIGHT_LITTLE((byte) 0x02),
        LIGHT_SHORT((byte) 0x03),
        LIGHT_AUTO((byte) 0x04),
        LIGHT_FOGFRONT((byte) 0x05),
        LIGHT_FOGREAR((byte) 0x06);

        public byte mLight;

        private CarLampState(byte light) {
            mLight = light;
        }

        public byte getmLight() {
            return mLight;
        }
    }

    /**
     * 0x00 means no turn lamp, and left and right are 0x01 and 0x02.
     */
    public enum CanTurnLight {
        LAMP_TURN_NORMAL((byte) 0x00),
        LAMP_TURN_LEFT((byte) 0x01),
        LAMP_TURN_RIGHT((byte) 0x02);

        public byte mLampTurn;

        private CanTurnLight(byte lampturn) {
            mLampTurn = lampturn;
        }

        public byte getmLampTurn() {
            return mLampTurn;
        }
    }

}
