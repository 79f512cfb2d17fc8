/*
 * Provides input and output streams for one source, along with flags and whether it can be
 * written.
 */
package com.privenex.sdk;

import java.io.InputStream;
import java.io.OutputStream;

public interface StreamSource
{
    int getFlags();
    OutputStream openOutput();
    InputStream openInput();
    boolean isWritable();
}
