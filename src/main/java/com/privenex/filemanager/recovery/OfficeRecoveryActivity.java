/*
 * Offers to recover documents left in the app's save directory. On start it lists the directory's
 * visible regular files and uses each absolute path as a preference key whose value is the
 * document's original path. Exactly one stored path gives a dialog with Delete, Open and Save; any
 * other count gives a Delete all / Save all dialog. Saving copies each file next to its original
 * location under a bracketed recovery name. Every exit except Open then clears the preference keys
 * and removes the save directory. Only Open returns RESULT_OK.
 */
package com.privenex.filemanager.recovery;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;

import com.privenex.common.dialog.CustomAlertDialog;
import com.privenex.common.preferences.AppPreferences;
import com.privenex.common.toast.ToastManager;
import com.privenex.storage.FeatureFlags;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.porting.ListableFile;
import com.privenex.porting.ManagedActivity;
import com.privenex.porting.PortingUtil;
import com.privenex.porting.StorageInfo;
import com.privenex.porting.ThrottledInputStream;
import com.privenex.porting.ThrottledOutputStream;
import com.privenex.storage.FileTypes;
import com.privenex.storage.StoragePaths;
import com.privenex.util.DisplayUtils;
import com.privenex.util.FileUtils;

import java.io.IOException;
import java.util.ArrayList;

public class OfficeRecoveryActivity extends ManagedActivity {
	private AppPreferences m_appPreferences = AppPreferences.getInstance();
	
	private AlertDialog	m_oAlert = null;
	/**
	 * Cached so `onConfigurationChanged` can tell whether the locale really changed before
	 * relabeling the dialog.
	 */
	private int			m_nSystemLocaleType = 0;
	
	/**
	 * Absolute paths in the save directory. They also serve as preference keys, which
	 * `deleteRecoveryFiles` clears.
	 */
	private ArrayList<String> m_recoveryFilePaths = null;
	private ArrayList<String> m_validRecoveryFilePaths = null;
	/**
	 * Kept so the single-file message can be rebuilt after a locale change.
	 */
	private String	m_singleFileName = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		FileTypes.instance.updateFlags();
		
		m_nSystemLocaleType = DisplayUtils.getSystemLocaleType(getResources());
		
		ListableFile listableFile = new ListableFile(StoragePaths.PathConstants.saveDirectory);
		ListableFile[] array_listFiles = listableFile.listChildren();
		
		m_recoveryFilePaths = new ArrayList<String>();
		for(ListableFile listFile : array_listFiles) {
			// Directories and hidden files are ignored.
			if (!listFile.isDirectory()) {
				if (!listFile.isHidden()) {
					m_recoveryFilePaths.add(listFile.getAbsolutePath());
				}
			}
		}
		
		if(m_recoveryFilePaths == null || m_recoveryFilePaths != null && m_recoveryFilePaths.size() == 0) {
			// An empty save directory cancels without showing any dialog.
			setResult(Activity.RESULT_CANCELED);
			finish();
			return;
		} else {
			m_validRecoveryFilePaths = new ArrayList<String>();
			for(int i = 0 ; i < m_recoveryFilePaths.size() ; i++) {
				// The key is the file's path in the save directory; the stored value is the
				// document's original path.
				String filePath = AppPreferences.getStringByKey(this, m_recoveryFilePaths.get(i));
				if(filePath != null) {
					// only files with a stored original path are recovered
					m_validRecoveryFilePaths.add(filePath);
				}
			}
		}
		
		// Any other count, including zero when no key has a stored value, takes the multi-file
		// dialog below.
		if(m_validRecoveryFilePaths.size() == 1) {
			final String filePath = m_validRecoveryFilePaths.get(0);
			if(filePath == null) {
				setResult(Activity.RESULT_CANCELED);
				finish();
				return;
			}
			
			// For example, "/sdcard/Docs/report.docx" gives folder "/sdcard/Docs", name
			// "report.docx", pure name "report", extension ".docx", and the source file
			// saveDirectory + "/report.docx".
			int index = filePath.lastIndexOf("/");
			String folderPath = "/";
			if(index < 0) {
				folderPath = "/";
			} else {
				folderPath = filePath.substring(0, index);
			}
			
			String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
			final String filePureName = fileName.substring(0, fileName.lastIndexOf("."));
			final String fileExtension = fileName.substring(fileName.lastIndexOf("."));
			final String fromFileName = StoragePaths.PathConstants.saveDirectory + "/" + fileName;

			final String NEW_FILE_PATH = createNewFileName(folderPath, filePureName, fileExtension);
			final ListableFile fromFile = new ListableFile(fromFileName);
			final ListableFile toFile = new ListableFile(NEW_FILE_PATH);
			
			if(!fromFile.exists()) {
				// A stale preference with no matching saved file is cleared and the activity
				// cancels.
				deleteRecoveryFiles();
				setResult(Activity.RESULT_CANCELED);
				finish();
				return;
			}
			
			m_singleFileName = fromFile.getName();
			
			String message = String.format(getString(ResourceIds.StringIds.cm_msg_auto_recovery), fromFile.getName());
			// custom theme apply
			AlertDialog.Builder builder = new CustomAlertDialog.CustomAlertBuilder(this, CustomAlertDialog.getDialogStyle());
			builder.setIcon(ResourceIds.Drawable2.ico_share);
			builder.setTitle(ResourceIds.StringIds.cm_setting_auto_recovery);
			builder.setMessage(message);
			// Together with `setCanceledOnTouchOutside(false)` below, this ensures only the
			// buttons close the dialog.
			builder.setCancelable(false);
			builder.setNegativeButton(ResourceIds.StringIds.cm_btn_delete, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					deleteRecoveryFiles();
					setResult(Activity.RESULT_CANCELED);
					finish();
				}
			});
			builder.setNeutralButton(ResourceIds.StringIds.cm_btn_open, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Open leaves the recovery files and preference keys in place and reports
						// RESULT_OK to the caller.
						setResult(Activity.RESULT_OK);
						finish();
					}
				}
			);
			
			builder.setPositiveButton(ResourceIds.StringIds.dm_save, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// On failure `copyFile` has already called `abortRecovery`, which cleans
						// up and finishes.
						if(!copyFile(fromFile, toFile)) {
							return;
						}
						deleteRecoveryFiles();
						// Even a successful save reports RESULT_CANCELED; only Open returns OK.
						setResult(Activity.RESULT_CANCELED);
						
						ToastManager.instance.showAtBottom(OfficeRecoveryActivity.this,
								String.format(getString(ResourceIds.StringIds.cm_msg_auto_recover_files_are_saved),toFile));
						finish();
					}
				}
			);
			m_oAlert = builder.show();
			m_oAlert.setCanceledOnTouchOutside(false);
		} else {
			String message = getString(ResourceIds.StringIds.cm_msg_auto_recovery_multiple);
			// custom theme apply
			AlertDialog.Builder builder = new CustomAlertDialog.CustomAlertBuilder(this, CustomAlertDialog.getDialogStyle());
			builder.setIcon(ResourceIds.Drawable2.ico_share);
			builder.setTitle(ResourceIds.StringIds.cm_setting_auto_recovery);
			builder.setMessage(message);
			builder.setCancelable(false);
			builder.setNegativeButton(ResourceIds.StringIds.cm_btn_delete_all, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						deleteRecoveryFiles();
						setResult(Activity.RESULT_CANCELED);
						finish();
					}
				}
			);

			builder.setPositiveButton(ResourceIds.StringIds.cm_btn_save_all, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Each stored path is copied to its own recovery name. Missing sources are
					// skipped, and per-file copy results are not checked before the cleanup that
					// follows.
					for (int i=0; i<m_validRecoveryFilePaths.size(); i++) {
						final String filePath = m_validRecoveryFilePaths.get(i);
						if(filePath == null)
							continue;

						int index = filePath.lastIndexOf("/");
						String folderPath = "/";
						if(index == 0)
							folderPath = "/";
						else
							folderPath = filePath.substring(0, index);
						String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
						final String filePureName = fileName.substring(0, fileName.lastIndexOf("."));
						final String fileExtension = fileName.substring(fileName.lastIndexOf("."));
						final String fromFileName = StoragePaths.PathConstants.saveDirectory + "/" + fileName;

						final String NEW_FILE_PATH = createNewFileName(folderPath, filePureName, fileExtension);
						final ListableFile fromFile = new ListableFile(fromFileName);
						final ListableFile toFile = new ListableFile(NEW_FILE_PATH);

						if(!fromFile.exists()) {
							continue;
						}
						copyFile(fromFile, toFile);
					}
					deleteRecoveryFiles();
					setResult(Activity.RESULT_CANCELED);
					finish();
				}
			});

			m_oAlert = builder.show();
			m_oAlert.setCanceledOnTouchOutside(false);
		}

		// A placeholder view sits behind the dialog.
		setContentView(ResourceIds.Layout2.cm_dummy_view);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		if (m_oAlert != null) {
			// Dismissing here keeps the dialog window from outliving the activity.
			m_oAlert.dismiss();
			m_oAlert = null;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		
		int displayType = DisplayUtils.getLocaleType(newConfig.locale);
		if (m_nSystemLocaleType != displayType) {
			m_nSystemLocaleType = displayType;
			// 언어가 바뀌면서 버튼에 대한 텍스트들과 함께 화면을 재갱신해야한다.
			if (m_oAlert != null && m_oAlert.isShowing()) {
				// The three-button texts are applied when there is a single recovery file; only
				// that dialog has a neutral button.
				if(m_recoveryFilePaths.size() == 1) {
					String strMessage = String.format(getString(ResourceIds.StringIds.cm_msg_auto_recovery), m_singleFileName);
					m_oAlert.setTitle(ResourceIds.StringIds.cm_setting_auto_recovery);
					m_oAlert.setMessage(strMessage);
					m_oAlert.getButton(DialogInterface.BUTTON_POSITIVE).setText(ResourceIds.StringIds.dm_save);
					m_oAlert.getButton(DialogInterface.BUTTON_NEUTRAL).setText(ResourceIds.StringIds.cm_btn_open);
					m_oAlert.getButton(DialogInterface.BUTTON_NEGATIVE).setText(ResourceIds.StringIds.cm_btn_delete);
				} else {
					String strMessage = getString(ResourceIds.StringIds.cm_msg_auto_recovery_multiple);
					m_oAlert.setTitle(ResourceIds.StringIds.cm_setting_auto_recovery);
					m_oAlert.setMessage(strMessage);
					m_oAlert.getButton(DialogInterface.BUTTON_POSITIVE).setText(ResourceIds.StringIds.cm_btn_save_all);
					m_oAlert.getButton(DialogInterface.BUTTON_NEGATIVE).setText(ResourceIds.StringIds.cm_btn_delete_all);
				}
			}
		}
		super.onConfigurationChanged(newConfig);
	}
	
	// clears the stored original paths of the recovery files and removes the save folder
	private void deleteRecoveryFiles() {
		for(int i = 0 ; i < m_recoveryFilePaths.size() ; i++) {
			// Writing null clears each key so the next start finds no stored original path.
			AppPreferences.setStringByKey(OfficeRecoveryActivity.this, m_recoveryFilePaths.get(i), null);
		}
		
		String Path = StoragePaths.PathConstants.saveDirectory;
		// The save directory is removed only when the platform port supports file deletion.
		if(PortingUtil.supportsFileDelete()) {
			FileUtils.deleteRecursiveByPath(Path, false);
		}
	}
	
	/**
	 * Checks free space, copies in chunks, and broadcasts a media scan on success. It returns
	 * false after an abort, which also finishes the activity. The space estimate adds half the
	 * length for files up to 5 MiB, and a flat 2.5 MiB above that. For example, a 2 MiB file needs
	 * 3 MiB, which is 768 blocks of 4096 bytes.
	 */
	private boolean copyFile(ListableFile fromFile, ListableFile toFile) {
		// 전처리
		boolean isSuccess = false;
		ThrottledInputStream in = null;
		ThrottledOutputStream out = null;
		try {
			StorageInfo storageInfo = new StorageInfo(toFile.getParent());
			long availableBlocks = storageInfo.getAvailableBlocksLong();
			long blockSize = storageInfo.getBlockSizeLong();
			long streamLength = fromFile.length();
			long expectedSize = streamLength > (5*1024*1024) ? streamLength + 5*1024*512 : streamLength + streamLength/2;

			in = new ThrottledInputStream(fromFile);
			out = new ThrottledOutputStream(toFile);
			// Integer division rounds down, so a partial block is not counted.
			long expextedBlocks = expectedSize / blockSize;

			// 디스크 용량 체크
			if(expextedBlocks > availableBlocks) {
				abortRecovery();
				return isSuccess;
			}

			// 복사 실행
			int totalBytesWritten = 0;
			// The loop keeps copying until the summed chunk sizes reach the source length measured
			// earlier.
			while(totalBytesWritten < streamLength) {
				totalBytesWritten += in.copyChunkTo(out);
			}
			isSuccess = true;
		} catch(Exception e) {
			e.getStackTrace();
			FeatureFlags.allowsEncryption();
			abortRecovery();
		} finally {
			try {
				// A failure while closing also turns the result false and aborts the recovery.
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch(IOException e) {
				isSuccess = false;
				e.getStackTrace();
				FeatureFlags.allowsEncryption();
				abortRecovery();
			}
		}
		
		if(isSuccess) {
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + toFile.toString())));
		}
		
		return isSuccess;
	}

	private void abortRecovery() {
		deleteRecoveryFiles();
		setResult(Activity.RESULT_CANCELED);
		finish();
	}
	
	/**
	 * Builds a name next to the original that does not exist yet. For path "/sdcard/Docs", name
	 * "report", extension ".docx" and hint H, it tries "/sdcard/Docs/report[H].docx", then
	 * "report[H(1)].docx", "report[H(2)].docx" and so on. A root path "/" gets no extra slash.
	 */
	private String createNewFileName(String path, String filePureName, String extension) {
		String hintMsg = getString(ResourceIds.StringIds.cm_default_auto_recovery_name);
		if(!path.equals("/")) {
			path += "/";
		}
		
		String strPath = path + filePureName + "[" + hintMsg + "]" + extension;
		if(!fileExists(strPath)) return strPath;
		// Starts at 2 because the "(1)" form is assigned and tested before the loop.
		int index = 2;
		strPath = path + filePureName + "[" + hintMsg + "(" + 1 + ")]" + extension;
		while(fileExists(strPath)) {
			strPath = path + filePureName + "[" + hintMsg + "(" + index + ")]" + extension;
			index++;
		}
		return strPath;
	}
	
	static private boolean fileExists(String path) {
		return new ListableFile(path).exists();
	}
}
