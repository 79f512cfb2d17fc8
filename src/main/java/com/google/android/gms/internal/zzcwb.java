/*
 * Makes two calls on the zzh client's interface from u: a no-argument a after clearing field a,
 * then an a that registers a zzk callback wrapping this operation.
 */
package com.google.android.gms.internal;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;

final class zzcwb
  extends zzcwc
{
  @Override
  public final void a(Api.AnyClient client)
  {
    com.google.android.gms.plus.internal.zzh plusClient = (com.google.android.gms.plus.internal.zzh)client;
    plusClient.t();
    plusClient.t();
    try
    {
      plusClient.a = null;
      ((com.google.android.gms.plus.internal.zzf)plusClient.u()).a();
    }
    catch (RemoteException e)
    {
      throw new IllegalStateException(e);
    }
    com.google.android.gms.plus.internal.zza callbacks = new com.google.android.gms.plus.internal.zzk(this);
    try
    {
      ((com.google.android.gms.plus.internal.zzf)plusClient.u()).a(callbacks);
      return;
    }
    catch (RemoteException e) {
      // A failure of the second call is reported by invoking the callback locally with code 8 and
      // null.
      callbacks.a(8, null); }
  }
}
