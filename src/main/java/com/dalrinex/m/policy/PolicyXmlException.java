/*
 * Checked exception for policy XML problems; PolicyManager's doProcess deletes the stored policy
 * file before rethrowing it.
 */
package com.dalrinex.m.policy;

public class PolicyXmlException extends Exception {
	private static final long serialVersionUID = -4998655776443670577L;

	public PolicyXmlException() {
		super();
	}
	
	public PolicyXmlException(String msg) {
		super(msg);
	}
	
	public PolicyXmlException(Throwable throwable) {
		super(throwable);
	}

	public PolicyXmlException(final String detailMessage, final Throwable throwable) {
		super(detailMessage, throwable);
	}
}
