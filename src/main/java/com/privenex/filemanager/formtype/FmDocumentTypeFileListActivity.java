/*
 * Builds the list from every document under the external storage root, walking non-hidden folders
 * recursively. It orders the list by the type code typeForExtension gives and, within a type, by
 * file name, then shows it with showFiles.
 */
package com.privenex.filemanager.formtype;

import android.os.Environment;

import com.privenex.filemanager.FmFileTreeListActivity;
import com.privenex.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;

/** The office home's Types tab: every document on the storage, ordered by document type, then by name. */
public class FmDocumentTypeFileListActivity extends FmFileTreeListActivity {

    @Override
    protected void loadFiles() {
        ArrayList<File> list = new ArrayList<>();
        collect(Environment.getExternalStorageDirectory(), list);
        // Names compare case-sensitively, so uppercase sorts before lowercase.
        list.sort(Comparator.comparingInt((File f) -> FileUtils.typeForExtension(f.getName())).thenComparing(File::getName));
        showFiles(list);
    }

    private static void collect(File folder, ArrayList<File> list) {
        File[] children = folder.listFiles();
        // Unreadable folders give null and are skipped.
        if (children == null)
            return;
        for (File child : children) {
            if (child.isDirectory() && !child.isHidden())
                collect(child, list);
            else if (child.isFile() && isDocument(child))
                list.add(child);
        }
    }
}
