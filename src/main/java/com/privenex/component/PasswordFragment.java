/*
 * Collects a document password in an EditText and delivers it, with request code 30, to the
 * document fragment, or to a slideshow activity when no document fragment exists. The host sets
 * the intent and callback and then calls setupPasswordInput once the views exist. From then on,
 * the text watcher uses the callback to keep OK enabled only while the field has text. submit
 * builds the open and write passwords from two static fields: the open password cached by an
 * earlier open prompt, and readOnlyMode, which the dialog sets. cancel either sends "exit" as the
 * open password or closes the document, depending on the host and a feature flag.
 */
package com.privenex.component;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.privenex.base.ColorActivity;
import com.privenex.storage.FeatureFlags;
import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.document.slide.SlideShowActivity;
import com.privenex.document.word.BaseWordActivity;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.porting.BaseFragment;
import com.privenex.util.KeyboardUtils;

public class PasswordFragment extends BaseFragment {
	
	/**
	 * Static and shared by every instance; the dialog sets it right before calling submit, and
	 * submit reads it only for write-encrypted prompts.
	 */
	public static boolean readOnlyMode = false;
	/**
	 * Keeps the last open-password entry beyond this instance, so a later write-password prompt
	 * can send it again as the open password; clearCachedPassword resets it.
	 */
	private static String cachedPassword = null;
	
	protected Intent intent = null;
	protected PasswordCallback callback = null;
	private TextView alertMessageView;
	private TextView incorrectTextView;
	private EditText passwordEditText;
	private boolean writeEncrypted;
	
	
	public static interface PasswordCallback {
		public void setPositiveEnabled(boolean enable);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(ResourceIds.Layout2.password_fragment, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		this.passwordEditText = (EditText) getView().findViewById(ResourceIds.Id.password_edittext);
		// IME_FLAG_NO_EXTRACT_UI keeps the keyboard from switching to its full-screen edit mode,
		// for example in landscape.
		this.passwordEditText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

		this.alertMessageView = (TextView) getView().findViewById(ResourceIds.Id.pass_alert_message);
		this.incorrectTextView = (TextView) getView().findViewById(ResourceIds.Id.incorrect_text);
	}

	@Override
	public void onStart() {
		super.onStart();
		
		// Posted to the field's queue, so the focus and keyboard requests run once the view is
		// attached rather than during onStart.
		this.passwordEditText.post(new Runnable() {
			
			@Override
			public void run() {
				
				passwordEditText.requestFocus();
				
				KeyboardUtils.showKeyboard(passwordEditText);
				
			}
		});
	}

	/**
	 * Must run after onActivityCreated, because it uses the views found there. With no intent,
	 * both the auth-failed and write-encrypted flags stay false. Each call adds the text watcher
	 * once more.
	 */
	public final void setupPasswordInput() {

		boolean isAuthFailed = false;

		if (this.intent != null) {
			isAuthFailed = this.intent.getBooleanExtra("key_auth_fail", false);
			writeEncrypted = this.intent.getBooleanExtra("key_write_encrypted_doc", false);
		} else {
			writeEncrypted = false;
		}
		
		if (this.passwordEditText != null) {
			this.passwordEditText.addTextChangedListener(this.textWatcher);
		}

		// set alert message
		int resId = ResourceIds.StringIds.str_open_password_required;
		// The alert text asks for the write password on write-encrypted documents and for the open
		// password otherwise.
		if (writeEncrypted) {
			resId = ResourceIds.StringIds.str_write_password_required;
		}
		this.alertMessageView.setText(getResources().getString(resId));
		
		passwordEditText.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
					// If there is neither a document fragment nor a slideshow host, back is not
					// consumed and passes on; otherwise it cancels the prompt and returns true.
					if (getActivity().getFragmentManager().findFragmentById(ResourceIds.Id.fragment) == null
							&& !(getActivity() instanceof SlideShowActivity)) {
						return false;
					}
					cancel();
					return true;
				}
				return false;
			}
		});
		
		// password incorrect message
		this.incorrectTextView.setTextColor(Color.RED);
		// The red error line starts hidden and becomes visible only when the intent reports a
		// previous failed attempt; the watcher hides it again at the first edit.
		this.incorrectTextView.setVisibility(View.INVISIBLE);
		if(isAuthFailed)
			this.incorrectTextView.setVisibility(View.VISIBLE);
	}
	
	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			incorrectTextView.setVisibility(View.INVISIBLE);
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// OK is enabled first and then disabled again if the field is empty, so the net result
			// is enabled exactly while text is present; deleting the last character leaves length
			// 0 and disables it.
			if (callback != null) {
				callback.setPositiveEnabled(true);
			}
			
			if (passwordEditText.length() <= 0) {
				if (callback != null) {
					callback.setPositiveEnabled(false);
				}
			}
			
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	@Override
	public void onPause() {
		KeyboardUtils.hideFragmentKeyboard(this, passwordEditText.getWindowToken());
		super.onPause();
	}
	
	/**
	 * Builds an "exit" result for the host. With a document fragment, it either runs the Word
	 * activity's action or closes the fragment when the flag is on, or otherwise delivers the
	 * result as request 30 with RESULT_OK. With no fragment and a slideshow activity, it passes
	 * the result to handleIntent.
	 */
	public final void cancel() {
		Intent in = new Intent();
		in.putExtra("key_open_password","exit");
		DocumentBaseFragment documentFragment = (DocumentBaseFragment) getActivity().getFragmentManager().findFragmentById(ResourceIds.Id.fragment);

		// Document
		if (documentFragment != null) {
			if (FeatureFlags.isEnabledForMode()) {
				if (getActivity() instanceof BaseWordActivity) {
					BaseWordActivity activity = (BaseWordActivity) getActivity();
					if (activity != null) {
						activity.performAction();
					}
				} else {
					documentFragment.close();
				}
			} else {
				if (getActivity().getFragmentManager() != null) {
					documentFragment.onActivityResult(30, Activity.RESULT_OK, in);
				}
			}
		}
		// Slideshow
		else {
			if (getActivity() instanceof SlideShowActivity) {
				((ColorActivity) getActivity()).handleIntent(30, in);
			}
		}
	}

	public final void submit() {
		KeyboardUtils.hideFragmentKeyboard(this, passwordEditText.getWindowToken());
		
		String openPassword;
		final String writePassword;

		// Example: an open prompt with "abc" sends open "abc" and write null, and caches "abc". A
		// later write prompt with "xyz" sends open "abc" and write "xyz". In read-only mode it
		// sends open "abc" and write null.
		if (writeEncrypted) {
			openPassword = cachedPassword;
			writePassword = readOnlyMode ? null : passwordEditText.getText().toString();
		} else {
			openPassword = passwordEditText.getText().toString();
			cachedPassword = openPassword;
			writePassword = null;
		}
		
		final String finalOpenPassword = openPassword;
		
		// The Handler binds to the calling thread's looper, so delivery runs after the current
		// click handling returns instead of inside it.
		Handler handler = new Handler();
		handler.post(new Runnable() {
		
			@Override
			public void run() {
				Intent in = new Intent();
				in.putExtra("key_open_password", finalOpenPassword);
				in.putExtra("key_write_password", writePassword);
				in.putExtra("key_write_encrypted_doc", writeEncrypted);
				// The document fragment is looked up again when the delivery runs, and the same
				// document-or-slideshow choice as in cancel is applied.
				DocumentBaseFragment documentFragment = (DocumentBaseFragment) getActivity().getFragmentManager().findFragmentById(ResourceIds.Id.fragment);

				if (documentFragment != null) { // Document
					if (getActivity().getFragmentManager() != null) {
						documentFragment.onActivityResult(30, Activity.RESULT_OK, in);
					}
				}
				else { // Slideshow
					if (getActivity() instanceof SlideShowActivity) {
						((ColorActivity) getActivity()).handleIntent(30, in);
					}
				}
				// After delivery, the window's soft-input mode is set to pan.
				getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
			}
		});
	}

	public final void setIntent(Intent in) {
		this.intent = in;
	}
	
	public final void setCallback(PasswordCallback callback) {
		this.callback = callback;
	}

	/**
	 * Static, so the cached password can be read or cleared without a fragment instance.
	 */
	public static String getCachedPassword() {
		return cachedPassword;
	}
	
	public static void clearCachedPassword() {
		cachedPassword = null;
	}
	
}
