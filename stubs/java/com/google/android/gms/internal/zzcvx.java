package com.google.android.gms.internal;

import android.os.IBinder;

/**
 * Stand-in for the 11.x phenotype service proxy ({@code zzcvx}; not served). Written from its caller
 * zzcvz: the remote side of {@link zzcvw}.
 */
public final class zzcvx extends zzev implements zzcvw {
    zzcvx(IBinder binder) {
        super(binder, "com.google.android.gms.phenotype.internal.IPhenotypeService");
    }
}
