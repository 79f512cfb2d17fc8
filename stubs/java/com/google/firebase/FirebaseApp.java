package com.google.firebase;

/**
 * Stand-in for FirebaseApp of firebase-common 11.x (not served in that form: the served 18.x and later
 * has no such listener). Written from its caller com.google.firebase.internal.zza, which implements
 * its listener.
 */
public class FirebaseApp {
    /** Told how many id-token listeners there are when the count changes. */
    public interface zzb {
        void a(int count);
    }
}
