package com.privenex.document.word;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privenex.chart.format.TransitionManager;
import com.privenex.hyperlink.HyperLinkBase;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCompInterfaceMsg;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.OfficeLaunch;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.PortingUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The word and HWP editors' popups, shown by a touch on the page after Edit, and what each of their items does. */
@RunWith(RobolectricTestRunner.class)
public class WordHwpPopupTest {

    /**
     * The engine of a page with text, and an object of the type {@link #object} at (40, 40)-(200, 160): a tap places
     * the caret there (on the object: selects it), a finger drawn across the text marks words; it notes what it is told.
     */
    static final class Engine extends EvCompInterfaceMsg {
        final List<String> calls = new ArrayList<>();
        /**
         * count starts at 1, one object selected; tests raise it to report several.
         */
        int object, caretMode, objectType, bCaret, caretX, caretY, count = 1, cells;
        /** what the engine allows: select all, cut, copy, paste, a format to copy, a format to paste */
        long status = 0x400 | 0x800000 | 0x400000 | 0x200 | 0x8000 | 0x10000;
        private int downX, downY, markY;
        private boolean moved;

        Engine() {
            super(RuntimeEnvironment.getApplication());
            mInterface = this;
            // the link and group calls go to the engine of the first HyperLinkBase / TransitionManager made in this sandbox
            ReflectionHelpers.setStaticField(HyperLinkBase.class, "instance", null);
            ReflectionHelpers.setStaticField(TransitionManager.class, "instance", null);
        }

        /** the engine's report of what is selected, as its callback gives it */
        private void report(int type, int x1, int y1, int x2, int y2) {
            // Set before the callback, so queries the editor makes during it see the new type.
            objectType = type;
            int[] points = new int[64];
            points[0] = x1;
            points[1] = y1;
            points[2] = x2;
            points[3] = y2;
            points[6] = type;
            points[35] = count;                          // the number of objects selected
            ReflectionHelpers.callInstanceMethod(Native, "OnObjectPoints", ClassParameter.from(int[].class, points));
        }

        @Override
        public void IHIDAction(int action, int x, int y, int button, int time, int flag) {
            if (action == 0) {
                downX = x;
                downY = y;
                moved = false;
            } else if (action == 1) {                   // words marked from the press to the finger
                moved = true;
                caretMode = 2;
                bCaret = 2;
                markY = downY;
                report(3, downX, downY, x, y + 20);
            } else if (action == 2 && !moved && !(objectType == 3 && Math.abs(y - markY) < 20)) {   // a tap on marked words keeps them
                // The object covers x 40 to 199 and y 40 to 159. A tap at (100, 100) selects it,
                // while one at (300, 200) places the caret.
                if (object != 0 && x >= 40 && x < 200 && y >= 40 && y < 160) {
                    caretMode = 6;
                    bCaret = 0;
                    report(object, 40, 40, 200, 160);
                } else {                                 // the caret at the point
                    caretMode = 1;
                    bCaret = 1;
                    caretX = x;
                    caretY = y;
                    report(0, 0, 0, 0, 0);
                }
            }
        }

        @Override
        public EV.BWP_OP_INFO IGetBWPOpInfo_Editor() {
            EV.BWP_OP_INFO info = super.IGetBWPOpInfo_Editor();
            info.nCaretMode = caretMode;
            info.nObjectType = objectType;
            info.nStatusOP = status;
            return info;
        }

        @Override
        public EV.CARET_INFO IGetCaretInfo_Editor() {
            EV.CARET_INFO caret = super.IGetCaretInfo_Editor();
            caret.bCaret = bCaret;
            caret.nX = caretX;
            caret.nY = caretY;
            caret.nWidth = 2;
            // A caret at y 200 is 20 high and ends at 220, where the tests tap for its handle.
            caret.nHeight = 20;
            return caret;
        }

        /** a picture may be replaced */
        @Override
        public EV.BWP_GRAP_ATTR_INFO IGetBWPGrapAttrInfo_Editor() {
            EV.BWP_GRAP_ATTR_INFO info = super.IGetBWPGrapAttrInfo_Editor();
            info.bReplacementAllowed = 1;
            return info;
        }

        /** the marked words, and the text after the caret and the words of the document that read aloud reads */
        @Override public String IGetMarkString() { return "minutes"; }
        @Override public String IGetCaretAfterString(int length) { return "of the meeting"; }
        @Override public EV.SUMMARY_DATA IGetSummaryData() { EV.SUMMARY_DATA data = super.IGetSummaryData(); data.nWords = 4; return data; }

        @Override public void IClearAllFormat() { calls.add("clear formats"); }
        @Override public void ISetFormCopyPaste(int mode) { calls.add("format " + mode); }
        @Override public void ISetFrameGroup(int group) { calls.add("group " + group); }
        @Override public void IEditDocument(int type, int option, String text, int mode) { calls.add("edit " + type); }
        @Override public void ICharInsert(int type, int code, int x, int y) { calls.add("char " + type + " " + code); }
        @Override public void ISelectAll() { calls.add("select all"); }
        @Override public void IClearFrameSet() { calls.add("clear frame set"); }
        /** the table's cells selected (object 2): what may be done with them */
        @Override public int IGetBWPCellStatusInfo() { return cells; }
        @Override public void ICellMergeSeparate(int cmd, int rows, int cols) { calls.add("merge " + cmd); }
    }

    /**
     * JUnit makes a new instance for each test, so each test gets a fresh engine, installed by its
     * constructor.
     */
    private final Engine engine = new Engine();

    @After
    public void plainEngine() {
        ReflectionHelpers.setStaticField(EvInterface.class, "mInterface", new EvCompInterfaceMsg(RuntimeEnvironment.getApplication()));
        // Resets to the phone after every test, so tests that call tablet() or change qualifiers
        // need no finally.
        RuntimeEnvironment.setQualifiers("sw320dp-w320dp-h470dp");
        PortingUtil.init();
    }

    private static void tablet() {
        RuntimeEnvironment.setQualifiers("sw600dp-w1024dp-h768dp");
        PortingUtil.init();
    }

    private static void idle() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** a new document of that name opened as its launcher opens it (a .docx by the viewer's, a .hwp by the office home's), Edit pressed */
    private static Activity edit(String name) throws Exception {
        // A .hwp goes through the office home, any other name through the viewer.
        Activity editor = OfficeLaunch.start(name.endsWith(".hwp") ? OfficeLaunch.viaOfficeHome(OfficeLaunch.file(name))
                : OfficeLaunch.viaViewer(OfficeLaunch.file(name))).get();
        editor.findViewById(R.id.actionbar_view_root).findViewById(R.id.actionbar_edit_mode).performClick();
        idle();
        return editor;
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** a tap at that point of the page: the popup showing then, or null */
    private static View tap(Activity editor, int x, int y) {
        if (latestPopup() != null)
            latestPopup().dismiss();                                     // as a touch outside it does
        View page = editor.findViewById(R.id.EvBaseView);
        long t = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up at one point, 50 ms apart, with no move between, so the engine takes it as a
        // tap.
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
        // The popup was dismissed first, so one still showing now was shown by this tap; otherwise
        // the answer is null.
        PopupWindow popup = latestPopup();
        return popup != null && popup.isShowing() ? popup.getContentView() : null;
    }

    /** the words of the line at y marked by a finger drawn across them: the popup that shows */
    private static View mark(Activity editor, int y) {
        drag(editor, y);
        assertTrue(latestPopup().isShowing());
        return latestPopup().getContentView();
    }

    private static void drag(Activity editor, int y) {
        View page = editor.findViewById(R.id.EvBaseView);
        long t = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 220, y, 0));
        for (int i = 1; i <= 5; i++)
            page.dispatchTouchEvent(MotionEvent.obtain(t, t + 100 * i, MotionEvent.ACTION_MOVE, 220 + 15 * i, y, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, 295, y, 0));
        idle();
    }

    /** the popup's More: the item of that id in the menu of the other items, or null */
    private static View more(View popup, int item) {
        popup.findViewById(5).performClick();
        idle();
        return latestPopup().getContentView().findViewById(item);
    }

    private static void press(View item) {
        // An item that is present but hidden or zero-width fails here instead of being clicked
        // unseen.
        assertTrue(item.isShown() && item.getWidth() > 0);
        item.performClick();
        idle();
    }

    @Test
    public void aTapOnTheCaretOrOnASelectedObjectShowsThePopup() throws Exception {
        tablet();
        for (String name : new String[] { "report.docx", "minutes.hwp" }) {
            Activity editor = edit(name);
            engine.object = 6;                                           // a shape
            // The first tap only places the caret at (300, 200) and shows no popup.
            assertNull(name, tap(editor, 300, 200));                     // the caret placed in the text
            assertNotNull(name, tap(editor, 300, 220).findViewById(16)); // a tap on the caret's handle: its popup offers Select all
            assertNotNull(name, tap(editor, 100, 100).findViewById(5));  // the shape: its popup
        }
    }

    @Test
    public void aTapInsideSelectedCellsShowsTheirPopupWithTheTableItems() throws Exception {
        tablet();
        engine.cells = 0x100 | 0x400;                                    // the cells may be merged and all be selected
        for (String name : new String[] { "report.docx", "minutes.hwp", "talk.pptx" }) {
            Activity editor = edit(name);
            engine.object = 2;                                           // table cells
            View popup = tap(editor, 100, 100);
            assertNotNull(name, popup);
            if (name.endsWith(".pptx"))                                  // the slide's popup offers no table items
                continue;
            assertNotNull(name, more(popup, 40));                        // Insert
            assertNotNull(name, latestPopup().getContentView().findViewById(39));   // Select all cells
            engine.calls.clear();
            press(latestPopup().getContentView().findViewById(44));     // Merge
            assertEquals(name, "[merge 0]", engine.calls.toString());
        }
    }

    @Test
    public void wordsPopupCutsDeletesAndSelectsAll() throws Exception {
        tablet();
        Activity editor = edit("report.docx");
        tap(editor, 300, 200);
        press(tap(editor, 300, 220).findViewById(16));                   // Select all on the caret
        // The frame set is cleared before select all, in that order.
        assertEquals("[clear frame set, select all]", engine.calls.toString());

        engine.calls.clear();
        press(mark(editor, 300).findViewById(2));                        // Cut on marked words
        assertEquals("[edit 1]", engine.calls.toString());

        // Not reset here; the @After method restores the phone.
        RuntimeEnvironment.setQualifiers("sw320dp-w320dp-h470dp");       // a phone: Delete on a selected shape
        PortingUtil.init();
        editor = edit("shapes.docx");
        engine.object = 6;
        engine.calls.clear();
        press(tap(editor, 100, 100).findViewById(3));
        assertEquals("[char 2 8]", engine.calls.toString());
    }

    @Test
    public void clearFormatsCopyFormatAndFormatPasteGoToTheEngine() throws Exception {
        for (String name : new String[] { "report.docx", "minutes.hwp" }) {
            Activity editor = edit(name);
            engine.calls.clear();
            press(more(mark(editor, 300), 19));                          // Clear formats
            // y 300 is within 20 px of the marked line, so the words stay marked for the item.
            press(more(tap(editor, 250, 300), 20));                      // Copy format, from a tap on the words marked
            press(more(tap(editor, 250, 300), 21));                      // Format paste
            assertEquals(name, "[clear formats, format 0, format 1]", engine.calls.toString());
        }
    }

    @Test
    public void replacePictureAsksWhereTheNewPictureComesFrom() throws Exception {
        for (String name : new String[] { "report.docx", "minutes.hwp" }) {
            Activity editor = edit(name);
            engine.object = 5;                                           // a picture
            press(more(tap(editor, 100, 100), 33));
            TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.myTitle);
            assertEquals(name, editor.getString(R.string.dm_replace_image), title.getText().toString());
        }
    }

    @Test
    public void ungroupAndGroupGroupTheObjectsSelected() throws Exception {
        Activity editor = edit("report.docx");
        engine.object = 10;                                              // a group
        press(more(tap(editor, 100, 100), 46));                          // Ungroup
        // Sent as the selected-object count in the next report.
        engine.count = 2;                                                // two shapes selected: Ctrl+Shift+G groups them
        engine.object = 6;
        tap(editor, 100, 100);
        editor.getWindow().getDecorView().dispatchKeyEventPreIme(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_G, 0,
                KeyEvent.META_CTRL_ON | KeyEvent.META_SHIFT_ON));
        // Ungroup's call comes first, then that of the key.
        assertEquals("[group 2, group 1]", engine.calls.toString());
    }

    @Test
    public void readAloudReadsTheMarkedWordsInWordAndOnAnHwpTablet() throws Exception {
        // A speech service registered with the package manager, so one resolves for the reader.
        ResolveInfo ttsEngine = new ResolveInfo();
        ttsEngine.serviceInfo = new ServiceInfo();
        ttsEngine.serviceInfo.packageName = "com.example.tts";
        ttsEngine.serviceInfo.name = "Speaker";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(TextToSpeech.Engine.INTENT_ACTION_TTS_SERVICE), ttsEngine);
        for (String name : new String[] { "report.docx", "minutes.hwp" }) {
            // Only the .hwp runs on a tablet; report.docx runs first, on the phone.
            if (name.endsWith(".hwp"))
                tablet();
            Activity editor = edit(name);
            press(more(mark(editor, 300), 29));                          // Read aloud
            View bar = editor.findViewById(R.id.tts_bar);
            // The bar must be shown with a height, not only present.
            assertTrue(name, bar.isShown() && bar.getHeight() > 0);
        }

        // the slide editor speaks the marked words through its reader, from its own popup on them, and lets it go as it closes;
        // a speech engine that fails says so
        ShadowTextToSpeech.addLanguageAvailability(Locale.getDefault());
        for (int status : new int[] { TextToSpeech.SUCCESS, TextToSpeech.ERROR }) {
            ActivityController<Activity> slide = OfficeLaunch.start(OfficeLaunch.viaViewer(OfficeLaunch.file("talk.pptx")));
            slide.get().findViewById(R.id.actionbar_view_root).findViewById(R.id.actionbar_edit_mode).performClick();
            idle();
            press(more(mark(slide.get(), 300), 29));
            TextToSpeech speech = ShadowTextToSpeech.getLastTextToSpeechInstance();
            // The init result is driven by hand with each status, as a speech engine would report
            // it.
            shadowOf(speech).getOnInitListener().onInit(status);
            idle();
            if (status == TextToSpeech.SUCCESS) {
                // The marked words, as IGetMarkString gives them.
                assertEquals("minutes", shadowOf(speech).getLastSpokenText());
                slide.pause().stop().destroy();
                // Destroying the slide editor shuts its reader down.
                assertTrue(shadowOf(speech).isShutdown());
            } else {
                // After a failed init nothing is spoken, and a toast reports the failure.
                assertNull(shadowOf(speech).getLastSpokenText());
                assertEquals(slide.get().getString(R.string.toastpopup_fail_texttospeech), ShadowToast.getTextOfLatestToast());
            }
        }
    }
}
