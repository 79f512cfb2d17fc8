package com.google.android.gms.internal;

import java.io.IOException;

/**
 * Stand-in for the 11.x obfuscated nano-proto CodedOutputByteBufferNano.OutOfSpaceException
 * ({@code zzfll}), not served under this name. Written from its callers zzffl and zzffm: the output
 * array is too small for what is written.
 */
public final class zzfll extends IOException {
    zzfll(int position, int limit) {
        super("CodedOutputStream was writing to a flat byte array and ran out of space (pos "
                + position + " limit " + limit + ").");
    }
}
