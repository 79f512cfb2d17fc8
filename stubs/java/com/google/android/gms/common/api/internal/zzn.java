package com.google.android.gms.common.api.internal;

/**
 * Stand-in for the 11.x obfuscated ResultHolder ({@code zzn}), not served under this name. Written
 * from its callers (the panorama and plus callbacks): what a pending call's result is handed to.
 */
public interface zzn<R> {
    void a(R result);
}
