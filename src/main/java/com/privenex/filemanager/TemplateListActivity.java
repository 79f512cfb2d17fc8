/*
 * Shows a grid of Word, PowerPoint or Excel templates, chosen by the content type in the launching
 * intent, and returns the user's pick as the activity result. `loadTemplates` fills the adapter
 * from asset paths that `TemplateManager` confirms. `openTemplate` copies the chosen asset into a
 * temporary cache file and finishes with that file's path, except for the "Blank" entry, which
 * carries no file. A timer task also watches `AppStackManager`'s visible-activity count and
 * reports pause and resume to the SDK listener.
 */
package com.privenex.filemanager;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.base.DebugGuards;
import com.privenex.filemanager.adapter.FileItem;
import com.privenex.filemanager.adapter.TemplateAdapter;
import com.privenex.filemanager.template.TemplateManager;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.AppStackManager;
import com.privenex.porting.ListableFile;
import com.privenex.porting.ManagedActivity;
import com.privenex.porting.PortingUtil;
import com.privenex.porting.ThrottledOutputStream;
import com.privenex.sdk.SdkManager;
import com.privenex.storage.FileTypes;
import com.privenex.util.DisplayUtils;
import com.privenex.util.FileUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

public class TemplateListActivity extends ManagedActivity {
	/**
	 * Recorded by `updateLayout`; `onConfigurationChanged` compares it with the new orientation to
	 * decide whether to rebuild the layout.
	 */
	private int orientation;
	private TemplateAdapter templateAdapter = null;
	private LinearLayout titleBar = null;
	private TextView titleText = null;
	private GridView templateGrid = null;
	/**
	 * Cached so that `onConfigurationChanged` refreshes texts only when the language type actually
	 * changes.
	 */
	private int languageType = 0;
	private int contentType;
	/**
	 * Read from the intent's "key_current_file" and echoed back as "key_current_folder" in every
	 * result this activity sets.
	 */
	private String currentFile = "";
    Handler handler = new Handler();
    /**
     * Created at most once per instance, then cancelled in `onDestroy`.
     */
    private TimerTask pollTask = null;
    /**
     * Flipped by the timer task so each pause or resume callback fires once per change. Starting
     * false means a first tick with no visible activities reports a pause.
     */
    boolean isPaused = false;
	
	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		FileTypes.FeatureFlags.allowsEncryption();

		setContentView(R.layout.fm_template_grid);

		// poll the visible activity count and notify the SDK of pause/resume
		if(PortingUtil.isPollingEnabled())
		{
			if(pollTask == null)
			{
				// First runs 500 ms after scheduling, then every 1000 ms (at 500, 1500, 2500 ms,
				// and so on).
				pollTask = new TimerTask() {
					@Override
					public void run() {
						if (AppStackManager.getInstance().getVisibleCount() > 0)
						{
							if (isPaused == true)
							{
								// The resume callback is posted to `handler`, created on the
								// thread that built the activity. The pause callback below runs
								// directly on the timer thread.
								handler.post(new Runnable() {
									@Override
									public void run() {
										if(SdkManager.getInstance().config.officeListener != null)
										{
											SdkManager.getInstance().config.officeListener.onOfficeResume();
										}										
									}
								});
								isPaused = false;

							}
						}
						else
						{
							if (isPaused == false)
							{
								if(SdkManager.getInstance().config.officeListener != null)
								{
									SdkManager.getInstance().config.officeListener.onOfficePause();
								}
								isPaused = true;
							}
						}
					}
				};
				new Timer().schedule(pollTask, 500, 1000);
			}
		}
		
		Intent intent = getIntent();
        contentType = intent.getIntExtra("key_content_type", 0);
        currentFile = intent.getStringExtra("key_current_file");
		titleBar = (LinearLayout)findViewById(R.id.cm_title_bar);
		titleText = (TextView)findViewById(R.id.cm_title_text);
		titleText.setText(R.string.fm_title_template);
		templateAdapter = new TemplateAdapter(this, contentType);
		// Only types 4, 5 and 6 get a grid. PowerPoint also gets its own title background and a
		// wider column width.
		switch(contentType)
		{
		case 4: // Word template
			templateGrid = (GridView)findViewById(R.id.fm_template_grid);
			loadTemplates("docx");
			break;
		case 5: // PowerPoint template
			titleBar.setBackground(getResources().getDrawable(R.drawable.title_bg_pptx));
			templateGrid = (GridView)findViewById(R.id.fm_template_grid);
			templateGrid.setColumnWidth(getResources().getDimensionPixelSize(R.dimen.template_columnWidth_slide));
			loadTemplates("pptx");
			break;
		case 6: // Excel template
			titleBar.setBackground(getResources().getDrawable(R.drawable.title_bg_xlsx));
			templateGrid = (GridView)findViewById(R.id.fm_template_grid);
			loadTemplates("xlsx");
			break;
		default:
			// Any other type returns OK at once with no template extras. The return skips the
			// setup below, because `templateGrid` stays null in this case.
			Intent dataIntent = new Intent();
        	dataIntent.putExtra("key_current_folder", currentFile);
        	dataIntent.putExtra("key_content_type", contentType);
			setResult(RESULT_OK, dataIntent);
			finish();
			return;
		}
		languageType = DisplayUtils.getLanguageType(getResources());
		updateLayout();
		templateGrid.setOnItemClickListener(itemClickListener);
		templateGrid.setOnKeyListener(keyListener);
		templateGrid.setAdapter(templateAdapter);
		
		if(PortingUtil.isTabletDevice() == false)	// 첫번째 선택을 기본으로 한다.
			openTemplate(0);
	}
	
	protected AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// A view that is already selected is ignored, so a repeated tap does not copy and
			// return the template twice.
			if(view.isSelected())
			return;
			view.setSelected(true);
			openTemplate(position);	
		}
	
	
		};
		
	/**
	 * Builds the result intent for the item at `position` and finishes the activity. It returns
	 * without doing anything if there is no item or the activity is already finishing.
	 */
	protected final void openTemplate(final int position) {
		FileItem item = (FileItem) templateAdapter.getItem(position);
		if(item==null)
			return;
		if(isFinishing()) {
			return;
		}
        AssetManager assetManager = getResources().getAssets();
        InputStream inputStream = null;
        ThrottledOutputStream outputStream = null;
		try {
			Intent intent = new Intent();
			// Names ending in "Blank" copy nothing, so their result holds only folder, type and
			// name, with no "key_template_file".
			if(!item.fileName.endsWith("Blank")) {
				inputStream = assetManager.open(item.folder + "/" + item.fileName);
				ListableFile cacheDir = new ListableFile(this.getCacheDir().getAbsolutePath());
				// When external cache is in use, the copy goes to a "cache" folder under the
				// resolved "office" directory. A slash is added when the path lacks one.
				if(PortingUtil.useExternalCache()) {
					String sdCardPath = FileUtils.resolveDir("office", true, this);
					if(!TextUtils.isEmpty(sdCardPath) && !sdCardPath.endsWith("/")) {
						sdCardPath += "/";
					}
					String filePath = sdCardPath + "cache";
					cacheDir = new ListableFile(filePath);
				}
				if (!cacheDir.exists()) {
					cacheDir.mkdir();
				}
				// The extension keeps its dot, e.g. "plan.pptx" gives ".pptx", so the temp file
				// keeps the template's type.
				int index = item.fileName.lastIndexOf('.');
				String extension = item.fileName.substring(index);
				ListableFile targetListable = new ListableFile(ListableFile.createTempFile("template", extension, cacheDir).getAbsolutePath());
				outputStream = new ThrottledOutputStream(targetListable);
				byte[] buffer = new byte[1024];
				int length = 0;
				// Copies in 1024-byte chunks until `read` stops returning a positive count.
				while ((length = inputStream.read(buffer)) > 0) {
					outputStream.write(buffer, 0, length);
				}
				inputStream.close();
				outputStream.close();
				intent.putExtra("key_template_file", targetListable.getAbsolutePath());
			}
			intent.putExtra("key_current_folder", currentFile);
			intent.putExtra("key_content_type", contentType);
			intent.putExtra("key_content_name", item.fileName);
			setResult(RESULT_OK, intent);
			finish();
		} catch (IOException e) {
			e.getStackTrace();
			DebugGuards.guardStart();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		if(PortingUtil.isPollingEnabled() && pollTask != null) {
			pollTask.cancel();
		}
		if(templateAdapter != null) {
			// Empties the adapter's item list before dropping the reference.
			templateAdapter.items.clear();
			templateAdapter = null;
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// On a language change, the title is set again and the grid is redrawn so it picks up text
		// for the new language.
		int newLanguageType = DisplayUtils.getLanguageType(newConfig.locale);
		if(languageType != newLanguageType) {
			languageType = newLanguageType;
			titleText.setText(R.string.fm_title_template);
			templateAdapter.notifyDataSetChanged();
		}
		if(newConfig.orientation != orientation) {
			updateLayout();
		}
		super.onConfigurationChanged(newConfig);
	}

	private View.OnKeyListener keyListener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Tab moves the selection one step and Shift+Tab one step back, clamped at both ends.
			// With 5 items at position 4, Tab stays at 4. Only Tab key-down is consumed; other
			// keys return false.
			boolean shiftModifier = (event.getMetaState() & KeyEvent.META_SHIFT_ON) != 0;

			if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_TAB) {
				// With nothing selected this is `INVALID_POSITION` (-1), so a plain Tab moves the
				// selection to 0.
				int currentPos = templateGrid.getSelectedItemPosition();
				int maxCount = templateGrid.getCount();
				int newPos = currentPos;
				if(shiftModifier) {
					if(currentPos != 0) {
						newPos = currentPos - 1;
					}
				} else {
					if(currentPos + 1 != maxCount) {
						newPos = currentPos + 1;
					}
				}
				templateGrid.setSelection(newPos);
				return true;
			}
			return false;
		}
	};

	private void updateLayout() {
		orientation = getResources().getConfiguration().orientation;

		DisplayUtils.applyWindowOrientation(getWindow(), orientation);

		int heightDp, columnPad;
		// Portrait uses 2 columns and a 48 dp title bar; landscape uses 3 columns and a 40 dp
		// title bar.
		if(orientation == Configuration.ORIENTATION_PORTRAIT) {
			columnPad = 2;
			heightDp = 48;
		} else {
			columnPad = 3;
			heightDp = 40;
		}
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)titleBar.getLayoutParams();
		params.height = DisplayUtils.dpToPx(this, heightDp);
		titleBar.setLayoutParams(params);
		// Kept equal to the column count set just below.
		templateAdapter.firstPaddedIndex = columnPad;
		templateGrid.setNumColumns(columnPad);
	}

	/**
	 * Adds the "Blank" entry first, if `TemplateManager` knows it, then each listed file that
	 * `hasTemplate` confirms. The `folder` argument is used only for the "Blank" entry's folder.
	 */
	private void loadTemplates(String folder) {
		FileItem basicItem = new FileItem();
		basicItem.folder = folder;
		basicItem.fileName = "Blank";
		TemplateManager templateManager = TemplateManager.getInstance(getApplicationContext());
		if(templateManager.hasTemplate(basicItem.folder + "/" + basicItem.fileName)) {
			templateAdapter.add(basicItem);
		}
		String folderPath = null;
		switch (contentType) {
		case 4: // Word template
			folderPath = "docx";
			break;
		case 5: // PowerPoint template
			folderPath = "pptx";
			break;
		case 6: // Excel template
			folderPath = "xlsx";
			break;
		default:
			break;
		}
		// For content type 5 this is "pptx/eng", so an item's asset path becomes
		// "pptx/eng/<name>", the same path `openTemplate` opens.
		String basePath = folderPath + "/eng";
		templateManager = TemplateManager.getInstance(getApplicationContext());

		String[] list = templateManager.getEngFileList(basePath);

		for (String fileName : list) {
			FileItem item = new FileItem();
			item.folder = basePath;
			item.fileName = fileName;
			templateManager = TemplateManager.getInstance(getApplicationContext());
			if(templateManager.hasTemplate(item.folder + "/" + item.fileName)) {
				templateAdapter.add(item);
			} 
		}
	}
}
