package com.google.android.gms.internal;

/**
 * Stand-in for the 11.x obfuscated nano-proto InternalNano ({@code zzflq}), not served under this
 * name. Written from its callers zzffl and zzffm: the lock for the shared empty arrays, and equality
 * and hashes of repeated fields, where null and empty are the same and null elements don't count.
 */
public final class zzflq {
    public static final Object b = new Object();

    private zzflq() {
    }

    public static boolean a(int[] field1, int[] field2) {
        if (field1 == null || field1.length == 0) {
            return field2 == null || field2.length == 0;
        }
        return java.util.Arrays.equals(field1, field2);
    }

    public static int a(int[] field) {
        return field == null || field.length == 0 ? 0 : java.util.Arrays.hashCode(field);
    }

    public static boolean a(Object[] field1, Object[] field2) {
        int index1 = 0;
        int index2 = 0;
        int length1 = field1 == null ? 0 : field1.length;
        int length2 = field2 == null ? 0 : field2.length;
        while (true) {
            while (index1 < length1 && field1[index1] == null) {
                index1++;
            }
            while (index2 < length2 && field2[index2] == null) {
                index2++;
            }
            boolean atEnd1 = index1 >= length1;
            boolean atEnd2 = index2 >= length2;
            if (atEnd1 || atEnd2) {
                return atEnd1 && atEnd2;
            }
            if (!field1[index1].equals(field2[index2])) {
                return false;
            }
            index1++;
            index2++;
        }
    }

    public static int a(Object[] field) {
        int result = 0;
        if (field != null) {
            for (Object element : field) {
                if (element != null) {
                    result = 31 * result + element.hashCode();
                }
            }
        }
        return result;
    }
}
