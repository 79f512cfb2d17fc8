package com.dalrinex.m.properties;

public class NoDomainMapException extends Exception {
}
