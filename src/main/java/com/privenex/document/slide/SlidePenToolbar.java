/*
 * Slide-mode pen toolbar. The constructor lets the parent build the buttons and then sets slide
 * icons on them, and cleanup gives each button its spoken label. The highlighter and ruler are
 * touched only on tablets, in both places.
 */
package com.privenex.document.slide;

import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.document.extension.actionbar.PenToolbarController;
import com.privenex.polarisoffice6.R;
import com.privenex.util.DisplayUtils;

public final class SlidePenToolbar extends PenToolbarController {

	public SlidePenToolbar(final DocumentBaseFragment docFrame) {
		super(docFrame);
		
		// This runs after super(), so the button fields already exist. The second of the four
		// drawable slots puts the icon above the text, and 0 leaves a slot empty.
		this.penButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.toolbar_ico_pen_slide, 0, 0);
		this.eraseButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.toolbar_ico_erase_slide, 0, 0);
		this.lassoButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.toolbar_ico_lasso_slide, 0, 0);
		this.freeDrawPanningButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.toolbar_ico_panning_slide, 0, 0);
		
		// Phones skip this, so these two buttons keep the parent's icons.
		if ( DisplayUtils.isTablet(activity) ) {
			this.highlighterButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.toolbar_ico_highlighter_slide, 0, 0);
			this.rulerButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.toolbar_ico_ruler_slide, 0, 0);
		}
	}

    //-----------------------------------------------------------------------------------------------------------------
    // Override Methods 
    //-----------------------------------------------------------------------------------------------------------------
	
	@Override
	public void cleanup() {
		this.penButton.setContentDescription( this.activity.getString(R.string.cm_action_bar_pen) );
		this.eraseButton.setContentDescription( this.activity.getString(R.string.cm_action_bar_pendraw_erase) );
		this.lassoButton.setContentDescription( this.activity.getString(R.string.cm_action_bar_pendraw_lasso) );
		this.freeDrawPanningButton.setContentDescription( this.activity.getString(R.string.cm_action_bar_freedraw_panning) );
		// This is the same tablet check as in the constructor, so labels are set only on buttons
		// that got slide icons.
		if ( DisplayUtils.isTablet(activity) ) {
			this.highlighterButton.setContentDescription( this.activity.getString(R.string.dm_highlight) );
			this.rulerButton.setContentDescription( this.activity.getString(R.string.dm_highlight) );
		}
	}

}
