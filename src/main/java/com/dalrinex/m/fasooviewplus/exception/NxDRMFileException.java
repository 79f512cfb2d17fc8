package com.dalrinex.m.fasooviewplus.exception;

/** A DRM file of header type 4 (NX), which this viewer does not support. */
public class NxDRMFileException extends Exception {
	private static final long serialVersionUID = -2071536432805916430L;

	public NxDRMFileException() {
		super();
	}
}
