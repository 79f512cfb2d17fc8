package com.dalrinex.m.drm;

public class NotSupportedFED5Exception extends Exception {
	private static final long serialVersionUID = -6663901569815714330L;

	/**
	 * Exception to throw when FED5 tries to use some unimplemented features */
	public NotSupportedFED5Exception() {
		super();
	}
	
	public NotSupportedFED5Exception(String message) {
		super(message);
	}

	public NotSupportedFED5Exception(Throwable throwable) {
		super(throwable);
	}
	
	public NotSupportedFED5Exception(String message, Throwable throwable) {
		super(message, throwable);
	}
}
