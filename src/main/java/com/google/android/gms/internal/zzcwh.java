/*
 * Calls the zzh client's a with this operation, 0 and field a, passing the result to a.
 */
package com.google.android.gms.internal;

import com.google.android.gms.common.api.Api;

final class zzcwh
  extends zzcwl
{
  private String a;
  
  @Override
  public final void a(Api.AnyClient client)
  {
    a(((com.google.android.gms.plus.internal.zzh)client).a(this, 0, a));
  }
}
