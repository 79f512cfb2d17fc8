/*
 * Opens the sheet editor with a sw720dp configuration and enters edit mode. It then presses the
 * function button once for each quick button and once more for the list. Each time, open checks
 * that the latest popup is a FunctionMenuPopup that is showing and laid out. The cell input is
 * emptied before each press, so each assertion sees only the text that one click wrote.
 */
package com.privenex.document.sheet.functionlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privenex.document.sheet.SheetActivity;
import com.privenex.document.sheet.activities.SheetActivity2;
import com.privenex.polarisoffice6.OfficeLaunch;
import com.privenex.polarisoffice6.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** On a tablet the sheet's function button opens the function popup: its five buttons and its list put their function into the input bar. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw720dp")
public class FunctionMenuPopupTest {

    @Test
    public void buttonsAndListPutTheirFunctionIntoTheInputBar() throws Exception {
        SheetActivity sheet = OfficeLaunch.<SheetActivity>open("book.xlsx").get();
        sheet.findViewById(R.id.actionbar_view_root).findViewById(R.id.actionbar_edit_mode).performClick();
        // The one-second idle lets the edit switch finish before the input bar's function button
        // is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The same EditText is read after every click in the test.
        EditText input = ((SheetActivity2) sheet.getController()).cellInput;

        // The two arrays are paired by index, e.g. index 1 pairs the avg button with =AVERAGE(),
        // so their orders must match.
        int[] buttons = { R.id.sheet_function_button_sum, R.id.sheet_function_button_avg, R.id.sheet_function_button_count,
                R.id.sheet_function_button_max, R.id.sheet_function_button_min };
        String[] functions = { "=SUM()", "=AVERAGE()", "=COUNT()", "=MAX()", "=MIN()" };
        for (int i = 0; i < buttons.length; i++) {
            // Without this clear, a later function would be compared against text the earlier ones
            // left behind.
            input.setText("");
            // open is called again for each button, so every click goes to the popup shown most
            // recently.
            View popup = open(sheet);
            popup.findViewById(buttons[i]).performClick();
            assertEquals(functions[i], input.getText().toString());
        }

        input.setText("");
        ListView list = (ListView) open(sheet).findViewById(R.id.sheet_function_popup_list);
        // The popup's content was checked to have a height above zero, so the list has rows laid
        // out and child 0 is the first.
        View first = list.getChildAt(0);
        assertEquals("IF", ((TextView) first.findViewById(R.id.tv_sheet_list_popup)).getText().toString());
        list.performItemClick(first, 0, 0);
        assertEquals("=IF()", input.getText().toString());
    }

    /** presses the input bar's function button: the popup it shows */
    private static View open(SheetActivity sheet) {
        sheet.findViewById(R.id.sheet_function_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // instanceof is false for null too, so this one assert rejects both a missing popup and
        // one of another class.
        assertTrue(popup instanceof FunctionMenuPopup && popup.isShowing());
        View content = popup.getContentView();
        // isShown needs the view and all its ancestors visible and attached, and a height above
        // zero shows the view was measured and laid out, not only created.
        assertTrue(content.isShown() && content.getHeight() > 0);
        return content;
    }
}
