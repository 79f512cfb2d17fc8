/*
 * Checked exception for license XML errors, with the four standard message and cause constructors
 * of Exception.
 */
package com.dalrinex.m.license;

/**
 * 라이선스(XML) 레벨 에러
 */
public class LicenseXmlException extends Exception {
	
	public LicenseXmlException() {
		super();
	}

	public LicenseXmlException(String message) {
		super(message);
	}

	public LicenseXmlException(Throwable cause) {
		super(cause);
	}

	public LicenseXmlException(String message, Throwable cause) {
		super(message, cause);
	}

}
