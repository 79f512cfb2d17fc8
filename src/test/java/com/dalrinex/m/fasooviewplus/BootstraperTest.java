/*
 * Opens a protected document end to end through the UI. The file browser lists a DRM file copied
 * to external storage, and a click on it starts Bootstraper. The test fills and confirms the login
 * dialog, and the test server then refuses the licence. The test polls the main looper until the
 * latest dialog carries the licence-error title, checks its message and that no viewer was
 * started, then confirms the dialog and expects the activity to finish.
 */
package com.dalrinex.m.fasooviewplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.dalrinex.m.server.TestServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Opening a protected document from the file browser: Bootstraper logs in to the document's server and asks for a
 * licence; the DRM server stand-in refuses it and the app shows its own refusal message, the viewer is not started.
 */
@RunWith(RobolectricTestRunner.class)
public class BootstraperTest {
	private TestServer server;

	@Before
	public void setUp() throws Exception {
		server = new TestServer();
		server.login(TestServer.USER_ID, TestServer.PASSWORD);	// the document's server is in the settings
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.ACCESS_FINE_LOCATION);
		// External storage is reported mounted so that the browser can list the copied file from
		// it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void protectedDocumentIsRefused() throws Exception {
		File drm = server.drmFile("CID-7", "secret.docx");
		// The DRM file the server builds for content id CID-7 is copied to the root of external
		// storage, where the browser lists it.
		Files.copy(drm.toPath(), new File(Environment.getExternalStorageDirectory(), "secret.docx").toPath());

		FileOpenActivity browser = Robolectric.buildActivity(FileOpenActivity.class).setup().get();
		ListView list = (ListView) browser.findViewById(android.R.id.list);
		// The file is expected as the first list item, so nothing may sort before it in the
		// storage root.
		assertEquals("secret.docx", list.getAdapter().getItem(0));
		shadowOf(list).performItemClick(0);
		Intent open = shadowOf(browser).getNextStartedActivity();
		assertEquals(Bootstraper.class.getName(), open.getComponent().getClassName());

		// Built from the intent the browser started, so Bootstraper receives the same extras a
		// real click gives it.
		Bootstraper bootstraper = Robolectric.buildActivity(Bootstraper.class, open).setup().get();
		AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) login.findViewById(R.id.username_edit)).setText(TestServer.USER_ID);
		((EditText) login.findViewById(R.id.password_edit)).setText(TestServer.PASSWORD);
		// Confirming starts the login and licence request, whose outcome the loop below waits for.
		login.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		String title = bootstraper.getString(R.string.err_category_get_license);
		// Polls up to 400 times with 25 ms sleeps, about 10 seconds, running queued main-looper
		// work each round until the latest dialog shows the licence-error title.
		for (int i = 0; i < 400 && !title.equals(title()); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(title, title());
		AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
		// The message is the app's INVALID_LICENSE text with the server's reason, LICENSE_DENIED,
		// appended in parentheses.
		assertEquals(bootstraper.getString(R.string.err_INVALID_LICENSE) + " (LICENSE_DENIED)", shadowOf(refused).getMessage().toString());
		// No next started activity means the refusal kept the viewer from launching.
		assertNull(shadowOf(bootstraper).getNextStartedActivity());

		// Confirming the refusal, then idling the looper, lets the dialog's handler run and finish
		// the activity.
		refused.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(bootstraper.isFinishing());
	}

	/**
	 * Returns the latest dialog's title as a String, or null when no dialog has been shown or it
	 * has no title, so the poll loop can compare it without null checks.
	 */
	private static String title() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		CharSequence title = dialog == null ? null : shadowOf(dialog).getTitle();
		return title == null ? null : title.toString();
	}
}
