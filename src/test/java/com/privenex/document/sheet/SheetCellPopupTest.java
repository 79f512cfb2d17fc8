/*
 * Robolectric tests that open a sheet through the launcher, switch it to edit mode, and push fake
 * selection reports into the engine's native callback before long-pressing or tapping the page
 * view to bring up the cell popup. The nested Engine replaces the engine interface and records
 * each sheet command it receives as a short string. Each test then clicks a More menu item,
 * answers the list dialog or number pad that appears, and compares the last recorded string. The
 * helpers run in a fixed order: edit opens the document, more selects and long-presses then opens
 * More, press clicks an item, and dialog reads the rows and picks one. The @After method puts back
 * phone qualifiers and a plain engine so tablet settings and the recording engine do not carry
 * into later tests.
 */
package com.privenex.document.sheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.privenex.chart.format.FormatProvider;
import com.privenex.common.widget.NumberInputPopupWindow;
import com.privenex.engine.core.protect.SheetProtection;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCompInterfaceMsg;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.OfficeLaunch;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.PortingUtil;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The sheet editor's cell popup, from the launcher's open step and the Edit button: a long press or a tap on the selected
 * cells, rows or columns shows it; its items reach the engine, through the dialog that asks a way, a choice or a value.
 */
@RunWith(RobolectricTestRunner.class)
public class SheetCellPopupTest {

    /** The engine noting the sheet commands it is given; the selected rows and columns hold hidden ones. */
    static final class Engine extends EvCompInterfaceMsg {
        /**
         * Each overridden command appends one string in call order. Tests read the newest entry
         * through last() or compare the whole list, so the string formats below are part of every
         * expectation.
         */
        final List<String> calls = new ArrayList<>();
        /**
         * ISetSheetProtection sets this and IGetSheetInfo reads it back. A second Protect sheet
         * press therefore sees a protected sheet, which is why the protect test expects true and
         * then false.
         */
        boolean protectedSheet;

        /**
         * JUnit builds a new test instance for each test, and the engine field initializer runs
         * this constructor. Each test therefore gets a fresh recording engine installed before any
         * activity is opened.
         */
        Engine() {
            super(RuntimeEnvironment.getApplication());
            // mInterface is the static engine slot on EvInterface (the @After method sets it by
            // that name), so the app's code reaches this object from here on.
            mInterface = this;
            // the sheet's helpers take the engine of the first of them made in this sandbox
            for (Class<?> helper : new Class<?>[] { FormatProvider.class, com.privenex.chart.format.SheetOperations.class,
                    com.privenex.e.a.sheet.SheetOperations.class, SheetProtection.class })
                ReflectionHelpers.setStaticField(helper, "instance", null);
        }

        /** the engine's report that an object of that type is selected at (100, 100)-(200, 140): 1 cells, 2 a table, 11 rows, 12 columns */
        void select(int type) {
            // Only indices 0 to 3 (the two corners) and 6 (the type) are filled; the rest of the
            // 64 slots stay zero.
            int[] points = new int[64];
            points[0] = 100;
            points[1] = 100;
            points[2] = 200;
            points[3] = 140;
            points[6] = type;
            // Reflection calls OnObjectPoints on Native the way the engine's callback would.
            // Idling the main looper afterwards runs any UI work posted for the new selection
            // before the test touches the page.
            ReflectionHelpers.callInstanceMethod(Native, "OnObjectPoints", ClassParameter.from(int[].class, points));
            shadowOf(Looper.getMainLooper()).idle();
        }

        /** the engine's report of the range picked on the sheet, as its callback gives it */
        void rangePicked(String range) {
            // No looper idle here; the caller presses the action bar's done button next.
            ReflectionHelpers.callInstanceMethod(Native, "OnSetRangeInputFieldText", ClassParameter.from(String.class, range));
        }

        /**
         * This fixed status is the same for every selection, which is why the row and column menus
         * in the first test also list their unhide items.
         */
        @Override public long IGetEditStauts_Editor() { return 0xC0L; }      // hidden rows and columns in the selection
        /**
         * The recorded strings keep the raw arguments. For example, "cells 1 3" is type 1 (insert)
         * with way 3, as the phone test expects after picking the fourth dialog row.
         */
        @Override public void ISheetInsertCell(int type, int way) { calls.add("cells " + type + " " + way); }
        @Override public void ISheetClear(int what) { calls.add("clear " + what); }
        @Override public void ISheetSetRowColSize(int type, int size, int fit) { calls.add("size " + type + " " + size + " " + fit); }
        /**
         * The option argument is dropped, so the string only tells rows (1) from columns (0) and
         * show (1) from hide (0).
         */
        @Override public void ISheetShowHideRowCol(int rows, int show, int option) { calls.add("show " + rows + " " + show); }
        @Override public void ISheetInsertRows(int index, int count, int option) { calls.add("insert rows " + index + " " + count); }
        @Override public void ISheetInsertColumns(int index, int count, int option) { calls.add("insert columns " + index + " " + count); }
        @Override public void ISetTableSelection(int row, int col) { calls.add("table selection " + row + " " + col); }
        /**
         * Only where is kept; the table id is not recorded.
         */
        @Override public void IInsertTableRowCol(int id, int where) { calls.add("table insert " + where); }
        @Override public void IRangeInputStart(boolean start) { calls.add("range input " + start); }
        @Override public void IResizeTable(int id, String range) { calls.add("resize table " + range); }
        @Override public void ISheetCalculateNow() { calls.add("recalculate"); }
        @Override public void ISheetFixFrame() { calls.add("freeze"); }
        @Override public void ISheetInsertCommentText(String text) { calls.add("comment " + text); }
        @Override public void IEditDocument(int type, int option, String text, int param) { calls.add("edit " + type); }

        /**
         * Records the sheet flag and remembers it for the next IGetSheetInfo.
         */
        @Override
        public void ISetSheetProtection(EV.SHEET_PROTECT_OPTION option) {
            protectedSheet = option.bSheet;
            calls.add("protect " + option.bSheet);
        }

        /**
         * The superclass fills the info first, then bProtectSheet is overwritten with 1 or 0 from
         * the remembered flag.
         */
        @Override
        public void IGetSheetInfo(EV.SHEET_INFO info, int index) {
            super.IGetSheetInfo(info, index);
            info.bProtectSheet = protectedSheet ? 1 : 0;
        }
    }

    private final Engine engine = new Engine();

    /**
     * edit(true) switches to tablet qualifiers and calls PortingUtil.init. This method undoes that
     * and swaps in a fresh plain EvCompInterfaceMsg, so the recording Engine is not left as the
     * static engine.
     */
    @After
    public void phoneAndPlainEngine() {
        RuntimeEnvironment.setQualifiers("sw320dp-w320dp-h470dp");
        PortingUtil.init();
        ReflectionHelpers.setStaticField(EvInterface.class, "mInterface", new EvCompInterfaceMsg(RuntimeEnvironment.getApplication()));
    }

    /**
     * One second of the paused looper's fake time lets posted and delayed UI work run, such as
     * popups showing and dialogs opening.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * A dismissed popup can still be the latest one, which is why tests check isShowing rather
     * than comparing it with null.
     */
    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** a .xlsx opened through the launcher's open step, switched to edit mode by its Edit button (on a tablet if asked) */
    private static Activity edit(boolean tablet) throws Exception {
        // Tablet qualifiers must be set before the activity is created so it inflates the tablet
        // layout. PortingUtil.init is called again so it sees the new configuration.
        if (tablet) {
            RuntimeEnvironment.setQualifiers("sw600dp-w1024dp-h768dp");
            PortingUtil.init();
        }
        Activity sheet = OfficeLaunch.open("cells.xlsx").get();
        // The Edit button sits in the view-mode action bar; the edit-mode bar only appears after
        // this click and the idle.
        sheet.findViewById(R.id.actionbar_view_root).findViewById(R.id.actionbar_edit_mode).performClick();
        idle();
        return sheet;
    }

    /** a finger on the sheet at (x, y), held that long before it is lifted */
    private static void touch(Activity sheet, int x, int y, long held) {
        View page = sheet.findViewById(R.id.EvBaseView);
        // Under Robolectric's paused looper this clock is fake and moves forward with idleFor. The
        // UP event's time at t + held therefore matches the time that actually passed.
        long t = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Advancing the looper by the hold time lets any pending long-press check fire while the
        // finger is still down. In the tests, 1000 ms is used as a long press and 50 ms as a tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(held));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + held, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** the ids of the items of a popup */
    private static List<Integer> items(PopupWindow popup) {
        // Ids are collected depth first in layout order, so the expected lists in the first test
        // must follow the on-screen order of the items.
        List<Integer> ids = new ArrayList<>();
        collect(popup.getContentView(), ids);
        return ids;
    }

    private static void collect(View view, List<Integer> ids) {
        // A clickable view without an id is skipped, and a view with an id that is not clickable
        // is skipped too.
        if (view.isClickable() && view.getId() != View.NO_ID)
            ids.add(view.getId());
        // The instanceof check is part of the loop condition, so a leaf view ends the loop at
        // once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            collect(((ViewGroup) view).getChildAt(i), ids);
    }

    /** the selection of that type long pressed: the popup's More menu that its More button opens */
    private PopupWindow more(Activity sheet, int type) {
        // (150, 120) lies inside the rectangle (100, 100)-(200, 140) that select reports, so the
        // one-second press lands on the selection.
        engine.select(type);
        touch(sheet, 150, 120, 1000);
        // Id 5 is the popup's More button; the tap test expects "[3, 5]" and names them delete and
        // more.
        latestPopup().getContentView().findViewById(5).performClick();
        idle();
        return latestPopup();
    }

    /** the item of that id of the More menu of the selection of that type pressed */
    private void press(Activity sheet, int type, int item) {
        more(sheet, type).getContentView().findViewById(item).performClick();
        idle();
    }

    /** the rows of the cell dialog that shows: the row chosen, or none (-1) */
    private static String dialog(int row) {
        // Every adapter item is read before any click, so the returned text is the whole list even
        // when a row is then picked. A row of -1 only reads the list.
        ListView list = ShadowDialog.getLatestDialog().findViewById(android.R.id.list);
        List<Object> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            rows.add(list.getAdapter().getItem(i));
        if (row >= 0) {
            // The row index is passed as both position and id; the view comes fresh from the
            // adapter because the list may not be laid out.
            list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
            idle();
        }
        return rows.toString();
    }

    private String last() {
        // Returns null on an empty list, so an assertEquals against a string fails with a readable
        // message instead of throwing.
        return engine.calls.isEmpty() ? null : engine.calls.get(engine.calls.size() - 1);
    }

    @Test
    public void aLongPressOrATapOnTheSelectedCellsRowsOrColumnsShowsTheCellPopup() throws Exception {
        Activity sheet = edit(false);
        // The first number in each row is the selection type given to select; the remaining
        // numbers are the expected item ids in layout order.
        int[][] listed = { { 1, 67, 40, 89, 90, 91, 51, 92, 93, 65, 80 },        // a cell or a range (a phone's menu)
                { 11, 67, 76, 78, 51, 93, 56, 55, 59, 57, 65 },                  // rows: hide, unhide (some are hidden)
                { 12, 67, 77, 79, 51, 93, 53, 52, 58, 54, 65 } };                // columns
        for (int[] selection : listed) {
            PopupWindow more = more(sheet, selection[0]);
            List<Integer> expected = new ArrayList<>();
            for (int i = 1; i < selection.length; i++)
                expected.add(selection[i]);
            // The message carries the type so a failure names which selection's menu differed.
            assertEquals("type " + selection[0], expected, items(more));
            more.dismiss();

            // Only the popup shown by a tap on the selection is checked here; its two items are
            // the ones the comment names.
            touch(sheet, 150, 120, 50);                                      // a tap on the selection
            assertTrue(latestPopup().isShowing());
            assertEquals("[3, 5]", items(latestPopup()).toString());         // delete, more
            latestPopup().dismiss();

            // (300, 300) is outside the reported rectangle, so no new popup shows and the latest
            // one remains the dismissed popup.
            touch(sheet, 300, 300, 50);                                      // a tap beside it
            assertFalse(latestPopup().isShowing());
        }
    }

    @Test
    public void insertCellsAndDeleteCellsAskTheWayTheCellsShift() throws Exception {
        // On a tablet the Insert cells item is 75 and Delete cells is 50; the phone menu listed in
        // the first test has neither and uses 40 for insert.
        Activity sheet = edit(true);
        press(sheet, 1, 75);                                                // Insert cells
        // Picking row 1, "Shift cells down", sends way 1 together with insert type 1.
        assertEquals("[Shift cells right, Shift cells down, Insert entire row, Insert entire column]", dialog(1));
        assertEquals("cells 1 1", last());                                  // insert (1), the cells shift down
        press(sheet, 1, 50);                                                // Delete cells
        // Row 0, "Shift cells left", sends way 0 with delete type 0.
        assertEquals("[Shift cells left, Shift cells up, Delete entire row, Delete entire column]", dialog(0));
        assertEquals("cells 0 0", last());                                  // delete (0), the cells shift left
    }

    @Test
    public void aPhonesInsertAsksTheWayToo() throws Exception {
        Activity sheet = edit(false);
        press(sheet, 1, 40);
        // The picked row index reaches the engine unchanged as the way: row 3 gives "cells 1 3".
        assertEquals("[Shift cells right, Shift cells down, Insert entire row, Insert entire column]", dialog(3));
        assertEquals("cells 1 3", last());
    }

    @Test
    public void clearAsksWhatAndRowHeightAndColumnWidthAskTheValue() throws Exception {
        Activity sheet = edit(false);
        press(sheet, 1, 51);
        // Here the third row sends 1, so this dialog does not pass its row index through the way
        // the insert dialog does.
        assertEquals("[Clear all, Clear contents, Clear formats]", dialog(2));
        assertEquals("clear 1", last());                                   // the formats

        // Each entry gives the selection type, the item id, and the size type the engine should
        // get: 0 for row height and 1 for column width.
        for (int[] asked : new int[][] { { 11, 57, 0 }, { 12, 54, 1 } }) {
            press(sheet, asked[0], asked[1]);
            PopupWindow pad = latestPopup();
            assertTrue(pad.isShowing());
            EditText value = pad.getContentView().findViewById(R.id.edit_num);
            // The value is typed straight into the pad's edit field. OK then sends it with a fit
            // flag of 0.
            value.setText("30");
            pad.getContentView().findViewById(R.id.btnOk).performClick();
            assertEquals("size " + asked[2] + " 30 0", last());
        }
    }

    @Test
    public void rowAndColumnCommandsReachTheEngine() throws Exception {
        Activity sheet = edit(false);
        // Pairs of selection type (11 rows, 12 columns) and item id. Each pair's recorded string
        // lines up with one entry of the expected list below.
        int[][] commands = { { 11, 76 }, { 12, 77 }, { 11, 78 }, { 12, 79 }, { 11, 55 }, { 12, 52 }, { 11, 59 }, { 12, 58 },
                { 11, 56 }, { 12, 53 } };
        List<String> done = new ArrayList<>();
        for (int[] command : commands) {
            press(sheet, command[0], command[1]);
            // If a press records nothing, last() repeats the previous entry, and the list
            // comparison shows where that happened.
            done.add(last());
        }
        assertEquals("[insert rows 1 1, insert columns 1 1, insert rows 0 1, insert columns 0 1, "   // insert 1, delete 0
                + "show 1 0, show 0 0, show 1 1, show 0 1, size 0 0 1, size 1 0 1]", done.toString());
    }

    @Test
    public void pasteValueFormulaAndFormatPasteWhatWasCopied() throws Exception {
        Activity sheet = edit(true);
        engine.select(1);
        touch(sheet, 150, 120, 1000);
        // Id 1 in the long-press popup is Copy. The paste items only appear in the More menu after
        // something has been copied.
        latestPopup().getContentView().findViewById(1).performClick();      // Copy: the pastes are offered
        idle();
        press(sheet, 1, 67);                                                // Copy format: the format paste is offered
        // The copy steps may record calls too, so the list is cleared and only the three pastes
        // are compared.
        engine.calls.clear();
        // Each press repeats the whole select, long-press and More chain, so every paste starts
        // from a freshly opened menu.
        for (int item : new int[] { 47, 74, 48 })
            press(sheet, 1, item);
        assertEquals("[edit 4, edit 7, edit 5]", engine.calls.toString());  // paste value, paste formula, format paste
    }

    @Test
    public void commentOpensTheCommentDialogWhoseTextGoesToTheCell() throws Exception {
        Activity sheet = edit(false);
        // Item 80 opens the comment dialog; the test then types into its memo field directly.
        press(sheet, 1, 80);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_memo_text)).setText("check the total");
        // Nothing is clicked before this: dismissing the dialog is what sends the typed text to
        // the cell.
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        assertEquals("comment check the total", last());
    }

    @Test
    public void aTablesSelectInsertAndResizeReachTheEngine() throws Exception {
        Activity sheet = edit(false);
        press(sheet, 1, 91);                                                // Select
        // Row 2, "Table row", arrives as "table selection 0 2".
        assertEquals("[Table column data, Entire table column, Table row]", dialog(2));
        assertEquals("table selection 0 2", last());

        // Type 2 reports a table, so the same Insert cells item opens the table dialog instead of
        // the shift dialog.
        press(sheet, 2, 75);                                                // a table's Insert cells
        assertEquals("[Insert table column to the left, Insert table row above, Insert table column to the right, "
                + "Insert table row below]", dialog(3));
        // The fourth row sends where 1, not its index 3.
        assertEquals("table insert 1", last());                             // a row below

        press(sheet, 1, 92);                                                // Resize table: the range is picked under its bar
        assertEquals("range input true", last());
        // The picked range comes in through the engine's callback; the done button then appears in
        // the action bar.
        engine.rangePicked("A1:D9");
        View done = sheet.findViewById(R.id.common_actionbar_image_button);
        assertTrue(done.isShown());
        done.performClick();
        // contains is used because the resize need not be the last call recorded after done.
        assertTrue(engine.calls.contains("resize table A1:D9"));
        assertFalse(done.isShown());
    }

    @Test
    public void theEditMenusRecalculateFreezeAndProtectSheetReachTheEngine() throws Exception {
        Activity sheet = edit(false);
        // The edit menu is reopened every round because each item click closes it. Item 34 is
        // pressed twice to protect and then unprotect.
        for (int item : new int[] { 36, 35, 34, 34 }) {
            sheet.findViewById(R.id.actionbar_edit_root).findViewById(R.id.actionbar_menu).performClick();
            idle();
            latestPopup().getContentView().findViewById(item).performClick();
            idle();
        }
        // On failure the message prints every recorded call.
        assertTrue(engine.calls.toString(), engine.calls.containsAll(List.of("recalculate", "freeze")));
        // Calls other than protect are removed, so only the order and number of protection changes
        // are compared.
        engine.calls.removeIf(call -> !call.startsWith("protect"));
        assertEquals("[protect true, protect false]", engine.calls.toString());    // once each
    }

    @Test
    public void aRowHeightOverTheMostOnTheNumberPadShowsTheRangeTheSheetGives() throws Exception {
        Activity sheet = edit(false);
        // The pad is driven by real touches at the keys' centres rather than performClick, so hit
        // testing and layout are exercised too.
        press(sheet, 11, 57);                                               // Row height: 0 to 409
        View pad = latestPopup().getContentView();
        for (int key : new int[] { R.id.key9, R.id.key9, R.id.key9, R.id.btnOk }) {   // 999, then OK, touched where they show
            View button = pad.findViewById(key);
            // A key with zero size or hidden would not receive the touch, so its layout is
            // asserted first.
            assertTrue(button.isShown() && button.getWidth() > 0 && button.getHeight() > 0);
            int[] at = new int[2];
            // Window coordinates match the root view that the events are dispatched to.
            button.getLocationInWindow(at);
            long now = SystemClock.uptimeMillis();
            for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP })
                pad.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, at[0] + button.getWidth() / 2f,
                        at[1] + button.getHeight() / 2f, 0));
            idle();
        }
        // Entering 999 is over the range, so the sheet's range text is shown as a toast.
        assertEquals("Enter a value from 0 to 409.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The pad ends up holding 409, the top of the range, and OK sends that value as the row
        // height.
        assertEquals("size 0 409 0", last());                               // the pad held the most, which OK gave
    }
}
