/*
 * Holds one shared on/off car-signal state, starting off, and turns each real change into a
 * wake-up or shutdown action string posted on the default EventBus. setState is the entry point,
 * and onStateChanged is empty.
 */
package com.velsatra.manager.carsignal;

import app.text.StringUtil;

import com.velsatra.tordedex.carsignal.BaseCarsignal;
import com.velsatra.tordedex.carsignal.EnumConstants;
import com.velsatra.support.LogUtil;

import org.greenrobot.eventbus.EventBus;

public class AccSignalManager extends BaseCarsignal {
    public AccSignalManager() {
        state = EnumConstants.CarSignalState.STATE_OFF;
    }

    /**
     * Double-checked lazy creation: the volatile field lets other threads see the fully built
     * instance without taking the lock.
     */
    public static AccSignalManager getInstance() {
        if (mInstance == null) {
            synchronized (AccSignalManager.class) {
                if (mInstance == null)
                    mInstance = new AccSignalManager();
            }
        }
        return mInstance;
    }

    @Override
    public void onStateChanged(EnumConstants.CarSignalState state){}

    @Override
    public void setState(EnumConstants.CarSignalState newState){
        LogUtil.i("AccSignalManager", StringUtil.startBuilder( "setState function start mCarSignal:")
                        .append(state).append(",state:").append(newState)
                        .toString());
        // Repeating the current state posts nothing, so subscribers get one event per transition;
        // STATE_ON maps to the wake-up action and any other state to shutdown.
        if (state != newState) {
            state = newState;
            String action = EnumConstants.CarSignalState.STATE_ON.equals(newState)?"com.unisound.intent.action.Baios_WAKEUP":
                    "com.unisound.intent.action.Baios_SHUTDOWN";
            EventBus.getDefault().post(action);
        }
    }

    public static volatile AccSignalManager mInstance = null;
}
