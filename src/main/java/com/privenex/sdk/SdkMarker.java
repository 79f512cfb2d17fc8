/*
 * Declares no members, so implementing it only marks a type.
 */
package com.privenex.sdk;

public interface SdkMarker { }
