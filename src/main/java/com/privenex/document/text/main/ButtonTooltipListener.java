/*
 * Shows a short toast label when one of the editor's toolbar, find/replace or text-to-speech
 * buttons is long-pressed, choosing the label by the pressed view's id. The activity passed in is
 * the toast context. It also supplies the speech anchor view and the speaking state used for the
 * three speech buttons. Recognised ids consume the long press, and any other id is left to default
 * handling.
 */
package com.privenex.document.text.main;

import android.view.View;

import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.util.ToastUtils;

final class ButtonTooltipListener
implements View.OnLongClickListener
{
	/**
	 * Activity used as the toast context, and read for ttsAnchor and ttsController when a speech
	 * button is pressed.
	 */
	final TextEditorActivity editor;
	
	ButtonTooltipListener(TextEditorActivity e) {
		editor = e;
	}
	
	@Override
	public boolean onLongClick(View v)
	{
		// The view's id is compared against each button id in turn. The first match shows its
		// label and returns true, which tells Android the long press is consumed.
		if (v.getId() == ResourceIds.Id.tvFormatIcon) {
			ToastUtils.showToastAboveView(editor, v, ResourceIds.StringIds.dm_file);
			return true;
		}
		else if (v.getId() == ResourceIds.Id.btnUndo) {
			ToastUtils.showToastAboveView(editor, v, ResourceIds.StringIds.dm_undo);
			return true;
		}
		else if (v.getId() == ResourceIds.Id.btnRedo) {
			ToastUtils.showToastAboveView(editor, v, ResourceIds.StringIds.dm_redo);
			return true;
		}
		else if (v.getId() == ResourceIds.Id.btnFind) {
			ToastUtils.showToastAboveView(editor, v, ResourceIds.StringIds.cm_action_bar_find_replace);
			return true;
		}
		else if (v.getId() == ResourceIds.Id.btnFull) {
			ToastUtils.showToastAboveView(editor, v, ResourceIds.StringIds.cm_action_bar_fullview);
			return true;
		}
		else if (v.getId() == ResourceIds.Id.btnProperties) {
			ToastUtils.showToastAboveView(editor, v, ResourceIds.StringIds.te_preferences);
			return true;
		}
		else if (v.getId() == ResourceIds.Id.btnMenu) {
			
			ToastUtils.showToastAboveView(editor, v, ResourceIds.StringIds.cm_action_bar_menu);
			
			return true;
		}
		else if (v.getId() == ResourceIds.Id.btnFindOption) {
			ToastUtils.showToastAboveView(editor, v, ResourceIds.StringIds.find_match_button);
			return true;
		}
		else if (v.getId() == ResourceIds.Id.btnReplaceOption) {
			ToastUtils.showToastAboveView(editor, v, ResourceIds.StringIds.dm_word_pagebackground_outline_applies_to_options);
			return true;
		}
		else if (v.getId() == ResourceIds.Id.btnFindNextFind) {
			ToastUtils.showToastAboveView(editor, v, ResourceIds.StringIds.cm_action_bar_next_find);
			return true;
		}
		else if (v.getId() == ResourceIds.Id.btnFindPrevFind) {
			ToastUtils.showToastAboveView(editor, v, ResourceIds.StringIds.cm_action_bar_prev_find);
			return true;
		}
		else if (v.getId() == ResourceIds.Id.btnReplaceNextFind) {
			// Uses the same next-find label as the find bar's next button, so both show the same
			// text.
			ToastUtils.showToastAboveView(editor, v, ResourceIds.StringIds.cm_action_bar_next_find);
			return true;
		}
		else if (v.getId() == ResourceIds.Id.btnReplace) {
			ToastUtils.showToastAboveView(editor, v, ResourceIds.StringIds.dm_replace);
			return true;
		}
		else if (v.getId() == ResourceIds.Id.btnReplaceAll) {
			ToastUtils.showToastAboveView(editor, v, ResourceIds.StringIds.dm_replaceall);
			return true;
		}
		else if (v.getId() == ResourceIds.Id.btnDone) {
			ToastUtils.showToastAboveView(editor, v, ResourceIds.StringIds.cm_btn_done);
			return true;
		}
		else if (v.getId() == ResourceIds.Id.tts_prev) {
			// Speech buttons place their toast relative to editor.ttsAnchor as well as the pressed
			// view.
			ToastUtils.showToastAboveAnchor(editor, editor.ttsAnchor, v, ResourceIds.StringIds.cm_btn_tts_previous);
			return true;
		}
		else if (v.getId() == ResourceIds.Id.tts_play_pause) {
			// The label is chosen from ttsController.speaking at the moment of the long press: the
			// pause string while speaking, the start string otherwise.
			if (editor.ttsController.speaking) {
				ToastUtils.showToastAboveAnchor(editor, editor.ttsAnchor, v, ResourceIds.StringIds.cm_btn_tts_pause);
			} else {
				ToastUtils.showToastAboveAnchor(editor, editor.ttsAnchor, v, ResourceIds.StringIds.cm_btn_tts_start);
			}
			return true;
		}
		else if (v.getId() == ResourceIds.Id.tts_next) {
			ToastUtils.showToastAboveAnchor(editor, editor.ttsAnchor, v, ResourceIds.StringIds.cm_btn_tts_next);
			return true;
		}
		// Unrecognised views return false, so the long click is not consumed.
		return false;
	}
}
