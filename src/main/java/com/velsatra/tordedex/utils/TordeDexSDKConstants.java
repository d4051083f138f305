/*
 * Groups constants for the SDK: nested classes whose static blocks list the key names used in Lua
 * tables, a screen-type enum, and bit-flag control events. A caller tests an event against a
 * combined flag word with isMask.
 */
package com.velsatra.tordedex.utils;

public class TordeDexSDKConstants {

    public final class LuaTableVehicleInfo{
    }

    public static final class LuaTableCarPaint{
        static {
            // CarPaint 表中使用的键
            String[] keys = {"CarPaint", "Ambient", "Diffuse", "Specular", "Shiness", "ShowShadow"};
        }
    }

    public static class LuaTableCalibration {
        static {
            // 标定表中使用的键, 每组第一个为表名
            String[][] keys = {
                    {"External", "CameraPos", "CameraUp", "LookatPos"},
                    {"Internal", "Center", "Lens", "Mirror", "PixelSize", "Scale", "Sensor"},
                    {"MajorPattern", ""},
                    {"MinorPattern", ""}
            };
        }
    }

    public static final class LuaTableSingleView{
        static {
            // SingleView 表中使用的键
            String[][] keys = {
                    {"BottomAlign", "Camera", "Direction", "AngleBias", "FOV", "Pitch", "Mirror", "ZAlign"},
                    {"Camera", "Direction", "AngleBias", "FOV", "Pitch", "Mirror"}
            };
        }
    }

    public static final class LuaTableSideView{
        static {
            // SideView 表中使用的键
            String[] keys = {"XOffset", "YOffset", "XScale", "YScale", "Rotate"};
        }
    }

    public static final class LuaTableComm{
    }

    public final class LuaTableRadar{
    }

    /**
     * Horizontal screens map to id 1 and vertical screens to id 2.
     */
    public enum SCREEN_TYPE_E{
        TYPE_H(1),
        TYPE_V(2);
        public int screenTypeid;
        SCREEN_TYPE_E(int type){
            screenTypeid = type;
        }
        public int getScreenTypeid(){
            return screenTypeid;
        }
    }

    /**
     * Each event except None owns one distinct bit, from bit 0 (Rear) to bit 9 (RadarFront), so
     * several events can be ORed into one int.
     */
    public enum eCtrlEvent{
        None(0),            /**< 未被赋值属性*/
        Rear(1 << 0),       /**< 倒车 */
        Warn(1 << 1),       /**< 报警 */
        Left(1 << 2),       /**< 转向-左 */
        Right(1 << 3),      /**< 转向-右 */
        IRPower(1 << 4),    /**< 红外-电源 */
        Headlights(1 << 5), /**< 车灯 */
        Anglewheel(1 << 6), /**< SteeringWheel转向 */
        KeyP(1 << 7),    /**< 按键 */
        RadarRear(1 << 8), /**< 后倒车雷达 */
        RadarFront(1 << 9); /**< 前倒车雷达 */
        public int mMask;

        eCtrlEvent(int mask) {
            mMask = mask;
        }

        public int getMask() {
            return mMask;
        }

        /**
         * This is true when the event's bit is set in flags; for example, flags 5 (binary 101)
         * match Rear and Left but not Warn. None has mask 0, so it never matches.
         */
        public boolean isMask(int flags) {
            return (flags & getMask()) > 0;
        }
    }
}
