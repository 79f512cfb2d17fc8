/*
 * Checked exception that can hold a second reason string besides its message, which getErrorReason
 * returns.
 */
package com.dalrinex.m.license;

public class InvalidLicenseException extends Exception 
{
	private String mErrorReason = null;
	public InvalidLicenseException() 
	{
		super();
	}
	/**
	 * The first string becomes getMessage(); only the second is stored in mErrorReason.
	 */
	public InvalidLicenseException(String errorReason,String correctReason)
	{
		super(errorReason);
		this.mErrorReason = correctReason;
	}    
	public InvalidLicenseException(String message) 
	{
		super(message);
	}
	public InvalidLicenseException(String message, Throwable cause) 
	{
		super(message, cause);
	}
	public InvalidLicenseException(Throwable cause) 
	{
		super(cause);
	}
	
	/**
	 * Returns null unless the two-string constructor built this exception.
	 */
	public String getErrorReason()
	{
		return mErrorReason;
	}
}
