/*
 * Logs in and bootstraps against the test server, builds a licence request for a generated DRM
 * file, and checks that the server's refusal comes out as an InvalidLicenseException with reason
 * LICENSE_DENIED, after which the manager holds no licence.
 */
package com.dalrinex.m.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.dalrinex.m.authenticate.AuthenticatedToken;
import com.dalrinex.m.drm.DRMHeader;
import com.dalrinex.m.server.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A licence asked of the DRM server stand-in is refused, and nothing is stored: the licence check stays in force. */
@RunWith(RobolectricTestRunner.class)
public class LicenseManagerTest {
	private TestServer server;

	@Before
	public void setUp() throws Exception {
		server = new TestServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void licenceRequestIsRefused() throws Exception {
		AuthenticatedToken auth = server.loginAndBootstrap();
		DRMHeader header = new DRMHeader(server.drmFile("CID-1", "report.docx").getPath());
		LicenseManager manager = new LicenseManager(header, server.prop, auth, server.device, null);
		try {
			manager.doProcess(LicenseManager.PURPOSE_READ);
			// Reaching this line means doProcess returned normally, which the test treats as a
			// licence having been issued.
			fail("licence issued");
		} catch (InvalidLicenseException e) {
			assertEquals("LICENSE_DENIED", e.getErrorReason());
		}
		// Checked after the catch, so a refused request is shown to leave the manager without a
		// licence and not only to throw.
		assertFalse(manager.hasLicense());
	}
}
