package com.dalrinex.m.properties;

public class NotSupportArtModeException extends Exception {
}
