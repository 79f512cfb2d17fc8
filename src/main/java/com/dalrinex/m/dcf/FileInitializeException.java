package com.dalrinex.m.dcf;

/**
 * File 초기화 실패시 발생하는 예외 <br>
 * <p> 
 *
 */
public class FileInitializeException extends Exception {

	/**
	 * 생성자
	 */
	public FileInitializeException() {
		super();
	}

	/**
	 * 생성자
	 * @param message - 예외 메시지
	 */
	public FileInitializeException(String message) {
		super(message);
	}

	/**
	 * 생성자
	 * @param cause - 예외 원인
	 */
	public FileInitializeException(Throwable cause) {
		super(cause);
	}

	/**
	 * 생성자
	 * @param message - 예외 메시지
	 * @param cause - 예외 원인
	 */
	public FileInitializeException(String message, Throwable cause) {
		super(message, cause);
	}

}
