package com.google.android.gms.internal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the unknown fields a nano-proto message keeps (the 11.x FieldArray; not served).
 * Written from its callers zzffl and zzffm, which ask it whether it is empty and compare it: each
 * field is kept as its tag and its encoded value, in the order read.
 */
public final class zzflo {
    private final List<Integer> tags = new ArrayList<>();
    private final List<byte[]> values = new ArrayList<>();

    void add(int tag, byte[] value) {
        tags.add(tag);
        values.add(value);
    }

    /** True when no field is kept. */
    public boolean a() {
        return tags.isEmpty();
    }

    int size() {
        int size = 0;
        for (int i = 0; i < tags.size(); i++) {
            size += zzflk.varint32Size(tags.get(i)) + values.get(i).length;
        }
        return size;
    }

    void writeTo(zzflk output) throws zzfll {
        for (int i = 0; i < tags.size(); i++) {
            output.writeRawVarint32(tags.get(i));
            output.writeRawBytes(values.get(i));
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof zzflo)) {
            return false;
        }
        zzflo other = (zzflo) obj;
        if (!tags.equals(other.tags)) {
            return false;
        }
        for (int i = 0; i < values.size(); i++) {
            if (!Arrays.equals(values.get(i), other.values.get(i))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hash = tags.hashCode();
        for (byte[] value : values) {
            hash = hash * 31 + Arrays.hashCode(value);
        }
        return hash;
    }
}
