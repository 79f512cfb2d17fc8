package com.dalrinex.m.fasooviewplus.exception;

/** A DRM file of header type 11 (Wrapsody), which this viewer does not support. */
public class WrapsodyFileException extends Exception {
	private static final long serialVersionUID = 7316492873651082519L;

	public WrapsodyFileException() {
		super();
	}
}
