/*
 * Checked exception for content that cannot be set up; DRMManager throws it when header decoding
 * returns a nonzero code.
 */
package com.dalrinex.m.drm;

public class DRMFileInitializeException extends Exception {
	public DRMFileInitializeException() {
		super();
	}
	
	public DRMFileInitializeException(String message) {
		super(message);
	}

	public DRMFileInitializeException(Throwable throwable) {
		super(throwable);
	}
	
	public DRMFileInitializeException(String message, Throwable throwable) {
		super(message, throwable);
	}
}
