package com.dalrinex.m.authenticate;

public class AuthenticatedTokenManager {
}
