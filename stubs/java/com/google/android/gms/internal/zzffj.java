package com.google.android.gms.internal;

/**
 * Stand-in for the 11.x nano-proto enum check {@code zzffj} (ContextName; not served). Written from
 * its caller zzffl, which keeps a value this refuses as an unknown field: the valid values are
 * 0-32, 34-61, 10000-10009, 99999 and 100000.
 */
public final class zzffj {
    private zzffj() {
    }

    public static int a(int value) {
        if ((value >= 0 && value <= 32) || (value >= 34 && value <= 61)
                || (value >= 10000 && value <= 10009) || value == 99999 || value == 100000) {
            return value;
        }
        throw new IllegalArgumentException(value + " is not a valid enum ContextName");
    }
}
