/*
 * Edits the stored author name. A single-line text field is created in code on the first onStart,
 * prefilled from AuthorPreferences and placed in the dialog. Typing enables the Done button only
 * while the text has a character other than a space. Done saves non-empty text back through
 * AuthorPreferences, and Cancel saves nothing.
 */
package com.privenex.common.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;

import com.privenex.common.AuthorPreferences;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.ExEditText;
import com.privenex.util.DisplayUtils;

public final class UserNameDialog extends BaseDialogFragment implements TextWatcher {

	private ExEditText nameEditText = null;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		positiveButtonRes = R.string.cm_btn_done;
		negativeButtonRes = R.string.cm_btn_cancel;
		titleRes = R.string.string_user_name;
		
		// Assigned to the base's clickListener before delegating. Done with empty text returns
		// without saving, and the other buttons do nothing here.
		super.clickListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(which==Dialog.BUTTON_POSITIVE && nameEditText != null){		
					String name = nameEditText.getText().toString();
					if(TextUtils.isEmpty(name)){
						return;
					}
					AuthorPreferences.setAuthor(getActivity(), name);
				} 		
			}
		};
		return super.onCreateDialog(savedInstanceState);
	}

	@Override
	public void onStart() {

		// The field is built only once; later onStart calls reuse it and only run the base start
		// logic.
		if (nameEditText != null) {
			super.onStart();
			return;
		}
		nameEditText = new ExEditText(getActivity());
		nameEditText.setBackgroundResource(R.drawable.textfield_selector_common);
		nameEditText.setTextColor(getActivity().getResources().getColor(R.color.cm_edit_text_normal));
		nameEditText.setTextSize(16);
		// Input is capped at 128 characters and also passes through the DisplayUtils filter;
		// setFilters replaces any filters already on the field.
		InputFilter[] arrayFilter = new InputFilter[2];
		arrayFilter[0] = new InputFilter.LengthFilter(128);
		arrayFilter[1] = DisplayUtils.getTextFilter();
		nameEditText.setFilters(arrayFilter);
		nameEditText.setSingleLine();
		// The 10 dip and 20 dip spacings are converted to pixels for the current screen density.
		int nLeft  = DisplayUtils.dipToPixel(getActivity(), 10);
		int nTop   = DisplayUtils.dipToPixel(getActivity(), 20);
		int nRight = DisplayUtils.dipToPixel(getActivity(), 10);
		int nBot   = DisplayUtils.dipToPixel(getActivity(), 20);
		
		// The view and the stored name are set up before super.onStart runs the base start logic.
		alertDialog.setView(nameEditText, nLeft, nTop, nRight, nBot);
		
		String name = AuthorPreferences.getAuthor(getActivity());
		nameEditText.setText(name);
		// The listener is added after setText, so loading the stored name does not run
		// onTextChanged, and the Done button keeps its default state until the first edit.
		nameEditText.addTextChangedListener(this);
		
		super.onStart();
	}

	@Override
	public void configure(DialogFactory.DialogSpec evt, Object... args) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		if (s == null)
			return;
		String strSearch = s.toString();

		if (strSearch == null)
			return;
		// Only space characters are removed: "  " becomes "" and disables Done, while " a "
		// becomes "a" and enables it.
		strSearch = strSearch.replaceAll(" ", "");

		if (TextUtils.isEmpty(strSearch)) {
			// getButton returns null while the dialog has not yet created its buttons, hence the
			// null checks in both branches.
			Button positiveBtn = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
			if (positiveBtn != null) {				
				positiveBtn.setEnabled(false);
			}
		} else {
			Button positiveBtn = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
			if (positiveBtn != null) {				
				positiveBtn.setEnabled(true);
			}	
		}
	}
}
