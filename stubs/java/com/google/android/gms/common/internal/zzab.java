package com.google.android.gms.common.internal;

import android.content.Context;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for the 11.x obfuscated GmsClient ({@code zzab}), not served under this name. Written from
 * its callers (the panorama, phenotype and plus clients): it is the served
 * {@link GmsClient} of play-services-basement 17.0.0 under the member names those callers use.
 */
public abstract class zzab<T extends IInterface> extends GmsClient<T> {
    /** The context the client was made with. */
    public final Context c;

    protected zzab(Context context, Looper looper, int serviceId, ClientSettings settings,
            GoogleApiClient.ConnectionCallbacks connectionCallbacks,
            GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
        super(context, looper, serviceId, settings, connectionCallbacks, connectionFailedListener);
        c = context;
    }

    /** Wraps the service's binder in its interface. */
    protected abstract T a(IBinder binder);

    /** The service's interface descriptor. */
    protected abstract String b();

    /** The intent action that starts the service. */
    protected abstract String k_();

    /** The features the service must offer. */
    public Feature[] n() {
        return super.getApiFeatures();
    }

    /** Throws unless the client is connected. */
    public final void t() {
        checkConnected();
    }

    /** The connected service; a dead binder comes out as the RemoteException it is. */
    public final T u() {
        try {
            return getService();
        } catch (DeadObjectException e) {
            throw e.rethrowAsRuntimeException();
        }
    }

    @Override
    protected final T createServiceInterface(IBinder binder) {
        return a(binder);
    }

    @Override
    protected final String getServiceDescriptor() {
        return b();
    }

    @Override
    protected final String getStartServiceAction() {
        return k_();
    }

    @Override
    public final Feature[] getApiFeatures() {
        return n();
    }
}
