package com.dalrinex.m.capture;

public class SecureCapture {
}
