/*
 * Extends the platform text field so that its context menu, clipboard actions and input-method
 * options follow switches read from PortingUtil and the SDK config. The constructor sets the input
 * filter, a selection action-mode callback that prunes share and assist entries, and the
 * input-type and IME flags. The overridden IME setters reapply the incognito settings on every
 * later call. onTextContextMenuItem handles select-all, cut, copy and paste itself through
 * ClipboardWrapper, and passes other ids to the superclass once the menu switches allow them.
 * Paste runs through pasteClip and insertWithSpacing, which adjust spaces around the inserted text
 * and return the new range packed into a long.
 */
package com.privenex.polarisoffice6.common;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Context;
import android.os.Build;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.TransformationMethod;
import android.text.style.SuggestionSpan;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.privenex.document.function.clipboard.ClipboardWrapper;
import com.privenex.porting.PortingUtil;
import com.privenex.sdk.FileInfo;
import com.privenex.sdk.SdkManager;
import com.privenex.util.DisplayUtils;

public class ExEditText extends EditText {

	/**
	 * Callback that may consume Back or Menu key-down events before the input method sees them;
	 * returning true stops further handling of that event.
	 */
	public interface OnKeyPreImeListener {
		public boolean handleKeyPreIme(int keyCode);
	}
	
	/**
	 * Set through setOnKeyPreImeListener; while it is null no key is consumed here.
	 */
	protected OnKeyPreImeListener keyPreImeListener;
	/**
	 * Used for the clipboard and for coercing clip items to text; onTextContextMenuItem does its
	 * own select-all, cut, copy and paste only when this is non-null.
	 */
	private Context context;
    /**
     * Private IME options string used while the incognito switch is on; setPrivateImeOptions
     * forces it in place of any value a caller passes.
     */
    private final String privateImeOptionsValue = "nm";
    
	public ExEditText(Context context) {
		this(context, null);
	}
	
	public ExEditText(Context context, AttributeSet attrs) { 
        // The byte argument only selects the private constructor; its value is never read.
        this(context, attrs, (byte) 0);
    } 
  
    // always uses the default edit text style
    private ExEditText(Context context, AttributeSet attrs, byte styleMarker) {  
        super(context, attrs, android.R.attr.editTextStyle);  
        this.context = context;
        // Replaces any filters set from XML attributes with the single filter from DisplayUtils.
        setFilters(new InputFilter[] { DisplayUtils.createInputFilter() });
        // Create and prepare return true, so the default menu is kept and only pruned;
        // onActionItemClicked returns false, so item clicks go on to onTextContextMenuItem.
        setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // Pruning happens only when DisplayUtils reports extended text actions: with the
                // text menu off, both share and assist are removed, otherwise each is removed when
                // its own switch is off. Each removal first checks that the item is present.
                if(DisplayUtils.hasExtendedTextActions()) {
                    if (!PortingUtil.isTextMenuEnabled()) {
                        if (menu.findItem(getShareTextId()) != null) {
                            menu.removeItem(getShareTextId());
                        }
                        if (menu.findItem(getTextAssistId()) != null) {
                            menu.removeItem(getTextAssistId());
                        }
                    } else {
                        if (!PortingUtil.isShareTextEnabled() && menu.findItem(getShareTextId()) != null) {
							menu.removeItem(getShareTextId());
						}
                        if (!PortingUtil.isTextAssistEnabled() && menu.findItem(getTextAssistId()) != null) {
                            menu.removeItem(getTextAssistId());
                        }
                    }
                }
                return true;
            }
            
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return true;
            }
            
            @Override
            public void onDestroyActionMode(ActionMode mode) {
                
            }
            
            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }
        });

		// The config's flags are ORed onto the type from attributes, so the existing bits are
		// kept.
		if(PortingUtil.useCustomInputType()){
			setInputType(getInputType() | SdkManager.getInstance().config.inputTypeFlags.getPayload());
		}
		// The flag bit and the private string are both set here, and the overrides below keep
		// enforcing them on later calls; with the switch off the private options are cleared.
		if (PortingUtil.useIncognitoIme()) {
			setImeOptions(getImeOptions() | 0x1000000);
			setPrivateImeOptions(privateImeOptionsValue);
		} else {
            setPrivateImeOptions(null);
        }
	}
	
	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		
		// Only key-down of Back or Menu is offered to the listener; key-up events and all other
		// keys return false and are handled normally.
		if(event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU)) {
			
			if(keyPreImeListener != null && keyPreImeListener.handleKeyPreIme(keyCode)) {
				return true;
			}
		}
		
		return false;
	}
    
    public void setOnKeyPreImeListener( OnKeyPreImeListener keyPreImeListener) {
        this.keyPreImeListener = keyPreImeListener;
    }
    
    @Override
    public boolean onTextContextMenuItem(int id) {

        // On RESTRICTED devices a disabled text menu blocks every id, including the four handled
        // below; elsewhere select-all, cut, copy and paste always reach the custom handling.
        if(PortingUtil.deviceType == PortingUtil.DeviceType.RESTRICTED) {
            if(!PortingUtil.isTextMenuEnabled())
                return false;
        }

        switch ( id ) {

            case android.R.id.selectAll:
            case android.R.id.cut:
            case android.R.id.copy:
            case android.R.id.paste:
                break;

            default:
                
                // Other ids need the text menu enabled, and the share and assist ids also their
                // own switch, before the superclass handles them.
                if(!PortingUtil.isTextMenuEnabled())
                    return false;

                if (DisplayUtils.hasExtendedTextActions()) {
                    if ( id == getShareTextId() && !PortingUtil.isShareTextEnabled()){
                        return false;
                    } else if ( id == getTextAssistId() && !PortingUtil.isTextAssistEnabled() ) {
                        return false;
                    }
                }
                return super.onTextContextMenuItem( id );


        }

        // With a null context the four standard ids fall through to the final return false without
        // acting.
        if (context != null) {
            int min = 0;
            int max = getText().length();

            // Without focus the range is the whole text, so cut or copy acts on everything. With
            // focus the ends are put in order and clamped at 0, e.g. selStart 7 and selEnd 3 give
            // min 3 and max 7.
            if (isFocused()) {
                final int selStart = getSelectionStart();
                final int selEnd = getSelectionEnd();

                min = Math.max(0, Math.min(selStart, selEnd));
                max = Math.max(0, Math.max(selStart, selEnd));
            }

            switch (id) {
                case android.R.id.selectAll:
                    int length = getText().length();
                    // Select-all ignores min and max and selects from 0 to the current length.
                    Selection.setSelection(getText(), 0, length);
                    return true;

                case android.R.id.cut:

				    ClipboardWrapper cb = ClipboardWrapper.getInstance(context);
				    // With the secure clipboard on, the clip holds the name of the config's
				    // clipboard file instead of the selected text.
				    if(PortingUtil.isSecureClipboardSupported() && PortingUtil.isSecureClipboardEnabled()) {
					    FileInfo fileInfo = SdkManager.getInstance().config.clipboardFile;
					    getSelectedText(min, max).toString();
					    ClipData textClip = ClipData.newPlainText(null /* label */, fileInfo.getName());
					    cb.setClip(textClip);
				    } else {
					    ClipData textClip = ClipData.newPlainText(null /* label */, getSelectedText(min, max));
					    cb.setClip(textClip);
				    }

                    // The notice is sent before deleteRange, while the selected text is still in
                    // the field.
                    if(PortingUtil.isClipboardNotifyEnabled()) {
                        PortingUtil.notifyClipboardEvent(true, 0, false, getSelectedText(min, max).toString());
                    }
                    deleteRange(min, max);
                        return true;

                case android.R.id.copy:
                    ClipboardWrapper cbc = ClipboardWrapper.getInstance(context);
                    if(PortingUtil.isSecureClipboardSupported() && PortingUtil.isSecureClipboardEnabled()) {
	                    FileInfo fileInfo = SdkManager.getInstance().config.clipboardFile;
	                    getSelectedText(min, max).toString();
	                    ClipData textClip = ClipData.newPlainText(null /* label */, fileInfo.getName());
                        cbc.setClip(textClip);
                    } else {
	                    ClipData textClip = ClipData.newPlainText(null /* label */, getSelectedText(min, max));
	                    cbc.setClip(textClip);
                    }

                    // Copy sends the same notice as cut but leaves the text unchanged.
                    if(PortingUtil.isClipboardNotifyEnabled()) {
                        PortingUtil.notifyClipboardEvent(true, 0, false, getSelectedText(min, max).toString());
                    }
                    return true;

                case android.R.id.paste:
                    ClipboardWrapper cbp = ClipboardWrapper.getInstance(context);
                    // Paste reports the first clip item's text before anything is inserted;
                    // getClipText gives an empty string when there is no clip.
                    if(PortingUtil.isClipboardNotifyEnabled()) {
                        PortingUtil.notifyClipboardEvent(false, 0, true, getClipText(cbp.getClip()));
                    }

                    // In secure mode the path of the config's clipboard file is pasted rather than
                    // the clipboard content, and the method returns without pasting when that file
                    // is not a directory.
                    if(PortingUtil.isSecureClipboardSupported() && PortingUtil.isSecureClipboardEnabled()) {
                        FileInfo fileInfo = SdkManager.getInstance().config.clipboardFile;

                        if (fileInfo.isDirectory() == false) {
                            return true;
                        }
                        if (cbp.getText() != null) {
                            cbp.getText().toString();

                            ClipData textClip = ClipData.newPlainText(null /* label */, fileInfo.getPath());
                            pasteClip(min, max, textClip);
                        } else {
                            pasteClip(min, max, ClipData.newPlainText(null, SdkManager.getInstance().config.clipboardFile.getPath()));
                        }
                        return true;
                    } else if (cbp.hasText()) {
                        pasteClip(min, max, cbp.getClip());
                        if (PortingUtil.needsPasteFlag())
                            PortingUtil.notifyPasteDone(getClipText(cbp.getClip()));
                    }
                    // PASTE_NOTIFY devices get a second clipboard event after the paste, this time
                    // with the third argument false.
                    if(PortingUtil.DeviceType.PASTE_NOTIFY == PortingUtil.deviceType && PortingUtil.isClipboardNotifyEnabled()) {
                        PortingUtil.notifyClipboardEvent(false, 0, false, getClipText(cbp.getClip()));
                    }
                    return true;
            }

        }

        // Reached only when context is null.
        return false;
    }
    
    /**
     * Reads the range from the transformed text when a transformation method is set, so the result
     * matches what the field shows, and strips suggestion spans from the slice.
     */
    private CharSequence getSelectedText(int min, int max) {
        TransformationMethod transMethod = getTransformationMethod();
        CharSequence originalText = (transMethod == null ? getText() : transMethod.getTransformation(getText(), this));
        return stripSuggestions(originalText.subSequence(min, max));
    }
    
    /**
     * Non-spanned input is returned as is. A Spanned that is not Spannable is first copied into a
     * SpannableString and the spans are removed from the copy; a Spannable has its SuggestionSpans
     * removed in place.
     */
    private static CharSequence stripSuggestions(CharSequence cs) {
        if (cs instanceof Spanned) {
            Spannable ss = (cs instanceof Spannable) ? (Spannable) cs : new SpannableString(cs);
            cs = ss;
            SuggestionSpan[] toRemove = ss.getSpans(0, cs.length(), SuggestionSpan.class);
            for (SuggestionSpan span : toRemove) ss.removeSpan(span);
        }
        return cs;
    }

    private void replaceRange(int selStart, int selEnd, CharSequence clip) {
        getText().replace(selStart, selEnd, clip);
    }

    private void deleteRange(int selStart, int selEnd) {
        getText().delete(selStart, selEnd);
    }

    private long insertWithSpacing( int selStart, int selEnd, CharSequence clip) {

        // An empty clip skips all spacing and returns the range unchanged.
        if (clip.length() > 0) {

            TransformationMethod transMethod = getTransformationMethod();
            CharSequence originalText = (transMethod == null ? getText() : transMethod.getTransformation(getText(), this));
            // Start edge: a space before the range followed by a clip that starts with a space
            // loses the space before. Two non-space, non-newline characters get one space inserted
            // at selStart. Both ends then shift by the length change, e.g. a deletion moves 5..8
            // to 4..7 and an insertion moves it to 6..9.
            if (selStart > 0) {
                int offset = selStart - 1;
                char charBefore = originalText.charAt(offset);
                char charAfter = clip.charAt(0);

                if (Character.isSpaceChar(charBefore) && Character.isSpaceChar(charAfter)) {
                    int oldLength = getText().length();

                    deleteRange(offset, selStart);
                    int newLength = getText().length();

                    selStart += (newLength - oldLength);
                    selEnd += (newLength - oldLength);
                } else if (!Character.isSpaceChar(charBefore) && charBefore != '\n' && !Character.isSpaceChar(charAfter) && charAfter != '\n') {
                    int oldLength = getText().length();

                    replaceRange( selStart, selStart, " ");
                    int newLength = getText().length();

                    selStart += (newLength - oldLength);
                    selEnd += (newLength - oldLength);
                }
            }

            // End edge: the clip's last character is tested against the character at selEnd by the
            // same rules. These edits lie at or after selEnd, so the returned range does not move.
            if (selEnd < getText().length()) {
                char charBefore = clip.charAt(clip.length() - 1);
                char charAfter = originalText.charAt(selEnd);

                if (Character.isSpaceChar(charBefore) && Character.isSpaceChar(charAfter)) {
                    deleteRange(selEnd, selEnd + 1);
                } else if (!Character.isSpaceChar(charBefore) && charBefore != '\n' && !Character.isSpaceChar(charAfter) && charAfter != '\n') {
                    replaceRange( selEnd, selEnd, " ");
                }
            }

        }
        // Packs selStart into the high 32 bits and selEnd into the low 32, e.g. 4 and 7 become (4
        // << 32) | 7; pasteClip unpacks them with >>> 32 and a low 32-bit mask.
        long newPos = (((long) selStart) << 32) | ((long) selEnd);
        return newPos;
    }
    
    /**
     * The first item that coerces to text replaces the adjusted range, with the cursor first put
     * at its end. Each later item is inserted at the selection end after a newline. Items that
     * coerce to null are skipped and do not use up the first-item slot.
     */
    private void pasteClip(int min, int max, ClipData clip) {
        if (clip != null) {
            boolean firstItemFlag = true;
            for (int itemIndex = 0; itemIndex < clip.getItemCount(); itemIndex++) {
                CharSequence paste = clip.getItemAt(itemIndex).coerceToText(context);
                if (paste != null) {
                    if (firstItemFlag) {
                        long newPos = insertWithSpacing( min, max, paste);
                        min = (int) (newPos >>> 32);
                        max = (int) (newPos & 0xFFFFFFFFL);
                        Selection.setSelection(getText(), max);
                        getText().replace(min, max, paste);

                        firstItemFlag = false;
                    } else {
                        getText().insert(getSelectionEnd(), "\n");
                        getText().insert(getSelectionEnd(), paste);
                    }
                }
            }
        }
    }

    /**
     * Returns only the first item's plain text, or an empty string for a null clip, an empty clip
     * or an item without text, so the notification calls never receive null.
     */
    private static String getClipText(ClipData cd) {
        String value = "";
        if (cd != null && cd.getItemCount() > 0) {
            ClipData.Item item = cd.getItemAt(0);
            if (item != null) {
                CharSequence text = item.getText();
                if (text != null) {
                    value = text.toString();
                }
            }
        }
        return value;
    }
	
	/**
	 * With the incognito switch on, the extra flag bit is ORed into every value, so no caller can
	 * clear it.
	 */
	@Override
	public void setImeOptions(int imeOptions) {
		if (PortingUtil.useIncognitoIme()) {
			imeOptions = imeOptions | 0x1000000;
		}
		super.setImeOptions(imeOptions);
	}
	
	@Override
	public void setPrivateImeOptions(String type) {
		if (PortingUtil.useIncognitoIme()) {
			type = privateImeOptionsValue;
		}
		super.setPrivateImeOptions(type);
	}

    /**
     * Both ids are read only after DisplayUtils.hasExtendedTextActions() has returned true; the
     * annotations mark shareText as needing M and textAssist as needing O.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private int getShareTextId() {
        return android.R.id.shareText;
    }

    @TargetApi(Build.VERSION_CODES.O)
    private int getTextAssistId() { return android.R.id.textAssist;  }
}
