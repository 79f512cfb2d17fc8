/*
 * Builds the result for a given Status as a zzcvv with no Intent.
 */
package com.google.android.gms.internal;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

abstract class zzcvr
  extends zzcvt
{
  @Override
  public final Result a(Status status)
  {
    return new zzcvv(status, null);
  }
}
