/*
 * Checked exception for a null query value; each of the four constructors only passes an optional
 * message and cause to Exception, adding no fields.
 */
package com.dalrinex.m.http;

public class NullQueryValueException extends Exception {

	/**
	 * Constructor 
	 */
	public NullQueryValueException() {

	}

	/**
	 * Constructor 
	 */
	public NullQueryValueException(String message) {
		super(message);
	}

	/**
	 * Constructor 
	 */
	public NullQueryValueException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * Constructor 
	 */
	public NullQueryValueException(Throwable cause) {
		super(cause);
	}

}
