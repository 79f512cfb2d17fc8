package com.privenex.sdk;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface FlagHolder
{
    @IntDef({FlagCodes.FIRST, FlagCodes.SECOND})
    @Retention(RetentionPolicy.SOURCE)
    public @interface FlagCodes {
        int FIRST = 1, SECOND = 2;
    }

    /** the flags to add (e.g. to an input type) */
    int getPayload();
}
