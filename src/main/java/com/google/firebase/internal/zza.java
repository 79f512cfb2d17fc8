/*
 * Implements the FirebaseApp.zzb callback with a method that ignores its int argument.
 */
package com.google.firebase.internal;

import com.google.android.gms.common.internal.Hide;
import com.google.firebase.FirebaseApp;

@Hide
public final class zza implements FirebaseApp.zzb {
    @Override
    public final void a(int i) {
    }
}
