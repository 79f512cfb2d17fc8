package com.dalrinex.m.authenticate;

public class PasswordEncryptFailException extends Exception {
}
