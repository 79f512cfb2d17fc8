/*
 * Exercises the server settings screen through its dialogs. setUp logs in to a local TestServer so
 * that its domain is listed, then points that entry at an address that cannot be reached.
 * editAndLogin opens the edit dialog for a list position, enters host and port, logs in through
 * the next dialog and waits for the success message. The tests check the saved URL and login
 * settings, the case where the new address answers for another domain, and that a second listed
 * server without a saved login shows its auto-login item disabled.
 */
package com.dalrinex.m.fasooviewplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.widget.EditText;

import com.dalrinex.m.authenticate.AuthenticatedTokenProperty;
import com.dalrinex.m.server.DrmServer;
import com.dalrinex.m.server.TestServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Server settings: a listed server is given a new address, the user logs in to it (login, certificates, policy)
 * and the address is saved in the app's settings.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerPreferenceActivityTest {
	private TestServer server;

	@Before
	public void setUp() throws Exception {
		server = new TestServer();
		server.login(TestServer.USER_ID, TestServer.PASSWORD);	// the server is in the list
		// A host under .invalid never resolves, so the test passes only if the saved address is
		// the one entered in the dialog.
		server.prop.setRootUrl("http://drm-old.invalid");		// under an address that is no longer right
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void editedServerIsSavedAfterLogin() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		String domain = server.prop.getRootDomain();
		// The running server's URL with its port, which editAndLogin splits into the host and port
		// fields.
		String url = server.server.getUrl();

		editAndLogin(0, url);

		assertEquals(url, server.prop.getRootUrl(domain));
		assertEquals(domain, server.prop.getRootDomain());
		// Reads the same shared preferences file the login screen uses, to see what the edit
		// saved.
		AuthenticatedTokenProperty atp = new AuthenticatedTokenProperty(app.getSharedPreferences("dalrinexLoginPref", Context.MODE_PRIVATE));
		assertEquals(url, atp.getServerUrl());
		assertEquals(TestServer.USER_ID, atp.getId());
		// The application holds an authenticated token after the login made through the dialog.
		assertNotNull(((DalrinexApplication) app).getAuth());
	}

	@Test
	public void serverEditedToAnotherDomainTakesTheEntrysPlace() throws Exception {
		File data = Files.createTempDirectory("drm-server").toFile();
		// Copies the server's settings with only the domain replaced, so the second server differs
		// from the first by domain alone.
		Files.write(new File(data, "server.properties").toPath(), new String(Files.readAllBytes(new File(server.data,
				"server.properties").toPath()), "UTF-8").replace("domain=0100000000001000", "domain=0200000000002000").getBytes("UTF-8"));
		DrmServer other = new DrmServer(0, data);
		// Started only for the edit, and stopped in finally even if the dialogs fail.
		other.start();
		try {
			editAndLogin(0, other.getUrl());
		} finally {
			other.stop();
		}

		// The edited entry now carries the new domain, which is left as the only domain and as the
		// root.
		assertEquals(Arrays.asList("0200000000002000"), server.prop.getDomains());
		assertEquals("0200000000002000", server.prop.getRootDomain());
		assertEquals(other.getUrl(), server.prop.getRootUrl("0200000000002000"));
	}

	@Test
	public void listedServerShowsItsOwnAutoLogin() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		String domain = server.prop.getRootDomain();
		// The order matters: clear the current domain, set a name and URL, name the new domain,
		// then switch back, so the logged-in domain stays current.
		server.prop.setCurrentRootDomain(null);			// a second server, listed after the one logged in to
		server.prop.setServerName("Branch server");
		server.prop.setRootUrl("http://branch.invalid:8080");
		server.prop.setCurrentRootDomain("0200000000002000");
		server.prop.setCurrentRootDomain(domain);
		// The saved login belongs to the first domain, so the branch entry has no auto-login of
		// its own.
		AuthenticatedTokenProperty.getInstance(app.getSharedPreferences("dalrinexLoginPref", Context.MODE_PRIVATE)).setDomain(domain);

		ServerPreferenceActivity activity = Robolectric.buildActivity(ServerPreferenceActivity.class).setup().get();
		// The branch entry's key is its server name with the "perf_item_" prefix.
		PreferenceScreen branch = (PreferenceScreen) activity.findPreference("perf_item_Branch server");
		assertFalse(branch.getPreference(1).isEnabled());	// no auto-login saved for it
	}

	/** Settings > Server management: the listed server at that place is given the address, and the user logs in to it. */
	private void editAndLogin(int index, String url) throws Exception {
		int colon = url.lastIndexOf(':');
		ServerPreferenceActivity activity = Robolectric.buildActivity(ServerPreferenceActivity.class).setup().get();
		// Edit items are keyed by their list position as a string, so index 0 is the first listed
		// server.
		Preference edit = activity.findPreference(String.valueOf(index));
		// The click listener is called directly instead of through a view click.
		edit.getOnPreferenceClickListener().onPreferenceClick(edit);

		AlertDialog setUrl = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) setUrl.findViewById(R.id.url_edit)).setText(url.substring(0, colon));
		((EditText) setUrl.findViewById(R.id.port_edit)).setText(url.substring(colon + 1));
		setUrl.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets the login dialog that follows the address dialog appear before it is looked
		// up.
		shadowOf(Looper.getMainLooper()).idle();

		AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) login.findViewById(R.id.username_edit)).setText(TestServer.USER_ID);
		((EditText) login.findViewById(R.id.password_edit)).setText(TestServer.PASSWORD);
		login.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		String done = activity.getString(R.string.server_manage_edit_result);
		// Polls up to 400 rounds of 25 ms, about 10 seconds, draining the main looper each time
		// until the latest dialog's message is the edit-result text.
		for (int i = 0; i < 400 && !done.equals(message()); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(done, message());
	}

	/**
	 * Returns the latest dialog's message as a String, or null when there is no dialog or it has
	 * no message.
	 */
	private static String message() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		CharSequence message = dialog == null ? null : shadowOf(dialog).getMessage();
		return message == null ? null : message.toString();
	}
}
