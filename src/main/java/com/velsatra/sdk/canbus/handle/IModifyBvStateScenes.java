/*
 * Callback interface for BV state switches and GPS speed, also holding shared int key constants
 * (16, 17 and 96 to 98) and a seat tag string.
 */
package com.velsatra.sdk.canbus.handle;

import com.velsatra.tordedex.BVDisplayManager;

public interface IModifyBvStateScenes {

    int Key_Changle_BV_State = 16;

    int Key_ShowPage_Finish = 17;
    
    //标签STEP
    int KEY_TAB_STEP = 98;
    //标签drag
    int KEY_TAB_DRAG = 97;

    //标签move
    int KEY_TAB_MOVE = 96;
    String SEAT_TAG = "LEFT_RIGHT_SEAT";


    public void onSwitchBvState(BVDisplayManager.BV_state state);
    public void onGpsSpeed(float speed);

}
