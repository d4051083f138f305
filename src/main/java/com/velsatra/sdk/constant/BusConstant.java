/*
 * Names the string actions that pass over the app's event bus and broadcast channel, and registers
 * every one of them in an integer-keyed SparseArray. noneEvent scans that array to tell whether an
 * action string is one of the registered names, and an empty action also counts as one. A string
 * left out of maps makes noneEvent return false, so a new event needs both its constant and a put
 * entry. TAG is used only for logging, and Logo_Len holds a resource id.
 */
package com.velsatra.sdk.constant;

import app.text.StringUtil;

import android.text.TextUtils;
import android.util.SparseArray;

import com.velsatra.sdk.R;

public final class BusConstant {
    public static final String TAG = "BusConstant";

    /**
     * A drawable resource id from the generated R class; it takes no part in the event table.
     */
    public static final int Logo_Len = R.drawable.logo_bus;

    public static final String EVENT_BACK = "EventBus_Back";
    public static final String EVENT_HOME = "Action_Key_Home";

    public static final String EVENT_RECORDER_START = "Recording_Start";

    public static final String EVENT_CRASH_APP = "APP_CRASH"; //crash时候发送的消息
    public static final String EVENT_ACTION_TAKE_PICTURE = "takepicturevoice"; //车控语音拍照收消息。

    public static final String Event_Request_Permissions = "Event_Request_Permissions";

    public static final String EVENT_CARTYPE_INIT = "initLoadCarType";
    public static final String EVENT_CARTYPE_FINISH = "finishLoadCarType";
    public static final String EVENT_CARTYPE_RELOAD = "reloadCarType";

    public static final String EVENT_APP_RESTART = "restartApplication";
    public static final String EVENT_CAMERAS_RELEASE = "releaseCamera";
    public static final String EVENT_CAMERA_ERROR = "EventBus_CameraError";

    public static final String EVENT_UPDATE_SYS_TIME = "updateSyetemTimer";

    public static final String EVENT_VIEW_HIDE = "EventBus_HideNow_Home";
    public static final String EVENT_VIEW_HIDE_START = "EventBus_HideNow_Start";


    public static final String EVENT_ANGLE_ROTATION = "EVENT_ANGLE_ROTATION";

    public static final String EVENT_NOTICE_SPEED_HIGHT = "hightSpeed";
    public static final String EVENT_NOTICE_SPEED_LOW = "lowSpeed";
    public static final String EVENT_WAKEUP_LOW_SPEED = "WAKEUP_LOW_SPEED";

    public static final String EVENT_STORAGEDEV_INIT = "EventBus_InitStorage";
    public static final String EVENT_CONFIG_INIT = "initConfig";
    public static final String EVENT_CONFIG_CANDEV = "ConfigCanDevices";

    public static final String Event_NO_CAMERA_FRAME = "MSG_NO_CAMERA_FRAME";

    /**
     * These are full intent action names, unlike the short bus tags above, and noneEvent matches
     * them the same way, by exact string.
     */
    public static final String ACTION_BAIOS_ACC_OFF = "com.unisound.intent.action.Baios_SHUTDOWN";
    public static final String ACTION_BAIOS_ACC_ON = "com.unisound.intent.action.Baios_WAKEUP";

    public static final String LDFY_AUTO_USERLOGO = "LDFY_AUTO_USERLOGO";
    public static final String ACTION_PHOTOGRAPHBEAT = "PHOTOGRAPH_SECOND";

    public static final String ACTION_UN_MOUNT_SDCARD_ALLWINNER = "UN_MOUNT_SDCARD_ALLWINNER";  //奥威尼SDCARD卸载。

    public static final String Event_CAR_SIGNAL_ON = "HAS_CAR_SIGNAL";

    public static final String Event_INIT_FAILED = "MSG_INIT_FAILED";
    public static final String Event_RENDER_ERROR = "MSG_RENDER_ERROR";
    public static final String Event_ERROR_TORDEDEX = "MSG_ERROR_TORDEDEX";
    public static final String Event_Finish_Around = "Event_Finish_Around";
    public static final String Event_Init_Finish_Reset = "Init_Finish_Reset";
    public static final String Event_Init_Finish_Done = "Init_Finish_Done";
    public static final String Event_Check_FG = "Event_Check_FG";

    public static final String ACTION_FORBID_STATE_OFF = "com_action_forbid_state_off";
    public static final String ACTION_FORBID_STATE_ON = "com_action_forbid_state_on";
    public static final String ACTION_P_KEY_STATE = "com_action_p_key_state_modify";


    /**
     * The constant names and their values differ here (Mount holds ..._Success), so matching works
     * on the value, not on the name.
     */
    public static final String Event_Switch_Devices_Mount = "Event_Switch_Devices_Success";
    public static final String Event_Switch_Devices_Unmount = "Event_Switch_Devices_Failed";



    /**
     * The keys only order the entries and keep them distinct. noneEvent reads values by position
     * and never looks up a key, so gaps in the numbering have no effect. Reusing a key would
     * replace the earlier string and remove it from matching.
     */
    public static final SparseArray<String> maps = new SparseArray<String>() {
        {
            put(0, EVENT_BACK);
            put(1, EVENT_VIEW_HIDE);
            put(2, EVENT_VIEW_HIDE_START);
            put(3, EVENT_CAMERA_ERROR);

            put(4, EVENT_STORAGEDEV_INIT);
            put(5, EVENT_CONFIG_INIT);
            put(6, EVENT_CARTYPE_INIT);
            put(7, EVENT_CARTYPE_RELOAD);
            put(8, EVENT_CARTYPE_FINISH);
            put(9, EVENT_CONFIG_CANDEV);

            put(10, EVENT_APP_RESTART);
            put(11, EVENT_CAMERAS_RELEASE);
            put(12, EVENT_UPDATE_SYS_TIME);

            put(13, EVENT_NOTICE_SPEED_HIGHT);
            put(14, EVENT_NOTICE_SPEED_LOW);

            put(15, EVENT_ACTION_TAKE_PICTURE);
            put(17, EVENT_CRASH_APP);
            put(18, EVENT_RECORDER_START);
            put(19, LDFY_AUTO_USERLOGO);
            put(20, ACTION_BAIOS_ACC_OFF);
            put(21, ACTION_BAIOS_ACC_ON);
            put(22, ACTION_PHOTOGRAPHBEAT);

            put(23, ACTION_UN_MOUNT_SDCARD_ALLWINNER);
            put(24, EVENT_HOME);
            put(25, EVENT_WAKEUP_LOW_SPEED);
            put(26, EVENT_ANGLE_ROTATION);

            put(27, Event_Request_Permissions);

            put(28, Event_Init_Finish_Reset);
            put(29, Event_Init_Finish_Done);
            put(30, Event_Finish_Around);

            put(31, Event_CAR_SIGNAL_ON);
            // Event_Check_FG uses its own key, so Event_CAR_SIGNAL_ON stays registered.
            put(42, Event_Check_FG);
            put(32, Event_ERROR_TORDEDEX);
            put(33, Event_RENDER_ERROR);
            put(34, Event_INIT_FAILED);

            put(35, ACTION_FORBID_STATE_OFF);
            put(36, ACTION_FORBID_STATE_ON);
            put(37, ACTION_P_KEY_STATE);
            put(39, Event_NO_CAMERA_FRAME);

            put(40, Event_Switch_Devices_Mount);
            put(41, Event_Switch_Devices_Unmount);


        }
    };

    /**
     * action 为空或属于已登记的事件时返回 true。
     */
    public static boolean noneEvent(String action) {
        // The empty check comes before the logging, so a null or empty action returns true without
        // writing a log line.
        if (TextUtils.isEmpty(action)) {
            return true;
        }
        StringUtil.logConcatStrings("noneEvent action:", action, TAG);
        // A linear, case-sensitive scan over the values in key order; a prefix, or the same text
        // in a different case, does not match.
        for (int i = 0; i < maps.size(); i++) {
            if (action.equals(maps.valueAt(i))) {
                return true;
            }
        }
        return false;
    }
}
