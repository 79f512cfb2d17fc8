package com.privenex.office.docview;

/**
 * What an editing frame does for the document view it owns.
 */
public interface DocViewCallback {

	/** Opens the data of the chart selected in the view. */
	void openChartData();

	/** Leaves a special mode (crop, multi selection) for the normal one. */
	void resetToNormalMode();
}
