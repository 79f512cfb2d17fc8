package com.dalrinex.m.util;

public class DrmSettings {
}
