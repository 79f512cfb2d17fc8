package com.privenex.sdk;

public interface FlagProvider
{
    boolean isEnabled();
}
