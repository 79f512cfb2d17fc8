/*
 * Builds policy XML in the test, signs it with the licence key from DrmTestKeys, and hands it to
 * PolicyManager either as an HTTP response or straight into PolicyStore. It then reads the policy
 * back through a fresh PolicyManager. The cases that are accepted cover the current version,
 * non-ASCII text, and the older versions 1.1 and 1.0. A body edited after signing must make the
 * read throw PolicySignatureException.
 */
package com.dalrinex.m.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.dalrinex.m.DrmTestKeys;
import com.dalrinex.m.crypto.asymmetric.KeyLoader;

import net.iharder.Base64;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The policy the server sends is stored and read only when its signature verifies. */
@RunWith(RobolectricTestRunner.class)
public class PolicyManagerTest {
	private DrmTestKeys keys;
	private String tbs;

	@Before
	public void setUp() throws Exception {
		keys = new DrmTestKeys();
		// The body is left without its closing POLICY tag, because signed appends the SIGNATURE
		// element and the close; keys.sign is given exactly this text.
		tbs = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<POLICY version=\"1.2\" revision=\"3\" until=\"10:00:00 2100-01-01\">"
				+ "<LOGIN timeout=\"600000\" isAllowAutoLogin=\"true\" autoLoginPeriod=\"7\"/>"
				+ "<EXTFILES>doc,docx,pdf</EXTFILES>"
				+ "<USAGE enable=\"true\">http://127.0.0.1:9/usage</USAGE>"
				+ "<WATERMARKS><WATERMARK type=\"text\" position=\"center\" align=\"center\" transparency=\"50\" size=\"12\">"
				+ Base64.encodeBytes("#USER_ID".getBytes()) + "</WATERMARK></WATERMARKS>";
	}

	private String signed(String body, String signature) throws Exception {
		// ID holds the Base64 subject key ID of keys.licenseCert, and VALUE holds the signature
		// string as passed in.
		return body + "<SIGNATURE><ID>" + Base64.encodeBytes(KeyLoader.getSubjectKeyID(keys.licenseCert)) + "</ID>"
				+ "<VALUE>" + signature + "</VALUE></SIGNATURE></POLICY>";
	}

	private PolicyManager received(String policy) throws Exception {
		PolicyManager manager = new PolicyManager(keys.prop, keys.auth, keys.device);
		manager.setHttpPolicyResponse(policy);
		// A second manager is returned, so each check reads only what setHttpPolicyResponse stored
		// and nothing held by the first instance.
		return new PolicyManager(keys.prop, keys.auth, keys.device);
	}

	@Test
	public void wellFormedSignedPolicyIsAccepted() throws Exception {
		PolicyManager manager = received(signed(tbs, keys.sign(tbs)));

		assertEquals(600000L, manager.getPolicyTimeout());
		assertEquals("doc,docx,pdf", manager.getExtFiles());
		Policy policy = manager.getPolicy();
		assertEquals(3, policy.getRivision());
		assertEquals("http://127.0.0.1:9/usage", policy.getUsageServerUrl());
		assertEquals("#USER_ID", policy.getWatermarks().get(0).getWatermarkText());
	}

	@Test
	public void signedPolicyWithKoreanTextIsAccepted() throws Exception {
		String body = tbs.replace("<EXTFILES>", "<!-- 문서 보안 정책 --><EXTFILES>");
		new PolicyStore(keys.prop, DrmTestKeys.USER_ID).setPolicy(signed(body, keys.sign(body)).getBytes("UTF-8"));

		assertEquals(600000L, new PolicyManager(keys.prop, keys.auth, keys.device).getPolicyTimeout());
	}

	@Test
	public void storedOlderPolicyWithoutWatermarksIsLoaded() throws Exception {
		// The greedy pattern removes everything from the first WATERMARKS tag to the last closing
		// one, which here is the single watermark element.
		String body = tbs.replace("version=\"1.2\"", "version=\"1.1\"").replaceAll("<WATERMARKS>.*</WATERMARKS>", "");
		new PolicyStore(keys.prop, DrmTestKeys.USER_ID).setPolicy(signed(body, keys.sign(body)).getBytes("UTF-8"));

		PolicyManager manager = new PolicyManager(keys.prop, keys.auth, keys.device);
		manager.doProcess(0L, false);
		assertEquals(3, manager.getPolicy().getRivision());
	}

	@Test
	public void receivedVersion10PolicyWithOnlyATextWatermarkIsStored() throws Exception {
		String body = tbs.replace("version=\"1.2\"", "version=\"1.0\"");
		assertEquals(600000L, received(signed(body, keys.sign(body))).getPolicyTimeout());
	}

	@Test
	public void policyWithBrokenSignatureIsRefused() throws Exception {
		String signature = keys.sign(tbs);
		// The signature is taken over the original body and then the timeout becomes 900000, so
		// body and signature no longer match. received does not throw; the refusal comes when the
		// timeout is read.
		PolicyManager manager = received(signed(tbs.replace("600000", "900000"), signature));
		try {
			manager.getPolicyTimeout();
			fail("policy accepted with a signature that does not match");
		} catch (PolicySignatureException expected) {
		}
	}
}
