package com.privenex.sdk;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface ModeHolder
{

    @IntDef({ModeCodes.FIRST, ModeCodes.SECOND})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ModeCodes {
        int FIRST = 1, SECOND = 2;
    }

    /** the mode the host app runs the office in */
    int mode = ModeCodes.FIRST;
}
