/*
 * Drives FileOpenActivity under Robolectric against a temporary external-storage tree and a local
 * test server. Each test builds the activity, then acts through its menu dialogs, list rows or a
 * launching intent. Background downloads report back through the main looper, so tests idle it,
 * and some poll with short sleeps, before asserting. The helpers add a url through the menu
 * dialog, start a large link download, and read the list's entries as strings.
 */
package com.dalrinex.m.fasooviewplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dalrinex.m.server.DrmServer;
import com.dalrinex.m.server.TestServer;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The file browser lists a folder: folders first, then the documents it can open; hidden and unknown files are left out. A download from the DRM server stand-in stopped halfway says so. */
@RunWith(RobolectricTestRunner.class)
public class FileOpenActivityTest {
	private File root;

	@Before
	public void setUp() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// All the permissions the browser asks for are granted here. One test denies a single one
		// again to reach the splash path.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.ACCESS_FINE_LOCATION);
		// Storage must report mounted for the external storage directory to serve as the browser's
		// root.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		root = Environment.getExternalStorageDirectory();
		// One folder, two known document types, an unknown extension and a dot-prefixed file. The
		// expected listing drops the last two.
		new File(root, "reports").mkdirs();
		Files.write(new File(root, "reports/q1.xlsx").toPath(), "q1".getBytes());
		Files.write(new File(root, "plan.docx").toPath(), "plan".getBytes());
		Files.write(new File(root, "budget.pdf").toPath(), "budget".getBytes());
		Files.write(new File(root, "notes.xyz").toPath(), "notes".getBytes());
		Files.write(new File(root, ".hidden.docx").toPath(), "hidden".getBytes());
	}

	@Test
	public void folderIsListedAndOpened() {
		FileOpenActivity activity = Robolectric.buildActivity(FileOpenActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		// Folders come before files, and files are in name order: budget before plan.
		assertEquals(Arrays.asList("reports", "budget.pdf", "plan.docx"), items(list.getAdapter()));
		assertEquals("/sdcard", ((TextView) activity.findViewById(R.id.path)).getText().toString());

		// Row 0 is the folder. Once inside, the list starts with a ".." entry and the path label
		// follows.
		shadowOf(list).performItemClick(0);
		assertEquals(Arrays.asList("..", "q1.xlsx"), items(list.getAdapter()));
		assertEquals("/sdcard/reports", ((TextView) activity.findViewById(R.id.path)).getText().toString());
	}

	@Test
	public void stoppedDownloadSaysSo() throws Exception {
		TestServer server = new TestServer();
		try {
			FileOpenActivity activity = Robolectric.buildActivity(FileOpenActivity.class).setup().get();
			View row = startedLinkDownload(activity, server);
			row.findViewById(R.id.fd_down).performClick();	// Stop
			String time = ((TextView) row.findViewById(R.id.time)).getText().toString();
			// 4 << 20 bytes is shown as 4.00MB; the downloaded part before the slash varies with
			// timing, so it is matched by pattern.
			assertTrue(time, time.matches("[0-9.,]+/4\\.00MB - Stopped"));
		} finally {
			server.stop();
		}
	}

	@Test
	public void stoppedLinkDownloadFreesItsMemory() throws Exception {
		TestServer server = new TestServer();
		try {
			FileOpenActivity activity = Robolectric.buildActivity(FileOpenActivity.class).setup().get();
			View row = startedLinkDownload(activity, server);
			// The private urls map is read by reflection. Its first value's handle is taken as
			// native memory and must be non-zero while downloading.
			java.lang.reflect.Field urls = FileOpenActivity.class.getDeclaredField("urls");
			urls.setAccessible(true);
			long memory = ((java.util.Map<String, DalrinexHttpFile>) urls.get(activity)).values().iterator().next().handle;
			assertTrue(memory != 0);
			row.findViewById(R.id.fd_down).performClick();	// Stop
			// The test takes a 0 return from writing one byte to the old handle as the sign that
			// the memory was freed.
			assertEquals(0, com.dalrinex.m.Native.writeNativeMemory(memory, new byte[1], 1, 1, 0));	// freed
		} finally {
			server.stop();
		}
	}

	@Test
	public void withoutPermissionsTheBrowserGivesWayToTheSplash() {
		// Denying one permission makes the activity start SplashActivity and finish itself.
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		ActivityController<FileOpenActivity> browser = Robolectric.buildActivity(FileOpenActivity.class).setup();
		assertEquals(SplashActivity.class.getName(), shadowOf(browser.get()).getNextStartedActivity().getComponent().getClassName());
		assertTrue(browser.get().isFinishing());
		browser.destroy();
	}

	@Test
	public void urlAddedInAnEmptyFolderIsListed() throws Exception {
		// The file is deleted before its folder, because File.delete fails on a non-empty
		// directory.
		for (String name : new String[] { "reports/q1.xlsx", "reports", "plan.docx", "budget.pdf" })
			new File(root, name).delete();
		TestServer server = new TestServer();
		try {
			// Files under server.data's files folder are served at the DrmServer.FILES path.
			Files.write(new File(server.data, "files/plan.docx").toPath(), "plan".getBytes());
			FileOpenActivity activity = Robolectric.buildActivity(FileOpenActivity.class).setup().get();
			String url = server.server.getUrl() + DrmServer.FILES + "plan.docx";
			// With the link option the entry is listed by its url, so an otherwise empty folder
			// lists exactly that url.
			addUrl(activity, url, R.id.radioDownloadOptionLink);

			ListView list = (ListView) activity.findViewById(android.R.id.list);
			assertEquals(Arrays.asList(url), items(list.getAdapter()));
		} finally {
			server.stop();
		}
	}

	@Test
	public void downloadUnderATakenNameIsAdded() throws Exception {
		// This existing file makes the first confirmed name collide, so a second dialog appears;
		// the url still ends up as the last entry.
		Files.write(new File(root, "plan (draft).docx").toPath(), "draft".getBytes());
		TestServer server = new TestServer();
		try {
			Files.write(new File(server.data, "files/plan.docx").toPath(), "plan".getBytes());
			FileOpenActivity activity = Robolectric.buildActivity(FileOpenActivity.class).setup().get();
			String url = server.server.getUrl() + DrmServer.FILES + "plan.docx";
			addUrl(activity, url, R.id.radioDownloadOptionFile);
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();	// the name offered
			// Idling lets the click's handling run, so the latest dialog fetched next is the one
			// it opened.
			shadowOf(Looper.getMainLooper()).idle();
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();	// taken: a new one
			shadowOf(Looper.getMainLooper()).idle();

			List<String> listed = items(((ListView) activity.findViewById(android.R.id.list)).getAdapter());
			assertEquals(url, listed.get(listed.size() - 1));
		} finally {
			server.stop();
		}
	}

	@Test
	public void schemeLinkWithAnEmptyParameterIsOpened() throws Exception {
		TestServer server = new TestServer();
		try {
			Files.write(new File(server.data, "files/minutes.docx").toPath(), "minutes".getBytes());
			String url = server.server.getUrl() + DrmServer.FILES + "minutes.docx";
			// The url is percent-encoded inside the link, and overWrite is present with an empty
			// value.
			Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("fasooviewplus://open/url=" + URLEncoder.encode(url, "UTF-8")
					+ "&saveFile=link&overWrite="));
			FileOpenActivity activity = Robolectric.buildActivity(FileOpenActivity.class, link).setup().get();
			Intent open = null;
			// Polls for up to 200 × 25 ms = 5 s, idling the looper each time so that posted
			// results are delivered.
			for (int i = 0; i < 200 && open == null; i++) {	// the link is downloaded, then opened
				Thread.sleep(25);
				shadowOf(Looper.getMainLooper()).idle();
				open = shadowOf(activity).getNextStartedActivity();
			}
			assertEquals(Bootstraper.class.getName(), open.getComponent().getClassName());
			assertEquals("minutes.docx", open.getStringExtra("key_fileTitle"));
		} finally {
			server.stop();
		}
	}

	@Test
	public void linksOnOneLineOfAPageAreEachAdded() throws Exception {
		TestServer server = new TestServer();
		try {
			Files.write(new File(server.data, "files/minutes.docx").toPath(), "minutes".getBytes());
			Files.write(new File(server.data, "files/agenda.docx").toPath(), "agenda".getBytes());
			// Distinct query strings make both urls unique; both tags sit on one line of the page.
			String minutes = server.server.getUrl() + DrmServer.FILES + "minutes.docx?rev=1";
			String agenda = server.server.getUrl() + DrmServer.FILES + "agenda.docx?rev=2";
			File page = new File(root, "links.html");
			Files.write(page.toPath(), ("<p><FASOOVIEWPLUS>" + minutes + "</FASOOVIEWPLUS><FASOOVIEWPLUS>" + agenda
					+ "</FASOOVIEWPLUS></p>").getBytes());
			FileOpenActivity activity = Robolectric.buildActivity(FileOpenActivity.class,
					new Intent(Intent.ACTION_VIEW, Uri.fromFile(page))).setup().get();
			shadowOf(Looper.getMainLooper()).idle();

			List<String> listed = items(((ListView) activity.findViewById(android.R.id.list)).getAdapter());
			// containsAll is used because the listing also holds the page and the fixture files.
			assertTrue(listed.toString(), listed.containsAll(Arrays.asList(minutes, agenda)));
		} finally {
			server.stop();
		}
	}

	/** Menu > download from a url, with a download option. */
	/** a 4 MB file added by its link and started, once it reports its progress; its row in the list */
	private static View startedLinkDownload(FileOpenActivity activity, TestServer server) throws Exception {
		// 4 << 20 = 4,194,304 zero bytes, large enough that the download is still running when the
		// test stops it.
		Files.write(new File(server.data, "files/big.docx").toPath(), new byte[4 << 20]);
		addUrl(activity, server.server.getUrl() + DrmServer.FILES + "big.docx", R.id.radioDownloadOptionLink);
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		// The new entry is the last row. getView builds a fresh row for it, and clicks on that row
		// act on this entry.
		View row = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		row.findViewById(R.id.fd_down).performClick();	// Start
		shadowOf(Looper.getMainLooper()).idle();
		// Waits up to 400 × 5 ms = 2 s, leaving the loop once the download has posted work to the
		// main looper.
		for (int i = 0; i < 400 && shadowOf(Looper.getMainLooper()).isIdle(); i++)
			Thread.sleep(5);							// until the download reports its progress
		return row;
	}

	/**
	 * Opens the url dialog from the menu, fills in the url and download option, confirms, and
	 * idles so the entry is added before returning.
	 */
	private static void addUrl(FileOpenActivity activity, String url, int option) {
		shadowOf(activity).clickMenuItem(R.id.menu_http);
		AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) input.findViewById(R.id.http_edit)).setText(url);
		((RadioButton) input.findViewById(option)).setChecked(true);
		input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Each adapter item is a String, either a file or folder name or a url.
	 */
	private static List<String> items(ListAdapter adapter) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++)
			names.add((String) adapter.getItem(i));
		return names;
	}
}
