/*
 * Implements PanoramaApi without declaring any members of its own.
 */
package com.google.android.gms.internal;

import com.google.android.gms.common.internal.Hide;
import com.google.android.gms.panorama.PanoramaApi;

@Hide
public final class zzcvn
  implements PanoramaApi
{

}
