/*
 * Holds one node of a tree that is read from and written to a tagged binary form. Its contents are
 * an int `a`, repeated child nodes of this same class in `b`, nineteen singular nested messages
 * for field numbers 3 to 21, and a repeated int list `w` for field 22. The public `a(zzflj)` hands
 * off to the private `b(zzflj)`, which reads tags until it sees 0 or the superclass declines one,
 * merging into existing objects and arrays rather than replacing them. `a()` computes the encoded
 * size and `a(zzflk)` writes the same non-default fields in field-number order, with superclass
 * data written last. `equals` and `hashCode` cover the same fields and count an `X` that is null
 * or reports `a()` as empty alike.
 */
package com.google.android.gms.internal;

/**
 * Extends `zzflm`, parameterised by this class; the fields `X` and `Y` used below come from that
 * superclass.
 */
public final class zzffl extends zzflm<zzffl> {
    /**
     * Shared zero-length array handed out by `b()`; it is volatile so the double-checked
     * initialisation in `b()` publishes it safely to other threads.
     */
    private static volatile zzffl[] k;
    /**
     * Field 1; parsing stores only values 0 through 21, and 0 counts as unset, so it is neither
     * sized nor written.
     */
    public int a = 0;
    /**
     * Field 2, repeated children of this same class; every new instance starts with the one shared
     * empty array, and parsing assigns a new array rather than writing into it.
     */
    public zzffl[] b = b();
    /**
     * Fields 3 through 21 follow as nullable nested messages in field-number order (`c`=3, `d`=4,
     * `l`=5, `e`=6 … `j`=20, `v`=21); null means absent.
     */
    public zzfgb c = null;
    public zzffq d = null;
    private zzffu l = null;
    public zzffe e = null;
    private zzffx m = null;
    private zzffv n = null;
    private zzfft o = null;
    public zzfff f = null;
    public zzffg g = null;
    private zzffr p = null;
    private zzffy q = null;
    private zzfgd r = null;
    public zzfgc h = null;
    private zzffo s = null;
    private zzffs t = null;
    private zzffw u = null;
    public zzffz i = null;
    public zzfgb j = null;
    private zzfge v = null;
    /**
     * Field 22, a repeated int list whose entries are each checked through `zzffj.a` while
     * parsing.
     */
    private int[] w = zzflv.a;

    public zzffl() {
        this.Y = -1;
    }

    /**
     * Reads tags one at a time and merges each into this object, returning at tag 0 or when the
     * superclass declines an unknown tag. Each tag is field number times 8 plus wire type. For
     * example, 18 = 2*8+2 for the length-delimited field 2, and field 22 arrives as 176 = 22*8+0
     * (one value) or 178 = 22*8+2 (packed).
     */
    private final zzffl b(zzflj input) {
        while (true) {
            int tag = input.a();
            int value;
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    // The position before the value is kept so an out-of-range value can be
                    // stepped back over and kept through `a(input, tag)` instead of being dropped.
                    int position = input.l();
                    try {
                        value = input.g();
                        switch (value) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                            case 6:
                            case 7:
                            case 8:
                            case 9:
                            case 10:
                            case 11:
                            case 12:
                            case 13:
                            case 14:
                            case 15:
                            case 16:
                            case 17:
                            case 18:
                            case 19:
                            case 20:
                            case 21:
                                // Only 0 to 21 reach this store; for example 21 is kept, while 22
                                // falls to default, throws, and is caught so it goes to the
                                // unknown fields instead.
                                this.a = value;
                                break;
                            default:
                                StringBuilder stringBuilder = new StringBuilder(36);
                                stringBuilder.append(value);
                                stringBuilder.append(" is not a valid enum Type");
                                throw new IllegalArgumentException(stringBuilder.toString());
                        }
                    } catch (IllegalArgumentException e) {
                        input.e(position);
                        a(input, tag);
                        break;
                    }
                    break;
                case 18:
                    // `zzflv.a` gives how many new children to add. They are appended after the
                    // existing ones; for example, 2 existing children and a count of 3 give a
                    // 5-slot array whose slots 2 to 4 are filled here.
                    value = zzflv.a(input, 18);
                    int length = this.b == null ? 0 : this.b.length;
                    zzffl[] nodes = new zzffl[(value + length)];
                    if (length != 0) {
                        System.arraycopy(this.b, 0, nodes, 0, length);
                    }
                    // Each child except the last is followed by `input.a()` to consume the next
                    // field-2 tag. The last is not, so the outer loop's own `input.a()` reads
                    // whatever tag follows.
                    while (length < nodes.length - 1) {
                        nodes[length] = new zzffl();
                        input.a(nodes[length]);
                        input.a();
                        length++;
                    }
                    nodes[length] = new zzffl();
                    input.a(nodes[length]);
                    this.b = nodes;
                    break;
                case 26:
                    // Singular message fields reuse an existing object, so a tag seen twice merges
                    // into the same instance instead of replacing it; the same pattern holds
                    // through case 170.
                    if (this.c == null) {
                        this.c = new zzfgb();
                    }
                    input.a(this.c);
                    break;
                case 34:
                    if (this.d == null) {
                        this.d = new zzffq();
                    }
                    input.a(this.d);
                    break;
                case 42:
                    if (this.l == null) {
                        this.l = new zzffu();
                    }
                    input.a(this.l);
                    break;
                case 50:
                    if (this.e == null) {
                        this.e = new zzffe();
                    }
                    input.a(this.e);
                    break;
                case 58:
                    if (this.m == null) {
                        this.m = new zzffx();
                    }
                    input.a(this.m);
                    break;
                case 66:
                    if (this.n == null) {
                        this.n = new zzffv();
                    }
                    input.a(this.n);
                    break;
                case 74:
                    if (this.o == null) {
                        this.o = new zzfft();
                    }
                    input.a(this.o);
                    break;
                case 82:
                    if (this.f == null) {
                        this.f = new zzfff();
                    }
                    input.a(this.f);
                    break;
                case 90:
                    if (this.g == null) {
                        this.g = new zzffg();
                    }
                    input.a(this.g);
                    break;
                case 98:
                    if (this.p == null) {
                        this.p = new zzffr();
                    }
                    input.a(this.p);
                    break;
                case 106:
                    if (this.q == null) {
                        this.q = new zzffy();
                    }
                    input.a(this.q);
                    break;
                case 114:
                    if (this.r == null) {
                        this.r = new zzfgd();
                    }
                    input.a(this.r);
                    break;
                case 122:
                    if (this.h == null) {
                        this.h = new zzfgc();
                    }
                    input.a(this.h);
                    break;
                case 130:
                    if (this.s == null) {
                        this.s = new zzffo();
                    }
                    input.a(this.s);
                    break;
                case 138:
                    if (this.t == null) {
                        this.t = new zzffs();
                    }
                    input.a(this.t);
                    break;
                case 146:
                    if (this.u == null) {
                        this.u = new zzffw();
                    }
                    input.a(this.u);
                    break;
                case 154:
                    if (this.i == null) {
                        this.i = new zzffz();
                    }
                    input.a(this.i);
                    break;
                case 162:
                    if (this.j == null) {
                        this.j = new zzfgb();
                    }
                    input.a(this.j);
                    break;
                case 170:
                    if (this.v == null) {
                        this.v = new zzfge();
                    }
                    input.a(this.v);
                    break;
                case 176:
                    // Unpacked repeated enum: invalid values go to the unknown fields.
                    value = zzflv.a(input, 176);
                    // Sized for every item read, but `length` counts only accepted ones, so
                    // trailing slots stay unused when some are rejected.
                    int[] values = new int[value];
                    length = 0;
                    for (int i = 0; i < value; i++) {
                        // The outer loop already read the first item's tag; each later item needs
                        // its own tag consumed first.
                        if (i != 0) {
                            input.a();
                        }
                        int itemPosition = input.l();
                        try {
                            values[length] = zzffj.a(input.g());
                            length++;
                        } catch (IllegalArgumentException e) {
                            input.e(itemPosition);
                            a(input, tag);
                        }
                    }
                    if (length != 0) {
                        int length2 = this.w == null ? 0 : this.w.length;
                        // With no earlier values and no rejects, the read array is adopted as is.
                        // Otherwise only the first `length` entries are appended; for example, 2
                        // existing values plus 3 read with 1 rejected give a 4-entry array.
                        if (length2 == 0 && length == values.length) {
                            this.w = values;
                            break;
                        }
                        int[] combined = new int[(length2 + length)];
                        if (length2 != 0) {
                            System.arraycopy(this.w, 0, combined, 0, length2);
                        }
                        System.arraycopy(values, 0, combined, length2, length);
                        this.w = combined;
                        break;
                    }
                    break;
                case 178:
                    // Packed repeated enum: count the valid values first, then read them again.
                    value = input.c(input.g());
                    int start = input.l();
                    int length2 = 0;
                    // This first pass only counts valid values so `merged` can be sized exactly;
                    // invalid ones are skipped here and handled in the second pass.
                    while (input.k() > 0) {
                        try {
                            zzffj.a(input.g());
                            length2++;
                        } catch (IllegalArgumentException e) {
                        }
                    }
                    // If no valid value was found, `w` stays unchanged and no second pass runs.
                    if (length2 != 0) {
                        // Returns to the start of the packed bytes. `start` is then reused as the
                        // write index just past the existing entries.
                        input.e(start);
                        start = this.w == null ? 0 : this.w.length;
                        int[] merged = new int[(start + length2)];
                        if (start != 0) {
                            System.arraycopy(this.w, 0, merged, 0, start);
                        }
                        while (input.k() > 0) {
                            int itemStart = input.l();
                            try {
                                merged[start] = zzffj.a(input.g());
                                start++;
                            } catch (IllegalArgumentException e) {
                                // A rejected value is stepped back over and passed to `a(input,
                                // 176)`, the single-value tag, rather than the packed one.
                                input.e(itemStart);
                                a(input, 176);
                            }
                        }
                        this.w = merged;
                    }
                    // Runs on both paths, after the packed bytes have been consumed.
                    input.d(value);
                    break;
                default:
                    // Unknown tags go to the superclass; a false result ends parsing early and
                    // returns this.
                    if (super.a(input, tag)) {
                        break;
                    }
                    return this;
            }
        }
    }

    /**
     * Lazily creates the shared empty array under the `zzflq.b` lock, checking `k` again inside so
     * concurrent first calls still create only one.
     */
    private static zzffl[] b() {
        if (k == null) {
            synchronized (zzflq.b) {
                if (k == null) {
                    k = new zzffl[0];
                }
            }
        }
        return k;
    }

    @Override
    protected final int a() {
        // Starts from the superclass size and adds each field that `a(zzflk)` writes, skipping the
        // same defaults: `a` of 0, null children, null messages and an empty `w`.
        int size = super.a();
        if (this.a != 0) {
            size += zzflk.b(1, this.a);
        }
        if (this.b != null && this.b.length > 0) {
            for (int i = 0; i < this.b.length; i++) {
                zzffl child = this.b[i];
                // Null entries in `b` are skipped here and in the writer alike, so size and output
                // agree.
                if (child != null) {
                    size += zzflk.b(2, child);
                }
            }
        }
        if (this.c != null) {
            size += zzflk.b(3, this.c);
        }
        if (this.d != null) {
            size += zzflk.b(4, this.d);
        }
        if (this.l != null) {
            size += zzflk.b(5, this.l);
        }
        if (this.e != null) {
            size += zzflk.b(6, this.e);
        }
        if (this.m != null) {
            size += zzflk.b(7, this.m);
        }
        if (this.n != null) {
            size += zzflk.b(8, this.n);
        }
        if (this.o != null) {
            size += zzflk.b(9, this.o);
        }
        if (this.f != null) {
            size += zzflk.b(10, this.f);
        }
        if (this.g != null) {
            size += zzflk.b(11, this.g);
        }
        if (this.p != null) {
            size += zzflk.b(12, this.p);
        }
        if (this.q != null) {
            size += zzflk.b(13, this.q);
        }
        if (this.r != null) {
            size += zzflk.b(14, this.r);
        }
        if (this.h != null) {
            size += zzflk.b(15, this.h);
        }
        if (this.s != null) {
            size += zzflk.b(16, this.s);
        }
        if (this.t != null) {
            size += zzflk.b(17, this.t);
        }
        if (this.u != null) {
            size += zzflk.b(18, this.u);
        }
        if (this.i != null) {
            size += zzflk.b(19, this.i);
        }
        if (this.j != null) {
            size += zzflk.b(20, this.j);
        }
        if (this.v != null) {
            size += zzflk.b(21, this.v);
        }
        if (this.w == null || this.w.length <= 0) {
            return size;
        }
        int dataSize = 0;
        for (int i = 0; i < this.w.length; i++) {
            dataSize += zzflk.a(this.w[i]);
        }
        // Every `w` value is written with tag 176, which takes two bytes as a varint because it is
        // at least 128. For example, three values of one byte each add 3 + 6 = 9.
        return (size + dataSize) + (this.w.length * 2);
    }

    @Override
    public final zzfls a(zzflj input) {
        // Public entry that runs the private parser and returns this same instance.
        return b(input);
    }

    @Override
    public final void a(zzflk output) throws zzfll {
        // Writes fields in ascending number under the same conditions as `a()`, so the computed
        // size matches what is written.
        if (this.a != 0) {
            output.a(1, this.a);
        }
        if (this.b != null && this.b.length > 0) {
            for (int i = 0; i < this.b.length; i++) {
                zzffl child = this.b[i];
                if (child != null) {
                    output.a(2, child);
                }
            }
        }
        if (this.c != null) {
            output.a(3, this.c);
        }
        if (this.d != null) {
            output.a(4, this.d);
        }
        if (this.l != null) {
            output.a(5, this.l);
        }
        if (this.e != null) {
            output.a(6, this.e);
        }
        if (this.m != null) {
            output.a(7, this.m);
        }
        if (this.n != null) {
            output.a(8, this.n);
        }
        if (this.o != null) {
            output.a(9, this.o);
        }
        if (this.f != null) {
            output.a(10, this.f);
        }
        if (this.g != null) {
            output.a(11, this.g);
        }
        if (this.p != null) {
            output.a(12, this.p);
        }
        if (this.q != null) {
            output.a(13, this.q);
        }
        if (this.r != null) {
            output.a(14, this.r);
        }
        if (this.h != null) {
            output.a(15, this.h);
        }
        if (this.s != null) {
            output.a(16, this.s);
        }
        if (this.t != null) {
            output.a(17, this.t);
        }
        if (this.u != null) {
            output.a(18, this.u);
        }
        if (this.i != null) {
            output.a(19, this.i);
        }
        if (this.j != null) {
            output.a(20, this.j);
        }
        if (this.v != null) {
            output.a(21, this.v);
        }
        if (this.w != null && this.w.length > 0) {
            for (int i = 0; i < this.w.length; i++) {
                // One field-22 entry per value, each on its own tag, even though the parser also
                // accepts the packed form.
                output.a(22, this.w[i]);
            }
        }
        // Superclass data is written after all known fields.
        super.a(output);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof zzffl)) {
            return false;
        }
        zzffl other = (zzffl) obj;
        // Arrays `b` and `w` are compared through `zzflq.a`; nested messages use `equals`, where
        // null matches only null.
        if (this.a != other.a || !zzflq.a(this.b, other.b)) {
            return false;
        }
        if (this.c == null) {
            if (other.c != null) {
                return false;
            }
        } else if (!this.c.equals(other.c)) {
            return false;
        }
        if (this.d == null) {
            if (other.d != null) {
                return false;
            }
        } else if (!this.d.equals(other.d)) {
            return false;
        }
        if (this.l == null) {
            if (other.l != null) {
                return false;
            }
        } else if (!this.l.equals(other.l)) {
            return false;
        }
        if (this.e == null) {
            if (other.e != null) {
                return false;
            }
        } else if (!this.e.equals(other.e)) {
            return false;
        }
        if (this.m == null) {
            if (other.m != null) {
                return false;
            }
        } else if (!this.m.equals(other.m)) {
            return false;
        }
        if (this.n == null) {
            if (other.n != null) {
                return false;
            }
        } else if (!this.n.equals(other.n)) {
            return false;
        }
        if (this.o == null) {
            if (other.o != null) {
                return false;
            }
        } else if (!this.o.equals(other.o)) {
            return false;
        }
        if (this.f == null) {
            if (other.f != null) {
                return false;
            }
        } else if (!this.f.equals(other.f)) {
            return false;
        }
        if (this.g == null) {
            if (other.g != null) {
                return false;
            }
        } else if (!this.g.equals(other.g)) {
            return false;
        }
        if (this.p == null) {
            if (other.p != null) {
                return false;
            }
        } else if (!this.p.equals(other.p)) {
            return false;
        }
        if (this.q == null) {
            if (other.q != null) {
                return false;
            }
        } else if (!this.q.equals(other.q)) {
            return false;
        }
        if (this.r == null) {
            if (other.r != null) {
                return false;
            }
        } else if (!this.r.equals(other.r)) {
            return false;
        }
        if (this.h == null) {
            if (other.h != null) {
                return false;
            }
        } else if (!this.h.equals(other.h)) {
            return false;
        }
        if (this.s == null) {
            if (other.s != null) {
                return false;
            }
        } else if (!this.s.equals(other.s)) {
            return false;
        }
        if (this.t == null) {
            if (other.t != null) {
                return false;
            }
        } else if (!this.t.equals(other.t)) {
            return false;
        }
        if (this.u == null) {
            if (other.u != null) {
                return false;
            }
        } else if (!this.u.equals(other.u)) {
            return false;
        }
        if (this.i == null) {
            if (other.i != null) {
                return false;
            }
        } else if (!this.i.equals(other.i)) {
            return false;
        }
        if (this.j == null) {
            if (other.j != null) {
                return false;
            }
        } else if (!this.j.equals(other.j)) {
            return false;
        }
        if (this.v == null) {
            if (other.v != null) {
                return false;
            }
        } else if (!this.v.equals(other.v)) {
            return false;
        }
        if (!zzflq.a(this.w, other.w)) {
            return false;
        }
        // `X` counts as absent when null or when `X.a()` returns true, so an empty `X` equals a
        // missing one on either side.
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
        // Seeds with the class-name hash plus 527 (17*31), then folds each field in the same order
        // as `equals`, multiplying by 31 each step. The two variables only alternate to carry the
        // running value.
        int hashCode = ((((zzffl.class.getName().hashCode() + 527) * 31) + this.a) * 31) + zzflq.a(this.b);
        int hashCode2 = (this.c == null ? 0 : this.c.hashCode()) + (hashCode * 31);
        hashCode = (this.d == null ? 0 : this.d.hashCode()) + (hashCode2 * 31);
        hashCode2 = (this.l == null ? 0 : this.l.hashCode()) + (hashCode * 31);
        hashCode = (this.e == null ? 0 : this.e.hashCode()) + (hashCode2 * 31);
        hashCode2 = (this.m == null ? 0 : this.m.hashCode()) + (hashCode * 31);
        hashCode = (this.n == null ? 0 : this.n.hashCode()) + (hashCode2 * 31);
        hashCode2 = (this.o == null ? 0 : this.o.hashCode()) + (hashCode * 31);
        hashCode = (this.f == null ? 0 : this.f.hashCode()) + (hashCode2 * 31);
        hashCode2 = (this.g == null ? 0 : this.g.hashCode()) + (hashCode * 31);
        hashCode = (this.p == null ? 0 : this.p.hashCode()) + (hashCode2 * 31);
        hashCode2 = (this.q == null ? 0 : this.q.hashCode()) + (hashCode * 31);
        hashCode = (this.r == null ? 0 : this.r.hashCode()) + (hashCode2 * 31);
        hashCode2 = (this.h == null ? 0 : this.h.hashCode()) + (hashCode * 31);
        hashCode = (this.s == null ? 0 : this.s.hashCode()) + (hashCode2 * 31);
        hashCode2 = (this.t == null ? 0 : this.t.hashCode()) + (hashCode * 31);
        hashCode = (this.u == null ? 0 : this.u.hashCode()) + (hashCode2 * 31);
        hashCode2 = (this.i == null ? 0 : this.i.hashCode()) + (hashCode * 31);
        hashCode = (this.j == null ? 0 : this.j.hashCode()) + (hashCode2 * 31);
        hashCode2 = (this.v == null ? 0 : this.v.hashCode()) + (hashCode * 31);
        // An `X` that is null or empty adds 0, matching `equals` so equal objects hash alike.
        hashCode = (((hashCode2 * 31) + zzflq.a(this.w)) * 31) + ((this.X == null || this.X.a()) ? 0 : this.X.hashCode());
        return hashCode;
    }
}
