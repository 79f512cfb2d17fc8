package com.google.android.gms.common.api.internal;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.ICancelToken;

/**
 * Stand-in for the 11.x obfuscated BaseImplementation.ApiMethodImpl ({@code zzm}), not served under this
 * name. Written from its callers (the panorama and plus API calls): one call against a client, which
 * runs it, or fails it with a result made from a Status, and holds the result it is given.
 */
public abstract class zzm<R extends Result, A extends Api.AnyClient> implements zzn<R> {
    private R result;
    private ICancelToken cancelToken;

    protected zzm(Api<?> api, GoogleApiClient client) {
    }

    /** Runs the call against the connected client. */
    protected abstract void a(A client) throws RemoteException;

    /** The result the call gives when it fails with this status. */
    protected abstract R a(Status status);

    @Override
    public void a(R result) {
        this.result = result;
    }

    /** The token the service hands back to cancel the call. */
    protected final void a(ICancelToken token) {
        cancelToken = token;
    }
}
