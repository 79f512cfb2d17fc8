/*
 * Drives the save-as form: it fills the name field, extension label and folder from the caller's
 * intent extras, checks on each edit that the name is non-blank and names no existing file, and
 * hands the chosen path back on Save. On tablets setup runs from the activity's own intent once
 * the activity is created, and results go through setResult and finish. On phones initialize must
 * be called; setup then reads savedIntent, and results go to a listener, the word controller, the
 * fragment tagged "office" or the activity. A folder picker started with request code 50 reports
 * back through onActivityResult, which updates directory, icon and validity.
 */
package com.privenex.document.function.save;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.base.ColorActivity;
import com.privenex.base.file.ErrorMessages;
import com.privenex.base.file.FileInfo;
import com.privenex.base.file.FileNameFilter;
import com.privenex.common.SdCardHelper;
import com.privenex.common.control.ControlStyles;
import com.privenex.common.dialog.BaseDialogFragment;
import com.privenex.common.preferences.AppPreferences;
import com.privenex.common.toast.ToastManager;
import com.privenex.storage.IntConstants;
import com.privenex.storage.StoragePaths.PathConstants;
import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.document.extension.actionbar.ActionBarConstants;
import com.privenex.document.extension.actionbar.TitleBarController;
import com.privenex.document.extension.actionbar.ActionBarManager;
import com.privenex.document.word.BaseWordActivity;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.porting.DialogHelper;
import com.privenex.porting.ListableFile;
import com.privenex.porting.ManagedFragment;
import com.privenex.porting.PortingUtil;
import com.privenex.sdk.SdkManager;
import com.privenex.util.ClassUtils;
import com.privenex.util.DisplayUtils;
import com.privenex.util.FileUtils;

/**
 *  Edit Mode SaveAs Dialog Controller
 *	
 */
public class SaveAsViewFragment extends ManagedFragment implements TitleBarController.ActionBarListener {
	
	protected ActionBarManager actionBar;
	protected FileInfo fileInfo;
	protected ImageView locationIcon;
	/**
	 * Starts at 1, but setupSaveView replaces it from the intent with -1 as the default, and a
	 * folder pick replaces it again with the picker's storage type.
	 */
	protected int syncServiceType = 1;
	
	protected String syncFilePath;
	protected String syncStorageId = null;
	protected String syncTargetId = null;
	
	/**
	 * Phone-mode intent read by setupSaveView in place of the activity's intent; when it is null
	 * setup stops early.
	 */
	Intent savedIntent = null;
	protected SaveNameWatcher nameWatcher = null;
	protected TextView folderText;
	protected TextView extensionText = null;
	private EditText nameEdit;
	private FileNameFilter nameFilter = null;
	private TextView errorText = null;
	AlertDialog alertDialog = null;
	private LinearLayout attentionLayout = null;
	/**
	 * Command code from the caller, passed unchanged to the folder picker.
	 */
	private int intCmd = -1;
	protected ControlStyles.DocumentType themeType = ControlStyles.DocumentType.eCOMMON;
	/**
	 * True while the folder is still the initial one. With a porting override present, path
	 * building, validation, folder display and the picker's start folder then use the SDK default
	 * save folder instead of fileInfo.directory.
	 */
	private boolean useDefaultFolder = true;
	
	/**
	 * Upper and lower halves of key_content_mode, split in setupSaveView.
	 */
	private int contentModeHigh;
	private int contentModeLow;
	
	protected BaseDialogFragment.ResultListener saveListener = null;

	/**
	 * Static, so one view is shared across instances; it is detached from any earlier parent
	 * before a new view is inflated, since a view can have only one parent.
	 */
	private static View dialogView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if(dialogView != null) {
			ViewGroup parent = (ViewGroup) dialogView.getParent();
			if(parent != null)
				parent.removeView(dialogView);
		}
		try {
			// If inflation throws, the earlier, already detached view is returned, or null when
			// none exists yet.
			dialogView = inflater.inflate(ResourceIds.Layout2.fm_saveas_dialog, container, false);
		} catch(InflateException e) {
			
		}
		return dialogView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		extensionText = (TextView) getView().findViewById(ResourceIds.Id.saveas_editformat);
		locationIcon = (ImageView) getView().findViewById(ResourceIds.Id.save_location_icon);
		errorText = (TextView) getView().findViewById(ResourceIds.Id.save_error);
		attentionLayout = (LinearLayout) getView().findViewById(ResourceIds.Id.save_attention_layout);
		nameEdit = (EditText) getView().findViewById(ResourceIds.Id.saveas_editname);
		folderText = (TextView) getView().findViewById(ResourceIds.Id.saveas_folder);
		// Phones skip this call; there setup waits for initialize so that savedIntent is used.
		if(DisplayUtils.isTablet(getActivity()))
			setupSaveView();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onDestroy() {
		if(errorText != null) {
			// Hides the keyboard through the root view, which the name field's focus may have
			// opened.
			View root = errorText.getRootView();
			DisplayUtils.hideKeyboard(root);
		}
		super.onDestroy();
	}
	
	final public void setupSaveView() {
		int actionBarKind = ActionBarConstants.ActionBarKind.SAVE_AS;

		Intent intent;
		// Tablets read the hosting activity's intent; phones use savedIntent.
		if(DisplayUtils.isTablet(getActivity()))
			intent = getActivity().getIntent();
		else
			intent = savedIntent;

		if( intent == null )
			return;
		
		int saveMenu = intent.getIntExtra("key_save_menu", 0);
		 // An absent key_save_menu extra reads as 0, so the menu variant is the default.
		 if( saveMenu == 0 || saveMenu == 1) {
			 actionBarKind = ActionBarConstants.ActionBarKind.SAVE_AS_MENU;
		 }

		 // Missing sync extras give a service type of -1 and null ids, the local save case.
		 syncServiceType = intent.getIntExtra("key_sync_service_type", -1);
		 syncFilePath = intent.getStringExtra("key_sync_file_path");
		 syncStorageId = intent.getStringExtra("key_sync_storage_id");
		 syncTargetId = intent.getStringExtra("key_sync_target_id");
		 
		 intCmd = intent.getIntExtra("INTCMD", -1);
		 

		int filename = intent.getIntExtra("key_filename", 0);
		
		// set action bar
		if (DisplayUtils.isTablet(getActivity())) {
			// The action bar exists only on tablets; setSaveEnabled makes the same check before
			// using it.
			themeType = ControlStyles.docTypeFromRange(filename);
			actionBar = new ActionBarManager(getActivity(), this, actionBarKind, themeType);
			actionBar.show();
	 	} 
		 
		fileInfo = new FileInfo();
		this.fileInfo.fileType = 1;
		
		attentionLayout.setVisibility(View.GONE);
		
		// set file type
		switch (filename ) {
			// Codes pair up: 1 and 7 both give ".doc", and so on through 6 and 12. A code not
			// listed (0, 20 to 28, above 32) leaves the label as inflated.
			case 1:
			case 7:
				extensionText.setText(".doc");
				break;
				
			case 2:
			case 8:
				extensionText.setText(".docx");
				break;
				
			case 3:
			case 9:
				extensionText.setText(".xls");
				break;
				
			case 4:
			case 10:
				extensionText.setText(".xlsx");
				break;
				
			case 5:
			case 11:
				extensionText.setText(".ppt");
				break;

			case 6:
			case 12:
				extensionText.setText(".pptx");
				break;

			case 13:
				extensionText.setText(".pps");
				break;

			case 14:
				extensionText.setText(".ppsx");
				break;
			
			case 15:
				extensionText.setText(".pdf");
				break;
				
			case 16:
				extensionText.setText(".hwp");
				break;
			
			case 17:
				extensionText.setText(".csv");
				break;

			case 18:
				extensionText.setText(".rtf");
				break;

			case 19:
				extensionText.setText(".txt");
				break;

			case 29:
				extensionText.setText(".odt");
				break;
			case 30:
				extensionText.setText(".xlsm");
				break;
			case 31:
				extensionText.setText(".pptm");
				break;
			case 32:
				extensionText.setText(".docm");
				break;
		}
		
		int saveType = intent.getIntExtra("key_content_mode", 0);
		// A content mode of 0x10005 gives high 1 (save to a full path) and low 5 (the type code
		// extensionForType maps to an extension).
		contentModeHigh = saveType/0x10000;
		contentModeLow = saveType%0x10000;
		
		String fullPath = intent.getStringExtra("key_current_file");

		if( fullPath != null ) {
			int nIndex = fullPath.lastIndexOf('/');
			if(nIndex >= 0) {
				fileInfo.directory = fullPath.substring(0, nIndex);
				fullPath = fullPath.substring(nIndex + 1, fullPath.length());
				// The name part is cut to IntConstants.defaultTimeout characters.
				if(fullPath.length() > IntConstants.defaultTimeout)
					fullPath = fullPath.substring(0, IntConstants.defaultTimeout);

				// A file under an app data directory is not offered as the save folder; the
				// directory moves to documents or external storage.
				if (fileInfo.directory.contains("data/com.") || fileInfo.directory.contains(PathConstants.dataDir)) {
					if(PortingUtil.requiresInternalPath())
						fileInfo.directory = PathConstants.documentsDir;
					else
						fileInfo.directory = Environment.getExternalStorageDirectory().toString();
				}

				if( PortingUtil.hasCustomDataDir() ) {
					fileInfo.directory = SdkManager.getInstance().config.installConfig.defaultFilePath;
				}
				// Later checks win. A custom data dir replaces the directory. Then internal-path
				// devices are forced to the documents folder unless already under it, and
				// storage-configurable devices without SD support use preference 15, falling back
				// to external storage.
				if (PortingUtil.requiresInternalPath() && !fileInfo.directory.startsWith(PathConstants.documentsDir)) {
					fileInfo.directory = PathConstants.documentsDir;
				} else if (PortingUtil.deviceType == PortingUtil.DeviceType.STORAGE_CONFIGURABLE && !SdkManager.getInstance().config.installConfig.supportSdCard) {
					fileInfo.directory = AppPreferences.getInstance().getString(getActivity(), 15, Environment.getExternalStorageDirectory().toString());
				}

			}
			else {
				if(PortingUtil.requiresInternalPath())
					fileInfo.directory = PathConstants.documentsDir;
				else
					fileInfo.directory = Environment.getExternalStorageDirectory().toString();
			}
		} else {
			if(PortingUtil.requiresInternalPath())
				fileInfo.directory = PathConstants.documentsDir;
			else
				fileInfo.directory = Environment.getExternalStorageDirectory().toString();
		}

		// Cuts at the last dot: "report.v2.docx" gives "report.v2", ".notes" gives an empty base
		// name, and a name with no dot is used whole; with no current file the base name stays
		// null.
		if( fullPath != null ) {
			
			int nIndex2 = fullPath.lastIndexOf('.');
			if(nIndex2 >= 0) {
				fileInfo.baseName = fullPath.substring(0, nIndex2);
			}
			else {
				fileInfo.baseName = fullPath;
			}
		}
		else {
			fileInfo.baseName = fullPath;
		}
		
		fileInfo.extension = FileUtils.extensionForType(contentModeLow, false);
		// An unknown content type cancels the dialog: tablets finish the activity, and phones pass
		// RESULT_CANCELED to the document fragment.
		if( fileInfo.extension == null ) {
			getActivity().setResult(Activity.RESULT_CANCELED);
			if (DisplayUtils.isTablet(getActivity())) {
				getActivity().setResult(Activity.RESULT_CANCELED);
				getActivity().finish();
				return;
			} else {
				DocumentBaseFragment dlg = (DocumentBaseFragment) getActivity().getFragmentManager().findFragmentById(ResourceIds.Id.fragment);
				if (dlg != null) {
					dlg.onActivityResult(requestCode, Activity.RESULT_CANCELED, null);
				}
				return;
			}
		}
		
		// High half 1 hands the full file path to the picker as its starting file, 0 only the
		// directory; any other value cancels.
		if(contentModeHigh == 1) {
			savePath = fileInfo.getFullPath();
		}
		else if(contentModeHigh == 0) {
			savePath = fileInfo.getNormalizedDirectory();
		}
		else {
			if (DisplayUtils.isTablet(getActivity())) {
				getActivity().setResult(Activity.RESULT_CANCELED);
				getActivity().finish();
				return;
			} else {
				DocumentBaseFragment dlg = (DocumentBaseFragment) getActivity().getFragmentManager().findFragmentById(ResourceIds.Id.fragment);
				if (dlg != null) {
					dlg.onActivityResult(requestCode, Activity.RESULT_CANCELED, null);
				}
			}
		}
		
		// TextView applies its input filters to setText too, so filters are cleared before the
		// base name is set, and the name filters are installed only afterwards for typing.
		nameEdit.setFilters( new InputFilter[0] );
		nameEdit.setText( fileInfo.baseName );
		nameEdit.setHighlightColor( getResources().getColor( ResourceIds.Color2.cm_edit_text_highlight ) );

		nameEdit.setNextFocusUpId(ResourceIds.Id.common_actionbar_image_button);
		// Selecting the whole name lets the first keystroke replace it.
		nameEdit.setSelection(0, nameEdit.getText().length());

		nameEdit.requestFocus();

		this.nameFilter = new FileNameFilter( getActivity() );
		nameEdit.setFilters( nameFilter.inputFilters );

		folderText.setText(fileInfo.directory);

		locationIcon.setImageResource(SdCardHelper.SdCardIcon.iconForPath(fileInfo.directory));

		LinearLayout saveas_btn = (LinearLayout) getView().findViewById(ResourceIds.Id.saveas_btn);
		saveas_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				
				Class<?> cls = null;
				// The picker class is looked up by name, so this flag alone decides which activity
				// opens; its answer comes back as request 50.
				if(PortingUtil.useFileListActivity)
					cls = ClassUtils.classForName("com.privenex.filemanager.FileListActivity");
				else
					cls = ClassUtils.classForName("com.privenex.filemanager.FmFileSelectActivity");
				
				
				Intent intent = new Intent(getActivity(), cls);
				intent.putExtra("key_current_file", savePath);
				intent.putExtra("key_service_type", syncServiceType);
				intent.putExtra("key_interanl_mode", 13);
				if(syncServiceType == -1) {
					intent.putExtra("key_storage_type", 1);
					intent.putExtra("key_current_folder", fileInfo.directory);
				}
				intent.putExtra("key_storage_type", 1);
				intent.putExtra("key_current_folder", fileInfo.directory);
				// With an override and the default folder still in use, the picker opens at the
				// SDK default save folder.
				if( PortingUtil.getPortingOverride() != null && useDefaultFolder == true )
					intent.putExtra("key_current_folder", SdkManager.getInstance().config.installConfig.defaultSaveFolder);
				intent.putExtra("INTCMD", intCmd);
				
				startActivityForResult(intent, 50);
			}
		});
		
		// Phone layouts hide folder selection, so the save folder stays the one taken from the
		// intent.
		if(!PortingUtil.isTabletLayout()) {
			saveas_btn.setVisibility(View.GONE);
			getView().findViewById(ResourceIds.Id.saveas_location).setVisibility(View.GONE);
		}
		
		getView().findViewById(ResourceIds.Id.common_actionbar_text_button);
		
		SaveNameWatcher watcher = new SaveNameWatcher();
		nameEdit.addTextChangedListener(watcher);
		// Unlike the watcher, a blank starting name here shows the attention row as well as
		// disabling Save.
		if (isValidName(nameEdit.getText().toString()) == true) {		
			setSaveEnabled( true );
		} else {
			attentionLayout.setVisibility(View.VISIBLE);
			setSaveEnabled( false );
		}
		
		useDefaultFolder = true;
		updateFolderDisplay();
		
		applyTheme();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// The keyboard is hidden only when some view has focus, because its window token is
		// needed.
		if( getActivity().getWindow().getCurrentFocus() != null ) {
			InputMethodManager imm = (InputMethodManager)getActivity().getSystemService( Context.INPUT_METHOD_SERVICE );
	        imm.hideSoftInputFromWindow( getActivity().getWindow().getCurrentFocus().getWindowToken(), 0 );
		}
	}
	
	/**
	 * Set by initialize from dialogType; it tags the results forwarded on phones.
	 */
	int requestCode;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {	
		super.onActivityResult(requestCode, resultCode, data);
		if( resultCode != Activity.RESULT_OK )
			return;
		
		switch( requestCode ) {
			case 50: // save folder chosen
				if(data == null)
					break;
				// useDefaultFolder turns false, so the override folder no longer replaces the
				// user's choice.
				fileInfo.directory = data.getExtras().getString("key_current_folder");
				syncServiceType = data.getExtras().getInt("key_storage_type");
				useDefaultFolder = false;
				updateFolderDisplay();
				locationIcon.setImageResource(SdCardHelper.SdCardIcon.iconForPath(fileInfo.directory));
				final String name = nameEdit.getText().toString();
				if( isValidName(name) == true ) {
					setSaveEnabled(true);
					attentionLayout.setVisibility(View.GONE);
				} else {
					setSaveEnabled(false);
					// A blank name disables Save without showing the attention row, matching the
					// watcher.
					if( name != null && name.trim().length() > 0 )
						attentionLayout.setVisibility(View.VISIBLE);
				}
				
				break;
		}
	}
	private String savePath;
	@Override
	public void onMenuCommand(int menuId) {
		EditText etName = (EditText) getView().findViewById(ResourceIds.Id.saveas_editname);
		final String name = etName.getText().toString().trim();
		// Folder "/storage/emulated/0/Docs", typed " report " and label ".docx" give
		// "/storage/emulated/0/Docs/report.docx".
		final String path = ((PortingUtil.getPortingOverride() != null && useDefaultFolder) ? SdkManager.getInstance().config.installConfig.defaultSaveFolder : fileInfo.getNormalizedDirectory())+"/"+name+extensionText.getText();
		
		// In this configuration the user confirms an overwrite; the result is sent from the
		// confirmation callback and isValidName is not checked, so an existing file may be
		// replaced.
		if( PortingUtil.isOverwriteConfirmRequired() && PortingUtil.isLegacyDevice() && SdkManager.getInstance().config.documentConfig.isSupportDocument()) {
			DialogHelper.showOverwriteConfirm(getActivity(), path, new Runnable() {
		   		@Override
				public void run() {
		   			EditText etName = (EditText) getView().findViewById(ResourceIds.Id.saveas_editname);
		   			etName.removeTextChangedListener(SaveAsViewFragment.this.nameWatcher);
		   			Intent intent = new Intent();
					intent.putExtra("key_new_file", path);
					if(DisplayUtils.isTablet(getActivity())) {
						getActivity().setResult(Activity.RESULT_OK, intent);
						getActivity().finish();
					} else {
						// Text documents go to the save listener when one is set, otherwise to the
						// activity's handleIntent, and skip the document controller.
						if(fileInfo != null && fileInfo.extension.equalsIgnoreCase("txt")) {
							if(saveListener != null)
								saveListener.onResult(requestCode, intent);
							else
								((ColorActivity)getActivity()).handleIntent(requestCode, intent);
							return;
						}
						DocumentBaseFragment dlg;
						// Word activities expose their controller; other documents use the
						// fragment tagged "office", and the activity handles the intent when
						// neither is found.
						if(getActivity() instanceof BaseWordActivity)
							dlg = ((BaseWordActivity) getActivity()).getController();
						else
							dlg = (DocumentBaseFragment)getActivity().getFragmentManager().findFragmentByTag("office");
						if (dlg != null) {
							dlg.onActivityResult(requestCode, Activity.RESULT_OK, intent);
						}else {
							((ColorActivity)getActivity()).handleIntent(requestCode, intent);
						}
					}
		   		}
			});
			return;
		}
		
		if( isValidName(name) == true ) {
			etName.removeTextChangedListener(nameWatcher);
			Intent intent = new Intent();
			intent.putExtra("key_new_file", path);
			// Tablets return through setResult and finish, ending the dialog activity.
			if(DisplayUtils.isTablet(getActivity())) {
				getActivity().setResult(Activity.RESULT_OK, intent);
				getActivity().finish();
			} else {
				if(fileInfo != null && fileInfo.extension.equalsIgnoreCase("txt")) {
					if(saveListener != null)
						saveListener.onResult(requestCode, intent);
					else
						((ColorActivity)getActivity()).handleIntent(requestCode, intent);
					return;
				}
				DocumentBaseFragment dlg;
				if(getActivity() instanceof BaseWordActivity)
					dlg = ((BaseWordActivity) getActivity()).getController();
				else
					dlg = (DocumentBaseFragment)getActivity().getFragmentManager().findFragmentByTag("office");
				if (dlg != null) {
					dlg.onActivityResult(requestCode, Activity.RESULT_OK, intent);
				} else {
					((ColorActivity)getActivity()).handleIntent(requestCode, intent);
				}
			}
		} else {
			// A blank name or one matching an existing file is refused with message -3 and the
			// dialog stays open.
			ToastManager.instance.showVerticalCenter(getActivity(), ErrorMessages.getErrorMessage(getActivity(), -3));
		}
	}
	
	/**
	 * Keeps the attention row and Save button in step with the typed name; for each edit
	 * onTextChanged runs before afterTextChanged.
	 */
	final class SaveNameWatcher implements TextWatcher {

		@Override
		public final void afterTextChanged(Editable s) {
			// This method only ever disables Save, so a disable set by onTextChanged for a leading
			// dot stays in force.
			if(s.length() == 0) {
				attentionLayout.setVisibility(View.GONE);
				setSaveEnabled(false);
				return;
			}

			if( isValidName(s.toString().trim()) == false) {
				attentionLayout.setVisibility(View.VISIBLE);
				setSaveEnabled(false);
			}
		}

		@Override
		public final void beforeTextChanged(CharSequence s, int start,
				int count, int after) {

		}

		@Override
		public final void onTextChanged(CharSequence s, int start, int before,
				int count) {
			String text = s.toString().trim();
			int nLen = text.trim().length();

			// Resets the text colour on each edit.
			nameEdit.setTextColor( Color.BLACK );

			if( nLen == 0 ) {
				attentionLayout.setVisibility(View.GONE);
				setSaveEnabled(false);
			}
			else if( text.charAt(0) == '.' ) {
				ToastManager.instance.showAtBottomRes(getActivity(), ResourceIds.StringIds.base_err_invalid_file_name);
				setSaveEnabled(false);
			}
			else {
				attentionLayout.setVisibility(View.GONE);
				if(isValidName(text) == false) {
					attentionLayout.setVisibility(View.VISIBLE);
					setSaveEnabled(false);
				}
				else
					setSaveEnabled( true );
			}
		}
	}

	/**
	 * With folder "/sdcard/Docs" and extension "docx", the text "report" is checked as
	 * "/sdcard/Docs/report.docx" and is rejected if that file exists.
	 */
	private boolean isValidName(String text) {
		if (text == null || text.equals("") || text.trim().length() == 0)
			return false;
		ListableFile file;
		if (PortingUtil.getPortingOverride() != null && useDefaultFolder)
			file = new ListableFile(SdkManager.getInstance().config.installConfig.defaultSaveFolder + "/" + text + "." + fileInfo.extension);
		else
			file = new ListableFile(fileInfo.getNormalizedDirectory() + "/" + text + "." + fileInfo.extension);
		if (file.exists()) {
			return false;
		}
		
		return true;
	}
	
	private void updateFolderDisplay() {
		String rootPath;
		// Finds the storage root the directory lies under so only the part below it is shown.
		if (PortingUtil.requiresInternalPath()) {
			rootPath = PathConstants.documentsDir;
		} else {
			rootPath = Environment.getExternalStorageDirectory().toString();
			if (!fileInfo.directory.startsWith(rootPath)) {
				// Stops at the first SD card path that prefixes the directory; without a match,
				// the last path tried stays as the root.
				for (int i=0; i<SdCardHelper.SdCardPaths.countPaths(); ++i) {
					rootPath = SdCardHelper.SdCardPaths.getPath(i);
					if (fileInfo.directory.startsWith(rootPath))
						break;
				}
			}
		}
		
		int offset = rootPath.length();
		String folder;
		// Root "/storage/emulated/0" and directory "/storage/emulated/0/Docs" show "/Docs", the
		// root itself shows "/", and a directory shorter than the root is shown whole.
		if (fileInfo.directory.length() < offset)
			folder = fileInfo.directory;
		else
			folder = fileInfo.directory.substring(offset);
		if (folder.isEmpty())
			folder = "/";
		// The override folder is shown in full, not trimmed to its root.
		if( PortingUtil.getPortingOverride() != null && useDefaultFolder == true ) {
			folderText.setText(SdkManager.getInstance().config.installConfig.defaultSaveFolder);
		} else {
			folderText.setText(folder);
		}
	}
	
	private void setSaveEnabled(boolean bEnable) {
		if(bEnable) {
			// Tablets toggle the action bar Save; phones toggle the positive button of alertDialog
			// only when the dialog and its button exist.
			if (DisplayUtils.isTablet(getActivity())) {
					actionBar.handleAction(ActionBarConstants.ActionBarType.ENABLE_SAVE);
			} else {
				if (alertDialog != null && alertDialog.getButton(AlertDialog.BUTTON_POSITIVE) != null)
					alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
			}
		} else {
			if (DisplayUtils.isTablet(getActivity())) {
				actionBar.handleAction(ActionBarConstants.ActionBarType.DISABLE_SAVE);
			} else {
				if (alertDialog != null && alertDialog.getButton(AlertDialog.BUTTON_POSITIVE) != null)
					alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
			}
		}
	}
	
	private void applyTheme() {
		int nameSelector = ControlStyles.getTextFieldSelectorRes(themeType);
		nameEdit.setBackgroundResource(nameSelector);
		// setBackgroundResource can replace the view's padding with the drawable's own, so
		// horizontal padding is set again after it.
		nameEdit.setPadding(getResources().getDimensionPixelSize(ResourceIds.Dimen.common_text_left_padding), 0, getResources().getDimensionPixelSize(ResourceIds.Dimen.common_text_left_padding), 0);
		
		int moreSelector = ControlStyles.getMoreButtonSelectorRes(themeType);
		LinearLayout moreButton = (LinearLayout) getView().findViewById(ResourceIds.Id.saveas_btn);
		moreButton.setBackgroundResource(moreSelector);
	}
	
	/** the document fragment and request of the save as dialog (phone screens) */
	public android.app.Fragment ownerFragment;
	/**
	 * Request code that initialize copies into requestCode.
	 */
	public int dialogType;
	public String listenerTag;

	/** phone screens: the save as dialog hands over its intent and request code */
	public final void initialize() {
		// dialogType and savedIntent must be set first; setupSaveView reads savedIntent on phones
		// and returns early when it is null.
		this.requestCode = this.dialogType;
		setupSaveView();
	}

	/** the OK button of the save as dialog */
	public final void save(int menuId) {
		// Runs the same checks and delivery as the action bar Save.
		onMenuCommand(menuId);
	}

	/**
	 * On phones this listener receives text-document results in place of the activity's
	 * handleIntent.
	 */
	public final void setSaveListener(BaseDialogFragment.ResultListener listener) {
		this.saveListener = listener;
	}
}
