/*
 * File subclass whose three constructors pass a path, a parent path with a child name, or a parent
 * BaseFile with a child name straight to File.
 */
package com.privenex.porting;

import java.io.File;

public class BaseFile extends File {
    public BaseFile(final String s) {
        super(s);
    }

    public BaseFile(final String s, final String s2) {
        super(s, s2);
    }

    public BaseFile(final BaseFile file, final String s) {
        super(file, s);
    }
}
