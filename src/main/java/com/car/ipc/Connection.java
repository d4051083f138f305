/*
 * Binds to the car service with Android service binding and keeps retrying until connected, then
 * forwards updates pushed by the service to an OnCallbackListener. bind sends the bind intent and
 * schedules a main-thread check after delay milliseconds. If no connection has arrived by then,
 * the check binds again; otherwise it re-arms itself. onServiceConnected stores the IRemote proxy
 * and passes it, with the local Callback, to the listener. unbind stops the checks, unregisters
 * the callback if connected, and unbinds.
 */
package com.car.ipc;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

public class Connection implements ServiceConnection {

    public OnCallbackListener listener;
    /**
     * A null packageName targets the default "com.car.service" package, and an empty string sets
     * no package; a null action uses "com.car.service" as the action.
     */
    public String packageName = null;
    public String action = null;
    public ICallback callback = new Callback();
    public Context context;
    /**
     * Set by the connection callbacks and read by the retry check on the main thread.
     */
    public boolean connected = false;
    public long delay;
    public IRemote remote;

    public Connection(OnCallbackListener listener) {
        this.listener = listener;
        // Retry period in milliseconds: 1000 unless changed.
        this.delay = 1 * 1000L;
    }

    /**
     * onUpdate receives pushed data, isUpdateOnUIThread chooses whether onUpdate runs on the main
     * thread, and onConnected receives the new proxy and this connection's callback.
     */
    public interface OnCallbackListener {
        void onUpdate(Bundle data);

        boolean isUpdateOnUIThread();

        void onConnected(IRemote remote, ICallback callback) throws RemoteException;
    }

    /**
     * Retry check on the main looper. For message 0 it rebinds when not connected, or re-posts
     * itself after delay when connected, so checks continue until cancelCheck.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {

            // Clears pending checks first, so a rebind that schedules a new check leaves only one
            // queued.
            removeMessages(0);

            if (msg.what == 0) {
                if (connected == false) {
                    bind(context);
                } else {
                    sendEmptyMessageDelayed(0, delay);
                }
            }
        }
    };

    public void scheduleCheck() {
        handler.sendEmptyMessageDelayed(0, delay);
    }

    /**
     * Binder object the service calls back through. When the listener asks for the UI thread,
     * update posts the bundle to a main-looper handler; otherwise onUpdate runs directly on the
     * calling thread.
     */
    public class Callback extends ICallback.Stub {

        public Handler handler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {

                Object object = msg.obj;
                if (object instanceof Bundle) {
                    if (listener != null) {
                        listener.onUpdate((Bundle) object);
                    }
                }
            }
        };

        @Override
        public void update(Bundle data) {
            // Null updates are dropped before they reach the listener.
            if (data == null) {
                return;
            }
            if (listener != null) {
                if (listener.isUpdateOnUIThread()) {
                    handler.sendMessage(handler.obtainMessage(0, data));
                } else {
                    listener.onUpdate(data);
                }
            }
        }
    }

    /**
     * Remembers the context for later retries, builds the intent from action and packageName, and
     * binds with BIND_AUTO_CREATE. For example, with both fields null the intent has action and
     * package "com.car.service".
     */
    public void bind(Context ctx) {

        // A null context does nothing and schedules no retry.
        if (ctx == null) {
            return;
        }

        context = ctx;

        Intent intent = new Intent(action == null ? "com.car.service" : action);

        if (packageName == null) {
            intent.setPackage("com.car.service");
        } else if (!"".equals(packageName)) {
            intent.setPackage(packageName);
        }

        Log.d("bind", "bind:" + intent);
        ctx.bindService(intent, this, Context.BIND_AUTO_CREATE);

        // Arms the retry check, so bind runs again if onServiceConnected has not set connected
        // within delay.
        scheduleCheck();
    }

    /**
     * Stops the retry loop by removing queued check messages.
     */
    public void cancelCheck() {
        handler.removeMessages(0);
        handler.sendEmptyMessage(1);
    }

    /**
     * Unregisters the callback with null types only while connected, then unbinds. An
     * IllegalArgumentException from unbindService is logged.
     */
    public void unbind(Context ctx) {
        cancelCheck();
        if (connected) {
            try {
                remote.unregister(null, callback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

            connected = false;
        }
        try {
            ctx.unbindService(this);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        connected = true;
        remote = IRemote.Stub.asInterface(service);
        try {
            if (listener != null) {
                listener.onConnected(remote, callback);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        remote = null;
        connected = false;
    }

}
