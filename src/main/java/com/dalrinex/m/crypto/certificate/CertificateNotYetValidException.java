package com.dalrinex.m.crypto.certificate;

/**
 * 인증서 유효 기간이 아직 시작되지 않았을 때 발생하는 예외
 */
public class CertificateNotYetValidException extends RuntimeException {

	public CertificateNotYetValidException() {
		super();
	}

	public CertificateNotYetValidException(String message) {
		super(message);
	}

	public CertificateNotYetValidException(String message, Throwable cause) {
		super(message, cause);
	}
}
