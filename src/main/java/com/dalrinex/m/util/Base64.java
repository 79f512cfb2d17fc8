package com.dalrinex.m.util;

public class Base64 {
}
