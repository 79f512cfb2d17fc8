package com.dalrinex.m.util;

/**
 * DRM 서버 통신 설정값
 */
public class DrmSettings {
	/** 서버 연결 제한 시간 (millisecond) */
	public static final int CONNECT_TIMEOUT = 30 * 1000;
	/** 서버 응답 읽기 제한 시간 (millisecond) */
	public static final int READ_TIMEOUT = 30 * 1000;
}
