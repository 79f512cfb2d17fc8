/*
 * Copies a file into a ThrottledOutputStream in paced chunks.
 */
package com.privenex.porting;

import java.io.FileNotFoundException;

public final class ThrottledInputStream extends AppFileInputStream
{
	public ThrottledInputStream(final ListableFile listableFile) throws FileNotFoundException {
		super(listableFile);
	}
	
	public ThrottledInputStream(final String s) throws FileNotFoundException {
		super(s);
	}
	
	/**
	 * Reads at most 64 KiB, writes it, then sleeps 200 ms, capping a loop of calls near 320 KiB
	 * per second. Returns -1 at end of stream. An interrupted sleep still returns the count
	 * already written, and any other failure becomes a RuntimeException.
	 */
	public final int copyChunkTo(final ThrottledOutputStream throttledOutputStream) {
		final byte[] array = new byte[65536];
		int read = 0;
		try {
			read = super.read(array, 0, array.length);
			if (read < 0) {
				read = -1;
			}
			else {
				throttledOutputStream.write(array, 0, read);
				Thread.sleep(200L);
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
			if (!(ex instanceof InterruptedException)) {
				throw new RuntimeException(ex);
			}
		}
		return read;
	}
}
