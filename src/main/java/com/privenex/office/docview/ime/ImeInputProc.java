/*
 * Bridges an Android input method and the document engine through a private Editable buffer that
 * mirrors the text around the engine caret. Key events pass first through a TextKeyListener acting
 * on that buffer, and keys it does not take go to keyHandler or docProc. A ComposingWatcher
 * attached as a span on the buffer turns text changes and background-color spans into
 * ISetCompBackColor calls on the engine interface, and it notifies the gesture processor.
 * clearEditable empties the buffer, picks capitalization from the character before the caret, and
 * refills the buffer through syncEditable. It raises the updating flag first so the resulting text
 * changes are not treated as user input.
 */
package com.privenex.office.docview.ime;

import static com.privenex.base.DebugGuards.guardLoad;
import static com.privenex.base.DebugGuards.guardRefresh;
import static com.privenex.base.DebugGuards.guardReset;

import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.SpanWatcher;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.text.method.TextKeyListener;
import android.text.method.TextKeyListener.Capitalize;
import android.text.style.BackgroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.privenex.base.DebugGuards;
import com.privenex.share.EngineHelper;
import com.privenex.office.editcontrol.EventLogger;
import com.privenex.office.docview.gesture.DocViewProcessor;
import com.privenex.office.docview.gesture.HasGestureProc;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.util.OfficeUtil;
import com.privenex.porting.PortingUtil;
import com.privenex.sdk.SdkManager;

public final class ImeInputProc implements KeyInputListener, E.EV_DOCTYPE, E.EV_GUI_EVENT, E.EV_STATUS {

    /**
     * Set from outside. When it is null, key events the buffer does not take are swallowed, and
     * the gesture processor is not told about composition changes.
     */
    public DocViewProcessor docProc = null;

    /**
     * Must implement HasGestureProc whenever docProc is set, because onTextChanged casts it.
     */
    public View view;

    /**
     * Fetched lazily from EvInterface.getInterface() by the first method that needs it.
     */
    private EvInterface evInterface = null;

    private final String tag = "InputIMEProc";

	/**
	 * 입력 버퍼 역할을 하기 위해 Editable 객체를 선언해서 사용한다.
	 */
	protected Editable editable = null;
	
	protected EditorInputConnection connection = null;
	
	protected KeyListener keyListener = null;
	
	protected boolean enabled = true;
	
	/**
	 * Raised just before the class rewrites the buffer itself. The next onTextChanged sees it,
	 * skips user-input handling and lowers it again.
	 */
	protected boolean updating = false;

	/**
	 * True from a key-down until a key-up that the key listener does not consume.
	 */
	public boolean composing = false;
	
	/**
	 * Set by Enter and by up/down arrow key-downs. It is honoured by clearing the buffer on the
	 * matching key-up, or in onTextChanged while composing.
	 */
	protected boolean clearPending = false;
	
	/**
	 * Receives key events the buffer does not consume, and takes precedence over
	 * docProc.handleKeyEvent.
	 */
	public KeyInputProc keyHandler = null;

	/** Takes the text the input method composes: the editing gesture processor. */
	public interface ComposingHandler {
		void setPrevText(CharSequence text);

		boolean finishComposing();
	}

	public ComposingHandler composingHandler = null;
    
    /**
     * spanRemoved and the two offsets below hand a removed background span from onSpanRemoved to
     * the next beforeTextChanged, which consumes the flag and resets it.
     */
    protected boolean spanRemoved = false;
    /**
     * Set when a one-character span at the very start is deleted with the caret at 0. It is
     * cleared once a later change finds the caret past 0.
     */
    protected boolean deleteAtStart = false;
    protected int removedSpanStart;
    protected int removedSpanEnd;
    protected ComposingWatcher spanWatcher;

    /**
     * Created with the first input connection; until then getCaretOffset reports 0.
     */
    CaretState caretState;

	
	/**
	 * Starts with an empty buffer, the caret at 0 and sentence capitalization, then attaches the
	 * watcher and listener spans so later edits are observed.
	 */
	public ImeInputProc(View view) {
		this.view = view;

		if (this.editable == null) {
			this.editable = Editable.Factory.getInstance().newEditable("");
			Selection.setSelection(editable, 0);
		}
		this.keyListener = TextKeyListener.getInstance(false, Capitalize.SENTENCES);
        refreshSpans();
	}

    /**
     * Leaves exactly one ComposingWatcher span over the whole buffer, removing earlier ones first
     * so callbacks are not delivered twice, and re-attaches the current key listener.
     * Inclusive-inclusive spans grow with text typed at either edge, so even a 0..0 span on an
     * empty buffer covers what is later inserted.
     */
    private void refreshSpans() {
        // inclusive span with priority 100
        int options = Spannable.SPAN_INCLUSIVE_INCLUSIVE |
                (100 << Spannable.SPAN_PRIORITY_SHIFT);
        int length = editable.length();

        if (editable instanceof Spannable) {
            Spannable sp = (Spannable)this.editable;
            ComposingWatcher[] watchers = sp.getSpans(0, sp.length(), ComposingWatcher.class);
            for (ComposingWatcher watcher : watchers) {
                sp.removeSpan(watcher);
            }
            // Created once and reused, so the same watcher instance survives every refresh.
            if (spanWatcher == null) {
                spanWatcher = new ComposingWatcher();
            }
            sp.setSpan(spanWatcher, 0, length, options);
            // The listener is put on the buffer as a span too, so it receives the buffer's span
            // callbacks.
            if (keyListener != null)
                sp.setSpan(keyListener, 0, length,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
    }

    /**
     * key input에 따라서 textwatcher의 콜백에서 설정된 span을 처리한다.
     */
    class ComposingWatcher implements SpanWatcher, TextWatcher {
        private ComposingWatcher() {
        }

        /**
         * Runs before each buffer edit. From the caret end, the shape of the edit and any span
         * removal just recorded, it tells the engine to reset composition coloring, with the
         * computed mode as the last argument.
         */
        @Override
        public void beforeTextChanged(CharSequence seq, int start, int count, int after) {
            if (evInterface == null) {
                evInterface = EvInterface.getInterface();
            }
            int sel = Selection.getSelectionEnd(seq);
            if (spanRemoved) {
                // bspan이 제거되면 composition에서도 표시를 없앤다.
                // 제거될 bspan의 start와 end를 넘겨줌.
                spanRemoved = false;
                // mode keeps removedSpanEnd - 1 only when the caret is at 0 and the span ended at
                // or before index 1; otherwise it becomes -1. For example, span 0..1 removed with
                // the caret at 0 gives mode 0, while span 0..3 gives 2, which is forced to -1.
                int mode = removedSpanEnd - 1;
                if (sel > 0 || mode > 0) {
                    mode = -1;
                }
                // A deletion (count > after) of that one-character span at the start is
                // remembered, so the next edit with the caret past 0 can reset the coloring.
                if (sel == 0 && mode == 0 && count > after) {
                    deleteAtStart = true;
                }
                evInterface.ISetCompBackColor(removedSpanStart, removedSpanEnd, 0, 0,
                        -1, -1, 0, 0, mode);
            } else {
                // First edit after such a start deletion, once the caret has moved past 0.
                if (sel > 0 && deleteAtStart) {
                    deleteAtStart = false;
                    evInterface.ISetCompBackColor(0, 0, 0, 0,
                            -1, -1, 0, 0, -1);
                } else {
                    if (!deleteAtStart) {
                        // A one-character replacement at index 0 is sent with mode 0 when the
                        // caret is at 0 and with -1 when it is at 1. Other edits send nothing
                        // here.
                        if (sel == 0 && start == 0 && count == 1 && after == 1) {
                            evInterface.ISetCompBackColor(0, 0, 0, 0,
                                    -1, -1, 0, 0, 0);
                        } else if (sel == 1 && start == 0 && count == 1 && after == 1) {
                            evInterface.ISetCompBackColor(0, 0, 0, 0,
                                    -1, -1, 0, 0, -1);
                        }
                    }
                }
            }
        }

        /**
         * Forwards the background-color spans the input method left in the buffer to the engine
         * and recomputes enabled from the composing span. For user edits it also notifies the
         * gesture processor and may clear the buffer.
         */
        @Override
        public void onTextChanged(CharSequence seq, int start, int before, int count) {
            guardReset();
            // Any visible action popup is dismissed as soon as the text changes.
            if(docProc != null
                && docProc.getActionHandler() != null
                && docProc.getActionHandler().isShowing()) {
                docProc.getActionHandler().dismiss();
            }

            new StringBuilder().append("onTextChanged start=").append(start)
                    .append(" before=").append(before).append(" after=").append(count)
                    .append(": ").append(OfficeUtil.toHexString(seq.toString()));
            DebugGuards.guardLoad();
            if (seq instanceof Spannable) {
                Spannable sp = (Spannable) seq;
                BackgroundColorSpan[] bspans = sp.getSpans(0, sp.length(),
                        BackgroundColorSpan.class);

                // Span offsets and colors are copied into parallel arrays before the engine call.
                int[] starts = new int[bspans.length];
                int[] ends = new int[bspans.length];
                int[] colors = new int[bspans.length];
                for (int i = 0; i < bspans.length; i++) {
                    starts[i] = sp.getSpanStart(bspans[i]);
                    ends[i] = sp.getSpanEnd(bspans[i]);
                    colors[i] = bspans[i].getBackgroundColor();
                    new StringBuilder().append("add bspan start=").append(starts[i])
                            .append(" end=").append(ends[i]).append(" color=")
                            .append(bspans[i].getBackgroundColor());
                    DebugGuards.guardRefresh();
                }

                int sel = Selection.getSelectionEnd(sp);
                if (evInterface == null) {
                    evInterface = EvInterface.getInterface();
                }
                // Exactly two spans are sent with offsets relative to the change start. One span
                // is sent with absolute offsets and toBgr(-1) as the unused second color. Zero
                // spans, or more than two, send nothing. For example, spans 3..5 and 5..7 with
                // start 3 are sent as 0..2 and 2..4.
                if (bspans.length == 2) {
                    evInterface.ISetCompBackColor(starts[0] - start, ends[0] - start,
                            starts[1] - start, ends[1] - start,
                            ImeInputProc.toBgr(colors[0]),
                            ImeInputProc.toBgr(colors[1]),
                            1, 0, sel);
                } else if (bspans.length == 1) {
                    evInterface.ISetCompBackColor(starts[0], ends[0],
                            0, 0,
                            ImeInputProc.toBgr(colors[0]),
                            ImeInputProc.toBgr(-1),
                            1, 0, sel);
                }
            }

            // enabled follows whether the buffer still has a composing region, on every change
            // including internal ones.
            setEnabled(hasComposingSpan());
            if (!isUpdating()) {
                // The gesture processor sees only user edits, with the freshly computed enabled
                // flag.
                if (docProc != null) {
                    ((HasGestureProc)view).getGestureProc().onCompositionChanged(enabled, seq, start, before, count);
                }
                // The buffer is cleared when composition has ended or a pending clear is due while
                // composing, but only if it is empty or longer than 500 characters. clearEditable
                // raises updating before each of its own edits, so those edits are not handled
                // again as user input.
                if (!isEnabled() || (composing && isClearPending())) {
                    int allLength = ImeInputProc.this.getEditable().length();
                    if (allLength == 0 || allLength > 500) {
                        guardRefresh();
                        clearEditable();
                    }
                }
            } else {
                // An internal rewrite: its change is swallowed here and the flag is lowered.
                guardRefresh();
                setUpdating(false);
            }

        }


        @Override
        public void onSpanAdded(Spannable text, Object what, int start, int end) {
            new StringBuilder().append("onSpanAdded s=").append(start).append(" e=")
                    .append(end).append(" what=").append(what).append(": ")
                    .append(text);
            DebugGuards.guardRefresh();
        }

        @Override
        public void onSpanChanged(Spannable text, Object what, int s, int e,
                                  int st, int en) {
            new StringBuilder().append("onSpanChanged s=").append(s).append(" e=")
                    .append(e).append(" st=").append(st).append(" en=")
                    .append(en).append(" what=").append(what).append(": ")
                    .append(text);
            DebugGuards.guardRefresh();
        }

        /**
         * background span이 제거될 때 호출됨.
         * 제거될 span의 start와 end를 기록해 둔다.
         */
        @Override
        public void onSpanRemoved(Spannable text, Object what, int start, int end) {
            new StringBuilder().append("onSpanRemoved s=").append(start)
                    .append(" e=").append(end).append(" what=").append(what)
                    .append(": ").append(text);
            DebugGuards.guardRefresh();
            // Only background-color spans are recorded. A second removal before the next edit
            // overwrites the offsets.
            if (what instanceof BackgroundColorSpan) {
                new StringBuilder().append("remove bspan start=").append(start)
                        .append(" end=").append(end).append(" color=")
                        .append(((BackgroundColorSpan) what).getBackgroundColor());
                DebugGuards.guardLoad();
                spanRemoved = true;
                removedSpanStart = start;
                removedSpanEnd = end;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            return;
        }
    }

    public final KeyListener getKeyListener() {
        return this.keyListener;
    }

    /**
     * Editable에 변경이 가해지면 이에 대한 처리를 한다.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key-down starts a composing keystroke and cancels any pending clear; Enter and the
        // up/down arrows re-arm it below.
        this.setComposing(true);
        this.setClearPending(false);
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {

                // These keys request a clear on key-up and then still go through the key listener
                // path below.
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_DPAD_DOWN:
                case KeyEvent.KEYCODE_DPAD_UP:
                    setClearPending(true);
                    break;

                // Backspace edits the buffer only when there is text before the caret. At the
                // buffer start it is forwarded, so the document does the deleting. It is reported
                // as consumed unless a forwarded handler returns otherwise.
                case KeyEvent.KEYCODE_DEL:
                    int selEnd = Selection.getSelectionEnd(this.editable);
                    if (this.editable.length() > 0 && selEnd > 0) {
                        if (this.keyListener != null) {
                            guardRefresh();
                            if (this.keyListener.onKeyDown(this.view,
                                    this.editable, keyCode, event)) {
                                guardRefresh();
                                // The caret is re-synced after the buffer delete.
                                if (keyHandler != null) {
                                    keyHandler.updateCaretPos(true, true);
                                }
                                return true;
                            }
                        }
                    } else if (docProc != null) {
                        if (keyHandler != null) {
                            return keyHandler.onKeyDown(keyCode, event);
                        } else if (docProc instanceof DocViewProcessor) {
                            return docProc.handleKeyEvent(keyCode, event);
                        }
                    }
                    return true;
                default:
                    break;
            }
        }

        // Keys the listener consumes stay in the buffer. Left Alt and left Shift are also
        // forwarded so the document sees the modifier, and Enter is also forwarded when the
        // document type is 2.
        if (this.keyListener != null) {
            guardLoad();
            if (this.keyListener.onKeyDown(this.view, this.editable, keyCode, event)) {
                guardLoad();
                if (docProc != null) {
                    if (keyCode == KeyEvent.KEYCODE_ALT_LEFT || keyCode == KeyEvent.KEYCODE_SHIFT_LEFT) {
                        if(keyHandler != null) {
                            return keyHandler.onKeyDown(keyCode, event);
                        } else if (docProc instanceof DocViewProcessor) {
                            return docProc.handleKeyEvent(keyCode, event);
                        }
                    } else if(keyCode==KeyEvent.KEYCODE_ENTER) {
                        if(EngineHelper.getInstance().getDocumentType() == 2) {
                            if(keyHandler != null) {
                                return keyHandler.onKeyDown(keyCode, event);
                            } else if (docProc instanceof DocViewProcessor) {
                                return docProc.handleKeyEvent(keyCode, event);
                            }
                        }
                    }
                }
                return true;
            }
        }


        // Keys the listener does not take go to keyHandler first, then to docProc; with no docProc
        // they are swallowed.
        if(docProc!=null) {
            if(keyHandler != null) {
                return keyHandler.onKeyDown(keyCode, event);
            } else if (docProc instanceof DocViewProcessor) {
                return docProc.handleKeyEvent(keyCode, event);
            }
        }
        return true;
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {

        // Backspace release mirrors key-down: the listener handles it while the buffer has text,
        // and otherwise keyHandler gets it. Either way it is consumed, and composing stays set.
        if (event.getAction() == KeyEvent.ACTION_UP
                && keyCode == KeyEvent.KEYCODE_DEL) {
            if (this.editable.length() > 0) {
                if (this.keyListener != null) {
                    guardLoad();
                    if (this.keyListener.onKeyUp(this.view, this.editable, keyCode, event)) {
                        guardLoad();
                        return true;
                    }
                }
            } else if (keyHandler != null) {
                keyHandler.onKeyUp(keyCode, event);
            }
            return true;
        }


        // A release the listener consumes returns early, leaving composing and any pending clear
        // untouched until a later key-up it does not consume.
        if (this.keyListener != null) {
            guardRefresh();
            if (this.keyListener.onKeyUp(this.view, this.editable, keyCode, event)) {
                guardRefresh();
                if (docProc != null
                        && (keyCode == KeyEvent.KEYCODE_ALT_LEFT || keyCode == KeyEvent.KEYCODE_SHIFT_LEFT)) {
                    if(keyHandler != null) {
                        keyHandler.onKeyUp(keyCode, event);
                    }
                }
                return true;
            }
        }
        // The clear requested at key-down by Enter or an arrow key happens here, before composing
        // is reset.
        if (this.clearPending) {
            clearEditable();
        }

        this.setComposing(false);
        this.setClearPending(false);

        // The handler's result does not change the outcome; every key-up is reported as consumed.
        if(keyHandler != null ){
            if(keyHandler.onKeyUp(keyCode, event))
                return true;;
        }

        return true;
    }

    @Override
    public final InputConnection onCreateInputConnection(EditorInfo ecin) {
        // The connection and caret state are created once and reused by later calls.
        if (this.connection == null) {
            this.connection = new EditorInputConnection(view, this);
        }

        if (caretState == null) {
            caretState = new CaretState();
        }

        // Fixed option bits are OR'd into whatever the editor info already holds.
        ecin.imeOptions |= 0x52000001;

        // Secure input adds one more option bit and a private option string; otherwise any private
        // options are cleared.
        if (PortingUtil.isSecureInput()) {
            ecin.imeOptions |= 0x1000000;
            ecin.privateImeOptions = "nm";
        } else {
            ecin.privateImeOptions = null;
        }
        ecin.inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
                | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;

        // The extra input-type bits come from the SDK config payload, which must be an Integer.
        if (PortingUtil.hasInputFlags()) {
            ecin.inputType |= ((Integer) SdkManager.getInstance().config.objectProvider.getPayload()).intValue();
        }
        
        // The input method starts from the buffer's current selection.
        ecin.initialSelStart = Selection.getSelectionStart(this.editable);
        ecin.initialSelEnd = Selection.getSelectionEnd(this.editable);
        
        return this.connection;
    }

    public final void reset() {
        // The caret offset is zeroed before keyHandler recomputes the caret, so the update starts
        // from offset 0.
        resetCaretOffset();
        if (keyHandler != null) {
            keyHandler.updateCaretPos(true, true);
        }
    }

    public final boolean isClearPending() {
        return this.clearPending;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final boolean isUpdating() {
        return this.updating;
    }

    public final Editable getEditable() {
        return this.editable;
    }
    
    /**
     * Keeps the after-caret text up to its first TAB and drops one trailing LF. A TAB at index 0
     * of a longer string stops the scan without cutting, and a lone TAB yields an empty string.
     * For example, "ab\tcd" gives "ab", "\tab" stays "\tab", and "abc\n" gives "abc".
     */
    private static CharSequence normalizeText(CharSequence s) {
        DebugGuards.guardReset();
        new StringBuilder().append("getANormalizeString str : ").append(OfficeUtil.toHexString(s.toString()));
        DebugGuards.guardRefresh();
        String str2 = s.toString();
        int count = str2.length();
        if (count == 0) return "";

        int t = count-1;
        for (int i = 0; i <= t; i++){
            if (str2.codePointAt(i) == 9){ // ASCII Hex 0X0009 : TAB
                if(i == t)
                    str2 = str2.substring(0, i);
                else if(i > 0) {
                    if (str2.codePointAt(i-1) == 46 && i > 1) { // ASCII Hex 0X002E : '.'
                        str2 = str2.substring(0, i);
                    }
                    else {
                        str2 = str2.substring(0, i);
                    }
                }
                new StringBuilder().append("getANormalizeString t: ").append(t).append(" tstr2: ").append(OfficeUtil.toHexString(str2));
                DebugGuards.guardRefresh();
                break;
            }
        }
        if (str2.length() > 0) {
            if (str2.codePointAt(str2.length()-1) == 10) { // ASCII Hex 0X000A : LF
                str2 = str2.substring(0, str2.length()-1);
            }
        }
        return str2;
    }

    /**
     * 캐럿 앞 문자열에서 마지막 TAB 이후의 부분만 남긴다.
     */
    private static CharSequence normalizeBeforeText(CharSequence s) {
        DebugGuards.guardReset();
        new StringBuilder().append("getBNormalizeString str : ").append(OfficeUtil.toHexString(s.toString()));
        DebugGuards.guardRefresh();
        String str2 = s.toString();
        int count = str2.length();
        if (count == 0) return "";

        int t = count-1;
        // A TAB as the final character leaves nothing, which makes syncEditable empty the buffer.
        // For example, "ab\tcd" gives "cd", "ab\t" gives "", and text without a TAB is unchanged.
        for (int i = t; i >= 0; i--){
            if (str2.codePointAt(i) == 9){ // ASCII Hex 0X0009 : TAB
                if(i == t)
                    str2 = "";
                else
                    str2 = str2.substring(i + 1);
                new StringBuilder().append("getBNormalizeString t: ").append(t).append(" tstr2: ").append(OfficeUtil.toHexString(str2));
                DebugGuards.guardRefresh();
                break;
            }
        }
        return str2;
    }
    
    public final void setComposing(boolean isComposing) {
        guardRefresh();
        this.composing = isComposing;
    }
    
    public final void setClearPending(boolean isClearPending) {
        guardRefresh();
        this.clearPending = isClearPending;
    }
	
    
    public final void setEnabled(boolean isEnabled) {
        guardRefresh();
        this.enabled = isEnabled;
    }

    public final int getCaretOffset() {
        return (caretState != null) ? caretState.offset : 0;
    }
    private void resetCaretOffset() {
        if (caretState != null) {
            caretState.offset = 0;
        }
    }

	public final void setUpdating(boolean isUpdating) {
        guardRefresh();
        this.updating = isUpdating;
    }
	
	/**
	 * Rebuilds the buffer from up to 100 characters on each side of the engine caret, normalized
	 * so only the TAB-delimited segment around the caret remains. The buffer caret goes at the
	 * boundary between the two parts.
	 */
	private void syncEditable() {

		if (evInterface == null)
    		evInterface = EvInterface.getInterface();
			 
		String strBeforeCaret = evInterface.IGetCaretBeforeString(100);  // : Get line strings including caret postion(before caret)
		String strAfterCaret  = evInterface.IGetCaretAfterString(100);  // : Get line strings including caret postion(after caret)
		 
		String text = "";
		int pos = -1;
		
		if  (strBeforeCaret != null && strBeforeCaret.length() > 0)
		{

            guardRefresh();
            String strBeforeCaretNormalized = normalizeBeforeText(strBeforeCaret).toString();
            guardRefresh();
            text = strBeforeCaretNormalized;
            strBeforeCaret = strBeforeCaretNormalized;
		}

		if  (strAfterCaret != null && strAfterCaret.length() > 0)
		{

            guardRefresh();

            String strBeforeCaretNormalized = normalizeText(strAfterCaret).toString();
            guardRefresh();
            text += strBeforeCaretNormalized;

		}		
			
		// Raised before the replace so onTextChanged treats the rewrite as internal, and lowered
		// again at the end in case no change event consumed it.
		setUpdating(true);

        // The buffer is filled only when some text precedes the caret; with nothing before it, the
        // buffer is emptied even if text follows. For example, "hello" before and " world" after
        // give a buffer of "hello world" with pos 5.
        if (text.length() > 0 && strBeforeCaret != null && strBeforeCaret.length() > 0) {
            editable.replace(0, editable.length(), text);
            pos = strBeforeCaret.length();
			EV.BWP_OP_INFO BWPOpInfo = EvInterface.getInterface().IGetBWPOpInfo_Editor();
			int pressedKey = -1;
			// When either engine status bit is set, the caret is collapsed at pos; the first bit
			// is checked first.
			if((BWPOpInfo.nStatusOP & 0x4000000) == 0x4000000) {
				pressedKey = 0x4000000;
			} else if((BWPOpInfo.nStatusOP & 0x8000000) == 0x8000000) {
				pressedKey = 0x8000000;
			}
			if (pressedKey == 0x4000000
					|| pressedKey == 0x8000000) {

				Selection.setSelection(editable,
						strBeforeCaret == null ? 0 : pos);

            } else {
                // Otherwise the last logged text is selected as ending at the caret, with the
                // start clamped at 0. For example, pos 5 with last text "lo" selects 3..5, and a
                // 7-character last text selects 0..5.
                try {
                    String lastText = EventLogger.getInstance().getLastText();
                    if (lastText != null) {
                        if (lastText.length() > 0) {
                            int start = pos - lastText.length();
                            if (start < 0) {
                                start = 0;
                            }
                            Selection.setSelection(editable, start, pos);
                        } else {
							Selection.setSelection(editable, pos);
						}
					} else {
						Selection.setSelection(editable, pos);
					}
				} catch (IndexOutOfBoundsException e) {
					editable.clear();
					Selection.setSelection(editable, 0);
				}
			}

		} else {
			editable.clear();
			Selection.setSelection(editable, 0);
		}
		
		// docProc is told the final buffer caret whichever branch ran.
		if (docProc != null) {
			docProc.onKeyMode(Selection.getSelectionEnd(this.editable));
		}
		
        setUpdating(false);
    }
    
    /**
     * FUNCTION : public method / number of parameter : 0 
     * Clear text(this.editable)
     */
    public final void clearEditable() {
        
        guardReset();
        guardRefresh();
        
        if (evInterface == null)
            evInterface = EvInterface.getInterface();
        
        String strLeft = "";
        
        
        // Only the last character before the engine caret matters. After a newline, or with
        // nothing before the caret, the new listener capitalizes sentences; otherwise it does not.
        strLeft = evInterface.IGetCaretBeforeString(2);
        
        // Raised before the clear so the resulting change is not handled as user input.
        setUpdating(true);
        TextKeyListener.clear(this.editable); // : clear~~~
        
        if(strLeft != null && strLeft.length() > 0)
        {
            char c = strLeft.charAt(strLeft.length()-1); // return char
        
            if(c != '\n')
            {
                this.keyListener = TextKeyListener.getInstance(false, Capitalize.NONE);
            }
            else
            {
                this.keyListener = TextKeyListener.getInstance(false, Capitalize.SENTENCES);
            }
        }
        else
        {
            this.keyListener = TextKeyListener.getInstance(false, Capitalize.SENTENCES);
        }
        
        // Spans are re-attached after the listener swap so the new listener sits on the buffer,
        // then the buffer is refilled from the engine.
        refreshSpans();
        
        syncEditable();
        
        new StringBuilder().append("clearEditalbe selection= ").append(Selection.getSelectionEnd(this.editable)).append(" content= ").append(this.editable).append(" hexa= ").append(OfficeUtil.toHexString(this.editable.toString()));
        DebugGuards.guardRefresh();
	}

    public final boolean hasComposingSpan() {
        // A non-negative end from EditorInputConnection.getComposingSpanEnd means a composing
        // region exists, and this drives enabled.
        return EditorInputConnection
                .getComposingSpanEnd(this.editable) >= 0;
    }
    
    public final void setConnectionFlag(boolean b) {
        // Does nothing until an input connection has been created.
        if ( connection != null ) {
            connection.m_bLock = b;
        }
    }
	
	/**
	 * Holder for the caret offset that getCaretOffset reads and reset zeroes.
	 */
	final class CaretState {
		int offset;
	}

    // swaps the red and blue channels (RGB <-> BGR)
    static int toBgr(int i) {
        // The top byte is masked off, so alpha is dropped: toBgr(0xFF123456) gives 0x00563412 and
        // toBgr(-1) gives 0x00FFFFFF.
        return (0xff00 & i) | ((0xff & i) << 16)
                | ((0xff0000 & i) >> 16);
    }
}
