/*
 * State contract: enter and exit hooks, a name, and processMessage reporting HANDLED or
 * NOT_HANDLED.
 */
package com.velsatra.recorder.storage.statemachine;

import android.os.Message;

public interface IState {
    boolean HANDLED = true;
    boolean NOT_HANDLED = false;

    void enter();

    void exit();

    String getName();

    boolean processMessage(Message message);

}
