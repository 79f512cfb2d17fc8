/*
 * A slide-memo delete popover that extends DeletePopup with a third row for deleting a page. The
 * constructor inflates the layout and stores the three label resources. It then binds the base
 * views, adds the page row, gives every row one width, builds the window and applies slide-style
 * backgrounds. attachTo makes an anchor view hide the keyboard and show the popup. Row taps go to
 * the DeleteListener, whose boolean result decides whether the popup closes, and refresh
 * re-applies the labels and widths.
 */
package com.privenex.document.slide.memo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.common.control.ControlStyles;
import com.privenex.document.word.deletepopup.DeletePopup;
import com.privenex.polarisoffice6.ResourceIds;

public final class MemoDeletePopup extends DeletePopup {

    protected int pageTextResId;
    private LinearLayout deleteCurrentPageAllLayout;
    private TextView deleteCurrentPageText;
	
	public MemoDeletePopup(Context context, int deleteCurrentPageRes, int deleteAllRes, int text3Res) {
		super(context);
		LayoutInflater inflater = LayoutInflater.from(this.context);
		contentView = inflater.inflate(ResourceIds.Layout2.btn_popupwindow_delete_layout, null);

		// The arguments are stored crosswise: deleteAllRes labels the page row and text3Res labels
		// the delete-all row.
		this.deleteCurrentTextRes = deleteCurrentPageRes;
		this.pageTextResId = deleteAllRes;
		this.deleteAllTextRes = text3Res;

        // bindViews runs on the freshly inflated contentView before the base row fields are used
        // below.
        super.bindViews();

        deleteCurrentPageAllLayout = (LinearLayout) contentView.findViewById(ResourceIds.Id.delete_current_page_all);
		deleteCurrentPageAllLayout.setVisibility(View.VISIBLE);

		deleteCurrentPageAllLayout.setOnClickListener(deleteClickListener);
		deleteCurrentLayout.setOnClickListener(deleteClickListener);
		deleteAllLayout.setOnClickListener(deleteClickListener);

		deleteCurrentPageText = (TextView) deleteCurrentPageAllLayout.findViewById(ResourceIds.Id.delete_current_page_textview);
		deleteCurrentPageText.setText(this.pageTextResId);

		// Widths are set before createPopupWindow builds the window.
		updateWidths();

		createPopupWindow();

		int backgroundResId = ControlStyles.getPopoverBgSelectorRes(ControlStyles.DocumentType.eSlide);
		deleteCurrentLayout.setBackgroundResource(backgroundResId);
		deleteCurrentPageAllLayout.setBackgroundResource(backgroundResId);
		deleteAllLayout.setBackgroundResource(backgroundResId);
	}

	private View.OnClickListener deleteClickListener = new View.OnClickListener() {
		@Override
		public final void onClick(View view) {
			// With no listener attached, taps do nothing and the popup stays open.
			if (MemoDeletePopup.this.listener != null) {
                boolean dismiss = false;
                
                // Rows are told apart by view id; a true result from the matching callback
                // dismisses the popup.
                if (view.getId() == ResourceIds.Id.delete_current) {
                    dismiss = listener.onDeleteCurrent();
				} else if (view.getId() == ResourceIds.Id.delete_current_page_all) {
                    dismiss = listener.onDeleteCurrentPage();
				} else if (view.getId() == ResourceIds.Id.delete_all) {
                    dismiss = listener.onDeleteAll();
				}
				
				if (dismiss)   popupWindow.dismiss();
			}
		}
	};

	/**
	 * measure(0, 0) passes UNSPECIFIED specs, giving each label its natural width. The result is
	 * the larger of the page and delete-all widths, e.g. 120 and 150 give 150.
	 */
	private int measureMaxTextWidth() {
		deleteCurrentText.measure(0, 0);
		int txt1Width = deleteCurrentText.getMeasuredWidth();

		deleteCurrentPageText.measure(0, 0);
		int txt2Width = deleteCurrentPageText.getMeasuredWidth();

		deleteAllText.measure(0, 0);
		int txt3Width = deleteAllText.getMeasuredWidth();

		int maxWidth = Math.max(txt2Width, txt3Width);
		return maxWidth;
	}

	private void updateWidths() {
		int width = measureMaxTextWidth();
		
		// All three rows get the same width so they line up.
		deleteCurrentLayout.getLayoutParams().width = width;
		deleteCurrentPageAllLayout.getLayoutParams().width = width;
		deleteAllLayout.getLayoutParams().width = width;

		contentView.requestLayout();
	}
	
	/**
	 * Labels are re-applied, then widths are recomputed and the base reposition places the popup
	 * again.
	 */
	@Override
	public final void refresh() {
		deleteCurrentText.setText(deleteCurrentTextRes);
		deleteAllText.setText(deleteAllTextRes);
		deleteCurrentPageText.setText(pageTextResId);

		updateWidths();
		reposition();
	}
	
	/**
	 * Replaces the anchor's click listener; each click hides the soft keyboard for inputView's
	 * window before showing the popup.
	 */
	public final void attachTo(final View anchorView, DeleteListener listener, final View inputView) {
		this.listener = listener;
		this.anchorView = anchorView;
		this.anchorView.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View view) {

				// PopupWindow 표시 전에 키보드 닫는다
				InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
				
				show();
			}
		});
	}
	
	/**
	 * Set by attachTo; until then deleteClickListener ignores taps.
	 */
	DeleteListener listener = null;
	
	/**
	 * Adds the page-level delete to the base actions; each callback returns whether the popup
	 * should close.
	 */
	public interface DeleteListener extends PopupActions {
		public boolean onDeleteCurrentPage();		
	}
}
