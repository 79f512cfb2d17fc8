/*
 * Wraps one string, labelled token in toString, and takes equality and hash code from that string
 * alone.
 */
package com.google.firebase.internal;

import com.google.android.gms.common.internal.Objects;

import java.util.Arrays;

public final class zzc {
    public String a;

    public zzc(String str) {
        this.a = str;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof zzc)) {
            return false;
        }
        zzc other = (zzc) obj;
        return Objects.equal(this.a, other.a);
    }

    @Override
    public final int hashCode() {
        // Arrays.hashCode over a single element gives 31 plus the string's hash, or 31 when the
        // string is null.
        return Arrays.hashCode(new Object[]{this.a});
    }

    @Override
    public final String toString() {
        return Objects.toStringHelper(this).add("token", this.a).toString();
    }
}
