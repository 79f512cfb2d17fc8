/*
 * Checks the fill panel's colour change and a table view change against an engine subclass that
 * replaces the shared EvInterface.mInterface for the length of each test. The engine reports a
 * gradient fill for the selected shape and turns each shape-property, view-mode and
 * object-position call into one text line in calls, so each test asserts on those lines. setUp
 * installs the engine before the managers are used, so the code under test finds it, and tearDown
 * puts the earlier interface back for later tests.
 */
package com.privenex.chart.format;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCompInterfaceMsg;
import com.privenex.office.evengine.EvInterface;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The fill colour the fill panel applies: written to the selected shape through the engine's shape property call. */
@RunWith(RobolectricTestRunner.class)
public class ShapeFillTest {

    /** The engine: a selected shape with a gradient fill, noting the shape properties it is given. */
    static final class Engine extends EvCompInterfaceMsg {
        /**
         * Whatever mInterface held before this engine took over, kept so restore can put it back.
         */
        final EvInterface previous;
        final List<String> calls = new ArrayList<>();

        Engine(Context context) {
            super(context);
            // Saved before the assignment below; reversing these two lines would make restore
            // reinstall this engine.
            previous = mInterface;
            mInterface = this;
        }

        void restore() { mInterface = previous; }

        @Override
        public EV.SHAPE_FILL IGetShapeFillInfo() {
            // Only nFillSelector is set, so the other fields keep whatever the SHAPE_FILL
            // constructor gives them.
            EV.SHAPE_FILL fill = EV().new SHAPE_FILL();
            fill.nFillSelector = EffectConstants.FillMode.GRADIENT;
            return fill;
        }

        @Override
        public void ISetShapeProperty(int mask, boolean apply, EV.SHAPE_PROPERTY shape) {
            // One line per call: mask, fill selector, then the solid colour in hex;
            // Long.toHexString drops leading zeros, so 0x4f81bd is written as "#4f81bd".
            calls.add(mask + " " + shape.stFill.nFillSelector + " #" + Long.toHexString(shape.stFill.nSolidColor.nColor));
        }

        @Override
        public void ISetViewMode(int viewmode) {
            // Noted so a test can see which view mode was asked for.
            calls.add("view " + viewmode);
        }

        @Override
        public void ISetObjPos(int objpurpose) {
            // Noted so a test can prove the object order was left alone by its absence.
            calls.add("order " + objpurpose);
        }
    }

    private Engine engine;

    @Before
    public void setUp() {
        // A fresh engine per test, so calls starts empty each time.
        engine = new Engine(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Without this the static interface would keep pointing at this test's engine.
        engine.restore();
    }

    @Test
    public void solidColourReplacesTheShapesFill() {
        TransitionManager fill = TransitionManager.getInstance();
        // The panel must first report the gradient the engine gives, before the colour is set.
        assertEquals(EffectConstants.FillMode.GRADIENT, fill.getFillType());

        fill.setDefaultColor(0x4f81bd);

        // Only the last call is checked, so earlier shape-property calls are allowed; the expected
        // line reads mask 2, fill selector 1 and colour 4f81bd.
        assertEquals("2 1 #4f81bd", engine.calls.get(engine.calls.size() - 1));
    }

    @Test
    public void setViewChangesTheViewAndLeavesTheObjectsOrder() {
        TableManager.getInstance().setView(1, 0);

        // The whole list is compared, so any "order" line from ISetObjPos would fail the test.
        assertEquals("[view 1]", engine.calls.toString());
    }
}
