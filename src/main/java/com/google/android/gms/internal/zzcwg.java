/*
 * Calls the zzh client's a with this operation and fields a and b, passing the result to a.
 */
package com.google.android.gms.internal;

import com.google.android.gms.common.api.Api;

final class zzcwg
  extends zzcwl
{
  private int a;
  private String b;
  
  @Override
  public final void a(Api.AnyClient client)
  {
    a(((com.google.android.gms.plus.internal.zzh)client).a(this, a, b));
  }
}
