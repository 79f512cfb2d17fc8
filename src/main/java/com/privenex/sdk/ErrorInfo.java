/*
 * Mutable holder that pairs a numeric error code with a message, both in public fields.
 */
package com.privenex.sdk;

public final class ErrorInfo {
    public int code;
    public String message;
}
