/*
 * Reserves room at the left edge of the formula bar's edit text for the currency icon and then
 * shows the icon. It measures the icon to find its natural width, then posts the padding change
 * and the visibility change to the UI thread together.
 */
package com.privenex.document.sheet.formula;

import android.view.View;

public final class CurrencyIconPaddingRunnable implements Runnable {
    
    final FormulaAccessoryBar accessoryBar;
    
    public CurrencyIconPaddingRunnable(FormulaAccessoryBar accessoryBar) {
        this.accessoryBar = accessoryBar;
    }
    
    @Override
    public void run() {
        accessoryBar.currencyIcon.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        // The new left padding is the icon's measured width plus its own side paddings. For
        // example, a width of 24 with paddings of 4 and 4 gives 32. The edit text keeps its
        // current top, right and bottom padding.
        final int left = (accessoryBar.currencyIcon.getMeasuredWidth() + accessoryBar.currencyIcon.getPaddingLeft() + accessoryBar.currencyIcon.getPaddingRight());
        final int top = accessoryBar.editText.getPaddingTop();
        final int right = accessoryBar.editText.getPaddingRight();
        final int bottom = accessoryBar.editText.getPaddingBottom();

        accessoryBar.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Making the icon visible right after the padding is set means it appears in the
                // same UI step as the space made for it.
                accessoryBar.editText.setPadding(left, top, right, bottom);                          
                accessoryBar.currencyIcon.setVisibility(View.VISIBLE);
            }
        });

    }
}
