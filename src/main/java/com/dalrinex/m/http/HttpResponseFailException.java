/*
 * Checked exception for a failed HTTP response that may also carry a status code or an error text,
 * read back through its two getters.
 */
package com.dalrinex.m.http;

import java.net.HttpURLConnection;

public class HttpResponseFailException extends Exception {
	/**
	 * Stays null unless the exception was built with the message-and-response-string constructor.
	 */
	private String mErrorReason = null;
	/**
	 * Defaults to HTTP_OK (200), so getResponseCode returns 200 unless the message-and-code
	 * constructor set another value.
	 */
	private int mResponseCode = HttpURLConnection.HTTP_OK;

	/**
	 * Constructor 
	 */
	public HttpResponseFailException() {

	}

	/**
	 * Constructor 
	 */
	public HttpResponseFailException(String message) {
		super(message);
	}

	/**
	 * Constructor 
	 */
	public HttpResponseFailException(String message, int responseCode) {
		super(message);
		this.mResponseCode = responseCode;
	}

	/**
	 * Constructor
	 */
	public HttpResponseFailException(String message, String response ) {
		super(message);
		mErrorReason = response;
	}

	/**
	 * Constructor 
	 */
	public HttpResponseFailException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * Constructor 
	 */
	public HttpResponseFailException(Throwable cause) {
		super(cause);
	}




	/**
	 * get Error Reason
	 */
	public String getErrorReason() {
		return mErrorReason;
	}
	
	/**
	 * get response code
	 */
	public int getResponseCode()
	{
		return this.mResponseCode;
	}
}
