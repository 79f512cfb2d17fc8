/*
 * Plain platform Fragment subclass with no added behaviour; ManagedFragment builds on it.
 */
package com.privenex.porting;

import android.app.Fragment;

public class BaseFragment extends Fragment {
}
