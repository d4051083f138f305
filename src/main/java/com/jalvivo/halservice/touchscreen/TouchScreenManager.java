/*
 * Touch screen manager that calls BaseManager.waitForService on construction; TPInfo and CalPoint
 * are empty nested types.
 */
package com.jalvivo.halservice.touchscreen;

import com.jalvivo.halservice.BaseManager;

public final class TouchScreenManager extends BaseManager{

    public static final class TPInfo {

    }

    public static final class CalPoint {

    }

    public TouchScreenManager() {
        BaseManager.waitForService();
    }
}
