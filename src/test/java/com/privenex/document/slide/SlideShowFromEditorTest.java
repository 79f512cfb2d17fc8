package com.privenex.document.slide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Paint;
import android.os.Looper;

import com.privenex.document.slide.dualview.DualViewSlideShowActivity;
import com.privenex.office.evengine.EvCompInterfaceMsg;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.OfficeLaunch;
import com.privenex.polarisoffice6.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.util.ReflectionHelpers;

/** The slide editor's slide show button: the show goes to a second display when there is one; its pointer and pen draw in the colours chosen. */
@RunWith(RobolectricTestRunner.class)
public class SlideShowFromEditorTest {

    /** The engine noting the pen colour of the show. */
    static final class PenEngine extends EvCompInterfaceMsg {
        final EvInterface previous = mInterface;
        int penColor = 0;

        PenEngine(Context context) {
            super(context);
            mInterface = this;
        }

        void restore() {
            mInterface = previous;
        }

        @Override
        public void ISetPenColor(int color) {
            penColor = color;
        }
    }

    private PenEngine engine;

    @After
    public void tearDown() {
        if (engine != null)
            engine.restore();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** the presentation opened from the launcher, its slide show button's item of that id chosen: the screen started */
    private static PPTActivity startShow(int item) throws Exception {
        PPTActivity ppt = OfficeLaunch.<PPTActivity>open("talk.pptx").get();
        ppt.findViewById(R.id.actionbar_view_root).findViewById(R.id.actionbar_full).performClick();
        idle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
        idle();
        return ppt;
    }

    @Test
    public void withASecondDisplayTheShowFromTheCurrentSlideIsTheDualView() throws Exception {
        ShadowDisplayManager.addDisplay("w1920dp-h1080dp");

        PPTActivity ppt = startShow(344);           // from the current slide

        assertEquals(DualViewSlideShowActivity.class.getName(), shadowOf(ppt).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void thePointerAndThePenDrawInTheColoursChosen() throws Exception {
        engine = new PenEngine(RuntimeEnvironment.getApplication());
        PPTActivity ppt = startShow(339);           // from the beginning
        SlideShowActivity show = Robolectric.buildActivity(SlideShowActivity.class, shadowOf(ppt).getNextStartedActivityForResult().intent).setup().get();
        idle();
        int green = RuntimeEnvironment.getApplication().getColor(R.color.slideshow_pointer_color03);

        show.findViewById(R.id.slide_show_mode_pointer).performClick();
        show.findViewById(R.id.slide_show_pointer_color03).performClick();
        show.findViewById(R.id.slide_show_mode_slide).performClick();
        show.findViewById(R.id.slide_show_mode_pointer).performClick();       // the pointer again: colour 3 is still the one chosen
        Paint pointer = ReflectionHelpers.getField(show.findViewById(R.id.slide_show_pointer_draw), "strokePaint");
        assertEquals(green, pointer.getColor());
        assertTrue(show.findViewById(R.id.slide_show_pointer_color03).isSelected());
        assertFalse(show.findViewById(R.id.slide_show_pointer_color01).isSelected());

        show.findViewById(R.id.slide_show_mode_marker).performClick();
        show.findViewById(R.id.slide_show_settings).performClick();         // the pen's options
        show.findViewById(R.id.pendraw_color04).performClick();
        show.findViewById(R.id.slide_show_mode_marker).performClick();      // back to drawing
        assertEquals(RuntimeEnvironment.getApplication().getColor(R.color.marker_color04), engine.penColor);
        assertTrue(show.findViewById(R.id.pendraw_color04).isSelected());
        assertFalse(show.findViewById(R.id.pendraw_color01).isSelected());
    }
}
