/*
 * Shows a browsable list of the folders and supported document files under external storage,
 * together with pending URL downloads, and launches the viewer for a chosen file. updateFileList
 * and searchFileList rebuild the shared dirs list and its parallel isDRMFileList, and
 * FileOpenAdapter draws each entry either as a file row or, for keys of the urls map, as a
 * download row bound to its DalrinexHttpFile. Downloads are restored from the database in
 * onResume, added through addUrl, addHttpFile and addCurrentHttpFile, and finished by the listener
 * callbacks, which swap the URL entry for the saved file. A multi-select manage mode drives copy,
 * move, mail and delete from a bottom bar, and a per-row popup offers share, rename, delete and
 * protected-file actions. Permission checks in onCreate and onResume send the user to
 * SplashActivity before any setup runs.
 */
package com.dalrinex.m.fasooviewplus;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.DialogFragment;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.widget.CompoundButtonCompat;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrinex.m.authenticate.AuthenticatedToken;
import com.dalrinex.m.dcf.NotDRMFileException;
import com.dalrinex.m.device.Device;
import com.dalrinex.m.device.DeviceIdNullException;
import com.dalrinex.m.drm.DRMFile;
import com.dalrinex.m.drm.DRMFileInitializeException;
import com.dalrinex.m.drm.NotSupportedFED5HeaderVersionException;
import com.dalrinex.m.drm.RevokedDRMFileException;
import com.dalrinex.m.fasooviewplus.exception.NotConnectedInternetException;
import com.dalrinex.m.fasooviewplus.exception.NxDRMFileException;
import com.dalrinex.m.fasooviewplus.exception.WrapsodyFileException;
import com.dalrinex.m.fasooviewplus.location.GPSReceiver;
import com.dalrinex.m.license.LicenseManager;
import com.dalrinex.m.properties.NotSupportArtModeException;
import com.dalrinex.m.properties.PropertyManager;
import com.dalrinex.m.utils.FileUtils;
import com.dalrinex.m.utils.SortUtils;
import com.dalrinex.m.utils.SortUtils.SortMode;
import com.dalrinex.m.utils.SortUtils.SortWay;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Implements the download listener so each DalrinexHttpFile can report connection errors and
 * completion back here, and the SD card listener so mount and unmount broadcasts reset the view to
 * the storage root.
 */
public class FileOpenActivity extends AppCompatActivity implements DalrinexHttpFile.HttpFileEventListener, SdCardListener {

	private static final String				TAG = "FileOpenActivity";
	/**
	 * Authority passed to FileProvider.getUriForFile when sharing or mailing files; FileProvider
	 * only resolves it if it matches a provider authority declared for the app.
	 */
	private static final String				FILE_PROVIDER = "com.dalrinex.m.fasooviewplus.fileprovider";
	/**
	 * Set near the end of createSetUp and read by the row click handler, resumeSetUp, the GPS
	 * methods and download completion. It stays null when onCreate redirects for missing
	 * permissions, which is why onDestroy tests it before unregistering the receiver.
	 */
	DalrinexApplication						app;
	/**
	 * A fresh instance is opened on every resumeSetUp and closed in onPause, so insert, delete and
	 * key lookups for downloads are only valid while the screen is in the foreground.
	 */
	DalrinexDatabase							urlDB;
	List<HttpFileInfo>						urlDBList;
	/**
	 * The download currently being added. addUrl creates it, the rename dialog and addHttpFile act
	 * on it, and addCurrentHttpFile or a cancel sets it back to null, so the add flow handles one
	 * URL at a time.
	 */
	DalrinexHttpFile							httpFile = null;
	/**
	 * Non-null while a row's popup menu is open; the popup click handler returns early when it is
	 * set, so at most one popup shows at once.
	 */
	ImageButton								currentOptionButton;
	
	/**
	 * Names shown in the list, in adapter order: an optional ".." first, then sorted folders, then
	 * sorted files, then URLs of downloads saving into the current folder. A position here is the
	 * same position in isDRMFileList and in the list view's checked-item array.
	 */
	private ArrayList<String>				dirs = new ArrayList<String>();
	/**
	 * Scratch list of file names collected before sorting and appending to dirs.
	 */
	private ArrayList<String>				files = new ArrayList<String>();
	/**
	 * Pending downloads keyed by URL, cleared and refilled from the database in resumeSetUp; any
	 * dirs entry that is a key here is drawn as a download row.
	 */
	private HashMap<String, DalrinexHttpFile>	urls = new HashMap<String, DalrinexHttpFile>();
	
	/**
	 * Screen width in pixels, remeasured on configuration change; at 480 or less a protected
	 * file's popup uses the narrower option_menu2 layout.
	 */
	private int								deviceWidth;
	/**
	 * External storage root; no ".." row is added at this level, so navigation cannot climb above
	 * it.
	 */
	private String							ROOT_PATH;
	private String							mCurDir;		//Current directory
	private TextView                        mTextPath;

	private Bitmap                          mIconRoot, mIconFolder;
	private Bitmap                          mIconASC, mIconCSV, mIconDOC, mIconDOCX,
 			mIconDOT, mIconDOTX, mIconGIF, mIconHTML, mIconPDF, mIconHWP, mIconPOT,
			mIconPOTX, mIconPPS, mIconPPSX, mIconPPT, mIconPPTX, mIconTXT, mIconXLS,
			mIconXLSX, mIconXLTX, mIconTIFF, mIconTIFFdrm, mIconBMP, mIconBMPdrm, mIconWBMP, mIconWBMPdrm,
			mIconJPG, mIconJPGdrm, mIconJPEG, mIconJPEGdrm, mIconPNG, mIconPNGdrm, mIconWMF, mIconWMFdrm,
			mIconEMF, mIconEMFdrm, mIconETC, mIconETCdrm;
    private Bitmap							mIconASCdrm, mIconCSVdrm, mIconDOCdrm, mIconDOCXdrm,
			mIconDOTdrm, mIconDOTXdrm, mIconGIFdrm, mIconHTMLdrm, mIconPDFdrm, mIconHWPdrm,
			mIconPOTdrm, mIconPOTXdrm, mIconPPSdrm, mIconPPSXdrm, mIconPPTdrm, mIconPPTXdrm,
			mIconTXTdrm, mIconXLSdrm, mIconXLSXdrm, mIconXLTXdrm;
	
	private FileOpenAdapter					 adapter;
	/**
	 * Number of folder levels entered below the starting folder; the back key walks up one level
	 * while it is positive and leaves the screen once it reaches zero.
	 */
	private int								 m_nDepth = 0;			//directory index
	
	/**
	 * True in manage mode: the list uses multiple choice, rows show checkboxes, and taps toggle
	 * selection instead of opening.
	 */
	private boolean							 mIsDeleteMode = false;
	/**
	 * Path or URL taken from the launching intent, consumed once in resumeSetUp and then set back
	 * to null.
	 */
	private String							 mHttpFilePath = null;
	
	/**
	 * Registered in createSetUp and unregistered in onDestroy only when app is set, which keeps
	 * the two calls paired when onCreate exits early.
	 */
	public SdcardEvent 						 mReceiver = new SdcardEvent();	//must be global variable.(because of IntentFilter)

	/**
	 * Ids for the showDialog/onCreateDialog mechanism; most callers remove a dialog before showing
	 * it so onCreateDialog rebuilds it with current state such as the clipboard or filename.
	 */
	private final int						DIALOG_HTTP_URL = 0;
	private final int						DIALOG_FILE_NENAME = 1;
	private final int						DIALOG_PROGRESS = 2;
	private final int						DIALOG_NEWFOLDER = 3;
	private final int						DIALOG_RENAME = 4;
	private final int						DIALOG_DELETE = 5;
	private final int						DIALOG_SEARCH = 6;
	
	/**
	 * Name handed to the rename dialogs: the download's suggested name for DIALOG_FILE_NENAME or
	 * the tapped row's name for DIALOG_RENAME and sharing.
	 */
	private String							filename;
	/**
	 * Row to scroll back to after returning, or the row DIALOG_DELETE acts on; zero means nothing
	 * to restore.
	 */
	private int								selectedIndex = 0;

	private int								mSaveFile = 0;

	/**
	 * Download option values: 1 saves to storage and 3 opens without saving, with 2 (save as link)
	 * declared below. They are stored in DalrinexApplication and compared with the option carried
	 * by the launch URI.
	 */
	public static int						DOWNLOAD_SAVE_FILE = 1;
	public static int						DOWNLOAD_READ = 3;
	/**
	 * Static so getSelectedDownloadOption can read it without an instance; refreshed from the
	 * application in every resumeSetUp.
	 */
	public static int						selectedDownloadOption;

	public static int						DOWNLOAD_SAVE_LINK = 2;
	/**
	 * Option taken from the launch URI object in addUrl; zero there is treated as save-to-file.
	 */
	public static int						schemeDownloadOption;

	LayoutInflater							mFactory;
	TextView								mEmptyText;
	TextView								mNoSDCardText;
	FrameLayout								mFrame;
	LinearLayout							mDeleteMode;
	private ListView						mListView = null;
	private View							mOption;

	/**
	 * Parallel to dirs: entry i says whether row i holds a protected file, used for row icons and
	 * which popup buttons appear. Folder rows and ".." always get false.
	 */
	private ArrayList<Boolean>				isDRMFileList = null;
	/**
	 * Row backgrounds for checked and unchecked rows in manage mode; the checked color is a pale
	 * yellow at alpha 50 of 255, the unchecked one fully transparent.
	 */
	final int								COLOR_SELETED = Color.argb(50, 255, 255, 150);
	final int								COLOR_NON_SELETED = Color.argb(0, 255, 255, 255);
	/**
	 * Request codes for DirectorySelectActivity, matched in onActivityResult to call copyTo with
	 * or without deleting the source.
	 */
	private final int ACTIVITY_SELECT_DIRCETORY_FOR_COPY = 1000;
	private final int ACTIVITY_SELECT_DIRCETORY_FOR_MOVE = 1001;

	/**
	 * URL of the last download that completed into memory, passed to the viewer by the
	 * four-argument openFile.
	 */
	private String					mOpenLinkURL;
	/**
	 * False only while the viewer has just been launched from this list for a plain file without a
	 * login token; onPause then leaves GPS running and sets the flag back to true.
	 */
	private boolean					isBackground;

	/**
	 * Null when not searching; otherwise refreshList routes to searchFileList, which keeps names
	 * containing this word, ignoring case.
	 */
	private String					mSearchWord = null;
	MenuItem						mSearchMneuItem;
	/**
	 * Sort settings loaded from SettingPreference in createSetUp and changed by the sort dialog,
	 * which also writes them back.
	 */
	private SortMode				mSortMode;
	private SortWay					mSortWay;

	private BottomNavigationView mFileManagerToolBar;
	/**
	 * While true, onCreateOptionsMenu inflates nothing, so the top menu is empty in manage mode.
	 */
	boolean							mFileManageMenuShow = false;
	private CoordinatorLayout mToolbarLayout;

	/**
	 * On API 23 and later, missing any required permission sends the user to SplashActivity and
	 * finishes before any view, receiver or field is set up.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// has permission check
			boolean isAllowPermission = checkRequiredPermissions();
			if ( !isAllowPermission ) {
				Log.d(TAG, "onCreate.. permission denied..");
				Intent intentSplash = new Intent(this, SplashActivity.class);
				startActivity(intentSplash);
				finish();
				return;		// exit this method
			}
		}

		createSetUp();
	}

	/**
	 * Builds the screen once permissions are granted. The content view must be set before
	 * initToolBars looks up its views, and the property and font files are copied before
	 * checkChangeDeviceID builds a PropertyManager.
	 */
	private void createSetUp() {
		this.setContentView(R.layout.filelist);
		initToolBars();
		
		DalrinexApplication app = (DalrinexApplication)getApplication();
		//copy property file, tff file to data directory
		app.copyPropertyFile();
		app.copyTTFFile();
		
		//if device id is changed, action to change device id.
		checkChangeDeviceID();
        // Opens the shared database instance with the application context; onPause uses this same
        // singleton to drop download rows.
        DalrinexDatabase.getInstance().open(getApplicationContext());
        
        // Width in pixels at start-up; later changes are picked up in onConfigurationChanged.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        deviceWidth = dm.widthPixels;
        
        // Every list icon is decoded once here; selectIcon and selectDRMIcon hand out these shared
        // bitmaps for each row instead of decoding per view.
        mIconRoot = BitmapFactory.decodeResource(getResources(), R.drawable.file_folder_top);
        mIconFolder = BitmapFactory.decodeResource(getResources(), R.drawable.file_folder);
        mIconXLS = BitmapFactory.decodeResource(getResources(), R.drawable.file_xls);
        mIconXLSX = BitmapFactory.decodeResource(getResources(), R.drawable.file_xlsx);
        mIconDOC = BitmapFactory.decodeResource(getResources(), R.drawable.file_doc);
        mIconDOCX = BitmapFactory.decodeResource(getResources(), R.drawable.file_docx);
        mIconPPT = BitmapFactory.decodeResource(getResources(), R.drawable.file_ppt);
        mIconPPTX = BitmapFactory.decodeResource(getResources(), R.drawable.file_pptx);
        mIconPDF = BitmapFactory.decodeResource(getResources(), R.drawable.file_pdf);
        mIconHWP = BitmapFactory.decodeResource(getResources(), R.drawable.file_hwp);
        mIconTXT = BitmapFactory.decodeResource(getResources(), R.drawable.file_txt);
        mIconHTML = BitmapFactory.decodeResource(getResources(), R.drawable.file_html);
        mIconDOT = BitmapFactory.decodeResource(getResources(), R.drawable.file_dot);
        mIconDOTX = BitmapFactory.decodeResource(getResources(), R.drawable.file_dotx);
        mIconXLTX = BitmapFactory.decodeResource(getResources(), R.drawable.file_xltx);
        mIconCSV = BitmapFactory.decodeResource(getResources(), R.drawable.file_csv);
        mIconPPS = BitmapFactory.decodeResource(getResources(), R.drawable.file_pps);
        mIconPPSX = BitmapFactory.decodeResource(getResources(), R.drawable.file_ppsx);
        mIconPOT = BitmapFactory.decodeResource(getResources(), R.drawable.file_pot);
        mIconPOTX = BitmapFactory.decodeResource(getResources(), R.drawable.file_potx);
        mIconASC = BitmapFactory.decodeResource(getResources(), R.drawable.file_asc);
        
        mIconGIF = BitmapFactory.decodeResource(getResources(), R.drawable.file_gif);
        mIconBMP = BitmapFactory.decodeResource(getResources(), R.drawable.file_bmp);
        mIconWBMP = BitmapFactory.decodeResource(getResources(), R.drawable.file_wbmp);
        mIconJPG = BitmapFactory.decodeResource(getResources(), R.drawable.file_jpg);
        mIconJPEG = BitmapFactory.decodeResource(getResources(), R.drawable.file_jpeg);
        mIconPNG = BitmapFactory.decodeResource(getResources(), R.drawable.file_png);
        mIconWMF = BitmapFactory.decodeResource(getResources(), R.drawable.file_wmf);
        mIconEMF = BitmapFactory.decodeResource(getResources(), R.drawable.file_emf);
        mIconTIFF = BitmapFactory.decodeResource(getResources(), R.drawable.file_tiff);
        mIconETC = BitmapFactory.decodeResource(getResources(), R.drawable.file_etc);

		// Protected-file variants of the same icons, chosen when isDRMFileList marks a row.
		mIconXLSdrm = BitmapFactory.decodeResource(getResources(), R.drawable.file_xls_drm);
		mIconXLSXdrm = BitmapFactory.decodeResource(getResources(), R.drawable.file_xlsx_drm);
		mIconDOCdrm = BitmapFactory.decodeResource(getResources(), R.drawable.file_doc_drm);
		mIconDOCXdrm = BitmapFactory.decodeResource(getResources(), R.drawable.file_docx_drm);
		mIconPPTdrm = BitmapFactory.decodeResource(getResources(), R.drawable.file_ppt_drm);
		mIconPPTXdrm = BitmapFactory.decodeResource(getResources(), R.drawable.file_pptx_drm);
		mIconPDFdrm = BitmapFactory.decodeResource(getResources(), R.drawable.file_pdf_drm);
		mIconHWPdrm = BitmapFactory.decodeResource(getResources(), R.drawable.file_hwp_drm);
		mIconTXTdrm = BitmapFactory.decodeResource(getResources(), R.drawable.file_txt_drm);
		mIconHTMLdrm = BitmapFactory.decodeResource(getResources(), R.drawable.file_html_drm);
		mIconDOTdrm = BitmapFactory.decodeResource(getResources(), R.drawable.file_dot_drm);
		mIconDOTXdrm = BitmapFactory.decodeResource(getResources(), R.drawable.file_dotx_drm);
		mIconXLTXdrm = BitmapFactory.decodeResource(getResources(), R.drawable.file_xltx_drm);
		mIconCSVdrm = BitmapFactory.decodeResource(getResources(), R.drawable.file_csv_drm);
		mIconPPSdrm = BitmapFactory.decodeResource(getResources(), R.drawable.file_pps_drm);
		mIconPPSXdrm = BitmapFactory.decodeResource(getResources(), R.drawable.file_ppsx_drm);
		mIconPOTdrm = BitmapFactory.decodeResource(getResources(), R.drawable.file_pot_drm);
		mIconPOTXdrm = BitmapFactory.decodeResource(getResources(), R.drawable.file_potx_drm);
		mIconASCdrm = BitmapFactory.decodeResource(getResources(), R.drawable.file_asc_drm);

		mIconGIFdrm = BitmapFactory.decodeResource(getResources(), R.drawable.file_gif_drm);
		mIconBMPdrm = BitmapFactory.decodeResource(getResources(), R.drawable.file_bmp_drm);
		mIconWBMPdrm = BitmapFactory.decodeResource(getResources(), R.drawable.file_wbmp_drm);
		mIconJPGdrm = BitmapFactory.decodeResource(getResources(), R.drawable.file_jpg_drm);
		mIconJPEGdrm = BitmapFactory.decodeResource(getResources(), R.drawable.file_jpeg_drm);
		mIconPNGdrm = BitmapFactory.decodeResource(getResources(), R.drawable.file_png_drm);
		mIconWMFdrm = BitmapFactory.decodeResource(getResources(), R.drawable.file_wmf_drm);
		mIconEMFdrm = BitmapFactory.decodeResource(getResources(), R.drawable.file_emf_drm);
		mIconTIFFdrm = BitmapFactory.decodeResource(getResources(), R.drawable.file_tiff_drm);
		mIconETCdrm = BitmapFactory.decodeResource(getResources(), R.drawable.file_etc_drm);

        // Static fields on DalrinexHttpFile point back to this activity, and its link-list flag is
        // cleared while this screen is the one showing files.
        DalrinexHttpFile.FASOOVIEW_CONTEXT    = this;	
        DalrinexHttpFile.isDownloadLinkFileList = false;
	        
		mNoSDCardText = (TextView)this.findViewById(R.id.no_sdcard);
		mEmptyText = (TextView)this.findViewById(R.id.empty);
		mSerachFileNone = (TextView) this.findViewById(R.id.no_search_file);
		mFactory = LayoutInflater.from(this);

		mListView = (ListView) this.findViewById(android.R.id.list);
		mFrame = (FrameLayout)this.findViewById(R.id.frame);

		Drawable selector = getResources().getDrawable(R.drawable.list_selector);

		mListView.setSelector(selector);
		// Transcript mode is off so the list does not jump to the bottom when rows are added.
		mListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
		mTextPath = (TextView)this.findViewById(R.id.path);
		// Browsing starts at the storage root; ROOT_PATH and mCurDir both hold an absolute path
		// without a trailing slash, so names are joined with "/".
		ROOT_PATH = Environment.getExternalStorageDirectory().toString();
		mCurDir = ROOT_PATH;
		Log.i(TAG,mCurDir);
		
		// register event
		mReceiver.setSdListener(this);
		this.registerReceiver(mReceiver, getSdcardIntentFilter());
		
		// Reads the launch intent's data once; parse and encoding errors are only logged, leaving
		// mHttpFilePath null so resumeSetUp skips the download step.
		try {
			mHttpFilePath = this.getOpenFilePath(this.getIntent());
		} catch (NotFoundParameterException e) {
			// parameter error. not show error popup.
			Log.e("Dalrinex View Plus", "error NotFoundParameterException");
		} catch (UnsupportedEncodingException e) {
			// encoding error. not show error popup.
			Log.e("Dalrinex View Plus", "error UnsupportedEncodingException");
		}

		this.app = ((DalrinexApplication)getApplicationContext());
		
		// Sort settings are stored as values and mapped back to enums through SortUtils.
		mSortMode = SortUtils.getSortMode(SettingPreference.getInstance(FileOpenActivity.this).getSortMode());
		mSortWay = SortUtils.getSortWay(SettingPreference.getInstance(FileOpenActivity.this).getSortWay());
		
		// Row taps toggle selection in manage mode, otherwise they navigate folders or open files.
		mListView.setOnItemClickListener( (adapter, v, position, arg3) -> {
				String name = dirs.get(position);

				if (mIsDeleteMode) {
					// The ".." row can never be selected, so a check the list view placed on it is
					// undone.
					if (name.compareTo("..") == 0) {
						if (mListView.isItemChecked(position))
							mListView.setItemChecked(position, false);
					}
					else {
						// In multiple-choice mode the list view has already toggled the row's
						// checked state before this listener runs, so the action bar count and the
						// checkbox read the new state.
						showDisplayActionView();
						boolean isChecked = mListView.isItemChecked(position);
						CheckBox checkbox = (CheckBox) v.findViewById(R.id.check);
						checkbox.setChecked(isChecked);

						if (isChecked) {
							mListView.setItemChecked(position, true);
							v.setBackgroundColor(COLOR_SELETED);
						}
						else {
							mListView.setItemChecked(position, false);
							v.setBackgroundColor(COLOR_NON_SELETED);
						}
					}
				} else {
					// A URL row whose name is not a file in the current folder is an unfinished
					// download; tapping the row does nothing and the row's own button controls it.
					if (name.startsWith("http")&&
								new File(mCurDir + "/" + name).exists() == false) {
						return;
					}
					// ".." drops the last path segment, e.g. /storage/emulated/0/Docs/A becomes
					// /storage/emulated/0/Docs. Any active search is closed so the parent folder
					// lists in full.
					if (name.compareTo("..") == 0) {
						m_nDepth--;
						int nSlash = mCurDir.lastIndexOf('/');
						if (nSlash > 0) {
							mCurDir = mCurDir.substring(0, nSlash);
							if(mSearchWord != null) {
								mSearchWord = null;
								mSearchMneuItem.collapseActionView();
							}
							updateFileList();
							return;
						}
					}

					// Names are relative to mCurDir; a folder is entered one level deeper and any
					// active search is closed.
					String fileName = mCurDir + "/" + name;
					File file = new File(fileName);
					if (file.isDirectory()) {
						m_nDepth++;
						mCurDir = fileName;
						if(mSearchWord != null) {
							mSearchWord = null;
							mSearchMneuItem.collapseActionView();
						}
						updateFileList();
						return;
					}
					else {
						// A plain file opened without a login token goes through Bootstraper with
						// from_filelist set and a result requested; a protected file, or any file
						// once a token exists, goes straight to openFile. currentFilePath keeps
						// the path for onActivityResult.
						if(app.getAuth() == null && !isDRMFileList.get(position)) {
							currentFilePath = fileName;
							Intent intent = new Intent(FileOpenActivity.this, Bootstraper.class);
							intent.putExtra("bootstrap_type", 0);
							intent.putExtra("from_filelist", true);
							intent.putExtra("key_fileTitle", name);
							intent.putExtra("key_filename", fileName);
							isBackground = false;
							FileOpenActivity.this.startActivityForResult(intent, 0);
						} else {
							// Remembered so resumeSetUp scrolls back to this row after the viewer
							// closes.
							selectedIndex = position;
							openFile(name, fileName);
						}
					}		
				}
			}
		);
	}

	/**
	 * Keeps one GPSReceiver on the application: the first call creates and starts it, later calls
	 * restart it only if stopped, so repeated resumes never start a second receiver.
	 */
	public void turnOnGPS() {
		if(app.getGPSReceiver() == null) {
			GPSReceiver gps = new GPSReceiver(this);
			gps.start();
			app.setGPSReceiver(gps);
		} else {
			GPSReceiver gps = app.getGPSReceiver();
			if(!gps.isRunning())
				gps.start();
		}
	}
	
	/**
	 * Stops the shared receiver but leaves it registered on the application so turnOnGPS can
	 * restart it.
	 */
	public void turnOffGPS() {
		if(app.getGPSReceiver() != null) {
			GPSReceiver gps = app.getGPSReceiver();
			gps.stop();
		}
	}
	
	/**
	 * Set only when getOpenFilePath sees the app's custom URI scheme. While non-null, addUrl,
	 * addHttpFile and both openFile methods take the scheme's options, server and login data;
	 * onPause and the download stop button set it back to null.
	 */
	private DalrinexViewPlus mDalrinexViewPlus;

	/**
	 * All five permissions (phone state, storage read and write, coarse and fine location) must be
	 * granted; any one missing returns false.
	 */
	@TargetApi(Build.VERSION_CODES.M)
	private boolean checkRequiredPermissions() {
		return(ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
				&& ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
				&& ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
				&& ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
				&& ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);
	}
	
	/**
	 * Permissions are checked on every resume because the user can revoke them while the screen is
	 * paused; setup runs before super.onResume.
	 */
	@Override	
	public void onResume() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// has permission check
			boolean isAllowPermission = checkRequiredPermissions();
			if (!isAllowPermission) {
				Intent intentSplash = new Intent(this, SplashActivity.class);
				startActivity(intentSplash);
				finish();
			} else {
				resumeSetUp();
			}
		} else {
			resumeSetUp();
		}
		super.onResume();
	}

	/**
	 * Restores state each time the screen returns: GPS according to policy, pending downloads from
	 * the database, the folder listing, and any download requested by the launch intent.
	 */
	private void resumeSetUp() {
        // Default for the next onPause; only the plain-file viewer launch sets it to false.
        isBackground = true;
        
		Drawable drawable = getResources().getDrawable(R.drawable.arrow_down);
		currentOptionButton = null;
		// Read through the field app; the local app declared next shadows it for the rest of the
		// method, and both reach the same application object.
		boolean isRefresh = app.isRefresh();
		DalrinexApplication app = (DalrinexApplication)getApplicationContext();
		selectedDownloadOption = app.getDownloadOption();

		// One-shot flag left for this screen; it is cleared before the alert is shown so the
		// message appears once.
		if(app.getIsNeedCloseDoc()){
			app.setIsNeedCloseDoc(false);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.err_category_common);
			builder.setMessage(R.string.err_waterMark_image_decrypt_fail);
			builder.setCancelable(false);
			builder.setPositiveButton(getString(R.string.ok), null);
			builder.create().show();
		}

		// GPS runs unless a token exists whose policy disables it: no token, or a token without a
		// policy, both start it.
		AuthenticatedToken auth = app.getAuth();
		if(auth == null) {
			turnOnGPS();
		} else {
			if(auth.getPolicy() == null) {
				turnOnGPS();
			} else {
				if(auth.getPolicy().isGPSEnable()) {
					turnOnGPS();
				}
			}
		}

		// The map is cleared and refilled from the database each resume, so it mirrors the stored
		// download rows.
		if ( urls != null ) {
			urls.clear();
		} else {
			urls = new HashMap<>();
		}

		// This instance is closed in onPause; it is reopened here on every resume.
		urlDB = new DalrinexDatabase();
		urlDB.open(this);
		
		urlDBList = urlDB.getAllItem();
		if(urlDBList!=null){
			// Each stored row rebuilds a DalrinexHttpFile with its saved temp file and total size.
			// An IOException stops the loop, so later rows are not restored this time; no network,
			// or any other failure, deletes that row from the database, tolerating a database that
			// is not loaded.
			for(HttpFileInfo curItem : urlDBList){
				DalrinexHttpFile recoverHttpFile;
				try {
					recoverHttpFile = new DalrinexHttpFile(
								FileOpenActivity.this, curItem.URL
								, curItem.FileName, curItem.SavePath, curItem.TempFileName, curItem.TotalSize);
					recoverHttpFile.setOnHttpDownloadListener(FileOpenActivity.this);
					urls.put(curItem.URL, recoverHttpFile);
					curItem.debugPrint();
				}
				catch(IOException e){
					break;
				} catch(NotConnectedInternetException e ) {
					urlDB.deleteItem(curItem.URL);
				}
				catch(Exception e){
					try{
						urlDB.deleteItem(curItem.URL);
					}
					catch(IllegalStateException ex){
						Log.e("Dalrinex View Plus", "error db not load (delete url)");
					}
					Log.e(TAG, "onResume(Exception) :" + e.getMessage());
				}
			}
		}

		// updateFileList always runs first; when a refresh was flagged, refreshList then reapplies
		// the search filter if one is active.
		updateFileList();
		
		if ( isRefresh ) {
			refreshList();
			app.setIsRefresh(false);
		}
		
		// Re-enables multiple choice so checked rows survive a trip away from the screen in manage
		// mode.
		if (mIsDeleteMode) {
			mListView.invalidateViews();
			mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		}
		
		// existed http file path.
		if (mHttpFilePath != null
		) {
			// display error message if previous downloading is not finished.
			Iterator<DalrinexHttpFile> iter = urls.values().iterator();
			while (iter.hasNext()) {
				DalrinexHttpFile curItem = iter.next();
				if (curItem.isStarted()){
					Toast.makeText(this, getString(R.string.http_error_single), Toast.LENGTH_LONG).show();
					mHttpFilePath = null;
					return;
				}
			}
			
			// A value starting with http is a direct URL and opens after download; any other value
			// is a local HTML file that DalrinexHtmlParser scans for links. One link is added like
			// a direct URL; several are queued in addList and added one at a time without opening.
			if (mHttpFilePath.startsWith("http")) {
				// http file is not parsed by html parser.
				this.addUrl(mHttpFilePath, true);
				mHttpFilePath = null;
			} else {
				// http file is parsed by html parser.
				List<String> filePathList;
				try {
					filePathList = DalrinexHtmlParser.htmlParser(mHttpFilePath);
					mHttpFilePath = null;
					
					if (filePathList == null || filePathList.size() ==0) {
						Toast.makeText(this, getString(R.string.http_none_file), Toast.LENGTH_LONG).show();
					} else if (filePathList.size() ==1 ) {
						String filePath = filePathList.get(0);
						this.addUrl(filePath, true);
					} else {
						addList = filePathList;
						// Starts at -1 so the first addUrls call increments it to index 0.
						addedCount = -1;
						addUrls();
					}
				} catch (IOException e) {
					Log.e(TAG, "error http file parsing(IOException) :" + e.getMessage());
				}
			}
		}
		
		// Scrolls back to the row opened before leaving, then clears the marker so later resumes
		// keep the user's scroll position.
		if (selectedIndex != 0) {
			mListView.setSelection(selectedIndex);
			selectedIndex = 0;
		}
    }
	
	/**
	 * Flags the application so the next resumeSetUp runs refreshList; the receiver is unregistered
	 * only when createSetUp registered it.
	 */
	@Override
	public void onDestroy() {
		if (app != null) {
			app.setIsRefresh(true);
			unregisterReceiver(mReceiver);
		}
		super.onDestroy();

	}
	
	/**
	 * Stops GPS unless the plain-file viewer was just launched, then stops every running download
	 * and clears its open-after flag, so getView does not restart it automatically when the row is
	 * drawn again.
	 */
	@Override
	public void onPause() {
		if(isBackground) {
			turnOffGPS();
		}
		isBackground = true;
		Iterator<DalrinexHttpFile> iter = null;
		iter = urls.values().iterator();
		while(iter.hasNext()) {
			DalrinexHttpFile hFile = iter.next();
			if(hFile.isStarted()) {
				hFile.setAfterOpen(false);
				hFile.stop();
				// With the scheme's delete-after option, a download interrupted by leaving the
				// screen is discarded entirely, temp file and database row, and the activity
				// finishes.
				if(mDalrinexViewPlus != null && mDalrinexViewPlus.isAfterDelete()) {
					new File(hFile.getTempPath()).delete();
					try {
						DalrinexDatabase.getInstance().deleteItem(hFile.getUrl());
					} catch (IllegalStateException e) {
						Log.e("Dalrinex View", "error db not load (delete item on pause)");
					}
					if(!this.isFinishing()) {
						finish();
					}
				}
			}
		}

				
		// Dropping the scheme object ends scheme behavior for this session; its rename dialog is
		// removed with it.
		if(mDalrinexViewPlus != null) {
			removeDialog(DIALOG_FILE_NENAME);
			mDalrinexViewPlus = null;
		}

		// Pairs with the open in resumeSetUp.
		if ( urlDB != null ) {
			urlDB.close();
		}
		
		super.onPause();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("SELECTED_DOWNLOAD_OPTION", selectedDownloadOption);
	}
	
	/**
	 * Decides by trying to read a protected-file header from the entry named in the current
	 * folder. Any header that parses, including revoked or unsupported-version ones, counts as
	 * protected; initialization, not-protected and I/O failures count as plain. It opens the file
	 * each call, so listing a folder reads every file's header.
	 */
	public boolean isDRMFile(String fileName) {
		String curName = mCurDir + "/" + fileName;
		DRMFile file = new DRMFile(curName);
		try {
			file.getDRMHeader();
		} catch (DRMFileInitializeException e1) {
			return false;
		} catch (NotDRMFileException e1) {
			return false;
		} catch (IOException e1) {
			return false;
		} catch (RevokedDRMFileException e) {
			return true;
		} catch (NotSupportedFED5HeaderVersionException e) {
			return true;
		}
		return true;
	}
	
	/**
	 * Builds the same listing as updateFileList, then keeps only entries whose name contains
	 * mSearchWord ignoring case and recomputes isDRMFileList for the kept rows. Example: with [..,
	 * Docs, report.pdf, a.txt] and word "REP" only report.pdf remains. Callers must ensure
	 * mSearchWord is non-null.
	 */
	public void searchFileList() {
		removeItemSubMenu();
		
		ArrayList<String> totalFilterdList = new ArrayList<>();
		setListAdapter(null);
		dirs.clear();
		files.clear();
		// Without mounted storage the list is hidden and the no-SD-card text shown; dirs and files
		// stay empty.
		if (!isSdcard()) {
			mNoSDCardText.setVisibility(View.VISIBLE);
			mEmptyText.setVisibility(View.GONE);
			mListView.setVisibility(View.GONE);
			return;
		}
		mNoSDCardText.setVisibility(View.GONE);

		File mFilePath = new File(mCurDir);
		// First pass lists folders only; names starting with a dot are treated as hidden and
		// skipped.
		File[] fileArray = mFilePath.listFiles(new DocFileFilter(true));
		boolean isHidden = false;
		if (fileArray != null)
		for ( File file : fileArray) {
			isHidden = file.getName().startsWith(".");
			if ( isHidden == false ) {
				dirs.add(file.getName());
			}
		}
		// Folders have no format, so FORMAT mode sorts them by title; files are sorted by the
		// chosen mode further down.
		if(mSortWay == SortWay.ASCENDING) {
			if(mSortMode == SortMode.FORMAT) {
				dirs = SortUtils.sortFileListByAsce(SortMode.TITLE, mCurDir, dirs);
			} else {
				dirs = SortUtils.sortFileListByAsce(mSortMode, mCurDir, dirs);
			}
		} else {
			if (mSortMode == SortMode.FORMAT) {
				dirs = SortUtils.sortFileListByDesc(SortMode.TITLE, mCurDir, dirs);
			} else {
				dirs = SortUtils.sortFileListByDesc(mSortMode, mCurDir, dirs);
			}
		}

		// Second pass lists files with supported extensions, again skipping dot names.
		fileArray = mFilePath.listFiles(new DocFileFilter(false));
		if (fileArray != null)
		for ( File file : fileArray) {
			isHidden = file.getName().startsWith(".");
			if ( isHidden == false ) {
				files.add(file.getName());
			}
		}
		if (isDRMFileList != null ) {
			isDRMFileList.clear();
		} else {
			isDRMFileList = new ArrayList<>();
		}

		// ".." is added only below ROOT_PATH, so the root listing has no way up.
		if (mCurDir.compareToIgnoreCase(ROOT_PATH) != 0) 
			dirs.add(0,"..");

		// Folder rows and ".." get false so their indexes line up before file entries are
		// appended.
		for(int i=0; i<dirs.size(); i++) {
			isDRMFileList.add(false);
		}

		if (files.size() > 0) {
			if(mSortWay == SortWay.ASCENDING) {
				dirs.addAll(SortUtils.sortFileListByAsce(mSortMode, mCurDir, files));
			} else {
				dirs.addAll(SortUtils.sortFileListByDesc(mSortMode, mCurDir, files));
			}
			for(int i=0; i<files.size(); i++) {
				isDRMFileList.add(isDRMFile(files.get(i)));
			}
		}

		// Downloads saving into this folder are appended as URL rows, which the filter below also
		// tests by their URL text.
		if (urls.size() > 0) {
			Collection<DalrinexHttpFile> collection = urls.values();
			Iterator<DalrinexHttpFile> iter = collection.iterator();
			while(iter.hasNext()) {
				DalrinexHttpFile curItem = iter.next();
				if (curItem.getPath().equals(mCurDir)) {
					dirs.add(curItem.getUrl());
				}
			}
		}

		for(String path : dirs) {
			if(path.toLowerCase().contains(mSearchWord.toLowerCase())) {
				totalFilterdList.add(path);
			}
		}
		
		dirs.clear();
		dirs.addAll(totalFilterdList);

		// Positions shifted after filtering, so isDRMFileList is rebuilt by calling isDRMFile on
		// every kept name, folders included.
		if (dirs.size() > 0) {
			if (isDRMFileList != null ) {
				isDRMFileList.clear();
			} else {
				isDRMFileList = new ArrayList<>();
			}

			for(int i=0; i<dirs.size(); i++) {
				isDRMFileList.add(isDRMFile(dirs.get(i)));
			}

			// The adapter reads dirs directly; without matches the list is hidden and the
			// no-result text shown instead of the empty-folder text.
			adapter = new FileOpenAdapter(this, 0, dirs);
			setListAdapter(adapter);
			mSerachFileNone.setVisibility(View.GONE);
			mEmptyText.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
		}
		else {
			setListAdapter(null);
			mSerachFileNone.setVisibility(View.VISIBLE);
			mEmptyText.setVisibility(View.GONE);
			mListView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Rebuilds dirs and isDRMFileList for mCurDir and installs a new adapter. The adapter reads
	 * the outer dirs field, so it is detached before dirs is cleared and a new one attached once
	 * the list is complete.
	 */
	public void updateFileList() {
		setListAdapter(null);
		dirs.clear();
		files.clear();
		
		if (isSdcard() == false) {
			mNoSDCardText.setVisibility(View.VISIBLE);
			mEmptyText.setVisibility(View.GONE);
			mListView.setVisibility(View.GONE);
			return;
		}
		mNoSDCardText.setVisibility(View.GONE);

		File mFilePath = new File(mCurDir);
		// Folders first, skipping names that start with a dot.
		File[] fileArray = mFilePath.listFiles(new DocFileFilter(true));
		boolean isHidden = false;
		if (fileArray != null)
		for ( File file : fileArray) {
			isHidden = file.getName().startsWith(".");
			if ( isHidden == false ) {
				dirs.add(file.getName());
			}
		}
		// Folders have no format, so FORMAT mode sorts them by title; files use the chosen mode.
		if(mSortWay == SortWay.ASCENDING) {
			if(mSortMode == SortMode.FORMAT) {
				dirs = SortUtils.sortFileListByAsce(SortMode.TITLE, mCurDir, dirs);
			} else {
				dirs = SortUtils.sortFileListByAsce(mSortMode, mCurDir, dirs);
			}
		} else {
			if(mSortMode == SortMode.FORMAT) {
				dirs = SortUtils.sortFileListByDesc(SortMode.TITLE, mCurDir, dirs);
			} else {
				dirs = SortUtils.sortFileListByDesc(mSortMode, mCurDir, dirs);
			}
		}
 
		// Files with supported extensions only, as decided by checkExt through DocFileFilter.
		fileArray = mFilePath.listFiles(new DocFileFilter(false));
		if (fileArray != null)
		for ( File file : fileArray) {
			isHidden = file.getName().startsWith(".");
			if ( isHidden == false ) {
				files.add(file.getName());
			}
		}
		if ( isDRMFileList != null ) {
			isDRMFileList.clear();
		}
		else {
			isDRMFileList = new ArrayList<Boolean>();
		}

		// No ".." at the storage root.
		if (mCurDir.compareToIgnoreCase(ROOT_PATH) != 0) 
			dirs.add(0,"..");

		// One false per folder row and ".." so file entries appended next line up with their
		// positions in dirs.
		for (int i=0; i<dirs.size(); i++) {
			isDRMFileList.add(false);
		}
		
		// Files follow the folders; their protected flags are computed in the same sorted order as
		// the names appended to dirs.
		if (files.size() > 0) {

			if(mSortWay == SortWay.ASCENDING) {
				dirs.addAll(SortUtils.sortFileListByAsce(mSortMode, mCurDir, files));
			} else {
				dirs.addAll(SortUtils.sortFileListByDesc(mSortMode, mCurDir, files));
			}
			for(int i=0; i<files.size(); i++) {
				isDRMFileList.add(isDRMFile(files.get(i)));
			}
		}

		//View url files
		if (urls.size() > 0) {
			Collection<DalrinexHttpFile> collection = urls.values();
			Iterator<DalrinexHttpFile> iter = collection.iterator();
			while(iter.hasNext()) {
				DalrinexHttpFile curItem = iter.next();
				if (curItem.getPath().equals(mCurDir)) {
					dirs.add(curItem.getUrl()); 

				}
			}
		}

        //Path
        String mdir = Environment.getExternalStorageDirectory().toString();
        // Shows the path with the storage root replaced, e.g. with a root of /storage/emulated/0
        // the folder /storage/emulated/0/Docs displays as /sdcard/Docs.
        String mdirText = mCurDir.replace(mdir, "/sdcard");
        mTextPath.setText(mdirText);

		
		// An empty folder below the root still has the ".." row, so the empty text only appears at
		// the root or with storage gone.
		if (dirs.size() > 0) {
			adapter = new FileOpenAdapter(this, 0, dirs);
			setListAdapter(adapter);
			mEmptyText.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
		}
		else {
			setListAdapter(null);
			mEmptyText.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Looks the list view up lazily in case it is asked for before createSetUp stored it.
	 */
	protected ListView getListView() {
		if (mListView == null) {
			mListView = (ListView) findViewById(android.R.id.list);
		}
		return mListView;
	}
	
	protected void setListAdapter(ListAdapter adapter) {
		getListView().setAdapter(adapter);
	}
	
	/**
	 * Unwraps a HeaderViewListAdapter so callers get the adapter that was set, not the wrapper the
	 * list view adds for headers or footers.
	 */
	protected ListAdapter getListAdapter() {
		ListAdapter adapter = getListView().getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			return ((HeaderViewListAdapter)adapter).getWrappedAdapter();
		} else {
			return adapter;
		}
	}
	
	/**
	 * From API 11 the framework rebuilds the menu on invalidate; older versions clear and
	 * re-inflate through mMenu, which onCreateOptionsMenu must already have stored.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void refreshOptionsMenu() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			invalidateOptionsMenu();
		} else {
			mMenu.clear();
			onCreateOptionsMenu(mMenu);
		}
	}
	
	/**
	 * Leaves manage mode: ends any search, clears all checks, turns off multiple choice, hides the
	 * action view and bottom bar, then rebuilds the menu and the list.
	 */
	public void quitFileManager() {
		if(mSearchWord != null) {
			mSearchWord = null;
			mSearchMneuItem.collapseActionView();
		}
		mListView.clearChoices();
		mIsDeleteMode = false;
		mFileManageMenuShow = false;
		mListView.setChoiceMode(ListView.CHOICE_MODE_NONE);
		mListView.invalidateViews();
		hideDisplayActionView();
		refreshOptionsMenu();
		refreshList();
	}
	
	/**
	 * Back is handled in order: leave manage mode, end a search, go up one folder, and finally
	 * leave for LinkFileListActivity.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mIsDeleteMode) {
				quitFileManager();
				return true;
			}
			
			// A non-blank search consumes the press and reloads the full folder; a blank one is
			// just closed and the press goes on to the folder step.
			if(mSearchWord != null) {
				if(mSearchWord.trim().length() != 0) {
					mSearchWord = null;
					mSearchMneuItem.collapseActionView();
					updateFileList();
					return true;
				} else {
					mSearchWord = null;
					mSearchMneuItem.collapseActionView();
				}
			}
			
			// Going up also closes any open row popup, whose position was computed for the old
			// folder's rows.
			if (m_nDepth > 0) {
				m_nDepth--;
				int nSlash = mCurDir.lastIndexOf('/');
				if (nSlash > 0) {
					View curOption = findViewById(R.id.optionFrame);
					mFrame.removeView(curOption);
					if (currentOptionButton != null) {
						Drawable drawable = getResources().getDrawable(R.drawable.arrow_down);
						currentOptionButton = null;
					}
					mCurDir = mCurDir.substring(0,nSlash);
					updateFileList();
					return true;
				}
			}
			else {
				// At the starting folder this screen finishes and opens LinkFileListActivity; the
				// event still reaches super afterwards.
				finish();
				Intent intent = new Intent(this, LinkFileListActivity.class);
				startActivity(intent);
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Logs out, asks for the splash on the next start, and stops and detaches the shared GPS
	 * receiver before finishing.
	 */
	@SuppressWarnings("unused")
	private void exitApp() {
		DalrinexApplication app = ((DalrinexApplication)getApplicationContext());
		app.logout();
		app.setShowSplash(true);
		GPSReceiver gps = app.getGPSReceiver();
		if(gps != null) {
			gps.stop();
			app.setGPSReceiver(null);
		}
		finish();
	}
	
	/**
	 * Accepts a name whose extension, taken from the last dot and lowercased, is one of 27
	 * supported types. ext holds a single dot, so each endsWith test amounts to equality:
	 * "Report.PDF" gives ".pdf" and passes, "archive.zip" and "README" fail. The same test decides
	 * which files are listed and which names a download may be saved under.
	 */
	public static boolean checkExt(String name) {
		int nlast = name.lastIndexOf('.');
		if (nlast <0) return false;
		String ext = name.substring(nlast).toLowerCase();
		if ( ext.endsWith(".asc") || ext.endsWith(".csv") || ext.endsWith(".txt") ||
			 ext.endsWith(".doc") || ext.endsWith(".docx") || ext.endsWith(".dot") || 
			 ext.endsWith(".dotx") || ext.endsWith(".hwp") || ext.endsWith(".pdf") || 
			 ext.endsWith(".pot") || ext.endsWith(".potx") || ext.endsWith(".pps") || 
			 ext.endsWith(".ppsx") || ext.endsWith(".ppt") || ext.endsWith(".pptx") ||
			 ext.endsWith(".xls") || ext.endsWith(".xlsx") || ext.endsWith(".xltx") ||
			 ext.endsWith(".bmp") || ext.endsWith(".emf") || ext.endsWith(".gif") ||
			 ext.endsWith(".jpeg") || ext.endsWith(".jpg") || ext.endsWith(".wbmp") ||
			 ext.endsWith(".png") || ext.endsWith(".tiff") || ext.endsWith(".wmf")
				)
			return true;
		return false;
	}
	
	/**
	 * Formats the last-modified time in the device locale; for a missing file lastModified returns
	 * 0, giving the epoch time.
	 */
	String getFileUpdateTime(String fileName) {
    	File file = new File(fileName);
    	Calendar calMod = new GregorianCalendar();
		calMod.setTimeInMillis(file.lastModified());
		return calMod.getTime().toLocaleString();
    }
	
	/**
	 * Media mount broadcasts carry a file: data URI, so the filter must add that scheme or it
	 * would match none of them.
	 */
	public IntentFilter getSdcardIntentFilter() {
		IntentFilter mfilter = new IntentFilter(
				android.content.Intent.ACTION_MEDIA_MOUNTED);
		mfilter.addAction(android.content.Intent.ACTION_MEDIA_UNMOUNTED);
		mfilter.addDataScheme("file");

		return mfilter;
	}

	/**
	 * Both mount and unmount reset to the root and reload; after unmount isSdcard is false, so
	 * updateFileList shows the no-SD-card text.
	 */
	@Override
	public void isSdCardAction(String action) {
		if ( action.compareTo(android.content.Intent.ACTION_MEDIA_MOUNTED) == 0 ) {
			mCurDir = ROOT_PATH;
			updateFileList();
		}
		else if ( action.compareTo(android.content.Intent.ACTION_MEDIA_UNMOUNTED) == 0) {
			mCurDir = ROOT_PATH;
			updateFileList();
		}
	}

	/**
	 * Only the fully mounted state counts; read-only or shared storage reports false.
	 */
	public boolean isSdcard() {
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			return true;
		}
		else return false;
	}

	/**
	 * Wires the bottom bar used in manage mode. Each action first closes any row popup, and the
	 * item is then passed on to onOptionsItemSelected.
	 */
	private void initToolBars() {
		mFileManagerToolBar = (BottomNavigationView)findViewById(R.id.toolbar_bottom);
		Menu bottomToolBarMenu = mFileManagerToolBar.getMenu();

		for(int i=0; i<bottomToolBarMenu.size(); i++) {
			// Icons are forced to full opacity, the same value onPrepareOptionsMenu uses for
			// enabled items.
			bottomToolBarMenu.getItem(i).getIcon().setAlpha(255);
		}
		mFileManagerToolBar.setOnNavigationItemSelectedListener(
				new BottomNavigationView.OnNavigationItemSelectedListener() {

					@Override
					public boolean onNavigationItemSelected(MenuItem item) {
						Intent intent;
						removeItemSubMenu();	
						switch (item.getItemId()) {
							// Copy and move require at least one checked row and no URL rows among
							// them; DirectorySelectActivity then picks the target, with TYPE 1 for
							// copy and 2 for move and the current sort passed along.
							case R.id.menu_copy:
								if(getCheckedItemCount() == 0) {
									Toast.makeText(FileOpenActivity.this, getString(R.string.file_copy_check_message), Toast.LENGTH_LONG).show();
								} else if (hasADownloadingFile()) {
									Toast.makeText(FileOpenActivity.this, getString(R.string.download_cannot_copy), Toast.LENGTH_LONG).show();
								} else {
									intent = new Intent(FileOpenActivity.this, DirectorySelectActivity.class);
									intent.putExtra("TYPE", 1);
									intent.putExtra("START_PATH", mCurDir);
									intent.putExtra("SORT_MODE", mSortMode);
									intent.putExtra("SORT_WAY", mSortWay);
									startActivityForResult(intent, ACTIVITY_SELECT_DIRCETORY_FOR_COPY);
								}
								break;
							case R.id.menu_move:
								if(getCheckedItemCount() == 0) {
									Toast.makeText(FileOpenActivity.this, getString(R.string.file_move_check_message), Toast.LENGTH_LONG).show();
								} else if (hasADownloadingFile()) {
									Toast.makeText(FileOpenActivity.this, getString(R.string.download_cannot_move), Toast.LENGTH_LONG).show();
								} else {
									intent = new Intent(FileOpenActivity.this, DirectorySelectActivity.class);
									intent.putExtra("TYPE", 2);
									intent.putExtra("START_PATH", mCurDir);
									intent.putExtra("SORT_MODE", mSortMode);
									intent.putExtra("SORT_WAY", mSortWay);
									startActivityForResult(intent, ACTIVITY_SELECT_DIRCETORY_FOR_MOVE);
								}
								break;
							// Mail needs at least one checked row that is a plain file; folders
							// and URL rows alone cannot be attached.
							case R.id.menu_email:
								if (getCheckedItemCount() == 0)
									Toast.makeText(FileOpenActivity.this, getString(R.string.email_no_select), Toast.LENGTH_LONG).show();
								else {
									if ( hasNoEmailAddFile() ) {
										Toast.makeText(FileOpenActivity.this, getString(R.string.email_cannot_add), Toast.LENGTH_LONG).show();
									} else {
										sendMail();
									}
								}
								break;
							case R.id.menu_delete:
								deleteFiles();
								break;
						}
						return FileOpenActivity.this.onOptionsItemSelected(item);
					}
				});
		// The bottom bar stays hidden until showDisplayActionView reveals it for manage mode.
		mToolbarLayout = (CoordinatorLayout)findViewById(R.id.toolbarLayout);
		mToolbarLayout.setVisibility(View.GONE);
		ActionBar mToolBar = getSupportActionBar();
		mToolBar.setDisplayOptions(ActionBar.DISPLAY_USE_LOGO
						| ActionBar.DISPLAY_SHOW_HOME
						| ActionBar.DISPLAY_SHOW_TITLE);
		mToolBar.setIcon(R.drawable.actionbar_icon);
		mToolBar.setHomeButtonEnabled(false);
	}
	TextView mSerachFileNone;
	
	/**
	 * Switches the action bar to a custom view with a count, e.g. three checked rows fill the
	 * formatted message with 3 and none shows the select prompt. Home-as-up is enabled so the home
	 * tap reaches onOptionsItemSelected and quits manage mode.
	 */
	public void showDisplayActionView() {
		ActionBar mToolBar = getSupportActionBar();
		mToolBar.setCustomView(R.layout.action_view);
		TextView mActionText = (TextView)mToolBar.getCustomView().findViewById(R.id.action_view_text);
		mToolBar.setDisplayShowCustomEnabled(true);
		mToolBar.setDisplayOptions( ActionBar.DISPLAY_SHOW_CUSTOM |
									ActionBar.DISPLAY_HOME_AS_UP |
									ActionBar.DISPLAY_SHOW_HOME |
									ActionBar.DISPLAY_USE_LOGO);
		if ( getCheckedItemCount() > 0) {
			mActionText.setText(String.format(getResources().getString(R.string.file_selected_file_message),
									getCheckedItemCount()));
		} else {
			mActionText.setText(getResources().getString(R.string.file_select_message));
		}
		mToolbarLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Restores the normal action bar options set in initToolBars and hides the bottom bar.
	 */
	public void hideDisplayActionView() {
		ActionBar mToolBar = getSupportActionBar();
		mToolBar.setDisplayOptions( ActionBar.DISPLAY_USE_LOGO
									| ActionBar.DISPLAY_SHOW_HOME
									| ActionBar.DISPLAY_SHOW_TITLE);						
		mToolBar.setIcon(R.drawable.actionbar_icon);
		mToolBar.setHomeButtonEnabled(false);
		mToolbarLayout.setVisibility(View.GONE);
		
	}
	
	Menu mMenu;
	/**
	 * Keeps the menu for refreshOptionsMenu on old versions; in manage mode it stays empty.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		mMenu = menu;
		if (!mFileManageMenuShow) {
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.menu_main, menu);
		}
		return true;
	}

	/**
	 * Without storage every action is disabled and dimmed to alpha 130 of 255; with storage,
	 * manage is enabled only when the adapter has rows. The local mSearchMneuItem here shadows the
	 * field, which onOptionsItemSelected sets.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem mSearchMneuItem = menu.findItem(R.id.menu_search);
		MenuItem mMenuItemHttp = menu.findItem(R.id.menu_http);
		MenuItem mMenuItemNewFolder = menu.findItem(R.id.menu_new_folder);
		MenuItem mMenuItemManage = menu.findItem(R.id.menu_manage);

		MenuItem mMenusort = menu.findItem(R.id.menu_sort);

		if (!isSdcard()) {
			if (mSearchMneuItem != null) {
				mSearchMneuItem.setEnabled(false);
				mSearchMneuItem.getIcon().setAlpha(130);
			}
			if (mMenuItemHttp != null) {
				mMenuItemHttp.setEnabled(false);
				mMenuItemHttp.getIcon().setAlpha(130);
			}
			if (mMenuItemNewFolder != null) {
				mMenuItemNewFolder.setEnabled(false);
				mMenuItemNewFolder.getIcon().setAlpha(130);
			}
			if (mMenuItemManage != null) {
				mMenuItemManage.setEnabled(false);
				mMenuItemManage.getIcon().setAlpha(130);
			}
			if(mMenusort != null){
				mMenusort.setEnabled(false);
			}

		} else {
			if (adapter != null && adapter.getCount() > 0 ) {
				if (mMenuItemManage != null) {
					mMenuItemManage.setEnabled(true);
					mMenuItemManage.getIcon().setAlpha(255);
				}
			} else {
				if (mMenuItemManage != null) {
					mMenuItemManage.setEnabled(false);
					mMenuItemManage.getIcon().setAlpha(130);
				}
			}
			if (mSearchMneuItem != null) {
				mSearchMneuItem.setEnabled(true);
				mSearchMneuItem.getIcon().setAlpha(255);
			}
			if (mMenuItemHttp != null) {
				mMenuItemHttp.setEnabled(true);
				mMenuItemHttp.getIcon().setAlpha(255);
			}
			if (mMenuItemNewFolder != null) {
				mMenuItemNewFolder.setEnabled(true);
				mMenuItemNewFolder.getIcon().setAlpha(255);
			}
			if(mMenusort != null) {
				mMenusort.setEnabled(true);
			}
		}
		return super.onPrepareOptionsMenu(menu);
	}
	
	SearchView mSearchView;
	
    /**
     * Every branch falls through to super except the download item, which returns false when a
     * download is already running.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
    	removeItemSubMenu();
        switch (item.getItemId()) {
        	case android.R.id.home:
        		quitFileManager();
        		break;
        	case R.id.menu_linkList: {
				startActivity(new Intent(this, LinkFileListActivity.class));
				finish();
				break;
			}
        	// Enters manage mode; flipping mFileManageMenuShow empties the top menu on refresh,
        	// and detaching the search listener stops typing from reloading the list while rows
        	// are checked.
        	case R.id.menu_manage:
    			mListView.invalidateViews();
    			mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
    			mIsDeleteMode = true;
				mFileManageMenuShow = !mFileManageMenuShow;
    			showDisplayActionView();
    			refreshOptionsMenu();
    			if(mSearchView != null) {
					mSearchView.setOnQueryTextListener(null);
				}
        		break;
            // Only one download at a time: a running one blocks opening the URL dialog.
            case R.id.menu_http:
            	Iterator<DalrinexHttpFile> iter = urls.values().iterator();
                while(iter.hasNext()) {
                	DalrinexHttpFile curItem = iter.next();
                	if (curItem.isStarted()) {
                		Toast.makeText(this, getString(R.string.http_error_single), Toast.LENGTH_LONG)
                				.show();
                		return false;
                	}
                }
                // Removed first so onCreateDialog rebuilds it with the current clipboard and
                // download option.
                removeDialog(DIALOG_HTTP_URL);
                showDialog(DIALOG_HTTP_URL);
                break;
			case R.id.menu_new_folder:
				removeDialog(DIALOG_NEWFOLDER);
				showDialog(DIALOG_NEWFOLDER);
				break;
			case R.id.menu_refresh:
				refreshList();
				Toast.makeText(this, getString(R.string.refresh_complete), Toast.LENGTH_SHORT).show();
				break;
			case R.id.menu_search:
				
				// API levels below 8 get the dialog search; later ones use the action view's
				// SearchView.
				if (android.os.Build.VERSION.SDK_INT < 8) {
					showDialog(DIALOG_SEARCH);
					break;
				} else {
					// Search text is forced white for the action bar background; the menu item is
					// kept so other code can collapse it.
					mSearchView = (SearchView) item.getActionView();
					SearchView.SearchAutoComplete et = (SearchView.SearchAutoComplete) mSearchView.findViewById(R.id.search_src_text);
					et.setTextColor(Color.WHITE);
					mSearchMneuItem = item;
					mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
						@Override
						public boolean onQueryTextSubmit(String s) {
							return false;
						}
						@Override
						public boolean onQueryTextChange(String s) {
							// Each keystroke refilters the list. An emptied box leaves mSearchWord
							// as "" rather than null, and every name contains "", so all rows stay
							// visible.
							mSearchWord = s;
							refreshList();
							return false;
						}
					});
					mSearchMneuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {

						@Override
						public boolean onMenuItemActionExpand(MenuItem menuItem) {
							return true;
						}


						@Override
						public boolean onMenuItemActionCollapse(MenuItem menuItem) {
							// Collapsing ends the search and reloads the unfiltered folder, unless
							// something had already cleared the word.
							if(mSearchWord != null) {
								mSearchWord = null;
								refreshList();
							}
						return true;
						}
					});
				}
				break;
			// The dialog preselects the current mode and direction; OK stores only the values that
			// changed and reloads only if something did.
			case R.id.menu_sort:
				AlertDialog.Builder sortDialog = new AlertDialog.Builder(FileOpenActivity.this);
				View sortLayout = LayoutInflater.from(FileOpenActivity.this).inflate(R.layout.dialog_sort, null);

				final RadioButton radioSortFileTitle = (RadioButton)sortLayout.findViewById(R.id.radiosortfiletitle);
				final RadioButton radioSortFileModifiedDate = (RadioButton)sortLayout.findViewById(R.id.radiosortfilemodifieddate);
				final RadioButton radioSortFileFormat = (RadioButton)sortLayout.findViewById(R.id.radiosortfileformat);

				switch (mSortMode) {
					case TITLE:
						radioSortFileTitle.setChecked(true);
						break;
					case MODIFIED_DATE:
						radioSortFileModifiedDate.setChecked(true);
						break;
					case FORMAT:
						radioSortFileFormat.setChecked(true);
						break;
					default:
						radioSortFileTitle.setChecked(true);
						break;
				}
				final RadioButton radioSortAsce = (RadioButton)sortLayout.findViewById(R.id.radiosortascending);
				final RadioButton radioSortDesc = (RadioButton)sortLayout.findViewById(R.id.radiosortdecending);

				switch (mSortWay) {
					case ASCENDING:
						radioSortAsce.setChecked(true);
						break;
					case DESCENDING:
						radioSortDesc.setChecked(true);
						break;
					default:
				break;
				}

				sortDialog.setView(sortLayout);
				sortDialog.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						boolean isReload = false;
						if(radioSortFileTitle.isChecked()) {
							if(mSortMode != SortMode.TITLE) {
								mSortMode = SortMode.TITLE;
								SettingPreference.getInstance(FileOpenActivity.this).setSortMode(SortMode.TITLE.getValue());
								isReload = true;
							}
						} else if(radioSortFileModifiedDate.isChecked()) {
							if(mSortMode != SortMode.MODIFIED_DATE) {
								mSortMode = SortMode.MODIFIED_DATE;
								SettingPreference.getInstance(FileOpenActivity.this).setSortMode(SortMode.MODIFIED_DATE.getValue());
								isReload = true;
							}
						} else if(radioSortFileFormat.isChecked()) {
							if(mSortMode != SortMode.FORMAT) {
								mSortMode = SortMode.FORMAT;
								SettingPreference.getInstance(FileOpenActivity.this).setSortMode(SortMode.FORMAT.getValue());
								isReload = true;
							}
						}
						if(radioSortAsce.isChecked()) {
							if(mSortWay != SortWay.ASCENDING) {
								mSortWay = SortWay.ASCENDING;
								SettingPreference.getInstance(FileOpenActivity.this).setSortWay(SortWay.ASCENDING.getValue());
								isReload = true;
							}
						} else if(radioSortDesc.isChecked()) {
							if(mSortWay != SortWay.DESCENDING) {
								mSortWay = SortWay.DESCENDING;
								SettingPreference.getInstance(FileOpenActivity.this).setSortWay(SortWay.DESCENDING.getValue());
								isReload = true;
							}
						}
						if(isReload) {
							refreshList();
						}
					}}
				);
				sortDialog.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				sortDialog.create().show();
				break;
			// Settings open on top of this screen without finishing it.
			case R.id.menu_setup:
				Intent intent = new Intent(this, UserSettingActivity.class);
				startActivity(intent);
				break;
        }
        return super.onOptionsItemSelected(item);
    }

	/**
	 * E-MAIL
	 */
	private void sendMail() {
		Intent i = new Intent(Intent.ACTION_SEND_MULTIPLE);
		i.setType("text/plain");

		ArrayList<Uri> uris = new ArrayList<Uri>();
		uris.clear();
		SparseBooleanArray cArray = mListView.getCheckedItemPositions();
		boolean cannotAdd = false;
		for(int s=0; s<cArray.size(); s++) {
			int position = cArray.keyAt(s);
			if(mListView.isItemChecked(position)) {
				if(dirs.get(position).startsWith("http")) {
					cannotAdd = true;
				}
				File attachFile = new File(mCurDir + '/' + dirs.get(position));
				if(attachFile.isFile()) {
					Uri testUri = FileProvider.getUriForFile(this, FILE_PROVIDER, attachFile);

					uris.add(testUri);
				}
				else {
					cannotAdd = true;
				}
			}
		}

		if(cannotAdd) {
			Toast.makeText(this, getString(R.string.email_jump_add), Toast.LENGTH_LONG).show();
		}
		i.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
		startActivity(Intent.createChooser(i, "Send mail..."));
	}

	/**
	 * True when any checked row is a URL row.
	 */
	private boolean hasADownloadingFile(){
		SparseBooleanArray checkedArray = mListView.getCheckedItemPositions();
		boolean cannotAdd = false;
		for(int s=0; s<checkedArray.size(); s++) {
			int position = checkedArray.keyAt(s);
			if(mListView.isItemChecked(position)) {
				if(dirs.get(position).startsWith("http")) {
					cannotAdd = true;
				}
			}
		}
		return cannotAdd;
	}

	/**
	 * True unless at least one checked row is a plain file; e.g. only folders and URL rows checked
	 * gives true.
	 */
	private boolean hasNoEmailAddFile() {
		SparseBooleanArray checkArray = mListView.getCheckedItemPositions();
		boolean CannotAdd = true;
		for(int s=0; s<checkArray.size(); s++) {
			int position = checkArray.keyAt(s);
			if(mListView.isItemChecked(position)) {
				if((!dirs.get(position).startsWith("http")) &&
						(!new File(mCurDir + '/' + dirs.get(position)).isDirectory())) {
					CannotAdd = false;
				}
			}
		}
		return CannotAdd;
	}

	/**
	 * Copy and move results carry the chosen folder under key_new_file; a cancelled picker returns
	 * nothing and leaves the selection as it was.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		switch(requestCode) {
			case 3:
				if ( resultCode == 10003 ) {
					String curFileName = this.getIntent().getStringExtra("key_fileTitle");
					openFile(curFileName, currentFilePath);
				}
				break;
			case ACTIVITY_SELECT_DIRCETORY_FOR_COPY:
				if(resultCode == RESULT_OK &&
						data != null &&
						data.hasExtra("key_new_file")
				) {
					String newFilePath = data.getExtras().getString("key_new_file");
					copyTo(newFilePath, false);	//Copy
					
				}
				break;
			case ACTIVITY_SELECT_DIRCETORY_FOR_MOVE:
				if(resultCode == RESULT_OK &&
						data != null &&
						data.hasExtra("key_new_file")
				) {
					String newFilePath = data.getExtras().getString("key_new_file");
					copyTo(newFilePath, true);	//Copy + Delete
				}
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	    
	    
	/**
	 * Copies or moves the checked entries into path on a worker thread behind an indeterminate
	 * progress dialog; cancelling it sets isStopCopy. Folders are expanded with
	 * FileUtils.getFileList into one flat list, and each item's target is its absolute path with
	 * mCurDir replaced by path, e.g. /sdcard/A/x.doc into /sdcard/B becomes /sdcard/B/x.doc.
	 */
	public void copyTo(final String path, final boolean afterDelete) {
		isStopCopy = false;
		final ProgressDialog dialog = new ProgressDialog(FileOpenActivity.this);
		dialog.setIndeterminate(true);
		dialog.show();
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				isStopCopy = true;
			}
		});
		// Whatever ends the operation, dismissing the dialog takes the screen out of manage mode
		// on the UI thread.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						quitFileManager();
					}
				});
			}
		});

		new Thread( new Runnable() {
			
			// State shared between the worker loop and the overwrite dialog's buttons: the worker
			// waits while isWaiting is true, then reads the user's choice from isOverWirting and
			// afterForce.
			private boolean isOverWirting = false;
			private boolean isWaiting = true;
			private boolean afterForce = false;
			private boolean isSuccess = true;
			private int cancelCount = 0;
			private boolean isSingleItem = false;
			AlertDialog overWritingDialog;
			
			@Override
			public void run() {
				SparseBooleanArray cArray = mListView.getCheckedItemPositions();
				ArrayList<File> files = new ArrayList<File>();
				ArrayList<File> dirs = new ArrayList<File>();
				
				for(int s=0; s<cArray.size(); s++) {
					int position = cArray.keyAt(s);
					if(mListView.isItemChecked(position)) {
						
						// URL rows cannot be copied or moved; each one only produces a toast.
						if(FileOpenActivity.this.dirs.get(position).startsWith("http")) {
							runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									Toast.makeText(FileOpenActivity.this, getString(R.string.download_jump), Toast.LENGTH_LONG).show();
								}
							});
						}
						else {
							File curFile = new File(mCurDir + '/' + FileOpenActivity.this.dirs.get(position));
							files.add(curFile);

							if(curFile.isDirectory()) {
								files.addAll(FileUtils.getFileList(curFile));
							}
						}
					}
				}
				
				// With a single item the overwrite dialog omits the apply-to-all checkbox.
				if(files.size() == 1) {
					isSingleItem = true;
				}
				
				for(int i=0; i<files.size(); i++) {
					// Cancellation is checked before each item, so the item already in progress
					// finishes first.
					if ( isStopCopy) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (afterDelete) {
									Toast.makeText(FileOpenActivity.this, getString(R.string.moving_cancel), Toast.LENGTH_LONG).show();
									refreshList();
									quitFileManager();
								} else {
									Toast.makeText(FileOpenActivity.this, getString(R.string.copying_cancel), Toast.LENGTH_LONG).show();
									refreshList();
									quitFileManager();
								}
							}
						});
						dialog.dismiss();
						return;
					}
					
					final String name = files.get(i).getName();
					final String message = String.format("%s (%d/%d)", name, i+1, files.size());
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							dialog.setMessage(message);
						}
					});
					// Items inside expanded folders keep their relative path under the new folder.
					File newFile = new File(files.get(i).getAbsolutePath().replace(mCurDir, path));
					
					// Target folders are created as needed and remembered so a move can delete the
					// source folders once their files are gone.
					if(files.get(i).isDirectory()) {
						if(!newFile.exists()) {
							newFile.mkdir();
						}
						dirs.add(files.get(i));
					}
					else {
						// Once the user ticks the apply-to-all box, the last overwrite or skip
						// choice is reused without asking again.
						if(!afterForce) {
							isOverWirting = false;
						}
						isWaiting = false;
						// An existing target blocks the worker, polling every 50 ms, until a
						// dialog button clears isWaiting.
						if(newFile.exists()) {
							isWaiting = true;

							if(!afterForce) {
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										CheckBox chk = new CheckBox(FileOpenActivity.this);
										chk.setText(getString(R.string.file_same_decision));
										chk.setTextColor(Color.BLACK);
										if(Build.VERSION.SDK_INT < 21){
											CompoundButtonCompat.setButtonTintList(chk, ColorStateList.valueOf(getResources().getColor(R.color.button_color)));
										}else{
											chk.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.button_color)));
										}
										AlertDialog.Builder overWritingDialogBuilder = new AlertDialog.Builder(FileOpenActivity.this)
												.setTitle(getString(R.string.file_exist_name))
												.setMessage(String.format(getString(R.string.file_exist_name_message), name))
												.setView((isSingleItem)?null:chk)
												.setCancelable(false)
												.setPositiveButton(getString(R.string.file_over_write), new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface dialog, int which) {
														isOverWirting = true;
														isWaiting = false;
														afterForce = chk.isChecked();
													}
												})
												.setNegativeButton((afterDelete)?getString(R.string.move_do_not):getString(R.string.copy_do_not),new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface dialog, int which) {
														isOverWirting = false;
														afterForce = chk.isChecked();
														isSuccess = false;
														isWaiting = false;
													}
												});
										overWritingDialog = overWritingDialogBuilder.create();
										overWritingDialog.show();
									}
								});
							}
							else {
								isWaiting = false;
							}
							while (isWaiting) {
								try {
									Thread.sleep(50);
								} catch (InterruptedException e) {
									Log.i("DalrinexViewPlus","error thread sleep");
								}
							}
							// Move uses renameTo and removes the name from the list; copy uses
							// FileUtils.copy. Each skipped file adds to cancelCount.
							if(isOverWirting){

								if(afterDelete){
									files.get(i).renameTo(newFile);
									removeDirEntryOnUiThread(newFile.getName());
								}
								else{
									FileUtils.copy(files.get(i), newFile);
								}
							}
							else{
								cancelCount++;
							}
						}
						else{
							if(afterDelete){
								files.get(i).renameTo(newFile);
								removeDirEntryOnUiThread(newFile.getName());
							}
							else{
								FileUtils.copy(files.get(i), newFile);
							}
						}
					}
				}
				
				// Source folders are deleted in reverse of the order they were met; deleting a
				// folder only succeeds once it is empty.
				if(afterDelete) {
					for (int i = dirs.size() - 1; i >= 0; i--) {
						dirs.get(i).delete();
						removeDirEntryOnUiThread(dirs.get(i).getName());
					}
				}
				
				dialog.dismiss();
				// Counts only files, since folders never reach the overwrite step: with 4 entries
				// including 1 folder, 3 skips equal 4 - 1 and report a cancel, while 1 skip still
				// reports success.
				isSuccess = !(cancelCount == (files.size()-dirs.size()));
				
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if(afterDelete) {
							Toast.makeText(FileOpenActivity.this, getString((isSuccess)?R.string.move_sucess_message:R.string.cancel_message), Toast.LENGTH_LONG).show();
							refreshList();
						} else {
							Toast.makeText(FileOpenActivity.this, getString((isSuccess)?R.string.copy_sucess_message:R.string.cancel_message), Toast.LENGTH_LONG).show();
						}
					}
				});
			}
		}).start();
	}	
	
	/**
	 * Below API 11 the checked entries are counted by hand, skipping positions stored as false;
	 * later versions ask the list view.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public int getCheckedItemCount() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			SparseBooleanArray cArray = mListView.getCheckedItemPositions();
			if (cArray == null) return 0;
			int count = 0;
			for(int s=0; s<cArray.size(); s++) {
				int position = cArray.keyAt(s);
				if(mListView.isItemChecked(position)) {
					count++;
				}
			}
			return count;
		}
		else {
			return mListView.getCheckedItemCount();
		}
	}
	
	/**
	 * Set by the progress dialog's cancel listener on the UI thread and polled by the copy worker.
	 */
	boolean isStopCopy;
	EditText txtInputURL = null;
	
	/**
	 * Asks for confirmation, then deletes each checked row. Positions are visited from highest to
	 * lowest so removing an entry from dirs never shifts a position still to be visited, e.g. with
	 * rows 2 and 5 checked, 5 goes first and 2 stays valid.
	 */
	public void deleteFiles() {
		final int selectedCount = getCheckedItemCount();
		if (selectedCount == 0) {
			Toast.makeText(this, getString(R.string.http_delete_check_msg), Toast.LENGTH_LONG).show();
		}
		else {
			new AlertDialog.Builder(this)
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setTitle(getString(R.string.http_delete))
			.setCancelable(false)
			.setMessage(String.format(getString(R.string.http_delete_msg), selectedCount))
			.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int which) {
													SparseBooleanArray cArray = mListView.getCheckedItemPositions();
													for(int s=cArray.size()-1; s>=0; s--) {
														int position = cArray.keyAt(s);
														if(mListView.isItemChecked(position)) {
															// A URL row stops its download, deletes the temp
															// file and drops the map entry and database row.
															if(dirs.get(position).startsWith("http")) {
																String url = dirs.get(position);
																DalrinexHttpFile curItem = urls.get(url);
																curItem.stop();
																new File(curItem.getTempPath()).delete();
																urls.remove(url);
																urlDB.deleteItem(url);
															}
															else {
																// A file also loses its link database row; a folder
																// has each child's row removed and the child
																// deleted, last listed first, before the folder
																// itself.
																File deleteFile = new File(mCurDir + '/' + dirs.get(position));
																if (deleteFile.isFile()) {
																	deleteFile.delete();
																	urlDB.deleteLinkFileItem(mCurDir + '/' + dirs.get(position));
																}
																else {
																	ArrayList<File> childFiles = FileUtils.getFileList(deleteFile);
																	for(int i=childFiles.size()-1; i>=0; i--) {
																		urlDB.deleteLinkFileItem(childFiles.get(i).getAbsolutePath());
																		childFiles.get(i).delete();
																		
																	}
																	deleteFile.delete();
																}
																// Kept in step with dirs for file and folder rows.
																isDRMFileList.remove(position);
															}
															dirs.remove(position);
														}
													}
													Toast.makeText(FileOpenActivity.this, getString(R.string.delete_success_message), Toast.LENGTH_LONG).show();
													quitFileManager();
												}
											})
			.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			}).show();
		}
	}
	
	/**
	 * Queue of links parsed from an HTML file; addedCount is the index being added, -1 before the
	 * first.
	 */
	List<String> addList = null;
	int addedCount = -1;
	public void addUrls() {
		addedCount ++;
		this.addUrl(addList.get(addedCount), false);
	}
	
	/**
	 * Called after each add finishes, fails or is declined, and moves to the next link. With three
	 * links the indexes run 0, 1, 2; at 2 the count equals size minus one and the queue is
	 * cleared.
	 */
	public void addNextUrl() {
		if (addList != null ) {
			if (addedCount < addList.size() -1 ) {
				addUrls();
			} else {
				addList = null;
			}
		}
	}
	
	EditText txtNewName = null;
	/**
	 * Adds one URL. A URL already in the database is skipped. A DalrinexHttpFile targeting mCurDir
	 * is created, its option taken from the scheme data or the current selection, and when the URL
	 * ends with its file name and the option is save-to-file (with overwrite off in scheme mode)
	 * the rename dialog comes first; otherwise addHttpFile continues.
	 */
	public void addUrl(String inputUrl, boolean isAfterOpen) {
		try {
			if(urlDB.isExist(inputUrl)){
				Toast.makeText(this, inputUrl+" "+getString(R.string.http_same_again), Toast.LENGTH_SHORT).show();
				addNextUrl();
				return;
			}

			httpFile = new DalrinexHttpFile(FileOpenActivity.this, inputUrl, mCurDir);
			
			if ( mDalrinexViewPlus != null ) {
				
				// A scheme without a save option defaults to saving the file.
				schemeDownloadOption = mDalrinexViewPlus.getSaveFile();
				if(schemeDownloadOption != 0) {
					httpFile.setDownloadOption(schemeDownloadOption);
				}
				else{
					httpFile.setDownloadOption(DOWNLOAD_SAVE_FILE);
				}
				
			} else {
				httpFile.setDownloadOption(selectedDownloadOption);
			}
			httpFile.setAfterOpen(isAfterOpen);
			
			httpFile.setOnHttpDownloadListener(this);
			
			if (adapter == null) {
				Log.d("DalrinexViewPlus", "Test");
			}
			
	        // A URL whose last part is not the derived file name skips the rename step.
	        if ( inputUrl.endsWith(httpFile.getFilename())) {
	        	if (mDalrinexViewPlus != null) {
	        		if (!mDalrinexViewPlus.isOverWrite() && schemeDownloadOption == DOWNLOAD_SAVE_FILE) {
		    			filename = httpFile.getFilename();
		    			setTextName(filename);
		        		showDialog(DIALOG_FILE_NENAME);	//File rename
	        		} else {	//Over-Write 
	        			addHttpFile();
	        		}
	    		} else {	//Link or not scheme
	    			if ( selectedDownloadOption == DOWNLOAD_SAVE_FILE) {
		    			filename = httpFile.getFilename();
		    			setTextName(filename);
		        		showDialog(DIALOG_FILE_NENAME);	//File rename
	    			} else {
	    				addHttpFile();
	    			}
	    		}
			} else {
				addHttpFile();
			}
		} catch (IOException e) {
			// A bad URL moves the queue on, while a network failure ends it, leaving any later
			// links unadded.
			Toast.makeText(this, getString(R.string.http_error_url), Toast.LENGTH_LONG).show();
			addNextUrl();	//error ..! Wrong http address
			return;
		} catch (NotConnectedInternetException e) {
			Toast.makeText(this, getString(R.string.http_error_network), Toast.LENGTH_LONG).show();
			return;
		}
	}
	
	/**
	 * Updates a rename field that is already built; a dialog built later reads filename instead.
	 */
	public void setTextName(String name) {
		if (txtNewName != null) {
			txtNewName.setText(name);
		}
	}
	
	/**
	 * When saving to a file name that already exists in the target folder, asks first: OK calls
	 * saveAs and registers the download, Cancel closes it and moves on. Otherwise the download is
	 * registered directly. Each path ends by continuing the link queue.
	 */
	public void addHttpFile() {
		if (mDalrinexViewPlus != null) {
			if (!mDalrinexViewPlus.isOverWrite() && mDalrinexViewPlus.getSaveFile() == DOWNLOAD_SAVE_FILE) {
				Boolean isFileExist = new File(httpFile.getFilePath()).exists();
				
				if (isFileExist) {
					AlertDialog.Builder builder = new AlertDialog.Builder(this)
							.setTitle(getString(R.string.err_category_common))
							.setMessage(String.format(getString(R.string.http_same_name), httpFile.getFilename()))
							.setPositiveButton(getString(R.string.ok) , new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									httpFile.saveAs();
									addCurrentHttpFile();
									addNextUrl();
								}
							})
							.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									httpFile.close();
									httpFile.setAfterOpen(false);
									addNextUrl();
									return;
								}
							});
					builder.show();
					return;
				} else {
					addCurrentHttpFile();
					addNextUrl();
				}
			} else {	//Overwrite
				addCurrentHttpFile();
				addNextUrl();
			}
		} else {
			if (selectedDownloadOption == DOWNLOAD_SAVE_FILE) {
				Boolean isFileExist = new File(httpFile.getFilePath()).exists();
				if (isFileExist && selectedDownloadOption == DOWNLOAD_SAVE_FILE) {
					AlertDialog.Builder builder = new AlertDialog.Builder(this)
							.setTitle(getString(R.string.err_category_common))
							.setMessage(String.format(getString(R.string.http_same_name), httpFile.getFilename()))
							.setPositiveButton(getString(R.string.ok) , new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									httpFile.saveAs();
									addCurrentHttpFile();
									addNextUrl();
								}
							})
							.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									httpFile.close();
									httpFile.setAfterOpen(false);
									addNextUrl();
									return;
								}
							});
					builder.show();
					return;
				} else {
					addCurrentHttpFile();
					addNextUrl();
				}
			} else {	//Link
				addCurrentHttpFile();
				addNextUrl();
			}
		}
	}
	
	/**
	 * Inserts the database row first, because the temp path is then derived from that row's key
	 * and written back, tying the temp file to the row. The download then joins the map, the list
	 * is rebuilt, and the last row, where URL rows sit, is scrolled into view.
	 */
	public void addCurrentHttpFile() {
		urlDB.insertItem(new HttpFileInfo(httpFile.getUrl(), httpFile.getFilename(), httpFile.getPath()
				, httpFile.getTempPath(), (int)httpFile.size(), httpFile.getIsLoginBeforeDownload()));
		int keyNumer = urlDB.getKeyNumber(httpFile.getUrl());
		if ( keyNumer > 0 ) {
			httpFile.setTempPathByKeyValue(keyNumer);
			urlDB.updateTempPath(keyNumer, httpFile.getTempPath());
		}
		urls.put(httpFile.getUrl(), httpFile);	//Hash map
		refreshList();
		mListView.setSelection(mListView.getCount()-1);
		httpFile = null;
	}
	
	/**
	 * Pastes the clipboard text into the URL field when the dialog has been built.
	 */
	public void setInputURL()
	{
		if ( txtInputURL == null ) {
			return;
		}
		android.text.ClipboardManager clipBoard = (android.text.ClipboardManager)
				getSystemService(Context.CLIPBOARD_SERVICE);
		if (clipBoard.getText() == null) {
			return;
		}
		String clipBoardText = clipBoard.getText().toString();
		txtInputURL.setText(clipBoardText);
	}
	
	/**
	 * Builds the dialogs requested with showDialog; callers remove a dialog first whenever it must
	 * reflect new state.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {

		LayoutInflater factory = LayoutInflater.from(this);
		
		switch(id) {
		// Prefills the URL only when the clipboard text starts with http, and preselects the
		// option stored in the application.
		case DIALOG_HTTP_URL: {
			final View httpInputView = factory.inflate(R.layout.file_httpinput, null);
			
			txtInputURL = (EditText)httpInputView.findViewById(R.id.http_edit);
			txtInputURL.clearFocus();
			txtInputURL.requestFocus();

			android.text.ClipboardManager clipBoard = (android.text.ClipboardManager)
					getSystemService(Context.CLIPBOARD_SERVICE);
			if (clipBoard.getText() != null) {
				String pasteText = clipBoard.getText().toString();
				int nLoc = pasteText.indexOf("http");
				if (nLoc == 0) {
					txtInputURL.setText(pasteText);
				}
			}
			
			final RadioButton rbFile = (RadioButton)httpInputView.findViewById(R.id.radioDownloadOptionFile);
			final RadioButton rbLink = (RadioButton)httpInputView.findViewById(R.id.radioDownloadOptionLink);
			final RadioButton rbView = (RadioButton)httpInputView.findViewById(R.id.radioDownloadOptionOpen);

			DalrinexApplication app = (DalrinexApplication)getApplicationContext();
			if(app.getDownloadOption() == DOWNLOAD_SAVE_FILE) {
				rbFile.setChecked(true);
			} else if (app.getDownloadOption() == DOWNLOAD_SAVE_LINK) {
				rbLink.setChecked(true);
			} else if (app.getDownloadOption() == DOWNLOAD_READ) {
				rbView.setChecked(true);
			}
			
			return new AlertDialog.Builder(this)
				.setTitle(getString(R.string.http_download))
				.setView(httpInputView)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					@TargetApi(Build.VERSION_CODES.HONEYCOMB)
					public void onClick(DialogInterface dialog, int whichButton) {

						EditText txtUrl = (EditText)httpInputView.findViewById(R.id.http_edit);
						String inputUrl = txtUrl.getText().toString().trim();
						if (!(URLUtil.isValidUrl(inputUrl)) || inputUrl.equals("http://")) {
							Toast.makeText(FileOpenActivity.this, getString(R.string.http_error_url), Toast.LENGTH_LONG).show();
						} else {
							// The chosen option is stored before addUrl runs, since addUrl reads
							// selectedDownloadOption; neither file nor link means open-only.
							if (rbFile.isChecked()) {
								setDownloadOption(rbFile.getId());
							} else if (rbLink.isChecked()) {
								setDownloadOption(rbLink.getId());
							} else {
								setDownloadOption(rbView.getId());
							}
							
							CheckBox chkAfterOpen = (CheckBox)httpInputView.findViewById(R.id.chkAfterOpen);
							addUrl(inputUrl, chkAfterOpen.isChecked());
						}
					}
				})
				.setNegativeButton(R.string.cancel, null)
				.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
					}
				})
				.create();
		}
		// Asks for the name the download will be saved under, prefilled with filename. Blank
		// input, a forbidden character (slash, comma, semicolon, colon, asterisk, question mark,
		// quotes, angle brackets, pipe or backslash) or a leading dot reopens the dialog. Example:
		// "a:b.pdf" and ".pdf" are refused, "notes.txt" is accepted.
		case DIALOG_FILE_NENAME: {
			final View fileExistRenameView = factory.inflate(R.layout.file_rename, null);
			txtNewName = (EditText)fileExistRenameView.findViewById(R.id.txt_newname);
			txtNewName.setText(filename);
			txtNewName.selectAll();
			txtNewName.clearFocus();
			txtNewName.requestFocus();

			return new AlertDialog.Builder(this)
				.setTitle(getString(R.string.menu_rename))
				.setView(fileExistRenameView)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int w) {
						EditText newFilename = (EditText)fileExistRenameView.findViewById(R.id.txt_newname);
						String inputNewname = newFilename.getText().toString().trim();
						if(inputNewname.equalsIgnoreCase("")) {
							Toast.makeText(FileOpenActivity.this, getString(R.string.http_input_name), Toast.LENGTH_SHORT).show();
							removeDialog(DIALOG_FILE_NENAME);
							showDialog(DIALOG_FILE_NENAME);
						} else if (!(inputNewname.matches("^[^/,;:*?\"'<>|]+$")) || inputNewname.startsWith(".") || inputNewname.contains("\\")) {
							Toast.makeText(FileOpenActivity.this, getString(R.string.err_FILENAME), Toast.LENGTH_SHORT).show();
							removeDialog(DIALOG_FILE_NENAME);
							showDialog(DIALOG_FILE_NENAME);
						} else {
							// An unsupported extension keeps the typed name in filename so the
							// reopened dialog shows it again.
							if (FileOpenActivity.checkExt(inputNewname)) {
								httpFile.saveAs(inputNewname);
								removeDialog(DIALOG_FILE_NENAME);
								addHttpFile();
							} else {
								filename = inputNewname;
								Toast.makeText(FileOpenActivity.this, getString(R.string.err_UNSUPPORTED_TYPE), Toast.LENGTH_SHORT).show();
								removeDialog(DIALOG_FILE_NENAME);
								showDialog(DIALOG_FILE_NENAME);
							}
						}
					}
				}) 
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int w) {
						// Cancel and back both close the download and continue the link queue.
						httpFile.close();
						httpFile = null;
						removeDialog(DIALOG_FILE_NENAME);
						addNextUrl();	//next http add
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						httpFile.close();
						httpFile = null;
						removeDialog(DIALOG_FILE_NENAME);
						addNextUrl();	//next http add
					}
					
				})
				.create();
		}
        // Progress dialog shown and removed through displayHandler messages.
        case DIALOG_PROGRESS: {
            ProgressDialog dialog = new ProgressDialog(this);
            dialog.setMessage(getString(R.string.alert_login_progress));
            dialog.setIndeterminate(true);
            dialog.setCancelable(true);
            return dialog;
        }
        // Creates a folder in mCurDir. A blank name reopens the dialog; an existing folder gives a
        // toast, and a failed mkdir, including when a file already has the name, gives the failure
        // toast. On success the list reloads and scrolls to the new entry.
        case DIALOG_NEWFOLDER: {
        	final View newFolderView = factory.inflate(R.layout.new_folder, null);
        	
        	EditText newFolder = (EditText)newFolderView.findViewById(R.id.nfolder_name);
        	newFolder.clearFocus();
        	newFolder.requestFocus();

		   	return new AlertDialog.Builder(this)
		   		.setTitle(getString(R.string.file_newfolder))
		   		.setView(newFolderView)
		   		.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
		   			@Override
		   			public void onClick(DialogInterface dialog, int w) {
		   				String nfolder = ((EditText)newFolderView.findViewById(R.id.nfolder_name)).getText().toString().trim();
		   				if (nfolder.length() == 0) {
		   					Toast.makeText(FileOpenActivity.this, getString(R.string.newfolder_message), Toast.LENGTH_LONG).show();
		   					removeDialog(DIALOG_NEWFOLDER);
		   					showDialog(DIALOG_NEWFOLDER);
		   					return;
		   				}
		   				
		   				File newFilePath = new File(mCurDir + '/' + nfolder);
		   				if (newFilePath.isDirectory() == false) {
		   					if (newFilePath.mkdir()) {
		   						Toast.makeText(FileOpenActivity.this, getString(R.string.newfolder_sucess_message), 
		   								Toast.LENGTH_LONG).show();
		   						refreshList();
		   						mListView.setSelection(FileOpenActivity.this.dirs.lastIndexOf(nfolder));
						   	}
		   					else {
		   						Toast.makeText(FileOpenActivity.this, getString(R.string.newfolder_fail_message), 
		   								Toast.LENGTH_LONG).show();
		   					}
	   					}
		   				else {
		   					Toast.makeText(FileOpenActivity.this, getString(R.string.newfolder_exist), 
		   							Toast.LENGTH_LONG).show();
		   				}
		   			}
		   		}) 
		   		.setNegativeButton(R.string.cancel, null)
		   		.setOnCancelListener(new DialogInterface.OnCancelListener() {
					
					@Override
					public void onCancel(DialogInterface dialog) {
					}
				})
		   		.create();
       }
      // Renames the row in filename inside mCurDir. Only the part before the last dot is
      // preselected, e.g. "report.pdf" selects "report"; a name with no dot, or only a leading
      // one, selects everything.
      case DIALOG_RENAME: {
		  final View renameView = factory.inflate(R.layout.file_rename, null);

		  txtNewName = (EditText)renameView.findViewById(R.id.txt_newname);
		  txtNewName.setText(filename);
		  txtNewName.clearFocus();
		  txtNewName.requestFocus();

		  if(txtNewName.getText().toString().lastIndexOf('.')>0) {
			  txtNewName.setSelection(0, txtNewName.getText().toString().lastIndexOf('.'));
		  } else {
			  txtNewName.selectAll();
		  }

		  AlertDialog alert = new AlertDialog.Builder(this)
		  .setTitle(getString(R.string.file_rename))
		  .setView(renameView)
		  .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			  @Override
			  public void onClick(DialogInterface dialog, int w) {
				  String nfolder = ((EditText) renameView.findViewById(R.id.txt_newname)).getText().toString().trim();
				  if (nfolder.equalsIgnoreCase("")) {
					  Toast.makeText(FileOpenActivity.this, getString(R.string.http_input_name), Toast.LENGTH_SHORT).show();
					  removeDialog(DIALOG_RENAME);
					  showDialog(DIALOG_RENAME);
				  } else {
				 	 if (!(nfolder.matches("^[^/,;:*?\"'<>|]+$")) || nfolder.startsWith(".") || nfolder.contains("\\")) {
						Toast.makeText(FileOpenActivity.this, getString(R.string.err_FILENAME), Toast.LENGTH_SHORT).show();
						removeDialog(DIALOG_RENAME);
						showDialog(DIALOG_RENAME);
				  	} else {
					    // The same name rules as the download dialog apply; an existing target is
					    // refused with its name in the message and nothing is renamed.
					    File newFilepath = new File(mCurDir + '/' + nfolder);
						File curFile = new File(mCurDir + '/' + filename);
						if ( newFilepath.exists() == false ) {
							if (curFile.renameTo(newFilepath)) {
								Toast.makeText(FileOpenActivity.this, getString(R.string.rename_sucess_message),
										Toast.LENGTH_LONG).show();
								refreshList();
								mListView.setSelection(FileOpenActivity.this.dirs.lastIndexOf(nfolder));
							} else {
								Toast.makeText(FileOpenActivity.this, getString(R.string.rename_fail_message),
										Toast.LENGTH_LONG).show();
							}
						}
						else {
							Toast.makeText(FileOpenActivity.this, String.format(getString(R.string.rename_exist), nfolder), 
									Toast.LENGTH_LONG).show();
						}
						removeDialog(DIALOG_RENAME);
					}
				  }
			  }
		  }) 
		  .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			  @Override
			  public void onClick(DialogInterface dialog, int w) {
				  removeDialog(DIALOG_RENAME);
			  }
		  })
		  .setOnCancelListener(new DialogInterface.OnCancelListener() {          
			  @Override
			  public void onCancel(DialogInterface dialog) {
				  removeDialog(DIALOG_RENAME);
			  }
			  
		  })
		  .create();
		  // Forces the soft keyboard open so the preselected name can be typed over at once.
		  alert.getWindow().setSoftInputMode (WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);	
		  return alert;
	  }
      // Deletes the row at selectedIndex, set by the popup's delete button. A folder's children
      // are removed last-listed first, with their link rows, before the folder itself.
      case DIALOG_DELETE: {
    	  return new AlertDialog.Builder(this)
    	  .setTitle(getString(R.string.file_delete))
    	  .setMessage(getString(R.string.q_delete))
    	  .setPositiveButton(getString(R.string.ok) , new DialogInterface.OnClickListener() {
			  @Override
			  public void onClick(DialogInterface dialog, int which) {
				  File deleteFile = new File(mCurDir + '/' + dirs.get(selectedIndex));
				  if(deleteFile.isFile()) {
					  deleteFile.delete();
					  urlDB.deleteLinkFileItem(mCurDir + '/' + dirs.get(selectedIndex));
				  } else {
					  ArrayList<File> childFiles = FileUtils.getFileList(deleteFile);
					  for(int i=childFiles.size()-1; i>=0; i--) {
						  urlDB.deleteLinkFileItem(childFiles.get(i).getAbsolutePath());
						  childFiles.get(i).delete();

					  }
					  deleteFile.delete();
				  }
				  refreshList();
				  mListView.setSelection(selectedIndex);
				  selectedIndex = 0;
				  Toast.makeText(FileOpenActivity.this, getString(R.string.delete_success_message), Toast.LENGTH_LONG).show();
			  }
    	  })
    	  .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
			  @Override
			  public void onClick(DialogInterface dialog, int which) {
			  }
			  
    	  })
    	  .create();
      }
      // Legacy search entry; a non-blank word starts filtering, a blank one leaves the list as it
      // was.
      case DIALOG_SEARCH: {
    	  	  final View searchView  = factory.inflate(R.layout.dialog_search, null);
		      EditText searchEditText = (EditText)searchView.findViewById(R.id.search_edit);
		      searchEditText.clearFocus();
		      searchEditText.requestFocus();

    	  return new AlertDialog.Builder(this)
    	  .setTitle(getString(R.string.file_search))
    	  .setView(searchView )
		    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {                      
		        @Override
		        public void onClick(DialogInterface dialog, int w) {
		        	String inputSearch = ((EditText)searchView.findViewById(R.id.search_edit)).getText().toString().trim();
		        	if(!inputSearch.equals("")){
		        		mSearchWord = inputSearch;
		        		refreshList();
		        	}
		        	removeDialog(DIALOG_SEARCH);
		        }
		    }) 
		    .setNegativeButton(R.string.cancel, null)
		    .setOnCancelListener(new DialogInterface.OnCancelListener() {
		        @Override
		        public void onCancel(DialogInterface dialog) {
		          removeDialog(DIALOG_SEARCH);
		          return;
		        }
		    })
		    .create();
      }
		}
		return null;
	}
	
	/**
	 * Lets code running off the main thread post toasts and progress changes; created on the main
	 * thread with the activity, so messages run there.
	 */
	Handler displayHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case UI_TOAST:
				String message = (String)msg.obj;
				Toast.makeText(FileOpenActivity.this, message, Toast.LENGTH_SHORT).show();
				break;
			case UI_SHOW_PROGRESS:
				showDialog(DIALOG_PROGRESS);
				break;
			case UI_HIDE_PROGRESS:
				removeDialog(DIALOG_PROGRESS);
				break;
			}
		}
		
	};

	static final int UI_TOAST = 1;
	static final int UI_SHOW_PROGRESS = 2;
	static final int UI_HIDE_PROGRESS = 3;

	/**
	 * Resets the row button to its start label through runOnUiThread and queues the error toast
	 * through the handler, so it can be called from any thread.
	 */
	@Override
	public void onHttpConnentionError(final String strUrl, IOException e) {
		Message message = new Message();
		message.what = UI_TOAST;
		message.obj = getString(R.string.err_fail_downloading);

    	final DalrinexHttpFile failedFile = urls.get(strUrl);

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Button button = failedFile.getButton();
				if ( button != null ) {
					button.setText(getString(R.string.http_start));
				}
			}
		});

		displayHandler.sendMessage(message);
	}

	/**
	 * Replaces the URL row with the saved file name at the same position, e.g. a URL at row 7
	 * becomes the file at row 7, with its protected flag inserted at the same index. The map entry
	 * and database row are then removed; if the download was set to open afterwards, it opens
	 * using the same login rules as a row tap.
	 */
	@Override
	public void onDownloadComplete(String strUrl, final String strFilename, boolean isDRM) {
		int index = adapter.getPosition(strUrl);
		adapter.remove(strUrl);
		
		DalrinexHttpFile item = urls.get(strUrl);
		boolean isFileDRM = isDRMFile(strFilename);
		if (index != -1) {
			dirs.add(index, strFilename);
			isDRMFileList.add(index, isFileDRM);
		}
		String filePath = item.getFilePath();
		boolean isAfterOpen = item.getAfterOpen();
		urls.remove(strUrl);
		urlDB.deleteItem(strUrl);
		
		if ( isAfterOpen) { 
			selectedIndex = index;
			
			if(app.getAuth() == null && !isFileDRM) {
				currentFilePath = filePath;
				Intent intent = new Intent(FileOpenActivity.this, Bootstraper.class);
				intent.putExtra("bootstrap_type", 0);
				intent.putExtra("from_filelist", true);
				intent.putExtra("key_fileTitle", strFilename);
				intent.putExtra("key_filename", filePath);
				intent.putExtra("is_http_down", false);
				isBackground = false;
				FileOpenActivity.this.startActivityForResult(intent, 0);
			}
			else {
				openFile(strFilename, filePath);
			}
		}
	}

	/**
	 * For downloads completed into memory, the URL row is removed but no file row is added, and
	 * the viewer receives the memory handle and size.
	 */
	@Override
	public void onDownloadComplete(String strUrl, String strFilename, long memoryFileHandle,long memoryFileSize) {
		int index = adapter.getPosition(strUrl);
		adapter.remove(strUrl);
		
		DalrinexHttpFile item = urls.get(strUrl);
		String filePath = item.getFilePath();
		boolean isAfterOpen = item.getAfterOpen();
		mOpenLinkURL = strUrl;// LinkFile URL
		urls.remove(strUrl);
		urlDB.deleteItem(strUrl);
		
		if ( isAfterOpen) {
			openFile(strFilename, filePath, memoryFileHandle, memoryFileSize);
		}
	}
	
	/**
	 * Starts the viewer for a stored file. In scheme mode it also passes the server, login and
	 * delete-after details and the download option from the launch URI.
	 */
	public void openFile(String filename, String filepath) {
		Intent intent = new Intent(this, Bootstraper.class);
		intent.putExtra("key_fileTitle", filename);
		intent.putExtra("bootstrap_type", 0);
		intent.putExtra("key_filename", filepath);
		intent.putExtra("from_filelist", false);
		if (mDalrinexViewPlus != null) {
			
			intent.putExtra("isSchemeURL", true);
			if(mDalrinexViewPlus.getFMGName() != null){
				intent.putExtra("server_url", mDalrinexViewPlus.getFMGUrl());
				intent.putExtra("server_name", mDalrinexViewPlus.getFMGName());
			}
			if(mDalrinexViewPlus.getUserId() != null){
				intent.putExtra("login_passed", true);
				intent.putExtra("userId", mDalrinexViewPlus.getUserId());
				intent.putExtra("authInfo", mDalrinexViewPlus.getAuthInfo());
				intent.putExtra("authType", mDalrinexViewPlus.getAuthType());
				if(mDalrinexViewPlus.getOfflineAuth()!= null){
					intent.putExtra("offLineAuth", mDalrinexViewPlus.getOfflineAuth());
				}
			}
			if(mDalrinexViewPlus.isAfterDelete()){
				intent.putExtra("mIsAfterDelete", mDalrinexViewPlus.isAfterDelete());
			}
			if(mDalrinexViewPlus.getSaveFile() != 0) {
				intent.putExtra("mIsSchemeDownloadOption", mDalrinexViewPlus.getSaveFile());
			}
		}
		
		startActivity(intent);
	}
	
	/**
	 * for LinkFile 
	 */
	public void openFile(String filename, String filepath, long memoryFileHandle,long memoryFileSize){
		Intent intent = new Intent(FileOpenActivity.this, Bootstraper.class);
		intent.putExtra("key_fileTitle", filename);
		intent.putExtra("key_filename", filepath);
		intent.putExtra("from_filelist", false);
		intent.putExtra("is_http_down", true);
		intent.putExtra("memoryFileHandle", memoryFileHandle);
		intent.putExtra("memoryFileSize", memoryFileSize);
		intent.putExtra("linkFileUrl", mOpenLinkURL);
		
		if (mDalrinexViewPlus != null) {
			intent.putExtra("isSchemeURL", true);
			if(mDalrinexViewPlus.getFMGName() != null){
				intent.putExtra("server_url", mDalrinexViewPlus.getFMGUrl());
				intent.putExtra("server_name", mDalrinexViewPlus.getFMGName());
			}
			if(mDalrinexViewPlus.getUserId() != null){
				intent.putExtra("login_passed", true);
				intent.putExtra("userId", mDalrinexViewPlus.getUserId());
				intent.putExtra("authInfo", mDalrinexViewPlus.getAuthInfo());
				intent.putExtra("authType", mDalrinexViewPlus.getAuthType());
				if( mDalrinexViewPlus.getOfflineAuth()!= null){
					intent.putExtra("offLineAuth", mDalrinexViewPlus.getOfflineAuth());
				}
			}
			if(mDalrinexViewPlus.isAfterDelete()){
				intent.putExtra("mIsAfterDelete", mDalrinexViewPlus.isAfterDelete());
			}
			if(mDalrinexViewPlus.getSaveFile() != 0) {
				intent.putExtra("mSchemeDownloadOption", mDalrinexViewPlus.getSaveFile());
			}
		}
		
		FileOpenActivity.this.startActivity(intent);
	}
		
	/**
	 * Turns the launch URI into a URL or local path. The intent's data is cleared first, so a
	 * second call on the same intent returns null. The custom scheme yields the URL it carries,
	 * file: yields the path, and other URIs are resolved through the content resolver.
	 */
	private String getOpenFilePath(Intent data)
			throws NotFoundParameterException, UnsupportedEncodingException {
		Uri uri = data.getData();
		if(uri == null)	//Launch by Android Launcher Icon.
			return null;
		data.setData(null);
		if (uri.getScheme().equals("fasooviewplus")) {
			mDalrinexViewPlus = new DalrinexViewPlus(uri);
			return mDalrinexViewPlus.getHttpUrl();
		} else if ( uri.getScheme().equals("file")) {
			Log.d(getString(R.string.app_name),"uri.getPath()========== " + uri.getPath() );

			return uri.getPath();
		} else {
			String path = null;
			try {
				Cursor cr =
						getContentResolver().query(uri, null, null, null, null);
				int columnCount;
				if ( cr != null ) {
					if (cr.moveToFirst()) {
						do {
							columnCount = cr.getColumnCount();
							for (int i=0; i < columnCount; i++) {
								String columnName = cr.getColumnName(i);
								if (columnName != null) {
									if(columnName.equalsIgnoreCase("_data")) {
										path = cr.getString(cr.getColumnIndex(columnName));
										if ( path == null || path.startsWith("content://")) {
											path = null;
											break;
										}
										Log.d(getString(R.string.app_name), "cr query(_data) from uri ========== " + path );
									}
								}
							} 
						} while (cr.moveToNext());
					}
				}
			} catch (SecurityException e) {
				Log.d("Dalrinex View", "(SecurityException) : " + e.getMessage());
			}
			
			// When no usable path is found, the content is copied through a 1 KB buffer into a
			// temp file in the cache directory and that file's path is returned.
			if (path == null) { // not found path by Cursor
				File tempCopyFile = null;
				InputStream i = null;
				FileOutputStream out = null;
				try {
					i = this.getContentResolver().openInputStream(uri);
					if (i == null) return null;
					
					File cacheDir = this.getCacheDir();
					if (!cacheDir.exists()) {
						cacheDir.mkdir();
					}
					tempCopyFile = File.createTempFile("download", ".tmp", cacheDir);
					out = new FileOutputStream(tempCopyFile);
					byte[] buff = new byte[1024];
					int len = 0;
					while((len = i.read(buff)) > 0) {
					    out.write(buff, 0, len);
					}
				}
				catch(IOException e) {
					if (tempCopyFile != null) {
						Log.d("Dalrinex View", "ERROR copy file : " + tempCopyFile.getAbsolutePath());
					}
					Log.d("Dalrinex View", "ERROR while onCreate  " + e.toString());
				}
				finally {
					try {
						if (out != null) {
							out.close();
						}
						if (i != null) {
							i.close();
						}
					} catch (IOException e) {
					}
				}

				if (tempCopyFile != null) {
					path = tempCopyFile.getAbsolutePath();	//Copied temp file
				}
				Log.d(getString(R.string.app_name), "Temp file ==========" + path);
			}
			return path;
		}
	}

	/**
	 * Remeasures the width and closes any row popup, whose position was computed for the old
	 * layout.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    DisplayMetrics dm = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(dm);
	    deviceWidth = dm.widthPixels;
		View curOption = findViewById(R.id.optionFrame);
		mFrame.removeView(curOption);
		if (currentOptionButton != null) {
			Drawable drawable = getResources().getDrawable(R.drawable.arrow_down);
			currentOptionButton = null;
		}
		super.onConfigurationChanged(newConfig);
	}
	
	public float getDisplayMetricsDensity() {
		return getResources().getDisplayMetrics().density;
	}
	
	/**
	 * Converts a dp value to pixels, rounding to nearest: 7 at density 1.5 gives 10.5 + 0.5 = 11.
	 * At density 1 the value is returned unchanged.
	 */
	public int getPixel(int value) {
		float density = getDisplayMetricsDensity();
		if (density != 1.0f) return (int)(value * density +0.5);
		else return value;
	}

	public static int getSelectedDownloadOption() {
		return selectedDownloadOption;
	}
	
	/**
	 * Maps a radio button id from the URL dialog to an option and stores it in both the
	 * application and the static field; an unknown id changes neither.
	 */
	public void setDownloadOption(int resId) {
		DalrinexApplication app = (DalrinexApplication)getApplicationContext();
		switch(resId) {
		case R.id.radioDownloadOptionFile:
			app.setDownloadOption(DOWNLOAD_SAVE_FILE);
			selectedDownloadOption = DOWNLOAD_SAVE_FILE;
			break;
		case R.id.radioDownloadOptionLink:
			app.setDownloadOption(DOWNLOAD_SAVE_LINK);
			selectedDownloadOption = DOWNLOAD_SAVE_LINK;
			break;
		case R.id.radioDownloadOptionOpen:
			app.setDownloadOption(DOWNLOAD_READ);
			selectedDownloadOption = DOWNLOAD_READ;
			break;
		}
	}

	/**
	 * Picks the search or full listing depending on whether mSearchWord is set.
	 */
	private void refreshList() {
		if (mSearchWord == null) {
			updateFileList();
		} else {
			searchFileList();
		}
	}

	/**
	 * If the property manager or device cannot be created, nothing happens. When the device
	 * reports a changed id, every license is deleted and the application records the change and
	 * the previous id.
	 */
	private void checkChangeDeviceID() {
		PropertyManager propertyManager;
		try {
			propertyManager = PropertyManager.getInstance(getApplicationContext());
		} catch (NotSupportArtModeException e) {
			return;
		}
		Device device;
		try {
			device = new Device(this, propertyManager);
		} catch (DeviceIdNullException e) {
			return;
		}
		if (device.getChagneDevice()) {
			Log.i(getString(R.string.app_name), "Device id has changed. delete all license files");
			LicenseManager.deleteAllLicense(propertyManager);
			DalrinexApplication app = (DalrinexApplication)getApplication();
			app.setIsChangeDeviceID(true);
			app.setBeforeDeviceID(device.getBeforeDeviceId());
		}
	}

	/**
	 * Fragment form of the URL input view, prefilling the field when the clipboard text starts
	 * with http.
	 */
	public static class UrlDialog extends DialogFragment {
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View httpInputView = inflater.inflate(R.layout.file_httpinput, null);
			EditText txtUrl = (EditText)httpInputView.findViewById(R.id.http_edit);
			txtUrl.clearFocus();
			txtUrl.requestFocus();
			android.text.ClipboardManager clipBoard = (android.text.ClipboardManager)
					getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
			if (clipBoard.getText() != null) {
				String pasteText = clipBoard.getText().toString();
				if (pasteText.startsWith("http")) {
					txtUrl.setText(pasteText);
				}
			}
			return httpInputView;
		}
	}

		/**
		 * getCount and getItem read the outer dirs field on each call rather than the list handed
		 * to the constructor, so they follow the current list.
		 */
		class FileOpenAdapter extends ArrayAdapter<String> {
			
			private LayoutInflater mInflater;
			
			public FileOpenAdapter(Context context, int textViewResourceId,
					List<String> objects) {
				super(context, textViewResourceId, objects);
				mInflater = LayoutInflater.from(context);
			}
			
			@Override
			public int getCount() {
				return dirs.size();
			}

			@Override
			public String getItem(int curPosition) {
				return dirs.get(curPosition);
			}
			
			@Override
			public long getItemId(int position) {
				return position;
			}
			
			@Override
			public int getViewTypeCount() {
				// Two view types, plain file rows and download rows.
				return 2; //0:normal 1:download
			}
			
			/**
			 * Picks an icon from the extension after the last dot, lowercased; e.g. "a.JPG" gives
			 * the jpg icon, and an unknown extension or no dot gives the generic one.
			 */
			public Bitmap selectIcon(String fileName) {
				String iconName = "";
				int lastDot = fileName.lastIndexOf('.');
				if ( lastDot >= 0 ) {
					iconName= fileName.substring(lastDot).toLowerCase();
					if (iconName.compareTo(".doc") == 0 ) return mIconDOC;
					else if (iconName.compareTo(".docx") == 0 ) return mIconDOCX;
					else if (iconName.compareTo(".xls") == 0 ) return mIconXLS;
					else if (iconName.compareTo(".xlsx") == 0 ) return mIconXLSX;
					else if (iconName.compareTo(".ppt") == 0 ) return mIconPPT;
					else if (iconName.compareTo(".pptx") == 0 ) return mIconPPTX;
					else if (iconName.compareTo(".pdf") == 0 ) return mIconPDF;
					else if (iconName.compareTo(".hwp") == 0 ) return mIconHWP;
					else if (iconName.compareTo(".txt") == 0 ) return mIconTXT;
					else if (iconName.compareTo(".dot") == 0 ) return mIconDOT;
					else if (iconName.compareTo(".dotx") == 0 ) return mIconDOTX;
					else if (iconName.compareTo(".xltx") == 0 ) return mIconXLTX;
					else if (iconName.compareTo(".csv") == 0 ) return mIconCSV;
					else if (iconName.compareTo(".pps") == 0 ) return mIconPPS;
					else if (iconName.compareTo(".ppsx") == 0 ) return mIconPPSX;
					else if (iconName.compareTo(".pot") == 0 ) return mIconPOT;
					else if (iconName.compareTo(".potx") == 0 ) return mIconPOTX;
					else if (iconName.compareTo(".asc") == 0 ) return mIconASC;
					else if (iconName.compareTo(".gif") == 0 ) return mIconGIF;
					else if (iconName.compareTo(".bmp") == 0 ) return mIconBMP;
					else if (iconName.compareTo(".wbmp") == 0 ) return mIconWBMP;
					else if (iconName.compareTo(".jpg") == 0 ) return mIconJPG;
					else if (iconName.compareTo(".jpeg") == 0 ) return mIconJPEG;
					else if (iconName.compareTo(".png") == 0 ) return mIconPNG;
					else if (iconName.compareTo(".wmf") == 0 ) return mIconWMF;
					else if (iconName.compareTo(".emf") == 0 ) return mIconEMF;
					else if (iconName.compareTo(".tiff") == 0 ) return mIconTIFF;
					else return mIconETC;
				}
				else return mIconETC;
			}

			/**
			 * Same mapping as selectIcon, returning the protected-file variants.
			 */
			public Bitmap selectDRMIcon(String fileName) {
				String iconName = "";
				int lastDot = fileName.lastIndexOf('.');
				if ( lastDot >= 0 ) {
					iconName= fileName.substring(lastDot).toLowerCase();
					if (iconName.compareTo(".doc") == 0 ) return mIconDOCdrm;
					else if (iconName.compareTo(".docx") == 0 ) return mIconDOCXdrm;
					else if (iconName.compareTo(".xls") == 0 ) return mIconXLSdrm;
					else if (iconName.compareTo(".xlsx") == 0 ) return mIconXLSXdrm;
					else if (iconName.compareTo(".ppt") == 0 ) return mIconPPTdrm;
					else if (iconName.compareTo(".pptx") == 0 ) return mIconPPTXdrm;
					else if (iconName.compareTo(".pdf") == 0 ) return mIconPDFdrm;
					else if (iconName.compareTo(".hwp") == 0 ) return mIconHWPdrm;
					else if (iconName.compareTo(".txt") == 0 ) return mIconTXTdrm;
					else if (iconName.compareTo(".dot") == 0 ) return mIconDOTdrm;
					else if (iconName.compareTo(".dotx") == 0 ) return mIconDOTXdrm;
					else if (iconName.compareTo(".xltx") == 0 ) return mIconXLTXdrm;
					else if (iconName.compareTo(".csv") == 0 ) return mIconCSVdrm;
					else if (iconName.compareTo(".pps") == 0 ) return mIconPPSdrm;
					else if (iconName.compareTo(".ppsx") == 0 ) return mIconPPSXdrm;
					else if (iconName.compareTo(".pot") == 0 ) return mIconPOTdrm;
					else if (iconName.compareTo(".potx") == 0 ) return mIconPOTXdrm;
					else if (iconName.compareTo(".asc") == 0 ) return mIconASCdrm;
					else if (iconName.compareTo(".gif") == 0 ) return mIconGIFdrm;
					else if (iconName.compareTo(".bmp") == 0 ) return mIconBMPdrm;
					else if (iconName.compareTo(".wbmp") == 0 ) return mIconWBMPdrm;
					else if (iconName.compareTo(".jpg") == 0 ) return mIconJPGdrm;
					else if (iconName.compareTo(".jpeg") == 0 ) return mIconJPEGdrm;
					else if (iconName.compareTo(".png") == 0 ) return mIconPNGdrm;
					else if (iconName.compareTo(".wmf") == 0 ) return mIconWMFdrm;
					else if (iconName.compareTo(".emf") == 0 ) return mIconEMFdrm;
					else if (iconName.compareTo(".tiff") == 0 ) return mIconTIFFdrm;
					else return mIconETCdrm;
				}
				else return mIconETCdrm;
			}

			
			/**
			 * Download rows are inflated fresh each time and tagged "http"; plain rows reuse
			 * convertView through a ViewHolder unless it was a download row, so neither kind is
			 * rebound as the other.
			 */
			@Override
			public View getView(final int curPosition, View convertView, ViewGroup parent) {
				if (dirs.get(curPosition).startsWith("http://") ||
						dirs.get(curPosition).startsWith("https://") ||
						urls.get(dirs.get(curPosition)) != null) {
					DalrinexHttpFile curItem;
					View curView  = mInflater.inflate(R.layout.file_download, null);
					TextView text = (TextView)curView.findViewById(R.id.text);
					TextView time = (TextView)curView.findViewById(R.id.time);
					Button btnDown = (Button)curView.findViewById(R.id.fd_down);
					ImageView imgIcon = (ImageView)curView.findViewById(R.id.icon);
					ProgressBar progBar = (ProgressBar)curView.findViewById(R.id.prog);
					CheckBox cbCheck = (CheckBox)curView.findViewById(R.id.check);

					curItem = urls.get(dirs.get(curPosition));
					text.setText(curItem.getFilename());
					imgIcon.setImageBitmap(selectIcon(curItem.getFilename()));
					progBar.setMax(100);
					curView.setTag("http");
					// Binds this row's progress bar, time text and button to the download so its
					// updates appear here; each redraw rebinds the newest views.
					curItem.setProgressiveBar(progBar);
					curItem.setTimeTextview(time);
					curItem.setButton(btnDown);

					//Delete mode
					final DalrinexHttpFile http = curItem;
					final String httpUrl = dirs.get(curPosition);
					if(mIsDeleteMode) {
						cbCheck.setVisibility(View.VISIBLE);

					} else {
						cbCheck.setVisibility(View.GONE);
					}
					if (curItem.isStarted()) {
						btnDown.setText(getString(R.string.http_stop));
					} else {
						btnDown.setText(getString(R.string.http_start));
					}
					// Stopping a running download in scheme mode with delete-after discards it and
					// finishes the screen; otherwise it stops and clears its open-after flag.
					// Starting sets the flag, so the file opens when the download completes.
					btnDown.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Button curBtn = (Button)v;
							if (http.isStarted()) {
								if(mDalrinexViewPlus != null && mDalrinexViewPlus.isAfterDelete()) {
									http.stop();
									new File(http.getTempPath()).delete();
									urls.remove(httpUrl);
									urlDB.deleteItem(httpUrl);
									dirs.remove(curPosition);
									finish();
								} else {
									curBtn.setText(getString(R.string.http_start));
									http.setAfterOpen(false);
									urls.put(dirs.get(curPosition), http);
									http.stop();

								}
								mDalrinexViewPlus = null;
							}
							else {
								curBtn.setText(getString(R.string.http_stop));
								http.setAfterOpen(true);
								urls.put(dirs.get(curPosition), http);
								http.start();
							}
						}
					});
					// A download flagged to open afterwards but not yet running starts when its
					// row is drawn; this is how a download added through addCurrentHttpFile begins
					// once the list is rebuilt.
					if ( !curItem.isStarted() && curItem.getAfterOpen()) {
						btnDown.setText(getString(R.string.http_stop));
						curItem.start();
					}

					// Manage mode shows the checkbox and selection color and hides the start/stop
					// button.
					if (mIsDeleteMode) {
						cbCheck.setVisibility(View.VISIBLE);
						boolean isChecked = ((ListView)parent).isItemChecked(curPosition);
						cbCheck.setChecked(isChecked);

						if (isChecked) curView.setBackgroundColor(COLOR_SELETED);
						else curView.setBackgroundColor(COLOR_NON_SELETED);
						btnDown.setVisibility(View.GONE);
					}
					return curView;
				}else {
					View curView = null;
					ViewHolder holder;
					// Download views carry a String tag instead of a ViewHolder, so they cannot be
					// reused here.
					if ( convertView == null || convertView.getTag().equals("http")) {
						curView = mInflater.inflate(R.layout.fileitem, null);
						holder = new ViewHolder();
						holder.mFileName = (TextView)curView.findViewById(R.id.text);
						holder.mTime = (TextView)curView.findViewById(R.id.time);
						holder.mSize = (TextView)curView.findViewById(R.id.size);
						holder.mIcon = (ImageView)curView.findViewById(R.id.icon);
						holder.mCheck = (CheckBox)curView.findViewById(R.id.check);
						holder.mButton = (ImageButton)curView.findViewById(R.id.item_button);
						curView.setTag(holder);
					}
					else {
						curView = convertView;
						holder = (ViewHolder)curView.getTag();
					}
					
					String curFile = dirs.get(curPosition);
					holder.mFileName.setText(curFile);
					
					// The ".." row shows only its icon and name.
					if (curFile.compareTo("..") == 0) {
						//Back
						holder.mIcon.setImageBitmap(mIconRoot);
						
						holder.mTime.setVisibility(View.GONE);
						holder.mSize.setVisibility(View.GONE);
						holder.mCheck.setVisibility(View.GONE);
						holder.mButton.setVisibility(View.GONE);
					}
					else {
						String filePath = mCurDir + "/" + curFile;
						File file = new File(filePath);
						
						// The checkbox mirrors the list view's checked state, since recycled views
						// may carry another row's state.
						if (mIsDeleteMode) {
							//If it's not a download item
							holder.mCheck.setVisibility(View.VISIBLE);
							boolean isChecked = ((ListView)parent).isItemChecked(curPosition);
							holder.mCheck.setChecked(isChecked);

							if (isChecked) curView.setBackgroundColor(COLOR_SELETED);
							else curView.setBackgroundColor(COLOR_NON_SELETED);
							holder.mButton.setVisibility(View.GONE);
						}
						else {
							curView.setBackgroundColor(COLOR_NON_SELETED);
							holder.mButton.setVisibility(View.VISIBLE);
							holder.mButton.setFocusable(false);
							final View cur = curView;
							// Opens the row's popup menu as an overlay in mFrame.
							holder.mButton.setOnClickListener(new View.OnClickListener() {
								
								@Override
								@TargetApi(Build.VERSION_CODES.HONEYCOMB)
								public void onClick(final View v) {
									int layout = R.layout.option_menu;
									// Protected files on screens 480 px wide or less use the
									// alternative option_menu2 layout.
									if (isDRMFileList != null &&
											isDRMFileList.get(curPosition) &&
											deviceWidth <= 480) {
										layout = R.layout.option_menu2;
									}
									// Only one popup at a time; it is closed by tapping its frame
									// or by the actions that clear currentOptionButton.
									if (currentOptionButton != null) {
										return;
									}
									
									currentOptionButton = (ImageButton)v;

									getResources().getDrawable(R.drawable.arrow_up);
									mOption = mFactory.inflate(layout, null);
									mFrame.addView(mOption);
									mOption.invalidate();
									FrameLayout frame = (FrameLayout)findViewById(R.id.optionFrame);
									frame.setClickable(true);
									frame.setOnClickListener(new View.OnClickListener() {										
										@Override
										public void onClick(View v) {
											Drawable drawable = getResources().getDrawable(R.drawable.arrow_down);
											currentOptionButton = null;
											mFrame.removeView(mOption);
										}
									});

									FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
																		
									Rect converting = new Rect();
									currentOptionButton.getGlobalVisibleRect(converting);
									
									Rect parent = new Rect();
									mListView.getGlobalVisibleRect(parent);

									// Popup offset inside the frame: button top relative to the
									// list top, plus the path bar height and half the button.
									// Example: button top 400, list top 200, path 50, button 60
									// gives 400 - 200 + 50 + 30 = 280.
									int optionPosition = converting.top - parent.top + mTextPath.getHeight() + currentOptionButton.getHeight()/2;
									
									ImageView arrowUp = (ImageView)findViewById(R.id.imageUp);
									ImageView arrowDown = (ImageView)findViewById(R.id.imageDown);
									
									int arrowPosition = optionPosition;
									int optionBottom = optionPosition+cur.getHeight();	//subMenu top top+bottom
									int parentBottom = mListView.getHeight()-20;		//subMenu bottom

									// If the popup's bottom, offset plus row height, would pass 20
									// px above the list's bottom, the popup is placed above the
									// row with the down arrow instead.
									if ( optionBottom > parentBottom) {
										// not enough room below: show the menu above the item
										arrowUp.setVisibility(View.GONE);
										arrowDown.setVisibility(View.VISIBLE);

										optionPosition = converting.top - parent.top + mTextPath.getHeight() + 20 - cur.getHeight();
										arrowPosition = optionPosition + cur.getHeight() + arrowDown.getDrawable().getIntrinsicHeight();
										// Reusing arrowUp for whichever arrow is visible lets the
										// code below position it either way.
										arrowUp = arrowDown;
									} else {
										arrowUp.setVisibility(View.VISIBLE);
										arrowDown.setVisibility(View.GONE);
										arrowPosition = optionPosition;
										optionPosition = optionPosition + arrowUp.getDrawable().getIntrinsicHeight();
									}

									LinearLayout llOption = (LinearLayout)mOption.findViewById(R.id.optionLayout);
									params.gravity = Gravity.TOP;
									params.topMargin = optionPosition;
									llOption.setLayoutParams(params);

									FrameLayout.LayoutParams arrowParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT ,ViewGroup.LayoutParams.WRAP_CONTENT);
									arrowParams.topMargin = arrowPosition;
									arrowParams.gravity = Gravity.LEFT;
									// Centers the arrow on the button: its center x minus half the
									// arrow's width.
									arrowParams.leftMargin = converting.centerX() - arrowUp.getDrawable().getIntrinsicWidth()/2;
									arrowUp.setLayoutParams(arrowParams);
									
									/**
									 * Share
									 */
									Button btnOptionShare = (Button)mOption.findViewById(R.id.btnOptionShare);
									// Sharing is offered only for files; for folders the button is
									// hidden.
									File file = new File(mCurDir + '/' + dirs.get(curPosition));
									if(!file.isDirectory()) {
										btnOptionShare.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												filename = dirs.get(curPosition);

												Intent i = new Intent(Intent.ACTION_SEND);
												i.setType("plain/text");
												String filePath = mCurDir + '/' + filename;
												File sendFile = new File(filePath);
												if(sendFile.exists() && sendFile.isFile()) {
													i.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(FileOpenActivity.this, FILE_PROVIDER, sendFile));
													startActivity(i);
												}

												else {
													Toast.makeText(FileOpenActivity.this, getString(R.string.link_empty_file), Toast.LENGTH_LONG).show();
												}
											}
										});
									} else {
										btnOptionShare.setVisibility(View.GONE);
									}
									
									// Rename closes the popup and opens the rename dialog for this
									// row's name.
									Button btnOptionRename = (Button)mOption.findViewById(R.id.butOptionRename);
									btnOptionRename.setOnClickListener(new View.OnClickListener() {									

										@Override
										public void onClick(View v) {
											filename = dirs.get(curPosition);
											mFrame.removeView(mOption);
											Drawable drawable = getResources().getDrawable(R.drawable.arrow_down);
											currentOptionButton = null;
											showDialog(DIALOG_RENAME);	//Rename
										}									
									});
									
									// Delete records the row in selectedIndex, which DIALOG_DELETE
									// reads.
									Button btnOptionDelete = (Button)mOption.findViewById(R.id.btnOptionDelete);
									btnOptionDelete.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											selectedIndex = curPosition;
											mFrame.removeView(mOption);
											Drawable drawable = getResources().getDrawable(R.drawable.arrow_down);
											currentOptionButton = null;
											showDialog(DIALOG_DELETE);	//Delete
										}
									});
									
									Button btnOptionInfo = (Button)mOption.findViewById(R.id.btnOptionInfo);
									Button btnOptionDecrpt = (Button)mOption.findViewById(R.id.btnOptionDecrpty);									
									
									
									// Decrypt and info are shown only for protected rows. Decrypt
									// starts Bootstraper with type 2; info opens FileInfoActivity,
									// and each failure reading the header maps to an error message
									// in an alert.
									if ( isDRMFileList != null && isDRMFileList.get(curPosition)) {
										btnOptionDecrpt.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												String filePath = mCurDir + '/' + dirs.get(curPosition);
												selectedIndex = curPosition;
												mFrame.removeView(mOption);
												Intent intent = new Intent(FileOpenActivity.this, Bootstraper.class);
												intent.putExtra("bootstrap_type", 2);
												intent.putExtra("key_filename", filePath);
												startActivity(intent);
											}
										});

										
										btnOptionInfo.setOnClickListener(new View.OnClickListener() {									

											@Override
											public void onClick(View v) {
												mFrame.removeView(mOption);
												Drawable drawable = getResources().getDrawable(R.drawable.arrow_down);
												currentOptionButton = null;
												
												String pMsg = null;
												try {
													DRMFileInfo infoItem = new DRMFileInfo(mCurDir + '/' + dirs.get(curPosition));
													Intent i = new Intent(FileOpenActivity.this, FileInfoActivity.class);
													i.putExtra("FILE_INFO", infoItem);
													startActivity(i);
													selectedIndex = curPosition;
												} catch (DRMFileInitializeException e) {
													pMsg = getString(R.string.err_CANNOT_ACCESS_DRM_FILE);
												} catch (NotDRMFileException e) {
													pMsg = getString(R.string.err_CANNOT_ACCESS_DRM_FILE);
												} catch (RevokedDRMFileException e) {
													pMsg = getString(R.string.err_REVOKED_DRM);
												} catch (IOException e) {
													pMsg = getString(R.string.err_CANNOT_ACCESS_DRM_FILE);
												} catch (NotSupportedFED5HeaderVersionException e) {
													pMsg = getString(R.string.server_not_supported_fed5);
												} catch (NxDRMFileException e) {
													pMsg = getString(com.dalrinex.m.fasooviewplus.R.string.err_DONOT_SUPPORT_DRM_FILE);
												} catch (WrapsodyFileException e) {
													pMsg = getString(com.dalrinex.m.fasooviewplus.R.string.err_DONOT_SUPPORT_DRM_FILE);
												}
												
												if ( pMsg != null ) {
													AlertDialog.Builder builder = new AlertDialog.Builder(FileOpenActivity.this);
													builder.setTitle(R.string.err_category_common);
													builder.setMessage(pMsg);
													builder.setCancelable(false);
													builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
														@Override
														public void onClick(DialogInterface dialog, int which) {

														}
													});
													builder.show();
												}
											}
										});
									} else {
										btnOptionDecrpt.setVisibility(View.GONE);
										btnOptionInfo.setVisibility(View.GONE);
									}
								}
							});
							holder.mCheck.setVisibility(View.GONE);
						}
						
						// Folders show their modified time only; files show time and size, with a
						// protected or plain icon per isDRMFileList.
						if (file.isDirectory()) {
							holder.mIcon.setImageBitmap(mIconFolder);
							holder.mTime.setVisibility(View.VISIBLE);
							holder.mSize.setVisibility(View.GONE);
							
							holder.mTime.setText(getFileUpdateTime(filePath));
						}
						else {
							if ( isDRMFileList != null && isDRMFileList.get(curPosition))
								holder.mIcon.setImageBitmap(selectDRMIcon(curFile));
							else 
								holder.mIcon.setImageBitmap(selectIcon(curFile));
							holder.mTime.setVisibility(View.VISIBLE);
							holder.mSize.setVisibility(View.VISIBLE);
							
							holder.mTime.setText(getFileUpdateTime(filePath));
							// The size is shown followed by a comma and a space.
							String sSize = getSize(filePath) + ", ";
							holder.mSize.setText(sSize);
						}	
					}
					return curView;
				}
			}
			/**
			 * Formats size in binary units, truncating: 1023 bytes gives "1023B", 1536 gives
			 * "1KB", and 5,000,000 gives 4882 KB, then 4 MB. A missing file or a folder gives an
			 * empty string.
			 */
			String getSize(String filePath){
				File file = new File(filePath);
				String nSize = "";
				if (file.isFile()) {
					long size = file.length();
					if (size < 1024)
						nSize = size + "B";
					else {
						size = size / 1024;
						if (size < 1024) nSize = size + "KB";
						else {
							size = size / 1024;
							nSize = String.format("%dMB", (int)size);
						}
					}
				}
				return nSize;
			}
			
			/**
			 * Holds a plain row's child views so a recycled row skips the lookups.
			 */
			class ViewHolder {
				TextView mFileName;
				CheckBox mCheck;
				TextView mTime;
				TextView mSize;
				ImageButton mButton;
				ImageView mIcon;
			}

		}

	/**
	 * Closes any open row popup and clears the marker so a new one can open.
	 */
	private void removeItemSubMenu() {
		currentOptionButton = null;
		mFrame.removeView(mOption);
	}

	/**
	 * Removes an entry by name on the UI thread and refreshes the adapter. Only indexes above 0
	 * are removed, so the first row is never removed here.
	 */
	private void removeDirEntryOnUiThread(final String name) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				int curIndex = dirs.indexOf(name);
				if (curIndex > 0) {
					dirs.remove(name);
					adapter.notifyDataSetChanged();
				}
			}
		});
	}
	
	/**
	 * Path of the file sent through Bootstraper before login, used when its result comes back.
	 */
	private String currentFilePath;
	/**
	 * Filters a listing of mCurDir to folders only or to supported files only, depending on the
	 * constructor flag; ".." is always accepted. Names are resolved against mCurDir, which is the
	 * folder both listings are taken from.
	 */
	class DocFileFilter implements FilenameFilter {
		
        boolean mbDir = true;
        
        public DocFileFilter(boolean bDir) {
        	mbDir = bDir;
        }
        
        @Override
        public boolean accept(File dir, String name) {
        	if (name.compareTo("..") == 0) return true;
            if (mbDir) {
            	String filePath = mCurDir + "/" + name;
            	File file = new File(filePath);
            	return file.isDirectory();
            } else {
            	return checkExt(name);
            }
        }
    }

}
