/*
 * Drives login and bootstrap against a local TestServer, then inspects what KeyStoreManager left
 * behind. The main test logs in, runs BootstrapManager.doProcess, opens the stored device
 * certificate with the device secret, and unwraps the stored private key with the device secret
 * and the login password. An RSA encrypt and decrypt round trip then proves the key and the
 * certificate form one pair, and a second run must leave the same certificate. The refusal test
 * checks that server error reasons arrive in HttpResponseFailException and that a refused
 * bootstrap stores no certificates.
 */
package com.dalrinex.m.bootstrap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dalrinex.m.DrmCrypto;
import com.dalrinex.m.authenticate.AuthenticatedToken;
import com.dalrinex.m.crypto.asymmetric.AsymmetricCipher;
import com.dalrinex.m.crypto.certificate.X509Certificate;
import com.dalrinex.m.http.HttpResponseFailException;
import com.dalrinex.m.keystore.KeyStoreManager;
import com.dalrinex.m.server.TestServer;

import javax.crypto.Cipher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Login against the DRM server stand-in, then the bootstrap leaving the device's key and certificates in the key store. */
@RunWith(RobolectricTestRunner.class)
public class BootstrapManagerTest {
	private TestServer server;

	@Before
	public void setUp() throws Exception {
		// A fresh server for each test, stopped in tearDown even when an assertion fails, so no
		// test sees another test's server.
		server = new TestServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void loginThenBootstrapStoresTheDeviceKeys() throws Exception {
		AuthenticatedToken auth = server.login(TestServer.USER_ID, TestServer.PASSWORD);
		// Logging in is what registers the server's domain and URL in the properties that the
		// bootstrap below is built from.
		assertEquals(server.server.domain(), server.prop.getRootDomain());
		assertEquals(server.server.getUrl(), server.prop.getRootUrl(server.server.domain()));
		assertEquals("User One", auth.getUserInformation().getUserName());
		assertEquals("user1@example.com", auth.getUserEmail());
		assertTrue(auth.getPolicyRevision() > 0);

		new BootstrapManager(server.prop, auth, server.device).doProcess();
		KeyStoreManager keyStore = new KeyStoreManager(server.prop);
		assertTrue(keyStore.exist());
		byte[] secret = server.device.getDeviceSecret().getBytes();
		X509Certificate devCert = new X509Certificate(keyStore.loadDevCertificate(), secret);
		// Twenty bytes is the length of a SHA-1 hash, the usual form of a subject key identifier.
		assertEquals(devCert.getSubjectKeyId().length, 20);

		// the stored private key, opened with the offline password, is the one of the device certificate
		byte[] pkcs8 = DrmCrypto.unprotect(keyStore.loadPrivateKey(), secret, TestServer.PASSWORD.getBytes("UTF-8"));
		Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		// Encrypting "key" with the certificate's public key and decrypting it with the stored
		// private key returns the same bytes only when both belong to one RSA pair.
		rsa.init(Cipher.DECRYPT_MODE, DrmCrypto.decodePrivateKey(pkcs8));
		assertArrayEquals("key".getBytes(), rsa.doFinal(AsymmetricCipher.encrypt(devCert.getEncoded(), "key".getBytes())));

		// a second login and bootstrap leaves one current set of keys for the domain
		AuthenticatedToken again = server.login(TestServer.USER_ID, TestServer.PASSWORD);
		new BootstrapManager(server.prop, again, server.device).doProcess();
		assertTrue(keyStore.exist());
		// Byte equality of the encoded certificate after the rerun shows that the device
		// certificate was kept, not swapped for a new one.
		assertArrayEquals(devCert.getEncoded(), new X509Certificate(keyStore.loadDevCertificate(), secret).getEncoded());
	}

	@Test
	public void wrongPasswordUnknownUserAndStaleTokenAreRefused() throws Exception {
		assertRefused("INVALID_PASSWORD", TestServer.USER_ID, "wrong");
		assertRefused("NOT_FOUND_USER", "nobody", TestServer.PASSWORD);

		// The token is built locally with a value the server never issued, and it is given the
		// offline password, so only the token value is unknown to the server.
		AuthenticatedToken stale = new AuthenticatedToken(2.2f, TestServer.USER_ID, "not-a-token", 1, "U");
		stale.setOfflinePassword(TestServer.PASSWORD);
		try {
			new BootstrapManager(server.prop, stale, server.device).doProcess();
			fail("bootstrap without a login");
		} catch (HttpResponseFailException e) {
			assertEquals("INVALID_AUTH_TOKEN", e.getErrorReason());
		}
		// The refused bootstrap must leave the key store without any certificate.
		assertTrue(!new KeyStoreManager(server.prop).hasAnyCertificates());
	}

	/**
	 * Passes only when login throws HttpResponseFailException carrying exactly the given reason; a
	 * successful login fails the test, and any other exception propagates.
	 */
	private void assertRefused(String reason, String userId, String password) throws Exception {
		try {
			server.login(userId, password);
			fail("login accepted for " + userId + "/" + password);
		} catch (HttpResponseFailException e) {
			assertEquals(reason, e.getErrorReason());
		}
	}
}
