/*
 * Makes a set of check boxes act like radio buttons, tracking the current choice in selected.
 * Boxes join through add, which makes the group their click listener; a user click unchecks the
 * previous choice and reports the clicked box's view id to the listener, while selectAt and
 * clearSelection change the checks in code without reporting anything.
 */
package com.privenex.document.word.popup;

import android.view.View;
import android.widget.CheckBox;

import java.util.ArrayList;

public final class CheckBoxGroup implements View.OnClickListener {
    public SelectionListener listener;

    public ArrayList<CheckBox> boxes = new ArrayList();
    public CheckBox selected;
    public boolean deselectable = true;

    @Override
    public final void onClick(View v) {
        if (v instanceof CheckBox) {
            CheckBox cbox = (CheckBox)v;
            boolean checked = cbox.isChecked();
            cbox.playSoundEffect(0);

            // The box has already toggled itself before this listener runs, so checked is its new
            // state.
            if(checked)
            {
                if (this.selected != null) {
                    this.selected.setChecked(false);
                }

                this.selected = cbox;
                this.selected.setChecked(true);

                if(this.listener != null)
                {
                    int selectedId = this.selected == null ? -1 : this.selected.getId();
                    int index = this.boxes.indexOf(this.selected);
                    this.listener.onItemSelected(this, selectedId);

                }
            }
            else if(this.selected != null && this.selected.equals(cbox))
            {
                // When deselection is off, a click that unchecked the current box checks it again.
                if(this.deselectable) {
                    this.selected = null;
                } else if(!this.selected.isChecked()) {
                    this.selected.setChecked(true);
                }
            }
        }
    }


    public final void add(CheckBox cbox) {
        if (cbox == null) {
            return;
        }

        if (this.boxes.add(cbox)) {
            // A box that is already checked when added becomes the selection, and the previous
            // selection is unchecked.
            if (cbox.isChecked()) {
                if (this.selected != null) {
                    this.selected.setChecked(false);
                }
                this.selected = cbox;
            }
            cbox.setOnClickListener(this);
        }
    }

    public final boolean selectAt(int i) {
        // Returns false for an index past the end or for a box that is already checked; a negative
        // index makes get throw.
        if (this.boxes == null || this.boxes.size() <= i || this.boxes.get(i).isChecked()) {
            return false;
        }
        CheckBox cbox = this.boxes.get(i);
        if (this.selected != null) {
            this.selected.setChecked(false);
        }
        cbox.setChecked(true);
        this.selected = cbox;
        return true;
    }

    public final void clearSelection() {
        if (this.selected != null) {
            this.selected.setChecked(false);
        }
    }


    public interface SelectionListener {
        void onItemSelected(CheckBoxGroup group, int checkBoxId);
    }
}
