package com.privenex.security;

/** Security rules of the office suite for what a document may reach outside itself. */
public final class SecurityPolicy {

    private static boolean fileAccessBlocked = false;

    private SecurityPolicy() {
    }

    /** true when hyperlinks to local files (file:) must not be opened */
    public static boolean isFileAccessBlocked() {
        return fileAccessBlocked;
    }
}
