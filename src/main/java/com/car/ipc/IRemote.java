/*
 * Binder interface for the service with four calls: one-way cmd, register and unregister, plus the
 * two-way get that returns a Bundle. RemoteProxy marshals each call into a parcel under
 * transaction codes 1 to 4, and Stub.onTransact decodes the same codes and layouts, so both sides
 * must change together. RemoteProxy also stamps each command bundle with the caller's package name
 * under "_ipc_caller". asInterface returns the local object for a same-process binder and a
 * RemoteProxy otherwise.
 */
package com.car.ipc;

import android.app.Application;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.lang.reflect.Method;

public interface IRemote extends IInterface {
    abstract class Stub extends Binder implements IRemote {
        public static class RemoteProxy implements IRemote {
            /**
             * Package name of this process's Application, read once through AppGlobals when
             * RemoteProxy loads, or null if that lookup throws.
             */
            public static final String callerPackage;

            static {
                String tmp = null;
                try {
                    Class clsActivityThread = Class.forName("android.app.AppGlobals");
                    Method method = clsActivityThread.getMethod("getInitialApplication");
                    Application application = (Application) method.invoke(null);
                    tmp = application.getPackageName();
                } catch (Exception e) {
                }

                callerPackage = tmp;
            }

            public IBinder binder;

            public RemoteProxy(IBinder binder) {
                this.binder = binder;
            }

            @Override
            public IBinder asBinder() {
                return binder;
            }

            @Override
            public void cmd(String cmd, Bundle params) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.car.ipc.IRemote");
                    data.writeString(cmd);

                    // A bundle is always sent so that the caller tag can be attached, and a bundle
                    // passed in by the caller gains the "_ipc_caller" entry.
                    if (params == null) {
                        params = new Bundle();
                    }

                    params.putString("_ipc_caller", callerPackage);

                    // The presence flag is written as 1 without a check because params is non-null
                    // here, and the stub reads it in case 1.
                    data.writeInt(1);
                    params.writeToParcel(data, 0);
                    // One-way: returns once the parcel is sent, so cmd yields no result and no
                    // remote exception.
                    binder.transact(1, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public Bundle get(String parameters, Bundle data) throws RemoteException {
                // The only synchronous call: it waits for the reply parcel, rethrows any exception
                // the stub wrote, then reads the presence flag and bundle.
                Parcel _d = Parcel.obtain();
                Parcel _r = Parcel.obtain();
                try {
                    _d.writeInterfaceToken("com.car.ipc.IRemote");
                    _d.writeString(parameters);
                    if (data != null) {
                        _d.writeInt(1);
                        data.writeToParcel(_d, 0);
                    } else {
                        _d.writeInt(0);
                    }
                    binder.transact(2, _d, _r, 0);
                    // Must be read before the payload, matching writeNoException on the stub side.
                    _r.readException();

                    return (0 != _r.readInt()) ? Bundle.CREATOR.createFromParcel(_r) : null;
                } finally {
                    // Both parcels are recycled on every path, including when transact or
                    // readException throws.
                    _r.recycle();
                    _d.recycle();
                }
            }

            @Override
            public void register(String[] types, ICallback cb, boolean isUseBundle)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.car.ipc.IRemote");
                    // Writes the type list and the callback's binder; the stub turns the binder
                    // back into an ICallback with ICallback.Stub.asInterface.
                    data.writeStringArray(types);
                    data.writeStrongBinder(cb != null ? cb.asBinder() : null);
                    // Encodes the boolean as 1 or 0, decoded in case 3.
                    data.writeInt(isUseBundle ? 1 : 0);
                    binder.transact(3, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void unregister(String[] types, ICallback cb) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.car.ipc.IRemote");
                    data.writeStringArray(types);
                    data.writeStrongBinder(cb != null ? cb.asBinder() : null);
                    binder.transact(4, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }

        public Stub() {
            // Lets queryLocalInterface find this object, so same-process callers skip parceling.
            this.attachInterface(this, "com.car.ipc.IRemote");
        }

        /**
         * For example, a binder from another process has no local interface, so it is wrapped in a
         * RemoteProxy.
         */
        public static IRemote asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iface = binder.queryLocalInterface("com.car.ipc.IRemote");
            if ((iface != null) && (iface instanceof IRemote)) {
                return ((IRemote) iface);
            }

            return new RemoteProxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {

            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString("com.car.ipc.IRemote");
                    return true;
                }
                // Reads the command name, then the optional bundle, in the order RemoteProxy.cmd
                // writes them; no reply is written.
                case 1: {
                    data.enforceInterface("com.car.ipc.IRemote");
                    String id = data.readString();
                    Bundle params = (0 != data.readInt()) ? Bundle.CREATOR.createFromParcel(data) : null;
                    this.cmd(id, params);
                    return true;
                }
                case 2: {
                    data.enforceInterface("com.car.ipc.IRemote");
                    String parameters = data.readString();
                    Bundle _data = (0 != data.readInt()) ? Bundle.CREATOR.createFromParcel(data) : null;
                    Bundle _result = this.get(parameters, _data);
                    // Writes the no-exception marker before the result, which RemoteProxy.get
                    // consumes with readException.
                    reply.writeNoException();
                    if (_result != null) {
                        reply.writeInt(1);
                        // Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, marking the bundle
                        // as a return value.
                        _result.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case 3: {
                    data.enforceInterface("com.car.ipc.IRemote");
                    String[] types = data.createStringArray();
                    // Converts the received binder into a callback, or null when a null binder was
                    // written.
                    ICallback cb = ICallback.Stub.asInterface(data.readStrongBinder());
                    boolean isUseBundle = (0 != data.readInt()) ? true : false;
                    this.register(types, cb, isUseBundle);
                    return true;
                }
                case 4: {
                    data.enforceInterface("com.car.ipc.IRemote");
                    String[] types = data.createStringArray();
                    ICallback cb = ICallback.Stub.asInterface(data.readStrongBinder());
                    this.unregister(types, cb);
                    return true;
                }
            }
            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }
    }

    void cmd(String cmd, Bundle params) throws RemoteException;

    Bundle get(String parameters, Bundle data) throws RemoteException;

    void register(String[] types, ICallback cb, boolean isUseBundle) throws RemoteException;

    void unregister(String[] types, ICallback cb) throws RemoteException;
}
