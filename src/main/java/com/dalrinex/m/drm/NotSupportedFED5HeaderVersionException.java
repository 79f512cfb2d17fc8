/*
 * Checked exception that the DRMManager builders declare, with constructors for an optional
 * message and cause.
 */
package com.dalrinex.m.drm;

public class NotSupportedFED5HeaderVersionException extends Exception {
	/**
	 * Fixed serialization id, so serialized instances stay compatible while this id is unchanged.
	 */
	private static final long serialVersionUID = -2392262962261803222L;

	public NotSupportedFED5HeaderVersionException() {
		super();
	}
	
	public NotSupportedFED5HeaderVersionException(String message) {
		super(message);
	}

	public NotSupportedFED5HeaderVersionException(Throwable throwable) {
		super(throwable);
	}
	
	public NotSupportedFED5HeaderVersionException(String message, Throwable throwable) {
		super(message, throwable);
	}
}
