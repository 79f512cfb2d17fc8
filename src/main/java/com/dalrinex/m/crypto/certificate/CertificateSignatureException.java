package com.dalrinex.m.crypto.certificate;

/**
 * 인증서 서명 검증에 실패했을 때 발생하는 예외
 */
public class CertificateSignatureException extends Exception {

	public CertificateSignatureException() {
		super();
	}

	public CertificateSignatureException(String message) {
		super(message);
	}

	public CertificateSignatureException(String message, Throwable cause) {
		super(message, cause);
	}
}
