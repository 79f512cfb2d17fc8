package com.privenex.common.dialog;

import android.app.DialogFragment;

public final class DialogFactory {
    public interface DialogCommand {
        Class getDialogClass();
        String getDialogName();
    }

    public static BaseDialogFragment create(DialogCommand data, Object...params) {
        BaseDialogFragment fragment = (BaseDialogFragment)instantiate(data);
        fragment.configure(data, params);
        return fragment;
    }

    private static DialogFragment instantiate(DialogCommand data) {
        DialogFragment fragment = null;
        try {
            fragment = (DialogFragment)data.getDialogClass().getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            System.err.println(e.toString());
        }
        return fragment;
    }
}
