/*
 * Rebuilds a zzcwn from a tagged parcel: the value from zzbgm.a bounds the loop as end, and each
 * header read selects by its masked id which local to fill. Ids without a case go to zzbgm.b and
 * are not recorded; every id that is read lands in presentFields, which reaches the constructor
 * together with all values. Fields never seen keep null, 0 or false. The loop must finish exactly
 * at end, otherwise zzbgn is thrown.
 */
package com.google.android.gms.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Hide;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

@Hide
public final class zzcwo
  implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel parcel)
  {
    int end = zzbgm.a(parcel);
    // A repeated id overwrites the earlier value while the set keeps one entry, e.g. ids 2, 2, 16
    // leave {2, 16}.
    Set<Integer> presentFields = new HashSet<>();
    String stringField2 = null;
    zzcwn.zza objectField3 = null;
    String stringField4 = null;
    String stringField5 = null;
    zzcwn.zzb objectField7 = null;
    String stringField8 = null;
    String stringField9 = null;
    String stringField14 = null;
    zzcwn.zzc objectField15 = null;
    String stringField18 = null;
    zzcwn.zzd objectField19 = null;
    String stringField20 = null;
    // The three lists stay null, not empty, when their ids are absent.
    ArrayList listField22 = null;
    ArrayList listField23 = null;
    String stringField26 = null;
    String stringField27 = null;
    ArrayList listField28 = null;
    // Primitive defaults look the same as a written 0 or false, so only presentFields shows
    // whether ids like 1 or 16 arrived.
    int intField1 = 0;
    int intField6 = 0;
    int intField12 = 0;
    boolean boolField16 = false;
    int intField21 = 0;
    int intField24 = 0;
    int intField25 = 0;
    boolean boolField29 = false;
    while (parcel.dataPosition() < end)
    {
      // For example a header of 0x00040010 masks to 16 and fills boolField16.
      int header = parcel.readInt();
      // Left unassigned on the default path, which is why that path must continue rather than fall
      // through to the add.
      int fieldId;
      // the low 16 bits of the header carry the field id
      switch (0xFFFF & header)
      {
      // Ids 10, 11, 13 and 17 have no case and are skipped through the default branch.
      case 1: 
        intField1 = zzbgm.g(parcel, header);
        fieldId = 1;
        break;
      case 2: 
        stringField2 = zzbgm.q(parcel, header);
        fieldId = 2;
        break;
      case 3: 
        objectField3 = zzbgm.a(parcel, header, zzcwn.zza.CREATOR);
        fieldId = 3;
        break;
      case 4: 
        stringField4 = zzbgm.q(parcel, header);
        fieldId = 4;
        break;
      case 5: 
        stringField5 = zzbgm.q(parcel, header);
        fieldId = 5;
        break;
      case 6: 
        intField6 = zzbgm.g(parcel, header);
        fieldId = 6;
        break;
      case 7: 
        objectField7 = zzbgm.a(parcel, header, zzcwn.zzb.CREATOR);
        fieldId = 7;
        break;
      case 8: 
        stringField8 = zzbgm.q(parcel, header);
        fieldId = 8;
        break;
      case 9: 
        stringField9 = zzbgm.q(parcel, header);
        fieldId = 9;
        break;
      case 12: 
        intField12 = zzbgm.g(parcel, header);
        fieldId = 12;
        break;
      case 14: 
        stringField14 = zzbgm.q(parcel, header);
        fieldId = 14;
        break;
      case 15: 
        objectField15 = zzbgm.a(parcel, header, zzcwn.zzc.CREATOR);
        fieldId = 15;
        break;
      case 16: 
        boolField16 = zzbgm.c(parcel, header);
        fieldId = 16;
        break;
      case 18: 
        stringField18 = zzbgm.q(parcel, header);
        fieldId = 18;
        break;
      case 19: 
        objectField19 = zzbgm.a(parcel, header, zzcwn.zzd.CREATOR);
        fieldId = 19;
        break;
      case 20: 
        stringField20 = zzbgm.q(parcel, header);
        fieldId = 20;
        break;
      case 21: 
        intField21 = zzbgm.g(parcel, header);
        fieldId = 21;
        break;
      case 22: 
        listField22 = zzbgm.c(parcel, header, zzcwn.zze.CREATOR);
        fieldId = 22;
        break;
      case 23: 
        listField23 = zzbgm.c(parcel, header, zzcwn.zzf.CREATOR);
        fieldId = 23;
        break;
      case 24: 
        intField24 = zzbgm.g(parcel, header);
        fieldId = 24;
        break;
      case 25: 
        intField25 = zzbgm.g(parcel, header);
        fieldId = 25;
        break;
      case 26: 
        stringField26 = zzbgm.q(parcel, header);
        fieldId = 26;
        break;
      case 27: 
        stringField27 = zzbgm.q(parcel, header);
        fieldId = 27;
        break;
      case 28: 
        listField28 = zzbgm.c(parcel, header, zzcwn.zzg.CREATOR);
        fieldId = 28;
        break;
      case 29: 
        boolField29 = zzbgm.c(parcel, header);
        fieldId = 29;
        break;
      default: 
        zzbgm.b(parcel, header);
        continue;
      }
      presentFields.add(fieldId);
    }
    // The loop exits only once the position reaches end, so inequality means a read ran past it.
    if (parcel.dataPosition() != end) {
      throw new zzbgn("Overread allowed size end=" + end, parcel);
    }
    // Arguments go in with the set first, then values by ascending field id.
    return new zzcwn(presentFields, intField1, stringField2, objectField3, stringField4, stringField5, intField6, objectField7, stringField8, stringField9, intField12, stringField14, objectField15, boolField16, stringField18, objectField19, stringField20, intField21, listField22, listField23, intField24, intField25, stringField26, stringField27, listField28, boolField29);
  }
  
  @Override
  public final Object[] newArray(int size)
  {
    // Supplies a typed zzcwn array of the requested length, as Parcelable.Creator requires.
    return new zzcwn[size];
  }
}
