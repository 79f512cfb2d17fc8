package com.google.android.gms.plus.internal;

/**
 * Stand-in for the extras a Google+ session carries (play-services-plus 11.x, not served). Written
 * from its caller zzc, which makes an empty one.
 */
public final class PlusCommonExtras {
}
