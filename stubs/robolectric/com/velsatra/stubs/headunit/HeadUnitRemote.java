// Stand-in for the head unit's com.car.service (a host program, not rebuilt here): the IRemote binder
// that keeps the callbacks registered for signal ids and reports each signal change to them as a
// Bundle {id, value}, the way the head unit's service does.
package com.velsatra.stubs.headunit;

import android.app.Application;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.car.ipc.ICallback;
import com.car.ipc.IRemote;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class HeadUnitRemote extends IRemote.Stub {
    /** Intent action and package of the head unit's service. */
    public static final String ACTION = "com.car.service";
    public static final ComponentName COMPONENT = new ComponentName(ACTION, ACTION + ".CarService");

    private static HeadUnitRemote sCurrent;
    private static Application sApplication;

    private final Map<String, Integer> mValues = new HashMap<>();
    private final Map<String, List<ICallback>> mCallbacks = new HashMap<>();
    /** Commands the app sent, in order (cmd id, params). */
    public final List<Object[]> commands = new CopyOnWriteArrayList<>();

    /** The head unit of the running application (a new one for each application, as for each boot). */
    public static synchronized HeadUnitRemote get() {
        Application app = RuntimeEnvironment.getApplication();
        if (sCurrent == null || sApplication != app) {
            sCurrent = new HeadUnitRemote();
            sApplication = app;
        }
        return sCurrent;
    }

    /** Serves a bind to com.car.service: the connection gets this binder on the main thread. */
    public static boolean bind(final ServiceConnection connection) {
        final HeadUnitRemote remote = get();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                connection.onServiceConnected(COMPONENT, remote);
            }
        });
        return true;
    }

    /** A signal changes on the head unit: kept, and reported to the callbacks registered for it. */
    public void report(String id, int value) {
        List<ICallback> callbacks;
        synchronized (this) {
            mValues.put(id, value);
            callbacks = new ArrayList<>(listFor(id));
        }
        for (ICallback callback : callbacks) {
            send(callback, id, value);
        }
    }

    public synchronized boolean isRegistered(String id) {
        return !listFor(id).isEmpty();
    }

    private List<ICallback> listFor(String id) {
        List<ICallback> list = mCallbacks.get(id);
        if (list == null) {
            list = new ArrayList<>();
            mCallbacks.put(id, list);
        }
        return list;
    }

    private static void send(ICallback callback, String id, int value) {
        Bundle data = new Bundle();
        data.putString("id", id);
        data.putInt("value", value);
        try {
            callback.update(data);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void cmd(String cmd, Bundle params) {
        commands.add(new Object[]{cmd, params});
    }

    @Override
    public synchronized Bundle get(String id, Bundle data) {
        Integer value = mValues.get(id);
        if (value == null) {
            return null;
        }
        Bundle result = new Bundle();
        result.putString("id", id);
        result.putInt("value", value);
        return result;
    }

    /** Registers the callback for each id; with update set, the current values are sent at once. */
    @Override
    public void register(String[] ids, ICallback callback, boolean update) {
        Map<String, Integer> current = new HashMap<>();
        synchronized (this) {
            for (String id : ids) {
                List<ICallback> list = listFor(id);
                if (!list.contains(callback)) {
                    list.add(callback);
                }
                if (mValues.containsKey(id)) {
                    current.put(id, mValues.get(id));
                }
            }
        }
        if (update) {
            for (Map.Entry<String, Integer> entry : current.entrySet()) {
                send(callback, entry.getKey(), entry.getValue());
            }
        }
    }

    /** Unregisters the callback from the ids, or from every id when ids is null. */
    @Override
    public synchronized void unregister(String[] ids, ICallback callback) {
        for (Map.Entry<String, List<ICallback>> entry : mCallbacks.entrySet()) {
            if (ids == null || java.util.Arrays.asList(ids).contains(entry.getKey())) {
                entry.getValue().remove(callback);
            }
        }
    }
}
