package com.dalrinex.m.server;

import com.dalrinex.m.authenticate.AuthenticatedToken;
import com.dalrinex.m.authenticate.AuthenticatedTokenManager;
import com.dalrinex.m.bootstrap.BootstrapManager;
import com.dalrinex.m.device.Device;
import com.dalrinex.m.properties.PropertyManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;

import org.robolectric.RuntimeEnvironment;

/**
 * Test set-up shared by the tests of the app's server calls: the DRM server stand-in started on a
 * free port with a fresh data folder (its default users and policy), the app's server settings
 * pointing at it, and the device (a MAC line in device.mac, as on a host without wlan0).
 */
public class TestServer {
	public static final String USER_ID = "user1";
	public static final String PASSWORD = "password1";

	public final File data;
	public final DrmServer server;
	public final PropertyManager prop;
	public final Device device;

	public TestServer() throws Exception {
		this(null);
	}

	/** @param config the stand-in's server.properties, null for its defaults */
	public TestServer(String config) throws Exception {
		// A new temporary folder each time, so no state carries over from an earlier server.
		data = Files.createTempDirectory("drm-server").toFile();
		if (config != null)
			Files.write(new File(data, "server.properties").toPath(), config.getBytes("UTF-8"));
		// Port 0 lets the system pick a free port; getUrl gives the one in use.
		server = new DrmServer(0, data);
		server.start();
		prop = PropertyManager.getInstance(RuntimeEnvironment.getApplication());
		prop.setRootUrl(server.getUrl());
		prop.setServerName("DRM server stand-in");
		Files.write(new File(prop.getMacAddressStorageAbsolutePath()).toPath(), "02:1a:2b:3c:4d:5e\n".getBytes());
		device = new Device(RuntimeEnvironment.getApplication(), prop);
	}

	/** Login as ServerPreferenceActivity does it. */
	public AuthenticatedToken login(String userId, String password) throws Exception {
		AuthenticatedTokenManager manager = new AuthenticatedTokenManager(prop);
		manager.setClientType("E");
		AuthenticatedToken auth = manager.doProcess(userId, password, 1, device);
		// Kept on the token as the login screen keeps it.
		auth.setOfflinePassword(password);
		return auth;
	}

	/** Login and bootstrap of the device keys, as ServerPreferenceActivity does them. */
	public AuthenticatedToken loginAndBootstrap() throws Exception {
		AuthenticatedToken auth = login(USER_ID, PASSWORD);
		new BootstrapManager(prop, auth, device).doProcess();
		return auth;
	}

	public void stop() {
		server.stop();
	}

	/**
	 * A FED4 DRM file (layout in com.dalrinex.m.DrmHeaderData) of type N issued by the server's domain.
	 */
	public File drmFile(String contentId, String contentName) throws Exception {
		String xml = "<DRMHEADER><BODY>"
				+ "<CONTENT><CONTENTID>" + contentId + "</CONTENTID><CONTENTNAME>" + contentName + "</CONTENTNAME>"
				+ "<SECURITYLEVEL>2</SECURITYLEVEL><KEY><ENABLINGBITS>AAAA</ENABLINGBITS></KEY></CONTENT>"
				+ "<ISSUER><ID>" + server.domain() + "</ID></ISSUER><ISSUED>10:00:00 2020-01-01</ISSUED>"
				+ "<OWNER><USER><ID>owner1</ID></USER><DEPT><ID>dept1</ID></DEPT></OWNER>"
				+ "</BODY></DRMHEADER>";
		byte[] header = xml.getBytes("UTF-8");
		byte[] content = "content".getBytes();
		// 55 bytes: 8 for "DLXDRM\r\n", 3 single bytes, 16, an 8-byte long, 16 and a 4-byte int.
		ByteBuffer prefix = ByteBuffer.allocate(55);
		prefix.put("DLXDRM\r\n".getBytes()).put((byte) 4).put((byte) 1).put((byte) 1).put(new byte[16])
				.putLong(content.length).put(new byte[16]).putInt(55 + header.length);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(prefix.array());
		out.write(header);
		out.write(content);
		// Named after the content, so a second file with the same name replaces the first.
		File file = new File(data, contentName);
		Files.write(file.toPath(), out.toByteArray());
		return file;
	}
}
