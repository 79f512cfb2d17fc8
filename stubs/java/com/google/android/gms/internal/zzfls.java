package com.google.android.gms.internal;

/**
 * Stand-in for the 11.x obfuscated nano-proto MessageNano ({@code zzfls}), not served under this name.
 * Written from its callers zzffl and zzffm: a message that reads itself from a {@link zzflj}, writes
 * itself to a {@link zzflk} and knows its size.
 */
public abstract class zzfls {
    /** The size last computed, or -1. */
    protected int Y = -1;

    /** The encoded size of the fields. */
    protected int a() {
        return 0;
    }

    /** Writes the fields. */
    public void a(zzflk output) throws zzfll {
    }

    /** Reads fields until the end of the input or of the enclosing message. */
    public abstract zzfls a(zzflj input);

    /** Computes the encoded size and keeps it for writing. */
    public final int serializedSize() {
        int size = a();
        Y = size;
        return size;
    }

    /** The message encoded. */
    public static byte[] toByteArray(zzfls message) {
        byte[] bytes = new byte[message.serializedSize()];
        try {
            zzflk output = zzflk.over(bytes);
            message.a(output);
            output.checkNoSpaceLeft();
        } catch (zzfll e) {
            throw new IllegalStateException("Serializing to a byte array threw an IOException (should never happen).", e);
        }
        return bytes;
    }

    /** Reads the encoded fields into the message. */
    public static <T extends zzfls> T mergeFrom(T message, byte[] data) {
        zzflj input = zzflj.over(data, 0, data.length);
        message.a(input);
        input.checkLastTagWas(0);
        return message;
    }
}
