/*
 * Opens a sheet through the launcher, reaches the conditional format rule screen from the cell
 * popup, and checks the rules it offers, the rule handed to the engine, the count input screen and
 * the rule manager's drag and hold. Two engine subclasses each take over EvInterface.mInterface in
 * their constructor: CfEngine keeps the last rules given to ISetSheetEditCF, and ListedRules
 * reports one sheet holding a given number of rules. The engine must be built before
 * SheetDataHelper's cached sInstance is cleared and before the sheet opens, and each test calls
 * restore at its end to put the earlier interface back. Rule results travel back to the sheet by
 * handing the rule screen's result to receiveResult on the sheet activity.
 */
package com.privenex.document.sheet.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.privenex.document.sheet.SheetActivity;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCompInterfaceMsg;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.OfficeLaunch;
import com.privenex.polarisoffice6.R;
import com.privenex.share.format.SheetDataHelper;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The sheet editor's "conditional format" opens the rule screen; the rule chosen there is set on the engine. */
@RunWith(RobolectricTestRunner.class)
public class SheetCFActivityTest {

    /** the stand-in engine, noting the conditional format rules it is given */
    static final class CfEngine extends EvCompInterfaceMsg {
        /**
         * The last rules the sheet sent; null until ISetSheetEditCF is called.
         */
        EV.SHEET_EDIT_CFS_INFO rules;

        /**
         * Field initializers run after super(context) returns and before the constructor body, so
         * this holds the interface current before this engine replaces it.
         */
        final EvInterface previous = mInterface;

        CfEngine(Context context) {
            super(context);
            mInterface = this;
        }

        /**
         * Undoes the constructor's takeover.
         */
        void restore() {
            mInterface = previous;
        }

        @Override
        public void ISetSheetEditCF(EV.SHEET_EDIT_CFS_INFO info) {
            rules = info;
        }
    }

    /** the stand-in engine, holding that many conditional format rules on the sheet */
    static final class ListedRules extends EvCompInterfaceMsg {
        /**
         * Number of rules IGetSheetEditCF reports.
         */
        final int count;

        /**
         * Captured before the constructor sets mInterface, as in CfEngine.
         */
        final EvInterface previous = mInterface;

        ListedRules(Context context, int count) {
            super(context);
            this.count = count;
            mInterface = this;
        }

        void restore() {
            mInterface = previous;
        }

        @Override
        public int IBrGetFlag(int flag) {
            // Answers 1 for this flag and leaves every other flag to the real engine.
            return flag == 259 ? 1 : super.IBrGetFlag(flag);   // the sheet count
        }

        @Override
        public EV.SHEET_EDIT_CFS_INFO IGetSheetEditCF() {
            // Starts from the real engine's info and replaces only the list and its size.
            EV.SHEET_EDIT_CFS_INFO info = super.IGetSheetEditCF();
            info.nCfListSize = count;
            // A fresh entry per rule from EV().getSheetEditCF(): count 40 gives 40 rules, and
            // count 0 gives an empty array.
            info.pCFList = new EV.SHEET_EDIT_C_F[count];
            for (int i = 0; i < count; i++)
                info.pCFList[i] = EV().getSheetEditCF();
            return info;
        }
    }

    /** the sheet editor, in edit mode, with the rule screen its cell popup's "conditional format" opens */
    private static SheetCFActivity openRules(SheetActivity sheet) {
        // The edit-mode button must be pressed first, so the cell popup is the editing one.
        sheet.findViewById(R.id.actionbar_view_root).findViewById(R.id.actionbar_edit_mode).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // the "conditional format" item (65) of the cell popup's More menu calls its item handler: no window lays the popup out on this host
        Object more = ReflectionHelpers.getField(((SheetActivity2) sheet.getController()).evBaseView.getGestureProc().getContextMenu(), "subPopup");
        ReflectionHelpers.callInstanceMethod(more, "onItemClicked", ClassParameter.from(int.class, 65));
        // peek leaves the request queued, so a test can still take it afterwards with
        // getNextStartedActivityForResult to return the screen's result.
        return Robolectric.buildActivity(SheetCFActivity.class, shadowOf(sheet).peekNextStartedActivityForResult().intent).setup().get();
    }

    /**
     * Builds the engine first, then clears the cached helper, so the helper made afterwards uses
     * this engine.
     */
    private static CfEngine newEngine() throws Exception {
        CfEngine engine = new CfEngine(RuntimeEnvironment.getApplication());
        Field helper = SheetDataHelper.class.getDeclaredField("sInstance");
        helper.setAccessible(true);
        helper.set(null, null);                       // the rule helper talks to this engine
        return engine;
    }

    /** the rule of that row of a rule grid: its words, after a tap on its icon */
    private static String tapRule(SheetCFActivity screen, int grid, int row) {
        // The row is built by the adapter, not taken from the laid-out grid, so rows beyond the
        // visible ones can be tapped too.
        GridView rules = (GridView) screen.findViewById(grid);
        View item = rules.getAdapter().getView(row, null, rules);
        item.findViewById(R.id.ib_conditional_icon).performClick();
        // Idling lets the tap's follow-up work, such as starting a further screen, run before the
        // text is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) item.findViewById(R.id.tv_conditional_text)).getText().toString();
    }

    @Test
    public void everyHighlightAndTopBottomRuleIsOfferedUnderItsName() throws Exception {
        CfEngine engine = newEngine();
        SheetActivity sheet = OfficeLaunch.<SheetActivity>open("rules.xlsx").get();
        SheetCFActivity screen = openRules(sheet);
        // The rule screen's request, taken now to send its result back later.
        ShadowActivity.IntentForResult started = shadowOf(sheet).getNextStartedActivityForResult();

        // The highlight grid holds seven rules; its last, row 6, is the duplicate values rule,
        // which opens a further screen.
        assertEquals(7, ((GridView) screen.findViewById(R.id.grid_conditional_cell_highlight)).getAdapter().getCount());
        assertEquals("Duplicate values", tapRule(screen, R.id.grid_conditional_cell_highlight, 6));
        assertEquals(SheetCFTextDateDuplicateActivity.class.getName(), shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // The top and bottom grid holds six rules; its last, row 5, sets its result without a
        // further screen.
        assertEquals(6, ((GridView) screen.findViewById(R.id.grid_conditional_parent_child_rule)).getAdapter().getCount());
        assertEquals("Below average", tapRule(screen, R.id.grid_conditional_parent_child_rule, 5));
        // Returning the result makes the sheet pass the chosen rule to ISetSheetEditCF.
        shadowOf(sheet).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());

        assertEquals(1, engine.rules.pCFList[0].eRuleType);     // an average rule
        // Below average means the above-average flag is off.
        assertEquals(false, engine.rules.pCFList[0].aboveAverageProperty.bAboveAverage);
        engine.restore();
    }

    @Test
    public void chosenDataBarRuleReachesTheEngine() throws Exception {
        CfEngine engine = newEngine();
        SheetActivity sheet = OfficeLaunch.<SheetActivity>open("rules.xlsx").get();
        SheetCFActivity screen = openRules(sheet);
        ShadowActivity.IntentForResult started = shadowOf(sheet).getNextStartedActivityForResult();
        GridView dataBars = (GridView) screen.findViewById(R.id.grid_conditional_format_data_bar);
        // The first data bar rule is chosen directly, without tapRule's text read.
        dataBars.getAdapter().getView(0, null, dataBars).findViewById(R.id.ib_conditional_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(sheet).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());

        // The rule screen finished with RESULT_OK, which the sheet acts on.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(8, engine.rules.pCFList[0].eRuleType);     // a gradient data bar
        assertEquals(true, engine.rules.pCFList[0].cellValueBaseProperty.databarCustomAttr.bGradiant);
        engine.restore();
    }

    @Test
    public void aShortenedTopCountStaysSelectedAfterARotation() throws Exception {
        CfEngine engine = newEngine();
        SheetActivity sheet = OfficeLaunch.<SheetActivity>open("rules.xlsx").get();
        SheetCFActivity screen = openRules(sheet);
        tapRule(screen, R.id.grid_conditional_parent_child_rule, 0);      // top 10 items: its count asked for
        // The count screen is built from the intent the top 10 rule started.
        ActivityController<SheetCFOneInputActivity> input = Robolectric.buildActivity(SheetCFOneInputActivity.class,
                shadowOf(screen).getNextStartedActivityForResult().intent).setup();
        ((EditText) input.get().findViewById(R.id.edit_num)).setText("5");

        input.recreate();                                                  // rotated: the screen made anew with the text typed
        shadowOf(Looper.getMainLooper()).idle();

        EditText count = input.get().findViewById(R.id.edit_num);
        // The typed count survives the rebuild in place of the screen's default.
        assertEquals("5", count.getText().toString());
        // The cursor sits after the single character "5", so the typed text is still the selection
        // end.
        assertEquals(1, count.getSelectionEnd());
        engine.restore();
    }

    /** the rule manager, opened from the rules screen of a sheet opened through the launcher */
    private SheetCFRuleManageActivity openRuleManager() throws Exception {
        // The cached helper is cleared as in newEngine, after the test's own engine has been made.
        Field helper = SheetDataHelper.class.getDeclaredField("sInstance");
        helper.setAccessible(true);
        helper.set(null, null);
        SheetActivity sheet = OfficeLaunch.<SheetActivity>open("rules.xlsx").get();
        SheetCFActivity screen = openRules(sheet);
        screen.findViewById(R.id.common_actionbar_image_button).performClick();      // the rule manager
        // The rule manager is started without a result request, so it is taken with
        // getNextStartedActivity.
        return Robolectric.buildActivity(SheetCFRuleManageActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
    }

    @Test
    public void aRuleDraggedInAScrolledRuleListOpensTheSlotItWouldDropInto() throws Exception {
        // 40 rules, more than fit on the screen, so the list can scroll.
        ListedRules engine = new ListedRules(RuntimeEnvironment.getApplication(), 40);
        SheetCFRuleManageActivity manager = openRuleManager();
        ListView list = (ListView) manager.findViewById(R.id.lv_rule_list);
        list.setSelection(20);                                                       // scrolled down the list
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(20, list.getFirstVisiblePosition());

        int[] at = new int[2];
        // Child 2 of the scrolled list is the third visible row, position 22.
        View dragged = list.getChildAt(2);
        View handle = dragged.findViewById(R.id.v_rule_item_move);
        handle.getLocationInWindow(at);
        int[] listAt = new int[2];
        list.getLocationInWindow(listAt);
        // Touch points are relative to the list: the handle's centre in the window minus the
        // list's own window offset.
        float x = at[0] + handle.getWidth() / 2f - listAt[0], y = at[1] + handle.getHeight() / 2f - listAt[1];
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));             // held: the rule is picked up
        // Read before the drag, since dragging sets this row's height to 0.
        int itemHeight = dragged.getHeight();
        for (int step = 1; step <= 3; step++) {                                      // moved down over the next rule
            // Each step moves half a row further down, to 0.5, 1.0 and 1.5 rows below the start,
            // 20 ms apart after the one-second hold.
            list.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000 + step * 20, MotionEvent.ACTION_MOVE, x, y + step * itemHeight / 2f, 0));
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(0, dragged.getLayoutParams().height);                           // the rule left its place
        assertEquals(2 * itemHeight, list.getChildAt(3).getLayoutParams().height);   // and the next one opened for it
        // Released at 1.5 rows down, ending the drag so nothing is left picked up for the next
        // test.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 1100, MotionEvent.ACTION_UP, x, y + 1.5f * itemHeight, 0));
        shadowOf(Looper.getMainLooper()).idle();
        engine.restore();
    }

    @Test
    public void aRuleHeldByItsMoveHandleInAWindowOffTheScreensCornerIsPickedUp() throws Exception {
        // Three rules, all visible without scrolling.
        ListedRules engine = new ListedRules(RuntimeEnvironment.getApplication(), 3);
        SheetCFRuleManageActivity manager = openRuleManager();
        // The window is shrunk to three quarters of the decor size and set one eighth in from the
        // top-left corner: an 800 by 1200 decor gives a 600 by 900 window at (100, 150).
        int width = manager.getWindow().getDecorView().getWidth(), height = manager.getWindow().getDecorView().getHeight();
        WindowManager.LayoutParams window = manager.getWindow().getAttributes();     // shown as a dialog is, amid the screen
        window.gravity = Gravity.TOP | Gravity.LEFT;
        window.x = width / 8;
        window.y = height / 8;
        window.width = width * 3 / 4;
        window.height = height * 3 / 4;
        manager.getWindow().setAttributes(window);
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) manager.findViewById(R.id.lv_rule_list);
        int[] onScreen = new int[2], inWindow = new int[2];
        list.getLocationOnScreen(onScreen);
        list.getLocationInWindow(inWindow);
        // The list's screen and window positions now differ, so the two kinds of coordinates no
        // longer agree.
        assertEquals(false, onScreen[1] == inWindow[1]);

        // The second rule's move handle, at position 1.
        View handle = list.getChildAt(1).findViewById(R.id.v_rule_item_move);
        int[] at = new int[2];
        handle.getLocationInWindow(at);
        // Coordinates relative to the list again, from window positions only.
        float x = at[0] + handle.getWidth() / 2f - inWindow[0], y = at[1] + handle.getHeight() / 2f - inWindow[1];
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));             // held: the rule is picked up

        // The held row is the one the adapter marks as selected.
        assertEquals(1, manager.adapter.selectedPosition);
        // Released at the same point, so the rule goes back where it was.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 1100, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        engine.restore();
    }
}
