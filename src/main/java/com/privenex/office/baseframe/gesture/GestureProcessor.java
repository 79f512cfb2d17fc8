package com.privenex.office.baseframe.gesture;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;

import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.docview.gesture.DocViewEventListener;
import com.privenex.office.docview.gesture.RenderingProcessor;
import com.privenex.office.docview.handle.DocViewModel;
import com.privenex.office.docview.ime.ImeInputProc;
import com.privenex.office.docview.ime.KeyInputProc;
import com.privenex.office.docview.popup.DocPopup;
import com.privenex.office.docview.view.DocSurfaceView;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.util.ImeUtils;

/**
 * Gesture processor of an editing frame: the document view's gestures, the editing state
 * that the key handlers ask about (it is their {@link DocViewEventListener}), and the text
 * that the input method composes into the document.
 */
public class GestureProcessor extends RenderingProcessor implements DocViewEventListener, ImeInputProc.ComposingHandler {

	/** The frame's view and the frame that the processor's events go to. */
	public final class ViewController {
		public final View getView() {
			return mDocView;
		}

		public final int sendAction(int eventType, int param1, int param2, int param3, int param4, Object extra) {
			// The result is the frame's own onEvent result, passed back unchanged.
			return frame.onEvent(eventType, param1, param2, param3, param4, extra);
		}
	}

	/** The frame this processor works for (the subclasses know it under these names). */
	protected final DocumentBaseFragment frame, fragment, baseFragment, baseFrame, documentFrame, document;
	protected final ViewController viewController = new ViewController();

	protected boolean scaleEnabled = true;
	protected boolean ignoreActiveTouch = false;

	/** A format was copied (Ctrl+Shift+C) and waits to be pasted. */
	private boolean formatPending = false;

	/**
	 * Composition state: null prevText counts as length 0, and commitComposition resets it to "".
	 */
	private CharSequence prevText = null;
	private boolean prevComposing = false;
	private boolean hardCommit = false;
	private int prevSelection = 0;

	/** The key handler of the view in edit mode, made by {@link #createInputHandler}. */
	protected KeyInputProc keyHandler;

	public GestureProcessor(DocumentBaseFragment fragment, DocSurfaceView surfaceView) {
		super(surfaceView);
		// All six names refer to the same fragment; none can be reassigned.
		this.frame = this.fragment = this.baseFragment = this.baseFrame = this.documentFrame = this.document = fragment;
		// Called from the constructor, before subclass field initialisers run, so an override must
		// not depend on them. The default leaves keyHandler null.
		createInputHandler(fragment, surfaceView);
		// Only an EvBaseView receives the key handler; other surface views get none.
		if (surfaceView instanceof EvBaseView)
			((EvBaseView) surfaceView).setInputOnKeyProc(keyHandler);
	}

	/** Makes the key handler that the view hands its keys to in edit mode: each editor makes its own kind. */
	public void createInputHandler(DocumentBaseFragment fragment, SurfaceView surfaceView) {
	}

	/** The popup the processor shows over the selection. */
	public DocPopup getToolTip() {
		return mPopupController;
	}

	public boolean isGestureActive() {
		// Every state but NONE counts as active, LONG_PRESS and FLING included.
		return touchState != TouchState.NONE;
	}

	public int getMinimumInterval() {
		return 0;
	}

	public DocViewModel.ObjectList getObjectList() {
		return mDocController != null ? mDocController.getObjectList() : null;
	}

	public int getRotationAngle() {
		return mDocController != null ? mDocController.getSelectedIndex() : 0;
	}

	// ----------------------------------------------------------------------------------------
	// Object under edit
	// ----------------------------------------------------------------------------------------

	public DocViewModel.CropInfo getEditInfo() {
		return mDocController != null ? mDocController.getObjectInfo() : null;
	}

	public Point getCursorPoint() {
		return mDocController != null ? mDocController.getObjectPosition() : null;
	}

	public Rect getCaretRect() {
		return mDocController != null ? mDocController.getBounds() : null;
	}

	public boolean isInsertMode() {
		return false;
	}

	public boolean isOverwriteMode() {
		return false;
	}

	public boolean isReadOnly() {
		return false;
	}

	public boolean isComposing() {
		return prevComposing;
	}

	public int getCurrentMode() {
		return 0;
	}

	public void setCaretData(int currentState, int[] color, int[] position) {
	}

	public boolean handleVideoTouch(int x, int y) {
		return false;
	}

	// ----------------------------------------------------------------------------------------
	// What the selected object allows (the format panels enable their tabs by it)
	// ----------------------------------------------------------------------------------------

	/** A VML shape of a 2007 document is selected: it takes no gradient fill. */
	public boolean isGestureLocked() {
		// isObjectLocked and isTransparencyDisabled return this same flag, so all three always
		// change together.
		return mDocController != null && mDocController.getToggleState().locked;
	}

	/** The selected object takes no line or effect changes (a VML shape of a 2007 document). */
	public boolean isObjectLocked() {
		return isGestureLocked();
	}

	/** The selected object takes no transparency (a VML shape of a 2007 document). */
	public boolean isTransparencyDisabled() {
		return isGestureLocked();
	}

	/** An ODT frame is selected: it takes no pattern fill. */
	public boolean isPatternDisabled() {
		return mDocController != null && mDocController.getToggleState().changed;
	}

	/** A pure image is selected: its line colour can't be set. */
	public boolean isEditRestricted() {
		// Shape info carries two flags: x for the line-colour restriction, y for rotation; 0 means
		// off.
		return mDocController != null && mDocController.getShapeInfo() != null && mDocController.getShapeInfo().x != 0;
	}

	/** The selected shape may be rotated. */
	public boolean isRotationEnabled() {
		return mDocController != null && mDocController.getShapeInfo() != null && mDocController.getShapeInfo().y != 0;
	}

	/** The selected shape takes 3D (solid) effects. */
	public boolean isSolidEnabled() {
		return mDocController != null && mDocController.getToggleState().selected;
	}

	// ----------------------------------------------------------------------------------------
	// Gestures: the steps an editing processor takes on them
	// ----------------------------------------------------------------------------------------

	@Override
	public void drawOverlay(Canvas canvas, DocSurfaceView doc) {
		// drawEdit calls RenderingProcessor's drawOverlay, not this one, so the path cannot loop;
		// an override of drawEdit that skips super loses the base overlay.
		drawEdit(canvas, doc);
	}

	/** Draws the handles of the object under edit. */
	public void drawEdit(Canvas canvas, DocSurfaceView view) {
		super.drawOverlay(canvas, view);
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		// handleDoubleTap reaches super.onDoubleTap directly, so overriding either method cannot
		// recurse.
		return handleDoubleTap(e);
	}

	public boolean handleDoubleTap(MotionEvent e) {
		return super.onDoubleTap(e);
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		return handleSingleTap(e);
	}

	public boolean handleSingleTap(MotionEvent e) {
		return super.onSingleTapConfirmed(e);
	}

	@Override
	public boolean onHyperlinkTap(MotionEvent e) {
		// Reached through GestureConstants.onDelayedTap after onSingleTapConfirmed; the result
		// returned here is dropped there.
		return handleTapEdit(e);
	}

	/** A confirmed tap while editing: what lies under it (a link, a comment) is opened. */
	public boolean handleTapEdit(MotionEvent e) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		// super runs first, then onDownTouch.
		super.onLongPress(e);
		onDownTouch(e);
	}

	/** A long press: stands for a press that selects what is under the finger. */
	public void onDownTouch(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return onFlingGesture(e1, e2, velocityX, velocityY);
	}

	public boolean onFlingGesture(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	/** The engine scrolled the document. */
	public void onScroll(int scrollX, int scrollY, int distX, int distY) {
	}

	/** The engine starts to scroll the document along axis. */
	public void onScrollStart(int axis, int scrollX, int scrollY) {
	}

	/** A pointer action straight to the engine. */
	public void hidAction(int eType, int x, int y, int btnState, int eventTime, int flag) {
		// Dropped silently while no engine interface exists.
		sendHidAction(eType, x, y, btnState, eventTime, flag);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return handleKeyEvent(keyCode, event);
	}

	/** Shows the soft keyboard over the document (not in view mode) or hides it. */
	public boolean showKeyboard(boolean show) {
		// Hiding works in any mode; showing is skipped in view mode. The result is always true.
		if (!show)
			frame.hideInputMethod(true);
		else if (!frame.isViewMode())
			ImeUtils.showSoftInput(mDocView);
		return true;
	}

	// ----------------------------------------------------------------------------------------
	// Text composed by the input method
	// ----------------------------------------------------------------------------------------

	public void insertText(String text, int isPreedit, int composingOffset) {
		EvInterface ev = EvInterface.getInterface();
		// Without an engine interface the text is lost and nothing is reported.
		if (ev != null)
			ev.IInsertString(text, isPreedit, composingOffset);
	}

	public void deleteText(int start, int count) {
	}

	public void onTextChanged(boolean composing, CharSequence s, int start, int before, int count) {
	}

	public void commitComposition() {
		// hardCommit is left unchanged here; only finishComposing clears it as well.
		setPrevText("");
		setPrevComposing(false);
	}

	public boolean finishComposing() {
		commitComposition();
		setHardCommit(false);
		return true;
	}

	public void updateCaretPos(boolean bSoftCommit, boolean bHardCommit) {
	}

	public void setPrevText(CharSequence text) {
		prevText = text;
	}

	public int getPrevLength() {
		return prevText != null ? prevText.length() : 0;
	}

	public boolean isPrevComposing() {
		return prevComposing;
	}

	public void setPrevComposing(boolean composing) {
		prevComposing = composing;
	}

	public boolean isHardCommit() {
		return hardCommit;
	}

	public void setHardCommit(boolean hardCommit) {
		this.hardCommit = hardCommit;
	}

	public void setPrevSelection(int pos) {
		prevSelection = pos;
	}

	public int getPrevSelection() {
		return prevSelection;
	}

	public void setSelection(int sel) {
		// Writes only on change, so an override of setPrevSelection sees only real changes.
		if (sel != getPrevSelection())
			setPrevSelection(sel);
	}

	// ----------------------------------------------------------------------------------------
	// DocViewEventListener: what the key handlers ask
	// ----------------------------------------------------------------------------------------

	@Override
	public void setMode(int selection) {
		setPrevSelection(selection);
	}

	@Override
	public void reset() {
		commitComposition();
	}

	/** The input method is composing text. */
	@Override
	public boolean isBusy() {
		// Same flag that isComposing returns.
		return isPrevComposing();
	}

	@Override
	public boolean isReady() {
		// isReady, isEditing and isActive all return formatPending, so callers cannot tell them
		// apart; onPause sets it and onResume clears it.
		return formatPending;
	}

	/** The format paint ends. */
	@Override
	public void onResume() {
		formatPending = false;
	}

	/** A format was copied: it waits to be pasted. */
	@Override
	public void onPause() {
		formatPending = true;
	}

	@Override
	public boolean isEditing() {
		return formatPending;
	}

	@Override
	public boolean isActive() {
		return formatPending;
	}
}
