/*
 * Packages a generated document into a DCF file and opens it as the viewer does, to check how
 * licences are handled. setUp builds a DCFHeader for the content, then writes its encoded bytes
 * followed by the content encrypted with the header's own cipher. The helpers make a licence from
 * the header's content id and server-decrypted key, store it under the test user, and open the
 * file through DCFManager. The tests cover a valid licence, an expired one, one edited after
 * signing, no licence at all, and a file that is not DRM.
 */
package com.dalrinex.m.dcf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.dalrinex.m.DrmTestKeys;
import com.dalrinex.m.drm.DRMFile;
import com.dalrinex.m.io.DCFFileInitializeException;
import com.dalrinex.m.io.DCFInputStream;
import com.dalrinex.m.license.ExpiredLicenseException;
import com.dalrinex.m.license.LicenseStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

import javax.crypto.Cipher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Opening a DCF file with its licence, as the viewer does through DCFManager. */
@RunWith(RobolectricTestRunner.class)
public class DCFManagerTest {
	/**
	 * Validity bounds in the licence's "time date" text form; the wide range keeps the licence
	 * valid whatever the test clock says.
	 */
	private static final String VALID_FROM = "00:00:00 2000-01-01";
	private static final String VALID_UNTIL = "00:00:00 2100-01-01";

	private DrmTestKeys keys;
	private File dcf;
	private byte[] content;
	private DCFHeader packaged;

	@Before
	public void setUp() throws Exception {
		keys = new DrmTestKeys();
		content = new byte[100000];
		// A varying pattern fills the 100000 bytes, so a decrypt that drops or reorders blocks
		// cannot match; byte 300, for example, is (2100 + 1) cast to a byte, which is 53.
		for (int i = 0; i < content.length; i++)
			content[i] = (byte) (i * 7 + i / 251);

		packaged = new DCFHeader();
		packaged.create("report.docx", content.length, DrmTestKeys.DOMAIN.getBytes(), null,
				"http://127.0.0.1:9/license", 1, keys.licenseCert);
		dcf = Files.createTempFile("doc", ".dcf").toFile();
		FileOutputStream out = new FileOutputStream(dcf);
		out.write(packaged.encode());
		// The header's ENCRYPT_MODE cipher encrypts the whole content in one doFinal, written
		// directly after the header, so the body and the licence key come from the same header.
		out.write(packaged.getCipher(Cipher.ENCRYPT_MODE).doFinal(content));
		out.close();
	}

	private String license(String until) throws Exception {
		// The licence carries the content key recovered by decrypting the header's encrypted key
		// on the server side, so it fits only this packaged file.
		return keys.license(new String(packaged.getContentId()), keys.serverDecrypt(packaged.getEncryptedKey()), VALID_FROM, until);
	}

	private void storeLicense(String license) throws Exception {
		// Stored under the header's content id and the test user id.
		new LicenseStore(keys.prop).setLicense(license.getBytes(), new String(packaged.getContentId()), DrmTestKeys.USER_ID);
	}

	private DCFInputStream open() throws Exception {
		return new DCFManager(keys.prop, keys.auth, keys.device, null).getDCFInputStream(new DCFFile(dcf), false);
	}

	@Test
	public void readsHeaderAndDecryptsContentWithItsLicence() throws Exception {
		DCFHeader header = new DCFFile(dcf).getDCFHeader();
		assertEquals("report.docx", header.getContentName());
		assertArrayEquals(DrmTestKeys.DOMAIN.getBytes(), header.getDomainCode());

		storeLicense(license(VALID_UNTIL));
		DCFInputStream in = open();
		assertEquals(content.length, in.getLength());
		ByteArrayOutputStream plain = new ByteArrayOutputStream();
		byte[] buf = new byte[4000];
		// Reads 4000-byte chunks until read returns 0 or less, so short reads are handled; 100000
		// bytes need at least 25 reads.
		for (int n; (n = in.read(buf)) > 0;)
			plain.write(buf, 0, n);
		in.close();
		assertArrayEquals(content, plain.toByteArray());
	}

	@Test
	public void expiredLicenceIsRefused() throws Exception {
		// The licence ran out at the start of 2001, long past, so opening must throw
		// ExpiredLicenseException.
		storeLicense(license("00:00:00 2001-01-01"));
		try {
			open();
			fail("opened with an expired licence");
		} catch (ExpiredLicenseException expected) {
		}
	}

	@Test
	public void licenceEditedAfterSigningIsRefused() throws Exception {
		// Only the end date in the signed text is moved to 2100; opening must then fail with
		// DCFFileInitializeException instead of accepting the longer period, which shows that the
		// dates are covered by the signature.
		storeLicense(license("00:00:00 2001-01-01").replace("2001-01-01", "2100-01-01"));
		try {
			open();
			fail("opened with a licence whose period was extended");
		} catch (DCFFileInitializeException expected) {
		}
	}

	@Test
	public void fileWithoutLicenceIsNotOpened() throws Exception {
		try {
			open();
			fail("opened without a licence");
		} catch (IOException expected) {
		}
	}

	@Test
	public void fileThatIsNotDrmIsRefused() throws Exception {
		File plain = Files.createTempFile("plain", ".txt").toFile();
		// The text is long enough to fill the 55-byte header prefix, so the refusal must come from
		// its content, not from a short read.
		Files.write(plain.toPath(), "just some text, long enough to fill a header prefix of fifty-five bytes".getBytes());
		try {
			new DCFFile(plain).getDCFHeader();
			fail("plain file read as DCF");
		} catch (NotDRMFileException expected) {
		}
		// DRMFile must reject the file too, both through the boolean check and with an exception
		// when its header is asked for.
		assertFalse(new DRMFile(plain).isDRMFormat());
		try {
			new DRMFile(plain).getDRMHeader();
			fail("plain file read as DRM");
		} catch (NotDRMFileException expected) {
		}
	}
}
