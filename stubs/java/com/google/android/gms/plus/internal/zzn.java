package com.google.android.gms.plus.internal;

/**
 * Stand-in for the Google+ session ({@code zzn}, PlusSession of play-services-plus 11.x, not served).
 * Written from its caller zzc: what the client tells the service about the account and the app.
 */
public final class zzn {
    final String accountName;
    final String[] scopes;
    final String[] visibleActivities;
    final String[] requiredFeatures;
    final String packageNameForAuth;
    final String callingPackageName;
    final PlusCommonExtras extras;

    public zzn(String accountName, String[] scopes, String[] visibleActivities, String[] requiredFeatures,
            String packageNameForAuth, String callingPackageName, PlusCommonExtras extras) {
        this.accountName = accountName;
        this.scopes = scopes;
        this.visibleActivities = visibleActivities;
        this.requiredFeatures = requiredFeatures;
        this.packageNameForAuth = packageNameForAuth;
        this.callingPackageName = callingPackageName;
        this.extras = extras;
    }
}
