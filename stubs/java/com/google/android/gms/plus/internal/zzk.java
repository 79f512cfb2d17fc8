package com.google.android.gms.plus.internal;

import android.app.PendingIntent;
import android.os.Bundle;

import com.google.android.gms.common.api.Status;

/**
 * Stand-in for the Google+ status callbacks ({@code zzk}, play-services-plus 11.x, not served). Written
 * from its caller zzcwb: hands the status the service answers to the pending call.
 */
public final class zzk extends zza {
    private final com.google.android.gms.common.api.internal.zzn<Status> a;

    public zzk(com.google.android.gms.common.api.internal.zzn<Status> holder) {
        a = holder;
    }

    @Override
    public final void a(int statusCode, Bundle resolution) {
        PendingIntent pendingIntent = resolution == null ? null : (PendingIntent) resolution.getParcelable("pendingIntent");
        a.a(new Status(statusCode, null, pendingIntent));
    }
}
