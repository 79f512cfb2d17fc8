/*
 * Checks that strokes drawn and erased on a page of the sheet editor and of the PDF editor reach
 * the engine in order. A nested engine subclass replaces the engine interface and remembers the
 * last pen mode it was given. It records each touch stamped with that mode, plus each erase-all,
 * and passes every call on to the superclass. The tests press toolbar buttons and dispatch raw
 * touches on the page view, then compare the whole recorded list; tearDown restores the interface
 * that was replaced.
 */
package com.privenex.document.extension.actionbar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.privenex.office.evengine.EvCompInterfaceMsg;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.OfficeLaunch;
import com.privenex.polarisoffice6.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The sheet editor's pen toolbar and the PDF editor's free-draw toolbar: a stroke drawn on the page (and erased) reaches the engine's pen calls. */
@RunWith(RobolectricTestRunner.class)
public class PenToolbarControllerTest {

    /** The engine stand-in, recording the pen calls it gets. */
    static final class Engine extends EvCompInterfaceMsg {
        /**
         * Captured after the superclass constructor has run and before the body below installs
         * this engine; restore writes it back.
         */
        final EvInterface previous = mInterface;
        final List<String> pen = new ArrayList<>();
        /**
         * The most recent pen mode, 0 until ISetPenMode is called; each touch entry is stamped
         * with it.
         */
        int mode;

        Engine() {
            super(RuntimeEnvironment.getApplication());
            mInterface = this;
        }

        void restore() { mInterface = previous; }

        @Override public void ISetPenMode(int mode, boolean complete) { this.mode = mode; super.ISetPenMode(mode, complete); }
        /**
         * Each touch is recorded before being forwarded, so the list keeps the order in which the
         * page sent them.
         */
        @Override public void IHIDAction(int action, int x, int y, int m, int time, int tool) { pen.add("mode " + mode + " touch " + action); super.IHIDAction(action, x, y, m, time, tool); }
        @Override public void IInfraPenAllErase(boolean slideShow) { pen.add("erase all"); super.IInfraPenAllErase(slideShow); }
    }

    /**
     * JUnit builds a new test instance for each test, so every test starts with a fresh engine and
     * an empty list.
     */
    private final Engine engine = new Engine();

    @After
    public void tearDown() {
        engine.restore();
    }

    private static void touch(View view, int action, int x, int y) {
        // Both down time and event time are 0, and a new event is obtained for every call without
        // being recycled.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void aStrokeDrawnAndErasedReachesTheEngine() throws Exception {
        Activity sheet = OfficeLaunch.open("book.xlsx").get();

        sheet.findViewById(R.id.actionbar_draw2).performClick();
        // Idling lets the draw mode's posted setup finish before the page is touched.
        shadowOf(Looper.getMainLooper()).idle();
        View page = sheet.findViewById(R.id.EvBaseView);
        touch(page, MotionEvent.ACTION_DOWN, 10, 10);
        touch(page, MotionEvent.ACTION_UP, 60, 40);

        View eraser = sheet.findViewById(R.id.toolbar_erase);
        // The eraser's first tap switches the pen mode, so the stroke below is recorded under the
        // new mode.
        eraser.performClick();
        touch(page, MotionEvent.ACTION_DOWN, 30, 20);
        touch(page, MotionEvent.ACTION_UP, 30, 20);
        eraser.performClick();                      // a second tap opens the erase popup
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.erase_all).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The release arrives as engine action 2, not as ACTION_UP's value 1; after the eraser tap
        // the stamped mode changes from 2 to 10, and erase-all comes last.
        assertEquals(Arrays.asList("mode 2 touch 0", "mode 2 touch 2", "mode 10 touch 0", "mode 10 touch 2", "erase all"), engine.pen);
    }

    @Test
    public void aPdfStrokeFromTheFreeDrawToolbarReachesTheEngine() throws Exception {
        Activity pdf = OfficeLaunch.open("draw.pdf").get();
        View page = pdf.findViewById(R.id.EvBaseView);

        pdf.findViewById(R.id.actionbar_draw1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        pdf.findViewById(R.id.toolbar_freedraw_FreeLine).performClick();
        touch(page, MotionEvent.ACTION_DOWN, 10, 10);
        touch(page, MotionEvent.ACTION_UP, 60, 40);
        pdf.findViewById(R.id.toolbar_freedraw_FreeLineSet).performClick();
        // The free line's settings button must bring up the pen option panel.
        assertEquals(View.VISIBLE, pdf.findViewById(R.id.freedraw_pendraw_option).getVisibility());
        // Lasso switches the pen mode, so the second stroke is stamped differently from the first.
        pdf.findViewById(R.id.toolbar_freedraw_Lasso).performClick();
        touch(page, MotionEvent.ACTION_DOWN, 30, 20);
        touch(page, MotionEvent.ACTION_UP, 80, 90);
        engine.IClose();

        // The free-line stroke is stamped with mode 1 and the lasso stroke with mode 9, each as a
        // press followed by a release.
        assertEquals(Arrays.asList("mode 1 touch 0", "mode 1 touch 2", "mode 9 touch 0", "mode 9 touch 2"), engine.pen);
    }
}
