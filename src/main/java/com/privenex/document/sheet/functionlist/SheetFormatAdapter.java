/*
 * Gives a save-as popup a format list picked by a constructor mode, and swaps in slide-style
 * selector drawables for its buttons.
 */
package com.privenex.document.sheet.functionlist;

import android.content.Context;

import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.polarisoffice6.common.popup.SaveAsPopup;

import java.util.ArrayList;
import java.util.Arrays;

public final class SheetFormatAdapter extends SaveAsPopup {

	private int mode;
	
	public SheetFormatAdapter(Context context, int mode) {
		super(context);
		
		this.mode = mode;

		leftSelectorRes = ResourceIds.Drawable2.btn_multi_left_selector_slide;
		rightSelectorRes = ResourceIds.Drawable2.btn_multi_right_selector_slide;
		centerSelectorRes = ResourceIds.Drawable2.btn_multi_center_selector_slide;
	}
	
	@Override
	public ArrayList<String> getItems() {		
		ArrayList<String> formats = null;
		// Each call builds a fresh list: mode 1 gives pdf and pps, mode 2 gives pdf and ppsx.
		switch(mode) {
			case 1:
				formats = new ArrayList<String>(Arrays.asList(new String[]{"pdf", "pps"}));
				break;
			case 2:
				formats = new ArrayList<String>(Arrays.asList(new String[]{"pdf", "ppsx"}));
				break;
			// Any other mode yields null, not an empty list.
			default:
				formats = null;
				break;
		}	
		
		return formats;
	}
}
