/*
 * On tablets only, replaces the highlighter and ruler button icons with toolbar images; on other
 * devices the inherited icons stay.
 */
package com.privenex.document.sheet;

import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.document.extension.actionbar.PenActionBarController;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.util.DisplayUtils;

public final class SheetHighlightActionBar extends PenActionBarController {

public SheetHighlightActionBar(DocumentBaseFragment baseFragment) {

		// The inherited activity and buttons are read only after the super constructor has run.
		super(baseFragment);

		if(DisplayUtils.isTabletDevice( this.activity ) == true) {
			// Arguments are left, top, right, bottom; zero means no drawable, so the icon sits
			// alone above the label.
			this.highlightButton.setCompoundDrawablesWithIntrinsicBounds(0, ResourceIds.Drawable2.toolbar_ico_highlighter, 0, 0);
			this.rulerButton.setCompoundDrawablesWithIntrinsicBounds(0, ResourceIds.Drawable2.toolbar_ico_ruler, 0, 0);
		}
	}
}
