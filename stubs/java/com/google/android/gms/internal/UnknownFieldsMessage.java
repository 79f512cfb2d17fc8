package com.google.android.gms.internal;

/**
 * Base of the stand-ins for the nano-proto messages that zzffl holds (zzffe ... zzfge, 11.x, not
 * served), whose fields nothing here reads: every field is kept as an unknown field, so the message
 * is written back as it was read, and two messages are equal when they hold the same fields.
 */
public abstract class UnknownFieldsMessage<M extends UnknownFieldsMessage<M>> extends zzflm<M> {
    protected UnknownFieldsMessage() {
        X = null;
        Y = -1;
    }

    @Override
    public final zzfls a(zzflj input) {
        while (true) {
            int tag = input.a();
            if (tag == 0 || !a(input, tag)) {
                return this;
            }
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        zzflo other = ((UnknownFieldsMessage<?>) obj).X;
        if (X == null || X.a()) {
            return other == null || other.a();
        }
        return X.equals(other);
    }

    @Override
    public final int hashCode() {
        int hash = getClass().getName().hashCode() + 527;
        return hash * 31 + (X == null || X.a() ? 0 : X.hashCode());
    }
}
