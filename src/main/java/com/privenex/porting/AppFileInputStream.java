/*
 * Opens a file for byte reading from either a BaseFile or a path string, passing it straight to
 * FileInputStream.
 */
package com.privenex.porting;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class AppFileInputStream extends FileInputStream {
	public AppFileInputStream(BaseFile in) throws FileNotFoundException {
		super(in);
	}

	public AppFileInputStream(String in) throws FileNotFoundException {
		super(in);
	}
}
