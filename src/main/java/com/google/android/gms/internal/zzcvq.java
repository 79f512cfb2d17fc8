package com.google.android.gms.internal;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

final class zzcvq
  extends zzcvk
{
  private Context a;
  private Uri b;
  private zzcvj c;
  
  zzcvq(Context context, Uri uri, zzcvj callbacks)
  {
    a = context;
    b = uri;
    c = callbacks;
  }
  
  @Override
  public final void a(int statusCode, Bundle extras, int extraCode, Intent intent)
  {
    // The service has answered, so the temporary read grant is no longer needed.
    a.revokeUriPermission(b, 1);
    c.a(statusCode, extras, extraCode, intent);
  }
}
