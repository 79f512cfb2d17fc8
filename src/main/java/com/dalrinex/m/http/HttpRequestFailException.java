/*
 * Checked exception for a failed HTTP request; each of the four constructors only forwards an
 * optional message and cause to Exception, with no state of its own.
 */
package com.dalrinex.m.http;

public class HttpRequestFailException extends Exception {

	/**
	 * Constructor 
	 */
	public HttpRequestFailException() {

	}

	/**
	 * Constructor 
	 */
	public HttpRequestFailException(String message) {
		super(message);
	}

	/**
	 * Constructor 
	 */
	public HttpRequestFailException(Throwable cause) {
		super(cause);
	}

	/**
	 * Constructor 
	 */
	public HttpRequestFailException(String message, Throwable cause) {
		super(message, cause);
	}
}
