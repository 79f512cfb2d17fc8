package com.dalrinex.m.utils;

public class Utils {
}
