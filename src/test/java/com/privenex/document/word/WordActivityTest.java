/*
 * Opens documents through the launcher in a Robolectric sandbox and drives the word editor by
 * clicks on the action bar's menu, its popup window and the dialogs or screens that follow.
 * viewSettings and choose chain into one step: open the view settings dialog from a bar's menu,
 * then confirm a row with OK. The nested Engine takes the place of the shared static EvInterface
 * for one test. It answers reviewer and bookmark queries with fixed data and keeps what the track
 * changes screen sends back, and restore puts the earlier interface back.
 */
package com.privenex.document.word;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCompInterfaceMsg;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.OfficeLaunch;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.SettingsDialog;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** A .docx opened through the launcher: its view settings (from the menu) show the ruler in edit mode and turn on the full width view. */
@RunWith(RobolectricTestRunner.class)
public class WordActivityTest {

    /** the view settings dialog, from the menu of the bar shown (view or edit) */
    private static ListView viewSettings(Activity activity, int bar) {
        // The menu button is looked up inside the given bar's root, so callers pass the edit bar
        // once Edit has been pressed.
        activity.findViewById(bar).findViewById(R.id.actionbar_menu).performClick();
        // idleMainLooper without a duration runs only the tasks due now, which lets the menu popup
        // be posted and shown.
        ShadowLooper.idleMainLooper();
        // The popup is taken as the application's most recent popup window, so nothing else may
        // show a popup between the menu click and this lookup.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(121).performClick();
        ShadowLooper.idleMainLooper();
        // The dialog opened by the item is taken as the latest one shown; its rows sit in the
        // standard android.R.id.list.
        return ShadowDialog.getLatestDialog().findViewById(android.R.id.list);
    }

    /** chooses the row of that title and closes the dialog with OK */
    private static void choose(ListView list, String title) {
        // Only rows laid out as children are searched. Each row whose R.id.txt title matches is
        // clicked, with its index as both position and id. If none matches, OK is still pressed
        // with nothing chosen.
        for (int i = 0; i < list.getChildCount(); i++)
            if (title.equals(((TextView) list.getChildAt(i).findViewById(R.id.txt)).getText().toString()))
                list.performItemClick(list.getChildAt(i), i, i);
        ((SettingsDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the OK button's posted work run before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theViewSettingsShowTheRulerInEditMode() throws Exception {
        ActivityController<Activity> controller = OfficeLaunch.open("report.docx");
        Activity activity = controller.get();
        activity.findViewById(R.id.actionbar_view_root).findViewById(R.id.actionbar_edit_mode).performClick();
        // Advancing the looper by one second also runs tasks posted with a delay, which the plain
        // idle in viewSettings would leave waiting.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The assertion checks the ruler's parent container, which is fetched before the setting
        // changes.
        View ruler = (View) activity.findViewById(R.id.ruler_view).getParent();

        // In edit mode the menu is reached from the edit bar, not the view bar.
        choose(viewSettings(activity, R.id.actionbar_edit_root), "Show ruler");

        assertEquals(View.VISIBLE, ruler.getVisibility());
        controller.pause().stop().destroy();   // closes the document in the engine
    }

    @Test
    public void theViewSettingsTurnOnTheFullWidthView() throws Exception {
        ActivityController<Activity> controller = OfficeLaunch.open("settings.docx");
        ListView list = viewSettings(controller.get(), R.id.actionbar_view_root);
        // Pinning the first row's title ties the chosen text to a row that is laid out, since
        // choose searches only visible children.
        assertEquals("Full width view", ((TextView) list.getChildAt(0).findViewById(R.id.txt)).getText().toString());

        choose(list, "Full width view");

        assertEquals(4, EvInterface.getInterface().IGetViewOption());   // the engine shows the pages without margins
        controller.pause().stop().destroy();
    }

    /** The engine of a document with two reviewers, the first one's info not loading, and two bookmarks; notes the reviewers shown. */
    static final class Engine extends EvCompInterfaceMsg {
        /**
         * Field initializers run after the super constructor and before the constructor body, so
         * this holds the interface that was in place just before this engine replaces it.
         */
        final EvInterface previous = mInterface;
        /**
         * Stays null until the settings screen calls ISetReviewerShowState.
         */
        int[] shown;

        Engine(Context context) {
            super(context);
            mInterface = this;
        }

        void restore() { mInterface = previous; }

        @Override public int IGetTotalReviewerNameCount() { return 2; }
        @Override public int IGetBookmarkCount_Editor() { return 2; }
        @Override public String IGetBookmarkInfo_Editor(int index) { return index == 0 ? "Intro" : "Summary"; }

        /**
         * Every index gets a name and a show flag, but only index 1 reports success, so index 0 is
         * the reviewer whose info fails to load.
         */
        @Override
        public boolean IGetReviewerInfo(int index, EV.WORD_REVIEWER_INFO info) {
            info.szReviewerName = "Lee";
            info.bShow = true;
            return index == 1;
        }

        @Override
        public boolean ISetReviewerShowState(int[] reviewers, int count) {
            // The array is kept as passed, and count is ignored, so the assertion reads exactly
            // what the screen sent.
            shown = reviewers;
            return true;
        }
    }

    @Test
    public void theTrackChangesSettingsKeepEachReviewersIndex() throws Exception {
        // Constructing the engine installs it, so it is created before the document opens.
        Engine engine = new Engine(RuntimeEnvironment.getApplication());
        Activity word = OfficeLaunch.open("review.docx").get();
        word.findViewById(R.id.actionbar_view_root).findViewById(R.id.actionbar_edit_mode).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        word.findViewById(R.id.actionbar_edit_root).findViewById(R.id.actionbar_menu).performClick();
        ShadowLooper.idleMainLooper();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(322).performClick();   // Track changes settings
        ShadowLooper.idleMainLooper();
        // The screen is built from the intent the word activity started for a result; setup takes
        // it through create, start and resume.
        TraceSettingsActivity settings = Robolectric.buildActivity(TraceSettingsActivity.class,
                Shadows.shadowOf(word).getNextStartedActivityForResult().intent).setup().get();

        settings.findViewById(R.id.common_actionbar_image_button).performClick();      // done

        assertEquals("[0, 1]", Arrays.toString(engine.shown));      // Lee is the engine's reviewer 1
        engine.restore();
    }

    @Test
    public void theBookmarkTappedAfterLeavingAndReturningIsTheOneGoneTo() throws Exception {
        Engine engine = new Engine(RuntimeEnvironment.getApplication());
        Activity word = OfficeLaunch.open("marks.docx").get();
        word.findViewById(R.id.actionbar_view_root).findViewById(R.id.actionbar_menu).performClick();
        ShadowLooper.idleMainLooper();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(53).performClick();   // Bookmark
        ShadowLooper.idleMainLooper();
        ActivityController<BookmarkActivity> bookmarks = Robolectric.buildActivity(BookmarkActivity.class,
                Shadows.shadowOf(word).getNextStartedActivityForResult().intent).setup();

        // Cycling the bookmark screen through pause, stop, restart, start and resume before any
        // tap checks that its rows still map to the engine's bookmarks after a return.
        bookmarks.pause().stop().restart().start().resume();              // left and returned to
        ListView list = bookmarks.get().findViewById(R.id.BookClipListView);
        int first = list.getHeaderViewsCount();                            // the first bookmark's row
        // ListView.getAdapter counts the header rows, so position first is the first bookmark;
        // getView builds that row's view afresh instead of using a laid-out child.
        list.performItemClick(list.getAdapter().getView(first, null, list), first, first);

        // Intro is the engine's bookmark 0, so the tap must resolve to index 0, and the name comes
        // back in the result extra BOOKMAKRNAME.
        assertEquals("Intro", Shadows.shadowOf(bookmarks.get()).getResultIntent().getStringExtra("BOOKMAKRNAME"));
        engine.restore();
    }
}
