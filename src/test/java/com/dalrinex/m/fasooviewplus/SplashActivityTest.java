package com.dalrinex.m.fasooviewplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: the splash leads to the list of linked (recent) documents, and a listed document opens through Bootstraper. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Test
	public void splashLeadsToLinkedFileList() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.ACCESS_FINE_LOCATION);
		File doc = new File(app.getFilesDir(), "report.docx");
		Files.write(doc.toPath(), "report".getBytes());
		File gone = new File(app.getFilesDir(), "gone.docx");
		DalrinexDatabase db = new DalrinexDatabase().open(app);
		db.insertLinkItem(new LinkFileInfo("gone.docx", gone.getPath(), LinkFileInfo.READ_FILE));
		db.insertLinkItem(new LinkFileInfo("report.docx", doc.getPath(), LinkFileInfo.READ_FILE));
		db.close();

		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent next = null;
		for (int i = 0; i < 100 && next == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(splash).getNextStartedActivity();
		}
		assertNotNull("splash started nothing", next);
		assertEquals(LinkFileListActivity.class.getName(), next.getComponent().getClassName());

		LinkFileListActivity list = Robolectric.buildActivity(LinkFileListActivity.class, next).setup().get();
		ListView listView = (ListView) list.findViewById(android.R.id.list);
		// a local document that no longer exists is left out
		assertEquals(1, listView.getAdapter().getCount());
		assertEquals("report.docx", ((LinkFileInfo) listView.getAdapter().getItem(0)).FileName);

		shadowOf(listView).performItemClick(0);
		Intent open = shadowOf(list).getNextStartedActivity();
		assertEquals(Bootstraper.class.getName(), open.getComponent().getClassName());
		assertEquals(doc.getPath(), open.getStringExtra("key_filename"));
	}
}
