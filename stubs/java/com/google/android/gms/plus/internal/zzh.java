package com.google.android.gms.plus.internal;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.RemoteException;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.ICancelToken;
import com.google.android.gms.common.internal.zzab;
import com.google.android.gms.internal.zzcwn;
import com.google.android.gms.plus.People;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Stand-in for the Google+ client ({@code zzh}, PlusClientImpl of play-services-plus 11.x, not served).
 * Written from its callers zzc (which builds it), zzcwb and zzcwg..zzcwk (which call it): a client of
 * the Google+ service through the served GmsClient; each call checks that the client is connected and
 * answers a failed call with status 8 (internal error). (The served client has a nested class of its
 * own named zzf, so the service interface is named in full below.)
 */
public final class zzh extends zzab<com.google.android.gms.plus.internal.zzf> {
    /** The signed-in person, dropped on sign-out. */
    public zzcwn a;
    private final zzn session;

    public zzh(Context context, Looper looper, ClientSettings settings, zzn session,
            GoogleApiClient.ConnectionCallbacks connectionCallbacks,
            GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
        super(context, looper, 2, settings, connectionCallbacks, connectionFailedListener);
        this.session = session;
    }

    @Override
    protected final com.google.android.gms.plus.internal.zzf a(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(b());
        return local instanceof com.google.android.gms.plus.internal.zzf
                ? (com.google.android.gms.plus.internal.zzf) local : null;
    }

    @Override
    protected final String b() {
        return "com.google.android.gms.plus.internal.IPlusService";
    }

    @Override
    protected final String k_() {
        return "com.google.android.gms.plus.service.START";
    }

    /** Loads the visible people in this order, from this page; no cancel token is handed back. */
    public final ICancelToken a(com.google.android.gms.common.api.internal.zzn<People.LoadPeopleResult> holder,
            int orderBy, String pageToken) {
        t();
        zza callbacks = new zzj(holder);
        try {
            u().a(callbacks, 1, orderBy, pageToken);
        } catch (RemoteException e) {
            callbacks.a(DataHolder.empty(8), null);
        }
        return null;
    }

    /** Loads the people of these ids. */
    public final void a(com.google.android.gms.common.api.internal.zzn<People.LoadPeopleResult> holder,
            Collection<String> personIds) {
        t();
        zza callbacks = new zzj(holder);
        try {
            u().a(callbacks, new ArrayList<>(personIds));
        } catch (RemoteException e) {
            callbacks.a(DataHolder.empty(8), null);
        }
    }
}
