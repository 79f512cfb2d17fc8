package com.google.android.gms.common.internal;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Stand-in for Google Play services' {@code @Hide} marker (play-services-basement 11.x, not served:
 * the served basement 17.0.0 has no such annotation). Written from its callers under
 * com.google.android.gms.internal and com.google.firebase.internal: it only marks a type or member
 * as internal to Google's libraries.
 */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface Hide {
}
