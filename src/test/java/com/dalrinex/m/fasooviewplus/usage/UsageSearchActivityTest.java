package com.dalrinex.m.fasooviewplus.usage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.dalrinex.m.authenticate.AuthenticatedToken;
import com.dalrinex.m.fasooviewplus.DRMFileInfo;
import com.dalrinex.m.fasooviewplus.DalrinexApplication;
import com.dalrinex.m.fasooviewplus.R;
import com.dalrinex.m.server.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The usage search of a protected document against the DRM server stand-in: an ended or unknown login session
 * and a period with no usage are told in words. The screen starts its search when its map is ready, which the
 * maps library never reports on this host: the test hands the screen that call, as the library would.
 */
@RunWith(RobolectricTestRunner.class)
public class UsageSearchActivityTest {
	private TestServer server;
	private DalrinexApplication app;

	@Before
	public void setUp() throws Exception {
		server = new TestServer();
		// The app class holds the login session that setAuth and logout change.
		app = (DalrinexApplication) RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void endedOrUnknownSessionIsToldAsSessionOut() throws Exception {
		AuthenticatedToken auth = server.loginAndBootstrap();
		String domain = server.prop.getRootDomain();
		String sessionOut = app.getString(R.string.login_session_out);

		app.setAuth(auth, domain);
		app.logout();                                   // the login session ended
		assertEquals(sessionOut, search());

		app.setAuth(new AuthenticatedToken(auth.getVersion(), auth.getUserId(), "unknown-token", auth.getPolicyRevision(),
				auth.getUserType()), domain);           // a login the server does not know
		assertEquals(sessionOut, search());
		assertNull(app.getAuth());                      // and the app logged out
	}

	@Test
	public void periodWithNoUsageIsTold() throws Exception {
		app.setAuth(server.loginAndBootstrap(), server.prop.getRootDomain());

		assertEquals(app.getString(R.string.no_usage_item), search());
	}

	/** The usage search of a document for a week, as the file info screen starts it: the message it shows. */
	private String search() throws Exception {
		Intent intent = new Intent(app, UsageSearchActivity.class);
		intent.putExtra("FILE_INFO", new DRMFileInfo(server.drmFile("CID-7", "plan.docx").getPath()));
		// A week, 1 to 8 January, in the "yyyyMMdd HH:mm:ss" form the screen is given.
		intent.putExtra("START_DATE", "20200101 00:00:00");
		intent.putExtra("END_DATE", "20200108 00:00:00");
		intent.putExtra("COUNT", 10);
		UsageSearchActivity screen = Robolectric.buildActivity(UsageSearchActivity.class, intent).setup().get();
		// The latest dialog stays the same across calls in one test, so the one already showing is
		// kept to tell a new answer apart.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		// The map is not used before the search starts, so null stands in for it here.
		screen.onMapReady(null);
		// Up to 400 rounds of 25 ms, about 10 s, running the main looper each round.
		for (int i = 0; i < 400 && !answered(screen, before); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	private static boolean answered(UsageSearchActivity screen, AlertDialog before) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Only a new dialog with the usage log title counts as the answer.
		return dialog != null && dialog != before && screen.getString(R.string.detail_usage_log).equals(
				String.valueOf(shadowOf(dialog).getTitle()));
	}
}
