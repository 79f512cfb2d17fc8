package com.google.android.gms.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

/**
 * Stand-in for the 11.x obfuscated SafeParcelReader ({@code zzbgm}), not served under this name.
 * Written from its callers zzcwo, zzcwp and zzcwq: the served SafeParcelReader of
 * play-services-basement 17.0.0 under the member names they use.
 */
public final class zzbgm {
    private zzbgm() {
    }

    /** Reads the object header; the position where the object ends. */
    public static int a(Parcel parcel) {
        return SafeParcelReader.validateObjectHeader(parcel);
    }

    /** Skips a field nothing reads. */
    public static void b(Parcel parcel, int header) {
        SafeParcelReader.skipUnknownField(parcel, header);
    }

    public static boolean c(Parcel parcel, int header) {
        return SafeParcelReader.readBoolean(parcel, header);
    }

    public static int g(Parcel parcel, int header) {
        return SafeParcelReader.readInt(parcel, header);
    }

    public static String q(Parcel parcel, int header) {
        return SafeParcelReader.createString(parcel, header);
    }

    /** A nested object written in place; null when the field is empty. */
    public static <T> T a(Parcel parcel, int header, Parcelable.Creator<T> creator) {
        int size = SafeParcelReader.readSize(parcel, header);
        int start = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        T value = creator.createFromParcel(parcel);
        parcel.setDataPosition(start + size);
        return value;
    }

    public static <T> ArrayList<T> c(Parcel parcel, int header, Parcelable.Creator<T> creator) {
        return SafeParcelReader.createTypedList(parcel, header, creator);
    }
}
