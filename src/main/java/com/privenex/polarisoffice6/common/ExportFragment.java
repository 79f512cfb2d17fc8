/*
 * Collects a target folder, base name and format for exporting the open document, checks that the
 * resulting file does not yet exist, and hands the chosen path back in an Intent under
 * "key_new_file". setupFromIntent reads the launch extras into fileInfo, picks how the format is
 * chosen, and wires the name field, the folder picker and the watcher. It needs the views bound in
 * onActivityCreated, and on phones it needs launchIntent to be set first. After that, format
 * callbacks, the folder picker result and name edits all change the shared fileInfo and re-run
 * validation, which toggles the save action. onMenuCommand builds the final result: tablets get it
 * as the activity result and the activity finishes, while phones pass it to the document fragment.
 */
package com.privenex.polarisoffice6.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.base.ColorActivity;
import com.privenex.base.file.ErrorMessages;
import com.privenex.base.file.FileInfo;
import com.privenex.common.SdCardHelper;
import com.privenex.common.control.ControlStyles;
import com.privenex.common.dialog.DialogFactory;
import com.privenex.common.dialog.DialogType;
import com.privenex.common.dialog.ExportRangeDialog.RangeSelectListener;
import com.privenex.common.toast.ToastManager;
import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.document.extension.actionbar.ActionBarConstants;
import com.privenex.document.extension.actionbar.DocumentActionBarManager;
import com.privenex.document.extension.actionbar.TitleBarController;
import com.privenex.document.extension.actionbar.ActionBarManager;
import com.privenex.document.pdf.PdfImageFileTypes;
import com.privenex.document.sheet.functionlist.SheetFormatAdapter;
import com.privenex.document.word.BaseWordActivity;
import com.privenex.document.word.deletepopup.SupportedFileTypes;
import com.privenex.namefilter.FileNameFilter;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.util.OfficeUtil;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.polarisoffice6.common.popup.PopupPositionUpdater;
import com.privenex.polarisoffice6.common.popup.SaveAsPopup;
import com.privenex.polarisoffice6.common.popup.SaveAsPopup.SaveAsCallback;
import com.privenex.porting.DialogHelper;
import com.privenex.porting.ListableFile;
import com.privenex.porting.ManagedFragment;
import com.privenex.porting.PortingUtil;
import com.privenex.sdk.SdkManager;
import com.privenex.storage.FileTypes;
import com.privenex.storage.IntConstants;
import com.privenex.storage.StoragePaths;
import com.privenex.util.ClassUtils;
import com.privenex.util.DisplayUtils;
import com.privenex.util.FileUtils;

public class ExportFragment extends ManagedFragment implements TitleBarController.ActionBarListener {

	/**
	 * Cached in onActivityCreated; exportRangeListener and the delayed delivery runnable use this
	 * reference instead of calling getActivity().
	 */
	private Activity activity = null;

	/**
	 * Source of the extras on phones; tablets read the hosting activity's own intent instead, so
	 * on phones this must be assigned before setupFromIntent runs.
	 */
	public Intent launchIntent = null;
	
	/**
	 * Set only when the launch intent carries PDFSaveToEmail; every result intent then repeats
	 * that flag.
	 */
	private boolean saveToEmail = false;
	
	/**
	 * Kept so it can be detached from the name field just before the result is delivered.
	 */
	private FileNameWatcher textWatcher = null;

	private Button formatButton = null;
	private TextView filenameView = null;
	private TextView errorView = null;
	private LinearLayout attentionLayout = null;
	private EditText fileNameEdit = null;
	private CheckBox pendrawCheckBox = null;

	/**
	 * Created fresh in setupFromIntent; its directory, baseName and extension are the single
	 * source for the target path, so nearly every method here needs setupFromIntent to have run
	 * first.
	 */
	private FileInfo fileInfo;
	/**
	 * Read from the "key_filename" extra. It selects the format handling in setupFromIntent, and
	 * the value 15 switches isFileNameAvailable to per-page names.
	 */
	private int exportType;
	
	protected int commandId = 0;
	/**
	 * True when the user may pick a format (a picker popup is attached, or email mode is on); it
	 * becomes the clickability of formatButton.
	 */
	private boolean formatPending = false;
	
	/**
	 * On phones, the host's dialog whose positive button is the save action; while it is null,
	 * setSaveButtonEnabled changes nothing there.
	 */
	public AlertDialog dialog = null;

	protected ControlStyles.DocumentType colorTheme = ControlStyles.DocumentType.eCOMMON;
	
	/**
	 * Created only on tablets, in setupFromIntent; setSaveButtonEnabled uses it without a null
	 * check on tablets.
	 */
	protected ActionBarManager actionBar;
	
	/**
	 * Retained so onConfigurationChanged can reposition the format popup while it is showing.
	 */
	private SaveAsPopup saveAsPopup;
	
	/**
	 * While true and an override folder is configured, the folder label and the picker's starting
	 * folder use the configured default folder instead of fileInfo.directory.
	 */
	private boolean useDefaultFolder = true;
	/**
	 * Tablet-only memory of the last folder used per format: txtFolder for "txt", pdfFolder for
	 * anything else; the word format callback restores them.
	 */
	private String pdfFolder = null;
	private String txtFolder = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(ResourceIds.Layout2.fm_export_fragment, container, false);
	}
	
	/**
	 * Binds every view that setupFromIntent writes to, so setup can only follow this method;
	 * tablets run setup here, while phones rely on the host to call it.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		activity = getActivity();
		errorView = (TextView) getView().findViewById(ResourceIds.Id.save_error);
		attentionLayout = (LinearLayout) getView().findViewById(ResourceIds.Id.save_attention_layout);
		
		formatButton = (Button) getView().findViewById(ResourceIds.Id.saveas_editformat);
		pendrawCheckBox = (CheckBox) getView().findViewById(ResourceIds.Id.save_pendraw_checkbox);
		filenameView = (TextView) getView().findViewById(ResourceIds.Id.saveas_filename);
		fileNameEdit = (EditText) getView().findViewById(ResourceIds.Id.saveas_editname);
		folderView = (TextView) getView().findViewById(ResourceIds.Id.saveas_folder);
		locationIcon = (ImageView) getView().findViewById(ResourceIds.Id.save_location_icon);

		if(DisplayUtils.isTablet(getActivity())) {
			setupFromIntent();
		}
		
	}

	@Override
	public void onStart() {
		super.onStart();
	}
	
	/**
	 * Re-checks the current name against the file system on each resume, so the save action
	 * follows files that were created or removed in the meantime.
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		refreshSaveState();
	}

	@Override
	public void onDestroy() {
		
		// errorView is bound only in onActivityCreated, so the null check covers a fragment
		// destroyed before that; its root view is used to dismiss the keyboard.
		if(null != errorView)
			DisplayUtils.hideSoftKeyboard(errorView.getRootView()); 
		
		super.onDestroy();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Repositioning is deferred by 150 ms through the anchor view and only happens when the
		// popup exists, is showing and still has an anchor.
		if(saveAsPopup != null && saveAsPopup.popupWindow != null) {
			if(saveAsPopup.popupWindow.isShowing()) {
				View anchorView = saveAsPopup.anchorView;
				if(anchorView != null)
					anchorView.postDelayed(new PopupPositionUpdater(saveAsPopup, anchorView), 150);
			}
		}
	}

	/**
	 * Handles the folder picker started with request code 50: it adopts the returned folder,
	 * refreshes the label and icon, and re-validates, because a name can be free in one folder and
	 * taken in another.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// If the user cancelled it, the selection doesn't really matter.
		if(resultCode != Activity.RESULT_OK) return;

		if (requestCode == 50){
			int type = data.getIntExtra("key_storage_type", -1);
			fileInfo.directory = data.getStringExtra("key_current_folder");
			
			// On tablets the returned folder is remembered for the current format, so switching
			// formats later restores it.
			if(PortingUtil.deviceType  == PortingUtil.DeviceType.TABLET){
				if("txt".equalsIgnoreCase(fileInfo.extension))
					txtFolder = fileInfo.directory;
				else
					pdfFolder = fileInfo.directory;
			}
			
			// A storage type of -1 clears useDefaultFolder, so the label then shows the picked
			// path instead of the configured default folder.
			if(type == -1) {
				useDefaultFolder = false;
				updateFolderLabel();
				locationIcon.setImageResource(SdCardHelper.SdCardIcon.iconForPath(fileInfo.directory));
			}
			updateFolderLabel();
			locationIcon.setImageResource(SdCardHelper.SdCardIcon.iconForPath(fileInfo.directory));
		    refreshSaveState();
		}
	}


	/******************************************************************************************************
	 * Setup
	 *****************************************************************************************************/
	
	public final void setupFromIntent() {
		
		// Reads the launch extras in a fixed order and returns early in three cases: no intent, no
		// extension for the I/O type, and a content type other than 0 or 1. Otherwise it goes on
		// to build fileInfo, choose the format handling, wire the name field and folder button,
		// and validate the initial name.
		Intent intent;
		if( DisplayUtils.isTablet(getActivity()) )
			intent = getActivity().getIntent();
		else
			intent = launchIntent;

		if (intent == null)
			return;
		
		// Default 0 matches no case in the switch below, so only the extension resolved from the
		// I/O type is used.
		exportType = intent.getIntExtra("key_filename", 0);
		
		if(DisplayUtils.isTablet(getActivity())){
			colorTheme = ControlStyles.docTypeFromRange(exportType);		
			actionBar = new DocumentActionBarManager(getActivity(),this, ActionBarConstants.ActionBarKind.EXPORT, colorTheme);
			actionBar.show();
		}
		
		fileInfo = new FileInfo();
		fileInfo.fileType = 1;
		
		int mode = intent.getIntExtra("key_content_mode", 0);
		// Two values are packed into one int, the quotient and the remainder by 65536; for
		// example, 65539 gives contentType 1 and ioType 3.
		int contentType = mode / 65536;
		int ioType = mode % 65536;
		
		// The full path (incl. file name) of the currently open file.
		String tmpCurrentFile = intent.getStringExtra("key_current_file");
		// key_current_file must be present, because lastIndexOf is called on it without a null
		// check.
		String tmpCurrentFileName = tmpCurrentFile;

		// For example, "/sdcard/Docs/report.docx" splits into the directory "/sdcard/Docs" and the
		// name "report.docx"; a path without a slash falls to the default root below.
		int slashIdx = tmpCurrentFile.lastIndexOf('/');
		if (slashIdx >= 0) {
			fileInfo.directory = tmpCurrentFile.substring(0, slashIdx);
			tmpCurrentFileName = tmpCurrentFileName.substring(slashIdx + 1);
			
			// The name is cut to IntConstants.defaultTimeout characters before the extension is
			// stripped.
			if (tmpCurrentFileName.length() > IntConstants.defaultTimeout)
				tmpCurrentFileName = tmpCurrentFileName.substring(0, IntConstants.defaultTimeout);
			
			// Files in app-private locations fall back to the default storage root.
			if (fileInfo.directory.contains("data/com.") || fileInfo.directory.contains(StoragePaths.PathConstants.appDataDir)) {
				if(PortingUtil.usesCustomStorageRoot()){
					fileInfo.directory = StoragePaths.PathConstants.documentsDir;
				} else {
					fileInfo.directory = Environment.getExternalStorageDirectory().toString();
				}
			}
			
			// With a custom storage root, any directory outside documentsDir, including one left
			// by the rule above, is replaced by documentsDir.
			if (PortingUtil.usesCustomStorageRoot() && !fileInfo.directory.startsWith(StoragePaths.PathConstants.documentsDir)) {
				fileInfo.directory = StoragePaths.PathConstants.documentsDir;
			}
			
		} else {
			
			if(PortingUtil.usesCustomStorageRoot()){
				fileInfo.directory = StoragePaths.PathConstants.documentsDir;
			} else {
	            fileInfo.directory = Environment.getExternalStorageDirectory().toString();
			}
		}
		
		// Only the last extension is removed: "a.b.docx" becomes "a.b", and a name without a dot
		// is kept whole.
		int lastPointIdx = tmpCurrentFileName.lastIndexOf('.');
		if (lastPointIdx >= 0) {
			fileInfo.baseName = tmpCurrentFileName.substring(0, lastPointIdx);
		} else {
			fileInfo.baseName = tmpCurrentFileName;
		}
	
		// Resolve the extension for the I/O type; without one the export is cancelled.
		fileInfo.extension = FileUtils.extensionForType(ioType, false);
		// On phones this only returns, leaving the name field and the picker button unwired.
		if (fileInfo.extension == null) {
            getActivity().setResult(Activity.RESULT_CANCELED);
            if(DisplayUtils.isTablet(getActivity()))
                getActivity().finish();
			return;
		}
		else {

			// Only the button text is forced to ".pdf" here; fileInfo.extension keeps the value
			// resolved from the I/O type.
			if(intent.getBooleanExtra("PDFSaveToEmail", false)) {
				
				saveToEmail = true;
				
				// "Save as PDF" mode in "Save to email" menu. Set to pdf format.
				formatButton.setText(".pdf");
				formatPending = true;
			}
			else {
				
				// Pick the format handling for the export type.
				switch (exportType) {
				case 1:
				case 2:
				case 7:
				case 8:
				case 16:
					showWordFormatPicker();
					break;
				
				case 3:
				case 4:
				case 9:
				case 10:
				case 17:
					applyPdfFormat();
					break;

				case 5:
				case 6:
				case 11:
				case 12:
					showSheetFormatPicker();
					break;

				case 29:
					applyPdfFormatOnly();
					break;

				case 15:
					showPdfFormatPicker();
					break;

				default:
					break;
				}
			}
		}
		// The format button responds only if a picker was attached or email mode is on; fixed-pdf
		// types leave it inert.
		formatButton.setClickable(formatPending);
		
		// currentFile, sent to the folder picker, is the full path for content type 0 and the
		// directory for type 1. Any other type cancels: tablets finish with RESULT_CANCELED, and
		// phones report a canceled result to the document fragment.
		if (contentType == 0) {
			this.currentFile = fileInfo.getFullPath();
		} else if (contentType == 1) {
			this.currentFile = fileInfo.getNormalizedDirectory();

		} else {
			if(DisplayUtils.isTablet(getActivity())){
				getActivity().setResult(Activity.RESULT_CANCELED);
				getActivity().finish();
			}
			else {
		        DocumentBaseFragment docFragment = (DocumentBaseFragment)getActivity().getFragmentManager().findFragmentById(ResourceIds.Id.fragment);
		        if (docFragment != null)
		            docFragment.onActivityResult(29, Activity.RESULT_CANCELED, intent);
			}
			return;
		}
		// The filters are cleared before setText, so the stored base name is inserted unfiltered;
		// the FileNameFilter filters then apply only to what the user types.
		fileNameEdit.setFilters(new InputFilter[] {});
		fileNameEdit.setHighlightColor(getResources().getColor(ResourceIds.Color2.cm_edit_text_highlight));
		fileNameEdit.setText(fileInfo.baseName);
		// Selecting the whole name lets the first keystroke replace it.
		fileNameEdit.setSelection(0, fileNameEdit.getText().length());
		fileNameEdit.requestFocus();
		fileNameEdit.setOnClickListener(resetColorListener);
		FileNameFilter fnf = new FileNameFilter(getActivity());
		fileNameEdit.setFilters(fnf.inputFilters);
		
		folderView.setText(fileInfo.directory);
		
		if(PortingUtil.getOverrideFolder()!=null) folderView.setText(SdkManager.getInstance().config.settings.defaultFolder);
		
		locationIcon.setImageResource(SdCardHelper.SdCardIcon.iconForPath(fileInfo.directory));
        
        // Seeds the tablet's pdf folder memory with the starting directory.
        if(PortingUtil.deviceType  == PortingUtil.DeviceType.TABLET){
			pdfFolder = fileInfo.directory;
		}
		LinearLayout btn = (LinearLayout)getView().findViewById(ResourceIds.Id.saveas_btn);
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// The picker activity is looked up by class name at run time, and its result comes
				// back through onActivityResult under request code 50.
				Class<?> selActClass = (PortingUtil.useFileListActivity) ? 
				        								 ClassUtils.classForName("com.privenex.filemanager.FileListActivity") :
				        								 ClassUtils.classForName("com.privenex.filemanager.FmFileSelectActivity");
				Intent intent = new Intent(getActivity(), selActClass);
				intent.putExtra("key_current_file", currentFile);
				intent.putExtra("key_current_folder", fileInfo.getNormalizedDirectory());
				// This overrides the folder extra set just above while the configured default
				// folder is still in use.
				if(PortingUtil.getOverrideFolder()!=null && useDefaultFolder) intent.putExtra("key_current_folder", SdkManager.getInstance().config.settings.defaultFolder);
				if(PortingUtil.deviceType  == PortingUtil.DeviceType.TABLET)
					intent.putExtra("key_file_ext", fileInfo.extension);
				intent.putExtra("key_interanl_mode", 13);
				intent.putExtra("INTCMD", commandId);
	
				startActivityForResult(intent, 50);
	
			}
		});

		// Without a location selector, both the button and the location row are hidden, so the
		// folder stays the one derived from the launch path.
		if(!PortingUtil.hasLocationSelector()) {
			btn.setVisibility(View.GONE);
			getView().findViewById(ResourceIds.Id.saveas_location).setVisibility(View.GONE);
		}
		// The watcher is attached only after the initial setText, so that text fires no callbacks;
		// the explicit validateFileName call below performs the first check instead.
		textWatcher = new FileNameWatcher();
        fileNameEdit.addTextChangedListener(textWatcher);

    	validateFileName(fileNameEdit.getText().toString());
        
    	// Reset after the setup above, so the first label shown follows the configured default
    	// folder when one exists.
    	useDefaultFolder = true;
    	updateFolderLabel();
		applyThemeColors();
		
		// show up keyboard automatically
		fileNameEdit.post(new Runnable() {
		    public void run() {
		    	OfficeUtil.showKeyboard(fileNameEdit);
		    }
		});

	}

	/**
	 * Clearing the extension keeps saving blocked until a format is picked, since
	 * isFileNameAvailable rejects a null extension. The callback stores the pick, warns when pdf
	 * cannot be saved in web mode, switches the tablet folder per format, and re-validates.
	 */
	private void showWordFormatPicker() {
		fileInfo.extension = null;

		SaveAsCallback workCallback = new SaveAsCallback() {
			@Override
			public void onSelected(String format) {
				fileInfo.extension = format;
				formatButton.setText("." + format);
				if(!canSaveInCurrentMode())	ToastManager.instance.showAtBottomRes(getActivity(), ResourceIds.StringIds.pdf_can_not_save_in_reflowtext);
				
				if(PortingUtil.deviceType  == PortingUtil.DeviceType.TABLET){
					// Tablets ensure the configured work folder exists; a "pdf" pick restores
					// pdfFolder when it is set, while other formats use txtFolder or else the work
					// folder.
					String sRootFolder = SdkManager.getInstance().config.settings.workFolder;
					if(sRootFolder != null){
						ListableFile file = new ListableFile(sRootFolder);
						if(!file.exists()) {
							file.mkdirs();
						}
						
						if(format.equals("pdf")){
							if(pdfFolder != null){
								fileInfo.directory = pdfFolder;
								folderView.setText(fileInfo.directory);
							}
						}
						else {
							if(txtFolder != null)
								fileInfo.directory = txtFolder;
							else
								fileInfo.directory = sRootFolder;

							folderView.setText(fileInfo.directory);

						}
						updateFolderLabel();
					}
				}

				refreshSaveState();
			}
		};

		formatPending = true;
		
		saveAsPopup = new SupportedFileTypes(getActivity());
		saveAsPopup.attach(formatButton, workCallback, filenameView);
	}

	/**
	 * The pen-drawing checkbox is shown only while pdf is the chosen format. The popup variant is
	 * 1 when the resolved extension is "ppt" (any case) and 2 otherwise, and the extension is
	 * cleared in both cases, so a format must be picked. The extension is non-null at this point,
	 * because setupFromIntent returned earlier when it was null.
	 */
	private void showSheetFormatPicker() {
		ControlStyles.applyCheckboxSelector(pendrawCheckBox, 3);

		SaveAsCallback sheetCallback = new SaveAsCallback() {
			@Override
			public void onSelected(String format) {
				fileInfo.extension = format;
				formatButton.setText("." + format);
				
				if(EvInterface.getInterface().IsWebMode() == 1 ) ToastManager.instance.showAtBottomRes(getActivity(), ResourceIds.StringIds.pdf_can_not_save_in_reflowtext); 				
				// Show the include-pen-drawing checkbox only for pdf
				if(format.equals("pdf")){
					pendrawCheckBox.setVisibility(View.VISIBLE);
				}
				else{
					pendrawCheckBox.setVisibility(View.GONE);
				}
				refreshSaveState();
			}
		};
		formatPending = true;

		if (TextUtils.equals(fileInfo.extension.toLowerCase(), "ppt")) {
			fileInfo.extension = null;
			saveAsPopup = new SheetFormatAdapter(getActivity(), 1);
			saveAsPopup.attach(formatButton, sheetCallback, filenameView);
			return;
		} else {
			fileInfo.extension = null;
			saveAsPopup = new SheetFormatAdapter(getActivity(), 2);
			saveAsPopup.attach(formatButton, sheetCallback, filenameView);
		}
	}

	/**
	 * Used for export type 15; a png or jpg pick then makes isFileNameAvailable check one file per
	 * page.
	 */
	private void showPdfFormatPicker() {
		fileInfo.extension = null;

		SaveAsCallback pdfCallback = new SaveAsCallback() {
			@Override
			public void onSelected(String format) {
				fileInfo.extension = format;
				formatButton.setText("." + format);
				
				if(EvInterface.getInterface().IsWebMode() == 1 ) ToastManager.instance.showAtBottomRes(getActivity(), ResourceIds.StringIds.pdf_can_not_save_in_reflowtext);
				
				refreshSaveState();
			}
		};

		formatPending = true;
		
		saveAsPopup = new PdfImageFileTypes(getActivity());
		saveAsPopup.attach(formatButton, pdfCallback, filenameView);
	}	

	/**
	 * Fixed pdf export; formatPending false leaves the format button unclickable.
	 */
	private void applyPdfFormat() {
		fileInfo.extension = "pdf";
		formatButton.setText("." + "pdf");
		formatPending = false;
	}
	
	private void applyPdfFormatOnly() {
		fileInfo.extension = "pdf";
		formatButton.setText("." + "pdf");
		formatPending = false;
	}

	/**
	 * Checks if the current state of the dialog is valid and allows to save the file. If it can the
	 * save button is enabled, otherwise disabled. This function does not return a response directly
	 * as the validity of the dialogs state is expressed through the save button anyway.
	 */
	private void refreshSaveState() {
		// Reads the trimmed text directly from the view; an empty name disables saving and hides
		// the notice without reaching validateFileName.
		String fileName = ((EditText) getView().findViewById(ResourceIds.Id.saveas_editname)).getText().toString().trim();
		
		if (TextUtils.isEmpty(fileName)) {
			setSaveButtonEnabled(false);
			attentionLayout.setVisibility(View.GONE);
		} else {
			validateFileName(fileName);
		}
	}
	
	/**
	 * Returns false only when the engine reports web mode and the extension is "pdf" or "PDF";
	 * every other combination may be saved.
	 */
	private boolean canSaveInCurrentMode() {
		if(EvInterface.getInterface().IsWebMode() == 1 ) if(TextUtils.equals(fileInfo.extension, "pdf") || TextUtils.equals(fileInfo.extension ,"PDF")) return false;
		
		return true;
	}
	
	/**
	 * Saving is enabled only when the name is available and the mode allows it. The attention
	 * notice appears only when the name itself is the problem, a format is set, and the name does
	 * not start with a dot; names starting with a dot get a toast from the watcher instead.
	 */
	private void validateFileName(String fileName) {

		boolean isValid = isFileNameAvailable(fileName);
		
		if(isValid && canSaveInCurrentMode()) {
			setSaveButtonEnabled(true);
			attentionLayout.setVisibility(View.GONE);
		} else {

			setSaveButtonEnabled(false);
			if (fileInfo.extension != null && !isValid) {
				if (fileName.charAt(0) != '.') {
					attentionLayout.setVisibility(View.VISIBLE);
				}
			}
		}
	}	
	
	// Checks that the name is usable and that no target file exists yet.
	private boolean isFileNameAvailable(String fileName) {
		
		// Rejects, in order: a null, empty or blank name, a leading dot, and a missing extension;
		// only then is the disk consulted.
		if (fileName == null || fileName.equals("") || fileName.trim().length() == 0) {
			return false;
		}

		if (fileName.charAt(0) == '.') {
			return false;
		}

		if (fileInfo.extension == null || fileInfo.extension.length() == 0) {
			return false;
		}

		// For example, the directory "/sdcard/Docs", the name "deck" and the extension "pdf" give
		// "/sdcard/Docs/deck.pdf".
		String newFilePath = fileInfo.getNormalizedDirectory() + "/" + fileName + "." + fileInfo.extension;
		// Image export writes one file per page with a four-digit suffix: page 1 gives "_0001",
		// page 12 gives "_0012" and page 120 gives "_0120". A three-page png named deck is free
		// only if deck_0001.png through deck_0003.png are all absent.
		if (exportType == 15) {
			if (TextUtils.equals(fileInfo.extension, "png") || TextUtils.equals(fileInfo.extension ,"jpg")) {
				int nTotalPages = EvInterface.getInterface().IGetConfig().nTotalPages;
				String fileNumber = null;

				// With zero pages the loop is skipped and the name counts as available.
				for (int i = 0; i < nTotalPages; i++) {
					if (i < 9)
						fileNumber = "_000" + String.valueOf(i + 1);
					else if (i < 99)
						fileNumber = "_00" + String.valueOf(i + 1);
					else if (i < 999)
						fileNumber = "_0" + String.valueOf(i + 1);

					newFilePath = fileInfo.getNormalizedDirectory() + "/" + fileName + fileNumber + "." + fileInfo.extension;
					if (new ListableFile(newFilePath).exists()) {
						return false;
					}
				}
				return true;
			}
		}
		// File already exists?
		return !(new ListableFile(newFilePath)).exists();
	}

	/**
	 * Written only by setupFromIntent; updateFolderLabel and the folder picker callback also
	 * change it.
	 */
	private TextView folderView;

	private ImageView locationIcon;
	
	/**
	 * Sent to the folder picker as key_current_file; it holds a full path or a directory,
	 * depending on the content type.
	 */
	private String currentFile;
	
	/**
	 * Shows fileInfo.directory relative to its storage root. The root is documentsDir under a
	 * custom root; otherwise it is external storage, or the first SD card path that prefixes the
	 * directory. For example, "/storage/emulated/0/Download" under "/storage/emulated/0" shows
	 * "/Download", and the root itself shows "/".
	 */
	private void updateFolderLabel() {
		String storagePath;
		if(PortingUtil.usesCustomStorageRoot()) {
			storagePath = StoragePaths.PathConstants.documentsDir;
		} else {
			storagePath = Environment.getExternalStorageDirectory().toString();
			if(!fileInfo.directory.startsWith(storagePath)) {
				for(int i = 0; i<SdCardHelper.SdCardPaths.countPaths(); i++) {
					storagePath = SdCardHelper.SdCardPaths.getPath(i);
					if(fileInfo.directory.startsWith(storagePath)) break;
				}
			}
		}
		int length = storagePath.length();
		String label = null;
		if(fileInfo.directory.length() > length) label = fileInfo.directory.substring(length);
		if(label == null || label.isEmpty()) label = "/";
		
		// While the default folder is in use and an override exists, the configured default folder
		// replaces the computed label.
		if(PortingUtil.getOverrideFolder()!=null && useDefaultFolder){
			folderView.setText(SdkManager.getInstance().config.settings.defaultFolder);
		}
		else {
			folderView.setText(label);
		}
	}

    /**
     * Android calls onTextChanged before afterTextChanged. The first hides the notice and runs the
     * full validation, and the second can then only disable saving and show the notice when the
     * trimmed name is taken.
     */
    final class FileNameWatcher implements TextWatcher {
        
        @Override
        public void afterTextChanged(Editable s) {
            // Covers the period before a format is picked, when nothing can be saved whatever the
            // name.
            if(s.length() == 0 || TextUtils.isEmpty(fileInfo.extension)) {
                attentionLayout.setVisibility(View.GONE);
                setSaveButtonEnabled(false);
                return;
            }
            boolean isValid = isFileNameAvailable(s.toString().trim());
            if(!isValid) {
                attentionLayout.setVisibility(View.VISIBLE);
                setSaveButtonEnabled(false);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // unused
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        
            String inputFileName = s.toString();
            
            int length = inputFileName.trim().length();
            attentionLayout.setVisibility(View.GONE);

            if (length == 0) {
            	setSaveButtonEnabled(false);
                return;
            }
            
            char firstChar = inputFileName.charAt(0);
            // A name starting with a dot gets a toast instead of the attention notice.
            if (firstChar == '.') {
            	ToastManager.instance.showAtBottomRes(getActivity(), ResourceIds.StringIds.base_err_invalid_file_name);
            	setSaveButtonEnabled(false);
                return;
            }

            validateFileName(inputFileName);
        }

    }
    
    /**
     * Enables or disables the save action: through the action bar when running as its own activity,
     * otherwise through the positive button of the dialog, if there is one.
     */
    private void setSaveButtonEnabled(boolean enabled) {
        // On tablets this requires actionBar from setupFromIntent. On phones the positive button
        // may be null until the host dialog is shown, so it is checked on each call.
        if (enabled) {
            if ( DisplayUtils.isTablet(getActivity()) ) {
                actionBar.handleAction(ActionBarConstants.ActionBarType.SAVE_ENABLED, new Object[0]);
            }
            else if (dialog != null && dialog.getButton(AlertDialog.BUTTON_POSITIVE) != null)
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
        } else {
        	if ( DisplayUtils.isTablet(getActivity()) ) {
                actionBar.handleAction(ActionBarConstants.ActionBarType.SAVE_DISABLED, new Object[0]);
            }
            else if (dialog != null && dialog.getButton(AlertDialog.BUTTON_POSITIVE) != null) {
				dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
			}
        }
    }
    
    /**
     * Padding is set after the background, because setting a background resource can replace the
     * field's padding with the drawable's own.
     */
    private void applyThemeColors() {
		int dimen = ControlStyles.getTextFieldSelectorRes(colorTheme);
		
		fileNameEdit.setBackgroundResource(dimen);
		fileNameEdit.setPadding(
			getResources().getDimensionPixelSize(ResourceIds.Dimen.common_text_left_padding), 
			0, 
			getResources().getDimensionPixelSize(ResourceIds.Dimen.common_text_left_padding), 
			0
		);
		View view = getView();
		LinearLayout folderLayout = (LinearLayout)view.findViewById(ResourceIds.Id.saveas_btn);
		int drawbleId = ControlStyles.getMoreButtonSelectorRes(colorTheme);
		folderLayout.setBackgroundResource(drawbleId);

		dimen = ControlStyles.getDefaultButtonSelectorRes(colorTheme);
		formatButton.setBackgroundResource(dimen);
	}
    
	/**
	 * Attached to the name field; a tap turns its text back to black.
	 */
	View.OnClickListener resetColorListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			((EditText)v).setTextColor(Color.BLACK);
		}
	};

    /**
     * Completes an image export once a range is known. Result 1 adds the pen-drawing flag, result
     * 2 also asks for only the current page, and other values add neither. The path ends with the
     * format button's text, e.g. "/sdcard/Docs" + "/" + "deck" + ".png".
     */
    RangeSelectListener exportRangeListener = new RangeSelectListener() {
		
		@Override
		public void onRangeSelected(int resultId) {
			String selectedFile = fileInfo.getNormalizedDirectory() + "/" +  fileNameEdit.getText().toString() + formatButton.getText();
			Intent intent = new Intent();
            switch(resultId){
                case 1:
                    intent.putExtra("key_save_include_pendraw", pendrawCheckBox.isChecked());
                    break;
                case 2:
                    intent.putExtra("key_save_include_pendraw", pendrawCheckBox.isChecked());
                    intent.putExtra("key_export_current_page", true);
                    break;
                default:
                    break;
            }			
			// Detached before the hand-off, so no further validation runs on the field.
			fileNameEdit.removeTextChangedListener(textWatcher);
			intent.putExtra("key_new_file", selectedFile);
			// Tablets set the activity result and finish; phones give it to the document fragment
			// with request code 29, or to the hosting ColorActivity when no fragment is found.
			if(DisplayUtils.isTablet(activity)){
				activity.setResult(Activity.RESULT_OK, intent);
			}
			else{
				DocumentBaseFragment docFragment = (DocumentBaseFragment)activity.getFragmentManager().findFragmentById(ResourceIds.Id.fragment);
				if(docFragment!=null){
	                docFragment.onActivityResult(29, Activity.RESULT_OK, intent);
				}
				else{
					((ColorActivity)activity).handleIntent(29, intent);
				}
			}
	        OfficeUtil.hideKeyboard(activity, fileNameEdit.getWindowToken());
	        if( DisplayUtils.isTablet(activity) )
	            activity.finish();
		}
	};
    
	/**
	 * Action bar save handler; itemId is not used. There are three exclusive paths: image formats,
	 * which may ask for a page range; an overwrite confirmation when all three conditions below
	 * hold; and otherwise a plain availability check before delivery.
	 */
	@Override
	public final void onMenuCommand(int itemId) {
		String selectedFile = fileInfo.getNormalizedDirectory() + "/" + fileNameEdit.getText().toString() + formatButton.getText();

		if(formatButton.getText().toString().contains("ppsx"))
			selectedFile = fileInfo.getNormalizedDirectory() + "/" + fileNameEdit.getText().toString() + formatButton.getText();
		
		else if(formatButton.getText().toString().contains("pps"))
			selectedFile = fileInfo.getNormalizedDirectory() + "/" + fileNameEdit.getText().toString() + formatButton.getText();
		
		// Matched against the button label such as ".jpg", so image exports always return here and
		// never reach the overwrite or plain paths.
		if(formatButton.getText().toString().contains("jpg") || formatButton.getText().toString().contains("png"))  {
			if(isFileNameAvailable(fileNameEdit.getText().toString())){
				// A range dialog is shown only for documents with more than one page; a single
				// page goes straight to range 1.
				if (EvInterface.getInterface().IGetConfig().nTotalPages > 1) {
					
					DialogType type = DialogType.EXPORT_RANGE;
                    DialogFactory.create(type, exportType, exportRangeListener).show(getFragmentManager(), type.toString());
					
				} else {
					exportRangeListener.onRangeSelected(1);
				}
			}
			else
				ToastManager.instance.showVerticalCenter(getActivity(), ErrorMessages.getErrorMessage(getActivity(), -3));
			return;
		}
		
		// No availability check runs on this path; the target path and the delivery runnable go to
		// DialogHelper.showOverwriteConfirm, and the result is built only if successRun is run.
		if( PortingUtil.supportsOverwriteCheck() && PortingUtil.isStorageAccessible()
				&& SdkManager.getInstance().config.exportOverwriteConfirm.isAvailable()) {
			Runnable successRun = new Runnable() {
				@Override
				public void run() {
					fileNameEdit.removeTextChangedListener(textWatcher);

					// Rebuilt when the runnable runs, so it reflects the field and format at that
					// moment rather than when the command arrived.
					String selectedFile = fileInfo.getNormalizedDirectory() + "/" +  fileNameEdit.getText().toString() + formatButton.getText();

					Intent intent = new Intent();
					intent.putExtra("key_new_file", selectedFile);
			        intent.putExtra("key_save_include_pendraw", pendrawCheckBox.isChecked());
					if(saveToEmail) {
						intent.putExtra("PDFSaveToEmail", true);
					}

					if( DisplayUtils.isTablet(getActivity()) ){
						getActivity().setResult(Activity.RESULT_OK, intent);
					}
					else{
				        DocumentBaseFragment docFragment = (DocumentBaseFragment)getActivity().getFragmentManager().findFragmentById(ResourceIds.Id.fragment);
				        if(docFragment!=null){
				        	docFragment.onActivityResult(29, Activity.RESULT_OK, intent);
				        }
				        else{
				        	((ColorActivity)getActivity()).handleIntent(29, intent);
				        }
					}
					
			        OfficeUtil.hideKeyboard(getActivity(), fileNameEdit.getWindowToken());

			        if(DisplayUtils.isTablet(getActivity()))
			            getActivity().finish();
				}
			};
			
			DialogHelper.showOverwriteConfirm(getActivity(), selectedFile, successRun);
			
		} else {
		
			// When the name is taken, a toast shows the error message for code -3 and nothing is
			// delivered.
			if (isFileNameAvailable(fileNameEdit.getText().toString())) {
				fileNameEdit.removeTextChangedListener(textWatcher);
				
				Intent intent = new Intent();
				intent.putExtra("key_new_file", selectedFile);
				intent.putExtra("key_save_include_pendraw", pendrawCheckBox.isChecked());
				if(saveToEmail) {
					intent.putExtra("PDFSaveToEmail", true);
				}

				if( DisplayUtils.isTablet(getActivity()) ){
					getActivity().setResult(Activity.RESULT_OK, intent);
				}
				else{
					// Deliver the result to the document after a short delay.
					new Handler().postDelayed(new Runnable() {
						
						@Override
						public void run() {
							final Intent intent = new Intent();
							intent.putExtra("key_new_file", fileInfo.getNormalizedDirectory() + "/" +  fileNameEdit.getText().toString() + formatButton.getText());
							intent.putExtra("key_save_include_pendraw", pendrawCheckBox.isChecked());
							if(saveToEmail) {
								intent.putExtra("PDFSaveToEmail", true);
							}
							DocumentBaseFragment docFragment;
							
							// The feature flag chooses between the fragment manager lookup and the
							// controller of BaseWordActivity; when the flag is off, activity must
							// be a BaseWordActivity for this cast to succeed. Both branches fall
							// back to ColorActivity.handleIntent.
							if(FileTypes.FeatureFlags.isEnabledForMode()){
								docFragment = (DocumentBaseFragment)activity.getFragmentManager().findFragmentById(ResourceIds.Id.fragment);
						        if(docFragment!=null){
						        	docFragment.onActivityResult(29, Activity.RESULT_OK, intent);
						        }
						        else{
						        	((ColorActivity)getActivity()).handleIntent(29, intent);
						        }
							}
							else{
								docFragment = ((BaseWordActivity)activity).getController();
								if(docFragment!=null){
						        	docFragment.onActivityResult(29, Activity.RESULT_OK, intent);
						        }
						        else{
						        	((ColorActivity)getActivity()).handleIntent(29, intent);
						        }
							}
						}
					}, 100);
				}
		        OfficeUtil.hideKeyboard(getActivity(), fileNameEdit.getWindowToken());
		        if(DisplayUtils.isTablet(getActivity()))
		            getActivity().finish();
		        
			} else {
				ToastManager.instance.showVerticalCenter(getActivity(), ErrorMessages.getErrorMessage(getActivity(), -3));
			}
		}
		
	}

	/** the export item chosen in the dialog that hosts this screen */
	public final void onExportItemSelected(int itemId) {
		// Routes the hosting dialog's selection through the same save path as the action bar.
		onMenuCommand(itemId);
	}
}
