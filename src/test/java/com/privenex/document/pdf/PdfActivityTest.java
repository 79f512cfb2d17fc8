/*
 * Drives the PDF screen in Robolectric. Each test writes a small PDF, installs its own engine and
 * launches the screen through the launcher's open step. It then presses action bar buttons and
 * popup items, or feeds touches and engine callbacks, and checks the engine's page and screen
 * state or the next activity started. Screens that the PDF screen starts are not run for real: a
 * test reads the recorded intent, builds that activity itself and relays a result back when one is
 * needed. The After method closes the engine and puts back the one installed before, so tests can
 * run in any order.
 */
package com.privenex.document.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.privenex.office.evengine.EvCompInterfaceMsg;
import com.privenex.office.evengine.EvInterface;
import com.privenex.document.slide.AllocatePageActivity;
import com.privenex.polarisoffice6.OfficeLaunch;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.PortingUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/** A PDF opens in the PDF screen from the launcher's intent; its outline, its presentation from the current page, a sticky note made from a tap and the page move work; a link's run item without a browser leaves the show open. */
@RunWith(RobolectricTestRunner.class)
public class PdfActivityTest {

    /** The engine the screens use here (a test before may have left its own fake); the one before comes back after. */
    static final class Engine extends EvCompInterfaceMsg {
        /**
         * Field initializers run after super(...) returns and before the constructor body, so this
         * captures mInterface as it stood before this object installs itself.
         */
        final EvInterface previous = mInterface;

        Engine() {
            super(RuntimeEnvironment.getApplication());
            mInterface = this;
        }

        /**
         * Called from restoreEngine; without it, the next test class would still find this engine
         * as the shared interface.
         */
        void restore() { mInterface = previous; }
    }

    /**
     * Set by open, and the After method uses it, so every test here opens a document first.
     */
    private Engine engine;
    /**
     * Kept so a test can drive the PDF screen's lifecycle, as the leave-and-return test does.
     */
    private ActivityController<PdfActivity> controller;

    @After
    public void restoreEngine() {
        // The document is closed and both listeners dropped while this engine is still the one
        // installed, before the previous engine is put back.
        engine.IClose();
        engine.ISetEngineListener(null, null, null);   // the PDF screens no longer listen
        engine.ISetListener(null, null, null);
        engine.restore();
    }

    /** the system hands the surface its size */
    private static void showSurface(SurfaceView view, int width, int height) {
        // Robolectric gives the SurfaceView a fake holder. Calling each registered callback's
        // created and then changed, with format 0, is what a real surface does when it appears,
        // and the one-second idle runs whatever the callbacks posted to the main thread.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, 0, width, height);
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /**
     * Opens a three-page PDF with a two-item outline through the launcher's open step: a phone's OfficeLauncher,
     * a tablet's office home (OfficeLauncher refuses a PDF on a tablet).
     */
    private PdfActivity open(boolean tablet) throws Exception {
        // The file lists three Page objects under a Pages count of 3, and an outline whose two
        // items point at objects 2 and 4, the first and third pages. The page count assertion
        // below depends on the engine reading this.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "report.pdf");
        Files.write(file.toPath(), ("%PDF-1.4\n1 0 obj << /Type /Pages /Count 3 >> endobj\n2 0 obj << /Type /Page >> endobj\n"
                + "3 0 obj << /Type /Page >> endobj\n4 0 obj << /Type /Page >> endobj\n5 0 obj << /Type /Outlines >> endobj\n"
                + "6 0 obj << /Title (Intro) /Parent 5 0 R /Dest [2 0 R /Fit] >> endobj\n"
                + "7 0 obj << /Title (Results) /Parent 5 0 R /Dest [4 0 R /Fit] >> endobj\n").getBytes(StandardCharsets.US_ASCII));
        // The engine must be installed before the launch so that the PDF screen it starts talks to
        // it.
        engine = new Engine();
        // A tablet opens through the office home and a phone through the viewer intent; both
        // return the controller of the PDF screen.
        controller = OfficeLaunch.start(tablet ? OfficeLaunch.viaOfficeHome(file) : OfficeLaunch.viaViewer(file));
        PdfActivity activity = controller.get();
        assertEquals(3, EvInterface.getInterface().IGetConfig().nTotalPages);
        return activity;
    }

    private PdfActivity open() throws Exception {
        return open(false);
    }

    /** presses an action bar button and the item of the menu it opens */
    private static void menu(Activity activity, int buttonId, int itemId) {
        // The idle after the button lets the popup show before it is searched. The item is found
        // by id in the most recently shown popup window, and the second idle runs what its click
        // posted.
        activity.findViewById(buttonId).performClick();
        ShadowLooper.idleMainLooper();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(itemId).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theOutlineListsItsItemsAndGoesToTheOneTapped() throws Exception {
        PdfActivity pdf = open();
        menu(pdf, R.id.actionbar_menu, 100);
        // The outline screen is not started for real; it is built from the recorded intent, and
        // its two rows come from the PDF's two outline items.
        PdfBookmarkActivity bookmarks = Robolectric.buildActivity(PdfBookmarkActivity.class, shadowOf(pdf).getNextStartedActivity()).setup().get();
        ListView list = (ListView) bookmarks.findViewById(R.id.toc_list_view);
        assertEquals(2, list.getCount());

        // x sits 5 px inside the list's right edge and y at the vertical middle of the second row,
        // so a down and an up 50 ms apart make a tap on the second outline item.
        float x = list.getWidth() - 5, y = list.getChildAt(1).getTop() + list.getChildAt(1).getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));

        assertEquals(3, EvInterface.getInterface().IGetConfig().nCurPage);   // "Results" goes to the third page
        // Going to an item also finishes the outline screen.
        assertTrue(bookmarks.isFinishing());
    }

    @Test
    public void thePresentationFromTheCurrentPageMovesToTheNextPage() throws Exception {
        PdfActivity pdf = open();
        menu(pdf, R.id.actionbar_full, 340);
        Intent intent = shadowOf(pdf).getNextStartedActivityForResult().intent;
        // LAST_PAGE_NUM of 3 means the show runs through to the document's last page.
        assertEquals(3, intent.getIntExtra("LAST_PAGE_NUM", 0));
        PdfPresentationActivity show = Robolectric.buildActivity(PdfPresentationActivity.class, intent).setup().get();
        // Until the surface reports a size the show has nothing to draw on; the asserts below
        // check that the engine took that size as its screen.
        showSurface((SurfaceView) show.findViewById(R.id.slide_show_image), 470, 320);
        assertEquals(470, EvInterface.getInterface().IGetScreenPos().nWidth);   // the show's screen, its pages drawn at that size
        assertEquals(320, EvInterface.getInterface().IGetScreenPos().nHeight);

        // One press on next moves the show one page on, and the preview seek bar follows the page.
        show.findViewById(R.id.slide_show_page_next).performClick();

        assertEquals(2, EvInterface.getInterface().IGetConfig().nCurPage);
        assertEquals(50, show.previewSeekBar.getProgress());
    }

    @Test
    public void theRunItemOfALinkOnADeviceWithoutABrowserLeavesTheShowOpen() throws Exception {
        PdfActivity pdf = open();
        menu(pdf, R.id.actionbar_full, 340);
        PdfPresentationActivity show = Robolectric.buildActivity(PdfPresentationActivity.class, shadowOf(pdf).getNextStartedActivityForResult().intent).setup().get();
        SurfaceView page = (SurfaceView) show.findViewById(R.id.slide_show_image);
        showSurface(page, 470, 320);
        // With checkActivities on, Robolectric throws when an intent resolves to no activity,
        // which is the case of a device without a browser.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);    // nothing opens a web page

        // a finger held on a link: the engine reports the link, the long press brings up its menu
        long now = SystemClock.uptimeMillis();
        // Between the down and the up, the link callback is called by reflection on the engine's
        // Native field, as if the engine had found a link under the finger. Its rectangle, 90 to
        // 110 on both axes, contains the 100,100 touch point.
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(engine, "Native"), "OnPDFHyperLink", ClassParameter.from(String.class, "https://example.com/"),
                ClassParameter.from(int.class, 90), ClassParameter.from(int.class, 90), ClassParameter.from(int.class, 110), ClassParameter.from(int.class, 110));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The up comes 1000 ms after the down, so the finger counts as held rather than tapped.
        page.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_UP, 100, 100, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The popup item with id 1 is pressed; the show must stay open after it.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(1).performClick();

        assertFalse(show.isFinishing());
    }

    @Test
    public void aTapAndTheStickyNoteItemMakeANoteTheAnnotationListLists() throws Exception {
        PdfActivity pdf = open();
        View page = pdf.findViewById(R.id.EvBaseView);
        long now = SystemClock.uptimeMillis();
        // A quick tap at 100,120 on the page view brings up a popup once the posted work has run,
        // and its item 12 is then pressed.
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 120, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 120, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(12).performClick();   // the sticky note

        menu(pdf, R.id.actionbar_menu, 112);
        // The list screen is built from the next started intent and counts the note just made.
        PdfAnnotListActivity list = Robolectric.buildActivity(PdfAnnotListActivity.class, shadowOf(pdf).getNextStartedActivity()).setup().get();
        assertEquals(1, list.annotCount);
    }

    @Test
    public void pageMoveAsksForAPageAndGoesThere() throws Exception {
        PdfActivity pdf = open();
        menu(pdf, R.id.actionbar_menu, 297);
        // The page number field is the dialog's focused view, so it is reached through
        // getCurrentFocus.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.getCurrentFocus()).setText("3");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(3, EvInterface.getInterface().IGetConfig().nCurPage);
    }

    @Test
    public void thePageTypedBeforeLeavingTheAppIsTheOneItGoesToOnReturn() throws Exception {
        PdfActivity pdf = open();
        menu(pdf, R.id.actionbar_menu, 297);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.getCurrentFocus()).setText("3");
        // Pause through resume stands for leaving the app and coming back while the dialog is
        // open; the typed 3 must survive it.
        controller.pause().stop().restart().start().resume();
        ShadowLooper.idleMainLooper();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(3, EvInterface.getInterface().IGetConfig().nCurPage);
    }

    /** the presentation that the page range's result starts: its first and last page */
    private static String presentation(PdfActivity pdf) {
        // Reads the last intent started for a result and checks that it targets the presentation
        // screen, so callers can compare ranges as first-last strings such as 2-3.
        Intent show = shadowOf(pdf).getNextStartedActivityForResult().intent;
        assertEquals(PdfPresentationActivity.class.getName(), show.getComponent().getClassName());
        return show.getIntExtra("START_PAGE_NUM", 0) + "-" + show.getIntExtra("LAST_PAGE_NUM", 0);
    }

    @Test
    public void aPhoneAsksThePageRangeInADialogAndPresentsIt() throws Exception {
        PdfActivity pdf = open();
        menu(pdf, R.id.actionbar_full, 341);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // In this dialog the rows field holds the last page, filled in as 3, and the columns field
        // holds the first page; typing 2 there gives the range 2-3.
        assertEquals("3", ((EditText) dialog.findViewById(R.id.split_cell_rows_edittext)).getText().toString());   // the last page
        ((EditText) dialog.findViewById(R.id.split_cell_columns_edittext)).setText("2");

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("2-3", presentation(pdf));
    }

    @Test
    public void aTabletAsksThePageRangeOnItsOwnScreenAndPresentsIt() throws Exception {
        // Tablet qualifiers, then PortingUtil.init so the app re-reads the screen size. The
        // finally block restores the phone qualifiers and re-runs init so later tests are not left
        // on a tablet.
        RuntimeEnvironment.setQualifiers("sw600dp-w1024dp-h768dp");
        PortingUtil.init();
        try {
            PdfActivity pdf = open(true);
            menu(pdf, R.id.actionbar_full, 341);
            Intent asked = shadowOf(pdf).getNextStartedActivityForResult().intent;
            // On a tablet the range is asked on its own screen, built here from the intent that
            // the PDF screen started for a result.
            AllocatePageActivity range = Robolectric.buildActivity(AllocatePageActivity.class, asked).setup().get();
            assertEquals("3", ((EditText) range.findViewById(R.id.split_cell_rows_edittext)).getText().toString());
            ((EditText) range.findViewById(R.id.split_cell_columns_edittext)).setText("2");
            range.findViewById(R.id.common_actionbar_text_button).performClick();    // the action bar's done

            // Robolectric does not pass the range screen's result back by itself, so its result
            // code and intent are handed to the PDF screen here.
            shadowOf(pdf).receiveResult(asked, shadowOf(range).getResultCode(), shadowOf(range).getResultIntent());
            assertEquals("2-3", presentation(pdf));
        } finally {
            RuntimeEnvironment.setQualifiers("sw320dp-w320dp-h470dp");
            PortingUtil.init();
        }
    }
}
