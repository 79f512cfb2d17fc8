package com.dalrinex.m.policy;

/**
 * 워터마크 파일을 찾을 없을 발생하는 예외
 */
public class NoWatermarkFileException extends Exception
{
	private static final long serialVersionUID = 929746608983063460L;
}
