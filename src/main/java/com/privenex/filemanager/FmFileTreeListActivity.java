/*
 * Shows a file list. onCreate binds a ListView to an adapter of display names and calls loadFiles,
 * which subclasses override to fill the list another way. showFolder lists a folder's visible
 * subfolders, then its documents, with the parent folder first. showFiles keeps files and the
 * adapter rows in the same order, so a tapped position indexes both. Tapping a folder relists in
 * place, and tapping a document starts the launcher and records the file as recent.
 */
package com.privenex.filemanager;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.privenex.filemanager.recent.RecentFileManager;
import com.privenex.polarisoffice6.OfficeLauncherActivity;
import com.privenex.porting.ManagedActivity;
import com.privenex.storage.FileTypes;
import com.privenex.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The office home's Browser tab: one folder's subfolders and documents; a folder opens in place, a document through the office launcher. */
public class FmFileTreeListActivity extends ManagedActivity {
    /** the folder last shown, read back by OfficeHomeSwitch */
    public static String m_szStaticSavedCurrentPath;

    protected final ArrayList<File> files = new ArrayList<>();
    protected ArrayAdapter<String> adapter;
    private File parentFolder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> onFileChosen(files.get(position)));
        setContentView(listView);
        loadFiles();
    }

    protected void loadFiles() {
        // The path comes from key_storage_path first, then current_path, then the external storage
        // root.
        String path = getIntent().getStringExtra("key_storage_path");
        if (path == null)
            path = getIntent().getStringExtra("current_path");
        if (path == null)
            path = Environment.getExternalStorageDirectory().toString();
        showFolder(new File(path));
    }

    protected void showFolder(File folder) {
        // This is recorded before listing, so it names the folder even when listFiles fails.
        m_szStaticSavedCurrentPath = folder.getAbsolutePath();
        ArrayList<File> list = new ArrayList<>();
        File[] children = folder.listFiles();
        // listFiles gives null for an unreadable folder or a non-folder, so the list then holds at
        // most the parent row.
        if (children != null) {
            Arrays.sort(children);
            for (File child : children)
                if (child.isDirectory() && !child.isHidden())
                    list.add(child);
            for (File child : children)
                if (child.isFile() && isDocument(child))
                    list.add(child);
        }
        parentFolder = folder.getParentFile();
        // At the root getParentFile is null, so no parent row is added.
        if (parentFolder != null)
            list.add(0, parentFolder);
        showFiles(list);
    }

    protected void showFiles(List<File> list) {
        files.clear();
        files.addAll(list);
        adapter.clear();
        for (File file : list)
            adapter.add(file.equals(parentFolder) ? ".." : file.isDirectory() ? file.getName() + "/" : file.getName());
    }

    protected static boolean isDocument(File file) {
        String name = file.getName();
        // For report.docx the extension is docx. A name without a dot has lastIndexOf -1, so the
        // whole name is tried as the extension.
        return FileUtils.typeForExtension(name) != 0 || FileTypes.isSupportedDocExtension(name.substring(name.lastIndexOf('.') + 1));
    }

    protected void onFileChosen(File file) {
        if (file.isDirectory()) {
            showFolder(file);
            return;
        }
        Intent intent = new Intent(this, OfficeLauncherActivity.class);
        intent.putExtra("INTCMD", 0);
        intent.putExtra("key_filename", file.getAbsolutePath());
        startActivity(intent);
        RecentFileManager.addRecentFile(this, file.getAbsolutePath());
    }
}
