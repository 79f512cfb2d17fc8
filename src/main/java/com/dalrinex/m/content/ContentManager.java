package com.dalrinex.m.content;

public class ContentManager {
}
