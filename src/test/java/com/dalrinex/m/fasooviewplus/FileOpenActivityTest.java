package com.dalrinex.m.fasooviewplus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Environment;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowEnvironment;

/** The file browser lists a folder: folders first, then the documents it can open; hidden and unknown files are left out. */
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

	private static List<String> items(ListAdapter adapter) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++)
			names.add((String) adapter.getItem(i));
		return names;
	}
}
