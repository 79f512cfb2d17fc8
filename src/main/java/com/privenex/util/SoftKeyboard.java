/*
 * Shows or hides the soft keyboard for the view that currently has focus. The static helpers work
 * on an activity's focused view. An instance keeps the input method manager and a Handler tied to
 * the looper of the thread that built it. When its dialog field is set, the dialog's focused view
 * is used instead. postShowKeyboard runs showKeyboardForFocus 300 ms later, so focus is read when
 * the runnable runs, not when it is posted.
 */
package com.privenex.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class SoftKeyboard
{
    public Activity activity;
    public InputMethodManager inputMethodManager;
    public Handler handler;
    /**
     * When non-null, both instance methods take the focused view from this dialog instead of from
     * the activity.
     */
    public AlertDialog dialog;
    public Runnable showRunnable;
    private int showFlags;

    /**
     * new Handler() needs a thread with a Looper, so this is normally called from the UI thread.
     * Focus is looked up when the delayed task runs, and nothing happens if no view is focused
     * then.
     */
    public static void scheduleShowKeyboard(final Activity activity)
    {
        Runnable showTask = new Runnable()
        {
            @Override
            public final void run()
            {
                View focus = activity.getCurrentFocus();
                if (focus == null)
                    return;

                ((InputMethodManager)activity.getSystemService(Activity.INPUT_METHOD_SERVICE)).showSoftInput(focus, 1);
            }
        };

        new Handler().postDelayed(showTask, 300L);
    }


    // Static Utility methods

    public static void hideKeyboard(Activity activity)
    {
        View focus = activity.getCurrentFocus();
        // Hiding requires a window token, so a focused view that is not attached to a window is
        // ignored.
        if((focus != null) && (focus.getWindowToken() != null)) {

            ((InputMethodManager)activity.getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public SoftKeyboard(Activity activity)
    {
        this.activity = activity;
        this.handler = new Handler();

        showRunnable = new Runnable()
        {
            public final void run()
            {
                showKeyboardForFocus();
            }
        };

        inputMethodManager = (InputMethodManager)this.activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Same SHOW_IMPLICIT flag that the static helper passes.
        showFlags = 1;
    }

    public final void showKeyboardForFocus()
    {
        View focus;

        if(dialog == null)
            focus = activity.getCurrentFocus();
        else
            focus = dialog.getCurrentFocus();

        if(focus != null) {
            inputMethodManager.showSoftInput(focus, showFlags);
        }
    }

    public final void postShowKeyboard()
    {
        // Posting the same runnable again before it has run queues a second run; the earlier one
        // is not replaced.
        handler.postDelayed(showRunnable, 300L);
    }

    public final void hideKeyboardForFocus()
    {
        View focus;
        if(dialog == null)
            focus = activity.getCurrentFocus();
        else
            focus = dialog.getCurrentFocus();

        if((focus != null) && (focus.getWindowToken() != null)) {

            inputMethodManager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
