/*
 * Builds the settings screen and checks that the version item's summary reads 1.0. It then clicks
 * the help item, follows the intent it starts to the viewer activity, and reads the file named in
 * key_filename to confirm that it holds the guide text.
 */
package com.dalrinex.m.fasooviewplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.Preference;

import java.io.File;
import java.nio.file.Files;

import com.dalrinex.m.fasooviewplus.polaris.PolarisActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The settings show the app's version, and their help opens the guide shipped with the app in the viewer. */
@RunWith(RobolectricTestRunner.class)
public class UserSettingActivityTest {

	@Test
	public void versionIsShownAndHelpOpensTheGuide() throws Exception {
		UserSettingActivity settings = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
		assertEquals("1.0", settings.findPreference("perf_version").getSummary());

		Preference help = settings.findPreference("perf_help");
		// The click listener is called directly; the started intent is then read from the
		// activity's shadow.
		help.getOnPreferenceClickListener().onPreferenceClick(help);
		Intent open = shadowOf(settings).getNextStartedActivity();
		assertEquals(PolarisActivity.class.getName(), open.getComponent().getClassName());
		// key_filename must name a local file the test can read, not a path inside the app's
		// package.
		File guide = new File(open.getStringExtra("key_filename"));
		assertTrue(new String(Files.readAllBytes(guide.toPath()), "UTF-8").startsWith("Dalrinex Viewer guide"));
	}
}
