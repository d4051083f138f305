/*
 * Defines one-byte key codes as static constants, plus three enums for key identities, press
 * phases and display-state key codes. KeyType repeats the static codes and also carries a mutable
 * state and value per key. Because enum constants are single shared instances, that state is seen
 * by every user of the constant in the process. IRKeyBoardType and DisStateKeyType only wrap a
 * byte code each, which is read back through a getter.
 */
package com.velsatra.sdk.canbus.config;

public class KeyConstant {
    // 按键键值
    public static final byte KEY_ERROR = 0x00;                // 错误按键
    /**
     * The digit keys use the ASCII codes of '0' to '9', so KEY0_CODE + n is the code for digit n.
     */
    public static final byte KEY0_CODE = 0x30;                // ’0‘
    public static final byte KEY1_CODE = 0x31;                // ’1‘
    public static final byte KEY2_CODE = 0x32;                // ’2‘
    public static final byte KEY3_CODE = 0x33;                // ’3‘
    public static final byte KEY4_CODE = 0x34;                // ’4‘
    public static final byte KEY5_CODE = 0x35;                // ’5‘
    public static final byte KEY6_CODE = 0x36;                // ’6‘
    public static final byte KEY7_CODE = 0x37;                // ’7‘
    public static final byte KEY8_CODE = 0x38;                // ’8‘
    public static final byte KEY9_CODE = 0x39;               /// ’9‘
    public static final byte KEY_ADD = 0x60;                 // +/-按键
    /**
     * 0x2b and 0x2d are the ASCII codes of '+' and '-'; the combined +/- key uses the separate
     * code 0x60.
     */
    public static final byte KEY_INC = 0x2b;                 // +按键
    public static final byte KEY_DEC = 0x2d;                 // -按键
    /**
     * Letter codes are ASCII and case matters: 'd' (0x64) and 'D' (0x44) are different bytes, so
     * comparisons must use the exact value.
     */
    public static final byte KEY_LEFT = 0x41;                // 左按键‘A’
    public static final byte KEY_RIGHT = 0x64;               // 右按键‘d’
    public static final byte KEY_UP = 0x57;                  // 上按键‘W’
    public static final byte KEY_DOWN = 0x58;                // 下按键‘X’
    public static final byte KEY_OK = 0x53;                  // OK按钮‘S’
    public static final byte KEY_SAVE = 0x4c;               // SAVE按钮‘L’
    public static final byte KEY_RETURN = 0x72;               // RETURN按钮‘r’
    /**
     * Codes of 0x80 and above do not fit a signed byte as positive literals, so they are written
     * as negatives; -0x78 is the byte 0x88, which is 136 unsigned.
     */
    public static final byte KEY_POWER = -0x78;                 // -120 关机按键
    public static final byte KEY_TURNLEFTCTRL = -0x70;        // -112 左转向控制按键
    public static final byte KEY_TURNRIGHTCTRL = -0x6f;       // -111 右转向控制按键
    public static final byte KEY_WARNINGCTRL = -0x6e;             // -110 警告灯光控制按键
    public static final byte KEY_REARGEARCTRL = -0x6d;                   // -109 倒车按键
    public static final byte KEY_ANGLE = -0x6c;                  // -108 俯仰角配置按键
    public static final byte KEY_SPEED = -0x6b;                      // -107 车速配置按键
    public static final byte KEY_GSENSOR = -0x6a;                     // -106 GSensor配置按键
    /**
     * KEY_HANDLER_MSG, the two knob codes and KEY_SWITCH have no KeyType counterpart.
     */
    public static final byte KEY_HANDLER_MSG = 0x10;                     // 消息按键
    /**
     * KEY_SLEEP (0x98 unsigned) and KEY_ACC (0x97 unsigned) are adjacent codes declared in
     * descending order.
     */
    public static final byte KEY_SLEEP = -0x68;                       // -104 系统休眠按键
    public static final byte KEY_ACC = -0x69;                       // -105 系统ACC事件处理按键
    public static final byte KEY_KNOB_LEFT = 0x19;                   // 25 旋钮左转按键
    public static final byte KEY_KNOB_RIGHT = 0x1A;                   // 26 旋钮右转按键


    /**
     * Each constant's code equals the matching static byte above; for example,
     * E_KEY_POWER.getKeyCode() equals KEY_POWER.
     */
    public enum KeyType {
        E_KEY_ERROR((byte) 0x00),                // 错误按键
        E_KEY_0((byte) 0x30),                    // ’0‘
        E_KEY_1((byte) 0x31),                    // ’1‘
        E_KEY_2((byte) 0x32),                    // ’2‘
        E_KEY_3((byte) 0x33),                    // ’3‘
        E_KEY_4((byte) 0x34),                    // ’4‘
        E_KEY_5((byte) 0x35),                    // ’5‘
        E_KEY_6((byte) 0x36),                    // ’6‘
        E_KEY_7((byte) 0x37),                    // ’7‘
        E_KEY_8((byte) 0x38),                    // ’8‘
        E_KEY_9((byte) 0x39),                    /// ’9‘
        E_KEY_ADDORSUB((byte) 0x60),             // +/-按键
        E_KEY_INCREASE((byte) 0x2b),             // +按键
        E_KEY_DECREASE((byte) 0x2d),             // -按键
        E_KEY_LEFT((byte) 0x41),                 // 左按键‘A’
        E_KEY_RIGHT((byte) 0x64),                // 右按键‘d’
        E_KEY_UP((byte) 0x57),                   // 上按键‘W’
        E_KEY_DOWN((byte) 0x58),                 // 下按键‘X’
        E_KEY_OK((byte) 0x53),                   // OK按钮‘S’
        E_KEY_SAVE((byte) 0x4c),                 // SAVE按钮‘L’
        E_KEY_RETURN((byte) 0x72),               // RETURN按钮‘r’
        E_KEY_POWER((byte) -0x78),               // -120 关机按键
        E_KEY_TURNLEFTCTRL((byte) -0x70),        // -112 左转向控制按键
        E_KEY_TURNRIGHTCTRL((byte) -0x6f),       // -111 右转向控制按键
        E_KEY_WARNINGCTRL((byte) -0x6e),         // -110 警告灯光控制按键
        E_KEY_REARGEARCTRL((byte) -0x6d),        // -109 倒车按键
        E_KEY_ANGLE((byte) -0x6c),               // -108 俯仰角配置按键
        E_KEY_SPEED((byte) -0x6b),               // -107 车速配置按键
        E_KEY_GSENSOR((byte) -0x6a),             // -106 GSensor配置按键

        E_KEY_ACC((byte) -0x69),               // -105 系统ACC事件处理按键
        E_KEY_SLEEP((byte) -0x68);            // -104 系统休眠按键

        /**
         * The 0xFF initializer runs before the constructor body, which replaces it for every
         * constant, so getKeyCode never returns it.
         */
        public byte bKeyCode = (byte) 0XFF;

        /**
         * Enum constants are shared instances, so this state and iKeyValue are shared by every
         * user of the constant; a key starts OFF until setKeyState changes it.
         */
        public byte bKeyState = CanBusConstants.eStatus.OFF.getbState();

        /**
         * Starts at 0 and changes only through setKeyValue.
         */
        public int iKeyValue = 0;

        public byte getKeyCode() {
            return this.bKeyCode;
        }

        public int getKeyValue() {
            return this.iKeyValue;
        }

        public byte getbKeyState() {
            return this.bKeyState;
        }

        /**
         * Stores the byte from eStatus.getbState() rather than the enum itself, so getbKeyState
         * returns a raw byte; a null argument throws NullPointerException.
         */
        public void setKeyState(CanBusConstants.eStatus eStatus) {
            this.bKeyState = eStatus.getbState();
        }

        public void setKeyValue(int iValue) {
            this.iKeyValue = iValue;
        }

        KeyType(byte bCode) {
            this.bKeyCode = bCode;
        }

    }

    /**
     * 0xA0 does not fit a positive signed byte, so the cast stores it as -96.
     */
    public static final byte KEY_SWITCH = (byte) 0XA0;        // 开关按键

    /**
     * The codes run 0, 1, 2 in declaration order, so each ordinal() equals its code; reordering
     * the constants would break that equality.
     */
    public enum IRKeyBoardType {
        UP((byte) 0x00),
        DOWN_SHORT((byte) 0x01),
        DOWN_LONG((byte) 0x02);

        public byte mKeyType;

        IRKeyBoardType(byte bKeyType) {
            mKeyType = bKeyType;
        }

        public byte getKeyBoardType() {
            return mKeyType;
        }
    }

    // 带返回的状态后的键类型
    public enum DisStateKeyType {
        /**
         * Codes skip from 0x0a to 0x10, so from DOWN_3D on the ordinal no longer matches the code
         * (DOWN_3D has ordinal 11 but code 16), and 0x0b to 0x0f are unassigned.
         */
        NONE((byte) 0x00),                 // 无按键
        DOWN((byte) 0x01),                 // 下按键
        LEFT((byte) 0x02),                 // 左按键
        RIGHT((byte) 0x03),                // 右按键
        SETTING((byte) 0x04),              // 设置按键
        POWER((byte) 0x05),                // 关机按键
        UP((byte) 0x06),                   // 上按键
        UNSETTING((byte) 0x07),            // 退出设置
        START((byte) 0x08),                // 开关关屏幕
        WARN((byte) 0x09),                 // 警报
        UP_3D((byte) 0x0a),                // 3D倒车上方
        DOWN_3D((byte) 0x10),              // 3D倒车下方
        LEFT_3D((byte) 0x11),              // 3D倒车左方
        RIGHT_3D((byte) 0x12),             // 3D倒车右方
        FRONT_LEFT_3D((byte) 0x13),        // 3D倒车左前
        FRONT_RIGHT_3D((byte) 0x14),       // 3D倒车右前
        REAR_LEFT_3D((byte) 0x15),         // 3D倒车左后
        REAR_RIGHT_3D((byte) 0x16),         // 3D倒车右后
        RADAR_FRONT((byte) 0x17),         // 前雷达
        RADAR_REAR((byte) 0x18),          // 后雷达
        /**
         * 0x19 here has the same byte value as KEY_KNOB_LEFT, so the meaning of a byte depends on
         * which table the caller reads it against.
         */
        WARN_REAR((byte) 0x19);           // 后方警报

        public byte mState;

        DisStateKeyType(byte state) {
            mState = state;
        }

        public byte getState() {
            return mState;
        }
    }
}
