/*
 * Dialog listener that sends the clicked which value to the activity's handler as the message
 * code. That value is a list position or a negative button constant, and the handler decides what
 * it means.
 */
package com.privenex.document.slide;

import android.content.DialogInterface;

final class MessageClickListener implements DialogInterface.OnClickListener {
    final SlideActivity activity;

    MessageClickListener(SlideActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.handler.sendEmptyMessage(which);
    }
}
