/*
 * Checked exception that has only a no-argument constructor, so it carries no message or cause.
 */
package com.dalrinex.m.policy;

public class PolicySignatureException extends Exception {
	private static final long serialVersionUID = -5368373964357755067L;
	public PolicySignatureException() {}
}
