/*
 * Checks how SortUtils orders file names by format, where a name with no extension comes first and
 * each extension group is ordered by title. It also checks ordering by modification date, read
 * from files created in a temporary folder, and the fallbacks for stored mode and direction
 * numbers.
 */
package com.dalrinex.m.utils;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

/** File list ordering used by the file browser and the folder chooser. */
public class SortUtilsTest {

    private static ArrayList<String> list(String... names) {
        return new ArrayList<String>(Arrays.asList(names));
    }

    @Test
    public void formatGroupsByExtensionAndSortsEachGroupByTitle() {
        ArrayList<String> files = list("b.pdf", "README", "c.doc", "a.pdf", "a.doc");
        assertEquals(list("README", "a.doc", "c.doc", "a.pdf", "b.pdf"),
                SortUtils.sortFileListByAsce(SortUtils.SortMode.FORMAT, null, files));
        // Descending reverses the order of the extension groups, putting pdf before doc, but
        // README stays first and the names inside each group stay ascending.
        assertEquals(list("README", "a.pdf", "b.pdf", "a.doc", "c.doc"),
                SortUtils.sortFileListByDesc(SortUtils.SortMode.FORMAT, null, list("b.pdf", "README", "c.doc", "a.pdf", "a.doc")));
    }

    @Test
    public void modifiedDateOrdersByTheFilesOnDisk() throws Exception {
        File dir = Files.createTempDirectory("sort").toFile();
        // The times are set tens of seconds apart, so the order holds even where the file system
        // keeps modification times only to a coarse precision.
        long now = System.currentTimeMillis();
        String[] names = {"old.txt", "new.txt", "mid.txt"};
        long[] times = {now - 30000, now, now - 10000};
        for (int i = 0; i < names.length; i++) {
            File f = new File(dir, names[i]);
            f.createNewFile();
            f.setLastModified(times[i]);
        }
        assertEquals(list("new.txt", "mid.txt", "old.txt"),
                SortUtils.sortFileListByDesc(SortUtils.SortMode.MODIFIED_DATE, dir.getPath(), list(names)));
        assertEquals(list("old.txt", "mid.txt", "new.txt"),
                SortUtils.sortFileListByAsce(SortUtils.SortMode.MODIFIED_DATE, dir.getPath(), list(names)));
    }

    @Test
    public void unknownStoredValuesFallBackToTitleAscending() {
        assertEquals(SortUtils.SortMode.FORMAT, SortUtils.getSortMode(2));
        // 2 is a known mode, but 7 is not, so it falls back to TITLE.
        assertEquals(SortUtils.SortMode.TITLE, SortUtils.getSortMode(7));
        assertEquals(SortUtils.SortWay.ASCENDING, SortUtils.getSortWay(-1));
    }
}
