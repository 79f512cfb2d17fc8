/*
 * Opens a ListableFile for writing, with no behaviour beyond AppFileOutputStream.
 */
package com.privenex.porting;

import java.io.FileNotFoundException;

public final class ThrottledOutputStream extends AppFileOutputStream
{
    public ThrottledOutputStream(final ListableFile listableFile) throws FileNotFoundException {
        super(listableFile);
    }
}
