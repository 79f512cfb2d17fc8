/*
 * Passes this operation and the collection in field a to the zzh client's a.
 */
package com.google.android.gms.internal;

import com.google.android.gms.common.api.Api;

import java.util.Collection;

final class zzcwj
  extends zzcwl
{
  private Collection a;
  
  @Override
  public final void a(Api.AnyClient client)
  {
    ((com.google.android.gms.plus.internal.zzh)client).a(this, a);
  }
}
