/*
 * Shows a folder-picker dialog over an empty layout and returns the chosen folder to the caller as
 * an activity result. onCreate reads the current file, folder, service type and extension from the
 * launching intent's extras, then shows the dialog and attaches a listener. Each listener callback
 * finishes the activity, setting RESULT_OK with folder extras or RESULT_CANCELED.
 */
package com.privenex.filemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.privenex.polarisoffice6.R;
import com.privenex.porting.ManagedActivity;
import com.privenex.porting.PortingUtil;

public class FileListActivity extends ManagedActivity {
	private String currentFolder = null;
	private String currentFile = null;
    private String fileExt;

	/**
	 * The default of 1 survives only when no extras arrive; with extras lacking key_service_type,
	 * Bundle.getInt yields 0.
	 */
	int serviceType = 1;
	
	String selectedFolder = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		Bundle bundle = getIntent().getExtras();
		
		if ( bundle != null )
		{
			currentFile = bundle.getString("key_current_file");
			currentFolder = bundle.getString("key_current_folder");
			serviceType = bundle.getInt("key_service_type");
			fileExt = bundle.getString("key_file_ext");
		}
		else
		{
			// finish() does not return, so the rest of onCreate still runs with currentFolder
			// null.
			finish();
		}
		
		setContentView(R.layout.cm_dummy_view);
		
		SelectFolderDialog selectFolderDialog = SelectFolderDialog.newInstance(currentFolder);
		// Restricts the dialog to fileExt only on extension-filtered devices.
		if(PortingUtil.DeviceType.EXTENSION_FILTERED == PortingUtil.deviceType)
			selectFolderDialog.extension = fileExt;
		selectFolderDialog.show(getFragmentManager(), "selectfolder");

		selectFolderDialog.setListener(new SelectFolderDialog.FolderSelectListener() {
			
			@Override
			public void onSelectCancelled() {
				FileListActivity.this.setResult(RESULT_CANCELED, null);
				FileListActivity.this.finish();
				
			}
			
			@Override
			public void onFolderChosen(String folderPath) {
				selectedFolder = folderPath;
				Intent intent = new Intent();
				intent.putExtra("key_current_folder", selectedFolder);
				// The same path is sent under both keys, and the storage type is echoed back
				// unchanged.
				intent.putExtra("key_new_folder", selectedFolder);
				intent.putExtra("key_storage_type", serviceType);
				
				setResult(RESULT_OK, intent);				
				finish();						
			}

			@Override
			public void onDialogClosed() {
				// No result is set here, so the caller receives the default RESULT_CANCELED.
				FileListActivity.this.finish();
			}
		});
		
	}
}
