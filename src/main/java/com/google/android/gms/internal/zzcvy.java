/*
 * Holds one private static long field and declares no methods.
 */
package com.google.android.gms.internal;

public final class zzcvy
{
  private static long a;
}
