/*
 * Keeps one lazily created wrapper around the system binder registered as "HalService", linked to
 * that binder's death. acquire adds each non-null listener once to a static set; binderDied clears
 * binder and instance, calls every listener, then drops the set, so the next acquire looks the
 * service up anew and listeners must be passed again.
 */
package com.jalvivo.halservice;

import android.os.IBinder;
import android.os.RemoteException;
import android.os.ServiceManager;

import java.util.HashSet;
import java.util.Set;

public class HalService implements IBinder.DeathRecipient
{
    public IBinder binder = null;
    public static HalService instance = null;

    public static Set<BaseManager.OnHALDeathListener> listeners = null;

    public HalService(IBinder binder) throws RemoteException
    {
        this.binder = binder;
        if(this.binder != null)
        {
            this.binder.linkToDeath(this, 0);
        }
    }

    public static HalService acquire(BaseManager.OnHALDeathListener instanceListener) throws RemoteException
    {
        if(instance == null)
        {
            IBinder binder = ServiceManager.getService("HalService");
            // A null lookup leaves instance null, so no listener is stored and null is returned.
            if(binder != null)
            {
                instance = new HalService(binder);
            }
        }
        if (instance != null) {
            if (listeners == null) {
                listeners = new HashSet<>();
            }
            if (instanceListener != null && (!listeners.contains(instanceListener))) {
                listeners.add(instanceListener);
            }
        }
        return instance;
    }

    @Override
    public void binderDied()
    {
        binder = null;
        instance = null;
        if (listeners != null){
            for (BaseManager.OnHALDeathListener listener : listeners) {
                listener.onHalDeath();
            }
            listeners.clear();
            listeners = null;
        }
    }
}
