package com.dalrinex.m.crypto.certificate;

/**
 * 보호된 인증서를 풀거나 읽지 못했을 때 발생하는 예외
 */
public class CertificateDecodeException extends RuntimeException {

	public CertificateDecodeException() {
		super();
	}

	public CertificateDecodeException(String message) {
		super(message);
	}

	public CertificateDecodeException(String message, Throwable cause) {
		super(message, cause);
	}
}
