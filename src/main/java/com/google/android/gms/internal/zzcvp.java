package com.google.android.gms.internal;

import android.content.Context;
import android.net.Uri;

final class zzcvp
  extends zzcvr
{
  private Uri a;
  
  zzcvp(Uri uri)
  {
    a = uri;
  }
  
  @Override
  protected final void a(Context context, zzcvl service)
  {
    context.grantUriPermission("com.google.android.gms", a, 1);
    zzcvj callbacks = new zzcvq(context, a, new zzcvs(this));
    // The grant is taken back when the call fails, a RemoteException from the binder included.
    try
    {
      service.a(callbacks, a, true);
    }
    catch (Exception e)
    {
      context.revokeUriPermission(a, 1);
      throw e;
    }
  }
}
