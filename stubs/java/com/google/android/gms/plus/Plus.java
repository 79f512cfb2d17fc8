package com.google.android.gms.plus;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.internal.zzm;
import com.google.android.gms.plus.internal.zzh;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the Google+ entry point of play-services-plus (11.x, not served). Written from its
 * callers zzc (the client builder) and the calls zzcwc and zzcwl: the options a client is built
 * with, and the base of a call against the Google+ client.
 */
public final class Plus {
    private Plus() {
    }

    /** The options of a Google+ client: the app activity types it may write. */
    public static final class PlusOptions {
        final Set<String> a = new HashSet<>();

        PlusOptions(byte unused) {
        }
    }

    /** A call against the Google+ client. */
    public abstract static class zza<R extends Result> extends zzm<R, zzh> {
        public zza() {
            // Unlike the library's, this takes no client.
            super(null, null);
        }
    }
}
