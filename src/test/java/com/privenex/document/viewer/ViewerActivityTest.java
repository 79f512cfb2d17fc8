/*
 * Checks that the launcher opens an odt, an rtf and a png file each in its own screen class, with
 * the engine reporting one page and the screen still running. opensWithItsPages() holds these
 * shared checks and hands back the controller; every test here then pauses, stops and destroys it.
 * The pinch test installs a recording engine and sets the pen highlight mode. It then sends a
 * synthetic two-finger pinch through the document view and expects the pen draw mode to be set to
 * 3 and then back to 1.
 */
package com.privenex.document.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.privenex.office.OfficeConstants.ActionMode2;
import com.privenex.office.evengine.EvCompInterfaceMsg;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.OfficeLaunch;
import com.privenex.polarisoffice6.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The viewers open their documents through the launcher's open step with the engine's page count; an image shows in its own bar; a pinch in a pen mode leaves the pen drawing. */
@RunWith(RobolectricTestRunner.class)
public class ViewerActivityTest {

    /** the screen the launcher opened the document of that name in, with the engine's pages */
    private static ActivityController<Activity> opensWithItsPages(Class<? extends Activity> screen, String name) throws Exception {
        ActivityController<Activity> controller = OfficeLaunch.open(name);

        assertEquals(screen, controller.get().getClass());
        // The page total is read from the engine's config, so the screen must have finished its
        // open step by now.
        assertEquals(1, EvInterface.getInterface().IGetConfig().nTotalPages);
        assertFalse(controller.get().isFinishing());
        return controller;
    }

    @Test
    public void odtOpensInTheViewer() throws Exception {
        ActivityController<Activity> controller = opensWithItsPages(ViewerActivity.class, "letter.odt");
        // The odt and the rtf file both report doc type 27.
        assertEquals(27, EvInterface.getInterface().IGetDocType());
        controller.pause().stop().destroy();
    }

    @Test
    public void rtfOpensInTheRtfViewer() throws Exception {
        ActivityController<Activity> controller = opensWithItsPages(RtfActivity.class, "notes.rtf");
        assertEquals(27, EvInterface.getInterface().IGetDocType());
        controller.pause().stop().destroy();
    }

    @Test
    public void pngOpensInTheImageViewer() throws Exception {
        ActivityController<Activity> controller = opensWithItsPages(ImageActivity.class, "photo.png");
        Activity screen = controller.get();

        assertTrue(screen.findViewById(R.id.EvBaseView).isShown());                  // the image's page
        assertEquals("photo.png", ((TextView) screen.findViewById(R.id.actionbar_title)).getText().toString());
        // For an image, find and the document menu stay hidden while the title shows the file
        // name.
        assertFalse(screen.findViewById(R.id.actionbar_find).isShown());             // an image: no find, no document menu
        assertFalse(screen.findViewById(R.id.actionbar_menu).isShown());
        controller.pause().stop().destroy();
    }

    @Test
    public void aPinchInHighlighterModeLeavesThePenDrawingAgain() throws Exception {
        List<Integer> penDraw = new ArrayList<>();
        // The anonymous engine's initializer makes it the shared engine, and each recorded mode is
        // still passed to the default implementation.
        new EvCompInterfaceMsg(RuntimeEnvironment.getApplication()) {       // the engine, noting its pen draw modes
            { mInterface = this; }
            @Override public void ISetInfraPenDrawMode(int mode) { penDraw.add(mode); super.ISetInfraPenDrawMode(mode); }
        };
        ActivityController<Activity> controller = OfficeLaunch.open("letter.odt");
        ((ViewerActivity) controller.get()).getController().setActionMode(ActionMode2.PEN_HIGHLIGHT);
        View view = controller.get().findViewById(R.id.EvBaseView);
        // Cleared after the mode is set, so only the modes set during the pinch are compared.
        penDraw.clear();

        // two fingers pinch the page in
        long t = SystemClock.uptimeMillis();
        // Eight events: the first finger down, the second finger (pointer index 1, shifted into
        // the action) down, four moves, pointer 1 up and the last finger up.
        int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), MotionEvent.ACTION_UP };
        for (int i = 0; i < actions.length; i++) {
            MotionEvent.PointerProperties[] ids = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
            MotionEvent.PointerCoords[] at = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
            // The span between the fingers shrinks by 80 a step and stops at step 6: 600, 520,
            // 440, 360, 280, 200, 120, 120.
            float span = 600 - 80 * Math.min(i, 6);
            for (int f = 0; f < 2; f++) {
                ids[f].id = f;
                ids[f].toolType = MotionEvent.TOOL_TYPE_FINGER;
                // The fingers sit at 160 minus and plus half the span, so at step 0 they are at
                // -140 and 460, and at step 6 at 100 and 220.
                at[f].x = 160 + (f == 0 ? -span : span) / 2;
                at[f].y = 200;
                at[f].pressure = at[f].size = 1;
            }
            // The first and last events carry one pointer, because only one finger is down then;
            // the rest carry both.
            int count = i == 0 || i == actions.length - 1 ? 1 : 2;
            // Events are 300 ms apart, with no meta or button state, a precision of 1 and device,
            // edge, source and flags all 0.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 300 * i, actions[i], count, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        // Runs any mode change the view posted, before the list is compared.
        ShadowLooper.idleMainLooper();

        assertEquals(Arrays.asList(3, 1), penDraw);                      // held for the pinch, then drawing again
        controller.pause().stop().destroy();
    }
}
