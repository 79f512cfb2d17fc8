/*
 * Wraps the clipboard in one lazily created, process-wide instance that, on every call, either
 * forwards text and clips to a system or externally supplied clipboard manager or keeps them in a
 * private in-memory field. The PortingUtil flags are read on each call, so the path can change
 * between calls. In internal mode, hasText moves any system clipboard text into the private field
 * and then sets the system text to null.
 */
package com.privenex.document.function.clipboard;

import android.content.ClipData;
import android.content.Context;
import android.text.ClipboardManager;

import com.privenex.base.DebugGuards;
import com.privenex.porting.PortingUtil;
import com.privenex.sdk.SdkManager;

public class ClipboardWrapper extends ClipboardManager {
	private static ClipboardWrapper instance = null;
	public android.content.ClipboardManager systemClipboard;
	public CharSequence storedText;

	/**
	 * The manager comes from the SDK clipboard provider when the external-clipboard flag is set,
	 * otherwise from the context's system service; the context is used only here.
	 */
	private ClipboardWrapper(Context context) {
		if( PortingUtil.isExternalClipboard() ) {
			systemClipboard = (android.content.ClipboardManager) SdkManager.getInstance().config.clipboardProvider.getManager();
		} else {
			systemClipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		}
	}

	/**
	 * Only the first call's context is used; later calls return the same instance and ignore their
	 * argument.
	 */
	public static ClipboardWrapper getInstance(Context context) {
		if(instance == null) {
			synchronized(ClipboardWrapper.class) {
				if(instance == null) {
					instance = new ClipboardWrapper(context);
				}
			}
		}
		return instance;
	}

	/**
	 * Has no effect unless the external-clipboard flag is set.
	 */
	public final void setSystemManager(android.content.ClipboardManager clipboardManager){
		if(PortingUtil.isExternalClipboard()){
			systemClipboard = clipboardManager;
		}
	}
	
    @Override
    public CharSequence getText() {
    	if(PortingUtil.isExternalCopyPaste() || PortingUtil.isExternalClipboard()) {
    		return systemClipboard.getText();
    	} else {
 
    		return storedText;
    	}
	}

	@Override
	public void setText(CharSequence text) {
		if(PortingUtil.isExternalCopyPaste() || PortingUtil.isExternalClipboard()) {
			systemClipboard.setText(text);
		} else {
		
			storedText = text;
		}
	}

	@Override
	public boolean hasText() {
		CharSequence emptyText = "";
		if(PortingUtil.isExternalCopyPaste() || PortingUtil.isExternalClipboard()) {
			return systemClipboard.hasText();
		} else {
			// Once text is moved out, hasText keeps returning true from storedText even though the
			// system clipboard is now empty.
			if(systemClipboard.hasText()) {

				storedText = systemClipboard.getText();
				systemClipboard.setText(null);
			}
			DebugGuards.guardLoad();
			// Null and "" both count as no text.
			return (storedText == null || storedText.equals(emptyText)) ? false : true;
		}
	}
	
	public final void setClip(ClipData clip) {
		DebugGuards.guardSave();

		if(PortingUtil.isExternalCopyPaste() || PortingUtil.isExternalClipboard()) {
			DebugGuards.guardSave();
			systemClipboard.setPrimaryClip(clip);
		} else {

            storedText = extractText(clip);
			DebugGuards.guardSave();
		}
		
		// With internal copy-paste off, the clip's text is also kept in storedText, even after the
		// clip went to the system clipboard.
		if(!PortingUtil.isInternalCopyPaste()){
		    storedText = extractText(clip);
		    DebugGuards.guardSave();
		}
	}

	public final ClipData getClip() {

		if(PortingUtil.isExternalCopyPaste() || PortingUtil.isExternalClipboard()) {


            return systemClipboard.getPrimaryClip();
		}

        // With nothing stored, this returns a one-item clip whose text is null.
        return ClipData.newPlainText("", storedText);
}

    /**
     * Reads only the first item and returns "" for a null clip, an empty clip or an item without
     * text, so it never returns null.
     */
    private static String extractText(ClipData clip) {
	    String text = "";

	    if (clip != null && clip.getItemCount() > 0) {
	        ClipData.Item item = clip.getItemAt(0);

	        if (item != null) {
	            CharSequence charSequence = item.getText();

	            if (null != charSequence) {
	                text = charSequence.toString();
	            }
	        }
	    }

	    return text;
    }

	/**
	 * Skips the mode flags and always writes to the system manager.
	 */
	public final void setPlainText(String text){
		systemClipboard.setText(text);
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		systemClipboard = null;
		instance = null;
	}
}
