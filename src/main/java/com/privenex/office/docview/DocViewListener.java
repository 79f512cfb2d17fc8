package com.privenex.office.docview;

import com.privenex.office.docview.handle.DocViewModel;

/**
 * The sheet state that the overlays of a document view draw from.
 */
public interface DocViewListener {

	/**
	 * Read by the overlays while drawing, together with getSelectionState.
	 */
	boolean isSheetSelected();

	boolean isSheetResizing();

	DocViewModel.ObjectList getSelectionState();
}
