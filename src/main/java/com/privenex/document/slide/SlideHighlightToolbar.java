/*
 * Slide-mode variant of the pen action bar. On tablets only, it swaps the icons of the highlight
 * and ruler buttons after the parent constructor has built them.
 */
package com.privenex.document.slide;

import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.document.extension.actionbar.PenActionBarController;
import com.privenex.polarisoffice6.R;
import com.privenex.util.DisplayUtils;

public final class SlideHighlightToolbar extends PenActionBarController {

	public SlideHighlightToolbar(final DocumentBaseFragment docFrame) {
		super(docFrame);

		// On phones the parent's icons stay as they are.
		if ( DisplayUtils.isTablet(activity) ) {
			this.highlightButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.toolbar_ico_highlighter, 0, 0);
			this.rulerButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.toolbar_ico_ruler, 0, 0);
		}
	}

}
