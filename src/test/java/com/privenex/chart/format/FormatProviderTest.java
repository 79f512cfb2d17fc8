/*
 * Checks how FormatProvider assembles a sheet cell's number format from separate setter calls and
 * sends the whole EV.SHEET_FORMAT to the engine on each call. The Engine subclass takes over the
 * shared engine interface, flattens every format it receives into one space-separated string, and
 * restores the earlier interface after each test. Because the provider is a singleton that keeps
 * parts set by earlier calls, setUp clears its static instance field by reflection so every test
 * starts from a new provider.
 */
package com.privenex.chart.format;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCompInterfaceMsg;
import com.privenex.office.evengine.EvInterface;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Number formats of sheet cells: the format the model builds from its parts and hands to the engine. */
@RunWith(RobolectricTestRunner.class)
public class FormatProviderTest {

    /** The engine, noting each cell format it is given (format decimals separator negative language date time fraction undo). */
    static final class Engine extends EvCompInterfaceMsg {
        final EvInterface previous;
        final List<String> formats = new ArrayList<>();

        Engine(Context context) {
            super(context);
            // The interface in place before this one is kept so restore can put it back in
            // tearDown.
            previous = mInterface;
            mInterface = this;
        }

        void restore() { mInterface = previous; }

        @Override
        public void ISheetFormat(EV.SHEET_FORMAT f) {
            formats.add(f.nFormat + " " + f.nDecimalPlaces + " " + f.bSeparate + " " + f.nNegative + " " + f.nLanguage
                    + " " + f.nDate + " " + f.nTime + " " + f.nFraction + " " + f.bUndo);
        }
    }

    private Engine engine;

    @Before
    public void setUp() throws Exception {
        engine = new Engine(RuntimeEnvironment.getApplication());
        Field instance = FormatProvider.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void tearDown() {
        engine.restore();
    }

    private String last() {
        return engine.formats.get(engine.formats.size() - 1);
    }

    @Test
    public void numberFormatIsBuiltFromDecimalsSeparatorAndNegativeStyle() {
        // Read field by field, the expected string is nFormat 1, decimals 2, separator 1, negative
        // style 3, undo 1, with every other field 0.
        FormatProvider.getInstance().setNumberFormat(2, 1, 3);

        assertEquals("1 2 1 3 0 0 0 0 1", last());
    }

    @Test
    public void timeAndFractionCodesOnlyPassWhenKnownForTheLanguage() {
        FormatProvider provider = FormatProvider.getInstance();

        // With language argument 2 the engine sees language 34 and time code 0, so the 12 is
        // dropped; with 1 it sees language 1 and time 12.
        provider.setTimeFormat(12, 2);
        assertEquals("5 0 0 0 34 0 0 0 1", last());
        provider.setTimeFormat(12, 1);
        assertEquals("5 0 0 0 1 0 12 0 1", last());

        // The time code 12 stays in later formats, so earlier parts persist; fraction 9 under
        // language 1 arrives as 0, while 4 under language 2 arrives as 4.
        provider.setFractionFormat(9, 1);
        assertEquals("7 0 0 0 1 0 12 0 1", last());
        provider.setFractionFormat(4, 2);
        assertEquals("7 0 0 0 34 0 12 4 1", last());
    }
}
