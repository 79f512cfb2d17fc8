/*
 * Tests the sort screen reached from a sheet's edit menu. sortScreen opens book.xlsx, enters edit
 * mode, clicks the Sort item in the edit menu, and builds SheetSortActivity from the intent the
 * sheet started. SortEngine takes the static engine slot and clears the SheetOperations instance
 * so the operations bind to it. It keeps the SORTING_INFO that ISheetSortExtend last received, and
 * can report a sort range over chosen columns. Each test sets the direction or key, presses done,
 * and checks the stored info before putting the previous engine back.
 */
package com.privenex.document.sheet.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.ListView;
import android.widget.RadioButton;

import com.privenex.document.sheet.SheetActivity;
import com.privenex.e.a.sheet.SheetOperations;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCompInterfaceMsg;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.OfficeLaunch;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.panel.kit.PanelButtonImage;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The sort screen the sheet's menu opens: its direction choices say which way they sort, and the one chosen is the engine's. */
@RunWith(RobolectricTestRunner.class)
public class SheetSortActivityTest {

    /** the stand-in engine, noting the sort it is asked for */
    static final class SortEngine extends EvCompInterfaceMsg {
        /**
         * Null until the screen's done button sends a sort.
         */
        EV.SORTING_INFO sort;
        int lastColumn;                                 // the selection's columns 0 to this one, when set

        @Override
        public int IGetSortRange(EV.RANGE range, int isMakeUndoAction) {
            // With lastColumn left at 0, the range comes from the superclass.
            if (lastColumn == 0)
                return super.IGetSortRange(range, isMakeUndoAction);
            range.nCol1 = 0;
            range.nCol2 = lastColumn;
            // In the key test, lastColumn 3 makes the reported range span columns 0 to 3.
            return 1;
        }

        /**
         * Initialized before the constructor body runs, so it holds the engine that was in the
         * slot before this one.
         */
        final EvInterface previous = mInterface;

        SortEngine(Context context) throws Exception {
            super(context);
            mInterface = this;
            Field operations = SheetOperations.class.getDeclaredField("instance");
            operations.setAccessible(true);
            operations.set(null, null);                    // the sheet operations talk to this engine
        }

        void restore() {
            mInterface = previous;
        }

        @Override
        public void ISheetSortExtend(EV.SORTING_INFO info) {
            // Keeps the passed object itself; tests read its fields after done is pressed.
            sort = info;
        }
    }

    /** the screen that the edit menu's Sort item of a sheet opened through the launcher starts */
    private static SheetSortActivity sortScreen() throws Exception {
        // The engine must already be built, because the sheet's sort calls go to whichever engine
        // is installed.
        Activity sheet = OfficeLaunch.<SheetActivity>open("book.xlsx").get();
        sheet.findViewById(R.id.actionbar_view_root).findViewById(R.id.actionbar_edit_mode).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        sheet.findViewById(R.id.actionbar_edit_root).findViewById(R.id.actionbar_menu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(37).performClick();   // Sort
        // The screen is built from the intent the sheet started, and setup runs it through to the
        // resumed, visible state.
        SheetSortActivity screen = Robolectric.buildActivity(SheetSortActivity.class, shadowOf(sheet).getNextStartedActivity()).setup().get();
        return screen;
    }

    @Test
    public void leftToRightSortsTheColumns() throws Exception {
        SortEngine engine = new SortEngine(RuntimeEnvironment.getApplication());
        SheetSortActivity screen = sortScreen();

        RadioButton topToBottom = (RadioButton) screen.findViewById(R.id.rbtn_orientation_01);
        RadioButton leftToRight = (RadioButton) screen.findViewById(R.id.rbtn_orientation_02);
        assertEquals("Top to bottom", topToBottom.getText().toString());
        assertEquals("Left to right", leftToRight.getText().toString());
        // The left-to-right choice must be visible for the click below to stand for a user's tap.
        assertTrue(leftToRight.isShown());
        leftToRight.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.common_actionbar_image_button).performClick();     // done

        // Pressing done finishes the screen after handing the sort to the engine.
        assertTrue(screen.isFinishing());
        assertEquals(true, engine.sort.bColumnSort);     // the columns change places: sorted left to right
        engine.restore();
    }

    @Test
    public void aKeyColumnChosenKeepsItsDescendingDirection() throws Exception {
        SortEngine engine = new SortEngine(RuntimeEnvironment.getApplication());
        // Set before the screen opens, so its range query sees columns 0 to 3.
        engine.lastColumn = 3;
        SheetSortActivity screen = sortScreen();

        PanelButtonImage direction = (PanelButtonImage) screen.findViewById(R.id.btn_sort_by1);
        // button_02 of the first key's direction control is the descending choice.
        direction.findViewById(R.id.button_02).performClick();                        // descending
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.btn_sort_key1).performClick();                       // the key's column list
        ListView columns = (ListView) screen.findViewById(R.id.sheetSortList);
        // Picks the third entry of the key's column list; no row view is passed.
        columns.performItemClick(null, 2, 2);
        shadowOf(Looper.getMainLooper()).idle();

        // Choosing a column must not reset the direction shown, which stays at selection 1.
        assertEquals(1, direction.getSelection());                                     // still shown descending
        screen.findViewById(R.id.common_actionbar_image_button).performClick();     // done
        // A negative first key is how the sent sort marks descending.
        assertTrue(engine.sort.nKeyArray[0] < 0);                                      // and sorted descending
        engine.restore();
    }
}
