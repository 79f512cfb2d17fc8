/*
 * Connects the word viewer's comment (memo) UI to the shared EvTaskManager singleton, which holds
 * the current comment index. Depending on the DisplayUtils layout, a memo appears either in the
 * content panel inherited from MemoView or in a floating MemoDialog placed at the crop info anchor
 * point. Navigation and delete callbacks first save any edited text through saveComment, then load
 * another index or hide. hideMemo always resets the index to -1 and releases the task manager, so
 * -1 means no memo is open. In landscape, showing the panel collapses the action bar and hides the
 * ruler, and hiding expands the bar and restores the ruler.
 */
package com.privenex.document.word.popup;

import android.content.res.Configuration;
import android.os.Handler;

import com.privenex.base.DebugGuards;
import com.privenex.common.memo.MemoDialog;
import com.privenex.common.memo.MemoView;
import com.privenex.office.OfficeConstants;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.docview.handle.DocViewModel.CropInfo;
import com.privenex.office.util.OfficeUtil;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.e.a.comment.EvTaskManager;
import com.privenex.util.DisplayUtils;

import java.util.Arrays;

/**
 * Acts as its own MemoActionListener, so panel and dialog actions both land in the methods below.
 */
public final class WordMemoController extends MemoView implements MemoView.MemoActionListener {

	EvBaseViewerFragment frame;

	MemoDeleteDialog deleteDialog;
	MemoDialog memoPopup = null;

	public WordMemoController(EvBaseViewerFragment frame) {
		super(frame.getActivity());
		this.frame = frame;
		// With this set as the inherited listener, the dialog's previous/next callbacks run the
		// same onPrevious/onNext code as the panel.
		super.listener = this;

		memoPopup = new MemoDialog(frame, new MemoDialog.MemoDialogListener() {
			@Override public void onPrevious() {
				listener.onPrevious();
			}
			@Override public void onNext() {
				listener.onNext();
			}
			
			@Override
			public void onDismiss() {
				// When deleted is set, dismissing opens the delete-choice dialog instead of
				// hiding. The flag is cleared first so the next dismiss hides normally.
				if (memoPopup.deleted) {
					memoPopup.deleted = false;
					String[] deleteList = activity.getResources().getStringArray(ResourceIds.ArrayResources.word_memo_delete_list);
					deleteDialog = new MemoDeleteDialog(frame, ResourceIds.StringIds.dm_comment_edit, deleteList);
					deleteDialog.show();
				} else {
					hideMemo();
				}
			}
		});
	}

	public void showMemo() {
		attachToPanel();
		frame.onCommand(OfficeConstants.OfficeCommand.ON_SURFACE_VIEW_BACKGROUND_CHANGED, 0, 0, 0, 0);

		// Only the panel layout is shown here; in the popup layout the dialog is shown by
		// loadMemo.
		if (DisplayUtils.isPanelLayout(activity)) {
			// 레이아웃이 끝난 뒤 패널을 갱신한다.
			new Handler().post(new Runnable() {
				public void run() {
					if (contentPanel != null) {
						contentPanel.refresh();
					}
				}
			});
			contentPanel.setContentEnable(true);
			contentPanel.show();
			boolean isPortrait = (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
			if (!isPortrait && frame.getActionBar() != null) {
				frame.getActionBar().collapse(true);
				frame.onCommand(OfficeConstants.OfficeCommand.ON_HIDE_RULER, 0, 0, 0, 0);
			}
		}
	}

	public void hideMemo() {
		if (DisplayUtils.isPanelLayout(activity)) {
			// Text is saved only when a comment is current (index not -1) and was edited. The edit
			// flag is cleared either way, so old edits are not saved later.
			if (EvTaskManager.getInstance().getCommentIndex() != -1 && contentPanel.textEdited)
				EvTaskManager.getInstance().saveComment(contentPanel.getText());
			contentPanel.textEdited = false;
			contentPanel.hideKeyboard();
		} else {
			if (EvTaskManager.getInstance().getCommentIndex() != -1 && memoPopup.textChanged)
				EvTaskManager.getInstance().saveComment(memoPopup.getText());

			memoPopup.textChanged = false;
			memoPopup.dismiss();
		}
		// With the index at -1, onNext, onPrevious and onDeleteCurrent return early until loadMemo
		// sets a new index.
		EvTaskManager.getInstance().setCommentIndex(-1);
		EvTaskManager.getInstance().release();

		boolean isPortrait = (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
		if (!isPortrait && frame.getActionBar() != null) {
			frame.getActionBar().expand();
			frame.onCommand(OfficeConstants.OfficeCommand.ON_SHOW_RULER_RESTORE, 0, 0, 0, 0);
		}

		if (frame.isDocFunctionActive()) {
			OfficeUtil.hideKeyboard(activity, contentPanel.getContentTextView().getWindowToken());
		}
	}

	@Override
	public void onNext() {
		// Example: with comment 3 open and getPreviousIndex returning 2, edits are saved before
		// loadMemo switches the current index to 2, then commitPrevious runs. Both edit flags are
		// checked because either the panel or the dialog may hold the edits.
		if(EvTaskManager.getInstance().getCommentIndex() == -1) {
			return;
		}

		int nMemoIndex = EvTaskManager.getInstance().getPreviousIndex();
		if (nMemoIndex == -1) {
			return;
		}

		if (contentPanel.textEdited)
			EvTaskManager.getInstance().saveComment(contentPanel.getText());
		if (memoPopup.textChanged)
			EvTaskManager.getInstance().saveComment(memoPopup.getText());

		contentPanel.textEdited = false;
		memoPopup.textChanged = false;

		loadMemo(nMemoIndex, 0);

		if(EvTaskManager.getInstance().getCommentIndex() != -1) {
			EvTaskManager.getInstance().commitPrevious();
		}
	}

	@Override
	public void onPrevious() {
		if(EvTaskManager.getInstance().getCommentIndex() == -1) {
			return;
		}

		// Same steps as onNext, but the target comes from getNextIndex and the step ends with
		// commitNext.
		int nMemoIndex = EvTaskManager.getInstance().getNextIndex();
		if (nMemoIndex == -1) {
			return;
		}

		if (contentPanel.textEdited)
			EvTaskManager.getInstance().saveComment(contentPanel.getText());
		if (memoPopup.textChanged)
			EvTaskManager.getInstance().saveComment(memoPopup.getText());

		contentPanel.textEdited = false;
		memoPopup.textChanged = false;


		loadMemo(nMemoIndex, 0);

		if(EvTaskManager.getInstance().getCommentIndex() != -1) {
			EvTaskManager.getInstance().commitNext();
		}
	}

	@Override
	public void onDeleteCurrent() {
		if(EvTaskManager.getInstance().getCommentIndex() == -1) {
			return;
		}
		EvTaskManager.getInstance().deleteCurrent();
		contentPanel.textEdited = false;
		hideMemo();
	}
	
	@Override
	public void onDeleteAll() {
		// Unlike onDeleteCurrent, this runs without checking for a current comment.
		EvTaskManager.getInstance().deleteAll();
		contentPanel.textEdited = false;
		hideMemo();
	}
	
	/**
	 * nDelta is only passed on to memoPopup.show; every caller in this class passes 0.
	 */
	public void loadMemo(int nMemoIndex, int nDelta) {
		contentPanel.setText(EvTaskManager.getInstance().getCommentText(nMemoIndex));
		
		String commentAuthor = EvTaskManager.getInstance().getAuthor();
		String commentDate = EvTaskManager.getInstance().getDate();
		// The popup header is the author, a space, then the date formatted with the ISO-style
		// pattern.
		String formattingDate = commentAuthor + " " + formatDate(commentDate, "yyyy-MM-dd'T'HH:mm:ss'Z'");

		if (DisplayUtils.isPopupLayout(activity)) {
			CropInfo ci = frame.evBaseView.getGestureProc().getObjectHandler().getCropInfo();
			frame.getActivity().getResources().getDimension(ResourceIds.Dimen.dialog_memo_height);
			memoPopup.show(formattingDate, EvTaskManager.getInstance().getCommentText(nMemoIndex), ci.anchorPoint.x, ci.anchorPoint.y, (int)(frame.getActivity().getResources().getDimension(ResourceIds.Dimen.dialog_memo_width)), nDelta);
			memoPopup.setEditable(!frame.isDocFunctionActive());

		} else {
			contentPanel.setText(EvTaskManager.getInstance().getCommentText(nMemoIndex));

			// Author and date lines are set only for a non-empty author; otherwise the panel keeps
			// its earlier values.
			if (commentAuthor != null && commentAuthor.length() > 0) {
				contentPanel.setAuthorText(commentAuthor);
				contentPanel.setSubText(formatDate(commentDate, "yyyy-MM-dd'T'HH:mm:ss'Z'"));
			}

		}

		// Reset after loading so the newly shown memo starts out unedited.
		contentPanel.textEdited = false;

		// The current index is set after the UI is filled, and updateNavButtons compares it with
		// the id bounds.
		EvTaskManager.getInstance().setCommentIndex(nMemoIndex);
		updateNavButtons(nMemoIndex);
	}

	@Override
	public void onMenuDismissed() {
		// Saves the panel text without checking the edit flag or the current index.
		EvTaskManager.getInstance().saveComment(contentPanel.getText());
	}

	/**
	 * Example: ids [4, 7, 9] give selectedIndex 4 and lastIndex 9, so at comment 4 previous is
	 * disabled and at comment 9 next is disabled.
	 */
	public void updateMemoIds(int selectedIndex) {
		EvTaskManager.getInstance().selectComment(selectedIndex);
		int memoIdArr[] = EvTaskManager.getInstance().getCommentIds();

		if (memoIdArr != null) {
			this.selectedIndex = memoIdArr[0];
			this.lastIndex = memoIdArr[memoIdArr.length - 1];
			new StringBuilder("[updateSimpleMemo] memoIdArr : ").append(Arrays.toString(memoIdArr));
			DebugGuards.guardSave();
		} else
			DebugGuards.guardLoad();
	}

	@Override
	public boolean isMemoVisible() {
		// Counts as visible if the dialog is showing or the inherited panel check is true.
		return (memoPopup.dialog!=null && memoPopup.dialog.isShowing()) || super.isMemoVisible();
	}

	private void updateNavButtons(int currentIndex) {
		// The popup computes its own button states from the same bounds; the panel enables
		// previous unless current equals the first id, and next unless it equals the last.
		if (DisplayUtils.isPopupLayout(activity))  {
			if (memoPopup != null)
				memoPopup.updateNavButtonsFor(currentIndex, selectedIndex, lastIndex);

		} else {
			if (prevButton != null)
				prevButton.setEnabled(selectedIndex != currentIndex);
			if (nextButton != null)
				nextButton.setEnabled(lastIndex != currentIndex);
		}
	}
}
