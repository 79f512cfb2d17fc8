package com.google.android.gms.internal;

/**
 * Stand-in for the shared state of Google's obfuscated mixing rounds (play-services 11.x internal
 * {@code zzca}, not served). Written from its callers zzce, zzci, zzcj, zzck, zzcl and zzcn, which
 * read and update these words in place: it holds the 189 words they use.
 */
final class zzca {
    int a, b, c, d, e, f, g, h, i, j, k, l, m, n, o, p;
    int q, r, s, t, u, v, w, x, y, z, A, B, C, D, E, F;
    int G, H, I, J, K, L, M, N, O, P, Q, R, S, T, U, V;
    int W, X, Y, Z, aa, ab, ac, ad, ae, af, ag, ah, ai, aj, ak, al;
    int am, an, ao, ap, aq, ar, as, at, au, av, aw, ax, ay, az, aA, aB;
    int aC, aD, aE, aF, aG, aH, aI, aJ, aK, aL, aM, aN, aO, aP, aQ, aR;
    int aS, aT, aU, aV, aW, aX, aY, aZ, ba, bb, bc, bd, be, bf, bg, bh;
    int bi, bj, bk, bl, bm, bn, bo, bp, bq, br, bs, bt, bu, bv, bw, bx;
    int by, bz, bA, bB, bC, bD, bE, bF, bG, bH, bI, bJ, bK, bL, bM, bN;
    int bO, bP, bQ, bR, bS, bT, bU, bV, bW, bX, bY, bZ, ca, cb, cc, cd;
    int ce, cf, cg, ch, ci, cj, ck, cl, cm, cn, co, cp, cq, cr, cs, ct;
    int cu, cv, cw, cx, cy, cz, cA, cB, cC, cD, cE, cF, cG;
}
