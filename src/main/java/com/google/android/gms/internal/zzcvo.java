/*
 * Stores a Uri and later hands it to the service with a zzcvs callback and flag false, granting no
 * permission.
 */
package com.google.android.gms.internal;

import android.content.Context;
import android.net.Uri;

final class zzcvo
  extends zzcvr
{
  private Uri a;
  
  zzcvo(Uri uri)
  {
    a = uri;
  }
  
  @Override
  protected final void a(Context context, zzcvl service)
  {
    service.a(new zzcvs(this), a, false);
  }
}
