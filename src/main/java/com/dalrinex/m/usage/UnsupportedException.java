package com.dalrinex.m.usage;

public class UnsupportedException extends Exception {

	private static final long serialVersionUID = -4291394526760476954L;
	
	// The message is not kept.
	public UnsupportedException(String message) {
	}
}
