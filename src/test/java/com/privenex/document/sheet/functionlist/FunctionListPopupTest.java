/*
 * Opens the sheet editor in Robolectric, switches it to edit mode, presses the function button and
 * reads the expandable list from the latest popup window the application recorded. One test checks
 * the first row's title and syntax, then checks that clicking that row writes =ABS() into the
 * controller's cell input. The other sends a down and an up to the row's detail icon and checks
 * that group 0 expands to show the syntax.
 */
package com.privenex.document.sheet.functionlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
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

/** The sheet's function button lists the functions with their syntax; the one picked is put into the input bar once. */
@RunWith(RobolectricTestRunner.class)
public class FunctionListPopupTest {

    /** the list that the function button of the sheet, in edit mode, shows */
    private static ExpandableListView functionList(SheetActivity sheet) {
        // Edit mode has to come first: the function button is pressed only after the edit switch
        // and the idle that follows it.
        sheet.findViewById(R.id.actionbar_view_root).findViewById(R.id.actionbar_edit_mode).performClick();
        // idleFor moves the paused main looper's clock on by a second, so delayed posts from the
        // mode switch run as well as those already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        sheet.findViewById(R.id.sheet_function_button).performClick();
        // The popup is shown through the main looper, so without this idle getLatestPopupWindow
        // could return null or an earlier window.
        shadowOf(Looper.getMainLooper()).idle();
        return (ExpandableListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.ListFunction);
    }

    @Test
    public void theFunctionPickedIsPutIntoTheInputBar() throws Exception {
        SheetActivity sheet = OfficeLaunch.<SheetActivity>open("book.xlsx").get();
        ExpandableListView functions = functionList(sheet);
        // getChildAt(0) is the first visible group row, so these asserts expect ABS to be listed
        // first.
        assertEquals("ABS", ((TextView) functions.getChildAt(0).findViewById(R.id.TextFunctionTitle)).getText().toString());
        assertEquals("ABS(number)", ((TextView) functions.getChildAt(0).findViewById(R.id.TextFunctionDef)).getText().toString());

        // Position 0 and id 0 call the list's item click handling directly, as a tap on the first
        // group would.
        functions.performItemClick(functions.getChildAt(0), 0, 0);

        // The picked function arrives as an empty call, and the assert needs exactly =ABS() with
        // nothing else around it.
        assertEquals("=ABS()", ((SheetActivity2) sheet.getController()).cellInput.getText().toString());
    }

    @Test
    public void aFunctionsDetailButtonOpensItsDetailRow() throws Exception {
        ExpandableListView functions = functionList(OfficeLaunch.<SheetActivity>open("book.xlsx").get());

        View detail = functions.getChildAt(0).findViewById(R.id.icon_DetailFunction);
        long now = SystemClock.uptimeMillis();
        // The icon gets a real down and up at (1, 1) rather than performClick, so its touch
        // handling runs; both events share one down time.
        for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP })
            detail.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(functions.isGroupExpanded(0));
        // Once group 0 is expanded, child 1 of the list view is that group's first detail row,
        // directly under the group row.
        assertEquals("ABS(number)", ((TextView) functions.getChildAt(1).findViewById(R.id.TextFunctionDetail)).getText().toString());
    }
}
