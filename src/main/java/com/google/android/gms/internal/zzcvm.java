/*
 * Sends the service call through a remote IBinder: callback, Uri, a null Parcelable and the flag
 * are written in that order into the parcel from t, then passed to c with code 1.
 */
package com.google.android.gms.internal;

import android.net.Uri;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public final class zzcvm
  extends zzev
  implements zzcvl
{
  zzcvm(IBinder binder)
  {
    super(binder, "com.google.android.gms.panorama.internal.IPanoramaService");
  }
  
  @Override
  public final void a(zzcvj callbacks, Uri uri, boolean uriPermissionGranted)
  {
    Parcel parcel = t();
    zzex.a(parcel, callbacks);
    zzex.a(parcel, uri);
    zzex.a(parcel, (Parcelable) null);
    zzex.a(parcel, uriPermissionGranted);
    c(1, parcel);
  }
}
