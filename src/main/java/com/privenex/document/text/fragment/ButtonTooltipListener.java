/*
 * Shows a short toast label next to a toolbar, find/replace or tts button when it is long-pressed,
 * choosing the string resource by the pressed view's id. One listener instance serves all these
 * buttons. It reads the owning fragment for the activity that hosts the toast, for the anchor used
 * by the tts controls and for whether the tts controller is speaking. A long press on a view whose
 * id is not listed is left unhandled.
 */
package com.privenex.document.text.fragment;

import android.view.View;

import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.util.ToastUtils;

final class ButtonTooltipListener implements View.OnLongClickListener {
    /**
     * Fragment that supplies the toast context through getActivity; the tts branches also read its
     * ttsAnchor and ttsController.
     */
    final TextEditorFragment owner;

    ButtonTooltipListener(TextEditorFragment self) {
        this.owner = self;
    }

    @Override
    public final boolean onLongClick(View view) {
        // The id is read once and compared against each known button in turn. The first match
        // shows that button's label and returns true, so the long press counts as consumed.
        final int viewId = view.getId();

        if (viewId == ResourceIds.Id.tvFormatIcon) {
            ToastUtils.showToastAboveView(owner.getActivity(), view, ResourceIds.StringIds.dm_file);
            return true;
        }
        if (viewId == ResourceIds.Id.btnUndo) {
            ToastUtils.showToastAboveView(owner.getActivity(), view, ResourceIds.StringIds.dm_undo);
            return true;
        }
        if (viewId == ResourceIds.Id.btnRedo) {
            ToastUtils.showToastAboveView(owner.getActivity(), view, ResourceIds.StringIds.dm_redo);
            return true;
        }
        if (viewId == ResourceIds.Id.btnFind) {
            ToastUtils.showToastAboveView(owner.getActivity(), view, ResourceIds.StringIds.cm_action_bar_find_replace);
            return true;
        }
        if (viewId == ResourceIds.Id.btnFull) {
            ToastUtils.showToastAboveView(owner.getActivity(), view, ResourceIds.StringIds.cm_action_bar_fullview);
            return true;
        }
        if (viewId == ResourceIds.Id.btnProperties) {
            ToastUtils.showToastAboveView(owner.getActivity(), view, ResourceIds.StringIds.te_preferences);
            return true;
        }
        if (viewId == ResourceIds.Id.btnMenu) {
            ToastUtils.showToastAboveView(owner.getActivity(), view, ResourceIds.StringIds.cm_action_bar_menu);
            return true;
        }
        if (viewId == ResourceIds.Id.btnFindOption) {
            ToastUtils.showToastAboveView(owner.getActivity(), view, ResourceIds.StringIds.find_match_button);
            return true;
        }
        if (viewId == ResourceIds.Id.btnReplaceOption) {
            ToastUtils.showToastAboveView(owner.getActivity(), view, ResourceIds.StringIds.dm_word_pagebackground_outline_applies_to_options);
            return true;
        }
        if (viewId == ResourceIds.Id.btnFindNextFind) {
            ToastUtils.showToastAboveView(owner.getActivity(), view, ResourceIds.StringIds.cm_action_bar_next_find);
            return true;
        }
        if (viewId == ResourceIds.Id.btnFindPrevFind) {
            ToastUtils.showToastAboveView(owner.getActivity(), view, ResourceIds.StringIds.cm_action_bar_prev_find);
            return true;
        }
        // The replace panel's next-find button shows the same label as the find panel's next-find
        // button.
        if (viewId == ResourceIds.Id.btnReplaceNextFind) {
            ToastUtils.showToastAboveView(owner.getActivity(), view, ResourceIds.StringIds.cm_action_bar_next_find);
            return true;
        }
        if (viewId == ResourceIds.Id.btnReplace) {
            ToastUtils.showToastAboveView(owner.getActivity(), view, ResourceIds.StringIds.dm_replace);
            return true;
        }
        if (viewId == ResourceIds.Id.btnReplaceAll) {
            ToastUtils.showToastAboveView(owner.getActivity(), view, ResourceIds.StringIds.dm_replaceall);
            return true;
        }
        if (viewId == ResourceIds.Id.btnDone) {
            ToastUtils.showToastAboveView(owner.getActivity(), view, ResourceIds.StringIds.cm_btn_done);
            return true;
        }
        // The tts buttons place their toast relative to owner.ttsAnchor as well as the pressed
        // view, rather than just above the view as the branches before do.
        if (viewId == ResourceIds.Id.tts_prev) {
            ToastUtils.showToastAboveAnchor(owner.getActivity(), owner.ttsAnchor, view, ResourceIds.StringIds.cm_btn_tts_previous);
            return true;
        }
        // The label follows the speaking flag at the moment of the long press. While speaking, it
        // names the pause action; otherwise it names the start action.
        if (viewId == ResourceIds.Id.tts_play_pause) {
            if (owner.ttsController.speaking) {
                ToastUtils.showToastAboveAnchor(owner.getActivity(), owner.ttsAnchor, view, ResourceIds.StringIds.cm_btn_tts_pause);
            } else {
                ToastUtils.showToastAboveAnchor(owner.getActivity(), owner.ttsAnchor, view, ResourceIds.StringIds.cm_btn_tts_start);
            }
            return true;
        }
        if (viewId == ResourceIds.Id.tts_next) {
            ToastUtils.showToastAboveAnchor(owner.getActivity(), owner.ttsAnchor, view, ResourceIds.StringIds.cm_btn_tts_next);
            return true;
        }
        // Any other id returns false, which leaves the long press unconsumed so the view's default
        // handling can still run.
        return false;
    }
}
