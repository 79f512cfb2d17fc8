package com.google.android.gms.internal;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Stand-in for the 11.x obfuscated nano-proto CodedInputByteBufferNano ({@code zzflj}), not served
 * under this name. Written from its callers zzffl and zzffm: reads protocol-buffer fields from a byte
 * array, with limits for nested messages and rewinding to an earlier position. Malformed input fails
 * with an UncheckedIOException.
 */
public final class zzflj {
    private static final int WIRETYPE_VARINT = 0;
    private static final int WIRETYPE_FIXED64 = 1;
    private static final int WIRETYPE_LENGTH_DELIMITED = 2;
    private static final int WIRETYPE_START_GROUP = 3;
    private static final int WIRETYPE_END_GROUP = 4;
    private static final int WIRETYPE_FIXED32 = 5;

    private final byte[] buffer;
    private final int start;
    private int position;
    private int limit;
    private int lastTag;

    private zzflj(byte[] buffer, int offset, int length) {
        this.buffer = buffer;
        this.start = offset;
        this.position = offset;
        this.limit = offset + length;
    }

    public static zzflj over(byte[] buffer, int offset, int length) {
        return new zzflj(buffer, offset, length);
    }

    private static UncheckedIOException malformed(String message) {
        return new UncheckedIOException(new IOException(message));
    }

    /** The next tag, or 0 at the end of the input or of the enclosing message. */
    public int a() {
        if (position == limit) {
            lastTag = 0;
            return 0;
        }
        lastTag = readRawVarint32();
        if (lastTag == 0) {
            throw malformed("Protocol message contained an invalid tag (zero).");
        }
        return lastTag;
    }

    void checkLastTagWas(int value) {
        if (lastTag != value) {
            throw malformed("Protocol message end-group tag did not match expected tag.");
        }
    }

    /** Reads a length-delimited message into the given one. */
    public void a(zzfls message) {
        int length = readRawVarint32();
        int oldLimit = c(length);
        message.a(this);
        checkLastTagWas(0);
        d(oldLimit);
    }

    /** Limits reading to the next byteLimit bytes; the limit before. */
    public int c(int byteLimit) {
        if (byteLimit < 0) {
            throw malformed("CodedInputStream encountered an embedded string or message which claimed to have negative size.");
        }
        byteLimit += position;
        if (byteLimit > limit) {
            throw malformed("While parsing a protocol message, the input ended unexpectedly in the middle of a field.");
        }
        int oldLimit = limit;
        limit = byteLimit;
        return oldLimit;
    }

    /** Puts back the limit that {@link #c(int)} gave. */
    public void d(int oldLimit) {
        limit = oldLimit;
    }

    public String e() {
        int size = readRawVarint32();
        if (size < 0 || size > limit - position) {
            throw malformed("While parsing a protocol message, the input ended unexpectedly in the middle of a field.");
        }
        String value = new String(buffer, position, size, StandardCharsets.UTF_8);
        position += size;
        return value;
    }

    /** Goes back to a position that {@link #l()} gave. */
    public void e(int offset) {
        if (offset > position - start) {
            throw new IllegalArgumentException("Position " + offset + " is beyond current " + (position - start));
        }
        if (offset < 0) {
            throw new IllegalArgumentException("Bad position " + offset);
        }
        position = start + offset;
    }

    /** An int32 field. */
    public int g() {
        return readRawVarint32();
    }

    /** An int64 field. */
    public long h() {
        return readRawVarint64();
    }

    /** The bytes left before the current limit. */
    public int k() {
        return limit - position;
    }

    /** The position from the start of the input. */
    public int l() {
        return position - start;
    }

    /** The bytes between two positions that {@link #l()} gave. */
    byte[] bytesAt(int offset, int length) {
        return Arrays.copyOfRange(buffer, start + offset, start + offset + length);
    }

    /** Skips the value of a field whose tag was just read; false when the tag ends a group. */
    boolean skipField(int tag) {
        switch (tag & 7) {
            case WIRETYPE_VARINT:
                readRawVarint64();
                return true;
            case WIRETYPE_FIXED64:
                skip(8);
                return true;
            case WIRETYPE_LENGTH_DELIMITED:
                skip(readRawVarint32());
                return true;
            case WIRETYPE_START_GROUP:
                int next;
                do {
                    next = a();
                } while (next != 0 && skipField(next));
                checkLastTagWas(((tag >>> 3) << 3) | WIRETYPE_END_GROUP);
                return true;
            case WIRETYPE_END_GROUP:
                return false;
            case WIRETYPE_FIXED32:
                skip(4);
                return true;
            default:
                throw malformed("Protocol message tag had invalid wire type.");
        }
    }

    private void skip(int size) {
        if (size < 0 || size > limit - position) {
            throw malformed("While parsing a protocol message, the input ended unexpectedly in the middle of a field.");
        }
        position += size;
    }

    private byte readRawByte() {
        if (position == limit) {
            throw malformed("While parsing a protocol message, the input ended unexpectedly in the middle of a field.");
        }
        return buffer[position++];
    }

    private int readRawVarint32() {
        return (int) readRawVarint64();
    }

    private long readRawVarint64() {
        long result = 0;
        for (int shift = 0; shift < 64; shift += 7) {
            byte b = readRawByte();
            result |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return result;
            }
        }
        throw malformed("CodedInputStream encountered a malformed varint.");
    }
}
