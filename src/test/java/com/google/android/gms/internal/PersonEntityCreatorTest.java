/*
 * Writes a person object with SafeParcelWriter into a Parcel, with nested objects, a typed list
 * and a field id the reader has no slot for. A second small object follows it in the same Parcel,
 * and zzcwo and zzcwp read both back. The checks cover which field ids each object records as
 * present, the values read, nulls for fields never written, and that reading stops at the first
 * object's end. A header declaring too small a size must make the read fail with zzbgn.
 */
package com.google.android.gms.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.function.Consumer;

/** The Google+ person creators read back what Google's SafeParcelWriter wrote. */
@RunWith(RobolectricTestRunner.class)
public class PersonEntityCreatorTest {

    /** A nested object, written by the given code as its own safe-parcel object. */
    private static Parcelable object(Consumer<Parcel> fields) {
        // Each call gives a Parcelable whose writeToParcel wraps its fields in an object header,
        // so nested and top-level objects share the same framing.
        return new Parcelable() {
            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel parcel, int flags) {
                // beginObjectHeader returns the position that finishObjectHeader uses to fill in
                // the object's size once the fields are written.
                int start = SafeParcelWriter.beginObjectHeader(parcel);
                fields.accept(parcel);
                SafeParcelWriter.finishObjectHeader(parcel, start);
            }
        };
    }

    @Test
    public void personAndItsNestedObjectsAreReadBack() {
        Parcel parcel = Parcel.obtain();
        object(p -> {
            SafeParcelWriter.writeInt(p, 1, 2);
            SafeParcelWriter.writeParcelable(p, 3, object(a -> {
                SafeParcelWriter.writeInt(a, 1, 1);
                SafeParcelWriter.writeInt(a, 2, 20);
                SafeParcelWriter.writeInt(a, 3, 18);
            }), 0, false);
            SafeParcelWriter.writeParcelable(p, 7, object(c -> {
                SafeParcelWriter.writeInt(c, 1, 1);
                SafeParcelWriter.writeParcelable(c, 2, object(i -> SafeParcelWriter.writeInt(i, 2, 40)), 0, false);
                SafeParcelWriter.writeInt(c, 4, 0);
            }), 0, false);
            SafeParcelWriter.writeString(p, 9, "Ada Lovelace", false);
            SafeParcelWriter.writeBoolean(p, 16, true);
            // Field 99 is left out of the expected present fields, so the reader must skip it by
            // its size and carry on with field 28.
            SafeParcelWriter.writeInt(p, 99, 12345); // a field this version doesn't know
            SafeParcelWriter.writeTypedList(p, 28, Collections.singletonList(
                    object(u -> SafeParcelWriter.writeString(u, 4, "https://example.org/ada", false))), false);
        }).writeToParcel(parcel, 0);
        // a second object right behind the first: reading the first must stop at its end
        object(a -> SafeParcelWriter.writeInt(a, 3, 65)).writeToParcel(parcel, 0);
        // Rewinding to 0 is needed before reading, because writing left the position at the end of
        // the data.
        parcel.setDataPosition(0);

        zzcwn person = (zzcwn) new zzcwo().createFromParcel(parcel);
        zzcwn.zza next = (zzcwn.zza) new zzcwp().createFromParcel(parcel);

        assertEquals(new HashSet<>(Arrays.asList(1, 3, 7, 9, 16, 28)), person.presentFields);
        assertEquals(2, person.versionCode);
        assertEquals("Ada Lovelace", person.displayName);
        assertTrue(person.isPlusUser);
        assertNull(person.aboutMe);
        assertEquals(new HashSet<>(Arrays.asList(1, 2, 3)), person.ageRange.presentFields);
        assertEquals(20, person.ageRange.max);
        assertEquals(18, person.ageRange.min);
        assertEquals(new HashSet<>(Arrays.asList(1, 2, 4)), person.cover.presentFields);
        assertEquals(Collections.singleton(2), person.cover.coverInfo.presentFields);
        assertNull(person.cover.coverPhoto);
        assertEquals(1, person.urls.size());
        assertEquals(Collections.singleton(3), next.presentFields);
        assertEquals(65, next.min);
        parcel.recycle();
    }

    @Test
    public void fieldRunningPastTheObjectEndFails() {
        Parcel parcel = Parcel.obtain();
        // The four ints build one object by hand, so its declared size can be made smaller than
        // the single field it holds.
        parcel.writeInt(0xFFFF0000 | 20293); // object header, size follows
        parcel.writeInt(6);                  // claims 6 bytes...
        parcel.writeInt((4 << 16) | 2);      // ...but holds an int field of 4 + 4 bytes
        parcel.writeInt(7);
        parcel.setDataPosition(0);

        // The int field needs 8 bytes but the object claims 6, so reading runs past the object's
        // end and the creator throws.
        zzbgn failure = assertThrows(zzbgn.class, () -> new zzcwp().createFromParcel(parcel));
        assertTrue(failure.getMessage().startsWith("Overread allowed size end="));
        parcel.recycle();
    }
}
