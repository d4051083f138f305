/*
 * Callback contracts: an app event hook keyed by an int type, plus nested interfaces for switching
 * 3D and 360 views and dispatching fragment touches.
 */
package com.velsatra.sdk.app;

import android.view.MotionEvent;

public interface IAppListener {
    int DIALOG_TIMEROUT = -200;

    void sendAppListener(int type);

    interface IActivityNotification {
        void switch3DView();
        void switch360View();
    }

    interface IFragmentDispatchTouch{
        boolean dispatchTouchEvent(MotionEvent event);
    }
}
