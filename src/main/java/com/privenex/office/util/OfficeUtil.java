package com.privenex.office.util;

import android.content.Context;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/** Soft keyboard and text input helpers of the office screens. */
public class OfficeUtil {

	/** the keyboard is taken as shown when it hides more than this part of the screen */
	private static final float KEYBOARD_MIN_SHARE = 0.2f;

	private static InputMethodManager inputMethodManager;

	protected OfficeUtil() {
	}

	/** Keeps an input method manager for later calls; null drops the one kept. */
	public static void setInputMethodManager(InputMethodManager imm) {
		inputMethodManager = imm;
	}

	public static InputMethodManager getInputMethodManager(Context context) {
		if (inputMethodManager == null && context != null)
			inputMethodManager = (InputMethodManager) context.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		return inputMethodManager;
	}

	// ------------------------------------------------------------------
	// hiding
	// ------------------------------------------------------------------

	public static void hideSoftInput(Context context, IBinder windowToken) {
		InputMethodManager imm = getInputMethodManager(context);
		if (imm != null && windowToken != null)
			imm.hideSoftInputFromWindow(windowToken, 0);
	}

	public static void hideKeyboard(Context context, IBinder windowToken) {
		hideSoftInput(context, windowToken);
	}

	public static void hideSoftKeyboard(Context context, IBinder windowToken) {
		hideSoftInput(context, windowToken);
	}

	public static void hideInputMethod(Context context, IBinder windowToken) {
		hideSoftInput(context, windowToken);
	}

	public static void dismissInputToken(Context context, IBinder windowToken) {
		hideSoftInput(context, windowToken);
	}

	/** Hides the keyboard from the window of a document view. */
	public static void clearView(View view) {
		hideSoftInput(view.getContext(), view.getWindowToken());
	}

	// ------------------------------------------------------------------
	// showing
	// ------------------------------------------------------------------

	public static void showSoftInput(View view) {
		view.requestFocus();
		InputMethodManager imm = getInputMethodManager(view.getContext());
		if (imm != null)
			imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	public static void showKeyboard(View view) {
		showSoftInput(view);
	}

	public static void showSoftKeyboard(View view) {
		showSoftInput(view);
	}

	/** Shows the keyboard for a view once the host (the document view) has laid out. */
	public static void showSoftInput(final View view, View host) {
		host.post(new Runnable() {
			@Override
			public void run() {
				showSoftInput(view);
			}
		});
	}

	public static void showKeyboard(View view, View host) {
		showSoftInput(view, host);
	}

	public static void showTextPanel(View panel, View host) {
		showSoftInput(panel, host);
	}

	public static void attachView(View panel, View host) {
		showSoftInput(panel, host);
	}

	/** Lets the keyboard take the document view's new input state. */
	public static void updateView(View view) {
		InputMethodManager imm = getInputMethodManager(view.getContext());
		if (imm != null)
			imm.restartInput(view);
	}

	/** The keyboard is up when the view is shorter than the screen by more than a fifth of it. */
	public static boolean isKeyboardVisible(Context context, int viewHeight) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return metrics.heightPixels - viewHeight > metrics.heightPixels * KEYBOARD_MIN_SHARE;
	}

	// ------------------------------------------------------------------
	// edit texts
	// ------------------------------------------------------------------

	/** Lets an edit text take the touch itself (it keeps its cursor where it is touched). */
	public static void prepareEditText(EditText editText) {
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.setCursorVisible(true);
	}

	/** The text offset under a touch on an edit text. */
	public static int getTouchOffset(EditText editText, MotionEvent event, Context context) {
		int offset = editText.getOffsetForPosition(event.getX(), event.getY());
		int length = editText.length();
		if (offset < 0)
			return length;
		return Math.min(offset, length);
	}

	public static int getCursorOffset(EditText editText, MotionEvent event, Context context) {
		return getTouchOffset(editText, event, context);
	}

	public static int getTouchIndex(EditText editText, MotionEvent event, Context context) {
		return getTouchOffset(editText, event, context);
	}

	// ------------------------------------------------------------------
	// logs
	// ------------------------------------------------------------------

	/** The UTF-16 units of a text in hex, e.g. "0041 AC00". */
	public static String toHexString(String text) {
		if (text == null)
			return "null";
		StringBuilder sb = new StringBuilder(text.length() * 5);
		for (int i = 0; i < text.length(); i++) {
			if (i > 0)
				sb.append(' ');
			sb.append(String.format("%04X", (int) text.charAt(i)));
		}
		return sb.toString();
	}

	public static String formatForLog(String text) {
		return toHexString(text);
	}
}
