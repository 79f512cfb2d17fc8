package com.google.android.gms.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stand-in for the 11.x obfuscated binder stub base ({@code zzew}), not served under this name.
 * Written from its caller zzcvk: the local side of a service interface.
 */
public class zzew extends Binder implements IInterface {
    @Override
    public IBinder asBinder() {
        return this;
    }

    /** Answers the system transactions and checks the interface token; true when the call is done. */
    protected boolean zza(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code > IBinder.LAST_CALL_TRANSACTION) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(getInterfaceDescriptor());
        return false;
    }
}
