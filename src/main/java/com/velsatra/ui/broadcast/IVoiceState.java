/*
 * Action names, an extra key and integer command codes for voice, screen, power and storage
 * broadcasts, with the receivable actions gathered in mActions so one filter can be built from
 * them. The command codes are distinct consecutive integers: 50 to 57 for the view commands and 58
 * to 62 for the DVR commands.
 */
package com.velsatra.ui.broadcast;

import java.util.ArrayList;
import java.util.List;

public interface IVoiceState {

    String ACTION_INTELLIGENT_VOICE     = "com.xyauto.car360ctrl.action";

    String ACTION_BAIOS360_VOICE = "com.ldfy.car360ctrl.action";

    String KEY_INTELLIGENT_VOICE        = "car360cmd";
    int XY360_CTRL_OPEN360              = 50;
    int XY360_CTRL_CLOSE360             = 51;
    int XY360_CTRL_LEFTVIEW             = 52;
    int XY360_CTRL_RIGHTVIEW            = 53;
    int XY360_CTRL_FRONTVIEW            = 54;
    int XY360_CTRL_REARVIEW             = 55;
    int XY360_CTRL_NARROWVIEW           = 56;
    int XY360_CTRL_3DVIEW               = 57;

    int XY360_CTRL_DVR_OPEN             = 58;
    int XY360_CTRL_DVR_CLOSE            = 59;
    int XY360_CTRL_DVR_PHOTO            = 60;
    int XY360_CTRL_DVR_STARTRECORD      = 61;
    int XY360_CTRL_DVR_STOPRECORD       = 62;

    String ACTION_STATUS_SCREEN         = "xy.android.setScreenState";

    String KEY_STATUS_SCREEN            = "screenstate";

    String ACTION_TO_APPS               = "xy.android.to.apps";
    String ACTION_TO_LAUNCHERS          = "xy.android.to.launchers";

    String ACTION_LOCK_SCREEN           = "xy.android.lock.screen";
    String ACTION_UNLOCK_SCREEN         = "xy.android.unlock.screen";
    String ACTION_ANGLE_CHANGED         = "xy.android.system.srceens.rotate";

    String ACTION_QB_POWER_ON           = "autochips.intent.action.QB_POWERON";
    String ACTION_QB_POWER_OFF          = "autochips.intent.action.QB_POWEROFF";
    String ACTION_PRE_QB_POWER_OFF      = "autochips.intent.action.PREQB_POWEROFF";

    String ACTION_STORAGE_HARM          = "STORAGE_DEVICE_HARM";

    /**
     * Mutable list holding eight of the actions above, shared by every class that uses this
     * interface, so any change to it is seen everywhere; it leaves out ACTION_STATUS_SCREEN,
     * ACTION_TO_APPS, ACTION_TO_LAUNCHERS and ACTION_PRE_QB_POWER_OFF, so a filter built from it
     * won't match those.
     */
    List<String> mActions = new ArrayList<String>() {{
        add(ACTION_INTELLIGENT_VOICE);
        add(ACTION_BAIOS360_VOICE);
        add(ACTION_LOCK_SCREEN);
        add(ACTION_UNLOCK_SCREEN);
        add(ACTION_ANGLE_CHANGED);
        add(ACTION_QB_POWER_OFF);
        add(ACTION_QB_POWER_ON);
        add(ACTION_STORAGE_HARM);
    }};

}
