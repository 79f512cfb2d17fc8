/*
 * Declares a binder service call taking a callback, a Uri and a Uri-permission flag.
 */
package com.google.android.gms.internal;

import android.net.Uri;
import android.os.IInterface;

import com.google.android.gms.common.internal.Hide;

@Hide
public abstract interface zzcvl
  extends IInterface
{
  public abstract void a(zzcvj callbacks, Uri uri, boolean uriPermissionGranted);
}
