package com.privenex.document.slide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.privenex.common.panel.TextContentPanel;
import com.privenex.hyperlink.HyperLinkBase;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCompInterfaceMsg;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.OfficeLaunch;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.PortingUtil;
import com.privenex.storage.StoragePaths;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The slide editor's and the PDF's popups, as a user meets them: shown from a touch on what the engine selects, their
 * items by what is selected, Select all, the slide's comments, and links opened from every editor's popup and the slide show.
 */
@RunWith(RobolectricTestRunner.class)
public class SlidePdfPopupTest {

    /**
     * The engine, noting what it is told: a finger drawn across the page marks the words under it; a tap selects
     * what {@link #tapped} names (caret mode, object type); the words are linked to {@link #link} if set (on a PDF, what is tapped if {@link #pdfLink}).
     */
    static final class Engine extends EvCompInterfaceMsg {
        final List<String> calls = new ArrayList<>();
        int downX, downY, caretMode, objectType, comment = -1;
        boolean dragged, pdfLink;
        int[] tapped = { 6, 6 };
        String link;

        Engine() {
            super(RuntimeEnvironment.getApplication());
            // From here on the app talks to this engine. The @After method puts a plain one back
            // in this static.
            mInterface = this;
            ReflectionHelpers.setStaticField(HyperLinkBase.class, "instance", null);     // the links are read from this engine
        }

        /** the engine's report of what is selected, as its callback gives it */
        private void select(int mode, int type, int x1, int y1, int x2, int y2) {
            caretMode = mode;
            objectType = type;
            // All 64 slots start at zero. Only the two corners and, in slot 6, the object type are
            // filled in.
            int[] points = new int[64];
            points[0] = x1;
            points[1] = y1;
            points[2] = x2;
            points[3] = y2;
            points[6] = type;
            ReflectionHelpers.callInstanceMethod(Native, "OnObjectPoints", ClassParameter.from(int[].class, points));
        }

        @Override
        public void IHIDAction(int action, int x, int y, int button, int time, int flag) {
            if (action == 0) {
                downX = x;
                downY = y;
                dragged = false;
            } else if (action == 1) {
                dragged = true;
                // Each move re-marks from the point where the finger went down to the current
                // point, 20 lower. A drag never leaves the box with no height.
                select(2, 3, downX, downY, x, y + 20);
            } else if (action == 2 && !dragged) {
                // Only a down and up with no move in between counts as a tap. It selects an 80 by
                // 60 box centred on the point, so a tap at (200, 300) gives (160, 270) to (240,
                // 330).
                select(tapped[0], tapped[1], x - 40, y - 30, x + 40, y + 30);
                // On a PDF the link arrives after the selection, as a 40 by 20 box around the same
                // point.
                if (pdfLink)
                    ReflectionHelpers.callInstanceMethod(Native, "OnPDFHyperLink", ClassParameter.from(String.class, link), ClassParameter.from(int.class, x - 20),
                            ClassParameter.from(int.class, y - 10), ClassParameter.from(int.class, x + 20), ClassParameter.from(int.class, y + 10));
            }
            super.IHIDAction(action, x, y, button, time, flag);     // the stand-in tells a PDF's tap its own way
        }

        @Override
        public EV.BWP_OP_INFO IGetBWPOpInfo_Editor() {
            EV.BWP_OP_INFO info = super.IGetBWPOpInfo_Editor();
            info.nCaretMode = caretMode;
            info.nObjectType = objectType;
            info.nStatusOP = 0x400 | 0x800000 | 0x400000 | 0x40000;     // select all, cut, copy and a comment possible
            return info;
        }

        @Override
        public EV.HYPER_LINK_EDITOR IGetHyperLinkInfo(boolean rangeList, int row, int col) {
            EV.HYPER_LINK_EDITOR info = super.IGetHyperLinkInfo(rangeList, row, col);
            // With no link set, the engine reports that there is none, so no test sees a link it
            // did not ask for.
            info.bUse = link != null;
            info.nLinkType = 0;                                 // a URL
            info.szHyperLink = link;
            return info;
        }

        @Override
        public boolean IMemoCommand(int cmd, EV.MEMO_CMD_DATA memo) {
            if (cmd == 0) {                                     // INSERT
                calls.add("insert comment");
                // Before an insert, the current comment id is -1. After it, the id is 7, so
                // GET_TEXT below yields "comment 7".
                comment = 7;
            }
            if (cmd == 12) memo.bShow = true;                   // GET_SHOW
            if (cmd == 7) memo.nMemoId = comment;               // GET_CURRENT_ID
            if (cmd == 5) memo.strMemo = "comment " + memo.nMemoId;   // GET_TEXT
            return true;
        }

        @Override public void ISelectAll() { calls.add("select all"); }
        @Override public void IClearFrameSet() { calls.add("clear frames"); }

        /** the selected picture, written as a PNG into the folder it is asked to write it in */
        @Override
        public String IFrameToImageFile(String folder, String type) {
            File picture = new File(folder, "picture." + type);
            try {
                // Only the four bytes that open a PNG are written, which is enough for the file to
                // exist and be shared. A failed write fails the test.
                Files.write(picture.toPath(), new byte[] { (byte) 0x89, 'P', 'N', 'G' });
            } catch (IOException e) {
                throw new AssertionError(e);
            }
            return picture.getPath();
        }
    }

    private final Engine engine = new Engine();

    @After
    public void plainEngine() {
        // Leaves the next test with a plain engine rather than this one, which would otherwise
        // stay in the static.
        ReflectionHelpers.setStaticField(EvInterface.class, "mInterface", new EvCompInterfaceMsg(RuntimeEnvironment.getApplication()));
    }

    private static void idle() {
        // Runs what the views posted, including anything delayed by up to a second.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** the editor that opened, switched to editing by its Edit button */
    private static Activity edit(Activity editor) {
        editor.findViewById(R.id.actionbar_view_root).findViewById(R.id.actionbar_edit_mode).performClick();
        idle();
        return editor;
    }

    /** a new document of that name, opened through the viewer's open step (OfficeLauncher) in its editor, editing */
    private static Activity edit(String name) throws Exception {
        return edit(OfficeLaunch.open(name).get());
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** the ids of the items that the popup on screen offers */
    private static String items() {
        assertTrue(popup().isShowing());
        List<Integer> ids = new ArrayList<>();
        // The item row is the first child of the content's first child. The ids are read in screen
        // order, so the order is part of what is asserted.
        ViewGroup row = (ViewGroup) ((ViewGroup) ((ViewGroup) popup().getContentView()).getChildAt(0)).getChildAt(0);
        for (int i = 0; i < row.getChildCount(); i++)
            ids.add(row.getChildAt(i).getId());
        return ids.toString();
    }

    /** a finger drawn across the words of the line at y */
    private static void mark(Activity editor, int y) {
        View page = editor.findViewById(R.id.EvBaseView);
        long t = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
        // Five moves, 15 apart and 100 ms apart, then the finger lifts at x 125. The result is a
        // 75 wide drag that the engine reports as marked words.
        for (int i = 1; i <= 5; i++)
            page.dispatchTouchEvent(MotionEvent.obtain(t, t + 100 * i, MotionEvent.ACTION_MOVE, 50 + 15 * i, y, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, 125, y, 0));
        idle();
    }

    /** a tap at that point of the view */
    private static void tap(View view, int x, int y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up at the same point 50 ms apart, with no move, so the engine takes it as a
        // tap.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** the popup's More button, then the item of that id in the menu it opens */
    private static void more(int item) {
        // Id 5 is the More item that the popups list last.
        popup().getContentView().findViewById(5).performClick();
        idle();
        popup().getContentView().findViewById(item).performClick();
        idle();
    }

    @Test
    @Config(qualifiers = "sw600dp-w1024dp-h768dp")
    public void aSlidesPopupShowsForMarkedWordsAndObjectsWithTheirItemsAndSelectAllMarksAll() throws Exception {
        Activity editor = edit("talk.pptx");

        mark(editor, 100);
        assertEquals("[2, 1, 5]", items());                 // cut, copy, more
        ((ClipboardManager) editor.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", "copied"));
        engine.tapped = new int[] { 6, 5 };                 // a picture
        tap(editor.findViewById(R.id.EvBaseView), 200, 300);
        assertEquals("[2, 1, 4, 3, 5]", items());           // cut, copy, paste, delete, more
        engine.tapped = new int[] { 6, 6 };                 // a shape
        tap(editor.findViewById(R.id.EvBaseView), 400, 300);
        assertEquals("[16, 2, 1, 3, 5]", items());

        popup().getContentView().findViewById(16).performClick();
        // Select all first clears any selected frames, then selects all, in that order.
        assertEquals("[clear frames, select all]", engine.calls.toString());
    }

    @Test
    public void sendPictureSharesTheSelectedPictureWhereTheOfficeKeepsItsFilesInternally() throws Exception {
        Activity editor = edit("photo.pptx");              // storage not granted: the office keeps its files in the app's own folder
        // Done before the tap, so the picture is written into the new folder and its URI comes
        // from the roots read anew.
        freshProcessFolders();
        engine.tapped = new int[] { 6, 5 };                 // a picture
        tap(editor.findViewById(R.id.EvBaseView), 160, 150);
        more(94);                                           // Send picture

        Intent chooser = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri picture = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", picture.getScheme());
        // A content URI from the app's own provider, not a file path, is what the chooser
        // receives.
        assertEquals(editor.getPackageName() + ".fileprovider", picture.getAuthority());
    }

    /**
     * The office's folders are fixed once a process (StoragePaths.PathConstants, by the first editor this test run opened),
     * the provider's roots too: the picture folder as a new process has it under the root this test's launcher set, the roots read anew.
     */
    private static void freshProcessFolders() throws Exception {
        Field folder = StoragePaths.PathConstants.class.getField("imageShareDirectory");
        // Unsafe writes the value straight at the field's static offset. This works even where
        // Field.set would refuse, as it does for a static final field.
        Object unsafe = ReflectionHelpers.getStaticField(Class.forName("sun.misc.Unsafe"), "theUnsafe");
        Object base = ReflectionHelpers.callInstanceMethod(unsafe, "staticFieldBase", ClassParameter.from(Field.class, folder));
        long offset = ReflectionHelpers.callInstanceMethod(unsafe, "staticFieldOffset", ClassParameter.from(Field.class, folder));
        ReflectionHelpers.callInstanceMethod(unsafe, "putObject", ClassParameter.from(Object.class, base), ClassParameter.from(long.class, offset),
                ClassParameter.from(Object.class, StoragePaths.customRootPath + ".polarisOffice6/" + StoragePaths.PathConstants.imageShareDirName));
        // Emptying the provider's cache makes its next lookup read the roots again, with the new
        // folder among them.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
    }

    @Test
    public void aSlidesInsertAndEditCommentShowTheCommentToWrite() throws Exception {
        Activity editor = edit("notes.pptx");         // a phone: the comment is written in the panel under the slide
        mark(editor, 100);
        more(80);                                           // Insert comment
        TextContentPanel panel = editor.findViewById(R.id.text_content_view);
        assertEquals("[insert comment]", engine.calls.toString());
        assertTrue(panel.isShown());
        assertEquals("comment 7", panel.getText());

        // Cleared, so the next check proves that Edit comment put the text back.
        panel.setText("");
        mark(editor, 200);
        // Nothing new was inserted, so the current comment is still 7.
        more(22);                                           // Edit comment: the current one
        assertEquals("comment 7", panel.getText());

        RuntimeEnvironment.setQualifiers("sw600dp-w1024dp-h768dp");      // a tablet in landscape: in a dialog beside it
        // Run again after each change of qualifiers. The finally block puts the phone back so that
        // later tests start from it.
        PortingUtil.init();
        try {
            editor = edit("notes2.pptx");
            mark(editor, 100);
            more(80);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            assertEquals("comment 7", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_memo_text)).getText().toString());
        } finally {
            RuntimeEnvironment.setQualifiers("sw320dp-w320dp-h470dp");
            PortingUtil.init();
        }
    }

    @Test
    @Config(qualifiers = "sw600dp-w1024dp-h768dp")
    public void aPdfsPopupShowsForMarkedWordsAndItsTapMenusSelectAllMarksAll() throws Exception {
        Activity pdf = OfficeLaunch.start(OfficeLaunch.viaOfficeHome(OfficeLaunch.file("manual.pdf"))).get();

        mark(pdf, 100);
        assertEquals("[5]", items());                       // more: send, search
        engine.tapped = new int[] { 0, 0 };                 // nothing
        tap(pdf.findViewById(R.id.EvBaseView), 300, 300);                                 // the tap menu: select all, sticky note, bookmark
        assertEquals("[16, 12, 20]", items());

        popup().getContentView().findViewById(16).performClick();
        assertEquals("[clear frames, select all]", engine.calls.toString());
    }

    @Test
    @Config(qualifiers = "sw600dp-w1024dp-h768dp")
    public void linksAreOfferedAndOpenedInEveryEditor() throws Exception {
        engine.link = "http://example.com/minutes";
        for (String name : new String[] { "links.pptx", "links.docx", "links.hwp" }) {
            // The hwp document is opened from the office home, the others through the viewer.
            Activity editor = edit(OfficeLaunch.start(name.endsWith(".hwp") ? OfficeLaunch.viaOfficeHome(OfficeLaunch.file(name)) : OfficeLaunch.viaViewer(OfficeLaunch.file(name))).get());
            mark(editor, 100);
            more(23);                                       // Open hyperlink
            assertEquals(name, "http://example.com/minutes", shadowOf(editor).getNextStartedActivity().getDataString());

            // Ctrl+K goes in before the input method sees it, as a hardware keyboard's key would.
            editor.getWindow().getDecorView().dispatchKeyEventPreIme(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_K, 0, KeyEvent.META_CTRL_ON));
            if (!name.endsWith(".hwp"))                     // Ctrl+K opens the link under the caret of a Word or slide document
                assertEquals(name, "http://example.com/minutes", shadowOf(editor).getNextStartedActivity().getDataString());
        }

        Activity pdf = OfficeLaunch.start(OfficeLaunch.viaOfficeHome(OfficeLaunch.file("links.pdf"))).get();
        // Set only now, so the PDF's tap reports a link while the editors above did not.
        engine.pdfLink = true;
        tap(pdf.findViewById(R.id.EvBaseView), 300, 300);                                 // a tap on a link: the link's popup
        // Id 18 is the item that opens the link.
        popup().getContentView().findViewById(18).performClick();
        assertEquals("http://example.com/minutes", shadowOf(pdf).getNextStartedActivity().getDataString());
    }

    @Test
    public void aTapOnALinkInTheSlideShowOpensIt() throws Exception {
        engine.link = "http://example.com/minutes";
        PPTActivity ppt = OfficeLaunch.<PPTActivity>open("show.pptx").get();
        ppt.findViewById(R.id.actionbar_view_root).findViewById(R.id.actionbar_full).performClick();
        idle();
        popup().getContentView().findViewById(339).performClick();          // the slide show from the beginning
        idle();
        // Robolectric does not start activities by itself. The show is built from the intent that
        // the editor started for a result.
        SlideShowActivity show = Robolectric.buildActivity(SlideShowActivity.class, shadowOf(ppt).getNextStartedActivityForResult().intent).setup().get();
        idle();
        tap(show.findViewById(R.id.slide_show_gl_image), 100, 100);

        Intent link = shadowOf(show).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://example.com/minutes", link.getDataString());
    }
}
