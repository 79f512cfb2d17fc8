package com.google.android.gms.internal;

/**
 * Stand-in for the 11.x obfuscated nano-proto WireFormatNano ({@code zzflv}), not served under this
 * name. Written from its caller zzffl: the shared empty array, and the count of a repeated field's
 * elements that follow one another in the input.
 */
public final class zzflv {
    public static final int[] a = new int[0];

    private zzflv() {
    }

    /** How many fields of this tag follow in a row, the one whose tag was just read included. */
    public static int a(zzflj input, int tag) {
        int count = 1;
        int start = input.l();
        input.skipField(tag);
        while (input.a() == tag) {
            input.skipField(tag);
            count++;
        }
        input.e(start);
        return count;
    }
}
