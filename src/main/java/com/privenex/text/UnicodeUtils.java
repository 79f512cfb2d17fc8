package com.privenex.text;

/**
 * Unicode helpers for text typed into names.
 */
public final class UnicodeUtils {

    private UnicodeUtils() {
    }

    /** true for the CJK blocks of Unicode (CJK ideographs, compatibility forms, strokes, radicals, symbols) */
    public static boolean isCjk(Character.UnicodeBlock block) {
        return block != null && block.toString().startsWith("CJK_");
    }
}
