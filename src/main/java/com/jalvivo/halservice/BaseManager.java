package com.jalvivo.halservice;

import android.os.RemoteException;

import java.util.Set;

public class BaseManager {

    public static HalService service;
    public static Set<OnHALDeathListener> deathListeners;

    private static final OnHALDeathListener halDeathListener = new OnHALDeathListener() {
        @Override
        public void onHalDeath() {
            service = null;
            if (deathListeners != null) {
                for (OnHALDeathListener deathListener : deathListeners) {
                    deathListener.onHalDeath();
                }
            }
        }
    };

    /**
     * Makes up to four connect attempts with three 200 ms sleeps between them, so it blocks for at
     * least 600 ms when the service never appears. An interrupt only cuts one sleep short.
     */
    public static final boolean waitForService() {
        int retry = 0;
        while (!connect() && retry < 3) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
            }
            retry++;
        }
        return connect();
    }

    /**
     * Each call reacquires the shared instance and passes the same death listener. When the service
     * dies, it clears the static service and then fans out to deathListeners, if any are set.
     */
    public static final boolean connect() {
        try {
            service = HalService.acquire(halDeathListener);
        } catch (RemoteException e) {
            e.printStackTrace();
            service = null;
        }
        // False when the binder is not registered or linkToDeath threw.
        return (service != null);
    }

    public interface OnHALDeathListener {
        public void onHalDeath();
    }
}
