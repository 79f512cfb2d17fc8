/*
 * Returns an inflater bound to the fragment's activity. It is the given inflater when that one
 * already uses the activity or when the fragment has no activity, and otherwise a clone of it. The
 * other four static methods only forward to wrap.
 */
package com.privenex.office.util;

import android.app.Activity;
import android.app.Fragment;
import android.view.LayoutInflater;

/** Gives a document fragment a layout inflater of its activity (its theme and resources). */
public final class OfficeLayoutInflater {

	private OfficeLayoutInflater() {
	}

	public static LayoutInflater wrap(LayoutInflater inflater, Fragment fragment) {
		Activity activity = fragment.getActivity();
		// A fragment with no activity falls back to the given inflater instead of cloning it with
		// a null context.
		if (activity == null || inflater.getContext() == activity)
			return inflater;
		return inflater.cloneInContext(activity);
	}

	public static LayoutInflater create(LayoutInflater inflater, Fragment fragment) {
		return wrap(inflater, fragment);
	}

	public static LayoutInflater wrapInflater(LayoutInflater inflater, Fragment fragment) {
		return wrap(inflater, fragment);
	}

	public static LayoutInflater getInflater(LayoutInflater inflater, Fragment fragment) {
		return wrap(inflater, fragment);
	}

	public static LayoutInflater forFragment(LayoutInflater inflater, Fragment fragment) {
		return wrap(inflater, fragment);
	}
}
