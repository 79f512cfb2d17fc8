package com.privenex.document.slide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCompInterfaceMsg;
import com.privenex.polarisoffice6.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The slide show moves to the next slide when an effect ends, and ends after the last slide. */
@RunWith(RobolectricTestRunner.class)
public class SlideShowTest {

    /** The engine's slide show over a presentation of some slides (the stand-in library plays none). */
    static class SlideShowEngine extends EvCompInterfaceMsg {
        /**
         * Number of slides; page is never moved past it, so IIsLastSlideShow reports the last
         * slide once page equals it.
         */
        final int slides;
        int page = 1;

        SlideShowEngine(Context context, int slides) {
            super(context);
            this.slides = slides;
            // Each new engine becomes the interface the activities call; the second test relies on
            // this alone and never keeps a reference to its engine.
            mInterface = this;
        }

        @Override
        public void ISlideShowPlay(int playType, int page, int effect, boolean pagePlay) {
            // Only play type 2 advances, and never beyond the last slide, so a further play at the
            // end leaves page at slides.
            if (playType == 2 && this.page < slides) {
                this.page++;
            }
        }

        @Override
        public int IIsLastSlideShow(boolean slideShow) {
            return page == slides ? 1 : 0;
        }
    }

    @Test
    public void theSlideShowMovesToTheNextSlideAndEndsAfterTheLast() {
        SlideShowEngine engine = new SlideShowEngine(RuntimeEnvironment.getApplication(), 2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SlidePreviewActivity.class).putExtra("START_PAGE_NUM", 1);
        SlidePreviewActivity show = Robolectric.buildActivity(SlidePreviewActivity.class, intent).setup().get();
        SlideShowGLSurfaceView gl = (SlideShowGLSurfaceView) show.findViewById(R.id.slide_preview_gl_image);

        // the first slide's effect ends: not the last slide, so the next one is played on the GL surface
        show.OnPptSlideShowEffectEnd(0);
        // The page is checked only after the posted work has run and one frame has been drawn by
        // hand, so the advance may happen in either step.
        shadowOf(Looper.getMainLooper()).idle();
        gl.renderer.onDrawFrame(null);
        assertEquals(2, engine.page);
        assertFalse(show.isFinishing());

        // the last slide's effect ends: the slide show closes
        show.OnPptSlideShowEffectEnd(0);
        // idleFor moves the virtual clock, so work posted with a delay of up to 600 ms also runs
        // before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(show.isFinishing());
    }

    @Test
    public void aShowOverADocumentWithNoCurrentSlideEndsWithoutACrash() {
        new SlideShowEngine(RuntimeEnvironment.getApplication(), 2) {
            @Override
            public EV.CONFIG_INFO IGetConfig() {
                EV.CONFIG_INFO config = super.IGetConfig();
                // No current slide: page 0, below the first page of 1 that the show is asked to
                // start at.
                config.nCurPage = 0;
                return config;
            }
        };
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SlideShowActivity.class).putExtra("START_PAGE_NUM", 1);
        // Only create(), not setup(): the activity is expected to be finishing already once
        // onCreate returns.
        assertTrue(Robolectric.buildActivity(SlideShowActivity.class, intent).create().get().isFinishing());
    }
}
