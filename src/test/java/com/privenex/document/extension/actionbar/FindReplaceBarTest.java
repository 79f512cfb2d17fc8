/*
 * Drives the editors' find bars through their buttons and checks each search that reaches the
 * engine. A nested engine subclass installs itself as the engine interface, records each search
 * call with its direction, and posts a "found" answer to the main looper. Every click must
 * therefore be followed by idling the looper before the next step or check. setUp installs a fresh
 * engine for each test and tearDown puts back the interface it replaced. The text editor test
 * instead reads the selection of its own edit control, polling until the expected match appears.
 */
package com.privenex.document.extension.actionbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.privenex.document.text.control.EditCtrl;
import com.privenex.document.text.fragment.TextEditorFragment;
import com.privenex.office.evengine.EvCompInterfaceMsg;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.OfficeLaunch;
import com.privenex.polarisoffice6.R;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The editors' find bar, from each editor's own find button: on screen (beside the action bar the find mode hides), it finds next and previous (the replace bar: EditorCommandsTest); the text editor's own find and replace bars. */
@RunWith(RobolectricTestRunner.class)
public class FindReplaceBarTest {

    /** The engine noting each search and its direction, and finding the word. */
    static final class Engine extends EvCompInterfaceMsg {
        /**
         * Field initializers run after the superclass constructor, so this holds the interface as
         * it stands at that point, before the constructor body below replaces it; restore puts
         * exactly this value back.
         */
        final EvInterface previous = mInterface;
        /**
         * Each search appends "<text> next" or "<text> previous"; the find-bar test clears it
         * before each document because one engine serves the whole loop.
         */
        final List<String> calls = new ArrayList<>();

        Engine(Context context) {
            super(context);
            mInterface = this;
        }

        void restore() {
            mInterface = previous;
        }

        /** the engine's answer on its next turn (OnSearchMode 1: found) */
        private void found() {
            // Posting delivers the answer only when the main looper is idled, after the click that
            // started the search has returned, rather than inside the engine call.
            new Handler(Looper.getMainLooper()).post(() -> ReflectionHelpers.callInstanceMethod(Native, "OnSearchMode", ClassParameter.from(int.class, 1),
                    ClassParameter.from(int.class, 0), ClassParameter.from(int.class, 0), ClassParameter.from(int.class, 0)));
        }

        /** the find manager hands the direction in the page argument: 1 next, 0 previous */
        @Override
        public void ISearchStart(String text, boolean matchCase, boolean wholeWord, boolean highlight, boolean backward, boolean fromStart, int option, int startPage, int endPage) {
            // The direction comes from startPage alone: 1 records "cat next", and any other value
            // records "cat previous".
            calls.add(text + (startPage == 1 ? " next" : " previous"));
            found();
        }

        /** the sheet searches backward with flag 0x8 */
        @Override
        public void ISheetFindReplace(String find, String replace, int options) {
            // Only bit 0x8 decides the direction: options 0x1 would record "next", and 0x9 would
            // record "previous".
            calls.add(find + ((options & 0x8) == 0 ? " next" : " previous"));
            found();
        }
    }

    private Engine engine;

    @Before
    public void setUp() {
        // A new engine per test keeps calls recorded by earlier tests out of each assertion.
        engine = new Engine(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Puts back the interface this engine replaced, so later code does not keep recording into
        // this test's engine.
        engine.restore();
    }

    private static void idle() {
        // Advancing the paused main looper by one second runs the posted engine answers and any
        // delayed UI work due within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static void assertOnScreen(String name, View bar) {
        // isShown requires the view and every ancestor to be visible and attached; the size check
        // adds that layout actually gave the bar room.
        assertTrue(name, bar.isShown());
        assertTrue(name, bar.getWidth() > 0 && bar.getHeight() > 0);
    }

    @Test
    public void theFindButtonShowsTheFindBarThatFindsNextAndPrevious() throws Exception {
        for (String name : new String[] { "find.docx", "find.hwp", "find.xlsx", "find.pptx", "find.pdf" }) {
            // The list is emptied per document so the assertion below sees only this document's
            // two searches.
            engine.calls.clear();
            Activity editor = OfficeLaunch.open(name).get();
            // Scoped to the view-mode action bar's root, so its own find button is the one
            // clicked.
            editor.findViewById(R.id.actionbar_view_root).findViewById(R.id.actionbar_find).performClick();
            idle();
            assertOnScreen(name, editor.findViewById(R.id.find_bar));

            ((TextView) editor.findViewById(R.id.find_edit)).setText("cat");
            // Idling after each click lets the posted answer arrive before the next button is
            // pressed; the expected list then holds exactly two calls, with next first.
            editor.findViewById(R.id.find_next_button).performClick();
            idle();
            editor.findViewById(R.id.cm_action_bar_prev_find).performClick();
            idle();
            assertEquals(name, Arrays.asList("cat next", "cat previous"), engine.calls);
        }
    }

    /** The text editor's own bars (the replace mode button of the find options shows on a tablet). */
    @Test
    @Config(qualifiers = "w1280dp-h800dp-xlarge")
    public void theTextEditorsFindBarFindsBothWaysAndItsReplaceBarReplaces() throws Exception {
        File file = OfficeLaunch.file("pets.txt");
        Files.write(file.toPath(), "cat and cat\n".getBytes());
        // Registers disk block counts for the file's folder, so StatFs queries on that path answer
        // with these figures while the file opens.
        ShadowStatFs.registerStats(file.getParentFile(), 100000, 50000, 50000);
        Activity editor = OfficeLaunch.start(OfficeLaunch.viaViewer(file)).get();
        EditCtrl text = ((TextEditorFragment) editor.getFragmentManager().findFragmentById(R.id.text_fragment)).getEditCtrl();
        // Loading is asynchronous: this polls up to 200 times, 20 ms apart, idling the looper each
        // time (about 4 s in all), until the control holds text.
        for (int i = 0; i < 200 && text.getText().length() == 0; i++) {
            Thread.sleep(20);
            idle();
        }
        editor.findViewById(R.id.btnFind).performClick();
        idle();
        assertOnScreen("find", editor.findViewById(R.id.llFind));

        ((TextView) editor.findViewById(R.id.edtFind)).setText("cat");
        // In "cat and cat\n" the matches are 0-3 and 8-11, because "cat and " is eight characters;
        // next from the start finds the first, next again finds the second, and previous goes back
        // to the first.
        assertEquals("0-3", find(editor, text, R.id.btnFindNextFind, "0-3"));
        assertEquals("8-11", find(editor, text, R.id.btnFindNextFind, "8-11"));
        assertEquals("0-3", find(editor, text, R.id.btnFindPrevFind, "0-3"));

        editor.findViewById(R.id.btnFindOption).performClick();
        // The option button opens a popup, and its replace-mode row switches the bar to replacing.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ListSearchOptionButton).performClick();
        idle();
        assertOnScreen("replace", editor.findViewById(R.id.llReplace));
        ((TextView) editor.findViewById(R.id.edtReplace)).setText("dog");
        editor.findViewById(R.id.btnReplace).performClick();
        idle();
        // Only the first "cat" changes: the 0-3 match that the previous search left selected.
        assertEquals("dog and cat\n", text.getText().toString());
    }

    /** presses that button of the text editor's find bar: the match it selects, once its search ran */
    private static String find(Activity editor, EditCtrl text, int button, String expected) throws Exception {
        editor.findViewById(button).performClick();
        // Up to 100 tries, 20 ms apart; the loop stops early once the selection reads as expected.
        for (int i = 0; i < 100 && !expected.equals(text.getSelectBegin() + "-" + text.getSelectEnd()); i++) {
            Thread.sleep(20);
            idle();
        }
        // The actual selection is returned even on timeout, so a failed assertion shows where the
        // search stopped.
        return text.getSelectBegin() + "-" + text.getSelectEnd();
    }
}
