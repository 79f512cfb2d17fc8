package com.dalrinex.m.properties;

/**
 * DRM 설정을 사용할 수 없는 실행 환경(ART 모드)에서 발생하는 예외
 */
public class NotSupportArtModeException extends Exception {

	public NotSupportArtModeException() {
		super();
	}

	public NotSupportArtModeException(String message) {
		super(message);
	}
}
