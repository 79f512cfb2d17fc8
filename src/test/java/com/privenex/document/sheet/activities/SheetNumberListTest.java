package com.privenex.document.sheet.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import com.privenex.chart.format.FormatProvider.NumberCategory;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.polarisoffice6.panel.kit.PanelList;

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
        // Called for its side effect: the interface is made for the application before the screen
        // starts. The no-argument getInterface() below relies on it.
        EvInterface.getInterface(RuntimeEnvironment.getApplication());
        // number_type picks the category. INTCMD 19 is the value the number panel starts these
        // screens with.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("number_type", category).putExtra("INTCMD", 19);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(PanelList list, int row) {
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

        // The row count is whatever the engine reports for these arguments, not a fixed number.
        assertEquals(EvInterface.getInterface().IGetSheetDateFormatCodeCount(1, 0), list.getLinearBtnList().size());
        assertEquals("dddd, mmmm d, yyyy", text(list, 1));
        list.getLinearBtnList().get(1).performClick();
        // The selection is the row index of the clicked format.
        assertEquals(1, list.getSelection());      // the format handed to the engine on done
        // Done sets RESULT_OK and returns the category under "type".
        date.onMenuCommand(0);                      // the action bar's done

        assertEquals(Activity.RESULT_OK, shadowOf(date).getResultCode());
        assertEquals(NumberCategory.DATE, shadowOf(date).getResultIntent().getIntExtra("type", 0));
    }
}
