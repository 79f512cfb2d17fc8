/*
 * Checked exception carrying either a message with a numeric error code or a wrapped cause.
 */
package com.dalrinex.m.io;

public class DCFFileInitializeException extends Exception{
    /**
     * Stays 0 unless the (String, int) constructor is used.
     */
    private int errcode = 0;

    public DCFFileInitializeException() {

    }

    public DCFFileInitializeException(String msg, int errcode)
    {
        super(msg);
        this.errcode = errcode;

    }

    public DCFFileInitializeException(String msg, Throwable err)
    {
        super(msg, err);
    }

    public DCFFileInitializeException(Throwable err)
    {
        super(err);
    }

    public int getErrorCode()
    {
        return this.errcode;
    }
}
