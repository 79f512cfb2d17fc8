package com.privenex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Size and unit conversions the office screens and page dialogs rely on. */
@RunWith(RobolectricTestRunner.class)
public class DisplayUtilsTest {

    @Test
    @Config(qualifiers = "xhdpi")
    public void dpBecomePixelsByTheScreenDensity() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(88, DisplayUtils.dpToPx(context, 44.0f));
        assertEquals(27, DisplayUtils.dipToPx(context, 13.33f));
        assertEquals(1, DisplayUtils.dpToPx(context, 0.2f));
        assertEquals(-16, DisplayUtils.dpToPx(context, -8.0f));
        assertEquals(320, DisplayUtils.getDensity(context.getResources()));
    }

    @Test
    public void pageMarginsConvertBetweenTwipsAndCentimetres() {
        assertEquals(1440, DisplayUtils.fromCmUnit(2.54f));
        assertEquals(1440, DisplayUtils.fromInchUnit(1.0f));
        assertEquals(2.54f, DisplayUtils.toCmUnit(1440), 0.0f);
        assertEquals(1.27f, DisplayUtils.toDisplayUnit(720), 0.0f);
        assertEquals(567, DisplayUtils.toPageUnit(1.0f));
    }

    @Test
    @Config(qualifiers = "sw720dp-w1280dp")
    public void aWideTabletGetsTheTabletLayouts() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(DisplayUtils.isTablet(context));
        assertTrue(DisplayUtils.isWideLayout(context));
        assertFalse(DisplayUtils.isCompactLayout(context));
    }
}
