/*
 * Declares callbacks for a screen controller: closing, a change to a BVDisplayManager.BV_state,
 * and taking a picture.
 */
package com.velsatra.ui.listener;

import com.velsatra.tordedex.BVDisplayManager;

public interface IScreenCtrl {
    void handlerClosed();

    void handlerState(BVDisplayManager.BV_state state);

    void handlerTakePicture();
}
