/*
 * Fragment inside an AlertDialog that collects a video address and returns it to the document as
 * if an activity had finished. The owner sets dialog and requestCode and calls setup after the
 * dialog is shown. onConfirm wraps the trimmed text in a VIEW intent and passes it to
 * onActivityResult of the object AppStackManager.getFragmentOne returns, with that request code.
 */
package com.privenex.document.slide;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.privenex.porting.AppStackManager;
import com.privenex.porting.ManagedFragment;
import com.privenex.polarisoffice6.ResourceIds;

/** The body of the online video dialog (InsertOnlineVideoDialog): the address of the video to insert. */
public class InsertOnlineVideoFragment extends ManagedFragment {

	public AlertDialog dialog;
	public int requestCode;
	private EditText urlInput;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View view = inflater.inflate(ResourceIds.Layout2.insert_onlinevideo_fragment, container, false);
		urlInput = (EditText) view.findViewById(ResourceIds.Id.insert_onlinevideo_layer01_edittext);
		return view;
	}

	/** Enables the dialog's OK button only while an address is typed. */
	public void setup() {
		// Without both the dialog and the inflated view, setup does nothing and no watcher is
		// added.
		if (dialog == null || urlInput == null)
			return;
		// AlertDialog.getButton returns null until the dialog has been shown, so setup must come
		// after show.
		final Button okButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
		okButton.setEnabled(urlInput.getText().toString().trim().length() > 0);
		// Each call to setup adds one more watcher; all of them set the same button state.
		urlInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
			}

			@Override
			public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
			}

			@Override
			public void afterTextChanged(final Editable s) {
				okButton.setEnabled(s.toString().trim().length() > 0);
			}
		});
		urlInput.requestFocus();
	}

	/** Hands the typed address to the open document as the result of this request, then closes the dialog. */
	public void onConfirm(final int which) {
		// Trimming makes an address of spaces count as empty, the same rule the OK button follows;
		// "  " gives length 0 and no result is sent.
		final String url = urlInput != null ? urlInput.getText().toString().trim() : "";
		final Object document = AppStackManager.getInstance().getFragmentOne();
		// If the text is empty or the object is not a Fragment, nothing is delivered, but the
		// dialog below is still dismissed.
		if (url.length() > 0 && document instanceof Fragment) {
			((Fragment) document).onActivityResult(requestCode, Activity.RESULT_OK, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		}
		if (dialog != null)
			dialog.dismiss();
	}
}
