/*
 * Handles clicks on each button of a SaveAsPopup. It reports the button's label to the callback,
 * moves the selected state to that button and then dismisses the popup.
 */
package com.privenex.polarisoffice6.common.popup;

import android.view.View;
import android.widget.Button;

final class SaveAsItemClickListener implements View.OnClickListener
{
    final SaveAsPopup outer;

    SaveAsItemClickListener(final SaveAsPopup popup)
    {
        this.outer = popup;
    }

    @Override
    public final void onClick(final View v)
    {
        final Button button = (Button)v;

        if (this.outer.callback != null) {
            this.outer.callback.onSelected(button.getText().toString());
        }

        // Clearing the previous button keeps exactly one button marked selected across reopenings.
        if (this.outer.selectedButton != null) {
            this.outer.selectedButton.setSelected(false);
        }

        button.setSelected(true);

        this.outer.selectedButton = button;

        this.outer.popupWindow.dismiss();
    }
}
