/*
 * Runs the home screen: recently opened documents appear as paged thumbnail grids in a ViewPager,
 * and title-bar tabs and popups launch the browse, types, favorites, new-document and settings
 * screens. onCreate builds the views, trims and caches favorites from the database, then runs the
 * stored-license check, which may open a license screen, start an online license request whose
 * result comes back through messageHandler, or install fonts. Each onResume deletes leftover .apk
 * files from the temp folder, reloads the recent list and page dots, and may start the recovery
 * screen. A grid tap only carries a page-local position; getFileIndex turns it into a list index
 * from currentPage and the per-page counts, which adjustLayoutSizes may lower, so both the grids
 * and the index math must read the same counts. All popups share the popupWindow field, which the
 * shared dismiss listener clears.
 */
package com.privenex.filemanager.home;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.privenex.base.BaseActivity;
import com.privenex.base.DebugGuards;
import com.privenex.base.file.FileInfo;
import com.privenex.base.file.TaskResult;
import com.privenex.common.preferences.AppPreferences;
import com.privenex.filemanager.menu.PopupMenuAdapter;
import com.privenex.filemanager.database.RecentFilesDatabase;
import com.privenex.filemanager.database.manager.DatabaseManager;
import com.privenex.filemanager.recent.RecentFileManager;
import com.privenex.filemanager.recovery.OfficeRecoveryActivity;
import com.privenex.font.FontInstaller;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.license.LicenseCheckActivity;
import com.privenex.office.license.LicenseManager2;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.AppStackManager;
import com.privenex.porting.DatabaseWrapper;
import com.privenex.porting.ListableFile;
import com.privenex.porting.PortingUtil;
import com.privenex.porting.ThrottledOutputStream;
import com.privenex.storage.FileTypes;
import com.privenex.storage.StoragePaths;
import com.privenex.thumbnail.ThumbnailManager;
import com.privenex.util.ClassUtils;
import com.privenex.util.DisplayUtils;
import com.privenex.util.FileUtils;
import com.privenex.util.ToastUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The orientation field read throughout comes from the parent activity, and applyOrientation,
 * onLocaleChanged, onAction and createMediaFilter are the parent's hooks overridden below.
 */
public class OfficeHomeActivity extends BaseActivity{
	
	private String tag = "OfficeHomeActivity";
	
	/**
	 * Grid sizes per layout, chosen by orientation and by whether the device is a tablet or screen
	 * type 3. Portrait tablet is 3x3, portrait phone 4x4, landscape tablet 5x1 and landscape phone
	 * 6x2. adjustLayoutSizes can lower portraitRows to 2, wideRows to 3, landColumns to 4 and
	 * landWideColumns to 5, and it never raises them again.
	 */
	private int portraitColumns = 3;
	private int portraitRows = 3;
	
	private int wideColumns = 4;
	private int wideRows = 4;
	
	private int landColumns = 5;
	private int landRows = 1;
	
	private int landWideColumns = 6;
	private int landWideRows = 2;
	
	/**
	 * Items per page are computed from the defaults at construction (9, 16, 5, 12).
	 * adjustLayoutSizes must recompute the matching product whenever it changes a row or column
	 * count, because getFileIndex reads these products while RecentPagerAdapter multiplies the row
	 * and column fields directly.
	 */
	private int perPagePortrait = portraitColumns * portraitRows;
	private int perPageWide = wideColumns * wideRows;
	private int perPageLand = landColumns * landRows;
	private int perPageLandWide = landWideColumns * landWideRows;
	
    private final int modeOne = 1;
    private final int modeTwo = 2;
    /**
     * Stays 0 unless adjustLayoutSizes shrinks a portrait grid. It becomes modeOne for a shrunk
     * tablet grid and modeTwo for a shrunk phone grid, and that value then fixes the recent area's
     * height.
     */
    private int layoutMode = 0;
	
	/**
	 * While the stored recent list holds fewer than this many entries, loadRecentFiles appends the
	 * sample entries. At this count or more it sets the sample preference flags instead.
	 */
	private static final int MAX_RECENT = 20;
	
	static String savedPath;
	protected String storagePath;
    /**
     * Rebuilt by loadRecentFiles. An entry whose directory is the empty string is treated as a
     * bundled sample and not as a file on disk, both when opening it and when building the
     * long-press popup.
     */
    protected ArrayList<FileInfo> recentFiles;
	/**
	 * Rebuilt by buildMenuItems before each popup opens. Each TaskResult's errorCode is the action
	 * id that onMoreMenuClick switches on, and its label is the row text that measureMenuSize
	 * measures.
	 */
	protected ArrayList<TaskResult> menuItems;

    /**
     * Long-press popup offsets in dp. In showRecentContextMenu, portrait tablets use the Tablet
     * pair, portrait non-tablets the Large pair, landscape tablets the Phone pair and landscape
     * non-tablets the Small pair.
     */
    private final float popupOffsetXTablet = 100;
    private final float popupOffsetYTablet = 100.67f;
    
    private final float popupOffsetXPhone = 116;
    private final float popupOffsetYPhone = 114.67f;

    private final float popupOffsetXLarge = 188;
    private final float popupOffsetYLarge = 181.67f;
    
    private final float popupOffsetXSmall = 191;
    private final float popupOffsetYSmall = 189.67f;
    
    /**
     * The title bar is this tall in portrait and 8 dp shorter in landscape, as set in initViews.
     */
    private final float titleBarHeightTablet = 48f;
	private final float zeroMargin = 0f;
    
    /**
     * Starting popup widths in dp, for the new-document popup and for the more popup.
     * measureMenuSize may widen either one to fit its longest label.
     */
    private final float actionMenuWidth = 169f;
    private final float moreMenuWidth = 144f;
    
    /**
     * Set in onResume to the first saved folder that has a matching preference entry.
     * onActivityResult opens it when the recovery screen returns RESULT_OK.
     */
    private String recoveryFilePath;
    /**
     * Set once the recovery screen returns; while it is true onResume does not offer recovery
     * again.
     */
    private boolean recoveryDone;
    /**
     * Set at the end of onCreate; onResume only considers recovery after this is true.
     */
    private boolean created;
	/**
	 * Blocks the menu key from reopening the more popup; see onKeyUp for how it is cleared.
	 */
	private boolean menuKeyHeld = false;
	
    /**
     * One Toast is kept and its text replaced, so quick successive messages replace each other
     * instead of queueing.
     */
    private Toast toast = null;
	private String toastMessage = null;

    /**
     * The grid position, not the list index, of the last long-pressed item. The send and delete
     * handlers convert it with getFileIndex, so they rely on currentPage not changing while the
     * popup is open.
     */
    private int selectedPosition = 0;
    /**
     * Written by the RecentPagerAdapter constructor and returned as the adapter's page count. The
     * indicator methods also read it.
     */
    private int pageCount = 0;
    /**
     * The page the pager shows. onPageSelected and updatePageIndicator keep it in step, and
     * onResume resets it to 0.
     */
    private int currentPage = 0;
    
    /**
     * The layout has five indicator dots (navi_01 to navi_05), so pages past the fifth get no dot.
     */
    private final int maxIndicators = 5;
    
    private LinearLayout rootLayout;
    private LinearLayout titleBar;
    private LinearLayout recentLayout = null;
	private TextView titleText = null;
	private TextView noRecentText = null;
    private TextView browserTab = null;
    private TextView typesTab = null;
    private TextView favoritesTab = null;
	protected ImageButton newButton = null;
	protected ImageButton moreButton = null;
	
	private ViewPager pager = null;
	private RecentPagerAdapter pagerAdapter = null;
	private PopupWindow popupWindow = null;
	/**
	 * Set in initViews to 73 dp and 96 dp in pixels. These are passed as the second argument of
	 * measureMenuSize, which shifts them by any extra width, and the more popup uses the result as
	 * its leftward drop-down offset.
	 */
	private int popupTopMargin = 0;
	private int moreMenuOffset = 0;
	/**
	 * Read from the MI_LICENSEKEY extra when PortingUtil allows it, and forwarded unchanged to
	 * LicenseCheckActivity.
	 */
	private String licenseKey = null;
	/**
	 * Debounce flag for recent-item taps; see onRecentClick.
	 */
	private boolean itemClickLock = false;
	private FontInstaller licenseTask = null;
	
    private OnItemLongClickListener onRecentLongClick = new OnItemLongClickListener()
    {
        
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            return showRecentContextMenu(view, position);
        }
    };
    
	/**
	 * Posted through messageHandler, which was created with the activity, so the Toast is made and
	 * shown on that handler's thread whatever thread called showToast.
	 */
	private Runnable toastRunnable = new Runnable() {
		@Override
		public void run() {
			if(toast == null)
				toast = Toast.makeText(OfficeHomeActivity.this, toastMessage, Toast.LENGTH_SHORT);
			else
				toast.setText(toastMessage);
			toast.show();			
		}
	};
	
    /**
     * The first tap opens the file and sets the lock. Each tap, even an ignored one, posts a reset
     * 500 ms later, so the earliest reset frees the lock. For example, a tap at 0 ms opens a file,
     * a tap at 300 ms is ignored, the lock clears at 500 ms, and a tap at 600 ms opens again.
     */
    private OnItemClickListener onRecentClick = new OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int pos,
                long id) {
        	if (!itemClickLock)
        	{
        		itemClickLock = true;
        		openRecentFile(getFileIndex(pos));
        	}
        	new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					itemClickLock = false;
				}
			}, 500);
        }
    };
    
	/**
	 * Takes a list index, not a grid position. Sample entries are copied from assets to a temp
	 * file and opened as a template for a new document. Real files are opened by path and recorded
	 * again with RecentFileManager.
	 */
	private void openRecentFile(int pos) {
		if (0 <= pos && recentFiles != null && recentFiles.get(pos) != null) {
			FileInfo fileInfo = recentFiles.get(pos);
			
			// The asset is picked by extension from a format-string resource whose placeholder is
			// filled with "eng"; only docx, pptx and xlsx are matched.
			if(recentFiles.get(pos).directory.equals("")) {
				// Sample entry: copy the bundled asset to a temp file and open it as a template
				AssetManager am = getResources().getAssets();
				try{
					String assetPath = null;
					if(fileInfo.extension.compareToIgnoreCase("docx") == 0){
						assetPath = getResources().getString(R.string.fm_sample_doc);
					}else if(fileInfo.extension.compareToIgnoreCase("pptx") == 0){
						assetPath = getResources().getString(R.string.fm_sample_ppt);
					}else if(fileInfo.extension.compareToIgnoreCase("xlsx") == 0){
						assetPath = getResources().getString(R.string.fm_sample_xls);
					}
					InputStream is = am.open(String.format(assetPath, "eng"));
					
					// make copy
					ListableFile outDir = new ListableFile(getCacheDir().getAbsolutePath());
					if(PortingUtil.isDocumentsMode()){
						String officeDir = FileUtils.resolveDir("office", true, this);
						outDir = new ListableFile((!officeDir.endsWith("/") ? officeDir + "/" : officeDir) + "cache");
					}
					if(!outDir.exists()){
						outDir.mkdir();
					}
					// createTempFile gives a unique name that starts with "sample" and ends with
					// the entry's extension, so repeated opens do not overwrite each other.
					ListableFile tempFile = new ListableFile(
							ListableFile.createTempFile("sample", "."+fileInfo.extension, outDir).getAbsolutePath());
					ThrottledOutputStream os = new ThrottledOutputStream(tempFile);
					byte[] buffer = new byte[1024];
					// Copies in 1 KB chunks until read returns -1 at end of stream.
					for (int cnt = is.read(buffer); cnt > 0; cnt = is.read(buffer)) {
						os.write(buffer, 0, cnt);
					}
					
					is.close();
					os.close();
					String outFileName = tempFile.getAbsolutePath();
					
					// The path the new document will take, made from the documents directory or
					// the external storage root plus the sample's display name.
					ListableFile targetFile;
					if(PortingUtil.isDocumentsMode()){
						targetFile = new ListableFile(StoragePaths.PathConstants.documentsDir,fileInfo.getDisplayName());
					}else{
						targetFile = new ListableFile(Environment.getExternalStorageDirectory().toString(),fileInfo.getDisplayName());
					}
					
					Intent intent;
					Class specificClass = ClassUtils.classForName("com.privenex.polarisoffice6.OfficeLauncherActivity");
					intent = new Intent(this, specificClass);
					// Starts as a plain new-file command. When a template path exists it is
					// overwritten with command 3 and the template file path.
					intent.putExtra("INTCMD", 0);	// 새 파일로 실행
					intent.putExtra("key_new_file", targetFile.getAbsolutePath());	// 확장자를 뺀 파일명과 경로
					if( outFileName != null && outFileName.length() != 0 ) {
						intent.putExtra("INTCMD", 3);	// 템플릿 파일로 실행
						intent.putExtra("key_template_file", outFileName);					// Template File 경로
					}
					intent.putExtra("key_open_start_time", DebugGuards.guardTimestamp());
					startActivity(intent);
				}catch(IOException e){
					return;
				}
				return;
			}
			
			// Regular entries open by full path; key_home_recent_file tells the launcher the
			// request came from this screen.
			Class specificClass = ClassUtils.classForName("com.privenex.polarisoffice6.OfficeLauncherActivity");
			Intent intent = new Intent(this, specificClass);
			intent.putExtra("INTCMD", 0);
			intent.putExtra("key_filename", fileInfo.getFullPath());
			intent.putExtra("key_home_recent_file", true);
			startActivity(intent);
			RecentFileManager.getInstance();
			RecentFileManager.addRecentFile(this, fileInfo.getFullPath());
		}
	}
	
    /**
     * Removes the long-pressed entry from the system RecentFiles table, but only when PortingUtil
     * allows recent deletion. It then removes its Thumbnails row and rebuilds the pages so the
     * entry disappears. Ids of -1 and -2 from the lookups skip the delete. Each finally closes
     * both the helper and the raw database even if the delete threw.
     */
    private OnClickListener onDeleteClick = new OnClickListener() {
            
            @Override
            public void onClick(View v) {
	            int fileIndex = getFileIndex(selectedPosition);
	            final String filePath = recentFiles.get(fileIndex).getFullPath();
	            RecentFileManager.getInstance();
	            Context context = OfficeHomeActivity.this.getApplicationContext();
	            // 시스템에 등록된 RecentFiles DB 에서 삭제
	            if (PortingUtil.canDeleteRecent()) {
	            	int recentId = RecentFileManager.findRecentFileIdByPath(context, filePath);
	            	if (recentId != -1 && recentId != -2) {
	            		RecentFilesDatabase recentDb = new RecentFilesDatabase(context);
	            		DatabaseWrapper db = null;
	            		try {
	            			db = recentDb.getWritableWrapper();
	            			db.execSql("DELETE FROM RecentFiles WHERE _id=" + recentId);
	            		} catch (Exception e) {
	            			e.getStackTrace();
	            			DebugGuards.guardStart();
	            		} finally {
	            			recentDb.close();
	            			if (db != null) {
	            				db.mDatabase.close();
	            			}
	            		}
	            	}
	            }
                
                // The returned instance is unused. The call runs before the static findThumbnailId
                // and database members are used below.
                ThumbnailManager.getInstance(OfficeHomeActivity.this.getApplicationContext());
                int thumbnailId = ThumbnailManager.findThumbnailId(filePath);
                if (thumbnailId != -1 && thumbnailId != -2) {
                	DatabaseWrapper db = null;
                	try {
                		db = ThumbnailManager.database.getWritableWrapper();
                		db.execSql("DELETE FROM Thumbnails WHERE _id=" + thumbnailId);
                	} catch (Exception e) {
                		e.getStackTrace();
                		DebugGuards.guardStart();
                	} finally {
                		if (ThumbnailManager.database != null) {
                			ThumbnailManager.database.close();
                		}
                		if (db != null) {
                			db.mDatabase.close();
                		}
                	}
                }
                
                refreshRecentPages();
				dismissMoreMenu();
            }
        };
	
	/**
	 * Documents mode only resets the send state and shows a not-supported toast. Otherwise, a
	 * sample entry is first copied out of assets, and the file is shared as a FileProvider content
	 * URI through an ACTION_SEND_MULTIPLE intent.
	 */
	private OnClickListener onSendClick = new OnClickListener() {
            
            @Override
            public void onClick(View v) {
    			if(PortingUtil.isDocumentsMode()){
    				OfficeHomeActivity.this.getApplicationContext();
    				PortingUtil.resetSendState();
                    
    				showToast(getString(R.string.str_no_supported_gd_app));
    				return;
    			}
                
    			int fileIndex = getFileIndex(selectedPosition);
    			FileInfo fileInfo = recentFiles.get(fileIndex);
                String fileName;
                String outFileName;
                Intent intent = new Intent("android.intent.action.SEND_MULTIPLE");
                List<String> uris = new ArrayList<String>();
	    			
                if(recentFiles.get(fileIndex).directory.equals("")) {
                    // Sample entry: copy the bundled asset to a temp file before sending
                    AssetManager am = getResources().getAssets();
                    try{
                        InputStream is;
                        // The sample asset name depends on the locale. Korean uses the display
                        // name as is; Chinese inserts "_chn" before the extension, and every other
                        // locale inserts "_eng", so "Report.docx" becomes
                        // "sample/Report_eng.docx".
                        if(Locale.getDefault().toString().startsWith(Locale.KOREAN.toString())){
                            is = am.open("sample/"+fileInfo.getDisplayName());
                        } else if(Locale.getDefault().toString().startsWith(Locale.CHINESE.toString())){
                            fileName = fileInfo.getDisplayName();
                            int idx = fileName.lastIndexOf(".");
                            fileName = fileName.substring(0, idx)+"_chn"+fileName.substring(idx);
                            is = am.open("sample/"+fileName);
                        }else{
                            // 영문 으로 데이터 만들자
                            fileName = fileInfo.getDisplayName();
                            int idx = fileName.lastIndexOf(".");
                            fileName = fileName.substring(0, idx)+"_eng"+fileName.substring(idx);
                            is = am.open("sample/"+fileName);
                        }
                    
                        // make copy
                        ListableFile outDir = new ListableFile(StoragePaths.PathConstants.tempDirectory);
                        if(!outDir.exists()){
                            outDir.mkdir();
                        }
                        ListableFile tempFile = new ListableFile(
                                ListableFile.createTempFile("sample", "."+fileInfo.extension, outDir).getAbsolutePath());
                        ThrottledOutputStream os = new ThrottledOutputStream(tempFile);
                        
                        byte[] buffer = new byte[1024];
                        for (int cnt = is.read(buffer); cnt > 0; cnt = is.read(buffer)) {
                            os.write(buffer, 0, cnt);
                        }
                        
                        is.close();
                        os.close();
                        outFileName = tempFile.getAbsolutePath();
                    } catch (IOException e1) {
                        return;
                    }
                }else{
                    outFileName = fileInfo.getFullPath();
                }
	    			
                if(PortingUtil.isDocumentsMode()){
    				PortingUtil.shareFile(outFileName, PortingUtil.getSendTarget());
    				PortingUtil.finishSend();
    				return;
    			}
                // FileProvider.getUriForFile throws IllegalArgumentException for a file outside
                // the roots configured for the "<package>.fileprovider" authority, so every path
                // shared here must lie under one of them.
                uris.add(outFileName);
                
                ArrayList<Uri> data = new ArrayList<Uri>();
                for (String path : uris) {
                    ListableFile file = new ListableFile(path);
                    Uri uri = FileProvider.getUriForFile(OfficeHomeActivity.this.getApplicationContext(),
                            OfficeHomeActivity.this.getApplicationContext().getPackageName() + ".fileprovider", file);
                    data.add(uri);
                }
                // With the message/rfc822 type, chooser targets are limited to apps that handle
                // that type. Any failure to start, such as no matching app, shows the
                // unknown-error toast.
                intent.setType("message/rfc822");
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, data);
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    showToast(getString(R.string.fm_err_unknown));
                }
            }
        };
	
    /**
     * Shared by every popup on this screen. It clears the popupWindow field and unselects both
     * title buttons, whichever popup was showing.
     */
    private OnDismissListener onPopupDismiss = new OnDismissListener() {
        @Override
        public void onDismiss() {
            popupWindow = null;
            newButton.setSelected(false);
            moreButton.setSelected(false);
        }
    };
	
    /**
     * Closes the popup before acting, then resolves a start folder: preference 15 if it is set and
     * mounted, otherwise the documents directory or the external storage root. New-document codes
     * map to a content type for a list-type-6 screen opened with request 4156; for example, the
     * docx entry (code 21) sends content type 4. Code 8 opens settings.
     */
    private OnItemClickListener onMoreMenuClick = new OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
            TaskResult task;
            
            dismissMoreMenu();
             
            task = menuItems.get(pos);
            
            // Preference 15 is also the browser tab's fallback storage path.
            String path = AppPreferences.getInstance().getString(OfficeHomeActivity.this, 15, null);
            if(path == null || !FileUtils.isExternalStorageMounted(path)){
				if(PortingUtil.isDocumentsMode()){
					path = new ListableFile(StoragePaths.PathConstants.documentsDir).getAbsolutePath();
				}else{
					path = Environment.getExternalStorageDirectory().toString();
				}
            }
            
            switch (task.errorCode)
            {
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 29:
                int fileType;
                if(task.errorCode == 20){
                    fileType = 1;
                }else if(task.errorCode == 21){
                    fileType = 4;
                }else if(task.errorCode == 22){
                    fileType = 3;
                }else if(task.errorCode == 23){
                    fileType = 6;
                }else if(task.errorCode == 24){
                    fileType = 2;
                }else if(task.errorCode == 25){
                    fileType = 5;
                }else if(task.errorCode == 26){
                    fileType = 8;
                }else if(task.errorCode == 29){
                    fileType = 9;
                }else{
                    fileType = 1;
                }
                final Intent intent = createHomeIntent();
                intent.putExtra("key_list_type", 6);
                intent.putExtra("key_content_type", fileType);
                intent.putExtra("key_current_file", path);
                OfficeHomeActivity.this.startActivityForResult(intent, 4156);
                break;
            case 8:
                openSettings();
                break;
            default:
                break;
            }
        }
    };
	
    /**
     * Passed to LicenseManager2 in handleLicenseState, which reports through message 2002 with the
     * result code in arg1. Some codes show LicenseManager2's own error text, if it has any; others
     * show a fixed invalid, expired or internal-error message. Codes not listed are ignored.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        	 super.handleMessage(msg);
        	 if (msg.what == 2002)
        	 {
                 switch(msg.arg1)
                 {
                 case 3000:
                 case 3101:
                 case 4000:
                 case 4002:
                 case 7000:
                 case 7001:
                 case 7002:
                 	String errorMessage = LicenseManager2.createMediaFilter().errorMessage;
                 	if(!TextUtils.isEmpty(errorMessage))
                 	{
                     	showLicenseDialog(errorMessage);
                 	}
                 	break;
                 case 0:
                 case 3:
                 case 4:
                 case 4101:
                     showLicenseDialog(getResources().getString(R.string.str_license_error_invalid_license));
                     break;
                 case 1:
                     showLicenseDialog(getResources().getString(R.string.str_license_error_license_expired));
                     break;
                 case 10002:
                     showLicenseDialog(getResources().getString(R.string.str_license_error_internal_error));
                     break;
                 default:
                     break;
                 }
        	 }
        }
    };
	
	/**
	 * initViews must run first, because onHomeLayoutUpdated and the later dialogs need the
	 * inflated views.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);

		initViews();

		if(PortingUtil.hasLicenseKeyExtra()){
			Intent intent = this.getIntent();
			if(intent!=null && intent.getExtras()!=null)
			{
				licenseKey = (String) (intent.getExtras().get("MI_LICENSEKEY"));
			}
		}
		
		// getInstance sets up the static favoriteDatabase and cacheMap used below; the cache is
		// emptied so the reload below fully replaces it.
		DatabaseManager.getInstance(this);
		DatabaseManager.cacheMap.clear();
		
		// Keep only the 255 most recently accessed favorites
		DatabaseWrapper writeDb = null;
		try {
			writeDb = DatabaseManager.favoriteDatabase.getWritableWrapper();
			writeDb.execSql("DELETE FROM FavoriteFiles  WHERE _id NOT IN (SELECT _id   FROM FavoriteFiles   ORDER BY last_accessed DESC LIMIT 255)");
		} catch (Exception | Error e) {
			e.getStackTrace();
			DebugGuards.guardStart();
		} finally {
			if (DatabaseManager.favoriteDatabase != null) {
				DatabaseManager.favoriteDatabase.close();
			}
			if (writeDb != null) {
				writeDb.mDatabase.close();
			}
		}
		
		// Load the favorites into the cache
		DatabaseWrapper readDb = null;
		// Reads favorites oldest first and fills cacheMap, keyed by absolute path.
		try {
			readDb = DatabaseManager.favoriteDatabase.getReadableWrapper();
			try (Cursor cursor = readDb.rawQuery("SELECT *   FROM FavoriteFiles  ORDER BY last_accessed" + " ASC")) {
				while (cursor.moveToNext()) {
					String fileName = cursor.getString(DatabaseManager.getColumnIndex(cursor, "filename"));
					String path = cursor.getString(DatabaseManager.getColumnIndex(cursor, "path"));
					String storageId = cursor.getString(DatabaseManager.getColumnIndex(cursor, "storageid"));
					cursor.getString(DatabaseManager.getColumnIndex(cursor, "storagename"));
					cursor.getString(DatabaseManager.getColumnIndex(cursor, "fileid"));
					cursor.getString(DatabaseManager.getColumnIndex(cursor, "parent_fileid"));
					cursor.getString(DatabaseManager.getColumnIndex(cursor, "contentsrc"));
					long size = cursor.getLong(DatabaseManager.getColumnIndex(cursor, "size"));
					long lastModified = cursor.getLong(DatabaseManager.getColumnIndex(cursor, "last_modified"));
					long lastAccessed = cursor.getLong(DatabaseManager.getColumnIndex(cursor, "last_accessed"));
					cursor.getInt(DatabaseManager.getColumnIndex(cursor, "drm_type"));
					
					FileInfo fileInfo = new FileInfo();
					fileInfo.fileType = 1;
					// Whether an entry is a folder is decided from disk. Folders and names without
					// a dot get an empty extension; otherwise the split is at the last dot, so
					// "plan.v2.docx" becomes baseName "plan.v2" and extension "docx".
					fileInfo.isFolder = new ListableFile(path + "/" + fileName).isDirectory();
					fileInfo.directory = path;
					int dotIndex = fileName.lastIndexOf(".");
					if (!fileInfo.isFolder && dotIndex != -1) {
						fileInfo.baseName = fileName.substring(0, dotIndex);
						fileInfo.extension = fileName.substring(dotIndex + 1);
					} else {
						fileInfo.baseName = fileName;
						fileInfo.extension = "";
					}
					fileInfo.size = size;
					fileInfo.modifiedTime = lastModified;
					fileInfo.lastAccessed = lastAccessed;
					fileInfo.isFavorite = true;
					
					ListableFile file = new ListableFile(fileInfo.getFullPath());
					// Entries with a storage id are cached without an existence check; local
					// entries are cached only if the file still exists.
					if (storageId != null && storageId.length() != 0) {
						DatabaseManager.cacheMap.put(file.getAbsolutePath(), fileInfo);
						continue;
					}
					if (file.exists()) {
						DatabaseManager.cacheMap.put(file.getAbsolutePath(), fileInfo);
					}
				}
			} catch (Exception e) {
				e.getStackTrace();
				DebugGuards.guardStart();
			}
		} catch (Exception e) {
			e.getStackTrace();
			DebugGuards.guardStart();
		} finally {
			if (DatabaseManager.favoriteDatabase != null) {
				DatabaseManager.favoriteDatabase.close();
			}
			if (readDb != null) {
				readDb.mDatabase.close();
			}
		}
		
		// Clears preference 3, which the browser tab reads before falling back to 15, and resets
		// preference 95.
		AppPreferences.getInstance().setString(this, 3, null);
		AppPreferences.getInstance().setInt(this, 95, 0);
		
		onHomeLayoutUpdated();
		
		// From here onResume may offer recovery; onCreate runs before the first onResume, so the
		// first resume already sees it set.
		created = true;
		
		EvInterface.getInterface(getApplicationContext());
		LicenseManager2.initInstance(this);
		// A stored result of 2 skips license handling. Otherwise, when a check is required,
		// handleLicenseState decides what runs next. When no check is needed, fonts are installed
		// only if the intro is required and preference 219 is still false.
		int checkResult = LicenseManager2.checkStoredLicense();
		if(PortingUtil.isLicenseCheckRequired() && checkResult != 2)
		{
			handleLicenseState(checkResult);
		}
		else if(PortingUtil.isIntroRequired() && !AppPreferences.getInstance().getBoolean(this, 219, false))
		{
			licenseTask = new FontInstaller();
			licenseTask.installFonts(this);
		}		

		// Registered so other code can reach this activity through AppStackManager; onDestroy
		// clears it.
		AppStackManager.getInstance().setObjectRef(this);
	}
	
	/**
	 * Closes any open popup so it does not outlive the visible window.
	 */
	@Override
	public void onPause() {
		dismissMoreMenu();

		super.onPause();
	}

	/**
	 * Outside documents mode, deletes leftover .apk files from the resolved temp directory. A null
	 * path only calls guardStop, and a NullPointerException during the scan is caught.
	 */
	@Override
	public void onResume() {
		if(!PortingUtil.isDocumentsMode()){
			final String defaultPath = StoragePaths.PathConstants.tempDirectory;
			String path = FileUtils.resolveStoragePath(FileTypes.tempDirectory,
					StoragePaths.PathConstants.tempDirName, defaultPath,this);
			if (path != null)
			{
				try
				{
					final ListableFile folder = new ListableFile(path);
					if (folder.isDirectory())
					{
						final ListableFile[] list = folder.listChildren();
						for (final ListableFile f : list)
						{
							if (f.isFile() && f.getName().toLowerCase().endsWith(".apk"))
							{
								f.delete();
							}
						}
					}
				}
				catch (NullPointerException ex)
				{
					ex.getStackTrace();
					DebugGuards.guardStart();
				}
			}
			else {
				DebugGuards.guardStop();
			}
		}

		// for Recent Pager
		currentPage = 0;
		
		refreshRecentPages();
		
		// 자동저장 파일 존재 시
		if ( DisplayUtils.canStartRecovery(this) && created && !recoveryDone){
			ListableFile saveDirectory = new ListableFile(StoragePaths.PathConstants.saveDirectory);
			ListableFile[] savedFiles = saveDirectory.listChildren();
			 for(ListableFile folder : savedFiles){
				 AppPreferences.getInstance();
				 if(AppPreferences.getStringByKey(this, folder.getAbsolutePath())!=null){
					 recoveryFilePath = folder.getAbsolutePath();
					 break;
				 }
			 }
			Intent intent = new Intent(this, OfficeRecoveryActivity.class);
			startActivityForResult(intent, 4099);
		}
		super.onResume();
	}

	/**
	 * Clears the static savedPath, releases view resources under RootView, and unregisters this
	 * activity from AppStackManager before the parent teardown.
	 */
	@Override
	public void onDestroy () 
	{
		savedPath = null;
		DisplayUtils.releaseViewResources(findViewById(R.id.RootView));
		if(PortingUtil.isDocumentsMode()) PortingUtil.cleanupDocumentsMode();
		AppStackManager.getInstance().setObjectRef(null);
		System.gc();
		super.onDestroy();
	}
	
	/**
	 * Clearing the menu leaves the system options menu empty; the menu key opens the custom popup
	 * in onKeyUp instead.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		menu.clear();
		return true;
	}
	
	/**
	 * Item id 8 opens settings, matching action code 8 in the more popup.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {		
		switch (item.getItemId()) {
		case 8:
			openSettings();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Request 4099 is the recovery screen: recoveryDone is set whatever the result, and RESULT_OK
	 * opens recoveryFilePath. Request 4101 is the license screen: on success fonts may be
	 * installed, and on any other result the activity finishes. For request 4116, result codes
	 * 4099 and 4100 only show toasts.
	 */
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 4099){
            recoveryDone = true;
            if (resultCode == RESULT_OK) {
				Class specificClass = ClassUtils.classForName("com.privenex.polarisoffice6.OfficeLauncherActivity");
				Intent intent = new Intent(OfficeHomeActivity.this, specificClass);
                intent.putExtra("INTCMD", 0);
				intent.putExtra("key_filename", recoveryFilePath);
                startActivity(intent);
                return;
            }
        }
        
        else if(requestCode == 4101){
            if(resultCode == RESULT_OK){
                if(PortingUtil.isIntroRequired() && !AppPreferences.getInstance().getBoolean(this, 219, false)){
                    licenseTask = new FontInstaller();
                    licenseTask.installFonts(this);
                }
            }else{
                finish();
            }
        }else if(requestCode == 4116){
            switch(resultCode){
            case 4099:
                showToast(getString(R.string.fm_err_canceled_by_user));
                break;
            case 4100:
                showToast(getString(R.string.fm_err_src_removed));
                break;
            default:
                break;
            }
        }
    }
	
	/**
	 * Ctrl+Up moves focus to the more button, and the key still goes on to the parent handler.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_DPAD_UP
				&& (event.getMetaState() & KeyEvent.META_CTRL_ON) == KeyEvent.META_CTRL_ON)
			moreButton.requestFocus();
		
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * A menu key release opens the more popup unless menuKeyHeld is set. The flag is cleared again
	 * when no popup ended up showing. The popup's own key listener closes it on menu key up and
	 * sets the flag. So after closing with the menu key, the next press only clears the flag, and
	 * the press after that reopens the popup.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch(keyCode) {
		case KeyEvent.KEYCODE_MENU:
			if(!menuKeyHeld) {
				menuKeyHeld = true;
				showMoreMenu();
			}			
			
			if(popupWindow == null || (popupWindow != null && !popupWindow.isShowing()))
				menuKeyHeld = false;
			
			// Returns false for the menu key without calling the parent handler.
			return false;
			
		// Alt keys move focus to the more button and then fall through to the parent handler.
		case KeyEvent.KEYCODE_ALT_LEFT:
		case KeyEvent.KEYCODE_ALT_RIGHT:
			moreButton.requestFocus();
			break;
		}
		
		return super.onKeyUp(keyCode, event);
	}
	
	@Override
	public final void onAction(String action) {
        closeContextMenu();
	}
	
	/**
	 * Reapplies the localized labels and lets a subclass refresh its layout.
	 */
	@Override
	public final void onLocaleChanged(int locale) {
		super.onLocaleChanged(locale);
		
		setTitleLabels();
		
		onHomeLayoutUpdated();
	}
	
	/**
	 * Rotation re-inflates the layout through initViews, which also reruns adjustLayoutSizes for
	 * the new orientation, and then rebuilds the pages. The popup is closed first because its
	 * anchor views are replaced.
	 */
	@Override
	public final void applyOrientation(int currentOrientation) {
		super.applyOrientation(currentOrientation);
		
		dismissMoreMenu();
		initViews();
		refreshRecentPages();
	}
	
	/**
	 * Mount and unmount broadcasts carry file: URIs, so the data scheme must be added or the
	 * filter would not match them.
	 */
	@Override
	public final IntentFilter createMediaFilter() {
		final IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		filter.addDataScheme("file");
		return filter;
	}
	
    /**
     * Opens a small send/delete popup over a long-pressed grid item; the position is page-local
     * and is saved for the handlers. Sample entries get no popup, and neither does an item when
     * both buttons are hidden, yet true is still returned so the long press is consumed.
     */
    protected boolean showRecentContextMenu(View view, int position) {
        int index = getFileIndex(position);
        selectedPosition= position;
        if(!recentFiles.get(index).directory.equals("")){
            LayoutInflater layoutInflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
            View popupView = layoutInflater.inflate(R.layout.fm_home_thumbnail_context, null);
            ImageButton sendButton = (ImageButton)popupView.findViewById(R.id.home_context_send);
            sendButton.setOnClickListener(onSendClick);
            if (PortingUtil.deviceType == PortingUtil.DeviceType.LIMITED){
            	sendButton.setVisibility(View.GONE);
            }
            
            ImageButton deleteButton = (ImageButton)popupView.findViewById(R.id.home_context_delete);
            deleteButton.setOnClickListener(onDeleteClick);

			if(!PortingUtil.canDeleteRecent()){
				deleteButton.setVisibility(View.GONE);
			}
            
            if(sendButton.getVisibility() == View.GONE
            		&& deleteButton.getVisibility() == View.GONE){
            	return true;
            }
            
            index = getFileIndex(selectedPosition);
            recentFiles.get(index);
            
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            
            int xOffset = 0;
            int yOffset = 0;
            
            // Half of each offset moves the popup from the item's top-left corner toward its
            // middle, and half the popup size is then taken off. For example, left 100 px, xOffset
            // 200 px and a 164 px wide popup give x = 100 + 100 - 82 = 118.
            if(orientation == Configuration.ORIENTATION_PORTRAIT){
                if(DisplayUtils.isTablet(getApplicationContext())){
                    xOffset = DisplayUtils.dpToPixels(this, popupOffsetXTablet);
                    yOffset = DisplayUtils.dpToPixels(this, popupOffsetYTablet);
                }else{
                    xOffset = DisplayUtils.dpToPixels(this, popupOffsetXLarge);
                    yOffset = DisplayUtils.dpToPixels(this, popupOffsetYLarge);
                }
            }else{
                if(DisplayUtils.isTablet(getApplicationContext())){
                    xOffset = DisplayUtils.dpToPixels(this, popupOffsetXPhone);
                    yOffset = DisplayUtils.dpToPixels(this, popupOffsetYPhone);
                }else{
                    xOffset = DisplayUtils.dpToPixels(this, popupOffsetXSmall);
                    yOffset = DisplayUtils.dpToPixels(this, popupOffsetYSmall);
                }
            }
            
            // The popup is 82 by 37.67 dp. A transparent background with outside-touchable set
            // lets a tap outside close it.
            popupWindow = new PopupWindow(popupView,
                    DisplayUtils.dpToPixels(this, 82f),
                    DisplayUtils.dpToPixels(this, 37.67f));
            
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setTouchable(true);
            
            popupWindow.setClippingEnabled(false);
            
            popupWindow.setOnDismissListener(onPopupDismiss);
            
            popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, rect.left + (xOffset / 2) - (popupWindow.getWidth() / 2), 
                    rect.top + (yOffset / 2) - (popupWindow.getHeight() / 2));
        }
        return true;
    }

    /**
     * Converts a page-local position into a recentFiles index with the same tablet-or-type-3 test
     * the adapter uses. For example, a portrait phone with a 4x4 grid on page 1 at position 3
     * gives 1 * 16 + 3 = 19.
     */
    protected final int getFileIndex(int pos) {

        int nScreenType = DisplayUtils.getScreenType(getApplicationContext());
        
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			if (DisplayUtils.isTablet(getApplicationContext()) || nScreenType == 3) {
				pos = currentPage * perPagePortrait + pos;
			} else {
				// Dialog and Phone case
				pos = currentPage * perPageWide + pos;
			}
		} else {
			if (DisplayUtils.isTablet(getApplicationContext()) || nScreenType == 3) {
				pos = currentPage * perPageLand + pos;
			} else {
				// Dialog and Phone case
				pos = currentPage * perPageLandWide + pos;
			}
		}
        
        return pos;
    }
	
	/**
	 * Built again on every refresh. The constructor picks the grid size for the current
	 * orientation and device, then writes the outer pageCount as a rounded-up page total. For
	 * example, 20 files at 12 per page give 1 full page plus 8 left over, which is 2 pages. If
	 * recentFiles is null, pageCount keeps its previous value.
	 */
	final class RecentPagerAdapter extends PagerAdapter {
		int maxRows = 0;
		int maxColumns = 0;
		
		int nScreenType = DisplayUtils.getScreenType(getApplicationContext());
		
		public RecentPagerAdapter() {
			
			if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				if (DisplayUtils.isTablet(getApplicationContext()) || nScreenType == 3) {
					maxColumns	= portraitColumns;
					maxRows		= portraitRows;
				} else {
					// Dialog and Phone case
					maxColumns	= wideColumns;
					maxRows		= wideRows;
				}
			} else {
				if (DisplayUtils.isTablet(getApplicationContext()) || nScreenType == 3) {
					maxColumns	= landColumns;
					maxRows		= landRows;
				} else {
					// Dialog and Phone case
					maxColumns	= landWideColumns;
					maxRows		= landWideRows;
				}
			}
			
			if(recentFiles == null) return;
			
			itemCount = recentFiles.size();
			if (itemCount == 0) {
				pageCount = 0;
				return;
			}
			int countPerPage = maxColumns * maxRows;
			int pageCnt = itemCount / countPerPage;
			int pageRemain = itemCount % countPerPage;
			pageCount = pageCnt;
			if(pageRemain != 0){
				pageCount++;
			}
		}
		
		/**
		 * Java runs field initializers before the constructor body whatever their textual
		 * position, so this 0 is set first and the constructor's value stands.
		 */
		int itemCount = 0;
		
        private List<ImageView> dots;
		
		/**
		 * The grid's children are removed before the grid itself leaves the container.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			
			RecentGridView view = (RecentGridView)object;
			view.removeAllViews();
			
			container.removeView((View)object);
		}

		@Override
		public int getCount() {
			return pageCount;
		}

		/**
		 * Created lazily and shared by every page grid this adapter makes.
		 */
		public List<ImageView> getDots() {
            if (dots == null)
            {
                dots = new ArrayList<ImageView>();
            }
            return dots;
        }
		
		/**
		 * Each page gets a new grid built from its page index, the grid size, the item count, the
		 * full list and the shared click listeners.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			RecentGridView gridView = new RecentGridView(OfficeHomeActivity.this, position, maxColumns, maxRows, itemCount, recentFiles, onRecentClick, onRecentLongClick, getDots());
			
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			container.addView(gridView, layoutParams);
			return gridView;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is its grid view.
			return view == object;
		}
		
	}
	
	/**
	 * Reloads the list, keeps currentPage in range in portrait, installs a new adapter, and then
	 * updates the dots and selection. The clamp is size / (perPage + 1). For example, 17 files at
	 * 16 per page give 17 / 17 = 1, so a currentPage of 2 drops to 1. Landscape is not clamped.
	 */
	private void refreshRecentPages() {
		
		int nScreenType = DisplayUtils.getScreenType(getApplicationContext());
		
		loadRecentFiles();
		
		int mod = 0;
		int move = 0; 
		if(currentPage > 0 && orientation == Configuration.ORIENTATION_PORTRAIT) 
		{	
			mod = recentFiles.size();
			if (DisplayUtils.isTablet(getApplicationContext()) || nScreenType == 3) {
				move = perPagePortrait;
			} else {
				// Dialog and Phone case
				move = perPageWide;
			}
	
			move = mod / (move+1);
	
			if(move < currentPage)
				currentPage = move;
		}
		
		pagerAdapter = new RecentPagerAdapter();

		pager.setAdapter(pagerAdapter);
		
		// Dot visibility uses the pageCount the new adapter just computed, so it must come after
		// the adapter is built.
		updateIndicatorVisibility();
        updatePageIndicator(currentPage);
		
		pager.setCurrentItem(currentPage);
		
		// The listener keeps currentPage in step with swipes, which getFileIndex depends on for
		// tap and long-press positions.
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				currentPage = position;
				updatePageIndicator(position);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	/**
	 * Replaces recentFiles with RecentFileManager's list and, when fewer than 20 entries exist,
	 * appends the samples. Samples are built only in restricted mode and are skipped once
	 * preference 130 is true. For example, 5 recents give 8 entries: the recents, then docx, pptx
	 * and xlsx. Since 19 recents still get samples, the list can reach 22.
	 */
	private void loadRecentFiles() {
		ArrayList<FileInfo> arryFiles = new ArrayList<FileInfo>();
		// Sample files add
		boolean  bSample = AppPreferences.getInstance().getBoolean(this, 130, false);
		if(FileTypes.FeatureFlags.isRestricted()){
			FileInfo fileInfo = new FileInfo();
			fileInfo.baseName = getString(R.string.fm_sample_name);
			fileInfo.extension = "docx";
			if(!bSample)
				arryFiles.add(fileInfo);
			
			fileInfo = new FileInfo();
			fileInfo.baseName = getString(R.string.fm_sample_name);
			fileInfo.extension = "pptx";
			if(!bSample)
				arryFiles.add(fileInfo);
			
			fileInfo = new FileInfo();
			fileInfo.baseName = getString(R.string.fm_sample_name);
			fileInfo.extension = "xlsx";
			if(!bSample)
				arryFiles.add(fileInfo);
		}
		
		if(recentFiles != null) {
			recentFiles.clear();
		}
		
		// Recent Files load 
		RecentFileManager.getInstance();
		recentFiles = RecentFileManager.getRecentFiles(this);
		
		if( recentFiles.size() < MAX_RECENT ) {
			// Sample files add
			if(arryFiles.size()> 0){
				recentFiles.add(arryFiles.get(0));
			}
			
			if(arryFiles.size()> 1){
				recentFiles.add(arryFiles.get(1));
			}
			
			if(arryFiles.size()> 2){
				recentFiles.add(arryFiles.get(2));
			}
		} else {
			// At 20 or more recents these flags are set; 130 being true then keeps samples out on
			// every later load.
			AppPreferences.getInstance().setBoolean(this, 132, true);
			AppPreferences.getInstance().setBoolean(this, 131, true);
			AppPreferences.getInstance().setBoolean(this, 130, true);
		}

		// An empty list shows the no-recent text and hides the pager.
		if (recentFiles == null || recentFiles.size() == 0) {
			noRecentText.setVisibility(View.VISIBLE);
			pager.setVisibility(View.GONE);
		} else {
			noRecentText.setVisibility(View.GONE);
			pager.setVisibility(View.VISIBLE);
		}
		
	}
	
	/**
	 * Marks the given page's dot as selected and the rest as normal, and stores the page in the
	 * field. It returns early when the page is out of range, which includes having no pages. Pages
	 * past the fifth have no dot view and are skipped.
	 */
	private void updatePageIndicator(int currentPage){
		DebugGuards.guardSave();
		
		if(currentPage >= pageCount){
			return;
		}
		
		for (int i = 0; i < pageCount; i++){
			int imageId = -1;
			ImageView current = getIndicatorView(i);
			if(current == null) continue;

			if (i == currentPage) {
		 		 this.currentPage = currentPage;
		 		 imageId = R.drawable.home_indicator_s;
			}
			else {
				imageId = R.drawable.home_indicator_n;
			}
			
			current.setImageResource(imageId);
		}
	}
	
	/**
	 * Shows the first pageCount of the five dots; for example, 2 pages leave dots 0 and 1 visible
	 * and 2 to 4 gone.
	 */
	private void updateIndicatorVisibility(){
		DebugGuards.guardSave();
		for (int i = 0; i < maxIndicators; i++){	
			ImageView current = getIndicatorView(i);
			current.setVisibility( (i < pageCount)? View.VISIBLE : View.GONE);
		}
	}
    	
	private ImageView getIndicatorView(int index){
		switch (index) {
		case 0:
			return (ImageView)findViewById(R.id.navi_01);
		case 1:
			return (ImageView)findViewById(R.id.navi_02);
		case 2:
			return (ImageView)findViewById(R.id.navi_03);
		case 3:
			return (ImageView)findViewById(R.id.navi_04);
		case 4:
			return (ImageView)findViewById(R.id.navi_05);
		default:
			return null;
		}
	}
	
	/**
	 * Empty hook for subclasses, called after onCreate's setup and after a locale change.
	 */
	protected void onHomeLayoutUpdated() { }
	
	/**
	 * Called from initViews and on locale change, so the tab and empty-list texts follow the
	 * current language.
	 */
	private void setTitleLabels() {
		LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) titleText.getLayoutParams();
		titleParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		titleParams.gravity = Gravity.CENTER_VERTICAL;
		titleText.setLayoutParams(titleParams);
		noRecentText.setText(R.string.fm_msg_no_recent);

        browserTab.setText(R.string.po_title_browser);
        typesTab.setText(R.string.po_title_types);
        favoritesTab.setText(R.string.po_title_favorite);
	}
	
	/**
	 * Closes whichever popup is open, not only the more menu. dismiss also runs onPopupDismiss,
	 * which clears the same field and the button states.
	 */
	private void dismissMoreMenu() {
		if(popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}
	
	/**
	 * Type 0 builds the new-document entries, adding the hwp entry only when the primary limit is
	 * 2; type 99 builds the single settings entry. Any other type leaves the list empty.
	 */
	private void buildMenuItems(int type) {
		menuItems = new ArrayList<TaskResult>();

		switch (type) {
		case 0:
			menuItems.add(new TaskResult(21, 
					R.drawable.ico_file_docx, 
					getString(R.string.po_menu_item_new_doc)));
			menuItems.add(new TaskResult(23, 
					R.drawable.ico_file_xlsx, 
					getString(R.string.po_menu_item_new_xls)));
			menuItems.add(new TaskResult(25, 
					R.drawable.ico_file_pptx, 
					getString(R.string.po_menu_item_new_ppt)));
			if (FileTypes.FeatureFlags.getPrimaryLimit() == 2) { 
				menuItems.add(new TaskResult(29, 
						R.drawable.ico_file_hwp, 
						getString(R.string.po_menu_item_new_hwp)));
			}
			menuItems.add(new TaskResult(26, 
					R.drawable.ico_file_txt, 
					getString(R.string.po_menu_item_new_txt)));
			break;
			case 99:
				menuItems.add(new TaskResult(8, 
						0, getString(R.string.cm_btn_setting)));
				break;
		}
	}
	
	/**
	 * Opens the settings popup under the more button. Its height is the measured row height plus
	 * divider, times the row count, minus one divider, plus the background padding. For example, 1
	 * row of 48 px with no divider and 8 px padding top and bottom gives 64 px. The height is
	 * capped at the space left below the button.
	 */
	private void showMoreMenu() {
		LayoutInflater layoutInflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		buildMenuItems(99);
		PopupMenuAdapter adapter = createMenuAdapter();
		
		View popupView = layoutInflater.inflate(R.layout.fm_actionbar_popup, null);
		ListView listView = (ListView)popupView.findViewById(R.id.fm_more_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(onMoreMenuClick);
	
		int topMargin = moreMenuOffset;
		int moreMenuWidth = DisplayUtils.dpToPixels(this, OfficeHomeActivity.this.moreMenuWidth);
		
		
		listView.setDivider(null);
		listView.setFooterDividersEnabled(false);
		
		Drawable dr = getResources().getDrawable(R.drawable.popover_bg);
		Rect rc = new Rect();
		dr.getPadding(rc);
		listView.measure(0, 0);
		
		int nHeight;
		
		if(menuItems.size()!=0){
		
			 nHeight = ((listView.getMeasuredHeight()+listView.getDividerHeight())*menuItems.size())-listView.getDividerHeight()+rc.top+rc.bottom;			
		
		} else {
		
			 nHeight = 0;
		}
		
		Rect g_moreButton = new Rect();
		moreButton.getGlobalVisibleRect(g_moreButton);  //relative of desktop
		int more_height = g_moreButton.bottom;
		
		View dec = getWindow().getDecorView();
		if((dec.getBottom()-more_height) > nHeight){
		
			 more_height = nHeight;
		} else {
			 more_height = dec.getBottom()-more_height;
		}
		
		// Index 0 is the possibly widened width used as the popup width; index 1 is the left shift
		// for showAsDropDown, starting from 96 dp.
		int[] popupSize = measureMenuSize(moreMenuWidth, topMargin);
		topMargin = popupSize[0];
		
		int submitWidth = popupSize[1];
		
		popupWindow = new PopupWindow(popupView, topMargin, more_height);
		popupWindow.setBackgroundDrawable(dr);
		
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setClippingEnabled(false);
		
        popupWindow.setAnimationStyle(R.style.CustomPopupAnimation);
		// The key listener is added only when the menu key opened the popup, so a second menu key
		// press closes it; see onKeyUp.
		if(menuKeyHeld) {
			popupWindow.getContentView().setFocusableInTouchMode(true);
			popupWindow.getContentView().setOnKeyListener(new OnKeyListener() {
				
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					if(event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_MENU) {
						dismissMoreMenu();
						menuKeyHeld = true;
					}
					return true;
				}
			});
		}
		
		popupWindow.setOnDismissListener(onPopupDismiss);
		popupWindow.showAsDropDown(moreButton, -submitWidth, 0);
		
		popupWindow.update();
		
		moreButton.setSelected(true);
	}
	
	/**
	 * Null or empty messages are dropped; others are stored and shown through toastRunnable on the
	 * handler's thread.
	 */
	private void showToast(String message) {
		toastMessage = message;
		
		if (toastMessage != null && toastMessage.length() != 0) {
			messageHandler.post(toastRunnable);
		}
	}
	
	/**
	 * Opens the settings screen in internal mode with request 4117.
	 */
	public final void openSettings() {
		Class specificClass = ClassUtils.classForName("com.privenex.filemanager.setting.SettingActivity");
		
		Intent intent = new Intent(this, specificClass);
		intent.putExtra("key_interanl_mode", true);
		startActivityForResult(intent, 4117);
	}

	/**
	 * Each row's width is the icon width (42.67 dp + 1 dp, for codes 20 to 26 only), plus the
	 * label's pixel width at 17.33 sp, plus the label's character count, plus two 4 dp margins. If
	 * the widest row is wider than nWidth, the width becomes that row's width and nHeight grows by
	 * the same amount. For example, 432 and 288 with a 480 px widest row give {480, 336}.
	 */
	private int[] measureMenuSize(int nWidth, int nHeight)
	{
		TextView content = new TextView(this);
		content.setWidth(nWidth);
		
		float fTemp = 17.33f;
		content.setTextSize(TypedValue.COMPLEX_UNIT_SP, fTemp);
		
		int nBorder = DisplayUtils.dpToPixels(this, 1);
		int nMargin = DisplayUtils.dpToPixels(this, 4);
		int nIcon	= DisplayUtils.dpToPixels(this, 42.67f) + nBorder;
		int nSubmitWidth = 0;
		int nMaxWidth = 0;
		
		int nSize = menuItems.size();
		TaskResult option = null;
		for(int nIdx =0; nIdx < nSize; nIdx++) {
			option = menuItems.get(nIdx);
			int nTemp = 0;
			
			if(option.errorCode >= 20 && option.errorCode <= 26) {
				nTemp += nIcon;
			}
			nSubmitWidth = (int)content.getPaint().measureText(option.label);
			nTemp += (nSubmitWidth);
			nTemp += option.label.length();
			nTemp += nMargin + nMargin;
			if(nMaxWidth < nTemp) {
				nMaxWidth = nTemp;
			}
		}
		
		// Widen the popup to fit the longest entry and shift its offset by the same amount
		if(nWidth < nMaxWidth) {
			nHeight += nMaxWidth - nWidth;
			nWidth = nMaxWidth;
		}
		
		return new int[] { nWidth, nHeight };
	}
	
	/**
	 * Inflates the layout and looks up every view. This also runs on rotation, so all listeners
	 * are attached again to the new views. adjustLayoutSizes reads the title bar height set just
	 * above, so it has to come after it.
	 */
	private void initViews() {
		setContentView(R.layout.po_home_view);
	   
	    rootLayout = (LinearLayout) findViewById(R.id.RootView);
        titleBar = (LinearLayout) findViewById(R.id.cm_title_bar);
        titleBar.setBackgroundResource(R.color.po_home_bg);
        
		LinearLayout.LayoutParams tiLayoutParams = (LinearLayout.LayoutParams) titleBar.getLayoutParams();
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			tiLayoutParams.height = (int) DisplayUtils.dpToPixelsFloat(this, titleBarHeightTablet);
		} else {
			tiLayoutParams.height = (int) DisplayUtils.dpToPixelsFloat(this, titleBarHeightTablet - 8f );
		}
		titleBar.setLayoutParams(tiLayoutParams);
		
        // polaris Logo
	    titleText = (TextView) findViewById(R.id.cm_title_text);
		
		titleText.setBackgroundResource(R.drawable.home_polaris_bi);
 
        browserTab = (TextView) findViewById(R.id.home_tv_browser);
        typesTab = (TextView) findViewById(R.id.home_tv_types);
        favoritesTab = (TextView) findViewById(R.id.home_tv_favorites);
        
        pager = (ViewPager) findViewById(R.id.pager);
        recentLayout = (LinearLayout) findViewById(R.id.home_recent);
	    noRecentText = (TextView) findViewById(R.id.home_no_recent_text);
	    
		newButton = (ImageButton) findViewById(R.id.title_menu_new);
		newButton.setImageResource(R.drawable.fm_home_newform);
		newButton.setFocusable(true);
		adjustLayoutSizes();
		
		if(FileTypes.FeatureFlags.isRestricted()){
			newButton.setVisibility(View.VISIBLE);
		}else{
			newButton.setVisibility(View.GONE);
		}
		
	    //LongClickListener추가
		newButton.setOnLongClickListener(new OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				ToastUtils.showToastAboveView(OfficeHomeActivity.this, newButton, R.string.cm_default_file_name_doc);
				return true;
			}
		});
		
		moreButton = (ImageButton) findViewById(R.id.title_menu_more);
		moreButton.setImageResource(R.drawable.fm_home_menu);
		moreButton.setVisibility(View.VISIBLE);
		moreButton.setOnLongClickListener(new OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				ToastUtils.showToastAboveView(OfficeHomeActivity.this, moreButton, R.string.cm_action_bar_menu);
				return true;
			}
		});
		
		browserTab.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

                // Each tab and button click passes through DisplayUtils' click gate, and only an
                // allowed click is marked handled and acted on.
                if(!DisplayUtils.isClickAllowed())
                    return;
                else
                    DisplayUtils.markClickHandled();
				final AppPreferences appPref = AppPreferences.getInstance();
				// Preference 3 gives the start folder, and preference 15 is the fallback when 3 is
				// null.
				storagePath = appPref.getString(OfficeHomeActivity.this, 3, null);
				if (storagePath == null) {
					storagePath = appPref.getString(OfficeHomeActivity.this, 15, null);
				}
				// The browser tab uses list type 1 with storage type 1 and request 4106. The types
				// tab uses list type 4 with request 4108, and favorites uses list type 5 with
				// request 4110.
				Intent intent = createHomeIntent();
				intent.putExtra("key_list_type", 1);
				intent.putExtra("key_storage_type", 1);
				intent.putExtra("key_storage_path", storagePath);
				OfficeHomeActivity.this.startActivityForResult(intent, 4106);
			}
		});
		
		typesTab.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
	
                if(!DisplayUtils.isClickAllowed())
                    return;
                else
                    DisplayUtils.markClickHandled();
				
				Intent intent = createHomeIntent();
				intent.putExtra("key_list_type", 4);
				OfficeHomeActivity.this.startActivityForResult(intent, 4108);
			}
		});
		
		favoritesTab.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

                if(!DisplayUtils.isClickAllowed())
                    return;
                else
                    DisplayUtils.markClickHandled();
				
				Intent intent = createHomeIntent();
				intent.putExtra("key_list_type", 5);
				OfficeHomeActivity.this.startActivityForResult(intent, 4110);
			}
		});
		
		newButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

                if(!DisplayUtils.isClickAllowed())
                    return;
                else
                    DisplayUtils.markClickHandled();
				
				// Opens the new-document popup. Its height uses the same row formula as
				// showMoreMenu, capped at the root view's visible height minus the button height.
				LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				buildMenuItems(0);
				PopupMenuAdapter adapter = createMenuAdapter();
				
				View popupView = layoutInflater.inflate(R.layout.fm_actionbar_popup, null);
				ListView listView = (ListView)popupView.findViewById(R.id.fm_more_list);
				listView.setAdapter(adapter);
				listView.setOnItemClickListener(onMoreMenuClick);
					
				int topMargin = popupTopMargin;
				int actionMenuWidthInt = DisplayUtils.dpToPixels(OfficeHomeActivity.this, OfficeHomeActivity.this.actionMenuWidth);
				
				listView.setDivider(null);
						
				Drawable dr = getResources().getDrawable(R.drawable.popover_bg);
				Rect rc = new Rect();
				dr.getPadding(rc);
				listView.measure(0, 0);
						
				int nHeight;
	
				if(menuItems.size()!=0){
							
					 nHeight = ((listView.getMeasuredHeight()+listView.getDividerHeight())*menuItems.size())-listView.getDividerHeight()+rc.top+rc.bottom;			
							
				} else {
							
					 nHeight = 0;
				}
						
				int[] popupSize = measureMenuSize(actionMenuWidthInt, topMargin);
				
				int submitWidth;
				topMargin = popupSize[0];
				
				int location[] = new int[2];
				newButton.getLocationInWindow(location);				

				Rect g_moreButton = new Rect();
				newButton.getGlobalVisibleRect(g_moreButton);  //relative of desktop
				int actionbar_height = g_moreButton.bottom-g_moreButton.top;
				
				Rect g_window_rect = new Rect();
				rootLayout.getGlobalVisibleRect(g_window_rect);
				int window_height = g_window_rect.bottom - g_window_rect.top - actionbar_height;
				if(nHeight > window_height){
					 nHeight = window_height;
				}
				// The x position is screen width minus popup width, so the popup's right edge
				// meets the screen edge. The y position is the button's top in the window plus its
				// height, which is just below the button.
				submitWidth = DisplayUtils.getScreenWidth(OfficeHomeActivity.this) - topMargin;
				popupWindow = new PopupWindow(popupView, topMargin, nHeight);
				popupWindow.setBackgroundDrawable(dr);
						
				popupWindow.setFocusable(true);
				popupWindow.setTouchable(true);
				popupWindow.setOutsideTouchable(true);
				popupWindow.setClippingEnabled(false);
				
			
				popupWindow.setOnDismissListener(onPopupDismiss);
				popupWindow.setAnimationStyle(R.style.CustomPopupAnimation);
				popupWindow.showAtLocation(newButton, Gravity.NO_GRAVITY, submitWidth, location[1] + actionbar_height);
				popupWindow.update();
				newButton.setSelected(true);
			}
		});
		
		moreButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

                if(!DisplayUtils.isClickAllowed())
                    return;
                else
                    DisplayUtils.markClickHandled();
				
				showMoreMenu();
			}
		});

		// Stored in pixels here; they are read only when a popup is built later.
		popupTopMargin = DisplayUtils.dpToPixels(this, 73);
		
		moreMenuOffset = DisplayUtils.dpToPixels(this, 96);
		
		setTitleLabels();
	}
	
	/**
	 * Hook for subclasses to supply their own popup adapter.
	 */
	protected PopupMenuAdapter createMenuAdapter() {
		return new PopupMenuAdapter(this, menuItems);
	}

	/**
	 * Hook for the screen that opens the list screens; by default it targets OfficeHomeSwitch.
	 */
	protected Intent createHomeIntent(){
		return new Intent(this, OfficeHomeSwitch.class);
	}
	
	/**
	 * State 3 starts the online request: if getColorLineNone() returns 0 a network error dialog is
	 * shown, otherwise the request runs with messageHandler set to receive its result. Any other
	 * state opens LicenseCheckActivity with request 4101, forwarding the license key when allowed.
	 */
	private void handleLicenseState(int nState) {
		
		if(nState == 3)
		{
			LicenseManager2 mgr = LicenseManager2.initInstance(this);
			if(LicenseManager2.getColorLineNone() == 0)
			{
				showLicenseDialog(getResources().getString(R.string.license_network_error));
				return;
			}
			LicenseManager2.saveCid(LicenseManager2.getColorNone());
			mgr.resultHandler2 = messageHandler;
			mgr.getColorLineNoneLand();
			return;
		}
		
		Intent intent = new Intent(this, LicenseCheckActivity.class);
		if(PortingUtil.hasLicenseKeyExtra())
		{
			intent.putExtra("MI_LICENSEKEY",licenseKey);
		}
		startActivityForResult(intent, 4101);
	}
	
	/**
	 * The dialog does not close on an outside touch. OK calls handleLicenseState(0), which opens
	 * the license screen, and a failure there finishes the activity in onActivityResult.
	 */
	private void showLicenseDialog(String message) {

		AlertDialog dialog = null;
		final AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(this);
		dlgBuilder.setTitle(R.string.license_checking);		
		dlgBuilder.setMessage(message);
		dlgBuilder.setPositiveButton(R.string.cm_btn_ok, new DialogInterface.OnClickListener() {
			@Override public void onClick(DialogInterface dialog, int which) { 
				handleLicenseState(0);
			}
		});
		dialog = dlgBuilder.create();
		dialog.setOwnerActivity(this);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	
	/**
	 * getRealMetrics needs API 17, hence the lint suppression. In portrait the space for
	 * thumbnails is the real height minus the title bar minus 100 dp. For example, 1280 - 96 - 200
	 * = 984 px; 3 rows of 300 px (900 px) fit, so the rows stay. If they do not fit, the row count
	 * drops and the recent area gets a fixed height. In landscape the column count drops when
	 * column width times columns reaches the screen width.
	 */
	@SuppressLint("NewApi")
	private void adjustLayoutSizes() {
		DisplayMetrics metrics = new DisplayMetrics();
		
		getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
		
		int nScreenType = DisplayUtils.getScreenType(getApplicationContext());
		
		LinearLayout.LayoutParams layoutParamsTitle = (LinearLayout.LayoutParams) titleBar.getLayoutParams();
		LinearLayout.LayoutParams layoutParamsRecent = (LinearLayout.LayoutParams) recentLayout.getLayoutParams();
		int thumbnailHeight = 0;
		int height = 0;
		
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			thumbnailHeight = getResources().getDimensionPixelSize(R.dimen.home_thumbnail_layout);
			height = DisplayUtils.dpToPixels(getApplicationContext(), 100);
			height = metrics.heightPixels - layoutParamsTitle.height - height;
			
			if (DisplayUtils.isTablet(getApplicationContext()) || nScreenType == 3) {
				if((thumbnailHeight * portraitRows) >= height) {
					layoutMode = modeOne;
					
					portraitRows = 2;
					perPagePortrait = portraitColumns * portraitRows;
				}
			} else {
				// Dialog and Phone case				
				if((thumbnailHeight * wideRows) >= height) {
					layoutMode = modeTwo;
					
					wideRows = 3;
					perPageWide = wideColumns * wideRows;
				}

			}
			
			if(layoutMode == modeOne) {
				layoutParamsRecent.height = (int) DisplayUtils.dpToPixelsFloat(this, 290f);
				recentLayout.setLayoutParams(layoutParamsRecent);
			} else if(layoutMode == modeTwo) {
				layoutParamsRecent.height = (int) DisplayUtils.dpToPixelsFloat(this, 730f);
				recentLayout.setLayoutParams(layoutParamsRecent);
			}
			
		} else {
			int screenWidth = 0;

			// landscape
			thumbnailHeight = getResources().getDimensionPixelSize(R.dimen.home_thumbnail_land_columWidth);
			screenWidth = metrics.widthPixels;

			if (DisplayUtils.isTablet(getApplicationContext()) || nScreenType == 3) {
				if((thumbnailHeight * landColumns) >= screenWidth) {
					landColumns = 4;
					perPageLand = landColumns * landRows;
					
				}
			} else {
				// Dialog and Phone case	
				if((thumbnailHeight * landWideColumns) >= screenWidth) {
					landWideColumns = 5;

					perPageLandWide = landWideColumns * landWideRows;
				}

			}

		}
		
	}
	
}
