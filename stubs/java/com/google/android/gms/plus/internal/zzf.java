package com.google.android.gms.plus.internal;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

/**
 * Stand-in for the Google+ service interface ({@code zzf}, IPlusService of play-services-plus 11.x,
 * not served). Written from its callers zzcwb, zzcwi and zzh: the calls they make on the service.
 */
public interface zzf extends IInterface {
    /** Forgets the default account. */
    void a() throws RemoteException;

    /** Revokes the app's access and disconnects; answers with a status. */
    void a(zza callbacks) throws RemoteException;

    /** Loads a page of people of a collection, in an order; answers with people. */
    void a(zza callbacks, int collection, int orderBy, String pageToken) throws RemoteException;

    /** Loads the people of these ids; answers with people. */
    void a(zza callbacks, List<String> personIds) throws RemoteException;
}
