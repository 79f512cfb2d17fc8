package com.google.android.gms.internal;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stand-in for the 11.x obfuscated binder proxy base ({@code zzev}), not served under this name.
 * Written from its callers zzcvm and zzcvx: a proxy for a remote service interface.
 */
public class zzev implements IInterface {
    private final IBinder a;
    private final String b;

    protected zzev(IBinder remote, String descriptor) {
        a = remote;
        b = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return a;
    }

    /** A new request parcel that starts with the interface token. */
    protected final Parcel t() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(b);
        return data;
    }

    /** Sends the request and reads the reply's exception; a RemoteException goes out unchecked. */
    protected final void c(int code, Parcel data) {
        Parcel reply = Parcel.obtain();
        try {
            a.transact(code, data, reply, 0);
            reply.readException();
        } catch (RemoteException e) {
            throw e.rethrowAsRuntimeException();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }
}
