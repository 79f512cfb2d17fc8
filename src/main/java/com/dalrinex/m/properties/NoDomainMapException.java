package com.dalrinex.m.properties;

/**
 * 콘텐츠의 도메인에 해당하는 서버(도메인 맵)를 찾을 수 없을 때 발생하는 예외
 */
public class NoDomainMapException extends Exception {

	public NoDomainMapException() {
		super();
	}

	public NoDomainMapException(String message) {
		super(message);
	}
}
