/*
 * Holds one signal's state, starting at STATE_OFF, for ICarsignal implementations. setState calls
 * the subclass's onStateChanged only when the value really changes, while clearState sets
 * STATE_OFF without calling it.
 */
package com.velsatra.tordedex.carsignal;

public abstract class BaseCarsignal implements ICarsignal {

    public EnumConstants.CarSignalState state = EnumConstants.CarSignalState.STATE_OFF;

    public abstract void onStateChanged(EnumConstants.CarSignalState state);

    @Override
    public void clearState() {
        state = EnumConstants.CarSignalState.STATE_OFF;
    }

    @Override
    public EnumConstants.CarSignalState getState() {
        return state;
    }

    @Override
    public void setState(EnumConstants.CarSignalState state) {
        if (this.state != state) {
            this.state = state;
            onStateChanged(state);
        }
    }
}
