/*
 * Connects a soft keyboard to the document editor by running the framework's InputConnection logic
 * on the Editable supplied by ImeInputProc. Deletions that reach past the local buffer pass the
 * leftover count to EvInterface.ICharInsert, so the engine removes the rest. Batch-edit depth is
 * kept in caretState.offset, and each endBatchEdit asks keyHandler to update the caret. While
 * m_bLock is set, composing and commit calls return true and change nothing; otherwise they clear
 * the provider's composing and clear-pending flags before the base class applies the text.
 */
package com.privenex.office.docview.ime;

import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.method.KeyListener;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;

import com.privenex.base.DebugGuards;
import com.privenex.office.util.OfficeUtil;
import com.privenex.office.evengine.EvInterface;

public final class EditorInputConnection extends BaseInputConnection {
	private final ImeInputProc procProvider;
	private final View view;
	/**
	 * While true, setComposingText and commitText report success without touching the buffer or
	 * the provider's flags.
	 */
	boolean m_bLock = false;

	public EditorInputConnection(View targetView, ImeInputProc provider) {
		// Passing true makes BaseInputConnection a full editor, so its edits act on the Editable
		// returned by getEditable.
		super(targetView, true);
		view = targetView;
		procProvider = provider;
	}

	@Override
	public final Editable getEditable() {
		if(procProvider != null) {
			return procProvider.getEditable();
		}
		return null;
	}
	
	@Override
	public final boolean performEditorAction(int actionCode) {
		return super.performEditorAction(actionCode);
	}

	@Override
	public final boolean reportFullscreenMode(boolean enabled) {
		return super.reportFullscreenMode(enabled);
	}

	@Override
	public final boolean setComposingRegion(int start, int end) {
		DebugGuards.guardReset();
		new StringBuilder("setComposingRegion ").append(start).append(" / ").append(end);
		DebugGuards.guardLoad();
		
		CharSequence prevText = null;
		Editable content = getEditable();
		if (content != null) {
			int a = start;
			int b = end;
			
			// Orders and clamps the range before slicing, so (7, 3) on five characters becomes [3,
			// 5); super still gets the raw arguments.
			if (a > b) {
				int tmp = a;
				a = b;
				b = tmp;
			}

			int contentLength = content.length();
			if (a < 0)
				a = 0;
			if (b < 0)
				b = 0;
			if (a > contentLength)
				a = contentLength;
			if (b > contentLength)
				b = contentLength;

			prevText = content.subSequence(a, b);
			new StringBuilder("setPrevText ").append(prevText);
			DebugGuards.guardRefresh();
			
			new StringBuilder("setPrevText : ").append(prevText);
			DebugGuards.guardRefresh();
			if (procProvider.composingHandler != null) {
				procProvider.composingHandler.setPrevText(prevText);
			}
			
		}
		
		return super.setComposingRegion(start, end);
	}

	@Override
	public final boolean deleteSurroundingText(final int left, final int right) {
		DebugGuards.guardReset();
		new StringBuilder("deleteSurroundingText ").append(left).append(" / ").append(right);
		DebugGuards.guardLoad();
		
		beginBatchEdit();
		Editable content = getEditable();
		if (content == null)
			return false;

		int a = Selection.getSelectionStart(content);
		int b = Selection.getSelectionEnd(content);
		if (a > b) {
			int tmp = a;
			a = b;
			b = tmp;
		}
		
		int ca = getComposingSpanStart(content);
		int cb = getComposingSpanEnd(content);
		if (cb < ca) {
			int tmp = ca;
			ca = cb;
			cb = tmp;
		}
		
		// Widens the working range to cover the composing span, so composing text counts as part
		// of the cursor region.
		if (ca != -1 && cb != -1) {
			if (ca < a) 
				a = ca;
			if (cb > b) 
				b = cb;
		}
		
		String composingText = "";

		// With nothing to delete on the right, any composing text is committed first so the left
		// deletion works on plain text.
		if (right == 0 && ca != -1 && cb != -1) {
			composingText = content.subSequence(ca, cb).toString();
			commitText(composingText, 1);
		}
		
		int rightBound = 0;
		int temp = 0;
		
		if (left > 0) {
			final EvInterface ei = EvInterface.getInterface();

			if (content.length() > 0) { 
				// unclamped start; a negative value means the deletion reaches past the local content
				int rawStart = a - left;
				int start = rawStart;
				if (start < 0) {
					start = 0;
				}
				// With composing text the delete runs to b and takes that text too; otherwise only
				// [start, a) goes, and temp records how far b shifts left.
				if (composingText.length() > 0) {
					content.delete(start, b);
				} else {
					content.delete(start, a);
					temp = a - start;
				}
				
				// For example a = 2 and left = 5 gives rawStart = -3: [0, 2) is deleted locally
				// and 3 goes to the engine.
				if (rawStart < 0) {
					ei.ICharInsert(2 , 8, Math.abs(rawStart), 0);
				}
				if (composingText.length() > 0) {
					new StringBuilder("length = ").append(composingText.length()).append(" text = ").append(composingText);
					DebugGuards.guardRefresh();

					// Puts the composing text removed by the delete back as composing text.
					setComposingText(composingText, 1); 
				}
				
			} else {
				// With an empty local buffer the whole left count goes to the engine.
				ei.ICharInsert(2 , 8, left, 0);
			}

		}
		
		if (right > 0) {
			final EvInterface ei = EvInterface.getInterface();

			if (content.length() > 0) {
				int rightIdx = b;
				// Shifts b left by the characters already removed, then clamps; e.g. b = 4, temp =
				// 1, right = 3, length 5 deletes [3, 5) and sends 1 to the engine.
				rightIdx -= temp;
				rightBound = rightIdx + right;

				if (rightBound > content.length()) {
					temp = rightBound - content.length();
					rightBound = content.length();
				} else {
					temp = 0;
				}

				content.delete(rightIdx, rightBound);

				if (temp > 0) {
					ei.ICharInsert(2, 46, temp, 0);
				}
			} else {
				ei.ICharInsert(2, 46, right, 0);
			}

		}
		
		endBatchEdit();
		
		return true;
	}

	@Override
	public final boolean beginBatchEdit() {
		// Each begin raises the depth by one and each end lowers it, so nested batches balance.
		if (procProvider.caretState != null) {
			procProvider.caretState.offset++;
			new StringBuilder("beginBatchEdit ").append(procProvider.caretState.offset);
			DebugGuards.guardRefresh();
			
		}
		return true;
	}

	@Override
	public final boolean endBatchEdit() {
		if (procProvider.caretState != null) {
			procProvider.caretState.offset--;
			new StringBuilder("endBatchEdit ").append(procProvider.caretState.offset);
			DebugGuards.guardRefresh();
			
		}
		
		// Runs on every endBatchEdit, nested or not.
		if (procProvider.keyHandler != null) {
			procProvider.keyHandler.updateCaretPos(false, false);
		}

		return true;
	}
	
	@Override
	public final ExtractedText getExtractedText(final ExtractedTextRequest req, int flags) {
		DebugGuards.guardReset();
		DebugGuards.guardLoad();
		
		if (view != null) {
			ExtractedText t = new ExtractedText();

			// Defaults describe empty text with the caret at 0; partial offsets of -1 mark a full,
			// not partial, extract.
			t.flags = 0;
			t.partialStartOffset = -1;
			t.partialEndOffset = -1;
			t.startOffset = 0;
			t.text = "";
			t.selectionStart = 0;
			t.selectionEnd = 0;

			Editable content = procProvider.getEditable();
			String text = content.toString();

			// Text and selection are filled in only for a non-empty buffer.
			if (text.length() != 0) {
				t.text = text;
				t.selectionStart = Selection.getSelectionStart(content);
				t.selectionEnd = Selection.getSelectionEnd(content);
			}

			new StringBuilder("getExtractedText length = ").append(text.length()).append(" text = ").append(text);
			DebugGuards.guardRefresh();

			return t;
		}

		return null;
	}

	@Override
	public final boolean setSelection(int start, int end) {
		DebugGuards.guardReset();
		new StringBuilder("setSelection ").append(start).append(", ").append(end);
		DebugGuards.guardRefresh();
		
		// Negative positions are acknowledged with true but ignored.
		if (start < 0 || end < 0) {
			return true;
		}
		return super.setSelection(start, end);
	}

	@Override
	public final int getCursorCapsMode(int reqModes) {
		DebugGuards.guardReset();
		DebugGuards.guardRefresh();
		
		int retValue = 0;

		if ((reqModes & TextUtils.CAP_MODE_CHARACTERS) != 0) {
			retValue = TextUtils.CAP_MODE_CHARACTERS;
			DebugGuards.guardRefresh();
		}

		// Word and sentence requests are both answered by the engine's sentence check and yield
		// CAP_MODE_WORDS; e.g. CAP_MODE_SENTENCES with a result of 1 returns CAP_MODE_WORDS.
		if ((reqModes & (TextUtils.CAP_MODE_WORDS | TextUtils.CAP_MODE_SENTENCES)) == 0) {
			DebugGuards.guardRefresh();
			
			return retValue;
		}

		EvInterface ei = EvInterface.getInterface();

		new StringBuilder("getCursorCapsMode ").append(ei.IsStartOfSentence_Editor());
		DebugGuards.guardRefresh();
		
		if (ei.IsStartOfSentence_Editor() == 1) {
			retValue |= TextUtils.CAP_MODE_WORDS;
			DebugGuards.guardRefresh();
			
			return retValue;
		}
		
		DebugGuards.guardRefresh();
		
		return retValue;
	}

	@Override
	public final boolean finishComposingText() {
		DebugGuards.guardRefresh();
		
		boolean retValue = super.finishComposingText();
		DebugGuards.guardReset();
		DebugGuards.guardRefresh();
		// composingHandler is told only after the base class has dropped the composing span.
		if (procProvider.composingHandler != null) {
			procProvider.composingHandler.finishComposing();
		}
		
		return retValue;
	}

	@Override
	public final boolean commitCompletion(CompletionInfo text) {
		DebugGuards.guardRefresh();
		
		// Completions are always declined.
		return false;
	}

	@Override
	public final CharSequence getTextBeforeCursor(int n, int flags) {
		DebugGuards.guardReset();
		DebugGuards.guardLoad();
		
		return super.getTextBeforeCursor(n, flags);
	}

	@Override
	public final CharSequence getTextAfterCursor(int n, int flags) {
		DebugGuards.guardReset();
		DebugGuards.guardLoad();
		
		return super.getTextAfterCursor(n, flags);
	}

	/**
	 * Returns the composing span's length or, with no span, the selection's; a selection of 5 to 2
	 * gives 3.
	 */
	private int getComposingLength() {
		Editable content = getEditable();
		final int composingStart;
		int a, b;
		
		if (content == null)
			return 0;

		composingStart = getComposingSpanStart(content);
		a = composingStart;
		b = getComposingSpanEnd(content);
		new StringBuilder("Composing span: ").append(a).append(" to ").append(b);
		DebugGuards.guardRefresh();
		
		if (b < a) {
			int tmp = a;
			
			a = b;
			b = tmp;
		}
		
		if (a == -1 || b == -1) {
			// If no composing text, measure the current selection.
			a = Selection.getSelectionStart(content);
			b = Selection.getSelectionEnd(content);
			
			if (a < 0)
				a = 0;
			if (b < 0)
				b = 0;
			
			if (b < a) {
				int tmp = a;
				
				a = b;
				b = tmp;
			}
		}
		
		return b - a;	
	}
	
	@Override
	public final boolean setComposingText(CharSequence text, int cursorPosition) {
		if (m_bLock) {
			return true;
		}
		
		DebugGuards.guardReset();
		
		String t = procProvider.getEditable().toString();
		
		new StringBuilder("setComposingText newCursorPosition ").append(cursorPosition).append(" text: ")
				.append(OfficeUtil.formatForLog(text.toString())).append(" content: ").append(t);
		DebugGuards.guardLoad();
		
		final int nlen = getComposingLength();
		
		DebugGuards.guardReset();
		new StringBuilder("setComposingText : ").append(text).append(" nlen : ").append(nlen);
		DebugGuards.guardRefresh();
		
		// Both flags are cleared before the base class replaces the composing region.
		procProvider.setComposing(false);
		procProvider.setClearPending(false);
		
		return super.setComposingText(text, cursorPosition);
	}
	
	@Override
	public final boolean commitText(CharSequence text, int newCursorPosition) {
		if (m_bLock) {
			return true;
		}

		DebugGuards.guardReset();
		
		String t = procProvider.getEditable().toString();
		
		new StringBuilder("commitText newCursorPosition ").append(newCursorPosition).append(" text: ")
				.append(OfficeUtil.formatForLog(text.toString())).append(" content: ").append(t);
		DebugGuards.guardLoad();
		
		final int nlen = getComposingLength();
		DebugGuards.guardReset();
		new StringBuilder("commitText : ").append(text).append(" nlen : ").append(nlen);
		DebugGuards.guardRefresh();
			
		procProvider.setComposing(false);
		procProvider.setClearPending(false);
		
		return super.commitText(text, newCursorPosition);
	}
	
	
	@Override
	public final boolean clearMetaKeyStates(int states) {
		Editable content = getEditable();
		if (content == null)
			return false;

		KeyListener kl = procProvider.getKeyListener();
		if (kl != null) {
			// A listener that lacks clearMetaKeyState throws AbstractMethodError, which is ignored
			// so the call still reports success.
			try {
				kl.clearMetaKeyState(view, content, states);
			} catch (AbstractMethodError e) {
				// Ignore
			}
		}

		return true;
	}

	@Override
	public final boolean performContextMenuAction(int id) {
		// Context menu actions are acknowledged without doing anything.
		DebugGuards.guardRefresh();
		
		return true;
	}
}
