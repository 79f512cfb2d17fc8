package com.google.android.gms.internal;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the 11.x obfuscated nano-proto CodedOutputByteBufferNano ({@code zzflk}), not served
 * under this name. Written from its callers zzffl and zzffm: writes protocol-buffer fields into a byte
 * array, and gives the encoded size of each.
 */
public final class zzflk {
    private static final int WIRETYPE_VARINT = 0;
    private static final int WIRETYPE_LENGTH_DELIMITED = 2;

    private final byte[] buffer;
    private int position;
    private final int limit;

    private zzflk(byte[] buffer, int offset, int length) {
        this.buffer = buffer;
        this.position = offset;
        this.limit = offset + length;
    }

    public static zzflk over(byte[] buffer) {
        return new zzflk(buffer, 0, buffer.length);
    }

    /** An int32 field (an enum too). */
    public void a(int fieldNumber, int value) throws zzfll {
        writeTag(fieldNumber, WIRETYPE_VARINT);
        if (value >= 0) {
            writeRawVarint32(value);
        } else {
            writeRawVarint64(value);
        }
    }

    /** An int64 field. */
    public void b(int fieldNumber, long value) throws zzfll {
        writeTag(fieldNumber, WIRETYPE_VARINT);
        writeRawVarint64(value);
    }

    public void a(int fieldNumber, String value) throws zzfll {
        writeTag(fieldNumber, WIRETYPE_LENGTH_DELIMITED);
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        writeRawVarint32(bytes.length);
        writeRawBytes(bytes);
    }

    /** A nested message, with the size its parent's size computation kept. */
    public void a(int fieldNumber, zzfls value) throws zzfll {
        writeTag(fieldNumber, WIRETYPE_LENGTH_DELIMITED);
        writeRawVarint32(value.Y < 0 ? value.serializedSize() : value.Y);
        value.a(this);
    }

    /** The size of an int32 value without its tag. */
    public static int a(int value) {
        return value >= 0 ? varint32Size(value) : 10;
    }

    /** The size of an int32 field. */
    public static int b(int fieldNumber, int value) {
        return tagSize(fieldNumber) + a(value);
    }

    public static int b(int fieldNumber, String value) {
        int length = value.getBytes(StandardCharsets.UTF_8).length;
        return tagSize(fieldNumber) + varint32Size(length) + length;
    }

    public static int b(int fieldNumber, zzfls value) {
        int size = value.serializedSize();
        return tagSize(fieldNumber) + varint32Size(size) + size;
    }

    /** The size of an int64 field. */
    public static int e(int fieldNumber, long value) {
        return tagSize(fieldNumber) + varint64Size(value);
    }

    private static int tagSize(int fieldNumber) {
        return varint32Size(fieldNumber << 3);
    }

    static int varint32Size(int value) {
        if ((value & (0xffffffff << 7)) == 0) return 1;
        if ((value & (0xffffffff << 14)) == 0) return 2;
        if ((value & (0xffffffff << 21)) == 0) return 3;
        if ((value & (0xffffffff << 28)) == 0) return 4;
        return 5;
    }

    private static int varint64Size(long value) {
        int size = 1;
        while ((value & ~0x7FL) != 0) {
            value >>>= 7;
            size++;
        }
        return size;
    }

    /** Fails unless the array was filled exactly. */
    void checkNoSpaceLeft() {
        if (limit - position != 0) {
            throw new IllegalStateException("Did not write as much data as expected.");
        }
    }

    private void writeTag(int fieldNumber, int wireType) throws zzfll {
        writeRawVarint32((fieldNumber << 3) | wireType);
    }

    private void writeRawByte(int value) throws zzfll {
        if (position == limit) {
            throw new zzfll(position, limit);
        }
        buffer[position++] = (byte) value;
    }

    void writeRawBytes(byte[] value) throws zzfll {
        if (limit - position < value.length) {
            throw new zzfll(position, limit);
        }
        System.arraycopy(value, 0, buffer, position, value.length);
        position += value.length;
    }

    void writeRawVarint32(int value) throws zzfll {
        while ((value & ~0x7F) != 0) {
            writeRawByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        writeRawByte(value);
    }

    private void writeRawVarint64(long value) throws zzfll {
        while ((value & ~0x7FL) != 0) {
            writeRawByte(((int) value & 0x7F) | 0x80);
            value >>>= 7;
        }
        writeRawByte((int) value);
    }
}
