/*
 * Handles saving for a document frame. onSaveType performs saves to known sync locations directly,
 * onEvent records the sync target chosen by a save-as, and onResult updates the document's state
 * after the engine reports back. A successful save may then register a recent file, request a
 * media scan, close the frame if a save-then-close was pending, or open the sync screen. The
 * isReadOnly flag on the document info carries a pending sync hand-off from the save step to
 * onResult, which clears it after launching the sync activity.
 */
package com.privenex.document.function.save;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.privenex.common.toast.ToastManager;
import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.document.pdf.PdfEditorFragment;
import com.privenex.filemanager.recent.RecentFileManager;
import com.privenex.office.DocTypeInfo;
import com.privenex.office.OfficeConstants;
import com.privenex.office.OfficeDocInfo;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.porting.PortingUtil;
import com.privenex.util.ClassUtils;

public class SaveFunction extends SaveController
{
	/**
	 * A Handler made with no arguments is bound to the constructing thread's looper. Closing the
	 * frame through a message therefore runs it later on that thread, not inside the caller's
	 * stack.
	 */
	Handler handler = new Handler()
	{
		@Override
		public final void handleMessage(Message msg)
		{
			SaveFunction.this.documentFrame.close();
		}
	};
	
	@Override
	public final void dispose()
	{
		this.handler.sendEmptyMessage(0);
	}

	public SaveFunction(DocumentBaseFragment documentfragment)
	{
		super(documentfragment);
	}
	
	@Override
	public void onSaveType(OfficeConstants.OfficeCommand command)
	{
		// ON_SAVE and ON_SAVE_MULTIINSTANCE are handled here only when both the sync path and the
		// storage id are set, and then the method returns. For example, if the path is set but the
		// storage id is null, the command falls through to the base class.
		switch (command)
		{
			case ON_SAVE:
			case ON_SAVE_MULTIINSTANCE:
			{
				DocTypeInfo docinfo = (DocTypeInfo) this.docInfo;
				boolean fileNameExist = docinfo.syncFilePath != null && docinfo.syncStorageId != null;

				if (fileNameExist)
				{
					// A nonzero command hides the keyboard first. Otherwise the save is either
					// preceded by a background backup or run directly.
					if (docinfo.getCommand() != 0)
						this.hideKeyboardThenSave();
					else
					{
						if (this.needsBackup())
							new BackupTask().execute(new Void[0]);
						else
							this.saveDocument();
					}
					// This flag tells onResult to open the sync screen after the save succeeds.
					docinfo.isReadOnly = true;
				}
				
				if (fileNameExist)
					return;
			}
		}
		
		super.onSaveType(command);
	}
	
	@Override
	public void onEvent(int nCmdType, Object... objParams)
	{
		if (nCmdType == OfficeConstants.EventType.SAVE_AS_RESULT)
		{
			Intent intent = (Intent) objParams[0];
			OfficeDocInfo info = (OfficeDocInfo) this.docInfo;
			String syncFileId = null;
			String syncTargetId = null;
			String syncStorageId = null;
			// A service type of -1 means the chosen target is not a sync service. In that case all
			// sync fields below are overwritten with null.
			int currentServiceType = intent.getIntExtra("key_sync_service_type", -1);
			if (currentServiceType != -1)
			{
				syncFileId = intent.getStringExtra("key_sync_file_path");
				syncTargetId = intent.getStringExtra("key_sync_target_id");
				syncStorageId = intent.getStringExtra("key_sync_storage_id");
				info.isReadOnly = true;
				info.syncSaveAs = true;
			}
			info.syncServiceType = currentServiceType;
			info.syncFilePath = syncFileId;
			info.syncTargetId = syncTargetId;
			info.syncStorageId = syncStorageId;
			super.onEvent(nCmdType, objParams);
		}
		else
			super.onEvent(nCmdType, new Object[0]);
	}
	
	@Override
	public void onResult(com.privenex.document.function.SaveFunction result, Object... objParams)
	{
		super.onResult(result, objParams);
		DocTypeInfo docinfo = (DocTypeInfo) this.docInfo;
		OfficeDocInfo info = (OfficeDocInfo) this.docInfo;
		int nRet = 0;
		
		// On tablets, a confirmed save only updates the encrypted and temp flags and may show a
		// toast, then returns early. On a tablet with a null or unsaved result, the code falls
		// through to the general path.
		if ( PortingUtil.currentDeviceType == PortingUtil.DeviceType.tabletType && result != null && result.isSaved() )
		{
			int saveResult = (Integer) objParams[0];

			switch( saveResult )
			{
				case 1:
				case -19:
				{
					this.docInfo.isEncrypted = false;
					this.docInfo.isTemp = false;
					break;
				}
				case -18:
				{
					nRet = ResourceIds.StringIds.fm_err_insufficient_memory;
					break;
				}
			}
			
			if( nRet > 0 )
				ToastManager.instance.showAtBottomFragment( this.documentFrame, nRet );
			return;
		}
		
		// objParams[0] must be an Integer. A null would fail on unboxing.
		int saveResult = (Integer) objParams[0];

		switch( saveResult )
		{
			// The codes 1 and -19 are both treated as success.
			case 1:
			case -19:
			{
				if ( (docinfo.getCommand() == 2) || (docinfo.getCommand() == 1) )
				{
					if ( !this.docInfo.isPasswordSet && !this.docInfo.isTemp )
						docinfo.setCommand( 0 );
				}
				
				// For encrypted documents, the saved path is the owner name rather than the file
				// path.
				docinfo.savedPath = this.docInfo.getFilePath();
				if ( this.docInfo.isEncrypted == true )
					docinfo.savedPath = this.docInfo.ownerName;
				
				if ( !this.documentFrame.saveAsRequested && !this.docInfo.isTemp )
					info.isModified = true;
				
				if( PortingUtil.needsMediaScan() )
				{
					// The file to scan is chosen in this order: display name if temp, owner name
					// if encrypted, otherwise the file path.
					if ( this.docInfo.isTemp == true )
						this.scanMediaFile( this.docInfo.displayName );
					else if ( this.docInfo.isEncrypted == true )
						this.scanMediaFile( this.docInfo.ownerName );
					else
						this.scanMediaFile ( docinfo.getFilePath() );
				}
				if( this.documentFrame instanceof PdfEditorFragment )
				{
					if ( this.docInfo.isNewFile == true )
						this.docInfo.isNewFile = false;
				}

				// Cleared only after savedPath and the scan target have used it, so moving this
				// line earlier would change both.
				this.docInfo.isEncrypted = false;

				this.documentFrame.onCommand( OfficeConstants.OfficeCommand.ON_ACTIONBAR_TITLE_RENAME, 0, 0, 0, 0 );

				// Only local saves (service type -1) that are not temp are added to recent files.
				if (docinfo.getFilePath() != null && docinfo.syncServiceType == -1 && !this.docInfo.isTemp)
					RecentFileManager.getInstance().addRecentFile(this.documentFrame.getActivity(), this.docInfo.getFilePath());

				if ( !this.docInfo.isPasswordSet && !this.docInfo.isTemp)
					docinfo.setCommand( 0 );

				// wasTemp is kept because isTemp is cleared next, and the sync file name below
				// still needs the earlier value.
				boolean wasTemp = this.docInfo.isTemp;
				this.docInfo.isTemp = false;
				// A pending save-then-close closes the frame only when no sync hand-off is
				// waiting. It does so by a close event for local files when that event is in use,
				// and otherwise through the handler.
				if( this.documentFrame.saveRequested  && !info.isReadOnly )
				{
					this.documentFrame.saveRequested = false;
					if (info.syncServiceType == -1 && PortingUtil.useCloseEvent())
						this.documentFrame.docFunction.sendEvent( OfficeConstants.EventType.CLOSE_DOCUMENT );
					else
						this.handler.sendEmptyMessage( 0 );
				}
				// Hand the saved file over to the sync screen
				if (info.isReadOnly)
				{
					String currentFile = null;
					String filePath = info.getFilePath();

					// Later rules override earlier ones. For example, with syncSaveAs true,
					// ownerName "a", wasTemp true and displayName "b", the result is "b". With
					// wasTemp false it would be "a".
					currentFile = info.syncSaveAs && this.docInfo.ownerName != null ? this.docInfo.ownerName : filePath;
					currentFile = wasTemp && this.docInfo.displayName != null ? this.docInfo.displayName : currentFile;

					Class clShowSync = ClassUtils.classForName("com.privenex.filemanager.FmSyncActivity");
					Intent syncIntent = new Intent(this.documentFrame.getActivity(), clShowSync);
					syncIntent.putExtra("key_current_file", currentFile);
					syncIntent.putExtra("key_sync_file_path", info.syncFilePath);
					syncIntent.putExtra("key_sync_current_file", info.syncCurrentFile);
					syncIntent.putExtra("key_sync_file_id", info.syncFileId);
					syncIntent.putExtra("key_sync_target_id", info.syncTargetId);
					syncIntent.putExtra("key_sync_storage_id", info.syncStorageId);
					syncIntent.putExtra("key_contentsrc", info.contentSrc);
					syncIntent.putExtra("key_sync_service_type", info.syncServiceType);
					syncIntent.putExtra("key_sync_updatetime", info.syncUpdateTime);
					syncIntent.putExtra("key_sync_size", info.syncSize);
					syncIntent.putExtra("key_saveas", info.syncSaveAs);
					// Request code 50. Both flags are cleared after launch so the next save does
					// not open the sync screen again.
					this.documentFrame.startActivityForResult(syncIntent, 50);
					info.isReadOnly = false;
					info.syncSaveAs = false;
				}
				
				break;
			}
			case -18:
			{
				nRet = ResourceIds.StringIds.fm_err_insufficient_memory;
				break;
			}
		}
		
		// Only the -18 code sets a message. Other failure codes show nothing.
		if( nRet > 0 )
			ToastManager.instance.showAtBottomFragment( this.documentFrame, nRet );
	}
}
