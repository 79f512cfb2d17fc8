package com.dalrinex.m.crypto.asymmetric;

public class KeyLoader {
}
