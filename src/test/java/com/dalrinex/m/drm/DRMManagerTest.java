/*
 * Builds DRM files in memory and opens them through DRMFile and DRMManager. It checks that header
 * fields are parsed, that content is decrypted with a stored licence and read from a seek
 * position, and that revoked files and unsupported header versions are refused. Each file is the
 * fixed-size binary prefix, then header XML, then the content encrypted with AES in CTR mode under
 * KEY and IV.
 */
package com.dalrinex.m.drm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dalrinex.m.DrmTestKeys;
import com.dalrinex.m.io.DCFInputStream;
import com.dalrinex.m.license.LicenseStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A DRM (FED) document: its header read, its content decrypted with its licence through DRMManager. */
@RunWith(RobolectricTestRunner.class)
public class DRMManagerTest {
	/**
	 * 16 ASCII bytes each: an AES-128 key, and the CTR starting counter, which is also written
	 * into the file header.
	 */
	private static final byte[] KEY = "0123456789abcdef".getBytes();
	private static final byte[] IV = "fedcba9876543210".getBytes();
	/**
	 * The CONTENTID, CONTENTNAME, issuer ID, owner ID, FED5 element and KEYID here are exactly
	 * what the first test asserts or licenses against.
	 */
	private static final String XML = "<DRMHEADER><BODY>"
			+ "<CONTENT><CONTENTID>CID-7</CONTENTID><CONTENTNAME>plan.xlsx</CONTENTNAME><SECURITYLEVEL>2</SECURITYLEVEL>"
			+ "<KEY><ENABLINGBITS>AAAA</ENABLINGBITS></KEY></CONTENT>"
			+ "<ISSUER><ID>" + DrmTestKeys.DOMAIN + "</ID></ISSUER><ISSUED>2020-01-01T10:00:00Z</ISSUED>"
			+ "<OWNER><USER><ID>owner1</ID></USER><DEPT><ID>dept1</ID></DEPT></OWNER>"
			+ "</BODY><FED5><SECURITYDOMAIN>SD1</SECURITYDOMAIN><FSN><KEYID>7</KEYID></FSN></FED5></DRMHEADER>";

	private DrmTestKeys keys;
	private byte[] content;

	@Before
	public void setUp() throws Exception {
		keys = new DrmTestKeys();
		// A period of 253 does not divide 16 or any power of two, so a read from a wrong offset
		// shows up as wrong bytes.
		content = new byte[70000];
		for (int i = 0; i < content.length; i++)
			content[i] = (byte) (i % 253);
	}

	/** A DRM file in the core's layout (see DrmHeaderData): prefix, header XML, AES/CTR content. */
	private File drmFile(int version, int type) throws Exception {
		return drmFile(version, type, XML);
	}

	private File drmFile(int version, int type, String headerXml) throws Exception {
		byte[] xml = headerXml.getBytes("UTF-8");
		// Prefix size is 8 (marker) + 1 (version) + 1 (type) + 1 + 16 (IV) + 8 (length) + 16
		// (zeros) + 4 (header length) = 55. The int written last is the full header size, where
		// the ciphertext begins. ByteBuffer writes these big-endian.
		ByteBuffer header = ByteBuffer.allocate(55 + xml.length);
		header.put("DLXDRM\r\n".getBytes()).put((byte) version).put((byte) type).put((byte) 1).put(IV)
				.putLong(content.length).put(new byte[16]).putInt(55 + xml.length).put(xml);
		// CTR with NoPadding keeps the ciphertext the same length as the content, 70000 bytes.
		Cipher ctr = Cipher.getInstance("AES/CTR/NoPadding");
		ctr.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
		File file = Files.createTempFile("doc", ".xlsx").toFile();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(header.array());
		out.write(ctr.doFinal(content));
		Files.write(file.toPath(), out.toByteArray());
		return file;
	}

	@Test
	public void readsHeaderAndDecryptsContentWithItsLicence() throws Exception {
		DRMFile file = new DRMFile(drmFile(5, DRMHeader.TYPE_FSN));
		DRMHeader header = file.getDRMHeader();
		assertEquals(DRMHeader.TYPE_FSN, header.getType());
		assertEquals("plan.xlsx", header.getContentNameString());
		assertArrayEquals(DrmTestKeys.DOMAIN.getBytes(), header.getDomainCode());
		assertEquals("owner1", header.getOwnerId());
		assertTrue(header.isFED5());
		assertEquals("7", header.getKeyId());

		// The licence for CID-7 carries KEY and a validity window around the present. It is stored
		// under the header's message digest and the test user so that DRMManager can find it when
		// opening the file.
		String license = keys.license("CID-7", KEY, "00:00:00 2000-01-01", "00:00:00 2100-01-01");
		new LicenseStore(keys.prop).setLicense(license.getBytes(), "CID-7", header.getMessageDigest(), DrmTestKeys.USER_ID);

		DCFInputStream in = new DRMManager(keys.prop, keys.auth, keys.device, null).getDCFInputStream(file, false);
		assertEquals(content.length, in.getLength());
		// 70000 − 60000 leaves 10000 bytes, so a 20000-byte request returns only 10000. This
		// checks seeking into the middle of the counter-mode stream.
		in.seek(60000);
		byte[] tail = new byte[20000];
		int n = in.read(tail);
		in.close();
		assertEquals(10000, n);
		for (int i = 0; i < n; i++)
			assertEquals(content[60000 + i], tail[i]);
	}

	@Test
	public void headerNamingAnExternalDtdIsReadWithoutFetchingIt() throws Exception {
		// A SYSTEM doctype names a file that does not exist, so the parse only succeeds if it is
		// not fetched.
		DRMHeader header = new DRMFile(drmFile(5, DRMHeader.TYPE_FSN, "<!DOCTYPE DRMHEADER SYSTEM \"drmheader.dtd\">" + XML)).getDRMHeader();
		assertEquals("plan.xlsx", header.getContentNameString());
	}

	@Test
	public void revokedOrUnsupportedHeaderIsRefused() throws Exception {
		try {
			new DRMFile(drmFile(5, DRMHeader.TYPE_FSN_REVOKE)).getDRMHeader();
			fail("revoked file opened");
		} catch (RevokedDRMFileException expected) {
		}
		try {
			// Version 5 is read in the other tests, so only the version byte differs here.
			new DRMFile(drmFile(6, DRMHeader.TYPE_FSN)).getDRMHeader();
			fail("unsupported header version read");
		} catch (NotSupportedFED5HeaderVersionException expected) {
		}
	}
}
