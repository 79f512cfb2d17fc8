/*
 * Lets the user browse folders under external storage and pick a target folder for copy or move,
 * or a target path for save-as or decrypt-save-as, then returns that path as the activity result.
 * onCreate reads the mode, the original path, the document-view and DRM flags and the sort
 * settings from the intent. updateFileList rebuilds the shared dirs list from mCurDir: directories
 * first, then matching files, with optional ".." and message rows at the top. FileOpenAdapter
 * draws that same list. List clicks and the back key change mCurDir and m_nDepth, then rebuild.
 * For DRM documents opened from the document view, onPause records the time and onResume may close
 * the screen once the login window has passed.
 */
package com.dalrinex.m.fasooviewplus;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrinex.m.authenticate.AuthenticatedTokenProperty;
import com.dalrinex.m.utils.FileUtils;
import com.dalrinex.m.utils.SortUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class DirectorySelectActivity extends ListActivity
{
	/**
	 * Absolute path of the folder being shown; every row path is built as mCurDir + "/" + name.
	 */
	private String mCurDir;

	private TextView mTextPath;

	private EditText editFileName;

	private boolean isSaveAs = false;

	private Button btnOK;

	/**
	 * Backing list for both the list view and the adapter; after updateFileList it also holds the
	 * file names and the ".." and message rows, not only directories.
	 */
	private ArrayList<String> dirs = new ArrayList<String>();

	private ArrayList<String> files = new ArrayList<String>();

	private Bitmap mIconFolder, mIconRoot;

	/**
	 * Levels the user has gone below the starting folder; the back key climbs while this is above
	 * zero and cancels the screen at zero.
	 */
	private int m_nDepth = 0;

	private boolean mIsFromDocView;

	private boolean mIsDrm;

	private boolean mIsOfflineLicense;

	/**
	 * Set only after a pause in the DRM document-view case, so the expiry check in onResume is
	 * skipped on the first resume.
	 */
	private boolean mOnPauseCalled;

	public static final int SELECT_SUCEES = 0;

	public static final int SELECT_CANCEL = 1;

	public static final int TYPE_SAVEAS = 6;

	public static final int TYPE_DECRYPT_SAVEAS = 7;

	public static final int TYPE_COPY = 1;

	public static final int TYPE_MOVE = 2;

	public static final int TYPE_SEARCH = 5;

	public static final String RESULT_PATH = "key_new_file";

	public static final String CURRENT_PATH = "START_PATH";

	public static final String TYPE = "TYPE";

	// decrypt temp file handle
	public static final String FILE_HANDLE = "key_file_handle";

	/**
	 * Handle received with TYPE_DECRYPT_SAVEAS and returned unchanged under FILE_HANDLE by
	 * decrypt.
	 */
	private long mHandle;

	private int mType;

	/**
	 * Storage root; the ".." row is hidden only when mCurDir matches this, ignoring case.
	 */
	private String ROOT_PATH;

	private String originalPath;

	private String fileName;

	private ListView mListView = null;

	private FileOpenAdapter adapter;

	private SortUtils.SortMode mSortMode;

	private SortUtils.SortWay mSortWay;

	public static final String SORTMODE = "SORT_MODE";

	public static final String SORTWAY = "SORT_WAY";

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_dicrectory_selection);

		btnOK = (Button) findViewById(R.id.btn_select_dir);
		mTextPath = (TextView) findViewById(R.id.path);

		// getExtras() is dereferenced directly, so the caller must always supply the TYPE extra.
		mType = getIntent().getExtras().getInt(TYPE);
		originalPath = getIntent().getExtras().getString(CURRENT_PATH);

		if (getIntent().hasExtra("from_docView")) {
			mIsFromDocView = getIntent().getExtras().getBoolean("from_docView", false);
		}
		else {
			mIsFromDocView = false;
		}
		
		// isDrm is read only when the from_docView extra is present; otherwise DRM stays false
		// whatever the intent holds.
		if (getIntent().hasExtra("from_docView")) {
			mIsDrm = getIntent().getExtras().getBoolean("isDrm",false);
		}
		else {
			mIsDrm = false;
		}
		
	    if (getIntent().hasExtra("Offline_license_mode")) {
	    	mIsOfflineLicense = getIntent().getExtras().getBoolean("Offline_license_mode", false);
	    }
	    else {
	    	mIsOfflineLicense = false;
	    }

		mOnPauseCalled = false;
		
		// Only the two save-as types show the file-name box; the decrypt branch below sets this
		// flag as well.
		isSaveAs = (mType == TYPE_SAVEAS) ? true : false;

		if (mType == TYPE_SAVEAS)
		{
			btnOK.setText(R.string.save_as);
			fileName = FileUtils.getFileName(originalPath);
			setTitle(getString(R.string.save_as));
		}
		else if (mType == TYPE_DECRYPT_SAVEAS)
		{
			isSaveAs = true;
			fileName = FileUtils.getFileName(originalPath);
			btnOK.setText(R.string.save_as);
			setTitle(getString(R.string.file_decrypt));
			mHandle = getIntent().getExtras().getLong(FILE_HANDLE);
		}
		else if (mType == TYPE_COPY)
		{
			btnOK.setText(R.string.copy_select_directory);
			setTitle(getString(R.string.file_copy));
		}
		else if (mType == TYPE_MOVE)
		{
			btnOK.setText(R.string.move_select_directory);
			setTitle(getString(R.string.file_move));
		}

		mIconRoot = BitmapFactory.decodeResource(this.getResources(), R.drawable.file_folder);
		mIconFolder = BitmapFactory.decodeResource(this.getResources(), R.drawable.file_folder);

		// Browsing always starts at the storage root, not at the folder of originalPath.
		mCurDir = ROOT_PATH = Environment.getExternalStorageDirectory().toString();

		mListView = getListView();

		btnOK.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Copy and move return the folder itself; the save-as types return folder plus
				// typed name.
				if (mType == TYPE_MOVE || mType == TYPE_COPY)
				{
					success(mCurDir);
				}
				else
				{
					String inputName = editFileName.getText().toString();
					if (mType == TYPE_SAVEAS)
					{
						int oExtPos = originalPath.lastIndexOf(".");

						int eExtPos = inputName.lastIndexOf(".");

						// A name with no dot or only a leading dot is rejected; for example
						// ".docx" gives eExtPos 0.
						if (eExtPos <= 0)
						{
							Toast.makeText(DirectorySelectActivity.this, getString(R.string.err_change_extension_fail_message), Toast.LENGTH_LONG).show();
							return;
						}

						String oExt = originalPath.substring(oExtPos);
						String eExt = inputName.substring(eExtPos);

						// The extension must match the original, ignoring case: for "a.docx",
						// "b.DOCX" passes and "b.pdf" is refused.
						if (!oExt.equalsIgnoreCase(eExt))
						{
							Toast.makeText(DirectorySelectActivity.this, getString(R.string.err_change_extension_fail_message), Toast.LENGTH_LONG).show();
							return;
						}
					}
					final String fullPath = mCurDir + "/" + inputName;

					File newFile = new File(fullPath);
					// An existing target asks for confirmation first; OK overwrites through
					// saveAs, and Cancel closes the screen without setting a result here.
					if (newFile.exists())
					{
						new AlertDialog.Builder(DirectorySelectActivity.this).setTitle(getString(R.string.err_category_common))
								.setMessage(String.format(getString(R.string.file_exist_name_message), inputName)).setCancelable(false)
								.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener()
								{
									@Override
									public void onClick(DialogInterface dialog, int which)
									{
										saveAs(fullPath);
									}
								}).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener()
								{
									@Override
									public void onClick(DialogInterface dialog, int which)
									{
										finish();
									}
								}).show();

						return;
					}
					saveAs(fullPath);
				}
			}
		});

		((Button) findViewById(R.id.btn_cancel)).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Toast.makeText(DirectorySelectActivity.this, getString(R.string.cancel_message), Toast.LENGTH_LONG).show();
				setResult(SELECT_CANCEL);
				finish();
			}
		});

		// The edit box is looked up only in save-as modes, so editFileName stays null for copy and
		// move, which never read it.
		if (!isSaveAs)
		{
			LinearLayout saveBox = (LinearLayout) findViewById(R.id.save_file_box);
			saveBox.setVisibility(View.GONE);
		}
		else
		{
			editFileName = (EditText) findViewById(R.id.edit_save_name);
			editFileName.setText(fileName);
		}
		
		// Missing sort extras leave these null; a null way falls to the descending branches in
		// updateFileList.
		mSortMode = (SortUtils.SortMode)getIntent().getSerializableExtra(SORTMODE);
        mSortWay = (SortUtils.SortWay)getIntent().getSerializableExtra(SORTWAY);
	}

	/**
	 * Sends plain save-as back through success and decrypt-save-as through decrypt, which also
	 * returns the handle; other types do nothing.
	 */
	private void saveAs(String file)
	{
		if (mType == TYPE_SAVEAS)
		{
			success(file);
		}
		else if (mType == TYPE_DECRYPT_SAVEAS)
		{
			decrypt(file);
		}
	}

	private void decrypt(String file) {
		Intent output = new Intent();
		output.putExtra(RESULT_PATH, file);
		output.putExtra(FILE_HANDLE, mHandle);
		setResult(RESULT_OK, output);
		finish();
	}

	private void success(String newCurrentPath)
	{
		Intent output = new Intent();
		output.putExtra(RESULT_PATH, newCurrentPath);
		setResult(RESULT_OK, output);
		finish();
	}

	@Override
	public void onResume()
	{
		updateFileList();

		// Runs only after a pause while showing a DRM document from the document view.
		if(mIsFromDocView && mIsDrm && mOnPauseCalled) {
			AuthenticatedTokenProperty property = new AuthenticatedTokenProperty(getSharedPreferences("dalrinexLoginPref", 0));

			Long curLongTime = (new Date()).getTime();
			// Deadline is the last login time plus the allowed duration; in offline-license mode
			// it is 0, so any resume after a pause meets it and closes the screen.
			Long longTime = mIsOfflineLicense ? (long)0 : (Long)(property.getLatestLoginTime().longValue() + property.getLoginTimeDuration().longValue());

			if(curLongTime >= longTime) {
				property.setOverOpenAllowTime(true);
				setResult(SELECT_SUCEES);
				finish();
			}
		}

		super.onResume();
	}
	
	@Override
	protected void onPause(){
		super.onPause();
		
		// Stamps the current time into the login preferences and arms the expiry check that
		// onResume runs on return.
		if(mIsFromDocView) {
			if(mIsDrm) {
				AuthenticatedTokenProperty property = new AuthenticatedTokenProperty(getSharedPreferences("dalrinexLoginPref", 0));
				property.setCurrentTime();
				mOnPauseCalled = true;
			}
		}
	
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
	
	@SuppressLint("SdCardPath")
	public void updateFileList()
	{
		// The adapter is detached before the shared lists are cleared, so the view never draws a
		// half-built list.
		setListAdapter(null);
		dirs.clear();
		files.clear();

		File file = new File(mCurDir);

		// Directory
		File[] dirEntries = file.listFiles(new DocFileFilter(true));
		if (dirEntries != null)
		for (File entry : dirEntries)
		{
			// Hidden entries whose names start with a dot are skipped for both folders and files.
			if (entry.getName().startsWith(".")) continue;
			dirs.add(entry.getName());
		}
		
		if (mSortWay == SortUtils.SortWay.ASCENDING) {
            // Directories have no format, so FORMAT sorting falls back to TITLE for them.
            if (mSortMode == SortUtils.SortMode.FORMAT) {
                dirs = SortUtils.sortFileListByAsce(SortUtils.SortMode.TITLE, mCurDir, dirs);
            }
            else {
                dirs = SortUtils.sortFileListByAsce(mSortMode, mCurDir, dirs);
            }
        }
        else {
            if (mSortMode == SortUtils.SortMode.FORMAT) {
                dirs = SortUtils.sortFileListByDesc(SortUtils.SortMode.TITLE, mCurDir, dirs);
            }
            else {
                dirs = SortUtils.sortFileListByDesc(mSortMode, mCurDir, dirs);
            }
        }

		// Files
		File[] fileEntries = file.listFiles(new DocFileFilter(false));
		if (fileEntries != null)
		for (File entry : fileEntries)
		{
			if (entry.getName().startsWith(".")) continue;
			files.add(entry.getName());
		}

		// Files are sorted on their own and appended after the directories, so all folders come
		// first.
		if (files.size() > 0)
		{
			if (mSortWay == SortUtils.SortWay.ASCENDING) {
				dirs.addAll(SortUtils.sortFileListByAsce(mSortMode, mCurDir, files));
            }
            else
            {
				dirs.addAll(SortUtils.sortFileListByDesc(mSortMode, mCurDir, files));
            }
		}

		// Inserted at index 0 before the message row, so at non-root folders the final order is
		// message, "..", then entries.
		if (mCurDir.compareToIgnoreCase(ROOT_PATH) != 0) dirs.add(0, "..");

		// Choosing the folder that was passed in is blocked: a message row heads the list and OK
		// is disabled.
		if (mCurDir.equals(originalPath))
		{
			dirs.add(0, getString(R.string.file_same_directory_message));
			btnOK.setEnabled(false);
		}
		else
		{
			btnOK.setEnabled(true);
		}

		String strRoot = Environment.getExternalStorageDirectory().toString();

		// The storage root prefix is shown as "/sdcard"; for example root "/storage/emulated/0"
		// and folder "/storage/emulated/0/Docs" display as "/sdcard/Docs".
		String sdcard = mCurDir.replace(strRoot, "/sdcard");

		mTextPath.setText(sdcard);

		int count = dirs.size();
		if (count > 0)
		{
			adapter = new FileOpenAdapter(this, 0, dirs);
			setListAdapter(adapter);
			mListView.setVisibility(View.VISIBLE);
		}
		else
		{
			setListAdapter(null);
			mListView.setVisibility(View.GONE);
		}

		Log.i("Files", "Update files: " + count);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id)
	{
		// Positions match dirs directly because the adapter serves the same list.
		String strItem = dirs.get(position);

		boolean isDirectory = false;

		if (strItem.compareTo("..") == 0)
		{
			// go to the parent directory
			m_nDepth--;
			// Going up cuts at the last slash, so "/a/b" becomes "/a"; if no slash past index 0
			// exists, control falls through and ".." is treated as a child name.
			int end = mCurDir.lastIndexOf('/');

			if (end > 0)
			{
				mCurDir = mCurDir.substring(0, end);
				updateFileList();
				return;
			}
		}
		String newCurrentPath = mCurDir + "/" + strItem;
		// Only directories react; file rows and the message row give paths that are not folders,
		// so clicks on them do nothing.
		isDirectory = (new File(newCurrentPath)).isDirectory();

		if (isDirectory)
		{
			m_nDepth++;
			mCurDir = newCurrentPath;
			updateFileList();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Back climbs one folder the same way ".." does, but only while below the starting
			// depth.
			if (m_nDepth > 0)
			{
				// go to up directory
				m_nDepth--;
				int end = mCurDir.lastIndexOf('/');
				if (end > 0)
				{
					mCurDir = mCurDir.substring(0, end);
					updateFileList();
					return true;
				}
			}
			else
			{
				setResult(SELECT_CANCEL);
				finish();
			}
		}
		// Also reached when the depth is positive but no parent can be cut off.
		return super.onKeyDown(keyCode, event);
	}

	class FileOpenAdapter extends ArrayAdapter<String>
	{

		private LayoutInflater mInflater;

		public FileOpenAdapter(Context context, int resource, List<String> objects)
		{
			super(context, resource, objects);

			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getViewTypeCount()
		{
			// Two row layouts exist, the message row and the normal file row.
			return 2;
		}

		@Override
		public int getCount()
		{
			return dirs.size();
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public String getItem(int position)
		{
			return dirs.get(position);
		}

		@SuppressLint("SimpleDateFormat")
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			DirectoryFileViewHolder wrapper;

			String strItem = dirs.get(position);

			// The message row is inflated fresh each time and tagged "message" so it is never
			// reused as a file row.
			if (strItem.equals(getString(R.string.file_same_directory_message))) {
				View row 	= mInflater.inflate(R.layout.directory_meesage_row, null);
				TextView txt = (TextView)row.findViewById(R.id.txtMessage);
				txt.setText(getString(R.string.file_same_directory_message));
				row.setTag("message");
				return row;
			}

			// A recycled message row lacks the holder, so it is replaced with a new file row.
			if (convertView == null || convertView.getTag().equals("message")) {
				convertView = mInflater.inflate(R.layout.fileitem, null);
				wrapper = new DirectoryFileViewHolder();
				wrapper.mFileName = (TextView) convertView.findViewById(R.id.text);
				wrapper.mTime = (TextView) convertView.findViewById(R.id.time);
				wrapper.mSize = (TextView) convertView.findViewById(R.id.size);
				wrapper.mIcon = (ImageView) convertView.findViewById(R.id.icon);
				wrapper.mCheck = (CheckBox) convertView.findViewById(R.id.check);
				wrapper.mButton = (ImageButton) convertView.findViewById(R.id.item_button);
				convertView.setTag(wrapper);
			}
			else {
				// use cache
				wrapper = (DirectoryFileViewHolder) convertView.getTag();
			}

            wrapper.mFileName.setText(strItem);
			wrapper.mButton.setVisibility(View.GONE);

			if (strItem.compareTo("..") == 0) {
				wrapper.mIcon.setImageBitmap(mIconRoot);
				wrapper.mTime.setVisibility(View.GONE);
				wrapper.mSize.setVisibility(View.GONE);
			    wrapper.mCheck.setVisibility(View.GONE);
			}
			else {
				String curItem = mCurDir + "/" + strItem;
				// Folders are shown black with no time or size; files are greyed with a grey icon,
				// since only folders can be chosen.
				if (new File(curItem).isDirectory()) {
					wrapper.mIcon.setImageBitmap(mIconFolder);
					wrapper.mTime.setVisibility(View.GONE);
					wrapper.mSize.setVisibility(View.GONE);
					wrapper.mButton.setVisibility(View.GONE);
                    wrapper.mFileName.setTextColor(Color.BLACK);
                    convertView.setClickable(false);
				}
				else {
					wrapper.mIcon.setImageDrawable(selectIcon(strItem, true));
					wrapper.mFileName.setTextColor(Color.GRAY);
					wrapper.mSize.setTextColor(Color.GRAY);
					wrapper.mTime.setTextColor(Color.GRAY);


					wrapper.mTime.setVisibility(View.VISIBLE);
					wrapper.mSize.setVisibility(View.VISIBLE);
					wrapper.mTime.setText(getFileUpdateTime(curItem));
					wrapper.mFileName.setEnabled(false);
					// The ", " suffix separates size from the time shown beside it.
					wrapper.mSize.setText(getSize(curItem)+", ");
                    convertView.setClickable(true);
				}
			}
			return convertView;
		}

		/**
		 * Saturation 0 removes all colour; the filter is set on the drawable passed in, which is
		 * also the one returned.
		 */
		protected Drawable convertToGrayscale(Drawable pImage) {
		    ColorMatrix matrix = new ColorMatrix();
		    matrix.setSaturation(0);   

		    ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
		    pImage.setColorFilter(filter);

		    return pImage;
		}

		String getFileUpdateTime(String path)
		{
			File file = new File(path);
			GregorianCalendar cal = new GregorianCalendar();
			// lastModified gives 0 for a missing file, which shows as the epoch time.
			cal.setTimeInMillis(file.lastModified());

			Date date = cal.getTime();

			return date.toLocaleString();
		}

		String getSize(String path) {
			File file = new File(path);
			String size;

			if (file.isFile()) {
				long freeS = file.length();
				// Integer division truncates: 1536 bytes shows "1KB", and 5,000,000 bytes is 4882
				// KB, so it shows "4MB".
				if (freeS < 1024) {
					size = freeS + "B";
				}
				else if ((freeS / 1024) < 1024) {
					size = freeS / 1024 + "KB";
				}
				else {
					size = String.format("%dMB", (int) ((freeS / 1024) / 1024));
				}

				return size;
			}
			else {
				return "";
			}
		}

		public Drawable selectIcon(String strItem, boolean isGray) {
			// The extension runs from the last dot and is lowercased, so "Report.DOCX" matches
			// ".docx"; names with no dot get no icon (null).
			int pos = strItem.lastIndexOf('.');
			if (pos >= 0)
			{
				String ext = strItem.substring(pos);
				ext = ext.toLowerCase();

				int res = 0;

				if (ext.compareTo(".doc") == 0)
					res = R.drawable.file_doc;
				else if (ext.compareTo(".docx") == 0)
					res = R.drawable.file_docx;
				else if (ext.compareTo(".xls") == 0)
					res = R.drawable.file_xls;
				else if (ext.compareTo(".xlsx") == 0)
					res = R.drawable.file_xlsx;
				else if (ext.compareTo(".ppt") == 0)
					res = R.drawable.file_ppt;
				else if (ext.compareTo(".pptx") == 0)
					res = R.drawable.file_pptx;
				else if (ext.compareTo(".pdf") == 0)
					res = R.drawable.file_pdf;
				else if (ext.compareTo(".hwp") == 0)
					res = R.drawable.file_hwp;
				else if (ext.compareTo(".txt") == 0)
					res = R.drawable.file_txt;
				else if (ext.compareTo(".dot") == 0)
					res = R.drawable.file_dot;
				else if (ext.compareTo(".dotx") == 0)
					res = R.drawable.file_dotx;
				else if (ext.compareTo(".xltx") == 0)
					res = R.drawable.file_xltx;
				else if (ext.compareTo(".csv") == 0)
					res = R.drawable.file_csv;
				else if (ext.compareTo(".pps") == 0)
					res = R.drawable.file_pps;
				else if (ext.compareTo(".ppsx") == 0)
					res = R.drawable.file_ppsx;
				else if (ext.compareTo(".pot") == 0)
					res = R.drawable.file_pot;
				else if (ext.compareTo(".potx") == 0)
					res = R.drawable.file_potx;
				else if (ext.compareTo(".asc") == 0)
					res = R.drawable.file_asc;
				// image
				else if (ext.compareTo(".gif") == 0)
					res = R.drawable.file_gif;
				else if (ext.compareTo(".bmp") == 0)
					res = R.drawable.file_bmp;
				else if (ext.compareTo(".jpg") == 0)
					res = R.drawable.file_jpg;
				else if (ext.compareTo(".jpeg") == 0)
					res = R.drawable.file_jpeg;
				else if (ext.compareTo(".png") == 0)
					res = R.drawable.file_png;
				else if (ext.compareTo(".wmf") == 0)
					res = R.drawable.file_wmf;
				else if (ext.compareTo(".emf") == 0)
					res = R.drawable.file_emf;
				else if (ext.compareTo(".tiff") == 0)
					res = R.drawable.file_tiff;
				else
					res = R.drawable.file_etc;

				if (isGray) {
					return convertToGrayscale(getResources().getDrawable(res));
				}
				else {
					return getResources().getDrawable(res);
				}
			}
			return null;
		}
		
		class DirectoryFileViewHolder
		{
			TextView mFileName;

			TextView mTime;

			TextView mSize;

			ImageView mIcon;

			CheckBox mCheck;

			ImageButton mButton;
		}
	}

	/**
	 * Filters listFiles results into directories (dir true) or names that
	 * FileOpenActivity.checkExt accepts (dir false).
	 */
	class DocFileFilter implements FilenameFilter
	{
		boolean mbDir = true;

		public DocFileFilter(boolean dir)
		{
			super();
			mbDir = dir;
		}

		@Override
		public boolean accept(File dir, String name)
		{
			if (name.compareTo("..") == 0) return true;
			if (mbDir)
			{
				// Resolves against mCurDir rather than the dir parameter; updateFileList always
				// lists mCurDir, so the two agree.
				String newCurrentPath = mCurDir + "/" + name;
				return (new File(newCurrentPath)).isDirectory();
			}
			else
			{
				return FileOpenActivity.checkExt(name);
			}
		}
	}
}
