/*
 * Checks that AppPreferences stores settings by numeric id under string keys in the
 * "polaris:preferences" shared preferences, and that it drops ids it does not know.
 */
package com.privenex.common.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The office settings are kept under their numeric ids; unknown ids are not stored. */
@RunWith(RobolectricTestRunner.class)
public class AppPreferencesTest {

    @Test
    public void settingsAreStoredUnderTheirNamesAndUnknownIdsAreIgnored() {
        Context context = RuntimeEnvironment.getApplication();
        AppPreferences prefs = AppPreferences.getInstance();
        prefs.setString(context, 15, "/sdcard/Documents");
        prefs.setBoolean(context, 136, true);
        // 9999 is not a known id, so this write is discarded: the read below falls back to its
        // default 3 and the preferences file holds no "9999" key.
        prefs.setInt(context, 9999, 5);

        assertEquals("/sdcard/Documents", prefs.getString(context, 15, null));
        assertEquals("/sdcard/Documents", AppPreferences.getStringByKey(context, "key_start_folder"));
        assertEquals(true, prefs.getBoolean(context, 136, false));
        assertEquals(3, prefs.getInt(context, 9999, 3));
        assertFalse(context.getSharedPreferences("polaris:preferences", Context.MODE_PRIVATE).contains("9999"));
    }
}
