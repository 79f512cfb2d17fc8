/*
 * Does the same job as the currency variant, but for the percent icon on the right edge of the
 * formula bar's edit text. It measures the icon, computes the right padding, and posts the padding
 * change and the visibility change to the UI thread.
 */
package com.privenex.document.sheet.formula;

import android.view.View;

public final class PercentIconPaddingRunnable implements Runnable {

    final FormulaAccessoryBar accessoryBar;
    
    public PercentIconPaddingRunnable(FormulaAccessoryBar accessoryBar) {
        this.accessoryBar = accessoryBar;
    }
    
    @Override
    public void run() {
        accessoryBar.percentIcon.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        final int left = accessoryBar.editText.getPaddingLeft();
        final int top = accessoryBar.editText.getPaddingTop();
        // The right padding is the percent icon's natural width plus its left and right padding.
        // The edit text keeps its left, top and bottom padding.
        final int right = (accessoryBar.percentIcon.getMeasuredWidth() + accessoryBar.percentIcon.getPaddingLeft() + accessoryBar.percentIcon.getPaddingRight());
        final int bottom = accessoryBar.editText.getPaddingBottom();

        accessoryBar.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                accessoryBar.editText.setPadding(left, top, right, bottom);                          
                accessoryBar.percentIcon.setVisibility(View.VISIBLE);
            }
        });

    }
}
