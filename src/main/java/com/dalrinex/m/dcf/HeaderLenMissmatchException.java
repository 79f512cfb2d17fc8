package com.dalrinex.m.dcf;

/**
 * Header 길이가 잘 못 되었을 경우 발생하는 예외 <br>
 * <p> 
 *
 */
@SuppressWarnings("serial")
public class HeaderLenMissmatchException extends Exception {

	/**
	 * 생성자.
	 * @param message - 예외 메시지
	 */
	public HeaderLenMissmatchException(String message) {
		
	}

}
