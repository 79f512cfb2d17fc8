/*
 * A wheel of font sizes in a preferences screen. The wheel position i stands for size i + 1.
 * Scrolling updates the prev and next buttons and stores the size in the hosting
 * PreferencesActivity, and tapping opens a numeric input popup limited to 1 through 20.
 */
package com.privenex.document.text.control;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;

import com.privenex.common.widget.NumberInputPopupWindow;
import com.privenex.common.widget.WheelButton;
import com.privenex.document.text.main.PreferencesActivity;
import com.privenex.polarisoffice6.ResourceIds;

public class TextWheelButton extends WheelButton {
    
    private PreferencesActivity preferences;
    
    public TextWheelButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The cast requires this view to be inflated inside a PreferencesActivity, otherwise it
        // throws ClassCastException.
        preferences = ((PreferencesActivity)context);
    }

    @Override
    public final void onItemScrolled(int i) {
        
        // At index 0 only next stays enabled, and at the last data index only prev does.
        if(i == 0) { // if first, set prev disable.
            prevButton.setEnabled(false);
            nextButton.setEnabled(true);
        } else if(i == gallery.getMaxDataIndex()) { // if last, set next disable.
            prevButton.setEnabled(true);
            nextButton.setEnabled(false);
        } else { // else, set prev,next enable.

            if(!prevButton.isEnabled())
                prevButton.setEnabled(true);

            if(!nextButton.isEnabled())
                nextButton.setEnabled(true);
        }

        // Sizes 8, 9, 10, 12, 14, 16 and 20 map to preset codes 0 through 6. For example, i = 11
        // means size 12, which gives code 3. Any other size, such as i = 10 for size 11, stores
        // -99 and writes the raw size into fontSize.
        switch(i+1){
        case 8:
            preferences.setFontSize(0);
            break;
        case 9:
            preferences.setFontSize(1);
            break;
        case 10:  
            preferences.setFontSize(2);
            break;
        case 12:
            preferences.setFontSize(3);
            break;
        case 14:
            preferences.setFontSize(4);
            break;
        case 16:
            preferences.setFontSize(5);
            break;  
        case 20:
            preferences.setFontSize(6);
            break;
        default:
        	preferences.setFontSize(-99);	// new font size
        	preferences.fontSize = i+1;
        	break;
        }
    }

	@Override
	public final void onItemSelected()
	{
		// The popup opens on the wheel's current integer value. The entered value is truncated to
		// int before selectIntValue is called with false.
		NumberInputPopupWindow popup = NumberInputPopupWindow.create((Activity) getContext()).setDefaultValue(getIntData());
		popup.minValue = 1;
		popup.maxValue = 20;
		popup.titleResId = ResourceIds.StringIds.dm_font_size;
		popup.popupType = 1;
		popup.valueListener = new NumberInputPopupWindow.OnValueChangedListener() {
			@Override
			public final void onValueChanged(float value) {
				selectIntValue((int) value, false);
			}
		};
		popup.show();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The superclass handles the change first, then the static NumberInputPopupWindow.refresh
		// is called.
		super.onConfigurationChanged(newConfig);
		NumberInputPopupWindow.refresh();
	}
}
