/*
 * Builds the Plus API client: buildClient packs the connection settings and optional Plus options
 * into a zzn object and hands it, with the callbacks, to a new zzh client, while getPriority ranks
 * this builder.
 */
package com.google.android.gms.plus;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.util.ScopeUtil;
import com.google.android.gms.plus.internal.PlusCommonExtras;
import com.google.android.gms.plus.internal.zzh;
import com.google.android.gms.plus.internal.zzn;

final class zzc extends Api.AbstractClientBuilder {
    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings settings, Object obj, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener onConnectionFailedListener) {
        Plus.PlusOptions options = (Plus.PlusOptions) obj;
        // Options may be absent, so a default PlusOptions is made to keep options.a readable
        // below.
        if (options == null) {
            options = new Plus.PlusOptions((byte) 0);
        }
        // The account name falls back to the default account, the required scopes become one scope
        // string, and the app's package name fills two argument slots.
        return new zzh(context, looper, settings, new zzn(settings.getAccountOrDefault().name, ScopeUtil.toScopeString(settings.getRequiredScopes()), options.a.toArray(new String[0]), new String[0], context.getPackageName(), context.getPackageName(), new PlusCommonExtras()), connectionCallbacks, onConnectionFailedListener);
    }

    @Override
    public final int getPriority() {
        return 2;
    }
}
