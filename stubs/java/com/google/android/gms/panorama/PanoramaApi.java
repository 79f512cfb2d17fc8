package com.google.android.gms.panorama;

import com.google.android.gms.common.api.Result;

/**
 * Stand-in for the Panorama API of play-services-panorama (11.x, not served). Written from its callers
 * zzcvn (which implements it with no call) and zzcvv (its result): only the result type is used here.
 */
public interface PanoramaApi {
    /** The answer of a panorama request. */
    interface PanoramaResult extends Result {
    }
}
