package com.google.android.gms.plus;

import com.google.android.gms.common.api.Result;

/**
 * Stand-in for the Google+ People API of play-services-plus (11.x, not served). Written from its
 * callers zzcwf (which implements it with no call) and zzcwm (its result).
 */
public interface People {
    /** The answer of a people request: a status, and a buffer to release. */
    interface LoadPeopleResult extends Result {
        void b();
    }
}
