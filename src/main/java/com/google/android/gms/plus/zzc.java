package com.google.android.gms.plus;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.zzr;
import com.google.android.gms.common.util.zzv;
import com.google.android.gms.plus.internal.PlusCommonExtras;
import com.google.android.gms.plus.internal.zzh;
import com.google.android.gms.plus.internal.zzn;

final class zzc extends Api.zza {
    @Override
    public final Api.zze a(Context context, Looper looper, zzr settings, Object obj, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener onConnectionFailedListener) {
        Plus.PlusOptions options = (Plus.PlusOptions) obj;
        if (options == null) {
            options = new Plus.PlusOptions((byte) 0);
        }
        return new zzh(context, looper, settings, new zzn(settings.b().name, zzv.a(settings.c), options.a.toArray(new String[0]), new String[0], context.getPackageName(), context.getPackageName(), new PlusCommonExtras()), connectionCallbacks, onConnectionFailedListener);
    }

    @Override
    public final int a() {
        return 2;
    }
}
