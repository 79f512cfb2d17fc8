package com.privenex.config;

/** Size limits of the office suite. */
public final class Limits {

    /** longest file name (without folder) the file systems accept */
    public static final int maxFileNameLength = 255;

    private Limits() {
    }
}
