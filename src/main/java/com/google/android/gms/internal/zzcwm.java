/*
 * People.LoadPeopleResult that carries only the Status given at construction, returned by
 * getStatus.
 */
package com.google.android.gms.internal;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.plus.People;

final class zzcwm
  implements People.LoadPeopleResult
{
  private Status a;
  
  zzcwm(Status status)
  {
    a = status;
  }
  
  /**
   * Empty override, so calling b() has no effect.
   */
  @Override
  public final void b() {}
  
  @Override
  public final Status getStatus()
  {
    return a;
  }
}
