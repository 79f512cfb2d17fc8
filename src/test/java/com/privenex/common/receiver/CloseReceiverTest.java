/*
 * Checks that the close broadcast finishes only the ColorActivity whose launch intent carries the
 * same INTCMD extra as the broadcast.
 */
package com.privenex.common.receiver;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;

import com.privenex.base.ColorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/** When a document closes, the side screens opened for it (same INTCMD) close with it; others stay. */
@RunWith(RobolectricTestRunner.class)
public class CloseReceiverTest {

    @Test
    public void closingADocumentClosesOnlyItsOwnScreens() {
        ColorActivity own = Robolectric.buildActivity(ColorActivity.class, new Intent().putExtra("INTCMD", 2)).setup().get();
        // A second screen with INTCMD 3 shows that screens are matched on the value, not merely on
        // receiving the broadcast.
        ColorActivity other = Robolectric.buildActivity(ColorActivity.class, new Intent().putExtra("INTCMD", 3)).setup().get();

        own.sendBroadcast(new Intent("com.privenex.polarisoffice7.CLOSE").putExtra("INTCMD", 2));
        // Broadcasts are delivered through the main looper, so it is idled before checking which
        // screen is finishing.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(own.isFinishing());
        assertFalse(other.isFinishing());
    }
}
