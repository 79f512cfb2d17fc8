package com.dalrinex.m.authenticate;

/**
 * 로그인 비밀번호 암호화에 실패했을 때 발생하는 예외
 */
public class PasswordEncryptFailException extends Exception {

	public PasswordEncryptFailException() {
		super();
	}

	public PasswordEncryptFailException(Throwable cause) {
		super(cause);
	}
}
