package com.google.android.gms.internal;

/** Stand-in for a nano-proto message that zzffl holds (11.x, not served); see {@link UnknownFieldsMessage}. */
public final class zzfgd extends UnknownFieldsMessage<zzfgd> {
}
