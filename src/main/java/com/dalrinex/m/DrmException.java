package com.dalrinex.m;

/**
 * DRM 코어 내부의 실패. Native 는 이 코드를 getErrorCode() 로 알린다.
 */
final class DrmException extends Exception {
	private static final long serialVersionUID = -1734418843561094371L;

	final int code;

	DrmException(int code, String message) {
		super(message);
		this.code = code;
	}

	DrmException(int code, String message, Throwable cause) {
		super(message, cause);
		this.code = code;
	}
}
