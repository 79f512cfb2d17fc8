package com.google.android.gms.internal;

/**
 * Stand-in for the 11.x obfuscated nano-proto ExtendableMessageNano ({@code zzflm}), not served under
 * this name. Written from its callers zzffl and zzffm: a message that keeps the fields it doesn't know
 * and writes them back.
 */
public abstract class zzflm<M extends zzflm<M>> extends zzfls {
    /** The fields read but not known, or null. */
    protected zzflo X;

    @Override
    protected int a() {
        return X == null ? 0 : X.size();
    }

    @Override
    public void a(zzflk output) throws zzfll {
        if (X != null) {
            X.writeTo(output);
        }
    }

    /** Keeps the field of this tag as unknown; false when the tag ends a group. */
    protected final boolean a(zzflj input, int tag) {
        int start = input.l();
        if (!input.skipField(tag)) {
            return false;
        }
        if (X == null) {
            X = new zzflo();
        }
        X.add(tag, input.bytesAt(start, input.l() - start));
        return true;
    }
}
