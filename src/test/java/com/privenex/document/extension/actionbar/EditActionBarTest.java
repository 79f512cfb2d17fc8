package com.privenex.document.extension.actionbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privenex.document.sheet.SheetActivity;
import com.privenex.document.sheet.activities.SheetSortActivity;
import com.privenex.polarisoffice6.OfficeLaunch;
import com.privenex.polarisoffice6.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The editors' shared action bar: Edit and the menu's View mode switch the mode and tell so; the menu's Sort and Find reach their jobs. */
@RunWith(RobolectricTestRunner.class)
public class EditActionBarTest {

    /** the sheet editor opened through the launcher, switched to edit mode by its Edit button */
    private static Activity openSheetToEdit() throws Exception {
        Activity sheet = OfficeLaunch.<SheetActivity>open("book.xlsx").get();
        sheet.findViewById(R.id.actionbar_view_root).findViewById(R.id.actionbar_edit_mode).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));   // a shown document switches after the keyboard is hidden
        return sheet;
    }

    /** Chooses the item of that id in the edit bar's menu. */
    private static void choose(Activity sheet, int item) {
        sheet.findViewById(R.id.actionbar_edit_root).findViewById(R.id.actionbar_menu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void editAndTheMenusViewModeSwitchTheModeAndTellSo() throws Exception {
        Activity sheet = openSheetToEdit();
        View toast = ShadowToast.getLatestToast().getView();
        assertEquals(View.VISIBLE, toast.findViewById(R.id.toast_edit_text).getVisibility());
        assertEquals(View.GONE, toast.findViewById(R.id.toast_view_text).getVisibility());

        sheet.findViewById(R.id.actionbar_edit_root).findViewById(R.id.actionbar_menu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View viewMode = menu.getContentView().findViewById(281);
        assertEquals("View mode", ((TextView) viewMode.findViewById(R.id.middle_text)).getText().toString());
        assertEquals(View.VISIBLE, viewMode.findViewById(R.id.before_image).getVisibility());
        viewMode.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(sheet.findViewById(R.id.actionbar_view_root).isShown());
        assertEquals(View.VISIBLE, ShadowToast.getLatestToast().getView().findViewById(R.id.toast_view_text).getVisibility());
    }

    @Test
    public void menuSortOpensTheSortScreen() throws Exception {
        Activity sheet = openSheetToEdit();
        choose(sheet, 37);
        assertEquals(SheetSortActivity.class.getName(), shadowOf(sheet).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void menuFindShowsTheFindBar() throws Exception {
        Activity sheet = openSheetToEdit();
        choose(sheet, 4);
        FindReplaceBarTest.assertOnScreen("find", sheet.findViewById(R.id.find_bar));
    }
}
