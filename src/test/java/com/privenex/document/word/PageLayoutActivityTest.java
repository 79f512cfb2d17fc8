/*
 * Walks the Word editor into its page layout screen and checks what reaches the engine. An engine
 * subclass becomes the shared interface, reports 1440-twip margins on a single equal-width column,
 * and keeps the mask and paper of the last ISetPaperInfo call. The cached PageSettings instance is
 * cleared around each test, so it is built on that test's engine. open() remembers the editor and
 * the request that started the screen; done() clicks Done and, if the screen finishes, hands its
 * result to the editor as the platform would.
 */
package com.privenex.document.word;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;

import com.privenex.engine.api.page.PageSettings;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCompInterfaceMsg;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.OfficeLaunch;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.ResourceIds;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** Page layout of a word document, from the edit menu: margins and columns chosen on the screens reach the engine; all-zero custom margins are refused. */
@RunWith(RobolectricTestRunner.class)
public class PageLayoutActivityTest {

    /** The engine: an A4 page with 1 inch margins; records the paper it is given. */
    static final class Engine extends EvCompInterfaceMsg {
        final EvInterface previous;
        /**
         * -1 means ISetPaperInfo was never called; the zero-margin test checks that it stays that
         * way.
         */
        int setMask = -1;
        EV.PAPER_INFO setPaper;

        Engine(Context context) {
            super(context);
            previous = mInterface;
            mInterface = this;
        }

        void restore() { mInterface = previous; }

        @Override
        public void IGetPaperInfo(EV.PAPER_INFO paper) {
            // 1440 twips on each side; against the A4 width of 11906 twips this leaves 11906 -
            // 2880 = 9026 twips for the columns, as the last test expects.
            paper.nTop = paper.nLeft = paper.nBottom = paper.nRight = 1440;
            paper.nPaperSize = 14;
            paper.nColNum = 1;
            paper.bEqualWidth = true;
        }

        @Override
        public void ISetPaperInfo(int mask, EV.PAPER_INFO paper) {
            setMask = mask;
            setPaper = paper;
        }
    }

    private Engine engine;

    @Before
    public void setUp() {
        engine = new Engine(RuntimeEnvironment.getApplication());
        // Cleared before each test's screen opens, so settings are read through this engine.
        ReflectionHelpers.setStaticField(PageSettings.class, "instance", null);  // made anew on this engine
    }

    @After
    public void tearDown() {
        // Puts the earlier interface back and clears the instance again, so it does not keep this
        // engine.
        engine.restore();
        ReflectionHelpers.setStaticField(PageSettings.class, "instance", null);
    }

    /**
     * Set by open() and used by done() to deliver the screen's result to the editor that started
     * it.
     */
    private Activity word;
    private ShadowActivity.IntentForResult request;

    /** the page layout screen the word editor starts from its edit menu's Page layout */
    private PageLayoutActivity open() throws Exception {
        word = OfficeLaunch.open("report.docx").get();
        word.findViewById(R.id.actionbar_view_root).findViewById(R.id.actionbar_edit_mode).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        word.findViewById(R.id.actionbar_edit_root).findViewById(R.id.actionbar_menu).performClick();
        ShadowLooper.idleMainLooper();
        // The same menu path as in the page background test, with a different popup item id.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(9).performClick();
        ShadowLooper.idleMainLooper();
        request = Shadows.shadowOf(word).getNextStartedActivityForResult();
        return Robolectric.buildActivity(PageLayoutActivity.class, request.intent).setup().get();
    }

    /** the screen's done button, its result handed back to the editor */
    private void done(PageLayoutActivity activity) {
        activity.findViewById(R.id.common_actionbar_image_button).performClick();
        // A screen that refuses its input stays open, and then no result is handed back; callers
        // check isFinishing themselves.
        if (activity.isFinishing())
            Shadows.shadowOf(word).receiveResult(request.intent, Shadows.shadowOf(activity).getResultCode(), Shadows.shadowOf(activity).getResultIntent());
        // Lets the editor handle the result before assertions read the engine.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aMarginPresetIsAppliedThroughTheEngine() throws Exception {
        PageLayoutActivity activity = open();

        // The narrow preset: the PAPER_MARGINTYPE in its result must equal the ePaperMargin the
        // engine received.
        activity.findViewById(ResourceIds.Id.pagelayout_margins_narrow).performClick();
        done(activity);

        assertTrue(activity.isFinishing());
        Intent result = Shadows.shadowOf(activity).getResultIntent();
        assertTrue((engine.setMask & 2) != 0);                  // the margins
        assertEquals(result.getIntExtra("PAPER_MARGINTYPE", -1), engine.setPaper.ePaperMargin);
    }

    @Test
    public void aColumnBorderChosenOnTheColumnScreenReachesTheEngine() throws Exception {
        PageLayoutActivity activity = open();
        activity.findViewById(ResourceIds.Id.pagelayout_columns_custom).performClick();
        ShadowActivity.IntentForResult started = Shadows.shadowOf(activity).getNextStartedActivityForResult();

        PageColumnActivity columns = Robolectric.buildActivity(PageColumnActivity.class, started.intent).setup().get();
        ((CheckBox) columns.findViewById(R.id.column_border)).setChecked(true);
        // Done on the column screen must finish it, with the checked border in its result intent.
        columns.findViewById(R.id.common_actionbar_image_button).performClick();
        assertTrue(columns.isFinishing());

        Shadows.shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Shadows.shadowOf(columns).getResultIntent());
        done(activity);

        // Bit 0x100 of the mask must be set for the column change to go through together with the
        // checked column line.
        assertTrue((engine.setMask & 0x100) != 0);
        assertEquals(1, engine.setPaper.eColumnLineStyle);  // a line between the columns
    }

    @Test
    public void customMarginsOfZeroAreRefused() throws Exception {
        PageLayoutActivity activity = open();

        activity.findViewById(ResourceIds.Id.pagelayout_margins_custom).performClick();
        // Turns on checking of the custom values, so Done validates them.
        activity.customValidating = true;
        // Sets the top wheel's value to 0 directly.
        activity.wheelTop.setData(0f);
        done(activity);

        assertFalse(activity.isFinishing());
        // The engine was never called, so setMask still holds its initial -1.
        assertEquals(-1, engine.setMask);
    }

    @Test
    public void inchMarginsLeaveTheColumnsTheWidthBetweenThem() throws Exception {
        PageLayoutActivity activity = open();                  // en-US: the margins in inches, 1 inch each
        activity.findViewById(ResourceIds.Id.pagelayout_margins_custom).performClick();
        activity.findViewById(ResourceIds.Id.pagelayout_columns_custom).performClick();
        // Custom margins keep the engine's 1-inch values, and the column screen's intent carries
        // the page width left between them.
        Intent columns = Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;

        assertEquals(11906 - 2 * 1440, columns.getIntExtra("PageSizeWidth", -1));   // A4 less the two margins, in twips
    }
}
