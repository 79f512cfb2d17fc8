package com.privenex.filemanager;

import com.privenex.base.file.FileInfo;
import com.privenex.filemanager.database.manager.DatabaseManager;

import java.io.File;
import java.util.ArrayList;

/** The office home's Favorites tab: the favourites the home loaded from FavoriteFilesDatabase, most recently used first. */
public class FmFavoriteFileListActivity extends FmFileTreeListActivity {

    @Override
    protected void loadFiles() {
        DatabaseManager.getInstance(this);
        ArrayList<FileInfo> favorites = new ArrayList<>(DatabaseManager.cacheMap.values());
        favorites.sort((a, b) -> Long.compare(b.lastAccessed, a.lastAccessed));
        ArrayList<File> list = new ArrayList<>();
        for (FileInfo info : favorites)
            list.add(new File(info.getFullPath()));
        showFiles(list);
    }
}
