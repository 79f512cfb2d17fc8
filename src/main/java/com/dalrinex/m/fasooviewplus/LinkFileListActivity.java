/*
 * Shows the recently opened documents from DalrinexDatabase as a list and opens the tapped one
 * through Bootstraper, either as a local file path or as a URL downloaded by DalrinexHttpFile,
 * whose listener callbacks come back to this activity. onResume starts the app-wide GPSReceiver
 * when the policy allows it and rebuilds the list, so coming back from settings or a viewer
 * refreshes it. mItems is the single list that both the adapter and the click handler read.
 * Pressing back logs out, stops location updates and closes the screen.
 */
package com.dalrinex.m.fasooviewplus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dalrinex.m.authenticate.AuthenticatedToken;
import com.dalrinex.m.fasooviewplus.exception.NotConnectedInternetException;
import com.dalrinex.m.fasooviewplus.location.GPSReceiver;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 앱의 첫 화면: 최근에 연 문서 목록 (DalrinexDatabase 의 LinkList).
 * READ_FILE 은 단말의 파일을, LINK_FILE 은 URL 의 문서를 메모리로 받아 연다 (Bootstraper).
 * 메뉴에서 파일 탐색기(FileOpenActivity)와 설정(UserSettingActivity)으로 간다.
 */
public class LinkFileListActivity extends AppCompatActivity implements DalrinexHttpFile.HttpFileEventListener {
	private ListView mListView;
	private TextView mEmptyText;
	/**
	 * Backing list given to the adapter; updateList refills it in place, so a clicked position
	 * indexes the same entry the row shows.
	 */
	private final ArrayList<LinkFileInfo> mItems = new ArrayList<LinkFileInfo>();
	private LinkFileAdapter mAdapter;
	/**
	 * Holds the download in progress; both onDownloadComplete overloads reset it to null.
	 */
	private DalrinexHttpFile mHttpFile;
	/**
	 * Title of the tapped entry, which onDownloadComplete uses in place of the downloaded file
	 * name when it is set.
	 */
	private String mOpenTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.link_file_list);

		mListView = (ListView) findViewById(android.R.id.list);
		mEmptyText = (TextView) findViewById(R.id.empty);
		mAdapter = new LinkFileAdapter(this, mItems);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openLinkFile(mItems.get(position));
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();

		DalrinexApplication app = (DalrinexApplication) getApplication();
		AuthenticatedToken auth = app.getAuth();
		// GPS starts when no one is logged in, when the token has no policy, or when the policy
		// enables GPS. The receiver is kept on the application so it outlives this activity, and
		// it is started only if it is not already running.
		if (auth == null || auth.getPolicy() == null || auth.getPolicy().isGPSEnable()) {
			GPSReceiver gps = app.getGPSReceiver();
			if (gps == null) {
				gps = new GPSReceiver(this);
				app.setGPSReceiver(gps);
			}
			if (!gps.isRunning())
				gps.start();
		}
		updateList();
	}

	public void updateList() {
		DalrinexDatabase db = new DalrinexDatabase().open(getApplicationContext());
		ArrayList<LinkFileInfo> all = db.getAllLinkItem();
		db.close();

		// Keeps the first entries in database order, up to the recent limit: with a limit of 5 and
		// 8 stored entries, the first 5 show, and a limit of 0 or less shows the empty text.
		int limit = SettingPreference.getInstance(this).getRecentLimit();
		mItems.clear();
		for (int i = 0; i < all.size() && i < limit; i++)
			mItems.add(all.get(i));
		mAdapter.notifyDataSetChanged();

		mEmptyText.setVisibility(mItems.isEmpty() ? View.VISIBLE : View.GONE);
		mListView.setVisibility(mItems.isEmpty() ? View.GONE : View.VISIBLE);
	}

	private void openLinkFile(LinkFileInfo info) {
		if (info.FileType == LinkFileInfo.READ_FILE) {
			// A stored path that no longer names a file is removed from the database and the list
			// is rebuilt, instead of launching the viewer.
			if (!new File(info.URL).isFile()) {
				Toast.makeText(this, getString(R.string.link_empty_file), Toast.LENGTH_LONG).show();
				DalrinexDatabase db = new DalrinexDatabase().open(getApplicationContext());
				db.deleteLinkFileItem(info.URL);
				db.close();
				updateList();
				return;
			}
			Intent intent = new Intent(this, Bootstraper.class);
			intent.putExtra("key_fileTitle", info.FileName);
			intent.putExtra("bootstrap_type", 0);
			intent.putExtra("key_filename", info.URL);
			intent.putExtra("from_filelist", false);
			startActivity(intent);
			return;
		}

		// 링크 문서: 메모리로 받아서 연다
		DalrinexHttpFile.FASOOVIEW_CONTEXT = this;
		DalrinexHttpFile.isDownloadLinkFileList = true;
		// If the constructor fails, a network or URL error toast is shown and the method returns
		// without setting mHttpFile or mOpenTitle.
		try {
			mHttpFile = new DalrinexHttpFile(this, info.URL, getCacheDir().getAbsolutePath());
		} catch (NotConnectedInternetException e) {
			Toast.makeText(this, getString(R.string.http_error_network), Toast.LENGTH_LONG).show();
			return;
		} catch (IOException e) {
			Toast.makeText(this, getString(R.string.http_error_url), Toast.LENGTH_LONG).show();
			return;
		}
		// The title is saved before start, so it is already in place when the completion callback
		// builds the viewer intent.
		mOpenTitle = info.FileName;
		mHttpFile.setDownloadOption(FileOpenActivity.DOWNLOAD_READ);
		mHttpFile.setAfterOpen(true);
		mHttpFile.setOnHttpDownloadListener(this);
		mHttpFile.start();
	}

	@Override
	public void onDownloadComplete(String url, String filepath, boolean change) {
		mHttpFile = null;
	}

	@Override
	public void onDownloadComplete(String url, String filename, long handle, long size) {
		// The viewer gets the in-memory handle and size instead of a path, plus the source URL;
		// the title falls back to the downloaded name when none was saved.
		Intent intent = new Intent(this, Bootstraper.class);
		intent.putExtra("key_fileTitle", mOpenTitle != null ? mOpenTitle : filename);
		intent.putExtra("key_filename", filename);
		intent.putExtra("from_filelist", false);
		intent.putExtra("is_http_down", true);
		intent.putExtra("memoryFileHandle", handle);
		intent.putExtra("memoryFileSize", size);
		intent.putExtra("linkFileUrl", url);
		mHttpFile = null;
		startActivity(intent);
	}

	@Override
	public void onHttpConnentionError(String url, IOException e) {
		// runOnUiThread lets this callback arrive on any thread while the toast is still shown on
		// the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(LinkFileListActivity.this, getString(R.string.err_fail_downloading), Toast.LENGTH_LONG).show();
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_link_list, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_fileList:
			// Opening the file browser finishes this screen, while settings leaves it on the
			// stack, so onResume rebuilds the list on return.
			startActivity(new Intent(this, FileOpenActivity.class));
			finish();
			return true;
		case R.id.menu_setup:
			startActivity(new Intent(this, UserSettingActivity.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		DalrinexApplication app = (DalrinexApplication) getApplication();
		// Ends the session: logs out, asks for the splash on the next start, and stops and clears
		// the shared GPS receiver so the next onResume creates a new one.
		app.logout();
		app.setShowSplash(true);
		GPSReceiver gps = app.getGPSReceiver();
		if (gps != null) {
			gps.stop();
			app.setGPSReceiver(null);
		}
		finish();
	}

	class LinkFileAdapter extends ArrayAdapter<LinkFileInfo> {
		private final LayoutInflater mInflater;

		LinkFileAdapter(Context context, ArrayList<LinkFileInfo> items) {
			super(context, 0, items);
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused and only their two text views are reset, so each row shows
			// the entry's name and its path or URL.
			View view = convertView != null ? convertView : mInflater.inflate(R.layout.link_file_item, parent, false);
			LinkFileInfo info = getItem(position);
			((TextView) view.findViewById(R.id.text)).setText(info.FileName);
			((TextView) view.findViewById(R.id.path)).setText(info.URL);
			return view;
		}
	}
}
