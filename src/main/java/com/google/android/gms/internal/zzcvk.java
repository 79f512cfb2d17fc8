/*
 * Dispatches incoming binder transactions for the attached callback descriptor, turning code 1
 * into a call to the subclass's a.
 */
package com.google.android.gms.internal;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class zzcvk
  extends zzew
  implements zzcvj
{
  public zzcvk()
  {
    attachInterface(this, "com.google.android.gms.panorama.internal.IPanoramaCallbacks");
  }
  
  @Override
  public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
    throws RemoteException
  {
    if (zza(code, data, reply, flags)) {
      return true;
    }
    if (code == 1)
    {
      // Reads in the sender's write order, int, Bundle, int, Intent; any other order would misread
      // the parcel.
      a(data.readInt(), zzex.a(data, Bundle.CREATOR), data.readInt(), zzex.a(data, Intent.CREATOR));
      reply.writeNoException();
      return true;
    }
    return false;
  }
}
