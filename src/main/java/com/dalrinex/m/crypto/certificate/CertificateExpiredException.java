package com.dalrinex.m.crypto.certificate;

/**
 * 인증서 유효 기간이 지났을 때 발생하는 예외
 */
public class CertificateExpiredException extends Exception {

	public CertificateExpiredException() {
		super();
	}

	public CertificateExpiredException(String message) {
		super(message);
	}

	public CertificateExpiredException(String message, Throwable cause) {
		super(message, cause);
	}
}
