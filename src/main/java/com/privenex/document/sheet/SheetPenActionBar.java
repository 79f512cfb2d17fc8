/*
 * Builds the sheet variant of the pen toolbar by swapping in sheet-themed icons for the pen,
 * eraser, lasso and panning buttons, and on tablets also for the highlighter and ruler. The three
 * small public methods forward to inherited toolbar calls, so callers can ask whether the toolbar
 * is showing, hide its pen options, or reapply labels. refresh runs the overridden cleanup, which
 * sets the four content descriptions from string resources and reapplies the tablet icons.
 */
package com.privenex.document.sheet;

import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.document.extension.actionbar.PenToolbarController;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.util.DisplayUtils;

public final class SheetPenActionBar extends PenToolbarController {

public SheetPenActionBar(DocumentBaseFragment baseFragment) {

		super(baseFragment);

		// sheet theme change
		this.penButton.setCompoundDrawablesWithIntrinsicBounds(0, ResourceIds.Drawable2.toolbar_ico_pen_sheet, 0, 0);
		this.eraseButton.setCompoundDrawablesWithIntrinsicBounds(0, ResourceIds.Drawable2.toolbar_ico_erase_sheet, 0, 0);
		this.lassoButton.setCompoundDrawablesWithIntrinsicBounds(0, ResourceIds.Drawable2.toolbar_ico_lasso_sheet, 0, 0);
		this.freeDrawPanningButton.setCompoundDrawablesWithIntrinsicBounds(0, ResourceIds.Drawable2.toolbar_ico_panning_sheet, 0, 0);
		
		// Highlighter and ruler icons change only on tablets; on other devices their inherited
		// icons stay.
		if(DisplayUtils.isTabletDevice( this.activity ) == true) {
			this.highlighterButton.setCompoundDrawablesWithIntrinsicBounds(0, ResourceIds.Drawable2.toolbar_ico_highlighter_sheet, 0, 0);
			this.rulerButton.setCompoundDrawablesWithIntrinsicBounds(0, ResourceIds.Drawable2.toolbar_ico_ruler_sheet, 0, 0);
		}
	}

	/** pen editing is going on: the pen toolbar is shown */
	public final boolean isEditingActive() {
		return isToolbarShowing();
	}

	/** drops what the pen toolbar has open (its options) */
	public final void clearSelection() {
		hidePenOptions();
	}

	/** redraws the buttons of the pen toolbar */
	public final void refresh() {
		cleanup();
	}

	@Override
	public final void cleanup() {
		// Content descriptions are the text that accessibility services read aloud for these
		// icon-only buttons.
		this.penButton.setContentDescription( this.activity.getString( ResourceIds.StringIds.cm_action_bar_pen ) );
		this.eraseButton.setContentDescription( this.activity.getString( ResourceIds.StringIds.cm_action_bar_pendraw_erase ) );
		this.lassoButton.setContentDescription( this.activity.getString( ResourceIds.StringIds.cm_action_bar_pendraw_lasso ) );
		this.freeDrawPanningButton.setContentDescription(this.activity.getString(ResourceIds.StringIds.cm_action_bar_freedraw_panning));
		// Repeats the constructor's tablet branch, so after each call these two buttons again show
		// the sheet icons.
		if(DisplayUtils.isTabletDevice( this.activity ) == true) {
			this.highlighterButton.setCompoundDrawablesWithIntrinsicBounds(0, ResourceIds.Drawable2.toolbar_ico_highlighter_sheet, 0, 0);
			this.rulerButton.setCompoundDrawablesWithIntrinsicBounds(0, ResourceIds.Drawable2.toolbar_ico_ruler_sheet, 0, 0);
		}
	}

}
