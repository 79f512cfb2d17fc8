/*
 * Makes a set of CheckImageView icons act like radio buttons, with the single checked icon tracked
 * in selected. add puts each icon in boxes and gives it the shared checkListener. When an icon
 * becomes checked, that listener unchecks the previously selected one. It then tells the
 * SelectionListener the checked flag and the selected icon's position in boxes, or -1 when nothing
 * is selected.
 */
package com.privenex.document.word.popup;

import com.privenex.common.control.custom.CheckImageView;

import java.util.ArrayList;

public final class CheckImageGroup {
	private CheckImageView.OnCheckedChangeListener checkListener = new CheckImageView.OnCheckedChangeListener() {
		public final void onCheckedChanged(CheckImageView icon, boolean checked) {
            if (checked) {

                if (CheckImageGroup.this.selected != null) {
                    CheckImageView prevSelected = CheckImageGroup.this.selected;
                    // selected moves to the new icon before the old one is unchecked. If
                    // setChecked(false) calls back into this listener, the old icon no longer
                    // equals selected, so the callback leaves the new selection alone.
                    CheckImageGroup.this.selected = icon;
                    prevSelected.setChecked(false);
                } else {
                    CheckImageGroup.this.selected = icon;
                }
            }
            else if (CheckImageGroup.this.selected.equals(icon)) {
                CheckImageGroup.this.selected = null;
            }

            if (CheckImageGroup.this.listener != null) {
                if (CheckImageGroup.this.selected != null) {
                    CheckImageGroup.this.selected.getId();
                }
                // The position follows add order. It is -1 when selected is null, since
                // ArrayList.indexOf(null) finds no entry.
                int selectedIndex = CheckImageGroup.this.boxes.indexOf(CheckImageGroup.this.selected);
                CheckImageGroup.this.listener.onCheckedChanged(checked, selectedIndex);
            }
		}
	};

    public ArrayList<CheckImageView> boxes = new ArrayList();
    public CheckImageView selected;
    public SelectionListener listener;

    public final void add(CheckImageView cbox) {
        if (cbox == null) {
            return;
        }

        // ArrayList.add always returns true, so adding the same box twice lists it twice, and
        // indexOf then reports the first position. A box that is already checked takes over the
        // selection and unchecks the previous one.
        if (this.boxes.add(cbox)) {
            if (cbox.isChecked()) {
                if (this.selected != null) {
                    this.selected.setChecked(false);
                }
                this.selected = cbox;
            }
            cbox.setOnCheckedChangeListener(this.checkListener);
        }
    }

    public interface SelectionListener {
    	void onCheckedChanged(boolean checked, int checkBoxId);
    }
}
