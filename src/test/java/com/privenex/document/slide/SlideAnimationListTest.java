package com.privenex.document.slide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;
import android.widget.TextView;

import com.privenex.document.function.EditorCommandsTest;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCompInterfaceMsg;
import com.privenex.polarisoffice6.OfficeLaunch;
import com.privenex.polarisoffice6.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The object menu of a shape selected in the slide editor adds an animation to it, and opens the slide's animation
 * list when the shape has one; dragging an animation in that list moves it in the engine, and the list shows the new
 * order; an animation tapped and edited is replaced (only that one of its shape's effects).
 */
@RunWith(RobolectricTestRunner.class)
public class SlideAnimationListTest {

    /** The animations of the current slide, in the engine's order (the stand-in library keeps none), on shapes of those kinds (6 the rectangle). */
    static final class AnimationEngine extends EvCompInterfaceMsg {
        /**
         * The list is 0-based; the engine's indexes are 1-based, as IGetAnimationExtInfo and
         * ISetAnimation subtract 1.
         */
        final List<EV.ANIMATION_INFO> animations = new ArrayList<>();
        final List<String> edits = new ArrayList<>();
        /** the rectangle is selected */
        boolean selected;

        AnimationEngine(Context context, int... shapes) {
            // Each kind passed gets one animation, in the given order, before this engine is
            // installed.
            super(context);
            for (int shape : shapes)
                animate(shape);
            mInterface = this;
        }

        /** an animation on the shape of that kind, last in the slide's order */
        void animate(int shape) {
            EV.ANIMATION_INFO info = Ev.new ANIMATION_INFO();
            info.nPresetClass = 2;
            info.nPresetID = 10;
            info.nFrameType = shape;
            // The frame id is 100 plus the kind, for example 106 for the rectangle.
            info.nFrameID = 100 + shape;
            animations.add(info);
        }

        /** a tap (the pointer's release) on the rectangle at (40, 40)-(200, 160) selects it */
        @Override
        public void IHIDAction(int type, int x, int y, int button, int time, int flag) {
            // Only type 2 counts. The bounds are inclusive, so 40 and 200 are still inside.
            if (type != 2 || x < 40 || x > 200 || y < 40 || y > 160)
                return;
            selected = true;
            // Sends 64 ints: the first four are the box corners (40, 40) and (200, 160). They go
            // to Native's OnObjectPoints by reflection.
            int[] points = new int[64];
            points[0] = points[1] = 40;
            points[2] = 200;
            points[3] = 160;
            points[6] = 6;                  // a shape
            ReflectionHelpers.callInstanceMethod(Native, "OnObjectPoints", ClassParameter.from(int[].class, points));
        }

        @Override
        public EV.BWP_OP_INFO IGetBWPOpInfo_Editor() {
            EV.BWP_OP_INFO info = super.IGetBWPOpInfo_Editor();
            if (selected)
                info.nCaretMode = info.nObjectType = 6;       // an object selected: a shape
            return info;
        }

        /** the animations of the selected shape */
        @Override
        public int IGetFrameAnimation_Count() {
            // Counts only while the rectangle is selected, and only kind-6 entries. With just the
            // oval animated, the count is 0.
            int count = 0;
            for (EV.ANIMATION_INFO info : animations)
                if (selected && info.nFrameType == 6)
                    count++;
            return count;
        }

        @Override
        public EV.ANIMATION_INFO IGetAnimationExtInfo(int index) {
            return animations.get(index - 1);
        }

        @Override
        public int IGetAnimationSeqTotalCount() {
            return animations.size();
        }

        @Override
        public void ISetAnimation(int idx, int page, int from, int to, int repeatCount, int revolution, int rewind, int trigger,
                int direction, int repeat, int speed, int triggerShapeId, int tlId, int level, int levelId) {
            if (idx == 2) {
                // Removes first, then inserts at to - 1 in the shorter list. From 1 to 3 on [6,
                // 17, 22] gives [17, 22, 6].
                animations.add(to - 1, animations.remove(from - 1));
            } else if (idx == 1) {
                animations.remove(from - 1);
            }
        }

        @Override
        public void ISetSlideAnimationDelete(int index) {
            // Only recorded.
            edits.add("delete " + index);
        }

        @Override
        public void ISetSlideAnimation(int idx, int id, int idx1, int frameLen, int parallel, int repeatCount, int revolution,
                int rewind, int trigger, int direction, int repeat, int speed) {
            edits.add("set " + idx);
        }
    }

    /** the rectangle tapped in the editor: the items of its popup's More */
    private static View objectMenu(Activity editor) {
        // (100, 100) lies inside the rectangle's box, so the tap selects it before view 5 is
        // clicked.
        EditorCommandsTest.tap(editor, 100, 100).findViewById(5).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** a presentation opened from the launcher, in edit mode by its Edit button */
    private static Activity editor() throws Exception {
        Activity editor = OfficeLaunch.open("talk.pptx").get();
        editor.findViewById(R.id.actionbar_view_root).findViewById(R.id.actionbar_edit_mode).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return editor;
    }

    /** the slide's animation list, opened by the rectangle's Edit animation, laid out */
    private static ListView listFromTheEditor() throws Exception {
        Activity editor = editor();
        objectMenu(editor).findViewById(72).performClick();
        // The screen is built from the intent the editor started, since Robolectric does not start
        // it.
        SlideAnimationListActivity screen = Robolectric.buildActivity(SlideAnimationListActivity.class, shadowOf(editor).getNextStartedActivity()).setup().get();
        ListView list = (ListView) screen.findViewById(android.R.id.list);
        // A ListView gets its rows only when laid out, so it is measured and laid out at 480 by
        // 800 before getChildAt.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    @Test
    public void theMenuOfASelectedShapeAddsAnAnimationAndEditsThoseOfAnAnimatedShape() throws Exception {
        AnimationEngine engine = new AnimationEngine(RuntimeEnvironment.getApplication(), 17);     // the oval is animated
        Activity editor = editor();
        View menu = objectMenu(editor);
        // Only the oval is animated, so the rectangle's menu has no 72.
        assertNull(menu.findViewById(72));                                 // the rectangle has no animation to edit
        menu.findViewById(71).performClick();
        Intent add = shadowOf(editor).getNextStartedActivity();
        assertEquals(SlideAnimationAddActivity.class.getName(), add.getComponent().getClassName());
        assertTrue(add.getBooleanExtra("CREATE_MODE", false));

        engine.animate(6);                                                  // now the rectangle is animated too
        // The menu is opened again, so it reads the count after the new animation was added.
        objectMenu(editor).findViewById(72).performClick();
        assertEquals(SlideAnimationListActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    private static void touch(ListView list, int action, long downTime, long time, View item) {
        // The touch is 10 px inside the item's left edge and at its vertical middle. A row from 0
        // to 100 gives y 50.
        MotionEvent e = MotionEvent.obtain(downTime, time, action, item.getLeft() + 10, (item.getTop() + item.getBottom()) / 2f, 0);
        list.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void anAnimationDraggedBelowTheOthersIsPlayedLast() throws Exception {
        // a rectangle, an oval and a diamond, animated in that order
        AnimationEngine engine = new AnimationEngine(RuntimeEnvironment.getApplication(), 6, 17, 22);
        ListView list = listFromTheEditor();

        // long press on the rectangle, drag it onto the diamond and let go
        long down = SystemClock.uptimeMillis();
        touch(list, MotionEvent.ACTION_DOWN, down, down, list.getChildAt(0));
        // The idle goes past the long-press and tap timeouts plus 50 ms, so the long press that
        // starts the drag fires before the move.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + ViewConfiguration.getTapTimeout() + 50));
        long now = SystemClock.uptimeMillis();
        // Row 2 is read before the drop, so the move and the up land on the diamond.
        touch(list, MotionEvent.ACTION_MOVE, down, now, list.getChildAt(2));
        touch(list, MotionEvent.ACTION_UP, down, now + 10, list.getChildAt(2));
        shadowOf(Looper.getMainLooper()).idle();

        // This is the engine's order after a move from 1 to 3.
        assertEquals(17, engine.animations.get(0).nFrameType);
        assertEquals(22, engine.animations.get(1).nFrameType);
        assertEquals(6, engine.animations.get(2).nFrameType);

        // Laid out again, so the rows show the new order.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        TextView last = (TextView) list.getChildAt(2).findViewById(R.id.slide_animation_list_name);
        assertEquals(list.getContext().getString(R.string.dm_shape_rectangle), last.getText().toString());
    }

    @Test
    public void anAnimationTappedAndEditedIsReplacedInTheEngine() throws Exception {
        AnimationEngine engine = new AnimationEngine(RuntimeEnvironment.getApplication(), 6, 6);     // two effects on the rectangle (id 106)
        ListView list = listFromTheEditor();
        SlideAnimationListActivity screen = (SlideAnimationListActivity) list.getContext();

        long down = SystemClock.uptimeMillis();                 // tap its second effect
        touch(list, MotionEvent.ACTION_DOWN, down, down, list.getChildAt(1));
        touch(list, MotionEvent.ACTION_UP, down, down + 50, list.getChildAt(1));
        shadowOf(Looper.getMainLooper()).idle();
        Intent edit = shadowOf(screen).getNextStartedActivity();
        // 2 is the 1-based position of the row tapped, child 1.
        assertEquals(2, edit.getIntExtra("ANIMATION_INDEX", 0));
        assertEquals(Arrays.asList("delete 2"), engine.edits);                // that effect, not the first of the rectangle

        // the animation screen returns the new effect for the same place
        shadowOf(screen).receiveResult(edit, Activity.RESULT_OK,
                new Intent().putExtra("animation_effect", new int[] { 2, 1, 0, 0, 0, 0, 500, 0, 0, 0, 0, 0 }));
        // The new effect goes to the same place, 2, that was deleted.
        assertEquals(Arrays.asList("delete 2", "set 2"), engine.edits);
    }

    @Test
    public void theAnimationScreenOpensForAnAnimationOfTheList() throws Exception {
        new AnimationEngine(RuntimeEnvironment.getApplication(), 6, 17);
        SlideAnimationListActivity screen = (SlideAnimationListActivity) listFromTheEditor().getContext();

        screen.openAnimationAddScreen(1);                             // a tap on the oval
        Intent started = shadowOf(screen).getNextStartedActivityForResult().intent;
        SlideAnimationAddActivity edit = Robolectric.buildActivity(SlideAnimationAddActivity.class, started).setup().get();
        edit.onMenuCommand(0);                                        // the action bar's done

        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals(2, shadowOf(edit).getResultIntent().getIntArrayExtra("animation_effect")[0]);
    }
}
