package com.google.android.gms.internal;

/**
 * Stand-in for the round interface of Google's obfuscated mixing rounds (play-services 11.x internal
 * {@code zzcc}, not served). Written from its implementations zzce, zzci, zzcj, zzck, zzcl and zzcn:
 * one round over the shared state.
 */
interface zzcc {
    void a(byte[] input, byte[] output);
}
