/*
 * Checked exception declaring nothing beyond a fixed serialVersionUID.
 */
package com.dalrinex.m.web.policy;

public class WatermarkMakeException extends Exception
{
	private static final long serialVersionUID = 1L;
}
