/*
 * Converts the service's callback into a zzcvv result and delivers it to the zzn holder given at
 * construction.
 */
package com.google.android.gms.internal;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.panorama.PanoramaApi;

final class zzcvs
  extends zzcvk
{
  private final com.google.android.gms.common.api.internal.zzn<PanoramaApi.PanoramaResult> a;
  
  public zzcvs(com.google.android.gms.common.api.internal.zzn<PanoramaApi.PanoramaResult> callback)
  {
    a = callback;
  }
  
  @Override
  public final void a(int statusCode, Bundle extras, int extraCode, Intent intent)
  {
    PendingIntent pendingIntent;
    // Null extras give a Status without a PendingIntent instead of failing on getParcelable.
    if (extras != null) {
      pendingIntent = (PendingIntent)extras.getParcelable("pendingIntent");
    } else {
      pendingIntent = null;
    }
    // The Status carries the code and any PendingIntent but no message.
    a.a(new zzcvv(new Status(statusCode, null, pendingIntent), intent));
  }
}
