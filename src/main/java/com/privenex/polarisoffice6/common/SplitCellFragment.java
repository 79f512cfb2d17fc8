/*
 * Collects the row and column counts for splitting a table cell, keeping each between 1 and 7, and
 * returns them as string extras "rows" and "cols". On tablets, onStart builds the views and an
 * action bar whose OK command calls onMenuCommand, which sets the activity result and finishes.
 * Otherwise a hosting dialog calls initViews and onConfirm, and the result goes to the fragment at
 * R.id.fragment, or to the ColorActivity, with request code 25. One shared text watcher clamps
 * input and enables OK only while both fields hold text.
 */
package com.privenex.polarisoffice6.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.privenex.base.ColorActivity;
import com.privenex.common.control.ControlStyles;
import com.privenex.common.toast.ToastManager;
import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.document.extension.actionbar.ActionBarConstants;
import com.privenex.document.extension.actionbar.DocumentActionBarManager;
import com.privenex.document.extension.actionbar.ActionBarEvents;
import com.privenex.document.extension.actionbar.ActionBarManager;
import com.privenex.porting.ManagedFragment;
import com.privenex.polarisoffice6.R;
import com.privenex.util.DisplayUtils;

import java.util.Locale;

public class SplitCellFragment extends ManagedFragment implements ActionBarEvents.ActionBarListener{

	/**
	 * Initial field values only; typed input is read back from the fields, not stored here.
	 */
	private int rowCount = 1;
	private int columnCount = 2;
	
	private EditText columnsEditText, rowsEditText;
	
	private ActionBarManager actionBar;
	public AlertDialog dialog = null;
	/**
	 * Selects the action bar style and the field background, so it must be set before initViews
	 * runs.
	 */
	public ControlStyles.DocumentType mode = ControlStyles.DocumentType.eCOMMON;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.split_cell_fragment, container, false);
		return view;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Only tablets initialise here; elsewhere initViews must be called once the view exists,
		// or the fields stay null and onMenuCommand fails.
		if( DisplayUtils.isTablet(getActivity()) )
			initViews();
	}
	
	@Override
	public void onDestroy() {
		if (columnsEditText != null) {
			DisplayUtils.hideSoftKeyboard(columnsEditText.getRootView());
		}
		super.onDestroy();
	}
	
	/**
	 * @brief action bar listener
	 */
	@Override
	public final void onMenuCommand(int type) {
		
		String rows = rowsEditText.getText().toString();
		String cols = columnsEditText.getText().toString();
		
		// An empty field is sent as "0"; the watcher normally keeps OK disabled in that state.
		if(rows.length() == 0)
			rows = "0";
		
		if(cols.length() == 0)
			cols = "0";
		
		Intent data = new Intent();
		data.putExtra("rows", rows);
		data.putExtra("cols", cols);	
		
		if( DisplayUtils.isTablet(getActivity()) ){			
			getActivity().setResult(Activity.RESULT_OK, data);
			getActivity().finish();
		}else{
			DocumentBaseFragment f = (DocumentBaseFragment) getActivity().getFragmentManager().findFragmentById(R.id.fragment);
			if( f != null ){
				f.onActivityResult(25, Activity.RESULT_OK, data);
			}else{
				((ColorActivity)getActivity()).handleIntent(25, data);				
			}
		}
	}
	
	/**
	 * Creates the action bar before the fields, because initEditTexts enables OK through it on
	 * tablets.
	 */
	public final void initViews()	{
		if( DisplayUtils.isTablet(getActivity()) ){
			this.actionBar = new DocumentActionBarManager(getActivity(), this, ActionBarConstants.ActionBarKind.SPLIT_CELL, mode);
			this.actionBar.show();
		}
		initEditTexts();
		
		applyCellBackground();
	}
	
	/**
	 * @brief EditText 초기화
	 */
	private void initEditTexts() {
		columnsEditText = (EditText) getView().findViewById(R.id.split_cell_columns_edittext);
		columnsEditText.setText(String.format(Locale.getDefault(), "%d", columnCount));
		columnsEditText.addTextChangedListener(textWatcher);

		rowsEditText = (EditText) getView().findViewById(R.id.split_cell_rows_edittext);
		rowsEditText.setText(String.format(Locale.getDefault(), "%d", rowCount));
		rowsEditText.addTextChangedListener(textWatcher);
		
		// Ok 버튼 활성화
		if (columnsEditText.getText().toString().length() != 0 && rowsEditText.getText().toString().length() != 0) {
			updateOkButton(true);
		} else {
			updateOkButton(false);
		}
	}
	
	/**
	 * @brief OK Button 활성화/비활성화
	 */
	private void updateOkButton(boolean bEnable) {
		
		if(bEnable) {
			if( DisplayUtils.isTablet(getActivity()) ){
				this.actionBar.handleAction(ActionBarConstants.ActionBarType.ENABLE_OK );
			}else{
				// Outside tablets the dialog and its positive button may not exist yet; both are
				// checked, and the call then does nothing.
				if(dialog != null && dialog.getButton(DialogInterface.BUTTON_POSITIVE) != null)
					dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
			}
		}else{
			if( DisplayUtils.isTablet(getActivity()) ){
				this.actionBar.handleAction(ActionBarConstants.ActionBarType.DISABLE_OK );
			}else{
				if(dialog != null && dialog.getButton(DialogInterface.BUTTON_POSITIVE) != null)
					dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);		
			}
		}
	}
	
	/**
	 * Shared by both fields, so the edited field is found through isInputMethodTarget rather than
	 * from the Editable.
	 */
	TextWatcher textWatcher = new TextWatcher() {

		@Override
		public final void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public final void afterTextChanged(Editable s) {

			if (s.length() != 0) {
				if (columnsEditText.isInputMethodTarget()) {
					// Both fields accept only digits here, so the text parses as an integer.
					int value = Integer.parseInt(s.toString());
					if (value <= 0 || value > 7) {
						// Out-of-range values are clamped: 9 becomes min(max(9,1),7) = 7, and 0
						// becomes 1.
						value = Math.min(Math.max(value, 1), 7);
						// Calling setText re-enters this method with an in-range value, so it does
						// not repeat; the cursor is then moved to the end.
						columnsEditText.setText(String.format(Locale.getDefault(), "%d", value));
						columnsEditText.setSelection(columnsEditText.length());
						String msg = getResources().getString(R.string.dm_value_field_err);
						if (msg != null)
							ToastManager.instance.showCentered(getActivity(), String.format(msg, 1, 7));
					}
				}

				if (rowsEditText.isInputMethodTarget()) {
					int value = Integer.parseInt(s.toString());
					if (value <= 0 || value > 7) {
						value = Math.min(Math.max(value, 1), 7);
						rowsEditText.setText(String.format(Locale.getDefault(), "%d", value));
						rowsEditText.setSelection(rowsEditText.length());
						String msg = getResources().getString(R.string.dm_value_field_err);
						if (msg != null)
							ToastManager.instance.showCentered(getActivity(), String.format(msg, 1, 7));
					}
				}
			}

			// Runs after any clamping, so OK reflects the final text of both fields.
			if (columnsEditText.getText().toString().length() != 0 && rowsEditText.getText().toString().length() != 0) {
				updateOkButton(true);
			} else {
				updateOkButton(false);
			}
		}
	};
	
	private void applyCellBackground() {
		// Both fields take the same text field selector for the current document type.
		final int colorres = ControlStyles.getTextFieldSelectorRes(mode);
		columnsEditText.setBackgroundResource(colorres);
		rowsEditText.setBackgroundResource(colorres);
	}

	/** the OK button of the dialog that hosts this screen */
	public final void onConfirm(int id) {
		// The button id becomes the command type, which onMenuCommand ignores.
		onMenuCommand(id);
	}
}
