/*
 * Opens a BaseFile for byte writing through FileOutputStream, which replaces any existing content
 * of that file.
 */
package com.privenex.porting;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class AppFileOutputStream extends FileOutputStream {
    public AppFileOutputStream(final BaseFile file) throws FileNotFoundException {
        super(file);
    }
}
