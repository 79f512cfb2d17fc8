/*
 * Checked exception whose four constructors pass the message and cause straight to Exception and
 * add no state of their own.
 */
package com.dalrinex.m.license;

public class ExpiredLicenseException extends Exception {
	public ExpiredLicenseException() {
		super();
	}
	public ExpiredLicenseException(String message) {
		super(message);
	}
	public ExpiredLicenseException(Throwable cause) {
		super(cause);
	}
	public ExpiredLicenseException(String message, Throwable cause) {
		super(message, cause);
	}
}
