package com.dalrinex.m.crypto.certificate;

public class CertificateDecodeException extends RuntimeException {
}
