package com.dalrinex.m;

import com.dalrinex.m.authenticate.AuthenticatedToken;
import com.dalrinex.m.crypto.asymmetric.KeyLoader;
import com.dalrinex.m.device.Device;
import com.dalrinex.m.keystore.KeyStoreManager;
import com.dalrinex.m.properties.PropertyManager;

import net.iharder.Base64;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.X509Certificate;

import javax.crypto.Cipher;

import org.robolectric.RuntimeEnvironment;

/**
 * Test set-up shared by the DRM tests: a logged-in user on a server of domain {@link #DOMAIN},
 * a device, and the keys the bootstrap leaves in the key store (device private key, licence certificate),
 * plus the signing done by the DRM server, with test-only keys (src/test/resources/com/dalrinex/m).
 */
public class DrmTestKeys {
	public static final String DOMAIN = "0100000000001000";
	public static final String USER_ID = "user1";
	public static final String PASSWORD = "offline-pw";

	public final PropertyManager prop;
	public final Device device;
	public final AuthenticatedToken auth;
	public final X509Certificate licenseCert;
	public final X509Certificate deviceCert;
	public final PrivateKey licenseKey;

	/**
	 * The domain is set on prop before the key store is opened from it.
	 */
	public DrmTestKeys() throws Exception {
		prop = PropertyManager.getInstance(RuntimeEnvironment.getApplication());
		prop.setRootUrl("http://127.0.0.1:9");
		prop.setCurrentRootDomain(DOMAIN);
		device = new Device("test-device", true);
		auth = new AuthenticatedToken(2.2f, USER_ID, "token", 1, "U");
		auth.setOfflinePassword(PASSWORD);

		licenseCert = DrmCrypto.decodeCertificate(resource("license.crt"));
		deviceCert = DrmCrypto.decodeCertificate(resource("device.crt"));
		licenseKey = DrmCrypto.decodePrivateKey(resource("license.pk8"));

		// The device secret protects both stored entries. Readers need the same secret to load
		// them.
		byte[] secret = device.getDeviceSecret().getBytes();
		KeyStoreManager ks = new KeyStoreManager(prop);
		// The device private key is stored under the offline password and the device certificate's
		// subject key id.
		ks.addPrivateKey(resource("device.pk8"), PASSWORD, KeyLoader.getSubjectKeyID(deviceCert), secret);
		ks.addLicenseCertificate(licenseCert.getEncoded(), KeyLoader.getSubjectKeyID(licenseCert), secret);
	}

	/**
	 * A licence as the DRM server issues it: the content key encrypted for the device, the view period, signed.
	 */
	public String license(String contentId, byte[] contentKey, String from, String until) throws Exception {
		// The content key is encrypted to the device certificate, so only the stored device
		// private key can recover it.
		Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		rsa.init(Cipher.ENCRYPT_MODE, deviceCert.getPublicKey());
		// tbs is exactly the signed text: everything before SIGNATURE, in UTF-8. Changing it after
		// signing breaks verification.
		String tbs = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<License version=\"1.3\" type=\"off-line\" result=\"success\" time=\"10:00:00 2020-01-01\">"
				+ "<UNIQUEID>LIC-1</UNIQUEID>"
				+ "<CONTENTS><ID>" + contentId + "</ID></CONTENTS>"
				+ "<CryptographyInformation><ID>" + Base64.encodeBytes(KeyLoader.getSubjectKeyID(deviceCert)) + "</ID>"
				+ "<EncryptionMethod>" + Base64.encodeBytes(rsa.doFinal(contentKey)) + "</EncryptionMethod></CryptographyInformation>"
				+ "<RIGHTS><VIEW maxcount=\"-1\"><TIME><FROM>" + from + "</FROM><UNTIL>" + until + "</UNTIL></TIME></VIEW></RIGHTS>"
				+ "<STATUS><CODE>0</CODE><MESSAGE>OK</MESSAGE></STATUS>";
		return tbs + "<SIGNATURE><ID>" + Base64.encodeBytes(KeyLoader.getSubjectKeyID(licenseCert)) + "</ID>"
				+ "<DIGEST><ALGORITHM>SHA1</ALGORITHM></DIGEST><VALUE>" + sign(tbs) + "</VALUE></SIGNATURE></License>";
	}

	/**
	 * @return the licence certificate's SHA1withRSA signature of text, Base64
	 */
	public String sign(String text) throws Exception {
		Signature signer = Signature.getInstance("SHA1withRSA");
		signer.initSign(licenseKey);
		signer.update(text.getBytes("UTF-8"));
		return Base64.encodeBytes(signer.sign());
	}

	/**
	 * @return the content key the server finds in a header key encrypted for its certificate
	 */
	public byte[] serverDecrypt(byte[] encryptedKey) throws Exception {
		// Opens keys that were encrypted to the licence certificate.
		Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		rsa.init(Cipher.DECRYPT_MODE, licenseKey);
		return rsa.doFinal(encryptedKey);
	}

	/**
	 * Reads a resource next to this class in full. A missing resource throws NullPointerException.
	 * The loop ends on the first read that returns 0 or -1.
	 */
	private static byte[] resource(String name) throws Exception {
		InputStream in = DrmTestKeys.class.getResourceAsStream(name);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;)
			out.write(buf, 0, n);
		in.close();
		return out.toByteArray();
	}
}
