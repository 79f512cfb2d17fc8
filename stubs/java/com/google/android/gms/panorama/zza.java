package com.google.android.gms.panorama;

import com.google.android.gms.common.Feature;

/**
 * Stand-in for the feature list of play-services-panorama ({@code zza}, 11.x, not served). Written
 * from its caller zzcvu, which asks the service for this feature.
 */
public final class zza {
    public static final Feature a = new Feature("panorama", 1L);

    private zza() {
    }
}
