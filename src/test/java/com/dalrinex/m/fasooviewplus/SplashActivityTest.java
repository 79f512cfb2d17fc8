/*
 * Follows the app from the splash screen to opening a document, and checks that a start with
 * location denied comes to an end. The main test seeds the link database with one existing file
 * and one missing file, and waits for the splash to start the link list. It then checks the preset
 * server entry and its URL, and clicks the listed file. The resulting intent passes through a
 * chain of activities, each built from the intent the one before it started, until the office
 * shows its licence error.
 */
package com.dalrinex.m.fasooviewplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.dalrinex.m.fasooviewplus.polaris.PolarisActivity;
import com.dalrinex.m.properties.PropertyManager;
import com.privenex.polarisoffice6.OfficeLauncher;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.sdk.SdkManager;

/** The start: the splash leads to the list of linked (recent) documents, and a listed document opens through Bootstraper. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@After
	public void tearDown() {
		SdkManager.release();   // the office session the viewer opened ends with the test
	}

	@Test
	public void splashLeadsToLinkedFileList() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.ACCESS_FINE_LOCATION);
		File doc = new File(app.getFilesDir(), "report.docx");
		Files.write(doc.toPath(), "report".getBytes());
		// Only its path is used; the file is never written, so the list must leave it out.
		File gone = new File(app.getFilesDir(), "gone.docx");
		DalrinexDatabase db = new DalrinexDatabase().open(app);
		// Inserted before the existing file, yet the list must show only report.docx.
		db.insertLinkItem(new LinkFileInfo("gone.docx", gone.getPath(), LinkFileInfo.READ_FILE));
		db.insertLinkItem(new LinkFileInfo("report.docx", doc.getPath(), LinkFileInfo.READ_FILE));
		db.close();

		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent next = null;
		// Polls up to 100 times at 50 ms, about 5 seconds, running main-looper work until the
		// splash starts another activity.
		for (int i = 0; i < 100 && next == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(splash).getNextStartedActivity();
		}
		assertNotNull("splash started nothing", next);
		assertEquals(LinkFileListActivity.class.getName(), next.getComponent().getClassName());
		// a fresh app lists the preset server (an asset) in its server settings
		ServerPreferenceActivity servers = Robolectric.buildActivity(ServerPreferenceActivity.class).setup().get();
		assertNotNull(servers.findPreference("perf_item_DRM server"));
		// In the properties of a fresh app, the preset server's domain maps to this URL.
		assertEquals("http://127.0.0.1:8080", PropertyManager.getInstance(app).getRootUrl("0100000000001000"));

		LinkFileListActivity list = Robolectric.buildActivity(LinkFileListActivity.class, next).setup().get();
		ListView listView = (ListView) list.findViewById(android.R.id.list);
		// a local document that no longer exists is left out
		assertEquals(1, listView.getAdapter().getCount());
		assertEquals("report.docx", ((LinkFileInfo) listView.getAdapter().getItem(0)).FileName);

		shadowOf(listView).performItemClick(0);
		Intent open = shadowOf(list).getNextStartedActivity();
		assertEquals(Bootstraper.class.getName(), open.getComponent().getClassName());
		// The path reaches Bootstraper in the key_filename extra.
		assertEquals(doc.getPath(), open.getStringExtra("key_filename"));

		// what a device has: a network with its type name, free storage, a MAC line on a host without wlan0
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		// The type name field is set by reflection, giving the network the name WIFI.
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
		// Gives external storage 1048576 blocks, of which 524288 are free and 524288 available.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
		Files.write(new File(app.getFilesDir(), "device.mac").toPath(), "02:1a:2b:3c:4d:5e\n".getBytes());
		// the plain document goes to the viewer, the office, and stops at the office's own licence check
		String refused = app.getString(ResourceIds.StringIds.license_error);
		// Each round builds the activity named by the previous intent from that intent; the
		// expected names are the viewer, then the office launcher, then null when the launcher
		// starts nothing.
		for (String expected : new String[] { PolarisActivity.class.getName(), OfficeLauncher.class.getName(), null }) {
			Activity activity = Robolectric.buildActivity(Class.forName(open.getComponent().getClassName()).asSubclass(Activity.class), open).setup().get();
			// Cleared so the poll below sees only what this activity starts.
			open = null;
			// Waits up to 200 × 50 ms, 10 seconds, and stops early once an activity is started or
			// the office's licence error appears in a dialog.
			for (int i = 0; i < 200 && open == null && !refused.equals(message()); i++) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
				open = shadowOf(activity).getNextStartedActivity();
			}
			assertEquals(expected, open == null ? null : open.getComponent().getClassName());
		}
		// The chain ends on a dialog showing the office's licence-error text.
		assertEquals(refused, message());
	}

	@Test
	public void deniedLocationEndsTheStart() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();	// asks for the permissions
		ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
		int granted = PackageManager.PERMISSION_GRANTED, denied = PackageManager.PERMISSION_DENIED;
		// Five results answer the five permissions the splash asked for, in the order it asked;
		// the last two are denied.
		splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
				new int[] { granted, granted, granted, denied, denied });	// phone and storage, not location
		// The refusal shows a toast with this fixed text and finishes the activity.
		assertEquals("You need to Allow permissions..", ShadowToast.getTextOfLatestToast());
		assertTrue(splash.isFinishing());
	}

	/**
	 * String.valueOf turns a dialog without a message into the text "null", while no dialog at all
	 * gives null.
	 */
	private static String message() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
	}
}
