/*
 * Panorama result that pairs a required Status with an Intent given at construction; only the
 * Status is exposed, through getStatus.
 */
package com.google.android.gms.internal;

import android.content.Intent;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.panorama.PanoramaApi;

final class zzcvv
  implements PanoramaApi.PanoramaResult
{
  private final Intent b;
  private final Status a;
  
  public zzcvv(Status status, Intent intent)
  {
    // A null status throws here, while the intent may be null.
    a = com.google.android.gms.common.internal.Preconditions.checkNotNull(status);
    b = intent;
  }
  
  @Override
  public final Status getStatus()
  {
    return a;
  }
}
