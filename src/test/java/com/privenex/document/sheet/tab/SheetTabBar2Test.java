package com.privenex.document.sheet.tab;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.privenex.document.sheet.SheetActivity;
import com.privenex.document.sheet.activities.SheetActivity2;
import com.privenex.office.evengine.EvInterface;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The sheet tabs of the sheet editor on the engine stand-in: adding a sheet with the "+" tab and renaming a sheet by its tab. */
@RunWith(RobolectricTestRunner.class)
public class SheetTabBar2Test {

    private EvInterface engine;
    private SheetTabBar2 tabs;

    @Before
    public void setUp() throws Exception {
        engine = EvInterface.getInterface(RuntimeEnvironment.getApplication());
        File book = new File(RuntimeEnvironment.getApplication().getFilesDir(), "book.xlsx");
        try (FileOutputStream out = new FileOutputStream(book)) {
            out.write(new byte[] { 'P', 'K', 3, 4 });
        }
        engine.IInitialize(480, 800, 200);
        engine.IOpen(book.getPath(), 480, 800, 0, 0, 0, null, null);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SheetActivity.class).putExtra("key_filename", book.getPath());
        SheetActivity activity = Robolectric.buildActivity(SheetActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        tabs = (SheetTabBar2) ((SheetActivity2) activity.getController()).tabBar;
    }

    @After
    public void tearDown() {
        engine.IClose();
    }

    private String[] tabTitles() {
        String[] titles = new String[tabs.tabItems.size()];
        for (int i = 0; i < titles.length; i++)
            titles[i] = tabs.tabItems.get(i).title;
        return titles;
    }

    private static void tap(View view, long at) {
        view.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(at, at + 20, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    @Test
    public void addingASheetAddsItsTab() {
        assertArrayEquals(new String[] { "Sheet1" }, tabTitles());

        tabs.addButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertArrayEquals(new String[] { "Sheet1", "Sheet2" }, engine.IGetSheetNameList());
        assertArrayEquals(new String[] { "Sheet1", "Sheet2" }, tabTitles());
    }

    @Test
    public void renamingASheetByItsTab() {
        View tab = tabs.tabItems.get(0).container;
        long now = SystemClock.uptimeMillis();
        tap(tab, now);
        tap(tab, now + 100);                      // a double tap on the selected tab opens its name for editing

        tabs.renameEditText.setText("Budget");
        tabs.renameEditText.onEditorAction(EditorInfo.IME_ACTION_DONE);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Budget", engine.IGetSheetNameList()[0]);
    }
}
