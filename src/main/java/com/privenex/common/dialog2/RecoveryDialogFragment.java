/*
 * Adds two recovery-related states to the file dialog fragment. configure passes FileType requests
 * to the parent unchanged. Any other type is treated as a RecoveryType: the matching state is
 * built and then filled from the caller's extra arguments.
 */
package com.privenex.common.dialog2;

import android.content.DialogInterface;

import com.privenex.common.dialog2.DialogFactory.DialogType;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.ResourceIds;

/**
 * 
 * @brief 문서 복구 및 관련 옵션 Dialog를 생성하기 위한 정의 & 재정의
 *
 */
public final class RecoveryDialogFragment extends FileDialogFragment {

	final class AutoSaveState extends DialogStateAdapter {
		final DialogInterface.OnClickListener cancelClickListener = new DialogInterface.OnClickListener() {
			@Override
			public final void onClick(DialogInterface dialog, int which) {
				// The dialog is dismissed first, and then the outer state's cancel stops the
				// engine's work.
				dismiss();
				cancel();
			}
		};

		private AutoSaveState(){
			super();
			// These fields come from DialogStateAdapter and choose the title, the waiting message
			// and a single cancel button.
			titleResId = ResourceIds.StringIds.cm_setting_auto_recovery_popup_title;
			messageResId = ResourceIds.StringIds.cm_setting_auto_recovery_popup_wait;
			buttonTextResId = ResourceIds.StringIds.cm_btn_cancel;
			buttonListener = cancelClickListener;
		}

		@Override
		public final void cancel() {
			// Asks the native engine to cancel its current operation, so closing the popup also
			// stops the auto-recovery.
			EvInterface.getInterface().ICancel();
		}
	}
	
	final class PageLayoutState extends DialogStateAdapter {		
		private PageLayoutState(){
			super();
			titleResId = ResourceIds.StringIds.dm_page_layout;
			messageResId = ResourceIds.StringIds.dm_change_page_layout;
		}
		@Override
		public final void cancel() {
			// Cancelling this state stops the engine's work as well.
			EvInterface.getInterface().ICancel();
		}
	}
	
	@Override
	public final void configure(DialogType dialogType, Object... objects) {
		if(dialogType instanceof FileType) {
			super.configure(dialogType, objects);
			return;
		}else {
			try {
				switch((RecoveryType)dialogType) {
				case AUTO_SAVE:		dialogState = new AutoSaveState();			break;
				case PAGE_LAYOUT:	dialogState = new PageLayoutState();		break;
				default:														break;
				}
				// Passes the caller's extra arguments to whichever state was chosen, so that state
				// can fill in its content.
				dialogState.update(objects);
			} catch(NullPointerException e) {
			}
		}
	}
	
}
