package com.dalrinex.m;

public class Native {
}
