/*
 * Callback interface with one method that receives a message string.
 */
package com.dalrinex.m.fasooviewplus;

public interface SdCardListener {
	public void isSdCardAction(String msg);
}
