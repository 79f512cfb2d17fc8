/*
 * Opens a workbook through the launcher, switches the sheet to edit mode and types "=BIN2" into
 * the formula input key by key. It then checks that the function popup offers exactly one name and
 * that choosing it rewrites the input to "=BIN2DEC()", the name followed by empty brackets.
 */
package com.privenex.document.sheet.function;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.privenex.document.sheet.SheetActivity;
import com.privenex.document.sheet.activities.SheetActivity2;
import com.privenex.polarisoffice6.OfficeLaunch;
import com.privenex.polarisoffice6.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The function names offered while a formula is typed in the sheet editor's input bar; a tap on one completes the formula. */
@RunWith(RobolectricTestRunner.class)
public class FunctionAutoCompleteTest {

    @Test
    public void aNameWithADigitIsOfferedAndCompletesTheFormula() throws Exception {
        SheetActivity sheet = OfficeLaunch.<SheetActivity>open("functions.xlsx").get();
        SheetActivity2 editor = (SheetActivity2) sheet.getController();
        EditText input = (EditText) sheet.findViewById(R.id.sheet_function_edit);
        // Edit mode is turned on, and the looper idled, before the input takes focus and text.
        sheet.findViewById(R.id.actionbar_view_root).findViewById(R.id.actionbar_edit_mode).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        input.requestFocus();
        for (char key : "=BIN2".toCharArray())      // typed key by key: the start of BIN2DEC
            input.getText().insert(input.getSelectionEnd(), String.valueOf(key));
        shadowOf(Looper.getMainLooper()).idle();

        FunctionAutoComplete suggestions = editor.functionPopups.autoComplete;
        ListView list = (ListView) suggestions.popupView.findViewById(R.id.function_list);
        assertEquals(true, suggestions.isShowing());
        assertEquals(1, list.getAdapter().getCount());
        // Chooses the first entry by position, with no item view and id 0.
        list.performItemClick(null, 0, 0);

        assertEquals("=BIN2DEC()", input.getText().toString());
    }
}
