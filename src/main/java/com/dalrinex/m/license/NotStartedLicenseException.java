/*
 * Checked exception holding an optional message and cause through the four standard constructors
 * of Exception.
 */
package com.dalrinex.m.license;

public class NotStartedLicenseException extends Exception {

	public NotStartedLicenseException() {
		super();
	}

	public NotStartedLicenseException(String message) {
		super(message);
	}

	public NotStartedLicenseException(Throwable cause) {
		super(cause);
	}

	public NotStartedLicenseException(String message, Throwable cause) {
		super(message, cause);
	}

}
