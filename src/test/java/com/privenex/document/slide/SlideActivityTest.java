/*
 * Puts a SlideEngine, a subclass of EvCompInterfaceMsg, into the static mInterface before each
 * test and puts the previous interface back afterwards, so the slide editor opened through
 * OfficeLaunch calls it. The engine reports three pages with page 2 current. It records edit,
 * effect, note, erase and manage calls as strings in call order, and it keeps the effect set for
 * each page so later reads return it. Tests press the editor's buttons and popup items, build the
 * started slide show, transition and range screens with Robolectric, and then compare the recorded
 * calls or the started intents. Tablet tests switch the qualifiers and call PortingUtil.init, then
 * switch back in finally so later tests run as a phone.
 */
package com.privenex.document.slide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.app.AlertDialog;
import android.widget.EditText;

import com.privenex.document.function.DocEditFunction;
import com.privenex.common.panel.TextContentPanel;
import com.privenex.e.a.slide.SlideSettings;
import com.privenex.e.a.slide.SlideSettingsManager;
import com.privenex.polarisoffice6.OfficeLaunch;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.PortingUtil;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCompInterfaceMsg;
import com.privenex.office.evengine.EvInterface;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The slide editor, opened through the launcher: its slide list and buttons, the slide show and its custom range (phone and tablet), the transition screen and the slide note reach the engine's slide calls. */
@RunWith(RobolectricTestRunner.class)
public class SlideActivityTest {

    /** the stand-in engine over a presentation of three slides (on the second), noting its slide edits */
    static final class SlideEngine extends EvCompInterfaceMsg {
        /**
         * Tests compare the whole list, so an extra or reordered call fails them.
         */
        final List<String> calls = new ArrayList<>();
        /**
         * Maps each page to the last effect set for it.
         */
        final Map<Integer, Integer> effects = new HashMap<>();

        /**
         * Initializers run after super(context) and before the constructor body, so this holds
         * whatever mInterface was before this engine assigns itself.
         */
        final EvInterface previous = mInterface;

        SlideEngine(Context context) {
            super(context);
            mInterface = this;
        }

        /**
         * Called from tearDown; without it this engine would stay the static interface for later
         * tests.
         */
        void restore() {
            mInterface = previous;
        }

        @Override
        public EV.CONFIG_INFO IGetConfig() {
            // Starts from the base config, so its other fields keep their values, and then sets
            // only the page count and the current page.
            EV.CONFIG_INFO config = super.IGetConfig();
            config.nTotalPages = 3;
            config.nCurPage = 2;
            return config;
        }

        @Override
        public void IEditDocument(int type, int option, String path, int param) {
            // Only type and option are recorded; path and param are ignored.
            calls.add("edit " + type + " " + option);
        }

        @Override
        public void ISetSlideShowEffect(int page, int effect, int transTime, int autoTime, int part, int enabled, int option) {
            calls.add("effect " + page + " " + effect);
            effects.put(page, effect);
        }

        @Override
        public EV.SLIDE_TRANSITION_INFO IGetSlideShowEffect(int page) {
            EV.SLIDE_TRANSITION_INFO info = super.IGetSlideShowEffect(page);
            // A page that was never set reads back as effect 0.
            info.nEffectType = effects.getOrDefault(page, 0);
            return info;
        }

        @Override
        public String IGetSlideNoteString_Editor(int page) {
            // The note names its page, e.g. page 2 gives Slide 2 note, which the panel test
            // expects.
            return "Slide " + page + " note";
        }

        @Override
        public void ISlideNoteInput(int page, String note, int length) {
            calls.add("note " + page + " " + note);
        }

        @Override
        public void IInfraPenAllErase(boolean undo) {
            calls.add("erase all");
        }

        /**
         * Stays -1 until ISlideManage runs, and afterwards holds the option of the latest call
         * only.
         */
        int lastOption = -1;

        @Override
        public void ISlideManage(int action, int from, int to, int count, int option, EV.PPTSLIDE_PAGE_LIST list) {
            // count and list are not recorded, so the tests check only action, from and to.
            calls.add("manage " + action + " " + from + " " + to);
            lastOption = option;
        }
    }

    private SlideEngine engine;
    private PPTActivity ppt;
    private SlideActivity slides;

    @Before
    public void setUp() throws Exception {
        engine = new SlideEngine(RuntimeEnvironment.getApplication());
        // The engine is built before this step and before the deck opens, so it is already the
        // interface in place when the deck opens.
        Field settings = SlideSettings.class.getDeclaredField("instance");
        settings.setAccessible(true);
        // Setting the static instance to null drops any SlideSettings kept from an earlier test.
        settings.set(null, null);                     // the slide settings talk to this engine
        ppt = OfficeLaunch.<PPTActivity>open("deck.pptx").get();
        // The tests reach the editor's buttons and slide list through this controller.
        slides = (SlideActivity) ppt.getController();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** the item of that id in the popup the button of that id (in the bar of that id) shows */
    private void choose(int bar, int button, int item) {
        ppt.findViewById(bar).findViewById(button).performClick();
        // The first idle lets the popup be shown before it is read; the second lets the item's
        // click finish before the caller checks.
        idle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
        idle();
    }

    @After
    public void tearDown() {
        // IClose runs before restore, so it goes to this test's engine.
        engine.IClose();
        engine.restore();
    }

    @Test
    public void slideButtonsReachTheEngine() {
        // Three rows, matching the nTotalPages value that IGetConfig reports.
        assertEquals(3, slides.getSlideListView().getAdapter().getCount());
        slides.slideAddButton.performClick();
        slides.slideDeleteButton.performClick();
        slides.slideCopyButton.performClick();
        slides.slideMoveButton.performClick();
        // One entry per click in order; each manage entry has from 2, the current page.
        assertEquals(Arrays.asList("edit 8 3", "edit 5 0", "manage 0 2 0", "manage 2 2 0", "manage 4 2 1"), engine.calls);

        ((DocEditFunction) slides.docFunction).onEditMessage(7);     // the end of a crop gives the list and buttons back
        assertTrue(slides.slideAddButton.isEnabled());
    }

    @Test
    public void theMoveButtonPutsTheSlideAfterTheNextOne() {
        slides.slideMoveButton.performClick();                       // slide 2 of 3
        assertEquals(Arrays.asList("manage 4 2 1"), engine.calls);
        // The move passes option 3 for slide 2 of 3.
        assertEquals(3, engine.lastOption);
    }

    @Test
    public void slideShowButtonsEraseAndClose() {
        choose(R.id.actionbar_view_root, R.id.actionbar_full, 339);  // the slide show from the beginning
        // Popping the recorded start means a later call returns the next start or null.
        Intent started = shadowOf(ppt).getNextStartedActivityForResult().intent;
        // setup() runs create, start and resume, so the show's buttons exist before they are
        // clicked.
        SlideShowActivity show = Robolectric.buildActivity(SlideShowActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        show.findViewById(R.id.slide_show_eraserall).performClick();
        assertEquals(Arrays.asList("erase all"), engine.calls);
        show.findViewById(R.id.slide_show_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The close button finishes the show activity once the looper has run.
        assertTrue(show.isFinishing());
    }

    @Test
    public void transitionChosenForAllSlidesReachesTheEngine() {
        ppt.findViewById(R.id.actionbar_view_root).findViewById(R.id.actionbar_edit_mode).performClick();
        // The transition item is read from the edit bar, so edit mode has to be on first.
        idle();
        choose(R.id.actionbar_edit_root, R.id.actionbar_menu, 117);  // the edit menu's screen transition
        Intent started = shadowOf(ppt).getNextStartedActivityForResult().intent;
        SlideTransitionActivity transition = Robolectric.buildActivity(SlideTransitionActivity.class, started).setup().get();

        transition.findViewById(R.id.ico_slide_subtle_02).performClick();
        transition.findViewById(R.id.slide_transition_effec_all).performClick();

        // The engine receives the SUBTLE_02 value minus one, so the expected strings are built
        // from the constant rather than written as a number.
        int subtle02 = SlideSettingsManager.EffectType.SUBTLE_02 - 1;
        assertEquals(Arrays.asList("effect 2 " + subtle02, "effect 0 " + subtle02), engine.calls);   // the current slide, then all
    }

    @Test
    public void slideNoteTypedInTheNotePanelBecomesTheSlideNote() {
        choose(R.id.actionbar_view_root, R.id.actionbar_menu, 49);   // the menu's slide note
        TextContentPanel panel = (TextContentPanel) ppt.findViewById(R.id.text_content_view);
        // The panel opens with the engine's note for the current page 2.
        assertEquals("Slide 2 note", panel.getText());

        panel.setText("Thank the team");
        choose(R.id.actionbar_view_root, R.id.actionbar_menu, 49);

        // Only the second choice of the item sends the typed text, and it is sent once, for page
        // 2.
        assertEquals(Arrays.asList("note 2 Thank the team"), engine.calls);
    }

    /** the slide show the range asked for starts: its first and last slide */
    private String slideShowStarted() {
        Intent show = shadowOf(ppt).getNextStartedActivityForResult().intent;
        assertEquals(SlideShowActivity.class.getName(), show.getComponent().getClassName());
        // Formats the two extras as first-last, with 0 for a missing extra, e.g. 1-2.
        return show.getIntExtra("START_PAGE_NUM", 0) + "-" + show.getIntExtra("LAST_PAGE_NUM", 0);
    }

    @Test
    public void aPhoneAsksTheCustomRangeInADialogAndPlaysIt() {
        // First slide 3, then 1, both with last slide 2: 3-2 is refused with a toast, and 1-2
        // starts the show.
        for (String first : new String[] { "3", "1" }) {
            choose(R.id.actionbar_view_root, R.id.actionbar_full, 341);  // the slide show's custom range
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            ((EditText) dialog.findViewById(R.id.split_cell_columns_edittext)).setText(first);
            ((EditText) dialog.findViewById(R.id.split_cell_rows_edittext)).setText("2");
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
        }
        assertEquals(ppt.getString(R.string.dm_value_slidshowpage_field_err2), ShadowToast.getTextOfLatestToast());   // 3-2 refused
        assertEquals("1-2", slideShowStarted());
        // Only one show was started, because the refused range started nothing.
        assertNull(shadowOf(ppt).getNextStartedActivityForResult());
    }

    @Test
    public void aTabletAsksTheCustomRangeOnItsOwnScreenAndPlaysIt() throws Exception {
        RuntimeEnvironment.setQualifiers("sw600dp-w1024dp-h768dp");
        PortingUtil.init();
        try {
            ppt = OfficeLaunch.<PPTActivity>open("plan.pptx").get();       // the phone's deck.pptx stays open
            choose(R.id.actionbar_view_root, R.id.actionbar_full, 341);
            ShadowActivity.IntentForResult asked = shadowOf(ppt).getNextStartedActivityForResult();
            // The range screen's result later comes back for this same started intent.
            assertEquals(66, asked.requestCode);
            AllocatePageActivity range = Robolectric.buildActivity(AllocatePageActivity.class, asked.intent).setup().get();
            EditText first = (EditText) range.findViewById(R.id.split_cell_columns_edittext);
            first.setText("3");
            ((EditText) range.findViewById(R.id.split_cell_rows_edittext)).setText("2");
            range.findViewById(R.id.common_actionbar_text_button).performClick();    // the action bar's done: refused
            // Done with 3-2 keeps the range screen open.
            assertFalse(range.isFinishing());

            first.setText("1");
            range.findViewById(R.id.common_actionbar_text_button).performClick();
            // The screen's result code and intent are passed back to the editor as an activity
            // result would be, and the editor then starts the show.
            shadowOf(ppt).receiveResult(asked.intent, shadowOf(range).getResultCode(), shadowOf(range).getResultIntent());
            assertEquals("1-2", slideShowStarted());
        } finally {
            // Put back in finally so a failed assert still leaves phone settings for the next
            // test.
            RuntimeEnvironment.setQualifiers("sw320dp-w320dp-h470dp");
            PortingUtil.init();
        }
    }

    @Test
    public void aTabletRefusesAnEmptyFirstSlide() throws Exception {
        RuntimeEnvironment.setQualifiers("sw600dp-w1024dp-h768dp");
        PortingUtil.init();
        try {
            ppt = OfficeLaunch.<PPTActivity>open("plan.pptx").get();
            choose(R.id.actionbar_view_root, R.id.actionbar_full, 341);
            AllocatePageActivity range = Robolectric.buildActivity(AllocatePageActivity.class, shadowOf(ppt).getNextStartedActivityForResult().intent).setup().get();
            ((EditText) range.findViewById(R.id.split_cell_columns_edittext)).setText("");
            ((EditText) range.findViewById(R.id.split_cell_rows_edittext)).setText("2");
            range.findViewById(R.id.common_actionbar_text_button).performClick();
            // An empty first slide keeps the range screen open, just as 3-2 does.
            assertFalse(range.isFinishing());
        } finally {
            RuntimeEnvironment.setQualifiers("sw320dp-w320dp-h470dp");
            PortingUtil.init();
        }
    }
}
