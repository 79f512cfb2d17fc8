/*
 * Checks the recent-colour list behind the colour picker. shouldUpdateRecent reports whether a
 * picked colour changes that list. The list is then read back as eight slots, with the most recent
 * colour first.
 */
package com.privenex.polarisoffice6.panel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.privenex.polarisoffice6.ResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A colour picked in the colour picker: the recent colours take it first, unless it is a default colour. */
@RunWith(RobolectricTestRunner.class)
public class ColorUtils2Test {

    @Test
    public void pickedColourMovesToTheFrontOfTheRecentColours() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The first entry of the default palette, which the recent list never takes.
        int defaultColor = activity.getResources().getIntArray(ResourceIds.ArrayResources.edit_panel_color_list_default)[0];
        int e = ColorUtils2.EMPTY_COLOR;

        assertFalse(ColorUtils2.shouldUpdateRecent(activity, defaultColor));
        assertTrue(ColorUtils2.shouldUpdateRecent(activity, 0x123456));
        assertTrue(ColorUtils2.shouldUpdateRecent(activity, 0x654321));
        // The same colour picked twice in a row is already first, so the list does not change.
        assertFalse(ColorUtils2.shouldUpdateRecent(activity, 0x654321));
        // 0x123456 is second at this point, so picking it moves it back to the front.
        assertTrue(ColorUtils2.shouldUpdateRecent(activity, 0x123456));

        // Two distinct colours were recorded, so the other six of the eight slots hold
        // EMPTY_COLOR.
        assertArrayEquals(new int[] { 0x123456, 0x654321, e, e, e, e, e, e }, ColorUtils2.getRecentColors(activity));
    }
}
