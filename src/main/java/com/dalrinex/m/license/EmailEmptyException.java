/*
 * Checked exception that carries no message or cause, so callers must catch or declare it.
 */
package com.dalrinex.m.license;

public class EmailEmptyException extends Exception {
private static final long serialVersionUID = 5572561196385103041L;
	
	public EmailEmptyException() {
		super();
	}
}
