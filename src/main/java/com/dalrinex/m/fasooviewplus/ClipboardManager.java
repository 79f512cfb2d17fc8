/*
 * Wraps the system clipboard so its text is encrypted or decrypted through Native calls keyed by
 * the root domain. Callers set the editable, extract and root-domain values first. The encrypt
 * paths act only when secure extraction is on and plain extraction is off, and the decrypt paths
 * only when editing is allowed, telling the listener after a decrypt. The ByHandler methods post
 * to handlers on the main looper, so the same work runs on the main thread whatever thread calls
 * them.
 */
package com.dalrinex.m.fasooviewplus;

import com.dalrinex.m.Native;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class ClipboardManager  {
	private Context mContext;
	/**
	 * These Boolean flags are unboxed in the conditions below, so the setters must run before any
	 * encrypt or decrypt call, or a null value throws.
	 */
	private Boolean mIsExtract; // 추출 여부
	private Boolean mIsSecureExtract; // 보안 추출 여부
	private Boolean mIsEditable;
	private String mRootDomain;
	private android.content.ClipboardManager mClipboardManager;
	/**
	 * Called only after the clipboard has been replaced with decrypted text.
	 */
	public ClipboardListener mListener;

	/**
	 * Set as msg.what on text messages; the handler that receives them does not read it.
	 */
	private final int CLIP_TYPE_TEXT = 1;
	
	public ClipboardManager(Context context, ClipboardListener listener) {
		this.mContext = context;
		this.mListener = listener;
		mClipboardManager = (android.content.ClipboardManager) mContext.getSystemService(mContext.CLIPBOARD_SERVICE);
	}
	
	public interface ClipboardListener {
		public void onDecrypt();
	}
	
	public void setEditable(Boolean editable) {
		mIsEditable = editable;
	}

	public void setExtract(Boolean isExtract, Boolean isSecureExtract) {
		mIsSecureExtract = isSecureExtract;
		mIsExtract = isExtract;
	}
	
	public void setRootDomain(String rootDomain) {
		mRootDomain = rootDomain;
	}

	@SuppressLint("NewApi")
	public void decryptData() {
		if (mClipboardManager.hasPrimaryClip()) {
			ClipData clip = null;
			clip = mClipboardManager.getPrimaryClip();
			
			// Only the first item's text is used; a clip with no items or non-text content is left
			// untouched.
			if ( (clip != null) && (clip.getItemCount() > 0) && (clip.getItemAt(0).getText() != null)) {
				String clipText = clip.getItemAt(0).getText().toString();
				// With editing off, or text that Native does not report as encrypted, the
				// clipboard stays as it is and the listener is not called.
				if (mIsEditable) {
					if (Native.isEncryptedText(clipText)) {
						String decText = Native.decryptClipboard(clipText, mRootDomain);
						ClipData setClip = ClipData.newPlainText("text", decText);
						mClipboardManager.setPrimaryClip(setClip);
						mListener.onDecrypt();
					}
				}
			}
		}
	}

	@SuppressLint("NewApi")
	public void encryptData() {
		// Together these two checks pass only for extract false and secure true; for example,
		// extract true with secure true does nothing.
		if (mIsExtract || mIsSecureExtract) {
			if (!mIsExtract) {
				if (mClipboardManager.hasPrimaryClip()) {
					ClipData clip = null;
					clip = mClipboardManager.getPrimaryClip();
					
					if ( (clip != null) && (clip.getItemCount() > 0) && (clip.getItemAt(0).getText() != null)) {
						String clipText = clip.getItemAt(0).getText().toString();
						
						// Empty text returns early, so an empty clipboard is never encrypted.
						if (clipText.equals(""))
							return;
						
						// Text already reported as encrypted is skipped, which keeps it from being
						// encrypted twice.
						if (!Native.isEncryptedText(clipText)) {
							String encText = Native.encryptClipboard(clipText, mRootDomain);
							ClipData setClip = ClipData.newPlainText("text", encText);
							mClipboardManager.setPrimaryClip(setClip);
						}
					}
				}
			}
		}
	}

	public void decryptTextData(String text) {
		if (mIsEditable) {
			if (Native.isEncryptedText(text)) {
				String decText = Native.decryptClipboard(text, mRootDomain);

				// The decrypted text is written only when the clipboard already holds a clip;
				// otherwise it is dropped and the listener is not called.
				if (mClipboardManager.hasPrimaryClip()) {
					ClipData clip = null;
					clip = mClipboardManager.getPrimaryClip();
					
					ClipData setClip = ClipData.newPlainText("text", decText);
					mClipboardManager.setPrimaryClip(setClip);
					mListener.onDecrypt();
				}
			}
		}
	}

	public void encryptTextData(String text) {
		// Null or empty text is rejected before the extract flags are read.
		if (text == null || text.equals("")) {
			return;
		}

		if (mIsExtract || mIsSecureExtract) {
			if (!mIsExtract) {
				if (!Native.isEncryptedText(text)) {
					String encText = Native.encryptClipboard(text, mRootDomain);

					// As in decryptTextData, the encrypted text is written only if a clip already
					// exists.
					if (mClipboardManager.hasPrimaryClip()) {
						ClipData clip = null;
						clip = mClipboardManager.getPrimaryClip();
						
						ClipData setClip = ClipData.newPlainText("text", encText);
						mClipboardManager.setPrimaryClip(setClip);

					}
				}
			}
		}
	}

	/**
	 * Returns null when there is no clip, no items, or no text in the first item.
	 */
	public String getClipboardText() {
		String clipText = null;

		if (mClipboardManager.hasPrimaryClip()) {
			ClipData clip = null;
			clip = mClipboardManager.getPrimaryClip();
			
			if ( (clip != null) && (clip.getItemCount() > 0) && (clip.getItemAt(0).getText() != null)) {
				clipText = clip.getItemAt(0).getText().toString();
			}
		}

		return clipText;
	}

	public void setClipboard(String clipText) {
		ClipData setClip = ClipData.newPlainText("lable", clipText);
		mClipboardManager.setPrimaryClip(setClip);
	}
	
	public boolean isEncrptyText(String text) {
		return Native.isEncryptedText(text);
	}


	/**
	 * Clears by overwriting with empty plain text, and only when a clip exists.
	 */
	public void clearClipboard() {
		if (mClipboardManager.hasPrimaryClip()) {
			ClipData clip = null;
			clip = mClipboardManager.getPrimaryClip();
			ClipData setClip = ClipData.newPlainText("text", "");
			mClipboardManager.setPrimaryClip(setClip);
		}
	}

	public void clearClipboardByHandler() {
		mClearClipboardHandler.sendEmptyMessage(0);
	}

	public void encryptDataByHandler() {
		mEncryptHandler.sendEmptyMessage(0);
	}

	public void encryptTextDataByHandler(String text) {
		Message msg = new Message();
		msg.what = CLIP_TYPE_TEXT;
		msg.obj = text;
		// The text travels in msg.obj and is cast back to String in mEncryptTextHandler.
		mEncryptTextHandler.sendMessage(msg);
	}

	/**
	 * Callbacks run on the main looper and ignore msg.what; returning true marks the message as
	 * handled.
	 */
	Handler mEncryptHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
		
		public boolean handleMessage(Message msg) {
			encryptData();
			return true;
		}
	});

	Handler mEncryptTextHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
		
		public boolean handleMessage(Message msg) {
			
			encryptTextData((String)msg.obj);
			return true;
		}
	});

	Handler mClearClipboardHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			clearClipboard();
			return true;
		}
	});
	
}
