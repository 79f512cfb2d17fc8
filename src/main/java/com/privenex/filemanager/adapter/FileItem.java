/*
 * Holds a folder and a file name, both starting as empty strings.
 */
package com.privenex.filemanager.adapter;

public final class FileItem {
    public String folder = "";
    public String fileName = "";
}
