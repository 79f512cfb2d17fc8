package com.privenex.storage;

/** A file record under the name some callers import: the same record as {@link StoragePaths.FileRecord}. */
public final class FileRecord extends StoragePaths.FileRecord {
    public FileRecord(String path) {
        super(path);
    }
}
