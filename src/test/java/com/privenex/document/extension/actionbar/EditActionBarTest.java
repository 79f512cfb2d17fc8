package com.privenex.document.extension.actionbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privenex.document.sheet.SheetActivity;
import com.privenex.document.sheet.activities.SheetSortActivity;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The editors' shared action bar: switching to edit mode tells so; its menu lists the commands with their titles and its items reach their jobs. */
@RunWith(RobolectricTestRunner.class)
public class EditActionBarTest {

    private static Activity openSheet() throws Exception {
        File book = new File(RuntimeEnvironment.getApplication().getFilesDir(), "book.xlsx");
        Files.write(book.toPath(), new byte[] { 1 });
        EvInterface.getInterface(RuntimeEnvironment.getApplication());
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SheetActivity.class)
                .putExtra("INTCMD", 0).putExtra("key_filename", book.getPath());
        return Robolectric.buildActivity(SheetActivity.class, open).setup().get();
    }

    /** Chooses the item of that id in the edit bar's menu. */
    private static void choose(Activity sheet, int item) {
        sheet.findViewById(R.id.actionbar_edit_root).findViewById(R.id.actionbar_menu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void editModeIsToldAndTheMenuListsItsCommands() throws Exception {
        Activity sheet = openSheet();
        View viewBar = sheet.findViewById(R.id.actionbar_view_root);

        viewBar.findViewById(R.id.actionbar_edit_mode).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View toast = ShadowToast.getLatestToast().getView();
        assertEquals(View.VISIBLE, toast.findViewById(R.id.toast_edit_text).getVisibility());
        assertEquals(View.GONE, toast.findViewById(R.id.toast_view_text).getVisibility());

        sheet.findViewById(R.id.actionbar_edit_root).findViewById(R.id.actionbar_menu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View viewMode = menu.getContentView().findViewById(281);
        assertEquals("View mode", ((TextView) viewMode.findViewById(R.id.middle_text)).getText().toString());
        assertEquals(View.VISIBLE, viewMode.findViewById(R.id.before_image).getVisibility());
    }

    @Test
    public void menuSortFindAndViewModeDoTheirJobs() throws Exception {
        Activity sheet = openSheet();
        sheet.findViewById(R.id.actionbar_view_root).findViewById(R.id.actionbar_edit_mode).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        choose(sheet, 37);
        assertEquals(SheetSortActivity.class.getName(), shadowOf(sheet).getNextStartedActivity().getComponent().getClassName());

        choose(sheet, 281);
        assertTrue(sheet.findViewById(R.id.actionbar_view_root).isShown());
        assertEquals(View.VISIBLE, ShadowToast.getLatestToast().getView().findViewById(R.id.toast_view_text).getVisibility());

        sheet.findViewById(R.id.actionbar_view_root).findViewById(R.id.actionbar_edit_mode).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        choose(sheet, 4);
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.find_bar).getVisibility());
    }
}
