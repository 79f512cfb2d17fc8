/*
 * Drives the word and HWP editors in a Robolectric sandbox after Edit is pressed: the action bar
 * buttons, the menu key, the insert dialog, the context popup shown for marked words, and the
 * comment panel and dialog. The nested Engine's constructor installs it as the shared static
 * EvInterface for each test instance, and after each test a plain interface replaces it. The
 * engine records in order the calls it is told about, as strings, and turns a press followed by a
 * finger move into a text mark through the native callback. The helpers chain together: edit
 * enters editing, mark draws the finger and returns the popup, popupItem goes through More, and
 * insertDialog, rows and choose open a list, read it or click it. Tests that switch to tablet
 * qualifiers put the phone ones back, with PortingUtil.init, in a finally block.
 */
package com.privenex.document.word;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privenex.common.panel.TextContentPanel;
import com.privenex.hyperlink.HyperLinkBase;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCompInterfaceMsg;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.OfficeLaunch;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.hyperlink.InsertHyperlinkActivity;
import com.privenex.porting.PortingUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The word and HWP editors' own Edit button, menu key, insert dialog, context popup and comment buttons reach their jobs. */
@RunWith(RobolectricTestRunner.class)
public class WordHwpEditorTest {

    /**
     * The engine with the caret in editable text and the comments 3, 5 and 8 (5 current), noting what it is told;
     * a finger drawn across the text marks the words under it (that can take a comment), linked to {@link #link} if set.
     */
    static final class Engine extends EvCompInterfaceMsg {
        /**
         * Every override that notes a call appends one string here, in call order, so tests
         * compare either the whole list after clearing it or only its last entry.
         */
        final List<String> calls = new ArrayList<>();
        /**
         * Where the last press landed; each later move reports a mark that starts from this point.
         */
        int downX, downY;
        /**
         * Set by the first move and reset nowhere here, so from then on the op info reports a text
         * mark on which a comment and a paste are allowed.
         */
        boolean marked;
        /**
         * Null means no link, and IGetHyperLinkInfo then reports bUse false.
         */
        String link;

        Engine() {
            super(RuntimeEnvironment.getApplication());
            mInterface = this;
            ReflectionHelpers.setStaticField(HyperLinkBase.class, "instance", null);     // the links are read from this engine
        }

        /**
         * Records the mode and then calls the base, so the switch still does its usual work while
         * the test sees the mode requested.
         */
        @Override public void IChangeViewMode(int mode, int w, int h, int a, int b, int c) { calls.add("view mode " + mode); super.IChangeViewMode(mode, w, h, a, b, c); }
        /**
         * Would appear in calls if the editor dropped its handle; the Edit test expects it to be
         * absent.
         */
        @Override public void deleteInterfaceHandle(long handle) { calls.add("delete handle"); super.deleteInterfaceHandle(handle); }
        /**
         * Takes the base caret info and forces bCaret to 1 on every query.
         */
        @Override public EV.CARET_INFO IGetCaretInfo_Editor() { EV.CARET_INFO caret = super.IGetCaretInfo_Editor(); caret.bCaret = 1; return caret; }
        @Override public long IGetEditStauts_Editor() { return 0x10000000L; }
        /**
         * This override and the page number and cell ones record their arguments only and skip the
         * base, so the insert items show up as plain strings.
         */
        @Override public void ISetPageBreakEvent(int event) { calls.add("page break " + event); }
        /**
         * Comment ids in this order: from the current 5, next reaches 8, and two previous steps
         * pass 5 and reach 3.
         */
        @Override public int[] IGetMemoIDArray() { return new int[] { 3, 5, 8 }; }
        @Override public void ISetFieldNumpage(int type, int format) { calls.add("page number " + type + " " + format); }
        @Override public void ICellInsertDelete(int cmd, int option) { calls.add("cells " + cmd + " " + option); }
        /**
         * Records the type and the text and still runs the base. A paste through the popup gives
         * the clipboard text, and the Ctrl+V path gives a null text.
         */
        @Override public void IEditDocument(int type, int option, String text, int mode) { calls.add("edit " + type + " " + text); super.IEditDocument(type, option, text, mode); }

        @Override
        public void IHIDAction(int action, int x, int y, int button, int time, int flag) {
            // Actions other than 0 and 1 are ignored.
            if (action == 0) {
                downX = x;
                downY = y;
            } else if (action == 1) {                            // the text mark from the press to the finger, as its callback gives it
                // Each move reports again from the saved press. For example, a press at (50, 60)
                // and then a move at (125, 60) give the rectangle (50, 60)-(125, 80), whose lower
                // edge is 20 below the finger.
                int[] points = new int[64];
                points[0] = downX;
                points[1] = downY;
                points[2] = x;
                points[3] = y + 20;
                points[6] = 3;
                marked = true;
                // OnObjectPoints is invoked reflectively on Native, the way the engine's own
                // callback reaches the editor, so the editor learns of the mark.
                ReflectionHelpers.callInstanceMethod(Native, "OnObjectPoints", ClassParameter.from(int[].class, points));
            }
        }

        @Override
        public EV.BWP_OP_INFO IGetBWPOpInfo_Editor() {
            // The base info is returned untouched until a move has been seen.
            EV.BWP_OP_INFO info = super.IGetBWPOpInfo_Editor();
            if (marked) {
                info.nCaretMode = 2;                            // a text mark
                info.nStatusOP = 0x40000 | 0x200;               // a comment may be inserted, and a paste
            }
            return info;
        }

        @Override
        public EV.HYPER_LINK_EDITOR IGetHyperLinkInfo(boolean rangeList, int row, int col) {
            // The link fields are filled on every query. Only bUse tells whether a link exists,
            // and the link text is always minutes.
            EV.HYPER_LINK_EDITOR info = super.IGetHyperLinkInfo(rangeList, row, col);
            info.bUse = link != null;
            info.nLinkType = 0;                                 // a URL
            info.szHyperLink = link;
            info.szHyperText = "minutes";
            return info;
        }

        @Override
        public boolean IMemoCommand(int cmd, EV.MEMO_CMD_DATA memo) {
            // Every command returns true. Command 7 fixes the current comment at 5, and command 5
            // builds the text from whatever id the caller put in memo, so asking for id 8 yields
            // comment 8.
            if (cmd == 12) memo.bShow = true;                   // GET_SHOW
            if (cmd == 7) memo.nMemoId = 5;                     // GET_CURRENT_ID
            if (cmd == 5) memo.strMemo = "comment " + memo.nMemoId;   // GET_TEXT
            // Moves and deletes only record the id they are given.
            if (cmd == 4) calls.add("move to comment " + memo.nMemoId);
            if (cmd == 1) calls.add("delete comment " + memo.nMemoId);   // DELETE
            return true;
        }
    }

    /**
     * JUnit makes a new instance for each test, so each test starts with a fresh engine that its
     * constructor has installed as the static interface.
     */
    private final Engine engine = new Engine();

    @After
    public void plainEngine() {
        // After each test a plain interface is installed, so later tests, in this class or
        // another, do not reach this test's engine.
        ReflectionHelpers.setStaticField(EvInterface.class, "mInterface", new EvCompInterfaceMsg(RuntimeEnvironment.getApplication()));
    }

    private static void idle() {
        // Advancing the looper clock by one second runs tasks posted with delays of up to a
        // second, as well as the tasks due now.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static void edit(Activity editor) {
        // Edit is on the view bar; after the idle, callers expect the edit bar to show.
        editor.findViewById(R.id.actionbar_view_root).findViewById(R.id.actionbar_edit_mode).performClick();
        idle();
    }

    @Test
    public void editSwitchesTheEngineToEditingAndKeepsItsHandle() throws Exception {
        // The same steps run for a word document and an HWP document, with the name as each
        // assertion's message to tell which one failed.
        for (String name : new String[] { "report.docx", "minutes.hwp" }) {
            ActivityController<Activity> controller = OfficeLaunch.open(name);
            // Read before Edit and compared after it, because the switch has to keep the same
            // native handle.
            long handle = EvInterface.getInterface().getNativeInterfaceHandle();
            // Drops the calls made while opening, so the list holds only what Edit caused: exactly
            // one view mode change, to mode 0, and no handle deleted.
            engine.calls.clear();

            edit(controller.get());

            assertEquals(name, "[view mode 0]", engine.calls.toString());
            assertEquals(name, handle, EvInterface.getInterface().getNativeInterfaceHandle());
            assertTrue(name, controller.get().findViewById(R.id.actionbar_edit_root).isShown());
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void theMenuKeyOpensTheMenu() throws Exception {
        for (String name : new String[] { "report.docx", "minutes.hwp" }) {
            ActivityController<Activity> controller = OfficeLaunch.open(name);

            // Both key down and key up are sent before the popup is looked for.
            controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
            controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
            idle();

            // Taken as the application's latest popup window, so the menu has to be the last popup
            // shown.
            PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(name, menu.isShowing());
            assertNotNull(name, menu.getContentView().findViewById(297));     // Page move
            controller.pause().stop().destroy();
        }
    }

    /** the list of the insert dialog that the edit bar's Insert button's last item (133) shows */
    private static ListView insertDialog(Activity editor) {
        editor.findViewById(R.id.actionbar_edit_root).findViewById(R.id.actionbar_insert).performClick();
        idle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(133).performClick();
        idle();
        // The dialog's custom view holds the list as its first child.
        return (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.custom)).getChildAt(0);
    }

    public static String rows(ListView list) {
        List<Object> rows = new ArrayList<>();
        // Items come from the adapter rather than from laid-out views, so rows off screen count
        // too; each item's toString supplies its title in the result.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            rows.add(list.getAdapter().getItem(i));
        return rows.toString();
    }

    public static void choose(ListView list, int row) {
        // The row view is built from the adapter for the click, with the row index as both
        // position and id; the idle then lets the item's posted work run.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        idle();
    }

    @Test
    public void theInsertDialogListsItsItemsAndEachDoesWhatItSays() throws Exception {
        ActivityController<Activity> word = OfficeLaunch.open("report.docx");
        edit(word.get());
        ListView list = insertDialog(word.get());
        // Pins all six rows in order, so the indexes chosen below match these titles.
        assertEquals("[Page break, Header and footer, Page number, Bookmark, Footnote, Endnote]", rows(list));
        choose(list, 0);
        // Row 0, Page break, reaches the engine as event 8.
        assertEquals("page break 8", engine.calls.get(engine.calls.size() - 1));

        // Each choice opens the dialog afresh through insertDialog.
        choose(insertDialog(word.get()), 1);
        // Header and footer starts a screen for a result instead of calling the engine.
        ShadowActivity.IntentForResult request = shadowOf(word.get()).getNextStartedActivityForResult();
        assertEquals(HeaderFooterActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(39, request.requestCode);
        choose(insertDialog(word.get()), 2);
        assertEquals("page number 0 0", engine.calls.get(engine.calls.size() - 1));
        // getNextStartedActivityForResult removes what it returns, so once the header and footer
        // request has been taken, null shows that Page number started no screen.
        assertNull(shadowOf(word.get()).getNextStartedActivityForResult());      // no other screen
        word.pause().stop().destroy();

        ActivityController<Activity> hwp = OfficeLaunch.open("minutes.hwp");
        edit(hwp.get());
        list = insertDialog(hwp.get());
        // Row 1 stays listed for HWP but is disabled.
        assertFalse(list.getAdapter().isEnabled(1));     // no header/footer in HWP
        // Cleared just before the choice, so the whole list has to be the single page break call.
        engine.calls.clear();
        choose(list, 0);
        assertEquals("[page break 8]", engine.calls.toString());
        hwp.pause().stop().destroy();
    }

    /**
     * A finger drawn across words of the line at y: the engine marks them and the editor's context popup shows; its More
     * button opens the menu of the other items, whose item of that id this answers (null when not offered).
     */
    private static View popupItem(Activity editor, int y, int item) {
        mark(editor, y).findViewById(5).performClick();
        idle();
        // Null when the menu has no view of that id, which the tests use to check that an item is
        // not offered.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item);
    }

    /** the words of the line at y marked by a finger drawn across them: the context popup that shows */
    private static View mark(Activity editor, int y) {
        // The drag runs on the page view along line y: down at x 50, five moves 15 apart at 100 ms
        // steps up to x 125, and up there at 600 ms.
        View page = editor.findViewById(R.id.EvBaseView);
        long t = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
        for (int i = 1; i <= 5; i++)
            page.dispatchTouchEvent(MotionEvent.obtain(t, t + 100 * i, MotionEvent.ACTION_MOVE, 50 + 15 * i, y, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, 125, y, 0));
        // After the idle, the popup for the marked words is expected to be the latest popup
        // window.
        idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void nextAndPreviousCommentGoThatWay() throws Exception {
        ActivityController<Activity> hwp = OfficeLaunch.open("notes.hwp");
        Activity editor = hwp.get();
        edit(editor);
        popupItem(editor, 60, 80).performClick();                  // Insert comment: the editor shows the current comment in its panel
        idle();
        TextContentPanel panel = editor.findViewById(R.id.text_content_view);
        // The panel opens on comment 5, the id the engine gives as current.
        assertEquals("comment 5", panel.getText());

        // Next goes from 5 to 8, the following id in the engine's array, and the editor tells the
        // engine to move there.
        editor.findViewById(R.id.next_btn).performClick();
        assertEquals("comment 8", panel.getText());
        assertEquals("move to comment 8", engine.calls.get(engine.calls.size() - 1));

        editor.findViewById(R.id.prev_btn).performClick();
        // Two steps back from 8 pass 5 and land on 3, the first id.
        editor.findViewById(R.id.prev_btn).performClick();
        assertEquals("comment 3", panel.getText());
        assertEquals("move to comment 3", engine.calls.get(engine.calls.size() - 1));
        hwp.pause().stop().destroy();
    }

    @Test
    public void hwpsEditHyperlinkOpensTheHyperlinkScreenOnTheLinkMarked() throws Exception {
        RuntimeEnvironment.setQualifiers("sw600dp-w1024dp-h768dp");      // a tablet: a phone's popup leaves the link items out
        // PortingUtil.init is run again after each qualifier change, here and in finally, so it
        // runs under the tablet configuration and later under the phone one again.
        PortingUtil.init();
        try {
            // The HWP file is started through the office home launcher rather than through open.
            Activity editor = OfficeLaunch.start(OfficeLaunch.viaOfficeHome(OfficeLaunch.file("links.hwp"))).get();
            edit(editor);
            // The first mark, at y 60, is made while link is null, so the menu offers no view with
            // id 24.
            assertNull(popupItem(editor, 60, 24));                   // words without a link: no Edit hyperlink

            // With a link set, a fresh mark at y 200 makes the popup ask the engine again, and
            // item 24 is offered.
            engine.link = "http://example.com";
            popupItem(editor, 200, 24).performClick();
            ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
            // The hyperlink screen is built from the intent the editor started, so its address
            // field shows the link read from the engine.
            InsertHyperlinkActivity screen = Robolectric.buildActivity(InsertHyperlinkActivity.class, request.intent).setup().get();

            assertEquals("http://example.com", ((TextView) screen.findViewById(R.id.address_edittext)).getText().toString());
        } finally {
            // The finally block puts the phone qualifiers back even when an assertion fails, for
            // the tests that follow.
            RuntimeEnvironment.setQualifiers("sw320dp-w320dp-h470dp");
            PortingUtil.init();
        }
    }

    @Test
    public void insertCellsOfATableInsertsWhereItsRowSays() throws Exception {
        ActivityController<Activity> word = OfficeLaunch.open("table.docx");
        Activity editor = word.get();
        edit(editor);
        // the popup's Insert (40), offered for marked table cells, calls its item handler: the popup shows on this host only for marked words
        Object menu = ReflectionHelpers.getField(((EvBaseViewerFragment) ((BaseWordActivity) editor).getController()).evBaseView.getGestureProc().getContextMenu(), "subPopup");
        // The sub popup's onItemClicked is called directly with item 40, as the context menu's own
        // click would call it.
        ReflectionHelpers.callInstanceMethod(menu, "onItemClicked", ClassParameter.from(int.class, 40));
        idle();
        // The insert cells dialog that follows is the latest dialog, with its rows under
        // android.R.id.list.
        ListView rows = ShadowDialog.getLatestDialog().findViewById(android.R.id.list);
        assertTrue(rows.isShown());
        // This order pins row 3 as Insert row below.
        assertEquals("[Insert column to the left, Insert row above, Insert column to the right, Insert row below]", rows(rows));

        choose(rows, 3);
        assertEquals("cells 2 3", engine.calls.get(engine.calls.size() - 1));     // a row below
        word.pause().stop().destroy();
    }

    @Test
    public void deleteCurrentCommentOfTheTabletsCommentDeletesThatComment() throws Exception {
        RuntimeEnvironment.setQualifiers("sw600dp-w1024dp-h768dp");      // a tablet shows the comment in a dialog with its delete button
        PortingUtil.init();
        try {
            Activity editor = OfficeLaunch.start(OfficeLaunch.viaOfficeHome(OfficeLaunch.file("notes.hwp"))).get();
            edit(editor);
            popupItem(editor, 60, 80).performClick();                  // Insert comment: the current comment shows
            idle();
            // The delete button opens a second dialog, which becomes the latest one.
            ShadowDialog.getLatestDialog().findViewById(R.id.memo_delete_btn).performClick();
            idle();
            ListView rows = ShadowDialog.getLatestDialog().findViewById(android.R.id.list);
            assertEquals("[Delete this comment, Delete all comments]", rows(rows));
            engine.calls.clear();

            // Row 0 deletes the current comment, so the engine is told to delete id 5 and nothing
            // else.
            choose(rows, 0);
            assertEquals("[delete comment 5]", engine.calls.toString());
        } finally {
            RuntimeEnvironment.setQualifiers("sw320dp-w320dp-h470dp");
            PortingUtil.init();
        }
    }

    @Test
    public void wordsPopupPastesAndEditsTheHyperlinkMarked() throws Exception {
        RuntimeEnvironment.setQualifiers("sw600dp-w1024dp-h768dp");      // a tablet: a phone's popup leaves Paste out
        PortingUtil.init();
        try {
            Activity editor = OfficeLaunch.open("links.docx").get();
            edit(editor);
            ((ClipboardManager) editor.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", "pasted words"));
            // The clipboard was filled just before this, ahead of the mark, so Paste has text to
            // hand on; the link is set for the Edit hyperlink step further down.
            engine.link = "http://example.com";
            // Cleared so that the popup paste and the key paste are both looked for among this
            // test's calls only.
            engine.calls.clear();

            // View id 4 of the mark popup is Paste, and it is checked to be shown with a width
            // before it is clicked.
            View paste = mark(editor, 60).findViewById(4);
            assertTrue(paste.isShown() && paste.getWidth() > 0);
            paste.performClick();
            idle();
            // The popup's Paste sends the clipboard text with edit type 2.
            assertTrue(engine.calls.toString(), engine.calls.contains("edit 2 pasted words"));
            editor.getWindow().getDecorView().dispatchKeyEventPreIme(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_V, 0, KeyEvent.META_CTRL_ON));
            assertTrue(engine.calls.toString(), engine.calls.contains("edit 2 null"));      // and Ctrl+V, as the window hands keys to the view

            // A mark at y 200 with the link set offers item 24, Edit hyperlink.
            popupItem(editor, 200, 24).performClick();
            ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
            assertEquals(3, request.intent.getIntExtra("hyperlink_int_object_type", -1));     // the link of marked words
            InsertHyperlinkActivity screen = Robolectric.buildActivity(InsertHyperlinkActivity.class, request.intent).setup().get();

            assertEquals("http://example.com", ((TextView) screen.findViewById(R.id.address_edittext)).getText().toString());
        } finally {
            RuntimeEnvironment.setQualifiers("sw320dp-w320dp-h470dp");
            PortingUtil.init();
        }
    }

    @Test
    public void hwpsMenuViewModeGoesBackToViewing() throws Exception {
        ActivityController<Activity> hwp = OfficeLaunch.open("minutes.hwp");
        Activity editor = hwp.get();
        edit(editor);
        // While editing, the menu is opened from the edit bar's root.
        editor.findViewById(R.id.actionbar_edit_root).findViewById(R.id.actionbar_menu).performClick();
        idle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(281).performClick();   // View mode
        idle();

        // Back in viewing, the view bar shows and the edit bar is hidden.
        assertTrue(editor.findViewById(R.id.actionbar_view_root).isShown());
        assertFalse(editor.findViewById(R.id.actionbar_edit_root).isShown());
        // Pressing Edit again checks that the way back into editing still works after leaving it.
        edit(editor);                                                    // and to editing again
        assertTrue(editor.findViewById(R.id.actionbar_edit_root).isShown());
        hwp.pause().stop().destroy();
    }
}
