/*
 * Returns a payload object of any type and defines int codes 1 and 2, kept only in source, for
 * annotated int values.
 */
package com.privenex.sdk;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface ObjectProvider
{
    @IntDef({ObjectCodes.FIRST, ObjectCodes.SECOND})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ObjectCodes {
        int FIRST = 1, SECOND = 2;
    }
    public Object getPayload();
}
