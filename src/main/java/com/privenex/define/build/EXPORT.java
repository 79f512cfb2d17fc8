package com.privenex.define.build;

import com.privenex.storage.FileTypes;

/** The export build flag under the name the slide editor imports: the same flags as {@link FileTypes.FeatureFlags}. */
public final class EXPORT extends FileTypes.FeatureFlags {
    private EXPORT() {
    }
}
