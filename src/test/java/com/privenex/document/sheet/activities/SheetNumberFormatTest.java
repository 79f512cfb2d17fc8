/*
 * Tests the number tab of the sheet editor's format panel. Each test opens a sheet through the
 * launcher, enters edit mode, fakes a cell selection through the engine's native callback, and
 * opens the format panel's number tab. FormatEngine records the nFormat of each ISheetFormat call.
 * A category click that starts no activity is expected to have formatted the cell directly. Any
 * other click is identified by the started activity's short class name and its number_type extra.
 * The second test builds the tab with no date formats, then restores them and rotates the screen.
 * It checks that after the panels are refreshed, Percentage still opens its own list with type 6.
 */
package com.privenex.document.sheet.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.privenex.chart.format.FormatProvider;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCompInterfaceMsg;
import com.privenex.polarisoffice6.OfficeLaunch;
import com.privenex.polarisoffice6.R;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The number tab of the sheet editor's format panel: General and Text format the selected cell at once, the other categories open their list. */
@RunWith(RobolectricTestRunner.class)
public class SheetNumberFormatTest {

    /** The engine noting the number formats it is given. */
    static final class FormatEngine extends EvCompInterfaceMsg {
        /**
         * The first test takes entries with remove(0), so each direct-format category consumes the
         * oldest format recorded.
         */
        final List<Integer> formats = new ArrayList<>();
        /**
         * While set, the engine reports zero date format codes. The second test relies on this to
         * build the number tab without Date.
         */
        boolean noDates;

        FormatEngine(Context context) throws Exception {
            super(context);
            mInterface = this;
            // the panels' format calls go to the engine of the first FormatProvider made in this sandbox
            Field instance = FormatProvider.class.getDeclaredField("instance");
            instance.setAccessible(true);
            // A null receiver sets the static field, so the next FormatProvider created is bound
            // to this engine.
            instance.set(null, null);
        }

        /** the engine's report that a cell is selected, as its callback gives it */
        void selectCell() {
            // Corners (0, 0) and (100, 30) are reported; indices 0 and 1 stay zero.
            int[] points = new int[64];
            points[2] = 100;                // the cell's far corner
            points[3] = 30;
            points[6] = 1;                  // a cell
            // No looper idle follows here; the test idles after opening the format panel.
            ReflectionHelpers.callInstanceMethod(Native, "OnObjectPoints", ClassParameter.from(int[].class, points));
        }

        @Override
        public void ISheetFormat(EV.SHEET_FORMAT format) {
            formats.add(format.nFormat);
        }

        @Override
        public int IGetSheetDateFormatCodeCount(int locale, int type) {
            // Otherwise defers to the superclass count.
            return noDates ? 0 : super.IGetSheetDateFormatCodeCount(locale, type);
        }
    }

    /** the button of that text on the screen */
    private static Button button(View view, String text) {
        // Searches depth first and returns the first Button whose text equals the given text, or
        // null when none does. contentEquals compares any CharSequence text.
        if (view instanceof Button && text.contentEquals(((Button) view).getText()))
            return (Button) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button found = button(((ViewGroup) view).getChildAt(i), text);
            if (found != null)
                return found;
        }
        return null;
    }

    @Test
    public void generalAndTextFormatTheCellAndTheOtherCategoriesOpenTheirList() throws Exception {
        FormatEngine engine = new FormatEngine(RuntimeEnvironment.getApplication());
        Activity sheet = OfficeLaunch.open("number.xlsx").get();
        sheet.findViewById(R.id.actionbar_view_root).findViewById(R.id.actionbar_edit_mode).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        engine.selectCell();
        sheet.findViewById(R.id.actionbar_edit_root).findViewById(R.id.actionbar_property).performClick();     // format
        shadowOf(Looper.getMainLooper()).idle();
        // The tab is found by its label string, taken from the resource so it matches the app's
        // text.
        button(sheet.getWindow().getDecorView(), sheet.getString(R.string.dm_number)).performClick();         // its number tab

        ListView categories = sheet.findViewById(R.id.panelNumberList);
        List<String> chosen = new ArrayList<>();
        for (int i = 0; i < categories.getCount(); i++) {
            // A null convert view makes the adapter build a fresh row, so the label can be read
            // even for rows off screen.
            View row = categories.getAdapter().getView(i, null, categories);
            categories.performItemClick(row, i, i);
            // getNextStartedActivity consumes the intent, so each click is checked only against
            // the activity it started, or null.
            Intent list = shadowOf(sheet).getNextStartedActivity();
            // For example "Number: SheetNumberList 1". The regex strips everything up to the last
            // dot of the class name. remove(0) throws if a category neither started a list nor
            // formatted the cell.
            chosen.add(((TextView) row.findViewById(R.id.panel_txt_numbersList)).getText() + ": "
                    + (list == null ? "format " + engine.formats.remove(0) : list.getComponent().getShortClassName().replaceAll(".*\\.", "") + " " + list.getIntExtra("number_type", 0)));
        }

        // Only General and Text format directly, with formats 0 and 9. Every other category's
        // number_type equals its row index.
        assertEquals(Arrays.asList("General: format 0", "Number: SheetNumberList 1", "Currency: SheetNumberListCurrency 2",
                "Accounting: SheetNumberListCurrency 3", "Date: SheetNumberListDate 4", "Time: SheetNumberListDate 5",
                "Percentage: SheetNumberList 6", "Fraction: SheetNumberListDate 7", "Scientific: SheetNumberList 8", "Text: format 9"), chosen);
    }

    @Test
    public void aCategoryTappedAfterTheDateFormatsComeBackOpensItsOwnList() throws Exception {
        FormatEngine engine = new FormatEngine(RuntimeEnvironment.getApplication());
        // Set before the panel is built, so its first category list has no Date row.
        engine.noDates = true;                                               // the number tab leaves Date out
        ActivityController<Activity> controller = OfficeLaunch.open("turn.xlsx");
        Activity sheet = controller.get();
        sheet.findViewById(R.id.actionbar_view_root).findViewById(R.id.actionbar_edit_mode).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        engine.selectCell();
        sheet.findViewById(R.id.actionbar_edit_root).findViewById(R.id.actionbar_property).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        button(sheet.getWindow().getDecorView(), sheet.getString(R.string.dm_number)).performClick();

        engine.noDates = false;
        // "+land" adds landscape to the current qualifiers. The configuration change that follows
        // rebuilds the panels while date formats are available again.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();                                   // the open panels are refreshed
        shadowOf(Looper.getMainLooper()).idle();
        // The list is looked up again because the change may have replaced the views.
        ListView categories = sheet.findViewById(R.id.panelNumberList);
        for (int i = 0; i < categories.getCount(); i++) {
            View row = categories.getAdapter().getView(i, null, categories);
            // Percentage is found by its label rather than a position, because the rows can differ
            // between the two builds.
            if ("Percentage".contentEquals(((TextView) row.findViewById(R.id.panel_txt_numbersList)).getText()))
                categories.performItemClick(row, i, i);
        }

        Intent list = shadowOf(sheet).getNextStartedActivity();
        // Expects the same activity and type 6 that Percentage gives in the first test.
        assertEquals("SheetNumberList 6", list.getComponent().getShortClassName().replaceAll(".*\\.", "") + " " + list.getIntExtra("number_type", 0));
    }
}
