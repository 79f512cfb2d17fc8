/*
 * Gives subclasses a shared result builder: a(Status) wraps the Status in a zzcwm.
 */
package com.google.android.gms.internal;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.plus.Plus;

abstract class zzcwl
  extends Plus.zza
{
  @Override
  public final Result a(Status status)
  {
    return new zzcwm(status);
  }
}
