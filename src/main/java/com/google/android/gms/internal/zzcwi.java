/*
 * Makes the interface call from u on the zzh client with arguments 2, 1 and null, answered through
 * a zzj callback wrapping this operation.
 */
package com.google.android.gms.internal;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.data.DataHolder;

final class zzcwi
  extends zzcwl
{
  @Override
  public final void a(Api.AnyClient client)
  {
    com.google.android.gms.plus.internal.zzh plusClient = (com.google.android.gms.plus.internal.zzh)client;
    plusClient.t();
    com.google.android.gms.plus.internal.zza callbacks = new com.google.android.gms.plus.internal.zzj(this);
    try
    {
      ((com.google.android.gms.plus.internal.zzf)plusClient.u()).a(callbacks, 2, 1, null);
      return;
    }
    catch (RemoteException e) {
      // A RemoteException is answered locally with an empty DataHolder of status 8 through the
      // same callback.
      callbacks.a(DataHolder.empty(8), null); }
  }
}
