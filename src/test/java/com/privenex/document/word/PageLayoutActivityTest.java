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
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.ResourceIds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/** Page layout of a word document: margins and columns chosen on the screens reach the engine; all-zero custom margins are refused. */
@RunWith(RobolectricTestRunner.class)
public class PageLayoutActivityTest {

    /** The engine: an A4 page with 1 inch margins; records the paper it is given. */
    static final class Engine extends EvCompInterfaceMsg {
        final EvInterface previous;
        int setMask = -1;
        EV.PAPER_INFO setPaper;

        Engine(Context context) {
            super(context);
            previous = mInterface;
            mInterface = this;
        }

        void restore() { mInterface = previous; }

        @Override public int IGetDocType() { return 3; }

        @Override
        public void IGetPaperInfo(EV.PAPER_INFO paper) {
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
        ReflectionHelpers.setStaticField(PageSettings.class, "instance", null);  // made anew on this engine
    }

    @After
    public void tearDown() {
        engine.restore();
        ReflectionHelpers.setStaticField(PageSettings.class, "instance", null);
    }

    private ActivityController<PageLayoutActivity> open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PageLayoutActivity.class);
        intent.putExtra("INTCMD", 9);
        return Robolectric.buildActivity(PageLayoutActivity.class, intent).setup();
    }

    @Test
    public void aMarginPresetIsAppliedThroughTheEngine() {
        PageLayoutActivity activity = open().get();

        activity.findViewById(ResourceIds.Id.pagelayout_margins_narrow).performClick();
        activity.onMenuCommand(0);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        Intent result = Shadows.shadowOf(activity).getResultIntent();
        int mask = result.getIntExtra("MASK", 0);
        assertTrue((mask & 2) != 0);

        // the editor hands the result to the engine (EvBaseEditorFragment.onActivityResult)
        PageSettings.PaperState paper = PageSettings.getInstance().getPaperState();
        paper.paperMargin = result.getIntExtra("PAPER_MARGINTYPE", 0);
        PageSettings.getInstance().setPaperState(mask, paper);

        assertEquals(mask, engine.setMask);
        assertEquals(result.getIntExtra("PAPER_MARGINTYPE", -1), engine.setPaper.ePaperMargin);
    }

    @Test
    public void aColumnBorderChosenOnTheColumnScreenReachesTheEngine() {
        PageLayoutActivity activity = open().get();
        activity.findViewById(ResourceIds.Id.pagelayout_columns_custom).performClick();
        ShadowActivity.IntentForResult started = Shadows.shadowOf(activity).getNextStartedActivityForResult();

        PageColumnActivity columns = Robolectric.buildActivity(PageColumnActivity.class, started.intent).setup().get();
        ((CheckBox) columns.findViewById(R.id.column_border)).setChecked(true);
        columns.findViewById(R.id.common_actionbar_image_button).performClick();
        assertTrue(columns.isFinishing());

        Shadows.shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Shadows.shadowOf(columns).getResultIntent());
        activity.onMenuCommand(0);
        int mask = Shadows.shadowOf(activity).getResultIntent().getIntExtra("MASK", 0);
        PageSettings.getInstance().setPaperState(mask, PageSettings.getInstance().getPaperState());

        assertTrue((engine.setMask & 0x100) != 0);
        assertEquals(1, engine.setPaper.eColumnLineStyle);  // a line between the columns
    }

    @Test
    public void customMarginsOfZeroAreRefused() {
        PageLayoutActivity activity = open().get();

        activity.findViewById(ResourceIds.Id.pagelayout_margins_custom).performClick();
        activity.customValidating = true;
        activity.wheelTop.setData(0f);
        activity.onMenuCommand(0);

        assertFalse(activity.isFinishing());
        assertEquals(-1, engine.setMask);
    }
}
