/*
 * Callback telling whether a selection became visible or hidden.
 */
package com.privenex.office.docview.handle;

public interface SelectionListener {
	void onSelectionChanged(boolean visible);
}
