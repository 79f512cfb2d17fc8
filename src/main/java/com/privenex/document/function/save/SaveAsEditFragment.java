/*
 * Extends the save-as dialog so a document can go to a synced service folder as well as a local
 * one; while syncServiceType is -1 it behaves like its parent. A folder pick that returns a sync
 * service type stores the service, path, storage id and target id. Save then asks the web file
 * cache whether that name already exists on the service and, if not, returns a temp-directory path
 * plus those sync extras.
 */
package com.privenex.document.function.save;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.privenex.base.file.ErrorMessages;
import com.privenex.common.toast.ToastManager;
import com.privenex.storage.StoragePaths.PathConstants;
import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.document.extension.actionbar.TitleBarController;
import com.privenex.filemanager.database.web.WebFilesCache;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.porting.ListableFile;
import com.privenex.util.DisplayUtils;

/**
 *  Edit Mode SaveAs Dialog Controller
 *	
 */
public class SaveAsEditFragment extends SaveAsViewFragment implements TitleBarController.ActionBarListener {
	
	@Override
	public void onStart() {
		super.onStart();
		
		// -1 means no sync service is chosen, so the icon keeps the size the parent gives it.
		if(syncServiceType == -1) {
			return;
		}
		
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) locationIcon.getLayoutParams();
		// Sync locations use a fixed 40 by 41.5 dp icon, the same size applied again after a sync
		// folder is picked.
		lp.width =  DisplayUtils.dpToPx(this, 40);
		lp.height = DisplayUtils.dpToPx(this, 41.5f);
		locationIcon.setLayoutParams(lp);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The parent runs first, so its request-50 handling (directory, icon and key_storage_type)
		// is done before the sync extras below replace syncServiceType.
		super.onActivityResult(requestCode, resultCode, data);
		if( resultCode != Activity.RESULT_OK ) {
			return;
		}
		
		// This overwrites the value the parent just read; a result without this extra sets -1, and
		// later saves take the local path.
		syncServiceType = data.getIntExtra("key_sync_service_type", -1);
		if(syncServiceType != -1) {
			syncFilePath = data.getStringExtra("key_sync_file_path");
			syncStorageId = data.getStringExtra("key_sync_storage_id");
			syncTargetId = data.getStringExtra("key_sync_target_id");
			
			
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) locationIcon.getLayoutParams();
			lp.width =  DisplayUtils.dpToPx(this, 40);
			lp.height = DisplayUtils.dpToPx(this, 41.5f);
			locationIcon.setLayoutParams(lp);
			
			// Replaces the folder text the parent has just shown with the raw service path.
			if(syncFilePath != null)
				folderText.setText(syncFilePath);
		}
	}
	@Override
	public final void onMenuCommand(int menuId) {
		EditText etName = (EditText) getView().findViewById(ResourceIds.Id.saveas_editname);
		final String name = etName.getText().toString().trim();
		// The local path is used only when no sync service is set; the sync branch puts it and
		// then replaces it.
		final String path = fileInfo.getNormalizedDirectory()+"/"+name+extensionText.getText();
		if(syncServiceType != -1) {
			
			Context context =  getActivity().getApplicationContext();
			// Gets the cache with the application context before the static existsInWebFiles
			// lookup; the returned instance is not kept.
			WebFilesCache.getInstance(context);
			boolean isExist = false;
			
			String targetServerPath = "";
			// Avoids a double slash at the service root: "/" with name "a" and ".docx" gives
			// "/a.docx", while "/Work" gives "/Work/a.docx".
			if( syncFilePath.equals("/") )
				targetServerPath = "/" + name + extensionText.getText();
			else
				targetServerPath = syncFilePath + "/" + name + extensionText.getText();
			int syncServiceType = this.syncServiceType;
			String syncStorageId = this.syncStorageId;
			
				
			String serverPath = targetServerPath;
			if(serverPath == null || serverPath.length() == 0 ||  serverPath.equals("/")) {
				isExist = false;
			} else {
				String value = ""; 
				// "/Work/a.docx" splits into folder "/Work" and leaf "a.docx"; "/a.docx" leaves an
				// empty folder, which becomes "/".
				int index = serverPath.lastIndexOf("/"); 
				if(index < 0) {
					value = "";
				} else {
					value = serverPath.substring(0, index);
					serverPath = serverPath.substring(index+1);
					if(value == null || value.length() == 0)
						value = "/";
				}
				
				// split off an extension of at most five characters
				index = serverPath.lastIndexOf(".");
				String extension = "";
				// For "report.docx" the length is 11 and the dot is at 6, which is not below 6, so
				// the lookup gets "report" and "docx". No dot, a leading dot or a longer tail
				// leaves the leaf whole, and a trailing dot stays with an empty extension.
				if(index <= 0 || index < serverPath.length()-5) {
					
				} else {
					extension = serverPath.substring(index+1);
					if(extension.length() == 0) {
					} else {
						serverPath = serverPath.substring(0, index);
					}
				}
				isExist = WebFilesCache.existsInWebFiles(syncServiceType, syncStorageId, value, serverPath, extension);
			}
			
			// A name not found on the service is accepted without the local existence check the
			// parent does.
			if( isExist == false ) {
					etName.removeTextChangedListener(nameWatcher);
					Intent intent = new Intent();
					intent.putExtra("key_new_file", path);
					
					if(syncServiceType != -1) {
						// The document is written under the temp directory with the typed name;
						// the sync extras tell the receiver where it belongs on the service.
						intent.putExtra("key_new_file", new ListableFile(PathConstants.tempDirectory).getAbsoluteFile() +"/"+etName.getText().toString().trim()+extensionText.getText());
						intent.putExtra("key_sync_file_path", syncFilePath);
						intent.putExtra("key_sync_target_id", syncTargetId);
						intent.putExtra("key_sync_storage_id", this.syncStorageId);
						intent.putExtra("key_sync_service_type", this.syncServiceType);
					}
					// Tablets return the result from the dialog activity; phones pass it to the
					// document fragment with the request code set by initialize.
					if (DisplayUtils.isTablet(getActivity())) {
						getActivity().setResult(Activity.RESULT_OK, intent);
						getActivity().finish();
					} else {
						DocumentBaseFragment dlg = (DocumentBaseFragment) getActivity().getFragmentManager().findFragmentById(ResourceIds.Id.fragment);
						if (dlg != null) {
							dlg.onActivityResult(requestCode, Activity.RESULT_OK, intent);
						}
					}
			} else {
				// A name already on the service is refused with message -3, and on phones the
				// dialog stays open.
				ToastManager.instance.showAtBottom(getActivity(), ErrorMessages.getErrorMessage(getActivity(), -3));
				getActivity().setResult(Activity.RESULT_CANCELED);
				if (DisplayUtils.isTablet(getActivity())) {
					getActivity().finish();
				}
			}

		} else
			super.onMenuCommand(menuId);
	}
}
