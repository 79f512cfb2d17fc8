/*
 * Implements People without declaring any members of its own.
 */
package com.google.android.gms.internal;

import com.google.android.gms.plus.People;

public final class zzcwf
  implements People
{

}
