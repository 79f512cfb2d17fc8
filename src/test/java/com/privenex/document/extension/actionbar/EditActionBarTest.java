/*
 * Opens editors through OfficeLaunch and exercises the shared action bar: the sheet editor is
 * switched to edit mode by its view bar's Edit button, after which the edit bar's menu opens as a
 * popup whose items are clicked by numeric id. Each step is followed by idling the main looper,
 * since mode switches, popups and toasts arrive through posted work. The checks look at the latest
 * toast, which bar root is shown, the next started activity, the find bar, and the pixels and
 * resources of the bar's button images.
 */
package com.privenex.document.extension.actionbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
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

/** The editors' shared action bar: Edit and the menu's View mode switch the mode and tell so; the menu's Sort and Find reach their jobs; its buttons show images that tell them apart; the word editor's edit bar shows its own save image; back in view mode the bar offers the pen. */
@RunWith(RobolectricTestRunner.class)
public class EditActionBarTest {

    /** the sheet editor opened through the launcher, switched to edit mode by its Edit button */
    private static Activity openSheetToEdit() throws Exception {
        Activity sheet = OfficeLaunch.<SheetActivity>open("book.xlsx").get();
        // Lookups are scoped to a bar root because the view and edit bars carry some of the same
        // ids, such as the menu and save buttons.
        sheet.findViewById(R.id.actionbar_view_root).findViewById(R.id.actionbar_edit_mode).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));   // a shown document switches after the keyboard is hidden
        return sheet;
    }

    /** Chooses the item of that id in the edit bar's menu. */
    private static void choose(Activity sheet, int item) {
        // The first idle lets the popup show so it can be found as the application's latest popup
        // window; the second runs what the item click posts.
        sheet.findViewById(R.id.actionbar_edit_root).findViewById(R.id.actionbar_menu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void editAndTheMenusViewModeSwitchTheModeAndTellSo() throws Exception {
        Activity sheet = openSheetToEdit();
        // After the switch to edit mode the latest toast shows its edit text and hides its view
        // text; the view text is checked again after returning.
        View toast = ShadowToast.getLatestToast().getView();
        assertEquals(View.VISIBLE, toast.findViewById(R.id.toast_edit_text).getVisibility());
        assertEquals(View.GONE, toast.findViewById(R.id.toast_view_text).getVisibility());

        sheet.findViewById(R.id.actionbar_edit_root).findViewById(R.id.actionbar_menu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Item 281 is confirmed by its label and its shown before_image before it is clicked.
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
        // Item 37 must start SheetSortActivity, read as the next activity the sheet started.
        choose(sheet, 37);
        assertEquals(SheetSortActivity.class.getName(), shadowOf(sheet).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void menuFindShowsTheFindBar() throws Exception {
        Activity sheet = openSheetToEdit();
        choose(sheet, 4);
        // Whether the find bar is on screen is judged by FindReplaceBarTest's own check.
        FindReplaceBarTest.assertOnScreen("find", sheet.findViewById(R.id.find_bar));
    }

    /** the picture that the image draws at its own size */
    private static Bitmap picture(Drawable image) {
        // A drawable without an intrinsic size reports -1, so each side is clamped to at least 1
        // pixel, since createBitmap rejects sizes below that.
        Bitmap picture = Bitmap.createBitmap(Math.max(image.getIntrinsicWidth(), 1), Math.max(image.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
        image.setBounds(0, 0, picture.getWidth(), picture.getHeight());
        image.draw(new Canvas(picture));
        return picture;
    }

    @Test
    public void theEditBarsButtonsShowImagesThatTellThemApart() throws Exception {
        ViewGroup bar = openSheetToEdit().findViewById(R.id.actionbar_edit_root).findViewById(R.id.actionbar_rightlayout);
        Bitmap before = null;
        // Only shown ImageButtons in the right-hand layout count; each must be at least 16 pixels
        // wide, fully opaque at its centre, and differ from the shown button just before it, not
        // from all earlier ones.
        for (int i = 0; i < bar.getChildCount(); i++) {
            View button = bar.getChildAt(i);
            if (!(button instanceof ImageButton) || !button.isShown())
                continue;
            Bitmap image = picture(((ImageButton) button).getDrawable());
            String name = button.getResources().getResourceEntryName(button.getId());
            assertTrue(name + " shows its image", image.getWidth() >= 16 && Color.alpha(image.getPixel(image.getWidth() / 2, image.getHeight() / 2)) == 255);
            assertFalse(name + " looks like the button before it", before != null && image.sameAs(before));
            before = image;
        }
        // before stays null when no shown ImageButton was found, so a bar with nothing to compare
        // fails here.
        assertTrue(before != null);
    }

    @Test
    public void theWordEditBarsSaveButtonShowsTheDocumentsEditImage() throws Exception {
        Activity word = OfficeLaunch.open("letter.docx").get();
        word.findViewById(R.id.actionbar_view_root).findViewById(R.id.actionbar_edit_mode).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ImageButton save = word.findViewById(R.id.actionbar_edit_root).findViewById(R.id.actionbar_save);
        // getCreatedFromResId gives the resource the save button's drawable was loaded from.
        assertEquals(R.drawable.title_ico_edit_docx_selector, shadowOf(save.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void backInViewModeTheBarOffersThePen() throws Exception {
        Activity sheet = openSheetToEdit();
        choose(sheet, 281);                                                 // View mode
        // actionbar_draw1 is looked up inside the view bar, so it must be shown there after the
        // switch back.
        assertTrue(sheet.findViewById(R.id.actionbar_view_root).findViewById(R.id.actionbar_draw1).isShown());
    }
}
