/*
 * Checks that each scope chosen in the sheet's find bar sets the matching bits in the options int
 * the engine receives. The test opens book.xlsx through the launcher and opens the find bar. For
 * each option row it picks the row in the match popup, types "60", presses next, and reads back
 * the options that FindEngine's ISheetFindReplace last stored. FindEngine puts itself in the
 * static engine slot when built and puts the previous engine back after the test.
 */
package com.privenex.document.sheet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.privenex.office.evengine.EvCompInterfaceMsg;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.OfficeLaunch;
import com.privenex.polarisoffice6.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The sheet's find options: the scope chosen (formulas, values, comments) is the scope the engine searches in. */
@RunWith(RobolectricTestRunner.class)
public class SheetFindOptionsBarTest {

    /** The engine noting the options of each sheet search. */
    static final class FindEngine extends EvCompInterfaceMsg {
        /**
         * Field initializers run before the constructor body, so this captures the engine that was
         * installed before this object replaced it.
         */
        final EvInterface previous = mInterface;
        /**
         * Stays -1 until a search reaches the engine; each later search overwrites it.
         */
        int options = -1;

        FindEngine(Context context) {
            super(context);
            mInterface = this;
        }

        void restore() {
            mInterface = previous;
        }

        @Override
        public void ISheetFindReplace(String find, String replace, int options) {
            this.options = options;
        }
    }

    private FindEngine engine;

    @After
    public void tearDown() {
        engine.restore();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** chooses the option of that row in the find bar's option list, then finds "60" */
    private int findWith(Activity sheet, int row) {
        sheet.findViewById(R.id.find_match_button).performClick();
        idle();
        // The popup's content view is the option ListView itself, so it is cast directly.
        ListView options = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // getChildAt needs the list to be laid out; the row index also serves as position and id.
        options.performItemClick(options.getChildAt(row), row, row);
        ((EditText) sheet.findViewById(R.id.find_edit)).setText("60");
        sheet.findViewById(R.id.find_next_button).performClick();
        idle();
        // If pressing next does not search, this returns the options of the previous search.
        return engine.options;
    }

    @Test
    public void theScopeChosenIsTheScopeTheEngineSearches() throws Exception {
        // The engine is installed before the sheet opens, so the activity's searches reach it.
        engine = new FindEngine(RuntimeEnvironment.getApplication());
        Activity sheet = OfficeLaunch.open("book.xlsx").get();
        sheet.findViewById(R.id.actionbar_view_root).findViewById(R.id.actionbar_find).performClick();   // find (replace keeps formulas)
        idle();

        // Masking with 0x201 keeps only the formula bit (0x1) and the comment bit (0x200); values
        // set neither.
        assertEquals(0x1, findWith(sheet, 2) & 0x201);       // in formulas
        assertEquals(0x0, findWith(sheet, 3) & 0x201);       // in values
        assertEquals(0x200, findWith(sheet, 4) & 0x201);     // in comments
    }
}
