/*
 * Describes a file by its path, its name and whether it is a directory.
 */
package com.privenex.sdk;

public interface FileInfo
{
    String getPath();

    String getName();

    boolean isDirectory();
}
