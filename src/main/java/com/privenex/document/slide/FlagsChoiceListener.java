/*
 * Multi-choice dialog listener that copies each tick into the shared checkedFlags array. It then
 * rebuilds a bit mask from the first five entries and stores it in the SlideSettings singleton.
 */
package com.privenex.document.slide;

import android.content.DialogInterface;

import com.privenex.e.a.slide.SlideSettings;

final class FlagsChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    final SlideActivity activity;
    final boolean[] checkedFlags;

    FlagsChoiceListener(SlideActivity activity, boolean[] checkedFlags) {
        this.activity = activity;
        this.checkedFlags = checkedFlags;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
        // The array is updated before the mask is built, so the mask includes the click just made.
        this.checkedFlags[which] = isChecked;
        // Entry i sets bit 1 << i, so entries 0 and 2 checked give 1 | 4 = 5. The array needs at
        // least five entries, or indexing throws.
        int flags = this.checkedFlags[0] ? 1 : 0;
        if (this.checkedFlags[1]) {
            flags |= 2;
        }
        if (this.checkedFlags[2]) {
            flags |= 4;
        }
        if (this.checkedFlags[3]) {
            flags |= 8;
        }
        if (this.checkedFlags[4]) {
            flags |= 16;
        }
        SlideSettings.getInstance().setFlags(flags);
    }
}
