package com.dalrinex.m.io;

/**
 * DCF file / DCF stream  복호화 시, padding 관련 오류가 발생시 throw 되는 예외 클래스 <br/>-
 * 복호화 시, 잘못된 정보로 복호화 시도시 발생됨
 *
 */

public class CipherPaddingExcepiton extends Exception {
    public CipherPaddingExcepiton(String message) {
        super(message);
    }
}
