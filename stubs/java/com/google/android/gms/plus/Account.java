package com.google.android.gms.plus;

/**
 * Stand-in for the Google+ Account API of play-services-plus (11.x, not served). Written from its
 * caller zzcwa, which implements it with no call.
 */
public interface Account {
}
