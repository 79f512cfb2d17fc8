package com.privenex.common.util;

/**
 * 실행 중인 플랫폼의 기능 정보. 화면 코드가 플랫폼에 맞는 리소스를 고르기 전에 조회한다.
 */
public final class RuntimeCapability {

	private static final RuntimeCapability instance = new RuntimeCapability();

	private RuntimeCapability() {
	}

	public static RuntimeCapability current() {
		return instance;
	}
}
