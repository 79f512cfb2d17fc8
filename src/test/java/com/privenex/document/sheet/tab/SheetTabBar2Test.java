package com.privenex.document.sheet.tab;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.privenex.document.sheet.SheetActivity;
import com.privenex.document.sheet.activities.SheetActivity2;
import com.privenex.polarisoffice6.OfficeLaunch;
import com.privenex.polarisoffice6.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The sheet editor's tabs follow its sheets (the selected one marked *): after the open, a rename, an insert, a duplicate and a delete from the tab's menu. */
@RunWith(RobolectricTestRunner.class)
public class SheetTabBar2Test {

    private SheetTabBar2 tabs;

    private String tabTitles() {
        List<String> titles = new ArrayList<>();
        for (SheetTabBar.TabItem tab : tabs.tabItems)
            titles.add(tab.title + (tab.selected ? "*" : ""));
        return String.join(",", titles);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void tap(View view, long at) {
        view.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(at, at + 20, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /** a tap on the selected tab opens its menu: that button of it */
    private void chooseFromTabMenu(int tab, int button) {
        tabs.tabItems.get(tab).container.performClick();
        idle();
        tabs.popupMenu.getContentView().findViewById(button).performClick();
        idle();
    }

    @Test
    public void tabsFollowTheSheetsAfterOpenRenameInsertDuplicateAndDelete() throws Exception {
        SheetActivity sheet = OfficeLaunch.<SheetActivity>open("book.xlsx").get();
        tabs = ((SheetActivity2) sheet.getController()).tabBar;
        assertEquals("Sheet1*", tabTitles());
        sheet.findViewById(R.id.actionbar_view_root).findViewById(R.id.actionbar_edit_mode).performClick();
        idle();

        View tab = tabs.tabItems.get(0).container;
        long now = SystemClock.uptimeMillis();
        tap(tab, now);
        tap(tab, now + 100);                      // a double tap on the selected tab opens its name for editing
        tabs.renameEditText.setText("Budget");
        tabs.renameEditText.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
        assertEquals("Budget*", tabTitles());

        chooseFromTabMenu(0, R.id.sheettabpopupinsert);       // a new sheet before it
        assertEquals("Sheet2*,Budget", tabTitles());
        chooseFromTabMenu(0, R.id.sheettabpopupduplicate);    // a copy after it
        assertEquals("Sheet2,Sheet2(2)*,Budget", tabTitles());
        chooseFromTabMenu(1, R.id.sheettabpopupdel);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Sheet2,Budget*", tabTitles());
    }
}
