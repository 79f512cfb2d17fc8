/*
 * Receives pause and resume notifications through two callbacks that take no arguments.
 */
package com.privenex.sdk;

public interface OfficeStateListener
{
    void onOfficePause();
    void onOfficeResume();
}
