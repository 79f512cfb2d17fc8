/*
 * Checked exception that carries only a description message.
 */
package com.dalrinex.m.fasooviewplus;

public class NotFoundParameterException extends Exception{
	private static final long serialVersionUID = 4521800096349958622L;
	
	public NotFoundParameterException(String desc){
		super(desc);
	}
}
