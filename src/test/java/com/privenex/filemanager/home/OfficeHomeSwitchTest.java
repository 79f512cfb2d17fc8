/*
 * Robolectric tests that follow a click on an office home tab through the OfficeHomeSwitch
 * activity it starts and then the list activity the switch forwards to. They check what the list
 * shows and which activity a tapped entry starts. openTab builds this chain one step at a time and
 * keeps the switch and its forwarded intent in fields, so a test can later send a result back to
 * the switch. makeDocs lays out the same small folder tree under external storage for each test,
 * and tap turns the activity started by a row click into one comparable string.
 */
package com.privenex.filemanager.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import com.privenex.common.preferences.AppPreferences;
import com.privenex.filemanager.database.manager.DatabaseManager;
import com.privenex.polarisoffice6.R;
import com.privenex.util.DisplayUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/** The office home's Browser, Types and Favorites tabs list documents and open the one tapped through the office launcher. */
@RunWith(RobolectricTestRunner.class)
public class OfficeHomeSwitchTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Root of the test tree under Robolectric's external storage; makeDocs fills it and the tests
     * point the lists at it.
     */
    private final File docs = new File(Environment.getExternalStorageDirectory(), "docs");
    /**
     * Both set by openTab; the browser test uses them to return the list's result to the same
     * switch that started it.
     */
    private OfficeHomeSwitch homeSwitch;
    private Intent listIntent;

    private ListView openTab(int tabId, String listClass) throws Exception {
        OfficeHomeActivity home = Robolectric.buildActivity(OfficeHomeActivity.class).setup().get();
        // Runs queued main-thread work so the starts made while the home set up are recorded
        // before they are popped.
        shadowOf(Looper.getMainLooper()).idle();
        // Discards the licence check's start so the next pop after the tab click is the tab's own
        // intent.
        shadowOf(home).getNextStartedActivity(); // the licence check
        DisplayUtils.init(); // forget a click of an earlier test
        home.findViewById(tabId).performClick();
        // The intent from the tab click is replayed into a real OfficeHomeSwitch, which must in
        // turn start the list class the test names.
        homeSwitch = Robolectric.buildActivity(OfficeHomeSwitch.class, shadowOf(home).getNextStartedActivity()).setup().get();
        listIntent = shadowOf(homeSwitch).getNextStartedActivity();
        assertEquals(listClass, listIntent.getComponent().getClassName());
        // Class.forName resolves the name just asserted, and the list activity is built from the
        // exact intent the switch sent.
        Activity list = Robolectric.buildActivity((Class<Activity>) Class.forName(listClass), listIntent).setup().get();
        // The list is taken as the first child of the content frame, so the list activity's layout
        // must have its ListView at the root.
        return (ListView) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
    }

    private String tap(ListView list, String label) {
        // Clicks every row whose item equals label, not just the first, and compares by equals, so
        // the adapter's items must be the label strings.
        for (int i = 0; i < list.getCount(); i++)
            if (label.equals(list.getItemAtPosition(i)))
                list.performItemClick(null, i, i);
        // Pops one started activity; a folder row changes the list in place and starts nothing,
        // which gives null.
        Intent open = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        // For example, the launcher's class name, a space, then the full path of docs/report.docx.
        return open == null ? null : open.getComponent().getClassName() + " " + open.getStringExtra("key_filename");
    }

    private File makeDocs() throws Exception {
        // mkdirs makes docs and docs/sub together, and createNewFile leaves files that already
        // exist alone, so running it again keeps the same tree.
        new File(docs, "sub").mkdirs();
        new File(docs, "notes.bin").createNewFile();
        File report = new File(docs, "report.docx");
        report.createNewFile();
        new File(docs, "sub/sheet.xlsx").createNewFile();
        return report;
    }

    @Test
    public void browserTabWalksFoldersFromTheStartFolder() throws Exception {
        File report = makeDocs();
        // Key 15 is where the Settings test stores the folder picked in the folder list, so the
        // browser opens inside docs.
        AppPreferences.getInstance().setString(context, 15, docs.getPath());
        ListView list = openTab(R.id.home_tv_browser, "com.privenex.filemanager.FmFileTreeListActivity");
        assertEquals(3, list.getCount()); // .., sub/, report.docx (notes.bin is no document)
        assertEquals("com.privenex.polarisoffice6.OfficeLauncherActivity " + report, tap(list, "report.docx"));
        // Opening sub/ starts nothing and refills the list with sub's contents, so sheet.xlsx sits
        // at position 1 after the parent entry.
        assertEquals(null, tap(list, "sub/"));
        assertEquals("sheet.xlsx", list.getItemAtPosition(1));

        // Cancelling the list back to the switch must leave the home's savedPath at the folder the
        // browser ended in, here docs/sub.
        shadowOf(homeSwitch).receiveResult(listIntent, Activity.RESULT_CANCELED, null);
        assertEquals(new File(docs, "sub").getPath(), OfficeHomeActivity.savedPath);
    }

    @Test
    public void typesTabListsEveryDocumentByType() throws Exception {
        makeDocs();
        ListView list = openTab(R.id.home_tv_types, "com.privenex.filemanager.formtype.FmDocumentTypeFileListActivity");
        // Documents from docs and docs/sub are both listed and notes.bin is not; report.docx comes
        // first.
        assertEquals(2, list.getCount());
        assertEquals("report.docx", list.getItemAtPosition(0));
        assertEquals("com.privenex.polarisoffice6.OfficeLauncherActivity " + new File(docs, "sub/sheet.xlsx"), tap(list, "sheet.xlsx"));
    }

    @Test
    public void favoritesTabListsTheFavorites() throws Exception {
        File report = makeDocs();
        // Clearing the singleton makes getInstance build a new manager for this test before the
        // row is written through its favoriteDatabase.
        ReflectionHelpers.setStaticField(DatabaseManager.class, "instance", null);
        ContentValues row = new ContentValues();
        row.put("path", docs.getPath());
        row.put("filename", "report.docx");
        row.put("last_modified", "0");
        DatabaseManager.getInstance(context);
        // The row names the file only by folder and file name, so the list must join the two back
        // into report's full path.
        DatabaseManager.favoriteDatabase.getWritableWrapper().insert("FavoriteFiles", row);
        ListView list = openTab(R.id.home_tv_favorites, "com.privenex.filemanager.FmFavoriteFileListActivity");
        assertEquals(1, list.getCount());
        assertEquals("com.privenex.polarisoffice6.OfficeLauncherActivity " + report, tap(list, "report.docx"));
    }
}
