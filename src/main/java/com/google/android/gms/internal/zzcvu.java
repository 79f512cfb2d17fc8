/*
 * Connects to the service named by the IPanoramaService descriptor: the constructor passes 3 to
 * the zzab superclass, b and k_ supply the descriptor and the start action, a turns the connected
 * IBinder into a zzcvl, and n reports one Feature.
 */
package com.google.android.gms.internal;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.Hide;

@Hide
public final class zzcvu
  extends com.google.android.gms.common.internal.zzab
{
  public zzcvu(Context context, Looper looper, com.google.android.gms.common.internal.ClientSettings settings, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener connectionFailedListener)
  {
    super(context, looper, 3, settings, connectionCallbacks, connectionFailedListener);
  }
  
  @Override
  public final IInterface a(IBinder binder) {
    // With no binder there is nothing to wrap, so null is returned.
    if (binder == null) {
      return null;
    }
    IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.panorama.internal.IPanoramaService");
    // queryLocalInterface yields the implementation itself when the service runs in this process,
    // so it is used directly; otherwise calls go through a zzcvm proxy.
    if ((localInterface instanceof zzcvl)) {
      return (zzcvl)localInterface;
    }
    return new zzcvm(binder);
  }
  
  @Override
  public final String b() {
    return "com.google.android.gms.panorama.internal.IPanoramaService";
  }
  
  @Override
  public final String k_() {
    return "com.google.android.gms.panorama.service.START";
  }
  
  @Override
  public final com.google.android.gms.common.Feature[] n() {
    return new com.google.android.gms.common.Feature[] { com.google.android.gms.panorama.zza.a };
  }
}
