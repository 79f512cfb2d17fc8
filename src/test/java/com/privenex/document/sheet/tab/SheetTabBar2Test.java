package com.privenex.document.sheet.tab;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.privenex.document.sheet.SheetEngineFake;
import com.privenex.document.sheet.activities.SheetActivity2;
import com.privenex.office.docview.EvBaseView;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.ResourceIds;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The sheet tabs of the sheet editor: adding a sheet with the "+" tab and renaming a sheet by its tab. */
@RunWith(RobolectricTestRunner.class)
public class SheetTabBar2Test {

    private SheetEngineFake engine;
    private SheetTabBar2 tabs;

    @Before
    public void setUp() {
        engine = SheetEngineFake.install(RuntimeEnvironment.getApplication());
        // the editor is started for a document: its file name comes with the intent
        Intent open = new Intent().putExtra("key_filename", RuntimeEnvironment.getApplication().getFilesDir() + "/book.xlsx");
        Activity host = Robolectric.buildActivity(Activity.class, open).setup().get();
        host.setContentView(R.layout.main_sheet);
        SheetActivity2 sheet = new SheetActivity2();
        host.getFragmentManager().beginTransaction().add(sheet, "sheet").commitNow();
        sheet.evBaseView = (EvBaseView) host.findViewById(ResourceIds.Id.EvBaseView);
        tabs = new SheetTabBar2(sheet);
        sheet.tabBar = tabs;
        shadowOf(Looper.getMainLooper()).idle();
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
        tabs.addButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("Sheet1", "Sheet2"), engine.sheets);
        assertEquals("Sheet2", tabTitles()[1]);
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

        assertEquals("Budget", engine.sheets.get(0));
    }
}
