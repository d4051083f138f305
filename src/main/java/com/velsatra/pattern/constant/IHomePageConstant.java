/*
 * Shared constants for the home page: integer message codes, fragment indices with their tag
 * strings, window broadcast action strings, and maps of default parameter values keyed by Lua
 * setting paths.
 */
package com.velsatra.pattern.constant;

import android.support.v4.util.ArrayMap;

import java.util.Map;

public interface IHomePageConstant {
    int Key_Take_Picture = 768;//记录开始录像状态
    int Key_Start_Timer = 769;
    int Key_Stop_Timer = 770;
    int Key_Hide_Bar = 771;
    int Key_Anim_Bar_Show = 772;
    int Key_Take_Picture_Finish = 773;
    int Key_Update_App = 774;
    int Key_Camera_Error = 775;
    int Key_CarSingle_Task = 776;  //单车辆状态检查
    int Delay_Timers = 6000;
    int Key_Stream_Mode = 792;  //记录当前使用流模式

    int Key_Display_BVView = 777;
    int Key_Display_CarView = 778;
    int Key_Display_Front_Ui = 780;
    int Key_Display_Rear_Ui = 781;
    int Key_Display_Front = 782;
    int Key_Display_Rear = 783;
    int Key_Display_Left = 784;
    int Key_Display_Right = 785;
    int Key_Display_Left_Ui = 786;
    int Key_Display_Right_Ui = 787;


    /**
     * Child indices 0, 1 and 2 for the layout, image and text.
     */
    int mImageIndex = 1;
    int mTextIndex = 2;
    int mLayoutIndex = 0;

    /**
     * Fragment indices run 0 to 3, and FragmentSize equals their count.
     */
    int Tordedex360_e = 0;
    int Playback_e = 1;
    int Setting_e = 2;
    int Coolplay_e = 3;
    int FragmentSize = 4;

    /**
     * Uses an anonymous subclass whose instance initializer fills the map; each fragment index
     * maps to its tag, so Playback_e (1) gives "TAG_PLAYBACK".
     */
    Map<Integer, String> FragmentMap = new ArrayMap<Integer, String>(FragmentSize) {
        {
            put(Tordedex360_e, "TAG_AROUNDVIEW");
            put(Playback_e, "TAG_PLAYBACK");
            put(Setting_e, "TAG_SETTING");
            put(Coolplay_e, "TAG_COOLPLAY");
        }
    };

    String WINDOW_SHOW = "bt.window.show";
    String WINDOW_HIDE = "bt.window.hide";

    /**
     * Its keys are the same paths as in ILuaTableKeys, and each default is false.
     */
    Map<String, Object> AROUNT_PROTO = new ArrayMap<String, Object>() {
        {
            put("SceneStateParam.FrontSwitch", new Boolean(false));
            put("Common.StreamMode", new Boolean(false));
            put("Common.BorderBlur", new Boolean(false));
            put("SceneStateParam.LeftRightSwitch", new Boolean(false));

        }
    };

    Map<String, Object> TORDEDEX_PROTO = new ArrayMap<String, Object>() {
        {
            // The array has four null elements, one for each of SideViewMode[1] to SideViewMode[4]
            // in ILuaTableKeys.
            put("SideViewMode", new Integer[4]);
            put("Common.SvBv", new Integer(0));
            put("Common.StreamMode", new Boolean(false));
            put("Common.BorderBlur", new Boolean(false));
        }
    };

    // 为了给TP蓝牙发送数据
    String TPLauncher_BT_TAG = "com.tw.launcher.btmsg";
    String TPLauncher_BT_MSG = "msg";
}
