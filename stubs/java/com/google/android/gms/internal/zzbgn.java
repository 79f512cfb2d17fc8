package com.google.android.gms.internal;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Stand-in for the 11.x obfuscated SafeParcelReader.ParseException ({@code zzbgn}), not served under
 * this name. Written from its callers zzcwo, zzcwp and zzcwq: it is the served exception of
 * play-services-basement 17.0.0, so a malformed parcel fails the same way whichever reader found it.
 */
public class zzbgn extends SafeParcelReader.ParseException {
    public zzbgn(String message, Parcel parcel) {
        super(message, parcel);
    }
}
