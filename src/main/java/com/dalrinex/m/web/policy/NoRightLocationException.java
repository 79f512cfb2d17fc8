/*
 * Checked exception thrown by LocationUtils.findCurrentPostionId when access at the current
 * position is denied.
 */
package com.dalrinex.m.web.policy;

public class NoRightLocationException extends Exception
{
	private static final long serialVersionUID = 10005L;

}
