package com.dalrinex.m.fasooviewplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The file browser lists a folder: folders first, then the documents it can open; hidden and unknown files are left out. A download from the DRM server stand-in stopped halfway says so. */
@RunWith(RobolectricTestRunner.class)
public class FileOpenActivityTest {
	private File root;

	@Before
	public void setUp() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.ACCESS_FINE_LOCATION);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		root = Environment.getExternalStorageDirectory();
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
		assertEquals(Arrays.asList("reports", "budget.pdf", "plan.docx"), items(list.getAdapter()));
		assertEquals("/sdcard", ((TextView) activity.findViewById(R.id.path)).getText().toString());

		shadowOf(list).performItemClick(0);
		assertEquals(Arrays.asList("..", "q1.xlsx"), items(list.getAdapter()));
		assertEquals("/sdcard/reports", ((TextView) activity.findViewById(R.id.path)).getText().toString());
	}

	@Test
	public void stoppedDownloadSaysSo() throws Exception {
		TestServer server = new TestServer();
		try {
			Files.write(new File(server.data, "files/big.docx").toPath(), new byte[4 << 20]);
			FileOpenActivity activity = Robolectric.buildActivity(FileOpenActivity.class).setup().get();
			shadowOf(activity).clickMenuItem(R.id.menu_http);
			AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
			((EditText) input.findViewById(R.id.http_edit)).setText(server.server.getUrl() + DrmServer.FILES + "big.docx");
			((RadioButton) input.findViewById(R.id.radioDownloadOptionLink)).setChecked(true);
			input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();

			ListView list = (ListView) activity.findViewById(android.R.id.list);
			View row = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
			row.findViewById(R.id.fd_down).performClick();	// Start
			shadowOf(Looper.getMainLooper()).idle();
			for (int i = 0; i < 400 && shadowOf(Looper.getMainLooper()).isIdle(); i++)
				Thread.sleep(5);							// until the download reports its progress
			row.findViewById(R.id.fd_down).performClick();	// Stop
			String time = ((TextView) row.findViewById(R.id.time)).getText().toString();
			assertTrue(time, time.matches("[0-9.,]+/4\\.00MB - Stopped"));
		} finally {
			server.stop();
		}
	}

	private static List<String> items(ListAdapter adapter) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++)
			names.add((String) adapter.getItem(i));
		return names;
	}
}
