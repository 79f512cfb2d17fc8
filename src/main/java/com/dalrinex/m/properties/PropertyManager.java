package com.dalrinex.m.properties;

public class PropertyManager {
}
