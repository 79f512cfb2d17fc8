/*
 * Keeps one shared zzb: a() returns null until b() creates it, and c() always gives an empty set.
 */
package com.google.firebase.internal;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

public final class zzb {
    private static final AtomicReference<zzb> a = new AtomicReference<>();

    private zzb() {
    }

    public static void d() {
    }

    public static zzb a() {
        return a.get();
    }

    public static zzb b() {
        // compareAndSet stores only the first instance when threads race, so every caller gets the
        // same one.
        a.compareAndSet(null, new zzb());
        return a.get();
    }

    public static Set<String> c() {
        return Collections.emptySet();
    }
}
