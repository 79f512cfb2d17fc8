package com.privenex.document.word;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import com.privenex.common.widget.WheelButton;
import com.privenex.engine.api.page.ApplyManager;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCompInterfaceMsg;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** Page background of a word document: the spaces of the border options screen, opened from the border tab, reach the engine. */
@RunWith(RobolectricTestRunner.class)
public class PageBackgroundActivityTest {

    /** The engine: a border 4 pt from the text on every side; records the border it is given. */
    static final class Engine extends EvCompInterfaceMsg {
        final EvInterface previous;
        EV.WORDBORDER setBorder;

        Engine(Context context) {
            super(context);
            previous = mInterface;
            mInterface = this;
        }

        void restore() { mInterface = previous; }

        @Override public int IGetDocType() { return 3; }

        @Override
        public EV.WORDBORDER IGetWordBorder(int type) {
            EV.WORDBORDER border = EV().new WORDBORDER();
            border.stTopBorder.nSpace = border.stLeftBorder.nSpace = border.stRightBorder.nSpace = border.stBottomBorder.nSpace = 4;
            return border;
        }

        @Override
        public boolean ISetWordBorder(EV.WORDBORDER border) {
            setBorder = border;
            return true;
        }
    }

    private Engine engine;

    @After
    public void tearDown() {
        engine.restore();
        ReflectionHelpers.setStaticField(ApplyManager.class, "instance", null);
    }

    @Test
    public void spacesChosenOnTheBorderOptionsReachTheEngine() {
        engine = new Engine(RuntimeEnvironment.getApplication());
        ReflectionHelpers.setStaticField(ApplyManager.class, "instance", null);  // made anew on this engine
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PageBackgroundActivity.class)
                .putExtra("INTCMD", 0).putExtra("key_filename", 1).putExtra("docExt", 2);
        PageBackgroundActivity activity = Robolectric.buildActivity(PageBackgroundActivity.class, intent).setup().get();
        ((TabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTabByTag("outline");
        ShadowLooper.idleMainLooper();

        activity.findViewById(R.id.outline_options).performClick();
        ShadowActivity.IntentForResult started = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(4, started.intent.getIntExtra("TopSpace", -1));
        PageBackgroundOutlineOptionActivity options = Robolectric.buildActivity(PageBackgroundOutlineOptionActivity.class, started.intent).setup().get();
        WheelButton top = options.findViewById(R.id.outline_top);
        top.findViewById(R.id.sb_next).performClick();
        top.onItemScrolled(5);                     // the wheel settles one step on, at 5
        ShadowLooper.idleMainLooper();
        options.onMenuCommand(0);
        assertTrue(options.isFinishing());

        Shadows.shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Shadows.shadowOf(options).getResultIntent());
        activity.onMenuCommand(0);

        assertEquals(5, engine.setBorder.stTopBorder.nSpace);
        assertEquals(4, engine.setBorder.stLeftBorder.nSpace);
    }
}
