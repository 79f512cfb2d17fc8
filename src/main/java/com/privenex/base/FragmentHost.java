/*
 * A callback through which a host receives a Fragment.
 */
package com.privenex.base;

import android.app.Fragment;

public interface FragmentHost {
    public abstract void setFragment(Fragment fragment);
}
