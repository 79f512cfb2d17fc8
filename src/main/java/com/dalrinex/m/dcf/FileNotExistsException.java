package com.dalrinex.m.dcf;

/**
 * File이 존재하지 않을 때 발생하는 예외 <br>
 * <p> 
 *
 */
@SuppressWarnings("serial")
public class FileNotExistsException extends Exception {

	public FileNotExistsException(String string) {
		
	}

}
