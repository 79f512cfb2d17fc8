package com.google.android.gms.internal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The nano-proto messages zzffm and zzffl read and write their fields, keeping what they don't accept. */
public class NanoMessageTest {

    /**
     * Java bytes are signed, so values such as 0x96 are written as ints and narrowed here.
     */
    private static byte[] bytes(int... values) {
        byte[] out = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            out[i] = (byte) values[i];
        }
        return out;
    }

    @Test
    public void messageIsWrittenBackAsRead() {
        // 0x96 0x01 is the varint 150: 0x16 + (0x01 << 7) = 22 + 128. Tag 0x08 is (1 << 3) | 0,
        // field 1 as a varint.
        byte[] encoded = bytes(
                0x08, 0x96, 0x01,         // 1: 150 (int64)
                0x10, 0x01,               // 2: 1 (int64)
                0x18, 0x07,               // 3: 7
                0x22, 0x03, 'a', 'b', 'c', // 4: "abc"
                0x2A, 0x01, 'd',          // 5: "d"
                0x30, 0x05);              // 6: not a field of this message
        // Field 6 is not read into any member but is kept as an unknown field, so writing back
        // gives exactly the input bytes.
        zzffm message = zzfls.mergeFrom(new zzffm(), encoded);

        assertEquals(7, message.a);
        assertArrayEquals(encoded, zzfls.toByteArray(message));
        // equals compares decoded content, so two parses of the same bytes are equal.
        assertEquals(message, zzfls.mergeFrom(new zzffm(), encoded));
    }

    @Test
    public void invalidEnumValuesAreKeptAsUnknownFields() {
        // 0xB2 0x01 is tag 178 = (22 << 3) | 2, field 22 length-delimited. 0x90 0x4E is 10000 =
        // 0x10 + 0x4E * 128.
        byte[] encoded = bytes(
                0x08, 0x16,                         // 1: type 22, not a valid Type
                0x12, 0x02, 0x08, 0x03,             // 2: a child of type 3
                0x1A, 0x02, 0x30, 0x09,             // 3: a message holding a field 6
                0xB2, 0x01, 0x04, 0x05, 0x21, 0x90, 0x4E); // 22 packed: 5, 33 (not valid), 10000
        zzffl message = zzfls.mergeFrom(new zzffl(), encoded);

        // The refused type leaves a at its default of 0.
        assertEquals(0, message.a);
        assertEquals(1, message.b.length);
        assertEquals(3, message.b[0].a);
        // Accepted packed values come back one tag per value (0xB0 0x01 = (22 << 3) | 0). The
        // refused values follow the known fields in the order they were read: field 1's 22, then
        // field 22's 33.
        assertArrayEquals(bytes(
                0x12, 0x02, 0x08, 0x03,
                0x1A, 0x02, 0x30, 0x09,
                0xB0, 0x01, 0x05, 0xB0, 0x01, 0x90, 0x4E, // 22 unpacked: the valid values
                0x08, 0x16, 0xB0, 0x01, 0x21),             // the refused values, as read
                zzfls.toByteArray(message));
        // The rewritten form must parse back to an equal message.
        assertEquals(message, zzfls.mergeFrom(new zzffl(), zzfls.toByteArray(message)));
    }
}
