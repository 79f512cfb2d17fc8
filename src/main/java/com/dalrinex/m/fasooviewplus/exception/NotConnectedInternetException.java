package com.dalrinex.m.fasooviewplus.exception;

/** No network connection when a download is started (DalrinexHttpFile). */
public class NotConnectedInternetException extends Exception {
	private static final long serialVersionUID = 3150724968201348711L;

	public NotConnectedInternetException() {
		super();
	}
}
