package com.dalrinex.m.crypto.certificate;

public class CertificateSignatureException extends Exception {
}
