/*
 * Runs the full path against the test server: login and bootstrap, then PolicyManager.doProcess
 * with the token's policy revision, then a second PolicyManager that reads the stored policy,
 * whose values are compared with the server's default policy. A second case restarts the server
 * with a properties text enabling GPS and one named location, and checks that location after
 * loading with verification.
 */
package com.dalrinex.m.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalrinex.m.authenticate.AuthenticatedToken;
import com.dalrinex.m.license.License;
import com.dalrinex.m.policy.Location;
import com.dalrinex.m.policy.Policy;
import com.dalrinex.m.policy.PolicyManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The policy fetched from the DRM server stand-in after login and bootstrap, stored and read with its signature verified. */
@RunWith(RobolectricTestRunner.class)
public class PolicyServerTest {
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
	public void policyIsFetchedAndVerified() throws Exception {
		AuthenticatedToken auth = server.loginAndBootstrap();
		PolicyManager manager = new PolicyManager(server.prop, auth, server.device);
		manager.doProcess(auth.getPolicyRevision(), true);
		assertTrue(manager.hasPolicy());

		PolicyManager stored = new PolicyManager(server.prop, auth, server.device);
		assertEquals(1800000L, stored.getPolicyTimeout());
		assertEquals("doc,docx,xls,xlsx,ppt,pptx,hwp,pdf,txt", stored.getExtFiles());
		Policy policy = stored.getPolicy();
		assertEquals(auth.getPolicyRevision(), policy.getRivision());
		assertTrue(policy.isUseLogging());
		// The usage URL is the test server's own base URL plus DrmServer.USAGE_SEND, so it follows
		// whatever free port the server got.
		assertEquals(server.server.getUrl() + DrmServer.USAGE_SEND, policy.getUsageServerUrl());
		assertEquals("#USER_ID", policy.getWatermarks().get(0).getWatermarkText());
		assertNull(policy.getSpecificLocations());
	}

	@Test
	public void configuredLocationsReachTheLicenceMap() throws Exception {
		// The server from setUp is stopped before it is replaced, so tearDown only has the new one
		// left to stop.
		server.stop();
		// The location line's first and third values come back as latitude and radius; of its five
		// rights, the test expects VIEW allowed and SECURE_SAVE denied.
		server = new TestServer("user.user1.password=password1\npolicy.gps=true\npolicy.locations=office\n"
				+ "policy.location.office=37.5665,126.978,300,ALLOW,DENY,DENY,DENY,DENY\n");
		AuthenticatedToken auth = server.loginAndBootstrap();
		new PolicyManager(server.prop, auth, server.device).doProcess(auth.getPolicyRevision(), true);
		PolicyManager stored = new PolicyManager(server.prop, auth, server.device);
		stored.loadPolicyWithVerifying();
		Location office = stored.getPolicy().getSpecificLocations().get(0);
		assertEquals(37.5665, office.getLatitude(), 0);
		assertEquals(300, office.getRadius());
		assertTrue(office.getRights(License.Rights.VIEW));
		assertFalse(office.getRights(License.Rights.SECURE_SAVE));
	}
}
