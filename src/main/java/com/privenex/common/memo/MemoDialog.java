/*
 * Shows a floating memo editor window for a document or PDF memo, placed near a given point and
 * kept inside the document view. show() builds the content each time, wires the
 * delete/previous/next buttons to this object, and forwards dismissal, previous and next to the
 * MemoDialogListener. Callers read the result through getText(), textChanged and deleted after the
 * dialog closes. setEditable, updateNavButtons and getText only act on views once show() has bound
 * them.
 */
package com.privenex.common.memo;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.privenex.common.ByteLengthFilter;
import com.privenex.common.CharLengthFilter;
import com.privenex.e.a.comment.EvTaskManager;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.util.DisplayUtils;
import com.privenex.util.KeyboardUtils;

// PDF 메모와 문서 메모에서 사용되는 메모장 다이얼로그 처리..
public final class MemoDialog implements View.OnClickListener {

	private EvBaseViewerFragment host = null;
	public Dialog dialog;
	private ImageButton deleteButton, prevButton, nextButton;
	private TextView titleView;
	private TextView timeView;
	private EditText editText;
	/**
	 * Set by the text watcher on any edit after show() loads the text, and cleared again by
	 * dismiss().
	 */
	public boolean textChanged;
	/**
	 * Set by the delete button; nothing in this class clears it.
	 */
	public boolean deleted;

	/**
	 * Anchor coordinates from the last show() call; pdfPosX replaces posX as the x anchor only for
	 * document type 5.
	 */
	private int posX, posY, pdfPosX;
	public MemoDialogListener listener;
	/**
	 * The type passed to show(); setEditable checks it for the value 80 to choose the insert
	 * title.
	 */
	private int dialogType;

	public interface MemoDialogListener {
		public void onDismiss();
		public void onPrevious();
		public void onNext();
	}

	public MemoDialog(EvBaseViewerFragment _host, MemoDialogListener _listener) {
		host = _host;
		textChanged = false;
		deleted = false;
		dialogType = 0;
		listener = _listener;
	}

	/**
	 * Always returns true. The Dialog object is created once and reused, but the layout is
	 * inflated again and every view field is rebound on each call.
	 */
	public boolean show(String strLimitNum, String strComment, int x, int y, int pdfX, int type) {
		LinearLayout frame = (LinearLayout) View.inflate(host.getActivity(), ResourceIds.Layout2.frame_dialog_memo, null);
		dialogType = type;

		if (dialog == null) {
			dialog = new Dialog(host.getActivity());
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener(){
			public void onDismiss(DialogInterface dg){
				// Fires for every kind of close, including touches outside the window and
				// dismiss(), so the listener sees one path for all of them.
				listener.onDismiss();
			}
		});
		dialog.setContentView(frame);

		deleteButton = (ImageButton) frame.findViewById(ResourceIds.Id.memo_delete_btn);
		prevButton = (ImageButton) frame.findViewById(ResourceIds.Id.memo_prev_btn);
		nextButton = (ImageButton) frame.findViewById(ResourceIds.Id.memo_next_btn);

		deleteButton.setOnClickListener(this);
		prevButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);

		ScrollView scrollView =  (ScrollView)frame.findViewById(ResourceIds.Id.dialog_memo_frame);
		scrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN)
					hideKeyboard();
				// Returning false leaves the touch unconsumed, so the scroll view still scrolls
				// after the keyboard is hidden.
				return false;
			}
		});

		titleView = (TextView) frame.findViewById(ResourceIds.Id.memo_title);

		timeView = (TextView) frame.findViewById(ResourceIds.Id.dialog_memo_time);
		timeView.setText(strLimitNum);

		// Type 2 hides the time text. Type 5 also hides it and uses the PDF note title.
		if(host.getDocInfo().docType == 2)
            timeView.setVisibility(View.GONE);

		if(host.getDocInfo().docType == 5) {
			titleView.setText(ResourceIds.StringIds.dm_pdf_note_title);
			timeView.setVisibility(View.GONE);

			// INVISIBLE rather than GONE, so the hidden buttons still take their space in the
			// layout.
			deleteButton.setVisibility(View.INVISIBLE);
			prevButton.setVisibility(View.INVISIBLE);
			nextButton.setVisibility(View.INVISIBLE);
		}
	
		editText = (EditText) frame.findViewById(ResourceIds.Id.dialog_memo_text);
		editText.setFilters(new InputFilter[]{DisplayUtils.getInputFilter()});
		if(DisplayUtils.isRtlLocale(host.getResources().getConfiguration().locale))
			editText.setGravity(Gravity.END | Gravity.TOP);

		if(strComment != null) {
			editText.setText(strComment);
			editText.setFocusable(true);

			// Places the caret after the existing text.
			int selection = Math.max(strComment.length(), 0);
			editText.setSelection(selection);
			editText.requestFocus();

			if(host.getDocInfo().docType == 5) {
				ByteLengthFilter filter = new ByteLengthFilter(host.getActivity());
				filter.maxBytes = 1024;
				editText.setFilters(filter.filters);

				// For PDF notes the keyboard opens only when the note is empty. Other documents
				// open it unless the host reports a document function as active.
				if(strComment.length() == 0) {
					KeyboardUtils.showKeyboard(editText);
				}
			} else {
				if (host.isDocFunctionActive() == false) {
					KeyboardUtils.showKeyboard(editText);
				} else {
					KeyboardUtils.hideKeyboard(host.getActivity());
				}
			}
		}
		
		// Registered after setText, so loading the existing comment does not set textChanged; only
		// user edits do.
		editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                textChanged = true;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

		// setFilters replaces the whole filter array, so after this call the edit text carries
		// only this 1024-character filter.
		CharLengthFilter filter = new CharLengthFilter(host.getActivity());
		filter.maxLength = 1024;
		editText.setFilters(filter.filters);

		posX = x;
		posY = y;
		pdfPosX = pdfX;

		// Screen offset of the document view, added at the end because a LEFT|TOP window places
		// x/y in screen terms.
		int offsetScreen[] = new int[2];
		RelativeLayout docViewLayout = (RelativeLayout)host.getActivity().findViewById(ResourceIds.Id.docViewLayout);
		docViewLayout.getLocationOnScreen(offsetScreen);

		WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
		wmlp.width = (int) host.getActivity().getResources().getDimension(ResourceIds.Dimen.dialog_memo_width);
		wmlp.height = (int) host.getActivity().getResources().getDimension(ResourceIds.Dimen.dialog_memo_height);
		wmlp.gravity = Gravity.LEFT | Gravity.TOP;

		Point point = new Point();
		docViewLayout = (RelativeLayout)host.getActivity().findViewById(ResourceIds.Id.docViewLayout);
		int dialogWidth = (int) host.getActivity().getResources().getDimension(ResourceIds.Dimen.dialog_memo_width);
		int dialogHeight = (int) host.getActivity().getResources().getDimension(ResourceIds.Dimen.dialog_memo_height);
		int offsetValue = 10;

		// Only the PDF x anchor is pulled back from the right edge. Example: right 1080, width
		// 600, pdfX 700 gives 700+600>1080, so x becomes 480.
		if(host.getDocInfo().docType == 5) {
			point.x = pdfPosX;
			if( point.x + dialogWidth > docViewLayout.getRight() ) {
				point.x = docViewLayout.getRight() - dialogWidth;
			}
		} else {
			point.x =  posX;
		}

		point.y = posY;
		if( point.y + dialogHeight > docViewLayout.getBottom()) {
			point.y = docViewLayout.getBottom() - dialogHeight;
		}

		// Both axes keep a 10-pixel minimum margin from the top-left.
		if( point.x < offsetValue ) {
			point.x = offsetValue;
		}

		if( point.y < offsetValue ) {
			point.y = offsetValue;
		}

		// A window flush with the right edge is moved 10 pixels left. Continuing the example,
		// 480+600 equals 1080, so x becomes 470.
		if( point.x + dialogWidth == docViewLayout.getRight() ) {
			point.x = point.x-offsetValue;
		}

		wmlp.x = point.x + offsetScreen[0];
		wmlp.y = point.y + offsetScreen[1];

		dialog.getWindow().setAttributes(wmlp);
		dialog.show();
		return true;
	}

	public void dismiss() {
		if (dialog != null)
			dialog.dismiss();

		// The dialog's dismiss listener has already run by this point, so the listener reads
		// textChanged before it is reset.
		textChanged = false;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ResourceIds.Id.memo_delete_btn) {
			deleted = true;

			// Only type 2 deletes through the task manager here. Other types just close the dialog
			// with deleted set.
			if(host.getDocInfo().docType == 2) {
				EvTaskManager.getInstance().deleteCurrentMemo();
			}
			
			dismiss();

		} else if (v.getId() == ResourceIds.Id.memo_prev_btn) {
			listener.onPrevious();
		} else if (v.getId() == ResourceIds.Id.memo_next_btn) {
			listener.onNext();
		}
	}

	public void hideKeyboard() {
		if(editText != null) {
			KeyboardUtils.hideKeyboardFromToken(host.getActivity(), editText.getWindowToken());
		}
	}

	public void setEditable(boolean editable) {

		if(editText != null) {
			editText.setFocusable(editable);
			editText.setEnabled(editable);
		}


		// PDF notes (type 5) keep their title and hidden delete button whatever editable is.
		if(host.getDocInfo().docType != 5) {
			if (titleView != null)
				titleView.setText(dialogType == 80 ? ResourceIds.StringIds.dm_comment_insert :( editable ? ResourceIds.StringIds.dm_comment_edit : ResourceIds.StringIds.dm_memo_on ));

			if (deleteButton != null)
				deleteButton.setVisibility( editable ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Previous is disabled at the first memo and next at the last. With a single memo both are
	 * disabled.
	 */
	public void updateNavButtons() {

		int cur_index = EvTaskManager.getInstance().getCurrentMemoIndex();
		int f_index = EvTaskManager.getInstance().getFirstMemoIndex();
		int l_index = EvTaskManager.getInstance().getLastMemoIndex();

		if (prevButton != null)
			prevButton.setEnabled(f_index != cur_index);
		if (nextButton != null)
			nextButton.setEnabled(l_index != cur_index);
	}

	/**
	 * Same rule as updateNavButtons, but with indices supplied by the caller instead of read from
	 * the task manager.
	 */
	public void updateNavButtonsFor(int cur_index, int f_index, int l_index) {
		if (prevButton != null)
			prevButton.setEnabled(f_index != cur_index);
		if (nextButton != null)
			nextButton.setEnabled(l_index != cur_index);
	}

	/**
	 * Returns null until show() has bound the edit text.
	 */
	public String getText() {
		if(editText != null)
			return editText.getText().toString();
		return null;
	}
}
