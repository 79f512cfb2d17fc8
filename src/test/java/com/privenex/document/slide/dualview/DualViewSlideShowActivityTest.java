/*
 * Drives the second-screen slide show activity against an engine subclass that installs itself as
 * the shared interface and logs each start, play and erase-all call as a string. The tests add a
 * Robolectric display to act as the second screen, build the activity with a start page, and then
 * read the newest log entries. The last test adds no display and expects the activity to finish by
 * itself during setup.
 */
package com.privenex.document.slide.dualview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.privenex.office.evengine.EvCompInterfaceMsg;
import com.privenex.polarisoffice6.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDisplayManager;

/** The slide show on a second screen starts at the slide asked for, unshifted by the second screen's size. */
@RunWith(RobolectricTestRunner.class)
public class DualViewSlideShowActivityTest {

    /** The engine, noting how the slide show is started. */
    static final class Engine extends EvCompInterfaceMsg {
        /**
         * Entries are kept in call order, such as "page 3 at 0,0" or "play 2"; the tests read only
         * the newest one or two, so calls made while the activity sets up do not matter.
         */
        final List<String> starts = new ArrayList<>();

        Engine(Context context) {
            super(context);
            // Set after the super constructor runs, so the activity reaches this object through
            // the shared interface field.
            mInterface = this;
        }

        @Override
        public void ISlideShowStart(int width, int height, int offsetX, int offsetY, int page, int option, boolean redraw) {
            starts.add("page " + page + " at " + offsetX + "," + offsetY);
        }

        @Override
        public void ISlideShowPlay(int playType, int page, int effect, boolean pagePlay) {
            starts.add("play " + playType);
        }

        @Override
        public void IInfraPenAllErase(boolean slideShow) {
            starts.add("erase all");
        }
    }

    @Test
    public void theShowStartsAtTheSlideUnshifted() {
        Engine engine = new Engine(RuntimeEnvironment.getApplication());
        ShadowDisplayManager.addDisplay("w640dp-h360dp");          // the second screen
        DualViewSlideShowActivity show = Robolectric.buildActivity(DualViewSlideShowActivity.class,
                new Intent().putExtra("START_PAGE_NUM", 3)).setup().get();
        // Gives the external surface a full-HD size before the start message, so any offset taken
        // from the surface's size would show up as nonzero numbers in the log.
        show.externalSurfaceView.layout(0, 0, 1920, 1080);

        show.screenHandler.sendEmptyMessage(1);                    // the screen is ready: the show starts
        shadowOf(Looper.getMainLooper()).idle();

        // The start must use the requested page 3 with offsets 0,0 even though the surface was
        // laid out at 1920 by 1080.
        assertEquals("page 3 at 0,0", engine.starts.get(engine.starts.size() - 1));
        engine.ISetEngineListener(null, null, null);               // the show is the engine's last drawing listener
    }

    @Test
    public void theArrowAndEraseAllButtonsReachTheEngine() {
        Engine engine = new Engine(RuntimeEnvironment.getApplication());
        ShadowDisplayManager.addDisplay("w640dp-h360dp");
        DualViewSlideShowActivity show = Robolectric.buildActivity(DualViewSlideShowActivity.class,
                new Intent().putExtra("START_PAGE_NUM", 1)).setup().get();

        // Clicks Next and then erase-all, in that order; the assertion expects the log to end with
        // exactly these two entries, the next arrow producing a play call of type 2.
        show.findViewById(R.id.slide_show_page_next).performClick();
        show.findViewById(R.id.slide_show_eraserall).performClick();

        assertEquals(Arrays.asList("play 2", "erase all"), engine.starts.subList(engine.starts.size() - 2, engine.starts.size()));
        engine.ISetEngineListener(null, null, null);
    }

    @Test
    public void withoutASecondScreenTheShowEndsAndClosesCleanly() {
        new Engine(RuntimeEnvironment.getApplication());
        ActivityController<DualViewSlideShowActivity> show = Robolectric.buildActivity(DualViewSlideShowActivity.class,
                new Intent().putExtra("START_PAGE_NUM", 1)).setup();

        // With no added display the activity finishes during setup.
        assertTrue(show.get().isFinishing());
        // Runs the rest of the lifecycle to show that tearing down a show that never started
        // throws nothing.
        show.pause().stop().destroy();
    }
}
