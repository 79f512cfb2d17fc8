package com.privenex.sdk;

public interface PermissionCheck
{
    boolean isGranted();
}
