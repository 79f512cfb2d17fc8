/*
 * Declares one factory method that builds a dialog wired to confirm and cancel callbacks, plus two
 * int dialog codes.
 */
package com.privenex.sdk;

import android.app.Dialog;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface DialogProvider
{
    public Dialog createDialog(Runnable onConfirm, Runnable onCancel);

    /**
     * Source retention means lint checks these codes only at compile time, and the annotation is
     * absent at runtime.
     */
    @IntDef({DialogCodes.FIRST, DialogCodes.SECOND})
    @Retention(RetentionPolicy.SOURCE)
    public @interface DialogCodes {
        int FIRST = 1, SECOND = 2;
    }
}
