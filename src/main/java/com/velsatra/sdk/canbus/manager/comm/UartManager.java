/*
 * Provides one lazily created UartManager shared process-wide, using double-checked locking on a
 * volatile field, and forwards configJtCamera to the inherited configJtAdasCamera.
 */
package com.velsatra.sdk.canbus.manager.comm;

import com.velsatra.sdk.canbus.framework.commframe.CommManagerBase;

public class UartManager extends CommManagerBase {
    public static volatile UartManager ourInstance;

    public static UartManager getInstance() {
        if (ourInstance == null) {
            synchronized (UartManager.class) {
                if (ourInstance == null) {
                    ourInstance = new UartManager();
                }
            }
        }
        return ourInstance;
    }

    public void configJtCamera(int camera) {
        configJtAdasCamera(camera);
    }
}
