/*
 * Returns one value of any type when asked.
 */
package com.privenex.sdk;

public interface ObjectSupplier
{
    public Object getValue();
}
