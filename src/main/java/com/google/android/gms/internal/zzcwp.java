/*
 * Rebuilds a zzcwn.zza from up to three int fields with ids 1, 2 and 3, using the same tagged
 * loop: other ids are skipped through zzbgm.b without being recorded, read ids collect in
 * presentFields, and finishing past end throws zzbgn.
 */
package com.google.android.gms.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Hide;

import java.util.HashSet;
import java.util.Set;

@Hide
public final class zzcwp
  implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel parcel)
  {
    int end = zzbgm.a(parcel);
    Set<Integer> presentFields = new HashSet<>();
    // An absent field stays 0, so presentFields is the only sign of whether a 0 was written.
    int intField1 = 0;
    int intField2 = 0;
    int intField3 = 0;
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
        intField2 = zzbgm.g(parcel, header);
        fieldId = 2;
        break;
      case 3: 
        intField3 = zzbgm.g(parcel, header);
        fieldId = 3;
        break;
      default: 
        zzbgm.b(parcel, header);
        continue;
      }
      presentFields.add(fieldId);
    }
    // The loop stops at end, so a mismatch can only mean a read overran it.
    if (parcel.dataPosition() != end) {
      throw new zzbgn("Overread allowed size end=" + end, parcel);
    }
    return new zzcwn.zza(presentFields, intField1, intField2, intField3);
  }
  
  @Override
  public final Object[] newArray(int size)
  {
    return new zzcwn.zza[size];
  }
}
