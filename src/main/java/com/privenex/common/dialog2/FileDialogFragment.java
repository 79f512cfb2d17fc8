/*
 * Runs the progress dialogs for document open, save, search, PDF export, sheet loading and
 * printing. configure maps the FileType to one inner state. The state's constructor writes
 * resource ids into the inherited fields, and its update reads the caller's arguments into them,
 * both before onCreateDialog builds the dialog. Cancelling through onCancel or a Cancel button
 * ends in the state's cancel, which, depending on the state, stops the engine task, finishes the
 * activity or notifies a listener.
 */
package com.privenex.common.dialog2;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Window;

import com.privenex.common.dialog2.DialogFactory.DialogType;
import com.privenex.common.dialog.BaseDialogFragment;
import com.privenex.office.DocInfo;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.porting.PortingUtil;
import com.privenex.util.DisplayUtils;
import com.privenex.util.FileUtils;

/**
 * 
 * @brief 문서 관련된 Dialog를 생성하기 위한 정의 & 재정의
 *
 */
public class FileDialogFragment extends CommonDialogFragment {
	
	final class OpenState extends DialogStateAdapter {
		private OpenState() {
			super();
			messageResId =  ResourceIds.StringIds.dm_progress_loading;
		}
		@Override
		public final void prepare() {
			progressDialog.setIndeterminate(true);
		}
		@Override
		public final void update(Object... objects) {
			// Expects objects[0] to be a String, which the base class shows as a custom title.
			title = (String) objects[0];
		}
		@Override
		public final void cancel() {
			// Cancelling a load finishes the host activity; the null check covers a fragment that
			// is already detached.
			if (getActivity() != null)
				getActivity().finish();
		}
	}
	
	final class SaveState extends DialogStateAdapter {
		/**
		 * A click on the negative button dismisses the dialog without going through onCancel, so
		 * the listener calls this state's cancel itself.
		 */
		final DialogInterface.OnClickListener cancelClickListener = new DialogInterface.OnClickListener() {
			@Override
			public final void onClick(DialogInterface dialog, int which) {
				dismiss();
				cancel();
			}
		};

		private SaveState() {
			super();
			if(PortingUtil.deviceType == PortingUtil.DeviceType.TABLET)
			{	
				titleResId = ResourceIds.StringIds.dm_save;
				messageResId = ResourceIds.StringIds.dm_progress_saving;
				// On tablets the fragment is made non-cancelable and gets no Cancel button; on
				// other devices the button is added only when the phone layout is not in use.
				setCancelable(false);
			}
			else
			{
				titleResId = ResourceIds.StringIds.dm_save;
				messageResId = ResourceIds.StringIds.dm_progress_saving;
				if(!PortingUtil.isPhoneLayout())
					buttonTextResId = ResourceIds.StringIds.cm_btn_cancel;
			}
		}
		@Override
		public final void update(Object... objects) {
			// Expects objects[0] to be a Boolean; true swaps the title to dm_save_as, overriding
			// the constructor's dm_save because update runs later.
			final boolean isSaveAs = (Boolean) objects[0];
			// 전달된 정보를 기반으로 Dialog 세부 적용
			if(isSaveAs)
				titleResId = ResourceIds.StringIds.dm_save_as;
			buttonListener = cancelClickListener;
		}
		@Override
		public final void cancel() {
			EvInterface.getInterface().ICancel();
		}
	}
	
	final class SearchState extends DialogStateAdapter {
		/**
		 * Set from objects[0] by update; cancel calls it without a null check, so a search dialog
		 * needs that argument.
		 */
		private BaseDialogFragment.DismissListener searchResult;
		private SearchState(){
			super();
			messageResId = ResourceIds.StringIds.dm_progress_searching;
		}
		@Override
		public final void prepare() {
			progressDialog.setIndeterminate(true);
		}
		@Override
		public final void update(Object... objects) {	
			searchResult = (BaseDialogFragment.DismissListener) objects[0];
		}
		@Override
		public final void cancel() {
			searchResult.onDismissed();
		}
	}
	
	/**
	 * Builds its message from the exported file name rather than from messageResId, so the text
	 * reads as the name followed by the progress string.
	 */
	final class PdfExportState extends DialogStateAdapter {
		private String exportFileName;
		private int progressMessageResId;
		final DialogInterface.OnClickListener cancelClickListener = new DialogInterface.OnClickListener() {
			@Override
			public final void onClick(DialogInterface dialog, int which) {
				dismiss();
				cancel();
			}
		};

		private PdfExportState() {
			super();
			titleResId = ResourceIds.StringIds.dm_actionbar_export;
			this.progressMessageResId = ResourceIds.StringIds.dm_progress_pdf_exporting;
			buttonTextResId = ResourceIds.StringIds.cm_btn_cancel;
		}
		@Override
		public final void prepare() {
			progressDialog.setIndeterminate(true);
			updateExportName();
		}
		@Override
		public final void update(Object... objects) {
			// A non-empty displayName is preferred, otherwise the file path is used, and only the
			// file-name part is kept.
			final DocInfo docInfo = (DocInfo) objects[0];
			// 전달된 정보를 기반으로 Dialog 세부 적용
			exportFileName = FileUtils.getFileName(TextUtils.isEmpty(docInfo.displayName) ? docInfo.getFilePath() : docInfo.displayName);
			// An optional second argument is an Integer, and any value above 0 marks a share:
			// create(PDF_EXPORT, docInfo, 1) titles the dialog dm_share_preparing, while passing 0
			// or omitting it keeps dm_actionbar_export.
			if(objects.length > 1)
			{
				final boolean isSend = ((Integer) objects[1]) > 0;
				if(isSend)
					titleResId = ResourceIds.StringIds.dm_share_preparing;
			}
			buttonListener = cancelClickListener;
		}
		@Override
		public final void cancel() {
			EvInterface.getInterface().ICancel();
			DisplayUtils.setDisplayOption(getActivity(), false);
		}
		@Override
		public final void refresh() {
			// Recomputes the message with the progress string of the new locale.
			updateExportName();
		}
		
		private void updateExportName() {
			message = exportFileName + getResources().getString(progressMessageResId);
		}
	}
	
	final class SheetState extends DialogStateAdapter {
		private SheetState() {
			super();
			messageResId = ResourceIds.StringIds.dm_progress_loading;
		}
		@Override
		public final void prepare() {
			// Window features must be requested before the dialog's content is set, and prepare
			// runs inside onCreateDialog, before the dialog is shown.
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// Color 0 makes the window background fully transparent.
			progressDialog.getWindow().setBackgroundDrawable (new ColorDrawable(0));
		}
	}

	final class PrintState extends DialogStateAdapter {
		private PrintState() {
			super();
			messageResId = ResourceIds.StringIds.dm_progress_loading;
		}
		@Override
		public final void cancel() {
			EvInterface.getInterface().ICancel();
		}
	}
	
	@Override
	public void configure(DialogType dialogType, Object... objects) {
		try {
			// The cast requires a FileType. A null type leaves dialogState null, and the resulting
			// NullPointerException is caught, so the fragment stays without a state.
			switch((FileType)dialogType) {
			case OPEN:			dialogState = new OpenState();				break;
			case SAVE:			dialogState = new SaveState();				break;
			case SEARCH:		dialogState = new SearchState();			break;
			case PDF_EXPORT:	dialogState = new PdfExportState();			break;
			case SHEET:			dialogState = new SheetState();				break;
			case PRINT:			dialogState = new PrintState();				break;
			default:														break;
			}
			dialogState.update(objects);
		} catch(NullPointerException e) {
		}
	}
	
	/**
	 * Runs the current state's cancel when the fragment's dialog is cancelled.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		dialogState.cancel();
	}
}
