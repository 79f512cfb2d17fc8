/*
 * Exercises UsageJSONManager against the test server along two paths. In the first, the policy
 * fetched after login is set on the token and a licence signed with the test keys is loaded with
 * the device secret. One view entry is then sent, and a search window around its time returns
 * exactly that entry, while a search for another document fails with NO_DATA. In the second, with
 * no policy set on the token, an automatic send leaves an existing saved log file unchanged.
 */
package com.dalrinex.m.usage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.dalrinex.m.DrmTestKeys;
import com.dalrinex.m.Native;
import com.dalrinex.m.authenticate.AuthenticatedToken;
import com.dalrinex.m.drm.DRMHeader;
import com.dalrinex.m.http.HttpResponseFailException;
import com.dalrinex.m.license.License;
import com.dalrinex.m.policy.PolicyManager;
import com.dalrinex.m.server.TestServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A usage log sent to the policy's usage URL on the DRM server stand-in and found again by the usage search.
 * The licence the document was opened with is one the device already holds (signed with the test licence key).
 */
@RunWith(RobolectricTestRunner.class)
public class UsageJSONManagerTest {
	private DrmTestKeys keys;
	private TestServer server;

	@Before
	public void setUp() throws Exception {
		keys = new DrmTestKeys();
		server = new TestServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void usageLogIsSentAndFound() throws Exception {
		AuthenticatedToken auth = server.loginAndBootstrap();
		PolicyManager policy = new PolicyManager(server.prop, auth, server.device);
		policy.doProcess(auth.getPolicyRevision(), true);
		// setPolicy attaches the fetched policy to the token, which is the step the second test
		// leaves out.
		auth.setPolicy(policy.getPolicy());

		DRMHeader header = new DRMHeader(server.drmFile("CID-7", "plan.docx").getPath());
		License license = new License(keys.license("CID-7", new byte[16], "00:00:00 2000-01-01", "00:00:00 2100-01-01").getBytes());
		byte[] secret = server.device.getDeviceSecret().getBytes();
		// The licence certificate is protected with the device secret before loadRights, which is
		// then given the same secret again.
		license.loadRights(Native.protectCertificate(keys.licenseCert.getEncoded(), secret), secret);

		// The time is cut to whole seconds, so 1234567 ms becomes 1234000, and the test expects
		// the time read back to equal this value.
		Date used = new Date(System.currentTimeMillis() / 1000 * 1000);
		UsageJSONManager sender = new UsageJSONManager(auth, server.prop, header);
		sender.initUsageLog("127.0.0.1", license);
		sender.addUsageLog(UsageLog.MODE_VIEW, used, 37.5, 127.25);
		sender.sendUsageLog();

		// The search uses a new manager and a window of one minute either side of the time of use.
		ArrayList<UsageLog> logs = new UsageJSONManager(auth, server.prop, header)
				.getUsageLogs(new Date(used.getTime() - 60000), new Date(used.getTime() + 60000), 10);
		assertEquals(1, logs.size());
		UsageLog log = logs.get(0);
		assertEquals(UsageLog.MODE_VIEW, log.getPurpose());
		assertEquals(used, log.getTime());
		assertEquals("plan.docx", log.getContentsName());
		assertEquals(127.25, log.getLongitude(), 0);
		assertEquals("User One", log.getUserInfo().getUserName());

		try {
			new UsageJSONManager(auth, server.prop, new DRMHeader(server.drmFile("CID-8", "other.docx").getPath()))
					.getUsageLogs(new Date(used.getTime() - 60000), new Date(used.getTime() + 60000), 10);
			fail("usage found for a document never used");
		} catch (HttpResponseFailException e) {
			assertEquals("NO_DATA", e.getErrorReason());
		}
	}

	@Test
	public void savedLogIsKeptWhenSendingFailsWithoutPolicy() throws Exception {
		AuthenticatedToken auth = server.login(TestServer.USER_ID, TestServer.PASSWORD);
		DRMHeader header = new DRMHeader(server.drmFile("CID-7", "plan.docx").getPath());
		// The saved file's name is the root domain for the header's domain code followed by
		// _usagelog.dat, placed in the app data folder.
		File saved = new File(server.prop.getAppDataAbsolutePath(),
				server.prop.getRootDomain(new String(header.getDomainCode())) + "_usagelog.dat");
		Files.write(saved.toPath(), "unsent log".getBytes());

		new UsageJSONManager(auth, server.prop, header).sendUsageLogAutoSave();

		assertEquals("unsent log", new String(Files.readAllBytes(saved.toPath())));
	}
}
