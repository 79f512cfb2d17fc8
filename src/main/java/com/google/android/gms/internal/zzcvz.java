/*
 * Connects to the service named by the IPhenotypeService descriptor in the same way as zzcvu, but
 * passes 51 to the superclass and does not override n; a wraps the connected IBinder as a zzcvw.
 */
package com.google.android.gms.internal;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

public final class zzcvz
  extends com.google.android.gms.common.internal.zzab
{
  public zzcvz(Context context, Looper looper, com.google.android.gms.common.internal.ClientSettings settings, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener connectionFailedListener)
  {
    super(context, looper, 51, settings, connectionCallbacks, connectionFailedListener);
  }
  
  @Override
  public final IInterface a(IBinder binder)
  {
    // A null binder gives a null interface.
    if (binder == null) {
      return null;
    }
    IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.phenotype.internal.IPhenotypeService");
    // An in-process binder already implementing zzcvw is returned as is; a remote one is wrapped
    // in zzcvx.
    if ((localInterface instanceof zzcvw)) {
      return (zzcvw)localInterface;
    }
    return new zzcvx(binder);
  }
  
  @Override
  public final String b() {
    return "com.google.android.gms.phenotype.internal.IPhenotypeService";
  }
  
  @Override
  public final String k_() {
    return "com.google.android.gms.phenotype.service.START";
  }
}
