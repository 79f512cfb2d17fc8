package com.google.android.gms.internal;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Function;
import java.util.function.IntFunction;

/**
 * Stand-in for the 11.x Google+ person entity ({@code zzcwn}, PersonEntity of play-services-plus; not
 * served). Written from its creators zzcwo (the person), zzcwp (its age range) and zzcwq (its cover),
 * which read it from a safe parcel: it holds what they read, with the ids of the fields present.
 * The nested entities that no creator here reads (cover info and photo, image, name, organizations,
 * places lived, urls) keep only the ids of their fields.
 */
public final class zzcwn {
    final Set<Integer> presentFields;
    final int versionCode;
    final String aboutMe;
    final zza ageRange;
    final String birthday;
    final String braggingRights;
    final int circledByCount;
    final zzb cover;
    final String currentLocation;
    final String displayName;
    final int gender;
    final String id;
    final zzc image;
    final boolean isPlusUser;
    final String language;
    final zzd name;
    final String nickname;
    final int objectType;
    final ArrayList organizations;
    final ArrayList placesLived;
    final int plusOneCount;
    final int relationshipStatus;
    final String tagline;
    final String url;
    final ArrayList urls;
    final boolean verified;

    zzcwn(Set<Integer> presentFields, int versionCode, String aboutMe, zza ageRange, String birthday,
            String braggingRights, int circledByCount, zzb cover, String currentLocation, String displayName,
            int gender, String id, zzc image, boolean isPlusUser, String language, zzd name, String nickname,
            int objectType, ArrayList organizations, ArrayList placesLived, int plusOneCount,
            int relationshipStatus, String tagline, String url, ArrayList urls, boolean verified) {
        this.presentFields = presentFields;
        this.versionCode = versionCode;
        this.aboutMe = aboutMe;
        this.ageRange = ageRange;
        this.birthday = birthday;
        this.braggingRights = braggingRights;
        this.circledByCount = circledByCount;
        this.cover = cover;
        this.currentLocation = currentLocation;
        this.displayName = displayName;
        this.gender = gender;
        this.id = id;
        this.image = image;
        this.isPlusUser = isPlusUser;
        this.language = language;
        this.name = name;
        this.nickname = nickname;
        this.objectType = objectType;
        this.organizations = organizations;
        this.placesLived = placesLived;
        this.plusOneCount = plusOneCount;
        this.relationshipStatus = relationshipStatus;
        this.tagline = tagline;
        this.url = url;
        this.urls = urls;
        this.verified = verified;
    }

    /** The age range, read by zzcwp. */
    public static final class zza {
        public static final Parcelable.Creator<zza> CREATOR = new zzcwp();

        final Set<Integer> presentFields;
        final int versionCode;
        final int max;
        final int min;

        zza(Set<Integer> presentFields, int versionCode, int max, int min) {
            this.presentFields = presentFields;
            this.versionCode = versionCode;
            this.max = max;
            this.min = min;
        }
    }

    /** The cover, read by zzcwq. */
    public static final class zzb {
        public static final Parcelable.Creator<zzb> CREATOR = new zzcwq();

        final Set<Integer> presentFields;
        final int versionCode;
        final zza coverInfo;
        final zzb_2 coverPhoto;
        final int layout;

        zzb(Set<Integer> presentFields, int versionCode, zza coverInfo, zzb_2 coverPhoto, int layout) {
            this.presentFields = presentFields;
            this.versionCode = versionCode;
            this.coverInfo = coverInfo;
            this.coverPhoto = coverPhoto;
            this.layout = layout;
        }

        /** The cover info. */
        public static final class zza extends Unread {
            public static final Parcelable.Creator<zza> CREATOR = new Skipping<>(zza::new, zza[]::new);

            zza(Set<Integer> presentFields) {
                super(presentFields);
            }
        }

        /** The cover photo. */
        public static final class zzb_2 extends Unread {
            public static final Parcelable.Creator<zzb_2> CREATOR = new Skipping<>(zzb_2::new, zzb_2[]::new);

            zzb_2(Set<Integer> presentFields) {
                super(presentFields);
            }
        }
    }

    /** The image. */
    public static final class zzc extends Unread {
        public static final Parcelable.Creator<zzc> CREATOR = new Skipping<>(zzc::new, zzc[]::new);

        zzc(Set<Integer> presentFields) {
            super(presentFields);
        }
    }

    /** The name. */
    public static final class zzd extends Unread {
        public static final Parcelable.Creator<zzd> CREATOR = new Skipping<>(zzd::new, zzd[]::new);

        zzd(Set<Integer> presentFields) {
            super(presentFields);
        }
    }

    /** One of the organizations. */
    public static final class zze extends Unread {
        public static final Parcelable.Creator<zze> CREATOR = new Skipping<>(zze::new, zze[]::new);

        zze(Set<Integer> presentFields) {
            super(presentFields);
        }
    }

    /** One of the places lived. */
    public static final class zzf extends Unread {
        public static final Parcelable.Creator<zzf> CREATOR = new Skipping<>(zzf::new, zzf[]::new);

        zzf(Set<Integer> presentFields) {
            super(presentFields);
        }
    }

    /** One of the urls. */
    public static final class zzg extends Unread {
        public static final Parcelable.Creator<zzg> CREATOR = new Skipping<>(zzg::new, zzg[]::new);

        zzg(Set<Integer> presentFields) {
            super(presentFields);
        }
    }

    /** A nested entity whose fields nothing here reads: only their ids are kept. */
    abstract static class Unread {
        final Set<Integer> presentFields;

        Unread(Set<Integer> presentFields) {
            this.presentFields = presentFields;
        }
    }

    /** Reads a nested entity of the kind {@link Unread}: skips each field, keeping its id. */
    static final class Skipping<T> implements Parcelable.Creator<T> {
        private final Function<Set<Integer>, T> make;
        private final IntFunction<T[]> array;

        Skipping(Function<Set<Integer>, T> make, IntFunction<T[]> array) {
            this.make = make;
            this.array = array;
        }

        @Override
        public T createFromParcel(Parcel parcel) {
            int end = zzbgm.a(parcel);
            Set<Integer> presentFields = new HashSet<>();
            while (parcel.dataPosition() < end) {
                int header = parcel.readInt();
                presentFields.add(0xFFFF & header);
                zzbgm.b(parcel, header);
            }
            if (parcel.dataPosition() != end) {
                throw new zzbgn("Overread allowed size end=" + end, parcel);
            }
            return make.apply(presentFields);
        }

        @Override
        public T[] newArray(int size) {
            return array.apply(size);
        }
    }
}
