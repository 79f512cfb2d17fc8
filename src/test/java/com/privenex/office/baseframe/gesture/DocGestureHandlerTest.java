/*
 * Drives a real editor's DocSurfaceView with synthetic MotionEvents and checks the pointer actions
 * the engine receives through IHIDAction. Before each test a RecordingEngine takes over
 * mInterface, then report.docx is opened, its document view kept and the actions logged while
 * opening cleared; SdkManager is released after each test. touch and twoFingers time their events
 * from the shared downTime, which each test sets before its first event. One test instead opens a
 * file through the viewer activity with a MarkingEngine that reports a text mark, and checks the
 * selection menu that follows.
 */
package com.privenex.office.baseframe.gesture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dalrinex.m.fasooviewplus.polaris.PolarisActivity;
import com.privenex.office.docview.view.DocSurfaceView;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCompInterfaceMsg;
import com.privenex.polarisoffice6.OfficeLaunch;
import com.privenex.polarisoffice6.R;
import com.privenex.sdk.SdkManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Touches on an open editor's document view reach the engine as the gesture code decides: a tap selects, a drag scrolls. */
@RunWith(RobolectricTestRunner.class)
public class DocGestureHandlerTest {

    /** The engine, recording the pointer actions it is handed. */
    static final class RecordingEngine extends EvCompInterfaceMsg {
        /**
         * Each entry is {type, x, y}; the tests read type 0 at a press, 1 for a move and 2 at a
         * release.
         */
        final List<int[]> actions = new ArrayList<int[]>();

        RecordingEngine(Context context) {
            super(context);
            mInterface = this;
        }

        @Override
        public void IHIDAction(int type, int x, int y, int btnState, int eventTime, int flag) {
            actions.add(new int[] { type, x, y });
        }
    }

    /** The engine of a page of words: a finger drawn across them marks them (as its callback reports). */
    static final class MarkingEngine extends EvCompInterfaceMsg {
        boolean marked;

        MarkingEngine(Context context) {
            super(context);
            mInterface = this;
        }

        @Override
        public void IHIDAction(int type, int x, int y, int btnState, int eventTime, int flag) {
            // Only the first move marks anything; later moves and every press or release are
            // ignored, so the callback fires once.
            if (type != 1 || marked)
                return;
            marked = true;
            // Point data for the engine's callback: the mark runs from 60 px left of the finger to
            // the finger and is 20 px tall, and slot 6 holds the object type.
            int[] points = new int[64];
            points[0] = x - 60;
            points[1] = y;
            points[2] = x;
            points[3] = y + 20;
            points[6] = 3;                               // marked text
            points[35] = 1;
            // Invoked by reflection on the engine's Native object with the point array as its
            // single argument.
            ReflectionHelpers.callInstanceMethod(Native, "OnObjectPoints", ClassParameter.from(int[].class, points));
        }

        @Override
        public EV.BWP_OP_INFO IGetBWPOpInfo_Editor() {
            EV.BWP_OP_INFO info = super.IGetBWPOpInfo_Editor();
            // After the mark, caret mode, object type and caret state all report it, so the
            // editor's later queries agree with the callback.
            info.nCaretMode = marked ? 2 : 0;
            info.nObjectType = marked ? 3 : 0;
            info.nStatusOP = 0x400 | 0x800000 | 0x400000;
            return info;
        }

        @Override
        public EV.CARET_INFO IGetCaretInfo_Editor() {
            EV.CARET_INFO caret = super.IGetCaretInfo_Editor();
            caret.bCaret = marked ? 2 : 0;
            return caret;
        }

        /**
         * The marked text is the same whatever was dragged.
         */
        @Override public String IGetMarkString() { return "minutes"; }
    }

    private RecordingEngine engine;
    private DocSurfaceView view;
    private long downTime;

    @Before
    public void openView() throws Exception {
        engine = new RecordingEngine(RuntimeEnvironment.getApplication());
        // The engine is in place before the document opens, so calls made while opening already go
        // to the recorder.
        view = OfficeLaunch.open("report.docx").get().findViewById(R.id.EvBaseView);
        // Drops the actions made while the editor opened, so each test counts only its own
        // touches.
        engine.actions.clear();
    }

    @After
    public void plainSettings() {
        // Runs after every test so SDK state set in one test, as through the viewer, does not
        // carry into the next.
        SdkManager.release();
    }

    private void touch(int action, float x, float y, long time) {
        // Event time is downTime plus time, so a test's offsets are milliseconds after its press;
        // the final 0 is the meta state.
        MotionEvent event = MotionEvent.obtain(downTime, downTime + time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // Recycled right after dispatch, so nothing the view calls may keep the event.
        event.recycle();
    }

    @Test
    public void tapPressesAndReleasesAtThePointWithoutMoving() {
        downTime = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, 120, 200, 0);
        touch(MotionEvent.ACTION_UP, 120, 200, 60);

        // Exactly two actions: a 60 ms touch with no movement produces no move action.
        assertEquals(2, engine.actions.size());
        assertEquals("[0, 120, 200]", java.util.Arrays.toString(engine.actions.get(0)));
        assertEquals("[2, 120, 200]", java.util.Arrays.toString(engine.actions.get(1)));
    }

    @Test
    public void dragMovesTheEngineAlongTheFingerAndReleasesWhereItStops() {
        downTime = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, 100, 100, 0);
        for (int i = 1; i <= 10; i++)
            touch(MotionEvent.ACTION_MOVE, 100, 100 + 30 * i, 20 * i);
        touch(MotionEvent.ACTION_UP, 100, 400, 220);

        assertEquals("[0, 100, 100]", java.util.Arrays.toString(engine.actions.get(0)));
        int moves = 0;
        for (int[] a : engine.actions)
            if (a[0] == 1)
                moves++;
        assertTrue(moves > 0);
        int[] last = engine.actions.get(engine.actions.size() - 1);
        assertEquals("[2, 100, 400]", java.util.Arrays.toString(last));
        // The action before the release must be a move below the starting y, so the end of the
        // drag reached the engine.
        int[] lastMove = engine.actions.get(engine.actions.size() - 2);
        assertEquals(1, lastMove[0]);
        assertFalse(lastMove[2] <= 100);
    }

    @Test
    public void wordsMarkedInADocumentFromTheViewerOfferNoSend() throws Exception {
        android.app.Application context = RuntimeEnvironment.getApplication();
        // Only created: the viewer's create starts the editor for a result, and that intent's
        // key_filename is what OfficeLaunch.viaViewer opens.
        PolarisActivity viewer = Robolectric.buildActivity(PolarisActivity.class, new Intent(context, PolarisActivity.class)
                .putExtra("key_filename", OfficeLaunch.file("minutes.docx").getAbsolutePath())).create().get();   // it turns sharing off
        Intent launch = shadowOf(viewer).getNextStartedActivityForResult().intent;
        // Constructing it is enough, since its constructor takes mInterface over from the
        // RecordingEngine set up before the test.
        new MarkingEngine(context);
        Activity editor = OfficeLaunch.start(OfficeLaunch.viaViewer(new File(launch.getStringExtra("key_filename")))).get();
        // Switches the editor to edit mode; the idle lets the change finish before touching.
        editor.findViewById(R.id.actionbar_view_root).findViewById(R.id.actionbar_edit_mode).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        view = editor.findViewById(R.id.EvBaseView);
        downTime = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, 220, 300, 0);
        // A move every 100 ms, 15 px further right each time, ending at x 295; MarkingEngine
        // reports the mark at the first move.
        for (int i = 1; i <= 5; i++)
            touch(MotionEvent.ACTION_MOVE, 220 + 15 * i, 300, 100 * i);
        touch(MotionEvent.ACTION_UP, 295, 300, 600);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        shadowOf(context).getLatestPopupWindow().getContentView().findViewById(5).performClick();   // More
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        View more = shadowOf(context).getLatestPopupWindow().getContentView();
        assertNotNull(more.findViewById(81));            // search the marked words
        assertNull(more.findViewById(30));               // but no Send: the viewer shares nothing
    }

    /** two fingers on the page, at x and x + apart on the line y */
    private void twoFingers(int action, float x, float y, float apart, long time) {
        // Pointer ids 0 and 1 follow the single-finger press sent first, so the second finger
        // joins that same gesture.
        MotionEvent.PointerProperties[] fingers = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
        MotionEvent.PointerCoords[] at = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
        for (int i = 0; i < 2; i++) {
            fingers[i].id = i;
            fingers[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            at[i].x = x + apart * i;
            at[i].y = y;
        }
        // Arguments after the coordinates: meta state 0, button state 0, x and y precision 1, then
        // device, edge flags, source and flags all 0.
        MotionEvent event = MotionEvent.obtain(downTime, downTime + time, action, 2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void inPenModeTwoFingersMovedTogetherPanThePage() throws Exception {
        // The editor is the view's context, from the report.docx opened before the test.
        Activity editor = (Activity) view.getContext();
        editor.findViewById(R.id.actionbar_view_root).findViewById(R.id.actionbar_edit_mode).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        editor.findViewById(R.id.actionbar_draw2).performClick();                        // the pen
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Clears the actions produced by the mode and pen clicks.
        engine.actions.clear();

        downTime = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, 20, 300, 0);
        // The second finger goes down at pointer index 1, 200 px right of the first.
        twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 20, 300, 200, 10);
        twoFingers(MotionEvent.ACTION_MOVE, 20, 300, 280, 20);                             // the fingers a little apart: the pinch begins
        for (int i = 1; i <= 10; i++)
            twoFingers(MotionEvent.ACTION_MOVE, 20, 300 - 20 * i, 280, 20 + 50 * i);       // then drawn up together

        // On the last move the fingers are at x 20 and 300 with y 300 - 20 * 10 = 100, so their
        // midpoint (160, 100) must arrive as a move.
        int[] last = engine.actions.get(engine.actions.size() - 1);
        assertEquals("[1, 160, 100]", java.util.Arrays.toString(last));                   // the page follows the fingers' middle
    }
}
