package com.privenex.office.baseframe.gesture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.privenex.office.docview.view.DocSurfaceView;
import com.privenex.office.evengine.EvCompInterfaceMsg;
import com.privenex.polarisoffice6.OfficeLaunch;
import com.privenex.polarisoffice6.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Touches on an open editor's document view reach the engine as the gesture code decides: a tap selects, a drag scrolls. */
@RunWith(RobolectricTestRunner.class)
public class DocGestureHandlerTest {

    /** The engine, recording the pointer actions it is handed. */
    static final class RecordingEngine extends EvCompInterfaceMsg {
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

    private RecordingEngine engine;
    private DocSurfaceView view;
    private long downTime;

    @Before
    public void openView() throws Exception {
        engine = new RecordingEngine(RuntimeEnvironment.getApplication());
        view = OfficeLaunch.open("report.docx").get().findViewById(R.id.EvBaseView);
        engine.actions.clear();
    }

    private void touch(int action, float x, float y, long time) {
        MotionEvent event = MotionEvent.obtain(downTime, downTime + time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void tapPressesAndReleasesAtThePointWithoutMoving() {
        downTime = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, 120, 200, 0);
        touch(MotionEvent.ACTION_UP, 120, 200, 60);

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
        int[] lastMove = engine.actions.get(engine.actions.size() - 2);
        assertEquals(1, lastMove[0]);
        assertFalse(lastMove[2] <= 100);
    }
}
