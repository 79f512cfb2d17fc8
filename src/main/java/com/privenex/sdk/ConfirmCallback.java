/*
 * Exposes one boolean query, isConfirmed, that callers can check for a confirmation state.
 */
package com.privenex.sdk;

public interface ConfirmCallback
{
    public boolean isConfirmed();
}
