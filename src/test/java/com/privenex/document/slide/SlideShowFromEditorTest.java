package com.privenex.document.slide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.privenex.document.slide.dualview.DualViewSlideShowActivity;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCompInterfaceMsg;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.OfficeLaunch;
import com.privenex.polarisoffice6.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.util.ReflectionHelpers;

/** The slide editor's slide show button: the show goes to a second display when there is one; its pointer and pen draw in the colours chosen; its controls are tapped where they are on a phone and a tablet; a tap or a swipe on the slide moves the show. */
@RunWith(RobolectricTestRunner.class)
public class SlideShowFromEditorTest {

    /** The engine noting the pen colour of the show, and the moves and pen sizes it is asked for over slides without effects. */
    static class PenEngine extends EvCompInterfaceMsg {
        final EvInterface previous = mInterface;
        final List<String> calls = new ArrayList<>();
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

        @Override
        public boolean IIsNoneEffect(int page, int effect) {
            return true;
        }

        @Override
        public void IStopSlideEffect(int action) {
            calls.add("move " + action);
        }

        @Override
        public void ISetPenSize(int size) {
            calls.add("pen size " + size);
        }

        @Override
        public void ISlideShowPlay(int playType, int page, int effect, boolean pagePlay) {
            if (playType == 5)
                calls.add("jump " + page);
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

    /** a tap at the view's place on screen, then a second of the show */
    private static void tap(View view) {
        OfficeLaunch.tap(view);
        idle();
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


    /** the mode button shows the page buttons and close: next and previous move the show, a pen size tapped in the pen's options is the pen's once they close, close ends the show */
    private void theControlsAreTappedWhereTheyAre(String size) throws Exception {
        RuntimeEnvironment.setQualifiers(size);
        engine = new PenEngine(RuntimeEnvironment.getApplication());
        PPTActivity ppt = startShow(339);
        SlideShowActivity show = Robolectric.buildActivity(SlideShowActivity.class, shadowOf(ppt).getNextStartedActivityForResult().intent).setup().get();
        idle();

        tap(show.findViewById(R.id.slide_show_mode));
        tap(show.findViewById(R.id.slide_show_page_next));
        tap(show.findViewById(R.id.slide_show_page_prev));
        assertEquals(Arrays.asList("move -1", "move -2"), engine.calls);
        tap(show.findViewById(R.id.slide_show_mode_marker));
        tap(show.findViewById(R.id.slide_show_settings));
        tap(show.findViewById(R.id.pendraw_size_6));
        assertTrue(show.findViewById(R.id.pendraw_size_6).isSelected());
        tap(show.findViewById(R.id.slide_show_close));          // the first tap beside the options closes them
        assertEquals("pen size 360", engine.calls.get(engine.calls.size() - 1));
        assertFalse(show.isFinishing());
        tap(show.findViewById(R.id.slide_show_close));
        assertTrue(show.isFinishing());
    }

    @Test
    public void theControlsAreTappedWhereTheyAreOnAPhone() throws Exception {
        theControlsAreTappedWhereTheyAre("w360dp-h640dp");
    }

    @Test
    public void theControlsAreTappedWhereTheyAreOnATablet() throws Exception {
        theControlsAreTappedWhereTheyAre("w800dp-h1280dp");
    }

    @Test
    public void enterWithNoPageNumberTypedMovesToTheNextSlideOnly() throws Exception {
        engine = new PenEngine(RuntimeEnvironment.getApplication());
        PPTActivity ppt = startShow(339);
        SlideShowActivity show = Robolectric.buildActivity(SlideShowActivity.class, shadowOf(ppt).getNextStartedActivityForResult().intent).setup().get();
        idle();

        show.onKeyDown(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        idle();
        assertEquals(Arrays.asList("move -1"), engine.calls);     // no jump to page 0 after it
    }

    @Test
    public void aTapOrASwipeToTheLeftOnTheSlideMovesToTheNextSlideAndASwipeToTheRightBack() throws Exception {
        engine = new PenEngine(RuntimeEnvironment.getApplication()) {
            @Override
            public EV.SLIDE_TRANSITION_INFO IGetSlideShowEffect(int pageNum) {
                EV.SLIDE_TRANSITION_INFO info = super.IGetSlideShowEffect(pageNum);
                info.bAdvClick = 1;         // the slides advance on a click
                return info;
            }
        };
        PPTActivity ppt = startShow(339);
        SlideShowActivity show = Robolectric.buildActivity(SlideShowActivity.class, shadowOf(ppt).getNextStartedActivityForResult().intent).setup().get();
        idle();
        View slide = show.findViewById(R.id.slide_show_gl_image).getVisibility() == View.VISIBLE
                ? show.findViewById(R.id.slide_show_gl_image) : show.findViewById(R.id.slide_show_image);

        tap(slide);
        swipe(slide, -1);
        swipe(slide, 1);
        assertEquals(Arrays.asList("move -1", "move -1", "move -2"), engine.calls);
    }

    /** a quick swipe across the middle of the view, to the right (1) or to the left (-1), then a second of the show */
    private static void swipe(View view, int direction) {
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f, dx = direction * view.getWidth() / 4f;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + dx / 2, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x + dx, y, 0));
        idle();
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
