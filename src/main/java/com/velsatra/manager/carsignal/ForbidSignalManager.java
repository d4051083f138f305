/*
 * Keeps a shared on/off state, starting off, and setState posts a forbid-on or forbid-off string
 * on the default EventBus only when the state actually changes.
 */
package com.velsatra.manager.carsignal;

import com.velsatra.tordedex.carsignal.BaseCarsignal;
import com.velsatra.tordedex.carsignal.EnumConstants;

import org.greenrobot.eventbus.EventBus;

public class ForbidSignalManager extends BaseCarsignal {
    public static volatile ForbidSignalManager mInstance = null;

    public ForbidSignalManager() {
        state = EnumConstants.CarSignalState.STATE_OFF;
    }

    public static ForbidSignalManager getInstance() {
        if (mInstance == null) {
            synchronized (AccSignalManager.class) {
                if (mInstance == null)
                    mInstance = new ForbidSignalManager();
            }
        }
        return mInstance;
    }

    @Override
    public void onStateChanged(EnumConstants.CarSignalState state) {
        //do nothing
    }

    @Override
    public void setState(EnumConstants.CarSignalState newState) {
        if(!state.equals(newState)){ //状态有变化，才发送
            state = newState;
            // STATE_ON gives the on action; any other value gives the off action.
            String action = EnumConstants.CarSignalState.STATE_ON.equals(newState)?"com_action_forbid_state_on":
                    "com_action_forbid_state_off";
            EventBus.getDefault().post(action);
        }
    }
}
