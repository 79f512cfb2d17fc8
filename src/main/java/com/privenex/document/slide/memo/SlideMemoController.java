/*
 * Coordinates showing and editing slide memos: the inherited panel always shows the memo picked by
 * index through EvTaskManager, and in landscape a floating MemoDialog shows it too. Navigation and
 * delete actions from the panel buttons, the delete popup and the dialog all go through
 * memoActions, which is this controller. Before moving, pending text is written back, first from
 * the panel and then from the dialog, so the dialog's text is written last when both changed.
 * bindButtons needs buttonView to exist, and it also builds the delete popup.
 */
package com.privenex.document.slide.memo;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;

import com.privenex.common.dialog.DialogType;
import com.privenex.common.memo.MemoDialog;
import com.privenex.common.memo.MemoView;
import com.privenex.document.word.popup.MemoDeleteDialog;
import com.privenex.e.a.comment.EvTaskManager;
import com.privenex.e.a.slide.SlideSettings;
import com.privenex.office.OfficeConstants;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.docview.handle.DocViewModel;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.util.DisplayUtils;

public final class SlideMemoController extends MemoView implements MemoView.MemoPanelListener {

	/**
	 * Its deleted flag is consumed in onDismiss, and its textChanged flag decides whether its text
	 * is saved.
	 */
	MemoDialog memoDialog = null;
	MemoDeleteDialog deleteListDialog;
	
	EvBaseViewerFragment slideActivity;

	MemoPanelListener memoActions;
	
	MemoDeletePopup deletePopup;

	public SlideMemoController(EvBaseViewerFragment activity) {
		super(activity.getActivity());
		
		slideActivity = activity;
		// Every action below is routed through this reference, which points back at this
		// controller.
		memoActions = this;

		memoDialog = new MemoDialog(slideActivity , new MemoDialog.MemoDialogListener() {
			@Override
			public final void onDismiss() {
				// A delete request from the dialog opens a delete-choice list instead of saving,
				// and the flag is cleared first so the next dismiss saves normally.
				if (memoDialog.deleted) {
					memoDialog.deleted = false;

					Resources resource = SlideMemoController.this.activity.getResources();
					String deleteList[] = resource.getStringArray(ResourceIds.ArrayResources.slide_memo_delete_list);
					deleteListDialog = new MemoDeleteDialog(slideActivity, ResourceIds.StringIds.dm_comment_edit, deleteList);
					deleteListDialog.show();
				} else {
					saveMemo();
				}

			}

			@Override
			public final void onPrevious() {
				memoActions.onPrevious();
			}
			
			@Override
			public final void onNext() {
				memoActions.onNext();
			}
		});
	}

	@Override
	public final void bindButtons() {
		// buttonView must already hold these ids, or findViewById returns null and the listener
		// calls below throw.
		nextButton = (ImageButton) buttonView.findViewById(ResourceIds.Id.next_btn);
		prevButton = (ImageButton) buttonView.findViewById(ResourceIds.Id.prev_btn);
		deleteButton = (ImageButton) buttonView.findViewById(ResourceIds.Id.delete_btn);

		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View view) {
				memoActions.onNext();
			}
		});
		prevButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View view) {
				memoActions.onPrevious();
			}
		});
		
		// The delete button gets no click listener here, because the popup built next attaches
		// itself to it.
		setupDeleteMenu();
	}
	
	@Override
	public final void setupDeleteMenu() {
	    deletePopup = new MemoDeletePopup(activity,
	            ResourceIds.StringIds.memo_delete_current,
	            ResourceIds.StringIds.memo_delete_current_slide,
	            ResourceIds.StringIds.memo_delete_all);

	    deletePopup.attachTo(deleteButton, new MemoDeletePopup.DeleteListener() {
                @Override
                public boolean onDeleteCurrent() {
                    memoActions.onDeleteCurrent();
                    return true;
                }
                @Override
                public boolean onDeleteAll() {
                    memoActions.onDeleteAll();
                    return true;
                }

                // The per-slide choice maps to onConfirm, which deletes every memo on the current
                // page.
                @Override
                public boolean onDeleteCurrentPage() {
                    memoActions.onConfirm();
                    return true;
                }

                @Override public void onShown() { }
            },
            contentPanel.getContentTextView ());
	    
	    // Keeps the popup aligned with the panel each time the panel is laid out again.
	    contentPanel.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public final void onLayoutChange(View view, int arg1, int arg2, int arg3, int arg4, int arg5, int arg6, int arg7, int arg8) {
                deletePopup.reposition();
            }
	    });
	}
	
	/**
	 * Re-attaches listeners, notifies the fragment and drops any edit state. The scroll to the
	 * bottom is posted to the current thread's looper, so it runs only after this call returns.
	 */
	public final void refreshOnBackgroundChange() {
		// 리스너 다시 붙인다.
		attachToPanel();
		
		slideActivity.onCommand(OfficeConstants.OfficeCommand.ON_SURFACE_VIEW_BACKGROUND_CHANGED, 0, 0, 0, 0, new Object[0]);

		(new Handler()).post(new Runnable() {
			@Override
			public final void run() {
				if(contentPanel != null) {
					// 메모 스크롤의 위치를 제일 아래로 내린다.
					if (DisplayUtils.isPortrait(activity))
						contentPanel.scrollToBottom();
				}
			}
		});

		// 이전 메모 편집 상태 해제
		contentPanel.clearEditState();
	}


	@Override
	public final void reset() {
	    contentPanel.refreshLayout();
	    deletePopup.refresh();
	}
	
	/**
	 * Edit mode is finished first so the panel text is final before it is read. The panel text is
	 * stored only when a memo is current (id not -1) and modified.
	 */
	public final void saveMemo() {
		// 편집을 종료한다.
		contentPanel.finishEdit();
		
		// 메모를 저장한다.
		if (EvTaskManager.getInstance().getCurrentMemoId() != -1 && contentPanel.modified) {
			EvTaskManager.getInstance().setMemoText(contentPanel.getText());
		}

		EvTaskManager.getInstance().setCurrentMemoIndex(EvTaskManager.getInstance().getCurrentMemoIndex());
		
		// Written after the panel text, so when both changed the dialog text is the last one
		// written.
		if (memoDialog.textChanged) {
			EvTaskManager.getInstance().setMemoText(memoDialog.getText());
		}

		memoDialog.dismiss();

		// Cleared after saving so a later save or move does not write the same panel text again.
		contentPanel.modified = false;

		// MemoView 의 내용을 최신화.. 세로 모드일때만..
	    if (DisplayUtils.isPortrait(activity)) {
			EvTaskManager.getInstance().refreshMemos();
	    }
	}

	/**
	 * A -1 from getNextMemoIndex means there is no further memo. Example: with memos at indexes 0
	 * to 4 and current 4, index is -1 and 4 equals the last index, so the panel text is saved and
	 * the MEMO_NEXT alert is shown.
	 */
	@Override
	public final void onNext() {
		int index = EvTaskManager.getInstance().getNextMemoIndex();

		if (index != -1) {
			// Nothing moves when no memo is current, even if a next index exists.
			if (EvTaskManager.getInstance().getCurrentMemoId() != -1) {
				if (contentPanel.modified) {
					EvTaskManager.getInstance().setMemoText( contentPanel.getText());
				}
				
				if (memoDialog.textChanged) {
					EvTaskManager.getInstance().setMemoText( memoDialog.getText());
				}
				
				// Orientation 0 is passed on to memoDialog.show.
				showMemo(index, 0);
				
				if (EvTaskManager.getInstance().getCurrentMemoId() != -1)    
				    EvTaskManager.getInstance().onMovedToNext();
			}
		} else {
			int eSlide = EvTaskManager.getInstance().getCurrentMemoIndex();
			if (eSlide == EvTaskManager.getInstance().getLastMemoIndex()) {
				// Saved before the alert because its positive button may load another memo into
				// the panel.
				saveCurrentText();
				slideActivity.showAlertDialog( DialogType.MEMO_NEXT, deleteAndNextListener);
			}
		}
	}
	
	/**
	 * Mirrors onNext, using the previous index, the first memo index, MEMO_PREV and
	 * deleteAndPrevListener.
	 */
	@Override
	public final void onPrevious() {
		int index = EvTaskManager.getInstance().getPrevMemoIndex();

		if (index != -1) {
			if (EvTaskManager.getInstance().getCurrentMemoId() != -1) {
				
				if (contentPanel.modified) {
					EvTaskManager.getInstance().setMemoText(contentPanel.getText());
				}
				
				if (memoDialog.textChanged) {
					EvTaskManager.getInstance().setMemoText(memoDialog.getText());
				}
				
				showMemo(index, 0);
				if (EvTaskManager.getInstance().getCurrentMemoId() != -1)
				    EvTaskManager.getInstance().onMovedToPrevious();
				
			}
		} else {
			int eSlide = EvTaskManager.getInstance().getCurrentMemoIndex();
			if (eSlide == EvTaskManager.getInstance().getFirstMemoIndex()) {
				saveCurrentText();
				slideActivity.showAlertDialog( DialogType.MEMO_PREV, deleteAndPrevListener);
			}
		}
	}
	
	@Override
	public final void onDeleteCurrent() {
		// The modified flag is cleared so saveMemo does not write the panel text back after the
		// current memo is deleted.
		if (EvTaskManager.getInstance().getCurrentMemoId() != -1) {
		    EvTaskManager.getInstance().deleteCurrentMemo();
		    
		    contentPanel.modified = false;
		    saveMemo();
		    
		}
	}
	
	/**
	 * Unlike onDeleteCurrent, this runs even when no memo is current.
	 */
	@Override
	public final void onDeleteAll() {
		EvTaskManager.getInstance().deleteAllMemos();
		contentPanel.modified = false;
		saveMemo();
	}


	/**
	 * Loads the memo at MemoIndex into the panel, and in landscape into the dialog placed at the
	 * crop anchor point. It then records the index, moves to the memo's page and refreshes the nav
	 * buttons. Author, date and page are read without an index, right after getMemoText.
	 */
	public final void showMemo(int MemoIndex, int orientation) {
		String memotext = EvTaskManager.getInstance().getMemoText(MemoIndex);
		contentPanel.setText(memotext);

		String author = EvTaskManager.getInstance().getMemoAuthor();
		String date = EvTaskManager.getInstance().getMemoDate();
		int eSlide = EvTaskManager.getInstance().getMemoPage();

		String authorAndDate = author + " " + formatDate(date, "yyyy-MM-dd'T'HH:mm:ss.SSS");

        if (DisplayUtils.isLandscape(activity)) {
            DocViewModel.CropInfo info = slideActivity.evBaseView.getGestureProc().getViewModel().getCropInfo();

            String dialogText = EvTaskManager.getInstance().getMemoText(MemoIndex);
            int dialogWidth = (int)slideActivity.getActivity().getResources().getDimension(ResourceIds.Dimen.dialog_memo_width);
            slideActivity.getActivity().getResources().getDimension(ResourceIds.Dimen.dialog_memo_height);

            memoDialog.show(authorAndDate, dialogText,
                    info.anchorPoint.x,
                    info.anchorPoint.y,
                    dialogWidth,
                    orientation);
			
			// The dialog is read-only while a document function is active in the fragment.
			memoDialog.setEditable(!slideActivity.isDocFunctionActive());
        }
		
		// With an empty or null author, the author and date labels are left as they were.
		if (author != null && author.length() > 0) {
			contentPanel.setAuthorText(author);
			contentPanel.setSubText(formatDate(date, "yyyy-MM-dd'T'HH:mm:ss.SSS"));
		}

		// Cleared after setText so the loaded text counts as unmodified.
		contentPanel.modified = false;
		EvTaskManager.getInstance().setCurrentMemoIndex(MemoIndex);

		// setCurPage Call 전에 MemoMove Flag 설정
		slideActivity.getDocView().setPageInfoMemoMove(true);
		// Moves the slide view to the page that holds the memo.
		SlideSettings.getInstance().setCurrentPage(eSlide);
		
		updateNavButtons();

		if(memoDialog != null)
		    memoDialog.updateNavButtons();
	}
	
	/**
	 * On a positive answer it starts again from page 1: memos are reloaded, and the next index
	 * found from there is shown. Any other button does nothing.
	 */
	private DialogInterface.OnClickListener deleteAndNextListener = new DialogInterface.OnClickListener() {
	    @Override
        public final void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                slideActivity.getDocView().setPageInfoMemoMove(true);

                SlideSettings.getInstance().setCurrentPage(1);
                EvTaskManager.getInstance().loadMemos();
                int index = EvTaskManager.getInstance().getNextMemoIndex();
                if (index != -1)    {
                    if (contentPanel.modified)    EvTaskManager.getInstance().setMemoText( contentPanel.getText());
                    showMemo(index, 0);
                    if(EvTaskManager.getInstance().getCurrentMemoId() != -1)
                        EvTaskManager.getInstance().onMovedToNext();
                }
            }
        }
    };

    /**
     * Like deleteAndNextListener, but it jumps to the last page and looks for the previous memo.
     */
    private DialogInterface.OnClickListener deleteAndPrevListener = new DialogInterface.OnClickListener() {
        @Override
        public final void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                slideActivity.getDocView().setPageInfoMemoMove(true);

                SlideSettings.getInstance().moveToLastPage();
                EvTaskManager.getInstance().loadMemos();
                int index = EvTaskManager.getInstance().getPrevMemoIndex();
                if (index != -1)    {
                    if (contentPanel.modified)    EvTaskManager.getInstance().setMemoText( contentPanel.getText());
                    showMemo(index, 0);
                    if(EvTaskManager.getInstance().getCurrentMemoId() != -1)
                        EvTaskManager.getInstance().onMovedToPrevious();
                }
            }
        }
    };

	@Override
	public final void onConfirm() {
		// Reached from the popup's per-slide delete choice. The modified flag is then cleared so
		// the panel text is not saved over the deleted memos.
		EvTaskManager.getInstance().deleteMemosOnPage();
		
    	contentPanel.modified = false;
    	saveMemo();
	}
	
	/**
	 * Does only the storing step of saveMemo, without finishing the edit or closing the dialog. It
	 * runs before the end-of-list alerts.
	 */
	private void saveCurrentText() {
		// 메모를 저장한다.
		if (EvTaskManager.getInstance().getCurrentMemoId() != -1 && contentPanel.modified) {
			EvTaskManager.getInstance().setMemoText(contentPanel.getText());
		}
	}
}
