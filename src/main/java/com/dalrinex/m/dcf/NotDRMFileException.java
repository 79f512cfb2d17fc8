package com.dalrinex.m.dcf;

/**
 * DRM파일이 아닐 때 발생하는 예외 <br>
 * <p> 
 *
 */
public class NotDRMFileException extends Exception {

	/**
	 * 생성자
	 */
	public NotDRMFileException() {
	}

	/**
	 * 생성자
	 * @param message - 예외 메시지
	 */
	public NotDRMFileException(String message) {
		super(message);
	}

	/**
	 * 생성자
	 * @param cause - 예외 원인
	 */
	public NotDRMFileException(Throwable cause) {
		super(cause);
	}

	/**
	 * 생성자
	 * @param message - 예외 메시지
	 * @param cause - 예외 원인
	 */
	public NotDRMFileException(String message, Throwable cause) {
		super(message, cause);
	}

}
