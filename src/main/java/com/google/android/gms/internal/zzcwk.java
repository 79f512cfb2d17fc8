/*
 * Passes this operation and field a, viewed as a fixed-size list backed by the array, to the zzh
 * client's a.
 */
package com.google.android.gms.internal;

import com.google.android.gms.common.api.Api;

import java.util.Arrays;

final class zzcwk
  extends zzcwl
{
  private String[] a;
  
  @Override
  public final void a(Api.AnyClient client)
  {
    ((com.google.android.gms.plus.internal.zzh)client).a(this, Arrays.asList(a));
  }
}
