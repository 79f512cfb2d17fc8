package com.privenex.office.docview;

import android.graphics.Rect;

import com.privenex.office.OfficeEvents;
import com.privenex.office.docview.view.DocSurfaceView;

/**
 * What a document view reports back to the fragment that opened the document in it.
 */
public interface OpenInfoInterface extends OfficeEvents.CommandListener {

	/**
	 * As a CommandListener, an implementation also receives office commands besides these view
	 * callbacks.
	 */
	DocSurfaceView getSurfaceView();

	void onLoadComplete();

	void onPageChanged();

	void onZoomChanged();

	void onInterfaceHandleChanged();

	void onRefreshRequested();

	/** Suggestions found for the misspelt word shown in rect. */
	void onSpellSuggestions(Rect rect, String word, String[] suggestions);
}
