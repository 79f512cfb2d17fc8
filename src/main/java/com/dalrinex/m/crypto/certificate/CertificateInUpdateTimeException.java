package com.dalrinex.m.crypto.certificate;

/**
 * 인증서가 곧 만료되어 갱신할 때가 되었을 때 발생하는 예외
 */
public class CertificateInUpdateTimeException extends Exception {

	public CertificateInUpdateTimeException() {
		super();
	}

	public CertificateInUpdateTimeException(String message) {
		super(message);
	}

	public CertificateInUpdateTimeException(String message, Throwable cause) {
		super(message, cause);
	}
}
