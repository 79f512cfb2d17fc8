/*
 * Checks RecentFileManager against real files in the app's files directory. Adding the same path
 * twice leaves one entry, which moves to the front, and a file deleted from disk is gone from the
 * next getRecentFiles call.
 */
package com.privenex.filemanager.recent;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.privenex.base.file.FileInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;

/** The office home's recent list: newest first, one entry per file, only files still on disk. */
@RunWith(RobolectricTestRunner.class)
public class RecentFileManagerTest {

    @Test
    public void recentFilesAreListedNewestFirstOncePerFileWhileTheyExist() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File dir = context.getFilesDir();
        File report = new File(dir, "report.docx");
        File budget = new File(dir, "budget.xlsx");
        report.createNewFile();
        budget.createNewFile();

        RecentFileManager.addRecentFile(context, report.getAbsolutePath());
        // The short sleeps make the three adds happen at different clock times, so equal times
        // cannot decide the newest-first order.
        Thread.sleep(5);
        RecentFileManager.addRecentFile(context, budget.getAbsolutePath());
        Thread.sleep(5);
        RecentFileManager.addRecentFile(context, report.getAbsolutePath());

        ArrayList<FileInfo> recent = RecentFileManager.getRecentFiles(context);
        // Three adds of two paths: report, budget, report again, so only two entries remain, with
        // report first.
        assertEquals(2, recent.size());
        assertEquals(report.getAbsolutePath(), recent.get(0).getFullPath());
        assertEquals(budget.getAbsolutePath(), recent.get(1).getFullPath());

        budget.delete();
        recent = RecentFileManager.getRecentFiles(context);
        assertEquals(1, recent.size());
        // baseName drops the extension, so report.docx gives report.
        assertEquals("report", recent.get(0).baseName);
    }
}
