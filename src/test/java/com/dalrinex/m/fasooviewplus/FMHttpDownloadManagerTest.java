/*
 * Serves a generated 50000-byte file from the test server and reads it through
 * FMHttpDownloadManager in two sessions. The first session reads the first 20000 bytes and closes.
 * The second seeks to 20000 and reads the rest, and the two parts joined must equal the original,
 * with the download size counting both sessions.
 */
package com.dalrinex.m.fasooviewplus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalrinex.m.server.DrmServer;
import com.dalrinex.m.server.TestServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A file downloaded from the DRM server stand-in, resumed from an offset as DalrinexHttpFile does. */
@RunWith(RobolectricTestRunner.class)
public class FMHttpDownloadManagerTest {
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
	public void fileIsDownloadedAndResumed() throws Exception {
		byte[] content = new byte[50000];
		for (int i = 0; i < content.length; i++)
			content[i] = (byte) (i % 251);
		Files.write(new File(server.data, "files/plan 1.docx").toPath(), content);

		FMHttpDownloadManager download = new FMHttpDownloadManager();
		// The name contains a space and is appended unencoded; getFilename must still report it as
		// "plan 1.docx".
		download.open(server.server.getUrl() + DrmServer.FILES + "plan 1.docx");
		assertEquals(content.length, download.getSize());
		assertEquals("plan 1.docx", download.getFilename());
		byte[] head = new byte[20000];
		assertEquals(20000, download.readFully(head));
		download.close();

		// The second session starts with seek(20000) after close and must report success.
		assertTrue(download.seek(20000));
		ByteArrayOutputStream rest = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = download.read(buf)) > 0;)
			rest.write(buf, 0, n);
		download.close();
		// The download size adds both sessions: 20000 + 30000 = 50000.
		assertEquals(content.length, download.getDownloadSize());
		byte[] all = new byte[content.length];
		System.arraycopy(head, 0, all, 0, head.length);
		System.arraycopy(rest.toByteArray(), 0, all, head.length, rest.size());
		assertArrayEquals(content, all);
	}
}
