/*
 * Builds a dialog fragment from a spec's class through its no-argument constructor, then passes
 * the spec and arguments to configure.
 */
package com.privenex.common.dialog;

import android.app.DialogFragment;

public final class DialogFactory {
    public interface DialogSpec {
        Class getDialogClass();
        String getTag();
    }
    /** the dialog kinds of DialogType, under the name the slide show uses */
    public interface DialogKind extends DialogSpec {}

    public static BaseDialogFragment create(DialogSpec data, Object...params) {
        BaseDialogFragment fragment = (BaseDialogFragment)instantiate(data);
        fragment.configure(data, params);
        return fragment;
    }

    private static DialogFragment instantiate(DialogSpec data) {
        DialogFragment fragment = null;
        try {
            // On failure the error is printed and null is returned, so create then throws
            // NullPointerException.
            fragment = (DialogFragment)data.getDialogClass().getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            System.err.println(e.toString());
        }
        return fragment;
    }
}
