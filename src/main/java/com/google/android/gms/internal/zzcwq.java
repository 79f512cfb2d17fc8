/*
 * Rebuilds a zzcwn.zzb from ints with ids 1 and 4 and nested objects with ids 2 and 3, each nested
 * one read through its own CREATOR. Unknown ids are skipped through zzbgm.b and left out of
 * presentFields, and a read that ends past end throws zzbgn.
 */
package com.google.android.gms.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Hide;

import java.util.HashSet;
import java.util.Set;

@Hide
public final class zzcwq
  implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel parcel)
  {
    int end = zzbgm.a(parcel);
    Set<Integer> presentFields = new HashSet<>();
    int intField1 = 0;
    // Nested objects stay null when their ids never appear, while ids 1 and 4 default to 0.
    zzcwn.zzb.zza objectField2 = null;
    zzcwn.zzb.zzb_2 objectField3 = null;
    int intField4 = 0;
    while (parcel.dataPosition() < end)
    {
      int header = parcel.readInt();
      int fieldId;
      // the low 16 bits of the header carry the field id
      switch (0xFFFF & header)
      {
      case 1: 
        intField1 = zzbgm.g(parcel, header);
        fieldId = 1;
        break;
      case 2: 
        objectField2 = zzbgm.a(parcel, header, zzcwn.zzb.zza.CREATOR);
        fieldId = 2;
        break;
      case 3: 
        objectField3 = zzbgm.a(parcel, header, zzcwn.zzb.zzb_2.CREATOR);
        fieldId = 3;
        break;
      case 4: 
        intField4 = zzbgm.g(parcel, header);
        fieldId = 4;
        break;
      // For example a masked id of 5 lands here and its data is skipped.
      default: 
        zzbgm.b(parcel, header);
        continue;
      }
      presentFields.add(fieldId);
    }
    if (parcel.dataPosition() != end) {
      throw new zzbgn("Overread allowed size end=" + end, parcel);
    }
    return new zzcwn.zzb(presentFields, intField1, objectField2, objectField3, intField4);
  }
  
  @Override
  public final Object[] newArray(int size)
  {
    return new zzcwn.zzb[size];
  }
}
