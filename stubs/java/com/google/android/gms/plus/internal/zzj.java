package com.google.android.gms.plus.internal;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.plus.People;

/**
 * Stand-in for the Google+ people callbacks ({@code zzj}, play-services-plus 11.x, not served). Written
 * from its callers zzcwi and zzh: hands the people the service answers to the pending call.
 */
public final class zzj extends zza {
    private final com.google.android.gms.common.api.internal.zzn<People.LoadPeopleResult> a;

    public zzj(com.google.android.gms.common.api.internal.zzn<People.LoadPeopleResult> holder) {
        a = holder;
    }

    @Override
    public final void a(DataHolder people, String nextPageToken) {
        a.a(new Loaded(people));
    }

    /** The people answered: their status, and the buffer to release. */
    private static final class Loaded implements People.LoadPeopleResult {
        private final DataHolder people;
        private final Status status;

        Loaded(DataHolder people) {
            this.people = people;
            this.status = new Status(people.getStatusCode());
        }

        @Override
        public Status getStatus() {
            return status;
        }

        @Override
        public void b() {
            people.close();
        }
    }
}
