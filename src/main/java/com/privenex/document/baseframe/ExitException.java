package com.privenex.document.baseframe;

/** Thrown while a document frame is being created when the frame has to close at once. */
public class ExitException extends RuntimeException {
}
