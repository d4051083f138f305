/*
 * Base binder for HAL callbacks: it splits each incoming transaction code into event and flag,
 * hands flag-1 events to the subclass's dispatchEvent, and every instance shares one static
 * handler thread started by the first constructor.
 */
package com.jalvivo.halservice;

import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class IHalListener extends Binder {

    public static HandlerThread handlerThread = null;
    public static Handler handler = null;

    public IHalListener(){
        if (handlerThread == null) {
            handlerThread = new HandlerThread("IHalListener");
            handlerThread.start();
        }
        if (handler == null){
            handler = new Handler(handlerThread.getLooper());
        }
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // 高位为事件码, 低8位为标志
        int nCode = ((code)>>8);
        int nFlags = (code)&0x000000FF;

        // Example: code 0x19101 yields event 401 and flag 1; any other flag falls back to Binder's
        // default handling.
        if(nFlags == 1)
        {
            dispatchEvent(nCode, data);
            return true;
        }
        return super.onTransact(code, data, reply, flags);
    }

    public abstract void dispatchEvent(int code, Parcel data);
}
