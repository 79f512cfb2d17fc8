package com.privenex.storage;

/** The storage paths under the name some callers import: the same paths as {@link StoragePaths.PathConstants}. */
public final class PathConstants extends StoragePaths.PathConstants {
    private PathConstants() {
    }
}
