package com.google.android.gms.internal;

import android.os.IInterface;

/**
 * Stand-in for the 11.x phenotype service interface ({@code zzcvw}, IPhenotypeService; not served).
 * Written from its caller zzcvz, which only wraps the binder in it: no call of it is made here.
 */
public interface zzcvw extends IInterface {
}
