package com.dalrinex.m.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalrinex.m.authenticate.AuthenticatedToken;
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
		assertEquals(server.server.getUrl() + DrmServer.USAGE_SEND, policy.getUsageServerUrl());
		assertEquals("#USER_ID", policy.getWatermarks().get(0).getWatermarkText());
	}
}
