/*
 * Opens each editor kind through OfficeLaunch and reads or presses the rows of the menus its
 * action bar buttons open, in view mode and, except for the PDF, in edit mode. The Engine subclass
 * replaces the shared engine interface, answers caret, edit status, word count and object queries
 * from two flags, and records the break, note, page number and print calls the menus cause;
 * tearDown puts a plain interface back and clears the PageSettings singleton. Helpers find the bar
 * of the current mode, click a button, wait on the main looper, and read or press rows of the
 * latest popup window or dialog.
 */
package com.privenex.document.extension.actionbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.privenex.document.word.WordHwpEditorTest;
import com.privenex.engine.api.page.PageSettings;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCompInterfaceMsg;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.OfficeLaunch;
import com.privenex.polarisoffice6.R;
import com.privenex.util.DisplayUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The editors' File, Menu and Insert menus, opened from their bars' own buttons in view and edit mode: every row reads in
 * words; Close closes each editor; the page break row asks the kind of break; HWP's More lists its insert items; the PDF's
 * Export writes its pages; Back closes the find bar before the editor.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorMenuRowsTest {

    /** The engine, noting the breaks, notes and page images it is asked for. */
    static final class Engine extends EvCompInterfaceMsg {
        /**
         * One entry per recorded engine call, in call order; tests compare its toString and clear
         * it between documents.
         */
        final List<String> calls = new ArrayList<>();
        /**
         * caret makes the engine report a caret, one edit status bit and five words; shape makes
         * it report a selected object once selectShape has run.
         */
        boolean caret, shape;

        Engine() {
            super(RuntimeEnvironment.getApplication());
            mInterface = this;
            ReflectionHelpers.setStaticField(PageSettings.class, "instance", null);     // the page settings talk to this engine
        }

        /**
         * When caret is false bCaret is 0; all other caret info comes unchanged from the base
         * class.
         */
        @Override public EV.CARET_INFO IGetCaretInfo_Editor() { EV.CARET_INFO info = super.IGetCaretInfo_Editor(); info.bCaret = caret ? 1 : 0; return info; }
        @Override public long IGetEditStauts_Editor() { return caret ? 0x10000000L : 0; }
        /**
         * The read aloud test sets caret so this reports five words rather than none.
         */
        @Override public EV.SUMMARY_DATA IGetSummaryData() { EV.SUMMARY_DATA data = super.IGetSummaryData(); data.nWords = caret ? 5 : 0; return data; }
        @Override public void ISetPageBreakEvent(int event) { calls.add("break " + event); }
        @Override public void ISetRefNote(int type, int option) { calls.add("note " + type); }
        @Override public void ISetFieldNumpage(int type, int format) { calls.add("page number"); }
        /**
         * Output file name and print options are joined into one entry; the PDF export test
         * expects "pages Pages 18".
         */
        @Override public void ISetPrintEx(EV.PRINT_INFO info) { calls.add("pages " + info.szOutputFilename + " " + info.nPrintOptions); }

        /** the engine's report that a shape is selected, as its callback gives it */
        void selectShape() {
            shape = true;
            // The callback takes a 64-int array; only the entries set here are nonzero.
            int[] points = new int[64];
            points[2] = 100;                // the shape's far corner
            points[3] = 80;
            points[6] = 6;
            // OnObjectPoints is called on the Native object by reflection, as the engine's own
            // callback would be, and idle then runs the UI work it posts.
            ReflectionHelpers.callInstanceMethod(Native, "OnObjectPoints", ClassParameter.from(int[].class, points));
            idle();
        }

        @Override
        public EV.BWP_OP_INFO IGetBWPOpInfo_Editor() {
            EV.BWP_OP_INFO info = super.IGetBWPOpInfo_Editor();
            // Once selectShape has set shape, caret mode and object type both read 6; before that
            // the base values pass through.
            if (shape)
                info.nCaretMode = info.nObjectType = 6;
            return info;
        }
    }

    private Engine engine;

    @Before
    public void setUp() {
        engine = new Engine();
    }

    @After
    public void tearDown() {
        // A fresh plain EvCompInterfaceMsg replaces the static interface so this recorder and its
        // flags do not reach later tests.
        ReflectionHelpers.setStaticField(EvInterface.class, "mInterface", new EvCompInterfaceMsg(RuntimeEnvironment.getApplication()));
        ReflectionHelpers.setStaticField(PageSettings.class, "instance", null);
    }

    private static void idle() {
        // Advancing the looper clock by a second also runs work posted with delays up to that
        // long, not only what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** the editor of a new document of that name, opened through its launcher's own open step (.hwp and .pdf from the office home) */
    private static ActivityController<Activity> open(String name) throws Exception {
        ActivityController<Activity> editor = name.endsWith(".hwp") || name.endsWith(".pdf")
                ? OfficeLaunch.start(OfficeLaunch.viaOfficeHome(OfficeLaunch.file(name))) : OfficeLaunch.open(name);
        // The window is reported as focused, as a window on screen would be, before any button is
        // pressed.
        editor.windowFocusChanged(true);
        return editor;
    }

    /** the bar of the mode the editor is in */
    private static View bar(Activity editor) {
        View view = editor.findViewById(R.id.actionbar_view_root);
        // Falls back to the edit bar whenever the view bar is not shown, without checking that the
        // edit bar is shown.
        return view.isShown() ? view : editor.findViewById(R.id.actionbar_edit_root);
    }

    private static void edit(Activity editor) {
        editor.findViewById(R.id.actionbar_view_root).findViewById(R.id.actionbar_edit_mode).performClick();
        idle();
    }

    /** the bar's button of that id pressed: the rows of the menu it opens, as they read */
    private static List<String> rows(Activity editor, int button) {
        bar(editor).findViewById(button).performClick();
        idle();
        // The menu is whatever popup window the application created last, so the click must have
        // just opened one.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        List<String> rows = new ArrayList<>();
        ListView file = menu.findViewById(R.id.actionbar_file_listview);
        // Menus with the file list give its adapter items first, each cast to String; rows from
        // PopoverMenuItem views follow in view order.
        for (int i = 0; file != null && i < file.getAdapter().getCount(); i++)
            rows.add((String) file.getAdapter().getItem(i));
        addItems(menu, rows);
        // The popup is dismissed so each call leaves no menu open for the next button press.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        return rows;
    }

    private static void addItems(View view, List<String> rows) {
        // A PopoverMenuItem adds its middle_text label and its children are not searched; other
        // groups are walked depth first.
        if (view instanceof PopoverMenuItem)
            rows.add(((TextView) view.findViewById(R.id.middle_text)).getText().toString());
        else if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                addItems(((ViewGroup) view).getChildAt(i), rows);
    }

    /** the row of the menu that the bar's button of that id opens, pressed (a user's pause before it) */
    private static void press(Activity editor, int button, int item) {
        bar(editor).findViewById(button).performClick();
        idle();
        ReflectionHelpers.setStaticField(DisplayUtils.class, "lastClickTime", 0L);
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView file = menu.findViewById(R.id.actionbar_file_listview);
        // item is a list position when the menu has the file list and a view id otherwise: 6 is
        // Close's position in the File list, while 4 is the id of the edit menu's Find and
        // replace.
        if (file != null)
            file.performItemClick(file.getAdapter().getView(item, null, file), item, item);
        else
            menu.findViewById(item).performClick();
        idle();
    }

    /** the list of the dialog showing now */
    private static ListView dialogList() {
        // The dialog's list is taken as the first child of its android.R.id.custom frame.
        return (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.custom)).getChildAt(0);
    }

    /**
     * Seven rows, the first reading as an empty string; every editor shows it in both modes, so
     * Close sits at position 6 and Export at 3.
     */
    private static final String FILE = "[, Save, Save as, Export, Send, Information, Close]";

    @Test
    public void everyRowOfTheEditorsMenusReadsInWords() throws Exception {
        // Each entry gives the file name, its view mode Menu rows, then its edit mode Menu and
        // Insert rows; the PDF entry has only the first two.
        String[][] menus = {
            { "words.docx", "[Bookmark, Go to page, View settings]",
                "[Find and replace, Page layout, Page break, Page background, Read aloud, Track changes, Track changes settings, Go to page, View settings]",
                "[Camera, Horizontal text box, Vertical text box, Shape, Table, Chart, Symbol, More]" },
            { "words.hwp", "[Edit mode, Bookmark, Go to page, View settings]",
                "[View mode, Find and replace, Page layout, Page break, Page background, Read aloud, Go to page, View settings]",
                "[Camera, Horizontal text box, Vertical text box, Shape, Table, Symbol, More]" },
            { "words.xlsx", "[Edit mode, Freeze, Go to cell]",
                "[View mode, Find and replace, Filter, Sort, Protect sheet, Freeze, Recalculate, Go to cell, Default column width]",
                "[Camera, Horizontal text box, Shape, Table, Chart, Symbol, Hyperlink]" },
            { "words.pptx", "[Edit mode, Show notes, Go to slide, View settings]",
                "[View mode, Show notes, Find and replace, Slide transition, Manage slides, Go to slide, View settings]",
                "[Camera, Record video, Online video, Horizontal text box, Vertical text box, Shape, Table, Chart, Symbol, Hyperlink]" },
            { "words.pdf", "[Single page view, Show annotations, Annotations, Reflow text, Bookmark, Go to page]" } };
        for (String[] menu : menus) {
            Activity editor = open(menu[0]).get();
            // The file name is the assertion message, so a failure names the editor.
            assertEquals(menu[0], FILE, rows(editor, R.id.actionbar_save).toString());
            assertEquals(menu[0], menu[1], rows(editor, R.id.actionbar_menu).toString());
            if (menu.length == 2)
                continue;                                   // the PDF viewer has no edit mode
            edit(editor);
            assertEquals(menu[0], FILE, rows(editor, R.id.actionbar_save).toString());
            assertEquals(menu[0], menu[2], rows(editor, R.id.actionbar_menu).toString());
            assertEquals(menu[0], menu[3], rows(editor, R.id.actionbar_insert).toString());
        }
    }

    /** the shown views of that text under the view */
    private static int shown(View view, String text) {
        // Counts the view itself when it is a shown TextView whose text equals the given text
        // exactly, then adds the counts of all its children.
        int count = view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText()) ? 1 : 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            count += shown(((ViewGroup) view).getChildAt(i), text);
        return count;
    }

    @Test
    public void aSelectedShapesPanelNamesItsStyleTabStyle() throws Exception {
        Activity slides = open("style.pptx").get();
        edit(slides);
        // The shape is selected through the engine's callback before the property button is
        // pressed.
        engine.selectShape();
        bar(slides).findViewById(R.id.actionbar_property).performClick();
        idle();
        // Exactly one shown "Style" means the tab name is neither missing nor shown twice in the
        // window.
        assertEquals(1, shown(slides.getWindow().getDecorView(), "Style"));
    }

    @Test
    public void closeClosesEveryEditorInBothModes() throws Exception {
        for (String name : new String[] { "close.docx", "close.hwp", "close.xlsx", "close.pptx", "close.pdf" }) {
            for (boolean editing : new boolean[] { false, true }) {
                if (editing && name.endsWith(".pdf"))
                    continue;
                Activity editor = open(name).get();
                if (editing)
                    edit(editor);
                press(editor, R.id.actionbar_save, 6);                     // the File menu's last row
                // Each name and mode pair gets a fresh editor, and the message shows which pair
                // failed to finish.
                assertTrue(name + " editing " + editing, editor.isFinishing());
            }
        }
    }

    @Test
    public void pageBreakAsksTheKindOfBreakAndSetsIt() throws Exception {
        for (String name : new String[] { "breaks.hwp", "breaks.docx" }) {
            Activity editor = open(name).get();
            edit(editor);
            // Id 352 opens the kind dialog; its rows are read and chosen with WordHwpEditorTest's
            // helpers, the first kind now and the second after reopening.
            press(editor, R.id.actionbar_menu, 352);
            ListView kinds = dialogList();
            assertEquals("[Page break, Column break, Section break (next page), Section break (continuous), Section break (even page), "
                    + "Section break (odd page)]", WordHwpEditorTest.rows(kinds));
            WordHwpEditorTest.choose(kinds, 0);
            press(editor, R.id.actionbar_menu, 352);
            WordHwpEditorTest.choose(dialogList(), 1);
            assertEquals(name, "[break 8, break 9]", engine.calls.toString());   // a page break as Insert > More sends it, then a column break
            // The engine is shared by both documents, so its record is cleared before the next
            // one.
            engine.calls.clear();
        }
    }

    @Test
    public void readAloudFromTheMenuShowsTheReadingBarAndItsTitle() throws Exception {
        // A resolvable TTS service is registered with the package manager so a text-to-speech
        // engine can be found under Robolectric.
        ResolveInfo speaker = new ResolveInfo();
        speaker.serviceInfo = new ServiceInfo();
        speaker.serviceInfo.packageName = "com.example.tts";
        speaker.serviceInfo.name = "Speaker";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(TextToSpeech.Engine.INTENT_ACTION_TTS_SERVICE), speaker);
        engine.caret = true;                                                // a document with words
        for (String name : new String[] { "aloud.docx", "aloud.hwp" }) {
            Activity editor = open(name).get();
            edit(editor);
            press(editor, R.id.actionbar_menu, 7);                          // Read aloud
            View bar = editor.findViewById(R.id.tts_bar);
            // A positive height shows the reading bar was laid out, not only made visible.
            assertTrue(name, bar.isShown() && bar.getHeight() > 0);
            assertEquals(name, 1, shown(editor.getWindow().getDecorView(), "Read aloud"));
        }
    }

    @Test
    public void hwpsMoreListsItsInsertItemsThoseTheCaretAllowsEnabled() throws Exception {
        Activity hwp = open("more.hwp").get();
        edit(hwp);
        // Id 133 on the Insert button's menu opens the More dialog.
        press(hwp, R.id.actionbar_insert, 133);
        ListView items = dialogList();
        assertEquals("[Page break, Header and footer, Page number, Bookmark, Footnote, Endnote]", WordHwpEditorTest.rows(items));
        assertFalse(items.getAdapter().isEnabled(0));                      // no caret yet
        // The dialog is dismissed so the next press shows a new one after caret is set.
        ShadowDialog.getLatestDialog().dismiss();

        engine.caret = true;
        press(hwp, R.id.actionbar_insert, 133);
        items = dialogList();
        assertTrue(items.getAdapter().isEnabled(0));
        // Header and footer stays disabled even with a caret, while Page break becomes enabled.
        assertFalse(items.getAdapter().isEnabled(1));                      // no header and footer in HWP
        WordHwpEditorTest.choose(items, 2);                                // Page number, as in Word
        press(hwp, R.id.actionbar_insert, 133);
        WordHwpEditorTest.choose(dialogList(), 5);
        // Choosing position 2 records "page number" and position 5 records a note of type 3.
        assertEquals("[page number, note 3]", engine.calls.toString());    // a page number, an endnote
    }

    @Test
    public void thePdfsExportWritesItsPagesAsImagesOnAPhoneAndATablet() throws Exception {
        for (String qualifiers : new String[] { "", "+sw720dp" }) {
            // The second run adds sw720dp to the configuration; the first keeps the default one.
            if (!qualifiers.isEmpty())
                RuntimeEnvironment.setQualifiers(qualifiers);
            engine.calls.clear();
            // The qualifiers go into the file name, so the two runs open different documents.
            Activity pdf = open("pages" + qualifiers + ".pdf").get();
            press(pdf, R.id.actionbar_save, 3);                             // Export
            // Export may start a save screen for result or show a dialog; both paths are handled,
            // and a started screen is built from its own intent.
            ShadowActivity.IntentForResult request = shadowOf(pdf).getNextStartedActivityForResult();
            Activity screen = request == null ? null
                    : Robolectric.buildActivity(Class.forName(request.intent.getComponent().getClassName()).asSubclass(Activity.class), request.intent).setup().get();
            AlertDialog dialog = screen == null ? (AlertDialog) ShadowDialog.getLatestDialog() : null;
            // Both paths use the same name field and format picker, looked up from the screen's or
            // the dialog's decor view.
            View export = screen != null ? screen.getWindow().getDecorView() : dialog.getWindow().getDecorView();
            if (dialog != null)
                assertEquals("Export", ((TextView) export.findViewById(R.id.myTitle)).getText().toString());
            ((EditText) export.findViewById(R.id.saveas_editname)).setText("Pages");
            export.findViewById(R.id.saveas_editformat).performClick();
            ViewGroup formats = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.save_as_gridview);
            formats.getChildAt(1).findViewById(R.id.button).performClick();       // png
            if (screen == null) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            } else {
                screen.findViewById(R.id.common_actionbar_image_button).performClick();
                // The save screen's result is handed back to the PDF editor by hand, as the system
                // would deliver it when the screen finishes.
                shadowOf(pdf).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
            }
            idle();
            // The recorded print call carries the typed name Pages and options 18 on both
            // configurations.
            assertEquals(qualifiers, "[pages Pages 18]", engine.calls.toString());
        }
    }

    /** the Back key as the window hands it on */
    private static void back(Activity editor) {
        ReflectionHelpers.setStaticField(DisplayUtils.class, "lastClickTime", 0L);          // a user's pause before it
        // Sending both key actions through ViewRootImpl.dispatchInputEvent, reached by reflection,
        // takes the key through the window's whole dispatch path rather than straight to the
        // activity.
        for (int action : new int[] { KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP })
            ReflectionHelpers.callInstanceMethod(editor.getWindow().getDecorView().getViewRootImpl(), "dispatchInputEvent",
                    ClassParameter.from(InputEvent.class, new KeyEvent(action, KeyEvent.KEYCODE_BACK)));
        idle();
    }

    @Test
    public void backClosesTheFindBarFirst() throws Exception {
        for (String name : new String[] { "find.docx", "find.hwp", "find.xlsx", "find.pptx", "find.pdf" }) {
            for (boolean editing : new boolean[] { false, true }) {
                if (editing && name.endsWith(".pdf"))
                    continue;
                // Edit runs open an "edit-" prefixed document, so each pass starts with its own
                // new document.
                Activity editor = open((editing ? "edit-" : "") + name).get();
                if (editing)
                    edit(editor);
                View bar = bar(editor);
                // In edit mode Find is reached from the Menu popup by id 4; in view mode the bar
                // has its own find button.
                if (editing) {
                    press(editor, R.id.actionbar_menu, 4);                  // Find and replace
                } else {
                    bar.findViewById(R.id.actionbar_find).performClick();
                    idle();
                }
                assertTrue(name, editor.findViewById(R.id.find_bar).isShown());

                back(editor);

                assertFalse(name + " editing " + editing, editor.findViewById(R.id.find_bar).isShown());
                // bar was found before Find opened; it must still be shown and the editor must not
                // be finishing, so Back closed only the find bar.
                assertTrue(name + " editing " + editing, bar.isShown() && !editor.isFinishing());
            }
        }
    }
}
