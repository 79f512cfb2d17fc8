/*
 * Checked exception declared by DRMManager's file and buffer builders, with an optional message
 * and cause.
 */
package com.dalrinex.m.drm;

public class RevokedDRMFileException extends Exception {
	public RevokedDRMFileException() {
		super();
	}
	
	public RevokedDRMFileException(String message) {
		super(message);
	}

	public RevokedDRMFileException(Throwable throwable) {
		super(throwable);
	}
	
	public RevokedDRMFileException(String message, Throwable throwable) {
		super(message, throwable);
	}
}
