/*
 * Saves the open document for a document fragment, either writing it in place through the engine
 * interface or sending the user to a save-as screen whose chosen path returns through onEvent.
 * Save commands enter through onSaveType. A direct save may first run BackupTask, which copies the
 * file on a worker thread and then calls saveDocument. The docInfo flags isSaving and isSavedAs
 * are set before each engine save and read again in onResult. Screen orientation is locked before
 * the engine save and released in onResult. saveMenuType must be set before launchSaveAsView reads
 * it.
 */
package com.privenex.document.function.save;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;

import com.privenex.common.AuthorPreferences;
import com.privenex.common.dialog.DialogType;
import com.privenex.common.dialog2.FileType;
import com.privenex.common.preferences.AppPreferences;
import com.privenex.common.toast.ToastManager;
import com.privenex.common.security.ZipPasswordProvider;
import com.privenex.config.Limits;
import com.privenex.storage.StoragePaths.PathConstants;
import com.privenex.debug.DebugLog;
import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.document.function.SaveFunction;
import com.privenex.share.EngineHelper;
import com.privenex.office.DocInfo;
import com.privenex.office.OfficeConstants.DocCommand;
import com.privenex.office.OfficeConstants.OfficeCommand;
import com.privenex.office.OfficeConstants.SaveType;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.AppStackManager;
import com.privenex.porting.ListableFile;
import com.privenex.porting.DialogHelper;
import com.privenex.porting.PortingUtil;
import com.privenex.porting.StorageInfo;
import com.privenex.porting.ThrottledInputStream;
import com.privenex.porting.ThrottledOutputStream;
import com.privenex.sdk.FlagHolder;
import com.privenex.sdk.ActivityProvider.ActivityAction;
import com.privenex.sdk.SdkManager;
import com.privenex.util.DisplayUtils;
import com.privenex.util.KeyboardUtils;
import com.privenex.util.FileUtils;

import java.io.IOException;

/**
 * Receives save commands, engine save results and document events through the SaveCallback methods
 * it overrides.
 */
public class SaveController implements SaveCallback {
	protected DocumentBaseFragment documentFrame;
	protected DocInfo docInfo;

	/**
	 * Sent to the save screen as the "key_save_menu" extra, and also chooses between the custom
	 * SAVE and SAVEAS activities.
	 */
	protected int saveMenuType = 0;	// 0: save as, 1: save
	
	public SaveController(DocumentBaseFragment frame) {
		this.documentFrame = frame;
		this.docInfo = documentFrame.getDocInfo();
	}

	@Override
	public void onSaveType(OfficeCommand cmd) {
		switch (cmd) {
		case ON_SAVE:
		case ON_SAVE_MULTIINSTANCE:
			saveMenuType = 1;

			// In custom save mode with open mode 1 or 2, every plain save goes to the save view,
			// whether or not the document changed or the path is writable.
			if(PortingUtil.isCustomSaveMode() && (docInfo.getOpenMode() == 1 || docInfo.getOpenMode() == 2)) {
				hideKeyboardThenSave();
			} else {
				if(EvInterface.getInterface().IDocumentModified_Editor() || EvInterface.getInterface().IPDFUpdated()) {
					DialogHelper.enabled=true;
				}

				boolean isWritable = FileUtils.isWritablePath(docInfo.getFilePath());

				// Unless the SDK enables direct save, an unwritable path or a new file needs a
				// location chosen first, so the save-as view opens; otherwise the save happens in
				// place, with a backup first when the preference asks for one.
				if (!SdkManager.getInstance().isDirectSaveEnabled() && (!isWritable || docInfo.isNewFile)) {
					hideKeyboardThenSave();
				} else {
					if (needsBackup()) {
						new BackupTask().execute();
					} else {
						saveDocument();
					}
				}
			}
			break;
		case ON_SAVEAS:
		case ON_SAVEAS_RESULT_MULTIINSTANCE:
			saveMenuType = 0;
			hideKeyboardThenSave();
			break;
		case ON_SAVE_BACK:
			String filePath = docInfo.getFilePath();
			// Takes the text after the last separator, so "/docs/a.docx" gives "a.docx"; with no
			// separator, lastIndexOf returns -1 and the whole path is kept.
			String filename = filePath.substring(filePath.lastIndexOf(ListableFile.separator) + 1);

			String tmpPath = FileUtils.getTempPath("office", true, documentFrame.getActivity());

			ListableFile tmpDir = new ListableFile("/cache");
			if(!tmpDir.exists() || !tmpDir.isDirectory()) {
				tmpDir.mkdir();
			}

			// The temp path gets the absolute path of /cache appended, then a separator and the
			// file name, giving roughly temp + "/cache/a.docx".
			tmpPath += tmpDir.getAbsolutePath();
			FileUtils.makeDirectory(tmpPath);

			tmpPath += ListableFile.separator;
			tmpPath += filename;

			// The back-save target is registered before the engine is asked to write to it.
			PortingUtil.setBackSaveFile(tmpPath, PortingUtil.getBackSaveOption());
			EvInterface.getInterface().ISaveDocument(tmpPath, 1);
			break;
		case ON_SAVE_ENCRYPTION:
		{
			if(PortingUtil.isSaveLockSupported())
			{
				documentFrame.notifyFileActionWithArgs(FileType.SAVE, Boolean.FALSE);
			}
			applySaveOrientation();

			String cFile = docInfo.getFilePath();
	
			// The forced-modified state is set only when the editor reports no changes of its own.
			if(!EvInterface.getInterface().IDocumentModified_Editor())
				EvInterface.getInterface().ISetForceDocumentModified(true);
			if(  PortingUtil.deviceType == PortingUtil.DeviceType.ZIP_SECURED  )
				applyZipPassword(Boolean.TRUE);

			// Worked flag: 2 by default, or 0 with a password; after OR-ing in 8 the engine
			// receives 10 or 8.
			int saveFlag = 2;
	
			if(docInfo.isPasswordSet()) {
				saveFlag = 0;
			} 
			saveFlag |= 8;
			EvInterface.getInterface().ISaveDocument(cFile, saveFlag);
			break;
		}
		default:
			break;
		}
	}
	
	@Override
	public void onResult(SaveFunction save, Object... objects) {
		documentFrame.notifyFileAction(FileType.SAVE);
		documentFrame.notifyFileAction(FileType.PDF_EXPORT);
		// On cloud-sync devices a saved SaveFunction returns early, which skips the saving-state
		// clear, the undo reset, the orientation unlock and ON_SAVE_AFTER.
		if(PortingUtil.deviceType == PortingUtil.DeviceType.CLOUD_SYNC && save != null && save.isSaved())
		{
			// objects[0] must hold an Integer result code, or the cast fails.
			int iResult = (Integer) objects[0];
			if(iResult == -19 || iResult == 1)
				save.saveDocument(false);
			save.reset();
			return;
		}
		
		DisplayUtils.setSavingState(documentFrame.getActivity(), false);
		
		// Undo data is reset only after a save-as or an in-progress save, and only when
		// keepUndoData, the undo lock and the port's keep-undo option are all off.
		if (docInfo.keepUndoData == false) {
			if (docInfo.isSavedAs || docInfo.isSaving) {
				if (!docInfo.isUndoLocked) {
					if (!PortingUtil.isUndoKeptOnSave()) {
						EvInterface.getInterface().ISetResetUndoData();
					}
				}
			}
		}
		
		// Cleared only after the undo check above, because that check reads isSaving.
		docInfo.isSaving = false;
		
		// 저장후 OrientationLock 해제.
		documentFrame.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		
		if(PortingUtil.isSdkFlagEnabled())
		{
			if(save != null && save.isSaved()) {
				SdkManager.getInstance();
				int flag = FlagHolder.FlagCodes.SECOND;
			}
			else {
				SdkManager.getInstance();
				int flag = FlagHolder.FlagCodes.FIRST;
			}

		}
		if (save != null && save.isSaved()) {
			int iResult = (Integer)objects[0];
			// A result code of -19 or 1 makes the SaveFunction run its own save before it is
			// reset; any other code only resets it.
			if(iResult == -19 || iResult == 1) {
				save.saveDocument(false);
				save.reset();
			} else {
				save.reset();
			}
		}
		else
		{
			if(PortingUtil.useAppDocumentsDir())
			{
				if(PortingUtil.isSaveCompleteCallbackEnabled())
				{
					documentFrame.getActivity();
					PortingUtil.onSaveCompleted();
				}
			}
		}
		
		// Passes the original result objects on to the fragment as ON_SAVE_AFTER.
		documentFrame.onCommand(OfficeCommand.ON_SAVE_AFTER, 0, 0, 0, 0, objects);
		return;
	}	
	
	@Override
	public void onEvent(int event, Object... args) {
		// A SAVE event takes the same backup-then-save route as a direct save in onSaveType.
		if (event == DocCommand.SAVE) {
			if(needsBackup()) {
				new BackupTask().execute();
			}
			else {
				saveDocument();
			}
		} else if (event == DocCommand.SAVE_AS_RESULT) {
			// args[0] must be the Intent returned by the save-as screen; a null intent or missing
			// docInfo ends the handling.
			Intent intent = (Intent) args[0];
			if(intent == null || docInfo == null) {
				return;
			}
			String newFilePath = intent.getStringExtra("key_new_file");
			String oldFilePath = docInfo.getFilePath();
			EngineHelper.getInstance();
			int oldDocType = EngineHelper.getDocumentTypeFor(oldFilePath);
			EngineHelper.getInstance();
			int newDocType = EngineHelper.getDocumentTypeFor(newFilePath);
			// Continues only when the old type is 7 or above or both paths map to the same type;
			// otherwise the event does nothing.
			if(oldDocType >= 7 || oldDocType == newDocType) {
				EvInterface.getInterface().ISetSummaryData(2, null, AuthorPreferences.getAuthor(documentFrame.getActivity()) , null);
				EvInterface.getInterface().ISetSummaryData(4, null, null, AuthorPreferences.getAuthor(documentFrame.getActivity()));
				documentFrame.onCommand(OfficeCommand.ON_SAVE_BEFORE, 0, 0, 0, 0, SaveType.SAVE_AS);
				documentFrame.notifyFileActionWithArgs(FileType.SAVE, Boolean.TRUE);
				
				applySaveOrientation();
				// A pending edit is committed before the save is issued, for format types 1 and 6.
				if( (docInfo.formatType == 1 || docInfo.formatType == 6) && documentFrame.docFunction.isEditing ) {
					documentFrame.sendDocCommand(DocCommand.COMMIT_EDIT);
				}
				// These flags are set before the engine call so onResult can see that a save-as is
				// under way.
				docInfo.isSaving = true;
				docInfo.isSavedAs = true;
				docInfo.savedAsPath = newFilePath;
				
				// For these doc types with the matching feature on, the file is copied through the
				// engine's MFile calls: load the old file, open a read handle, read its full
				// length into a buffer, close it, then save to the new path.
				if(PortingUtil.Feature_MFILELoad() && docInfo.docType == 18 ||
						(PortingUtil.Feature_BMFOPEN() && ( docInfo.docType == 32 || docInfo.docType == 30 || docInfo.docType == 31 ) )){
					EvInterface.getInterface().ILoadMFileData( oldFilePath );
					long handle = EvInterface.getInterface().IOpenMFile( oldFilePath, "r" );
					byte[] data = new byte[EvInterface.getInterface().IGetLengthMFile( handle )];
					EvInterface.getInterface().IReadMFile( handle, data);
					EvInterface.getInterface().ICloseMFile( handle );
					EvInterface.getInterface().ISaveMFile( newFilePath, false );
					
					// Posted to this thread's Handler, so the notification runs after the current
					// message finishes.
					new Handler().post(new Runnable() {
						@Override
						public void run() {
							documentFrame.notifyFileAction(FileType.SAVE);
						};
					});
				}
				else {
					int saveFlag = 2;
					if(docInfo.isPasswordSet())
						saveFlag = 0;
					EvInterface.getInterface().ISaveDocument(newFilePath, saveFlag);
				}
				// The opened-file list moves to the new path and keeps the same tag.
				EvInterface.getInterface().DeleteOpenedFileList(oldFilePath);
				EvInterface.getInterface().AddOpendFileList(newFilePath, docInfo.openedFileTag);
			}
		}
	}
	
	@Override
	public void dispose() {
		
	}
	
	/**
	 * Hides the soft keyboard for the document view before the save screen opens.
	 */
	protected final void hideKeyboardThenSave() {
		KeyboardUtils.hideFragmentKeyboard(documentFrame, documentFrame.getDocView().getWindowToken());
		launchSaveAsView();
	}
	
	/**
	 * Copies the document to a backup file on a worker thread, then saves it in place once the
	 * copy is done.
	 */
	protected final class BackupTask extends AsyncTask<Void, Void, Void> {
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before the copy; saveDocument skips this same notification
			// when a backup is used.
			documentFrame.notifyFileActionWithArgs(FileType.SAVE, Boolean.FALSE);
		}
		
		@Override
		protected Void doInBackground(Void... unparams) {
			ListableFile sourceFile = new ListableFile(docInfo.getFilePath());
			String backupFilePath = docInfo.getFilePath();

			int mid = backupFilePath.lastIndexOf('.');
			// Inserts "_backup" before the last dot, so "/docs/report.docx" becomes
			// "/docs/report_backup.docx".
			backupFilePath = backupFilePath.substring(0, mid) + "_backup." + backupFilePath.substring(mid + 1);

			ListableFile backupFileRaw = new ListableFile(backupFilePath);
			int startIndex = backupFilePath.lastIndexOf('/');

			// 파일 이름이 너무 길면 백업 경로를 비워 둔다.
			String truncatedPath = "";
			// length minus the last '/' index is the file name length plus one, so
			// "/docs/report_backup.docx" gives 24 - 5 = 19, which is checked against
			// maxFileNameLength + 5.
			if (backupFilePath.length() - startIndex < Limits.maxFileNameLength + 5) {
				truncatedPath = backupFileRaw.getAbsolutePath();
			}

			ListableFile backupFile = new ListableFile(truncatedPath);
			// The copy result is ignored, so the save in onPostExecute runs even if no backup was
			// made.
			copyFileSafely(sourceFile, backupFile);
			
			return null;
		}
		
		@Override
		protected final void onPostExecute(Void unused) {
			super.onPostExecute(unused);
			// onPostExecute runs on the UI thread only after doInBackground returns, so the engine
			// save always starts after the copy attempt.
			saveDocument();
		}		
	}
	
	protected final void saveDocument() {
		EvInterface.getInterface().ISetSummaryData(4, null, null, AuthorPreferences.getAuthor(documentFrame.getActivity()));
		
		documentFrame.onCommand(OfficeCommand.ON_SAVE_BEFORE, 0, 0, 0, 0, SaveType.SAVE);
		
		// When a backup is used, BackupTask.onPreExecute has already sent this notification.
		if(PortingUtil.isSaveLockSupported() && !needsBackup() )
		{
			documentFrame.notifyFileActionWithArgs(FileType.SAVE, Boolean.FALSE);
		}

		applySaveOrientation();

		// Only format type 1 commits an active edit here, while the save-as path also includes
		// format type 6.
		if( docInfo.formatType == 1 && documentFrame.docFunction.isEditing )
		{
			documentFrame.sendDocCommand(DocCommand.COMMIT_EDIT);
		}
		docInfo.isSaving = true;
		
		if(  PortingUtil.deviceType == PortingUtil.DeviceType.ZIP_SECURED  )
			applyZipPassword(Boolean.FALSE);
		
		int saveFlag = 2;
		
		if(docInfo.isPasswordSet()) {
			saveFlag = 0;
		}
		EvInterface.getInterface().ISaveDocument(docInfo.getFilePath(), saveFlag);
	}
	
	protected final void scanMediaFile(String filePath) {
		Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + filePath));
		documentFrame.sendActivityBroadcast(scanIntent);
	}
	
	/**
	 * Returns null here, so unless a subclass overrides it or a custom activity is configured,
	 * launchSaveAsView opens nothing.
	 */
	protected Intent createSaveIntent() {
		return null;
	}

	/**
	 * 저장된 Zip 암호를 엔진에 설정한다.
	 * isEncrypt 가 true 이면 새 암호로, false 이면 현재 암호로 설정한다.
	 * @param isEncrypt
	 */
	private void applyZipPassword(Boolean isEncrypt)
	{
		// An unencrypted document needs no zip password, so the method returns at once.
		if(docInfo.isUnencrypted())
		{
			DebugLog.debug();
			return;
		}
		new StringBuilder("setEncryptZipPassword() isEncrypt=").append(isEncrypt);
		DebugLog.debug();
		
		try {
			String ZipPassword = null;
			ZipPasswordProvider.init(documentFrame.getActivity());
			ZipPassword = ZipPasswordProvider.getPassword();
			if(isEncrypt)	EvInterface.getInterface().ISetZipPassword( null , ZipPassword);
			else			EvInterface.getInterface().ISetZipPassword( ZipPassword , null);
		} catch (Exception e) {
			// Any failure while reading or applying the password clears the whole app stack.
			AppStackManager.getInstance();
			AppStackManager.clearAll();
		}
	}
	

	protected void launchSaveAsView() {
		int nType = docInfo.getContentMode();
		
		// The content mode is raised by 65536 when the current path is writable.
		if(FileUtils.isWritablePath(docInfo.getFilePath()))
			nType += 65536;
		
		String cFilePath = docInfo.getFilePath();
		// For an unwritable file with auto save path enabled, the suggested path becomes the
		// directory stored under preference 15 plus the file name; that directory defaults to the
		// app documents dir or external storage.
		if(!FileUtils.isWritablePath(docInfo.getFilePath()) && PortingUtil.isAutoSavePathEnabled())
		{
			String tempPath;
			if(PortingUtil.useAppDocumentsDir())
				tempPath = PathConstants.documentsDir;
			else
				tempPath = Environment.getExternalStorageDirectory().toString();

			cFilePath = AppPreferences.getInstance().getString(documentFrame.getActivity(), 15, tempPath) + "/" + FileUtils.getFileName(docInfo.getFilePath()); 
		}
		// A configured SDK savePath replaces any earlier choice, but only when it is non-empty,
		// exists and is writable.
		if(SdkManager.getInstance().config.options.savePath != null
				&& !SdkManager.getInstance().config.options.savePath.isEmpty()
				&& FileUtils.exists(SdkManager.getInstance().config.options.savePath)
				&& FileUtils.isWritablePath(SdkManager.getInstance().config.options.savePath))
			cFilePath = FileUtils.buildPath(SdkManager.getInstance().config.options.savePath,docInfo.getFilePath());
		
		// custom save activity action
		Intent intent = null;
		
		if(PortingUtil.isCustomSaveMode() && saveMenuType == 1)
			intent = SdkManager.getInstance().config.activityProvider.getCustomActivity(ActivityAction.SAVE);
		else{
			if(PortingUtil.isCustomSaveAsEnabled())
				intent = SdkManager.getInstance().config.activityProvider.getCustomActivity(ActivityAction.SAVEAS);
		}
		
		if(intent == null){
			// if not exist custom activity, exec default save as view
			intent = createSaveIntent();
		}
		
		if(intent != null){
			// On larger screens with no custom save activities, the screen opens as a dialog and
			// gets its extras only for format 5, or format 7 with the MFILE feature; otherwise the
			// activity always gets all four extras. Both routes use request code 12.
			if(!DisplayUtils.isSmallScreen(documentFrame.getActivity().getApplicationContext()) && !PortingUtil.isCustomSaveMode() && !PortingUtil.isCustomSaveAsEnabled()){
				if(docInfo.formatType == 5)
	            {
					intent.putExtra("key_filename", docInfo.docType);
					intent.putExtra("key_current_file", cFilePath);
	            	intent.putExtra("key_content_mode", nType);
	            	intent.putExtra("key_save_menu", saveMenuType);
	            }
	            if( PortingUtil.Feature_MFILELoad() && docInfo.formatType == 7 )
	            {
	                intent.putExtra("key_filename", docInfo.docType);
	                intent.putExtra("key_current_file", cFilePath);
	                intent.putExtra("key_content_mode", nType);
	                intent.putExtra("key_save_menu", saveMenuType);
	            }
				documentFrame.onCommandIntent(DialogType.SAVE_AS_VIEW, intent, 12, "save_as_view");
			} else{
				intent.putExtra("key_filename", docInfo.docType);
				intent.putExtra("key_current_file", cFilePath);
				intent.putExtra("key_content_mode", nType);
				intent.putExtra("key_save_menu", saveMenuType);
				documentFrame.startActivityForResult(intent, 12);
			}
		}
	}

	/**
	 * Locks the screen to sensor portrait or sensor landscape to match the fragment's orientation;
	 * onResult sets it back to unspecified.
	 */
	private void applySaveOrientation() {
		
		if(documentFrame.orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) { 
			documentFrame.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		}
		else {
			documentFrame.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
	}

	/**
	 * Reads boolean preference 12, which defaults to false.
	 */
	protected boolean needsBackup() {
		return AppPreferences.getInstance().getBoolean(documentFrame.getActivity(), 12, false);
	}

	final boolean copyFileSafely(ListableFile from, ListableFile to) {
		boolean ret = false;

		long blockSize;
		long availableBlocks;
		try {
			// If the target's parent cannot be queried, the target is deleted, a toast is shown
			// and false is returned.
			StorageInfo storage = new StorageInfo(to.getParent());
			availableBlocks = storage.getAvailableBlocksLong();
			blockSize = storage.getBlockSizeLong();
		}
		catch (IllegalArgumentException e) {
			to.delete();
			ToastManager.showAtBottomFragment(documentFrame, R.string.toastpopup_unable_to_create_backup_file);
			return false;
		}

		ThrottledInputStream input = null;
		ThrottledOutputStream output = null;
		try {
			// 5242880 bytes is 5 MiB; a 2 MiB file needs 3 MiB of free space, while a 10 MiB file
			// needs 12.5 MiB, since the extra is capped at 2.5 MiB.
			final long COPY_THRECHOLD = 5242880L;
			long fileSize = from.length();
			input = new ThrottledInputStream(from);
			output = new ThrottledOutputStream(to);

			// 파일 크기에 절반(최대 COPY_THRECHOLD / 2)을 더한 만큼의 여유 공간이 필요하다.
			long requiredSize;
			if (fileSize > COPY_THRECHOLD) {
				requiredSize = fileSize + (COPY_THRECHOLD / 2);
			}
			else {
				requiredSize = fileSize + (fileSize / 2);
			}

			// Compares in whole blocks, so 3 MiB with 4096-byte blocks needs at least 768 free
			// blocks, or the target is deleted and the copy is not attempted.
			if(availableBlocks < (requiredSize / blockSize)) {
				to.delete();
				return false;
			}

			int bytesRead = 0;
			// Copies chunk by chunk until the number of bytes copied reaches the source length
			// read before the copy.
			while (bytesRead < fileSize) {
				int chunkSize = input.copyChunkTo(output);
				bytesRead += chunkSize;
			}

			ret = true;
		} catch (Exception e) {
			e.getStackTrace();
			DebugLog.error();
			ToastManager.showAtBottomFragment(documentFrame, R.string.toastpopup_unable_to_create_backup_file);
		} finally {
			// A close failure makes the result false even after a full copy.
			try {
				if (input != null) input.close();
				if (output != null) output.close();
			} catch (IOException e) {
				e.getStackTrace();
				DebugLog.error();
				ret = false;
			}
		}

		// Only a successful copy is announced to the media scanner.
		if (ret) {
			scanMediaFile(to.toString());
		}

		return ret;
	}
}
