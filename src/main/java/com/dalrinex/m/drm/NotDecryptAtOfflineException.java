package com.dalrinex.m.drm;

/**
 * 오프라인 용도로 라이선스 처리 없이 복호화를 요청할 때 발생함.
 * */
public class NotDecryptAtOfflineException extends Exception {
	private static final long serialVersionUID = 2918732807792361848L;
}
