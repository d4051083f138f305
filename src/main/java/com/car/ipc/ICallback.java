/*
 * Binder interface with one one-way method, update, that carries an optional Bundle. Stub is the
 * receiving side: it attaches itself under the descriptor "com.car.ipc.ICallback" and decodes
 * transaction code 1 into update. CallbackProxy is the sending side: it writes the descriptor, a
 * 1/0 presence flag and the bundle into a parcel. asInterface returns the local object for a
 * same-process binder and a proxy otherwise.
 */
package com.car.ipc;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICallback extends IInterface {
    abstract class Stub extends Binder implements ICallback {
        public static class CallbackProxy implements ICallback {
            public IBinder binder;

            public CallbackProxy(IBinder binder) {
                this.binder = binder;
            }

            @Override
            public IBinder asBinder() {
                return binder;
            }

            @Override
            public void update(Bundle params) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.car.ipc.ICallback");
                    if (params != null) {
                        // The 1/0 flag tells onTransact whether a bundle follows, and it must
                        // match the read in case 1.
                        data.writeInt(1);
                        params.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // FLAG_ONEWAY returns without waiting for the receiver, so no reply parcel is
                    // passed and receiver errors are not reported back.
                    binder.transact(1, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }

        public Stub() {
            // Lets queryLocalInterface find this object, so same-process callers get it directly
            // without parceling.
            this.attachInterface(this, "com.car.ipc.ICallback");
        }

        public static ICallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iface = binder.queryLocalInterface("com.car.ipc.ICallback");
            if ((iface != null) && (iface instanceof ICallback)) {
                return ((ICallback) iface);
            }

            return new CallbackProxy(binder);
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
                    // Answers Binder's descriptor query that identifies the interface.
                    reply.writeString("com.car.ipc.ICallback");
                    return true;
                }
                case 1: {
                    // Rejects parcels whose interface token is not this descriptor before any
                    // payload is read.
                    data.enforceInterface("com.car.ipc.ICallback");
                    Bundle params = (0 != data.readInt()) ? Bundle.CREATOR.createFromParcel(data) : null;
                    this.update(params);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }
    }

    void update(Bundle params) throws RemoteException;
}
