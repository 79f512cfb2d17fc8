/*
 * Checked exception whose four constructors pass any message and cause straight to Exception, so
 * callers must catch or declare it.
 */
package com.dalrinex.m.device;

/**
 * Device ID 미존재 예외상황
 * 
 *
 */
public class DeviceIdNullException extends Exception {

	public DeviceIdNullException() {
		super();
	}

	public DeviceIdNullException(String message) {
		super(message);
	}

	public DeviceIdNullException(Throwable cause) {
		super(cause);
	}

	public DeviceIdNullException(String message, Throwable cause) {
		super(message, cause);
	}

}
