/*
 * Holds two longs (fields 1 and 2), an int (field 3) and two strings (fields 4 and 5). It provides
 * a parser, a size computation, a writer, `equals` and `hashCode`, and the size and writer skip
 * zero numbers and null or empty strings alike.
 */
package com.google.android.gms.internal;

public final class zzffm extends zzflm<zzffm> {
    private long b = 0;
    private long c = 0;
    public int a = 0;
    private String d = "";
    private String e = "";

    public zzffm() {
        // `X` starts null, which `equals` and `hashCode` treat the same as an empty `X`.
        this.X = null;
        this.Y = -1;
    }

    @Override
    protected final int a() {
        int size = super.a();
        if (this.b != 0) {
            // Longs are sized with `zzflk.e` and written with `output.b`; both fields 1 and 2 use
            // that same pair.
            size += zzflk.e(1, this.b);
        }
        if (this.c != 0) {
            size += zzflk.e(2, this.c);
        }
        if (this.a != 0) {
            size += zzflk.b(3, this.a);
        }
        if (this.d != null && !this.d.equals("")) {
            size += zzflk.b(4, this.d);
        }
        // A null or empty string adds nothing, the same test `a(zzflk)` applies before writing
        // field 5.
        return (this.e == null || this.e.equals("")) ? size : size + zzflk.b(5, this.e);
    }

    @Override
    public final zzfls a(zzflj input) {
        while (true) {
            int tag = input.a();
            switch (tag) {
                case 0:
                    return this;
                // Tags 8, 16 and 24 are varint fields 1 to 3, and tags 34 and 42 are
                // length-delimited fields 4 and 5; a tag seen again overwrites the earlier value.
                case 8:
                    this.b = input.h();
                    break;
                case 16:
                    this.c = input.h();
                    break;
                case 24:
                    this.a = input.g();
                    break;
                case 34:
                    this.d = input.e();
                    break;
                case 42:
                    this.e = input.e();
                    break;
                default:
                    // Unknown tags go to the superclass; a false result ends parsing and returns
                    // this.
                    if (super.a(input, tag)) {
                        break;
                    }
                    return this;
            }
        }
    }

    @Override
    public final void a(zzflk output) throws zzfll {
        if (this.b != 0) {
            output.b(1, this.b);
        }
        if (this.c != 0) {
            output.b(2, this.c);
        }
        if (this.a != 0) {
            output.a(3, this.a);
        }
        if (this.d != null && !this.d.equals("")) {
            output.a(4, this.d);
        }
        if (this.e != null && !this.e.equals("")) {
            output.a(5, this.e);
        }
        super.a(output);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof zzffm)) {
            return false;
        }
        zzffm other = (zzffm) obj;
        if (this.b != other.b || this.c != other.c || this.a != other.a) {
            return false;
        }
        if (this.d == null) {
            if (other.d != null) {
                return false;
            }
        } else if (!this.d.equals(other.d)) {
            return false;
        }
        if (this.e == null) {
            if (other.e != null) {
                return false;
            }
        } else if (!this.e.equals(other.e)) {
            return false;
        }
        if (this.X == null || this.X.a()) {
            if (other.X != null && !other.X.a()) {
                return false;
            }
        } else if (!this.X.equals(other.X)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int i = 0;
        // Each long is folded to an int by XOR of its high and low 32 bits before the usual
        // multiply by 31.
        int hashCode = (((((((((((zzffm.class.getName().hashCode() + 527) * 31) + ((int) (this.b ^ (this.b >>> 32)))) * 31) + ((int) (this.c ^ (this.c >>> 32)))) * 31) + this.a) * 31) + (this.d == null ? 0 : this.d.hashCode())) * 31) + (this.e == null ? 0 : this.e.hashCode())) * 31;
        if (!(this.X == null || this.X.a())) {
            i = this.X.hashCode();
        }
        return hashCode + i;
    }
}
