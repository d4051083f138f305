package com.velsatra.recorder.storage.statemachine;

import android.os.Message;

/**
 * Base of the states run by {@link StateMachine}. Every hook does nothing by default and
 * processMessage reports the message as not handled, so a state overrides only what it needs.
 */
public class State implements IState {

    @Override
    public void enter() {
    }

    @Override
    public void exit() {
    }

    /**
     * The simple class name, e.g. "SDStorageState".
     */
    @Override
    public String getName() {
        return getClass().getSimpleName();
    }

    @Override
    public boolean processMessage(Message message) {
        return NOT_HANDLED;
    }
}
