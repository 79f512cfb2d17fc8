package com.dalrinex.m.crypto.certificate;

public class X509Certificate {
}
