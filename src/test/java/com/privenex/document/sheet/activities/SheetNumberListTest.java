/*
 * Checks the sheet's number format screens under Robolectric, each built by open() from an intent
 * carrying a number category, with text() reading a row's label. The negative and currency lists
 * are checked by row count. The date list is checked against the engine's format count, and for
 * the result it returns once a row is chosen and done is pressed. LongDateEngine installs itself
 * as the static engine when constructed. The last test saves the engine, clears FormatProvider's
 * cached instance, swaps in LongDateEngine and restores both in finally, so later tests do not
 * keep it.
 */
package com.privenex.document.sheet.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.privenex.chart.format.FormatProvider;
import com.privenex.chart.format.FormatProvider.NumberCategory;
import com.privenex.office.evengine.EvCompInterfaceMsg;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.polarisoffice6.panel.kit.PanelList;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The number format lists the sheet's number panel opens: negative numbers, currency symbols and the engine's date formats. */
@RunWith(RobolectricTestRunner.class)
public class SheetNumberListTest {

    /** the screen as the number panel starts it for a category */
    private static <T extends Activity> T open(Class<T> screen, int category) {
        EvInterface.getInterface(RuntimeEnvironment.getApplication());
        // The category rides under "number_type" and the fixed value 19 under "INTCMD", the extras
        // the screens are started with here.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("number_type", category).putExtra("INTCMD", 19);
        // setup() drives the screen through create, start, post-create, resume and visible, so its
        // lists are filled before the test reads them.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(PanelList list, int row) {
        // A row is the view at that zero-based index of getLinearBtnList, and its label is the
        // Button with id button_text inside it, so text(list, 1) reads the second row.
        return ((Button) list.getLinearBtnList().get(row).findViewById(ResourceIds.Id.button_text)).getText().toString();
    }

    @Test
    public void numberAndCurrencyListsShowTheirRows() {
        PanelList negative = (PanelList) open(SheetNumberList.class, NumberCategory.NUMBER).findViewById(ResourceIds.Id.sheetNumberList);
        Activity currency = open(SheetNumberListCurrency.class, NumberCategory.CURRENCY);

        assertEquals(5, negative.getLinearBtnList().size());
        assertEquals(5, ((PanelList) currency.findViewById(ResourceIds.Id.sheetNumberList_currency)).getLinearBtnList().size());
        assertEquals(8, ((PanelList) currency.findViewById(ResourceIds.Id.sheetNumberSymbolList)).getLinearBtnList().size());
    }

    @Test
    public void dateListShowsTheEngineFormatsAndReturnsTheChoice() {
        SheetNumberListDate date = open(SheetNumberListDate.class, NumberCategory.DATE);
        PanelList list = (PanelList) date.findViewById(ResourceIds.Id.sheetNumberList);

        // The row count must follow whatever the engine reports for the arguments 1 and 0, not a
        // fixed number.
        assertEquals(EvInterface.getInterface().IGetSheetDateFormatCodeCount(1, 0), list.getLinearBtnList().size());
        assertEquals("dddd, mmmm d, yyyy", text(list, 1));
        // Clicking the second row makes index 1 the list's selection.
        list.getLinearBtnList().get(1).performClick();
        assertEquals(1, list.getSelection());      // the format handed to the engine on done
        date.onMenuCommand(0);                      // the action bar's done

        assertEquals(Activity.RESULT_OK, shadowOf(date).getResultCode());
        // The result intent hands back the DATE category under "type".
        assertEquals(NumberCategory.DATE, shadowOf(date).getResultIntent().getIntExtra("type", 0));
    }

    @Test
    public void theDateListShowsItsFormatsOnceAfterTheLanguageChanges() {
        SheetNumberListDate date = open(SheetNumberListDate.class, NumberCategory.DATE);
        PanelList list = (PanelList) date.findViewById(ResourceIds.Id.sheetNumberList);
        // Child views are counted before the change; an equal count afterwards means the rows were
        // not added a second time.
        int rows = list.getChildCount();

        date.onLocaleChanged(1);                    // the language changed while the list is shown

        assertEquals(rows, list.getChildCount());
        assertEquals("dddd, mmmm d, yyyy", text(list, 1));
    }

    /** The engine of a language with 24 date formats, the most the list holds. */
    static final class LongDateEngine extends EvCompInterfaceMsg {
        LongDateEngine() {
            super(RuntimeEnvironment.getApplication());
            // The constructor assigns the shared static engine field, so building the object is
            // enough to install it.
            mInterface = this;
        }

        @Override
        public int IGetSheetDateFormatCodeCount(int locale, int type) {
            return 24;
        }

        @Override
        public String[] IGetSheetDateFormatCodeList(int locale, int type) {
            String[] formats = new String[24];
            // Fills "format 1" to "format 24", one per index, so row 23 holds the last one.
            for (int i = 0; i < formats.length; i++)
                formats[i] = "format " + (i + 1);
            return formats;
        }
    }

    @Test
    public void theLastDatesOfALongListCanBeChosen() throws Exception {
        // Both fields are private statics, reached by reflection; get(null) and set(null, …) work
        // on the class, not on an object.
        Field engine = EvInterface.class.getDeclaredField("mInterface");
        Field formats = FormatProvider.class.getDeclaredField("instance");
        engine.setAccessible(true);
        formats.setAccessible(true);
        Object before = engine.get(null);
        formats.set(null, null);                    // the format calls go to the engine of the next FormatProvider made
        new LongDateEngine();
        try {
            SheetNumberListDate date = open(SheetNumberListDate.class, NumberCategory.DATE);
            PanelList list = (PanelList) date.findViewById(ResourceIds.Id.sheetNumberList);

            // Index 23 is the last of the 24 rows.
            list.getLinearBtnList().get(23).performClick();     // the 24th format
            // Runs the work posted to the main looper by the click before the selection is read.
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(23, list.getSelection());
        } finally {
            // Puts back the saved engine and clears FormatProvider again, so a later
            // FormatProvider is made against the restored engine.
            engine.set(null, before);
            formats.set(null, null);
        }
    }
}
