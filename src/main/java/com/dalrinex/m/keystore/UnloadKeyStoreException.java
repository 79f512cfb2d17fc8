/*
 * A checked exception that passes an optional message and cause to Exception and adds no state of
 * its own.
 */
package com.dalrinex.m.keystore;

public class UnloadKeyStoreException extends Exception {

	public UnloadKeyStoreException() {
		super();
	}

	public UnloadKeyStoreException(String detailMessage) {
		super(detailMessage);
	}

	/**
	 * Exception takes its message from the cause's toString, or null when the cause is null.
	 */
	public UnloadKeyStoreException(Throwable throwable) {
		super(throwable);
	}

	public UnloadKeyStoreException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}
}
