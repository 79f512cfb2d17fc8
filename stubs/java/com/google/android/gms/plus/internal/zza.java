package com.google.android.gms.plus.internal;

import android.os.Bundle;

import com.google.android.gms.common.data.DataHolder;

/**
 * Stand-in for the Google+ service callbacks ({@code zza}, play-services-plus 11.x, not served).
 * Written from its callers zzcwb and zzcwi: the service answers a call on one of these; each kind of
 * call overrides the answer it waits for (zzk a status, zzj people).
 */
public class zza {
    /** A status answer, with the bundle that may hold a resolution. */
    public void a(int statusCode, Bundle resolution) {
    }

    /** A page of people, with the token of the next page. */
    public void a(DataHolder people, String nextPageToken) {
    }
}
