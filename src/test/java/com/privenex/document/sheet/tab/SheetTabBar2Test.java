/*
 * Drives the sheet editor's SheetTabBar2, taken from the controller, through taps, double taps,
 * its popup menu, the add button and long-press drags. After each step it compares tabTitles,
 * built from the bar's tabItems model, or shownTitles, read from the name views in the tab
 * container, with the sheet names that SheetOperations reports. Each test sets the tabs field,
 * either directly or through openForEdit, before any helper reads it. Every gesture is followed by
 * idle, which moves the main looper on a second so delayed long presses and popups run.
 */
package com.privenex.document.sheet.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.privenex.document.sheet.SheetActivity;
import com.privenex.document.sheet.activities.SheetActivity2;
import com.privenex.e.a.sheet.SheetOperations;
import com.privenex.polarisoffice6.OfficeLaunch;
import com.privenex.polarisoffice6.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The sheet editor's tabs follow its sheets (the selected one marked *): after the open, a rename, an insert, a duplicate and a delete from the tab's menu, the "+" tab after Edit, a drag of a tab. */
@RunWith(RobolectricTestRunner.class)
public class SheetTabBar2Test {

    /**
     * Each test assigns this before calling the helpers, which read it without a null check.
     */
    private SheetTabBar2 tabs;

    /**
     * Joins the model's titles with commas, e.g. three tabs with the second one selected give
     * Sheet2,Sheet2(2)*,Budget.
     */
    private String tabTitles() {
        List<String> titles = new ArrayList<>();
        for (SheetTabBar.TabItem tab : tabs.tabItems)
            titles.add(tab.title + (tab.selected ? "*" : ""));
        return String.join(",", titles);
    }

    /** the names the bar shows, in its order */
    private String shownTitles() {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.tabContainer.getChildCount(); i++) {
            TextView name = tabs.tabContainer.getChildAt(i).findViewById(R.id.text_sheet_name);
            // Children without a text_sheet_name view are skipped, so only named tabs make it into
            // the string.
            if (name != null)
                titles.add(name.getText().toString());
        }
        return String.join(",", titles);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Both events keep the same down time, as one gesture needs, and the up comes 20 ms later at
     * the same point (5, 5).
     */
    private static void tap(View view, long at) {
        view.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(at, at + 20, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /** a tap on the selected tab opens its menu: that button of it */
    private void chooseFromTabMenu(int tab, int button) {
        // The tab at that index is clicked, and the menu is then read from the bar's popupMenu
        // field after the idle.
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
        // DONE commits the typed name in the same way the keyboard's done key would.
        tabs.renameEditText.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
        assertEquals("Budget*", tabTitles());

        chooseFromTabMenu(0, R.id.sheettabpopupinsert);       // a new sheet before it
        assertEquals("Sheet2*,Budget", tabTitles());
        chooseFromTabMenu(0, R.id.sheettabpopupduplicate);    // a copy after it
        assertEquals("Sheet2,Sheet2(2)*,Budget", tabTitles());
        // Tab 1 is the copy; its delete waits for the confirm dialog's positive button, after
        // which the selection moves to Budget.
        chooseFromTabMenu(1, R.id.sheettabpopupdel);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Sheet2,Budget*", tabTitles());
    }

    /** opened, then switched with the editor's own Edit button */
    private SheetActivity openForEdit() throws Exception {
        SheetActivity sheet = OfficeLaunch.<SheetActivity>open("book.xlsx").get();
        tabs = ((SheetActivity2) sheet.getController()).tabBar;
        sheet.findViewById(R.id.actionbar_view_root).findViewById(R.id.actionbar_edit_mode).performClick();
        idle();
        return sheet;
    }

    @Test
    public void afterEditThePlusTabAddsASheet() throws Exception {
        SheetActivity sheet = openForEdit();
        View add = sheet.findViewById(R.id.btn_addsheet);
        // The button must be visible and have a laid-out size, so the click reaches something a
        // user could actually see.
        assertTrue(add.isShown() && add.getWidth() > 0 && add.getHeight() > 0);
        add.performClick();
        idle();
        // The engine and the bar are checked separately: the first assert shows the sheet was
        // added, the second shows the bar redrew it.
        assertEquals("Sheet1,Sheet2", String.join(",", SheetOperations.getInstance().getSheetNames()));
        assertEquals("Sheet1,Sheet2", shownTitles());
    }

    /** a long press on that tab, then a drag by dx and a release */
    private void drag(View window, int tab, int dx) {
        View container = tabs.tabItems.get(tab).container;
        int[] at = new int[2];
        // The tab's position in the window is needed because the events below go to the decor
        // view, which finds the tab by coordinates.
        container.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        // Integer division, then float: the press lands at the tab's centre, e.g. a tab at x 0
        // that is 100 wide gives x 50.
        float x = at[0] + container.getWidth() / 2, y = at[1] + container.getHeight() / 2;
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        idle();                                    // a long press picks the tab up
        // Moves in 8-pixel steps 20 ms apart, starting 1000 ms after the down; for dx 160 that is
        // 20 steps, and signum sets the direction for a negative dx.
        for (int step = 1; step <= Math.abs(dx) / 8; step++)
            window.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000 + step * 20, MotionEvent.ACTION_MOVE, x + Integer.signum(dx) * step * 8, y, 0));
        // This last move to exactly x + dx covers any remainder the loop leaves when dx is not a
        // multiple of 8.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 1800, MotionEvent.ACTION_MOVE, x + dx, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 1900, MotionEvent.ACTION_UP, x + dx, y, 0));   // held still: no fling
        idle();
    }

    @Test
    public void aDraggedTabShowsWhereTheEnginePutIt() throws Exception {
        SheetActivity sheet = openForEdit();
        for (int i = 0; i < 2; i++) {
            sheet.findViewById(R.id.btn_addsheet).performClick();
            idle();
        }
        View window = sheet.getWindow().getDecorView();
        drag(window, 0, 160);                      // Sheet1 to the end
        // After the first drag the order is Sheet2,Sheet3,Sheet1, so moving the first tab to the
        // end again gives Sheet3,Sheet1,Sheet2.
        drag(window, 0, 160);                      // then Sheet2, the first tab now
        String engine = String.join(",", SheetOperations.getInstance().getSheetNames());
        assertEquals("Sheet3,Sheet1,Sheet2", engine);
        // The bar's shown order has to match the engine's order, not only its own model.
        assertEquals(engine, shownTitles());
    }

    @Test
    public void aNameOfAnotherSheetIsNotTakenWhenTheFieldLosesFocus() throws Exception {
        SheetActivity sheet = openForEdit();
        sheet.findViewById(R.id.btn_addsheet).performClick();
        idle();
        // The new sheet becomes the selected tab, so tab 1 is the one the double tap opens for
        // renaming.
        assertEquals("Sheet1,Sheet2*", tabTitles());
        View tab = tabs.tabItems.get(1).container;
        long now = SystemClock.uptimeMillis();
        tap(tab, now);
        tap(tab, now + 100);                      // the selected tab's name opened for editing
        tabs.renameEditText.setText("Sheet1");
        // Sheet1 already names the other sheet, and losing focus instead of pressing done must
        // leave both engine names unchanged.
        tabs.renameEditText.clearFocus();
        idle();
        assertEquals("Sheet1,Sheet2", String.join(",", SheetOperations.getInstance().getSheetNames()));
    }
}
