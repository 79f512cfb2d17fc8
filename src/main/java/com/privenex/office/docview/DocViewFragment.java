package com.privenex.office.docview;

/**
 * A document frame that shows the data sheet of the chart selected in it.
 */
public interface DocViewFragment {

	/**
	 * No chart is passed in; the frame finds the selected chart itself.
	 */
	void showDataSheet();
}
